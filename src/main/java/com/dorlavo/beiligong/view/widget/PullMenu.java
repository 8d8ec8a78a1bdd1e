/*
 * Drop-down menu of text items, shown in a PopupWindow beneath an anchor view or in a dialog built
 * from the same inflated view. Items go into itemList and are drawn by an inner adapter that reads
 * that list, so a position passed to the item click listener maps directly to getString. The list
 * view receives that adapter only in addItems.
 */
package com.dorlavo.beiligong.view.widget;

import android.app.Dialog;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.utils.Util;
import com.dorlavo.beiligong.view.BaseActivity;

import java.util.ArrayList;

/**
 * 向下弹出的菜单，也可作为对话框显示
 */
public class PullMenu
{
    View view;
    BaseActivity activity;
    private ListView listView;
    private PopupWindow popupWindow;
    ArrayList<String> itemList;
    private Dialog dialog;
    public PullMenu(BaseActivity activity)
    {
        this.activity = activity;
        // Initial capacity only; the list grows past five items.
        itemList = new ArrayList<String>(5);

        view = LayoutInflater.from(activity).inflate(R.layout.pullmenu_view,null);
        listView = (ListView) view.findViewById(R.id.listview);
        // Width is 74.6 dp converted to pixels with the screen density, e.g. 149 px at density
        // 2.0.
        popupWindow = new PopupWindow(view,(int)(74.6*Util.getDensity(activity)),ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.bg_popupmenu));

    }


    public void addItem(String item)
    {
        // Adds to the backing list without attaching or notifying the adapter; rows appear only
        // once addItems sets the adapter.
        itemList.add(item);
    }

    public void addItems(String[] itemNames)
    {
        for (String itemName : itemNames) {
            itemList.add(itemName);
        }
        // Setting the adapter again makes the list read itemList afresh, including items added
        // earlier through addItem.
        listView.setAdapter(adapter);
    }

    public void dismiss()
    {
        popupWindow.dismiss();
    }
    public Dialog getDialog()
    {
    	// The same view that the popup shows becomes the dialog's content, given a white
    	// background.
    	view.setBackgroundColor(Color.WHITE);
        dialog = Util.createDialog(activity,view);
        return dialog;
    }

    public String getString(int position)
    {
        return itemList.get(position);
    }

    public void setLayoutParamas(int width,int height)
    {
        popupWindow.setWidth(width);
        popupWindow.setHeight(height);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener)
    {
        listView.setOnItemClickListener(listener);
    }

    public void showMenu(View view,int x,int y)
    {
        popupWindow.setAnimationStyle(0);
        popupWindow.showAsDropDown(view,x,y);
        // Focus and outside touch are set after the popup is shown; update() applies them to the
        // window already on screen.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
    }



    /**
     * Field initializers run before the constructor body, so this adapter exists before any
     * addItems call.
     */
    private BaseAdapter adapter = new BaseAdapter()
    {
        @Override
        public int getCount()
        {
            return itemList.size();
        }

        @Override
        public Object getItem(int position)
        {
            return null;
        }

        @Override
        public long getItemId(int position)
        {
            return 0;
        }

        @Override
        public View getView(int position,View convertView,ViewGroup parent)
        {
            // A row is inflated for each position without reusing convertView.
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_pullmenu,null);
            TextView tv_text = (TextView) convertView.findViewById(R.id.tv_text);
            tv_text.setText(itemList.get(position));
            return convertView;
        }
    };

}
