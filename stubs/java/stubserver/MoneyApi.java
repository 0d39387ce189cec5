// Stand-in for the app's server: payments of orders and top-ups, the wallet account and its payment password (API.md 3.5, 4.7).
package stubserver;

class MoneyApi {

    static void register() {
        final Store store = StubServer.store();
    }
}
