/*
 * Lets the user pick a province and then one of its cities from a list in a dialog, and hands the
 * choice back to the previous page through `PageRouter` params before going back. `onCreate`
 * builds the dialog, fills it with provinces and shows it. `onItemClick` keys off the `province`
 * field. The first tap stores a province and swaps the list to its cities, or returns the province
 * at once if it has no cities. The second tap returns "province,city" with the matching area id.
 * The receiving page is chosen from the `key` and `type` entries of `selfData`.
 */
package com.dorlavo.beiligong.view.cantacts.group;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorlavo.beiligong.PageDataKey;
import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.business.EBusinessType;
import com.dorlavo.beiligong.utils.AreaUtil;
import com.dorlavo.beiligong.utils.Util;
import com.dorlavo.beiligong.view.BaseActivity;
import com.dorlavo.beiligong.view.me.AreaAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import unnamed.PageNavigator;
import unnamed.PageParams;
import unnamed.PageRouter;

public class SelectQunCityActivity extends BaseActivity implements
		OnItemClickListener {
	/**
	 * Doubles as the stage flag for `onItemClick`: null means the dialog lists provinces, non-null
	 * means it lists the cities of this province.
	 */
	private String province;
	private String city;
	/**
	 * The backing list of `areaAdapter`; `initProvince` and `initCity` replace its contents in
	 * place and notify, so the adapter keeps the same list reference.
	 */
	private List<String> areas;
	private View areaDialogView;
	private Dialog areaDialog;
	private AreaAdapter areaAdapter;
	private ListView lv_area;
	private String gPSCity;
	private String modifyValue;

	/**
	 * Must run before `initProvince` or `initCity`, because both fill `areas` and notify
	 * `areaAdapter`, which are created here.
	 */
	private void initAreaDialog() {
		areaDialogView = inflater.inflate(R.layout.area_layout, null);
		lv_area = (ListView) areaDialogView.findViewById(R.id.lv);
		areas = new ArrayList<String>();
		areaAdapter = new AreaAdapter(areas, getLayoutInflater());
		lv_area.setAdapter(areaAdapter);
		lv_area.setOnItemClickListener(this);
		areaDialog = Util.createDialog(this, areaDialogView);
	}

	/**
	 * Returns false without touching `areas` when `AreaUtil` gives null or an empty list, so the
	 * provinces stay shown; the caller then returns the province alone.
	 */
	private boolean initCity(String province) {
		if (AreaUtil.getCityByProvince(this, province) == null
				|| AreaUtil.getCityByProvince(this, province).size() == 0) {
			return false;
		}
		areas.clear();
		areas.addAll(AreaUtil.getCityByProvince(this, province));
		// Type 1 is set for city lists here and type 0 for province lists in `initProvince`.
		areaAdapter.setType(1);
		areaAdapter.notifyDataSetChanged();
		return true;
	}

	private void initDate() {
		tv_title.setText("选择城市");
	}

	private void initProvince() {
		areas.clear();
		areas.addAll(AreaUtil.getProvinceList(this));
		areaAdapter.setType(0);
		areaAdapter.notifyDataSetChanged();
	}

	private void initView() {
		tv_title = (TextView) this.findViewById(R.id.tv_title);
		this.findViewById(R.id.tv_back).setOnClickListener(this);
		tv_right = (TextView) this.findViewById(R.id.tv_right);
		tv_right.setText("完成");
		tv_right.setVisibility(View.VISIBLE);
		tv_right.setOnClickListener(this);
		tv_GPS_city = (TextView) findViewById(R.id.tv_GPS_city);
		// The selection starts as the text already in `tv_GPS_city`, so that row is highlighted
		// until another is tapped.
		gPSCity = tv_GPS_city.getText().toString();
		selectCity = gPSCity;
		lv_allCity = (ListView) findViewById(R.id.lv_allCity);
		CityAdapter adapter = new CityAdapter();
		lv_allCity.setAdapter(adapter);
		lv_allCity.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				selectCity = list.get(position);
				// A fresh adapter makes the `ListView` drop its recycled rows, so `getView`
				// inflates new ones and only the newly chosen city gets the highlight.
				CityAdapter adapter = new CityAdapter();
				lv_allCity.setAdapter(adapter);
			}
		});
	}

	private TextView tv_title;
	private TextView tv_GPS_city;
	ListView lv_allCity;
	List<String> list;
	String selectCity;
	private TextView tv_right;
	private String[] cityArray = { "北京", "上海", "广州", "深圳" };

	@Override
	public void onCancel(EBusinessType businessType, Object data) {
		super.onCancel(businessType, data);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		PageParams params;
		switch (v.getId()) {
		case R.id.tv_back:
			PageNavigator.goBack();
			break;
		// Leaves the key and chosen city in the `createQun` params before going back, where that
		// page can read them.
		case R.id.tv_right:
			params = PageRouter.paramsFor(PageDataKey.createQun);
			params.put("key", selfData.getString("key"));
			params.put("values", selectCity);
			PageNavigator.goBack();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initAreaDialog();

		// Clearing both puts `onItemClick` into the province stage before the first tap.
		province = null;
		city = null;
		initProvince();
		areaDialog.show();
	}

	class Holder {
		TextView cityName;
		ImageView selectCity;
	}
	
	public class CityAdapter extends BaseAdapter {

		Holder holder = null;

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

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = null;
			if (convertView == null) {
				holder = new Holder();
				view = inflater.inflate(R.layout.city_select_item, null);
				view.setTag(holder);
			} else {
				view = convertView;
				holder = (Holder) view.getTag();
			}
			holder.cityName = (TextView) view.findViewById(R.id.tv_city);
			holder.selectCity = (ImageView) view.findViewById(R.id.iv_select);
			holder.cityName.setText(list.get(position));
			// Colour and check icon are set only for the row equal to `selectCity`; other rows
			// keep the layout's defaults.
			if (selectCity.equals(list.get(position))) {
				holder.cityName.setTextColor(Color.parseColor("#B8E3E8"));
				holder.selectCity.setVisibility(View.VISIBLE);
			}
			return view;
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onErrorResult(EBusinessType businessType, String errorNo,
			String errorInfo, Object data) {
		super.onErrorResult(businessType, errorNo, errorInfo, data);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		PageParams params;
		if (province == null) {
			province = areas.get(position);
			if (!initCity(province)) {
				// 市不能获取则直接退出
				modifyValue = AreaUtil.getAreaIdByProvince(this, province);
				// Picks the receiving page: an empty or null key goes to `addAction`, a type of
				// "1" goes to `updateGroup`, anything else goes to `createQun`.
				if ("".equals(selfData.getString("key"))
						|| selfData.getString("key") == null) {
					params = PageRouter.paramsFor(PageDataKey.addAction);
				} else {
					if ("1".equals(selfData.getString("type"))) {
						params = PageRouter.paramsFor(PageDataKey.updateGroup);
					} else {
						params = PageRouter.paramsFor(PageDataKey.createQun);
					}
				}
				params.put("key", selfData.getString("key"));
				params.put("content", province);
				params.put("values", modifyValue);
				PageNavigator.goBack();
				areaDialog.dismiss();
				return;
			}
		} else {
			// Reloads the same city list before reading `position`, so `areas.get(position)`
			// indexes the cities the user saw.
			initCity(province);
			city = areas.get(position);
			modifyValue = AreaUtil.getAreaIdByCity(this, province, city);
			if ("".equals(selfData.getString("key"))
					|| selfData.getString("key") == null) {
				params = PageRouter.paramsFor(PageDataKey.addAction);
			} else {
				if (1 == selfData.getInt("type")) {
					params = PageRouter.paramsFor(PageDataKey.updateGroup);
				} else {
					params = PageRouter.paramsFor(PageDataKey.createQun);
				}
			}
			params.put("key", selfData.getString("key"));
			
			// For province "A" and city "B" the content is "A,B", while "values" carries the area
			// id that `AreaUtil` looks up for that pair.
			params.put("content", province + "," + city);
			params.put("values", modifyValue);
			PageNavigator.goBack();
			areaDialog.dismiss();

		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onSucceed(EBusinessType businessType, boolean success,
			JSONObject jsonObject, Object data) {
		super.onSucceed(businessType, success, jsonObject, data);
	}
}
