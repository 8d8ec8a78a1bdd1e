package stub;

final class ContactsApi {
	static void routes(ApiServer s) {
	}
}
