// Stand-in for the YonYou JUMP connection library (org.jump): called for each message receipt the server sends.
package org.jump;

public interface ReceiptReceivedListener {

	void onReceiptReceived(String pid, Integer state, long delay);
}
