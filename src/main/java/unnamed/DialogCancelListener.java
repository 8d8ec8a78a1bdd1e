/*
 * Reacts to a dialog being cancelled by flagging the page params and clearing them from the
 * request manager.
 */
package unnamed;

import android.content.DialogInterface;

/**
 * 
 * <br>
 */
public final class DialogCancelListener implements DialogInterface.OnCancelListener {

	final NetRequestManager manager;	

	/**
	 * @param pageParams
	 */
	public DialogCancelListener(NetRequestManager manager, PageParams pageParams) {
		this.manager = manager;
		this.listener = pageParams;
	}

	private final PageParams listener;

	@Override
	public final void onCancel(DialogInterface dialog) {
		listener.put("_@isCansel", true);
		// Runs after the flag is set, so the params are marked before the manager stops holding
		// them.
		manager.listener = null;
	}

}
