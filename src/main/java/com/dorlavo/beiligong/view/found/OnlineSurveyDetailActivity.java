/*
 * Builds the survey form page by page. Each OnlineDiaochaDetail reply appends its questions to the
 * questions array and adds each to ll_questions as a title TextView followed by a RadioGroup. A
 * hasmore of 1 fetches the next page at once. Submitting reads the answers back through that fixed
 * title-then-group pairing, so ll_questions must hold only these views, in the same order as
 * questions. Replies to both requests arrive in onSucceed, which branches on the business type.
 */
package com.dorlavo.beiligong.view.found;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.business.EBusinessType;
import com.dorlavo.beiligong.business.LocalBusiness;
import com.dorlavo.beiligong.utils.UIUtils;
import com.dorlavo.beiligong.view.BaseActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.PageNavigator;

/**
 * Takes one online survey. OnlineSurveyActivity passes the list item as "data" (onlinediaochaid,
 * onlinediaochatitle). OnlineDiaochaDetail (onlinediaochaid, page) answers questionlist[{questionid, questiontitle,
 * answerlist[{answerxuhao, answercontent}]}] page by page while hasmore is 1; each question takes one answer.
 * OnlineDiaochaSubmit sends questions = [{questionid, answerxuhao}]; on success the item is marked hasdone.
 */
public class OnlineSurveyDetailActivity extends BaseActivity {

	private JSONObject survey;
	private LinearLayout ll_questions;
	/**
	 * Questions in display order. Question i's views are the ll_questions children 2i (title) and
	 * 2i+1 (answers).
	 */
	private final JSONArray questions = new JSONArray();
	/**
	 * Starts at 1 and grows only in onSucceed while the server reports more pages.
	 */
	private int page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_online_survey_detail);
		survey = selfData.getJSONObject("data");
		findViewById(R.id.back_layout).setOnClickListener(this);
		findViewById(R.id.tv_register_next).setOnClickListener(this);
		((TextView) findViewById(R.id.title_txt)).setText(survey.optString("onlinediaochatitle"));
		ll_questions = (LinearLayout) findViewById(R.id.ll_questions);
		requestPage();
	}

	private void requestPage() {
		EBusinessType.OnlineDiaochaDetail.createModel(this)
				.putReqParam("onlinediaochaid", survey.optString("onlinediaochaid"))
				.putReqParam("page", page)
				.putReqParam("userid", LocalBusiness.getUserId())
				.putReqParam("token", LocalBusiness.getUserToken())
				.requestData();
	}

	private void addQuestion(JSONObject question) {
		questions.put(question);
		TextView title = new TextView(this);
		// The number comes from the array length after put, so numbering runs on across pages. If
		// page 1 held 4 questions, page 2's first is numbered 5.
		title.setText(questions.length() + ". " + question.optString("questiontitle"));
		ll_questions.addView(title);
		RadioGroup group = new RadioGroup(this);
		JSONArray answers = question.optJSONArray("answerlist");
		for (int i = 0; answers != null && i < answers.length(); i++) {
			RadioButton answer = new RadioButton(this);
			// Button ids start at 1, which keeps them apart from -1 (nothing checked). The id
			// minus 1 is the answerlist index: the third answer has id 3 and maps to index 2.
			answer.setId(i + 1);
			answer.setText(answers.optJSONObject(i).optString("answercontent"));
			group.addView(answer);
		}
		ll_questions.addView(group);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_layout:
			PageNavigator.goBack();
			break;
		case R.id.tv_register_next:
			JSONArray chosen = new JSONArray();
			try {
				for (int i = 0; i < questions.length(); i++) {
					// Child 2i+1 is question i's RadioGroup: question 0 uses child 1 and question
					// 2 uses child 5.
					int checked = ((RadioGroup) ll_questions.getChildAt(2 * i + 1)).getCheckedRadioButtonId();
					// The first unanswered question stops the submit with a toast giving its
					// 1-based number, and nothing is sent.
					if (checked == -1) {
						UIUtils.showToast("请回答第" + (i + 1) + "题");
						return;
					}
					JSONObject question = questions.getJSONObject(i);
					// Only questions loaded so far are covered, so submitting before the last page
					// arrives sends a shorter list.
					chosen.put(new JSONObject().put("questionid", question.optString("questionid")).put("answerxuhao",
							question.getJSONArray("answerlist").getJSONObject(checked - 1).optString("answerxuhao")));
				}
			} catch (JSONException e) {
				// A JSON error while collecting answers ends the submit without a message.
				return;
			}
			EBusinessType.OnlineDiaochaSubmit.createModel(this)
					.putReqParam("onlinediaochaid", survey.optString("onlinediaochaid"))
					.putReqParam("questions", chosen.toString())
					.putReqParam("userid", LocalBusiness.getUserId())
					.putReqParam("token", LocalBusiness.getUserToken())
					.requestData();
			break;
		default:
			break;
		}
	}

	@Override
	public void onSucceed(EBusinessType type, boolean isCache, JSONObject json, Object tag) {
		// A null body is ignored for both request types.
		if (json == null) {
			return;
		}
		if (type == EBusinessType.OnlineDiaochaDetail) {
			JSONArray list = json.optJSONArray("questionlist");
			for (int i = 0; list != null && i < list.length(); i++) {
				addQuestion(list.optJSONObject(i));
			}
			if (json.optInt("hasmore") == 1) {
				page++;
				requestPage();
			}
		} else if (type == EBusinessType.OnlineDiaochaSubmit) {
			// Only response 1 counts as success. Otherwise the server's failmsg is shown, or
			// "提交失败" when it is missing, and the screen stays open.
			if (json.optInt("response") == 1) {
				try {
					survey.put("hasdone", 1);
				} catch (JSONException e) {
					// "hasdone" is a valid key
				}
				UIUtils.showToast("提交成功，感谢您的参与");
				PageNavigator.goBack();
			} else {
				UIUtils.showToast(json.optString("failmsg", "提交失败"));
			}
		}
	}
}
