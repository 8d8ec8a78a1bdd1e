/*
 * Adapter for a two-level expandable list in which groups are plain headings and each child
 * toggles on tap. The toggle keeps two things in step: the child's selectTag, which picks the
 * checked or unchecked icon, and a SelectBean copy in the shared selected list, which is capped at
 * max. After each change the adapter redraws itself and sends message 0 to the handler so the page
 * can refresh its selection bar. Subclasses only choose the list and the cap.
 */
package com.dorlavo.beiligong.view.found.bank.hangye;

import java.util.ArrayList;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.view.found.bank.BankActivity;
import com.dorlavo.beiligong.view.found.bank.city.ListUtil;
import com.dorlavo.beiligong.view.found.bank.city.SelectBean;

/**
 * Two-level type picker (industry here; position and recruit types in the subclasses): a click on a child toggles it
 * in the shared selection list of BankActivity (at most {@code max} entries), then the page's handler redraws the
 * selection bar.
 */
public class HangyeAdapter extends BaseExpandableListAdapter {

	private final Context context;
	private final LayoutInflater inflater;
	private final ArrayList<SelectBean> groupList;
	private final ArrayList<ArrayList<SelectBean>> childList;
	private final Handler refeshView;
	/**
	 * This shared list belongs to BankActivity; the adapter adds and removes entries but never
	 * replaces the list.
	 */
	private final ArrayList<SelectBean> selected;
	private final int max;

	public HangyeAdapter(Context context, ArrayList<SelectBean> groupList, ArrayList<ArrayList<SelectBean>> childList,
			Handler refeshView) {
		this(context, groupList, childList, refeshView, BankActivity.hangyeList, 5);
	}

	protected HangyeAdapter(Context context, ArrayList<SelectBean> groupList,
			ArrayList<ArrayList<SelectBean>> childList, Handler refeshView, ArrayList<SelectBean> selected, int max) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.groupList = groupList;
		this.childList = childList;
		this.refeshView = refeshView;
		this.selected = selected;
		this.max = max;
	}

	@Override
	public int getGroupCount() {
		return groupList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return childList.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groupList.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return childList.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are positions, which is why hasStableIds returns false.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Shared row builder: a selectIcon of 0 hides the check icon, and any other value is shown as
	 * that drawable.
	 */
	private View row(View convertView, ViewGroup parent, String name, int selectIcon) {
		View view = convertView != null ? convertView : inflater.inflate(R.layout.bank_city_item, parent, false);
		((TextView) view.findViewById(R.id.countryname)).setText(name);
		ImageView select = (ImageView) view.findViewById(R.id.countryselect);
		select.setVisibility(selectIcon == 0 ? View.GONE : View.VISIBLE);
		if (selectIcon != 0) {
			select.setImageResource(selectIcon);
		}
		// The arrow of the city row layout is hidden on every row of this picker.
		view.findViewById(R.id.iv_arrow).setVisibility(View.GONE);
		return view;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		return row(convertView, parent, groupList.get(groupPosition).name, 0);
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		final SelectBean bean = childList.get(groupPosition).get(childPosition);
		View view = row(convertView, parent, bean.name,
				bean.selectTag ? R.drawable.btn_radio_3_card : R.drawable.btn_radio_3_card_off);
		// A new listener is set on every bind, because a recycled view would otherwise act on the
		// bean of the row it showed before.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Unselecting is always allowed; the entry is removed by name rather than by
				// identity, since the list holds copies.
				if (bean.selectTag) {
					bean.selectTag = false;
					ListUtil.removeListElement3(selected, bean.name);
				} else {
					// The cap only blocks adding. With max 5 and five entries, tapping a sixth
					// child shows the toast and leaves both the tag and the list unchanged.
					if (selected.size() >= max) {
						Toast.makeText(context, "亲，最多可以选择" + max + "个，不要太贪心哦~", Toast.LENGTH_SHORT).show();
						return;
					}
					bean.selectTag = true;
					selected.add(new SelectBean(bean.name, bean.id, true));
				}
				// notifyDataSetChanged redraws the icons; the empty message tells the page to
				// redraw its selection bar.
				notifyDataSetChanged();
				refeshView.sendEmptyMessage(0);
			}
		});
		return view;
	}
}
