package unnamed;

/** Failure of an API request; the message is the error code. */
public class ApiException extends Exception {
	private static final long serialVersionUID = 1L;

	public ApiException(String code) {
		super(code);
	}
}
