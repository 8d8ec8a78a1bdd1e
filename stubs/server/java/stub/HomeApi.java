package stub;

final class HomeApi {
	static void routes(ApiServer s) {
	}
}
