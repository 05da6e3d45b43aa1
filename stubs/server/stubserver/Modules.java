// Stand-in back end: the list of endpoint modules that StubServer installs (each area of the app has its own).
package stubserver;

public class Modules {
	static void install(StubServer s) throws java.io.IOException {
		s.store = new Store(s);
		new Common(s);
		s.accounts = new Accounts(s);
		PayGateway.install(s);
		new Orders(s);
		new Portal(s);
		new Money(s);
		new Me(s);
		new Team(s);
		new MyShop(s);
		Cashier.install(s);
		new Mall(s);
		new Supply(s);
	}
}
