package unnamed;

import android.view.View;

import java.util.ArrayList;

public final class ViewState {
    final ViewAdapter adapter;
    public ArrayMap<String, String> data;
    public View view;
    public ArrayList<View> views;
    public ItemState state;

    public ViewState(ViewAdapter adapter) {
        this.adapter = adapter;
        this.data = new ArrayMap();
        this.views = new ArrayList();
        this.state = new ItemState();
    }
}
