package unnamed;

/**
 * Another name of RequestParams; a(key, value) is put(key, value).
 */
public class bve extends RequestParams {
	public void a(String key, Object value) {
		put(key, value);
	}
}
