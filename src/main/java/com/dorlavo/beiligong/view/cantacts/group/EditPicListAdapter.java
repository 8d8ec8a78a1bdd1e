/*
 * Binds a list of maps, each holding an "img" URL and an "attr" caption, to rows with an image and
 * an editable caption. Caption edits are written back into the maps in place, so getList returns
 * the captions as typed. Each ViewHolder attaches its text watcher once, when its row is inflated.
 * Rows are recycled, so getView stores the current position in the EditText tag, and the watcher
 * reads that tag to find which map to update. setList swaps the list and redraws.
 */
package com.dorlavo.beiligong.view.cantacts.group;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;

import com.dorlavo.beiligong.R;

import java.util.List;
import java.util.Map;

import com.nostra13.universalimageloader.core.ImageLoader;

public class EditPicListAdapter extends BaseAdapter {
	private Context context;
	List<Map<String, String>> list;

	public EditPicListAdapter(Context context, List<Map<String, String>> list) {
		super();
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public List<Map<String, String>> getList() {
		return list;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.group_pic_list_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Map<String, String> map = list.get(position);
		ImageLoader.getInstance().displayImage(map.get("img"), holder.imageView);
		// The tag must be set before setText, because setText fires the watcher. Otherwise a
		// recycled row would write the caption into the map of its previous position.
		holder.editText.setTag(Integer.valueOf(position));
		holder.editText.setText(list.get(position).get("attr"));
		return convertView;
	}

	public void setList(List<Map<String, String>> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	class ViewHolder {
		ImageView imageView;
		EditText editText;

		public ViewHolder(View view) {
			imageView = (ImageView) view.findViewById(R.id.group_pic_list_img);
			editText = (EditText) view.findViewById(R.id.group_pic_list_attr);

			editText.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {

				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {
					// The position comes from the tag getView last set, not from the position the
					// holder was created for.
					int position = (Integer) editText.getTag();
					// Changes the caller's map directly; the list's size never changes here.
					list.get(position).put("attr", s.toString());
					for (int i = 0; i < list.size(); i++) {
						System.out.println(i + "---" + list.get(i).get("attr"));
					}
				}
			});
		}
	}
}
