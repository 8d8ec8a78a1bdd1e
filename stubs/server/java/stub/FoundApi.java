package stub;

final class FoundApi {
	static void routes(ApiServer s) {
	}
}
