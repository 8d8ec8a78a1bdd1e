package com.dorlavo.beiligong.view.cantacts.group;

/** Answer of a choice dialog: the position of the chosen entry. */
public interface AlertDialogCallBack {
	void dialogCallBack(int offset);
}
