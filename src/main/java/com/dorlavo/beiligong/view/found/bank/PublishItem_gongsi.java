/*
 * Builds the company half of the job-publish form inside the lay_2 container and binds each input
 * through PublishForm to a field of the shared publish bean. Text fields write on every edit, and
 * the size, kind and scope pickers read the cached option lists ZhiweiShuxinList3 to 5. The static
 * picture fields are cleared and rebound on each construction.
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
 * "Company" tab of PublishActivity (lay_2): name, size, kind, business scope, web site, address, e-mail,
 * introduction and its pictures (request 425); same shape as PublishItem_zhiwei.
 */
public class PublishItem_gongsi {

	public static List<Map<String, String>> plist;
	public static List<String> slist;
	public static PicListAdapter padapter;
	public static ListView lv_addpic_gongsi;

	public PublishItem_gongsi(View root, PublishActivity activity, PublishBean bean) {
		// These statics outlive any one form, so the previous form's picture state is dropped
		// here.
		plist = null;
		slist = null;
		padapter = null;
		View form = activity.getLayoutInflater().inflate(R.layout.publish_item_gongsi,
				(ViewGroup) root.findViewById(R.id.lay_2), true);
		lv_addpic_gongsi = (ListView) form.findViewById(R.id.lv_addpic_gongsi);
		PublishForm.text(form, R.id.et_companyname, "commpanyname");
		PublishForm.choice(activity, form, R.id.tv_guimo, "companyguimo", "ZhiweiShuxinList3");
		PublishForm.choice(activity, form, R.id.tv_xingzhi, "Companyxingzhiid", "ZhiweiShuxinList4");
		PublishForm.choice(activity, form, R.id.tv_fanwei, "Jingyingfanweiid", "ZhiweiShuxinList5");
		PublishForm.text(form, R.id.et_companynet, "companynet");
		PublishForm.text(form, R.id.et_companyaddress, "companyaddress");
		PublishForm.text(form, R.id.et_email, "email");
		PublishForm.text(form, R.id.et_companydetail, "AndroidCompanyDetail");
		// Request code 425 tells PublishActivity.onActivityResult that the picked pictures belong
		// to this half.
		PublishForm.addPictures(activity, form, R.id.tv_addpic_gongsi, 425);
	}
}
