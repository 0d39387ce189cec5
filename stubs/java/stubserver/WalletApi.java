// Stand-in for the app's server: top-up rules and records, the order list and invoices (API.md 3.5, 4.7).
package stubserver;

class WalletApi {

    static void register() {
        final Store store = StubServer.store();
    }
}
