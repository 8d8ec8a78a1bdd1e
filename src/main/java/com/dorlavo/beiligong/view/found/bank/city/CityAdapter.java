/*
 * Lists the cities of one province as selectable rows and keeps BankActivity.addobjList, the
 * shared selection list, in step with each tap. Selecting a city removes its province and the
 * "all" entry from the selection, clears the province's flag and refreshes ProAdapter. Deselecting
 * removes the city. A new selection is refused when the list already holds 5 entries. After each
 * completed toggle, the handler receives empty messages 0 and then 1.
 */
package com.dorlavo.beiligong.view.found.bank.city;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.view.found.bank.BankActivity;

import java.util.ArrayList;

public class CityAdapter extends BaseAdapter {
	ArrayList<CityBean> datas;
	Context context;
	/**
	 * Province adapter, refreshed when choosing a city clears its province's flag.
	 */
	ProAdapter oProAdapter;
	private LayoutInflater inflater;
	/**
	 * Handler that receives messages 0 and 1 after each selection change.
	 */
	Handler refeshView;

	public CityAdapter(ArrayList<CityBean> datas, Context context,
			ProAdapter oProAdapter, Handler h) {
		this.datas = datas;
		this.context = context;
		this.oProAdapter = oProAdapter;
		inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.refeshView = h;
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private static final String TAG = "AreaAdapter";

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder oViewHolder = null;
		// Copied to a final local so the click listeners can look up this row's CityBean.
		final int i = position;
		if (convertView == null) {
			oViewHolder = new Holder();
			convertView = inflater.inflate(R.layout.bank_city_item, null);
			convertView.setTag(oViewHolder);
		} else {
			oViewHolder = (Holder) convertView.getTag();
		}
		// Views are looked up on every call, including for reused rows, and the holder is refilled
		// each time.
		oViewHolder.name = (TextView) convertView
				.findViewById(R.id.countryname);
		oViewHolder.select = (ImageView) convertView
				.findViewById(R.id.countryselect);

		// Captured so each listener switches the icon of the row it was bound with.
		final ImageView select = oViewHolder.select;
		oViewHolder.iv_arrow = (ImageView) convertView
				.findViewById(R.id.iv_arrow);
		oViewHolder.name.setText(datas.get(position).name);
		// City rows hide the arrow that province rows show, although both use the same row layout.
		oViewHolder.iv_arrow.setVisibility(View.GONE);

		if (datas.get(position).selectTag) {
			oViewHolder.select.setImageResource(R.drawable.btn_radio_3_card);
		} else {
			oViewHolder.select
					.setImageResource(R.drawable.btn_radio_3_card_off);
		}

		oViewHolder.select.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				CityBean oCityBean = datas.get(i);

				// The province entry is removed before the branch, even when the cap check later
				// returns. For example, if the list has 5 entries including this city's province,
				// the removal leaves 4, so the city can still be added.
				ListUtil
						.removeListElement3(BankActivity.addobjList,
								oCityBean.iProBean.name);
				if (oCityBean.selectTag) {

					select.setImageResource(R.drawable.btn_radio_3_card_off);
					oCityBean.selectTag = false;

					ListUtil.removeListElement3(BankActivity.addobjList,
							oCityBean.name);

					ListUtil.removeListElement3(BankActivity.addobjList,
							SearchCityActivity.allbean.name);
				} else {

					// The cap is checked only when selecting. Returning here skips the handler
					// messages.
					if (BankActivity.addobjList.size() == 5) {
						Toast.makeText(context, "亲，最多可以选择5个，不要太贪心哦~",
								Toast.LENGTH_SHORT).show();
						return;
					}
					SelectBean oSelectBean = new SelectBean();
					oSelectBean.name = oCityBean.name;
					oSelectBean.id = oCityBean.cityId;

					BankActivity.addobjList.add(oSelectBean);

					oCityBean.selectTag = true;
					// A province and one of its own cities are not kept selected together, so
					// choosing a city unchecks the province row.
					oCityBean.iProBean.selectTag = false;
					oProAdapter.notifyDataSetChanged();

					// Choosing a specific city drops the "all" entry from the selection.
					ListUtil.removeListElement3(BankActivity.addobjList,
							SearchCityActivity.allbean.name);
					select.setImageResource(R.drawable.btn_radio_3_card);

				}
				refeshView.sendEmptyMessage(0);
				refeshView.sendEmptyMessage(1);
			}
		});
		// Tapping anywhere on the row runs the same toggle as tapping the icon.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				CityBean oCityBean = datas.get(i);

				ListUtil
						.removeListElement3(BankActivity.addobjList,
								oCityBean.iProBean.name);
				if (oCityBean.selectTag) {

					select.setImageResource(R.drawable.btn_radio_3_card_off);
					oCityBean.selectTag = false;

					ListUtil.removeListElement3(BankActivity.addobjList,
							oCityBean.name);

					ListUtil.removeListElement3(BankActivity.addobjList,
							SearchCityActivity.allbean.name);
				} else {

					if (BankActivity.addobjList.size() == 5) {
						Toast.makeText(context, "亲，最多可以选择5个，不要太贪心哦~",
								Toast.LENGTH_SHORT).show();
						return;
					}
					SelectBean oSelectBean = new SelectBean();
					oSelectBean.name = oCityBean.name;
					oSelectBean.id = oCityBean.cityId;
					BankActivity.addobjList.add(oSelectBean);

					oCityBean.selectTag = true;

					oCityBean.iProBean.selectTag = false;
					oProAdapter.notifyDataSetChanged();

					ListUtil.removeListElement3(BankActivity.addobjList,
							SearchCityActivity.allbean.name);
					select.setImageResource(R.drawable.btn_radio_3_card);

				}

				refeshView.sendEmptyMessage(0);
				refeshView.sendEmptyMessage(1);

			}
		});
		return convertView;
	}

	public class Holder {
		ImageView iv_arrow;
		TextView name;
		ImageView select;
	}

}
