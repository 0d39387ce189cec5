// Stand-in for the app's server: charging sessions, charge records, the map's banner state (API.md 3.4, 4.6).
package stubserver;

class ChargeApi {

    static void register() {
        final Store store = StubServer.store();
    }
}
