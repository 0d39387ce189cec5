// Stand-in for the app's server: cars and car types, feedback, charger install requests (API.md 3.3, 3.7, 4.5, 4.9).
package stubserver;

class CarApi {

    static void register() {
        final Store store = StubServer.store();
    }
}
