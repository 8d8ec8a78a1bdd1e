/*
 * Builds the position half of the job-publish form inside the lay_1 container and binds each input
 * through PublishForm to a field of the shared publish bean. The three type pickers use the cached
 * type lists, and the salary, education and experience pickers use the option lists
 * ZhiweiShuxinList0 to 2. The static picture fields are cleared and rebound on each construction.
 */
package com.dorlavo.beiligong.view.found.bank;

import java.util.List;
import java.util.Map;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.view.cantacts.group.PicListAdapter;

/**
 * "Position" tab of PublishActivity (lay_1): position name, types, salary, place, education, experience, head count,
 * duties, requirements and their pictures (request 424). The pictures live in the static lists PublishActivity uploads.
 */
public class PublishItem_zhiwei {

	public static List<Map<String, String>> plist;
	public static List<String> slist;
	public static PicListAdapter padapter;
	public static ListView lv_addpic_zhiwei;

	public PublishItem_zhiwei(View root, PublishActivity activity, PublishBean bean) {
		plist = null;
		slist = null;
		padapter = null;
		// With attachToRoot true the layout is added to lay_1 and the returned view is that
		// container, which the lookups below search.
		View form = activity.getLayoutInflater().inflate(R.layout.publish_item_zhiwei,
				(ViewGroup) root.findViewById(R.id.lay_1), true);
		lv_addpic_zhiwei = (ListView) form.findViewById(R.id.lv_addpic_zhiwei);
		PublishForm.text(form, R.id.et_positionname, "positionname");
		// When the cache is empty, PublishForm.load turns the key into a request type: zhiweiList
		// is index 0, zhaopinList 1 and hangyeList 2, while ZhiweiShuxinList0 uses its last digit,
		// 0.
		PublishForm.choice(activity, form, R.id.tv_positiontype, "positiontypeid", "zhiweiList");
		PublishForm.choice(activity, form, R.id.tv_hangyetype, "hangyetypeidid", "hangyeList");
		PublishForm.choice(activity, form, R.id.tv_zhaopintype, "zhaopingtypeid", "zhaopinList");
		PublishForm.choice(activity, form, R.id.tv_salary, "salary", "ZhiweiShuxinList0");
		PublishForm.text(form, R.id.et_city, "city");
		PublishForm.choice(activity, form, R.id.tv_xueli, "xueli", "ZhiweiShuxinList1");
		PublishForm.choice(activity, form, R.id.tv_workjingyan, "workjingyan", "ZhiweiShuxinList2");
		PublishForm.text(form, R.id.et_needcount, "needcount");
		PublishForm.text(form, R.id.et_responsibilities, "responsibilities");
		PublishForm.text(form, R.id.et_requirdetail, "AndroidRequirDetail");
		PublishForm.addPictures(activity, form, R.id.tv_addpic_zhiwei, 424);
	}
}
