/*
 * Holds only a private log tag and has no behaviour.
 */
package com.dorlavo.beiligong.view.beiligong;

public class ShareToFriendDialog {

	private static final String TAG = "ShareToFriendDialog";

}
