// Stand-in for the app's server: stations, the map, search, collections (API.md 3.2, 4.4).
package stubserver;

class StationApi {

    static void register() {
        final Store store = StubServer.store();
    }
}
