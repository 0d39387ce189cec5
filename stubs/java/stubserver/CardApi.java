// Stand-in for the app's server: charge cards (API.md 3.6, 4.8).
package stubserver;

class CardApi {

    static void register() {
        final Store store = StubServer.store();
    }
}
