// Stand-in for the YonYou JUMP connection library (org.jump, not served by any registry): checked exception of the connection API.
package org.jump;

public class JUMPException extends Exception {

	private static final long serialVersionUID = 1L;

	public JUMPException(String message) {
		super(message);
	}

	public JUMPException(String message, Throwable cause) {
		super(message, cause);
	}

	/** The connection is not (or no longer) open. */
	public static class NotConnectedException extends JUMPException {
		private static final long serialVersionUID = 1L;

		public NotConnectedException() {
			super("Client is not, or no longer, connected");
		}
	}

	/** No reply (or an error reply) came for a request. */
	public static class NoResponseException extends JUMPException {
		private static final long serialVersionUID = 1L;

		public NoResponseException(String message) {
			super(message);
		}
	}
}
