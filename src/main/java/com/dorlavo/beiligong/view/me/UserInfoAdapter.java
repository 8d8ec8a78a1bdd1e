/*
 * Binds an array of category labels to list rows. Each row shows its label, the value stored under
 * that label in a map, and an arrow whose visibility depends on the row position, the adapter's
 * mode and two static flags of UserInfoActivity. getView inflates a row or reuses one, keeps its
 * views in a Holder and resets every field, so recycled rows carry nothing over. A nested click
 * listener swaps a row's value text for its edit field.
 */
package com.dorlavo.beiligong.view.me;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlavo.beiligong.R;

import java.util.HashMap;

public class UserInfoAdapter extends BaseAdapter {
    Context mContext;
    /**
     * Row labels. Their count is the row count, and each label is also the key into values.
     */
    private String[] catagorys;
    private LayoutInflater inflater;
    public static final int FROM_REGISTER = 1;
    public static final int FROM_USERINFO = 2;
    private int type = -1;
    private HashMap<String,String> values;
    
    public UserInfoAdapter(String[] catagorys, HashMap<String,String> values , LayoutInflater inflate, int type, Context mcontext) {
        super();
        this.catagorys = catagorys;
        this.values = values;
        this.inflater = inflate;
        this.type = type;
        this.mContext=mcontext;
    }
    

    @Override
    public int getCount() {
        return catagorys.length;
    }

    @Override
    public Object getItem(int pos) {
        return catagorys[pos];
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    @Override
    public View getView(final int pos, View convertview, ViewGroup vg) {
        // A recycled row already carries its Holder as its tag, so only a new inflation creates
        // one.
        Holder holder = null;
        if(convertview == null){
            convertview = inflater.inflate(R.layout.layout_userinfo_item, null);
            holder = new Holder(this);
            convertview.setTag(holder);
        }else{
            holder = (Holder)convertview.getTag();
        }
        holder.arrow=(ImageView) convertview.findViewById(R.id.iv_arrow);
        holder.tv_catagory=(TextView) convertview.findViewById(R.id.tv_catagory);
        holder.tv_value =(TextView) convertview.findViewById(R.id.tv_value);
        holder.et_value =(EditText) convertview.findViewById(R.id.et_value);
        holder.tv_catagory.setText(catagorys[pos]);
        // A label missing from values clears the text, so a recycled row cannot show the previous
        // row's value.
        if(values.containsKey(catagorys[pos])){
            holder.tv_value.setText(values.get(catagorys[pos]));
        }else{
            holder.tv_value.setText("");
        }
        // In user-info mode rows 0 and 1 get no arrow, and row 3 shows it only while its value is
        // empty; for example, an empty row 3 gets VISIBLE.
        if(type == FROM_USERINFO){
            if(pos==0||pos==1){
                holder.arrow.setVisibility(View.INVISIBLE);
            }else if(pos==3){
                if(holder.tv_value.getText().toString().length()>0){
                    holder.arrow.setVisibility(View.INVISIBLE);
                }else{
                    holder.arrow.setVisibility(View.VISIBLE);
                }
            }else{
                holder.arrow.setVisibility(View.VISIBLE);
            }
        }else if(type == FROM_REGISTER){
            holder.arrow.setVisibility(View.VISIBLE);
        }
        // This runs last, so it overrides the rules above. Row 3 or row 11 loses the arrow when
        // its static flag is false, and outside user-info mode every other row is forced visible.
        if(pos==3&&!UserInfoActivity.canupdatearea){
            holder.arrow.setVisibility(View.INVISIBLE);
        }else if(pos==11&&!UserInfoActivity.canupdateworktype){
            holder.arrow.setVisibility(View.INVISIBLE);
        }else if(type != FROM_USERINFO){
            holder.arrow.setVisibility(View.VISIBLE);
        }
        return convertview;
    }
    

    static class Holder{
        ImageView arrow;
        TextView tv_catagory;
        TextView tv_value;
        EditText et_value;
        final UserInfoAdapter adapter;

        Holder(UserInfoAdapter adapter) {
            this.adapter = adapter;
        }
    }

    public static class ChangeUserInfoClickListener implements View.OnClickListener {  

        final UserInfoAdapter adapter;

        private int mIndex;

        private UserInfoAdapter.Holder holder;

        public ChangeUserInfoClickListener(UserInfoAdapter adapter, int idx, UserInfoAdapter.Holder holder) {  
            this.adapter = adapter;
            this.mIndex = -1;  
            this.mIndex = idx; 
            this.holder=holder;
        }  

    	@Override
        public void onClick(View v) {  
            switch(v.getId()){
                case R.id.tv_value:
                	// Clicking the value text hides it and shows the edit field in its place,
                	// using the Holder passed in at construction.
                	Toast.makeText(adapter.mContext, "点击了修改", 3000).show();
                    holder.et_value.setVisibility(View.VISIBLE);
                    holder.tv_value.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }  
    }
}
