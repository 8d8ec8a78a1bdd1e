/*
 * Removes from a list every element whose name or userid equals a given string. It deletes through
 * the iterator's remove, so changing the list during the walk does not throw
 * ConcurrentModificationException. The given name must be non-null, and elements whose field is
 * null are kept.
 */
package com.dorlavo.beiligong.view.found.bank.city;

import com.dorlavo.beiligong.view.cantacts.group.ZanList;
import com.dorlavo.beiligong.view.found.youth.zanlist;

import java.util.ArrayList;
import java.util.Iterator;

public class ListUtil {

	public static void removeListElement3(ArrayList<SelectBean> primary, String name) {
		Iterator<SelectBean> iter = primary.iterator();
		while (iter.hasNext()) {
			SelectBean t = iter.next();
			if (name.equals(t.name)) {
				iter.remove();
			}
		}

	}
	
	public static void removeListElement4(ArrayList<zanlist> primary, String name) {
		Iterator<zanlist> iter = primary.iterator();
		while (iter.hasNext()) {
			zanlist t = iter.next();
			if (name.equals(t.userid)) {
				iter.remove();
			}
		}

	}
	public static void removeListElement5(ArrayList<ZanList> primary, String name) {
		Iterator<ZanList> iter = primary.iterator();
		while (iter.hasNext()) {
			ZanList t = iter.next();
			if (name.equals(t.userid)) {
				iter.remove();
			}
		}

	}

}
