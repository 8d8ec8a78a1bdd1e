/*
 * Groups mutable view state: a FragmentTransaction kept as adapter, a string map, one view, a list
 * of views and an ItemState. The map, list and ItemState are made at construction, and view starts
 * null.
 */
package unnamed;

import android.support.v4.app.FragmentTransaction;
import android.util.ArrayMap;
import android.view.View;

import java.util.ArrayList;

public final class ViewState {
    final FragmentTransaction adapter;
    public ArrayMap<String, String> data;
    public View view;
    public ArrayList<View> views;
    public ItemState state;

    public ViewState(FragmentTransaction adapter) {
        this.adapter = adapter;
        this.data = new ArrayMap();
        this.views = new ArrayList();
        this.state = new ItemState();
    }
}
