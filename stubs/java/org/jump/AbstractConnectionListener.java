// Stand-in for the YonYou JUMP connection library (org.jump): connection state callbacks (all empty by default).
package org.jump;

public abstract class AbstractConnectionListener {

	public void authenticated(JUMPConnection connection) {
	}

	public void connectionClosed() {
	}

	public void connectionClosedOnError(Exception e) {
	}
}
