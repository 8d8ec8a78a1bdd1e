/*
 * Shows the user's joined activities, published activities and keyword search results in three
 * paged pull-to-refresh lists, only one of which is visible at a time. onCreate calls init, which
 * finds the views and builds each list's adapter over its own JSONArray, then loads the first page
 * of the joined and published lists. Each fetch posts to the server with a page counter, appends
 * the returned rows through a JsonArrayHelper, and reports back through the handler with message
 * 408 or 409, where Index picks which tab list is refreshed. Long-pressing a published activity
 * offers downloading its sign-up sheet as an .xlsx file or deleting it on the server.
 */
package com.dorlavo.beiligong.view.me;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.business.EBusinessType;
import com.dorlavo.beiligong.business.LocalBusiness;
import com.dorlavo.beiligong.common.Constants;
import com.dorlavo.beiligong.im.UrlConst;
import com.dorlavo.beiligong.view.BaseActivity;
import com.dorlavo.beiligong.view.beiligong.HotActivityDetail;
import com.dorlavo.beiligong.view.cantacts.group.MeActivityAdapter;
import com.dorlavo.beiligong.view.cantacts.group.SIKJHttp;
import com.dorlavo.beiligong.view.widget.zxingcode.CaptureActivity;
import com.dorlavo.jcom.view.RefreshListView;
import com.dorlavo.jcom.view.RefreshListView.OnLoadListener;
import com.dorlavo.jcom.view.RefreshListView.OnRefreshListener;

import java.io.File;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.DownloadRequest;
import unnamed.HttpTaskManager;
import unnamed.JsonArrayHelper;
import unnamed.PageNavigator;
import unnamed.RequestParams;
import unnamed.RequestQueue;
import unnamed.StringResponseHandler;

/**
 * Also serves as the search box's focus listener; its own item-click callback is empty, and
 * setJoinListOption, setPublicListOption and setSearchListOption replace it on all three lists.
 */
public class MineHuodongActivity extends BaseActivity implements
		View.OnFocusChangeListener, AdapterView.OnItemClickListener {

	private static final String TAG = "MineHuodongActivity";
	private ImageView iv_title_left;// 返回键
	private LinearLayout ll_title_right2;
	EditText et_search;
	private ImageView iv_clear_find;// 取消按钮
	private Button btn_search;
	com.dorlavo.jcom.view.RefreshListView lv_minejoin_huodong;
	com.dorlavo.jcom.view.RefreshListView lv_minepublic_huodong;
	com.dorlavo.jcom.view.RefreshListView lv_minesearch_huodong;// 搜索界面的listview
	private TextView tv_mine_attend_huodong;
	private TextView tv_mine_guanzhu_huodong;
	MeActivityAdapter joinactivityAdapter;
	/**
	 * Rows of the joined list, wrapped both by the helper below and by joinactivityAdapter, so
	 * helper edits show once the adapter is notified.
	 */
	JSONArray joinjsonArray = new JSONArray();
	JsonArrayHelper joinjsonArrayHelper = new JsonArrayHelper(joinjsonArray);
	/**
	 * 1-based page of the last joined-list request: refresh sets it to 1, load-more adds 1, and a
	 * parse failure in getJoinData takes the step back.
	 */
	int joinpage = 1;
	MeActivityAdapter publicactivityAdapter;
	JSONArray publicjsonArray = new JSONArray();
	JsonArrayHelper publicjsonArrayHelper = new JsonArrayHelper(publicjsonArray);
	int publicpage = 1;
	MeActivityAdapter searchactivityAdapter;
	JSONArray searchjsonArray = new JSONArray();
	JsonArrayHelper searchjsonArrayHelper = new JsonArrayHelper(searchjsonArray);
	int searchpage = 1;
	private String atyID = "";
	private MeHuodongAdapter adapter;
	private JSONObject data;
	private int selectColor;
	private int unselectColor;

	/**
	 * Overwritten by every list response and passed on to the detail screen together with postUrl.
	 */
	String detailUrl = "";  //接口参数 用于活动详情
	String postUrl = "";
	/**
	 * 0 while the joined tab is active, 1 for the published tab; the handler reads it to decide
	 * which tab list to update.
	 */
	int Index = 0;  //用来判断是 加入的活动 还是发布的 活动
	/**
	 * The download target is filePath followed directly by fileName, which optionDialog sets from
	 * the activity title.
	 */
	String filePath = Constants.EXCELDOWNLOADPATH;
	String fileName = "";
	/**
	 * Server time from the published-list response; the delete option compares it with the
	 * activity's end time.
	 */
	String nowTime = "";

	/**
	 * Runs on the main thread, so the network callbacks post codes here instead of touching views:
	 * 0/1 download result, 408/409 list load result, 414 no download link, 415/416 delete result.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				Toast.makeText(MineHuodongActivity.this, "下载失败，请改善网络环境后重试", 1000).show();
				break;
			case 1:
				Toast.makeText(MineHuodongActivity.this, "下载成功，请在“我的文件”中查看", 1000).show();
				break;
			// Only the tab list chosen by Index is redrawn, and the search list is always redrawn,
			// whichever request finished; each list gets its own page counter.
			case 408://刷新成功
				if (Index == 0) {
					joinactivityAdapter.notifyDataSetChanged();
					lv_minejoin_huodong.onLoadComplete(joinpage);
					lv_minejoin_huodong.onRefreshComplete(joinpage);
				} else if (Index == 1) {
					publicactivityAdapter.notifyDataSetChanged();
					lv_minepublic_huodong.onLoadComplete(publicpage);
					lv_minepublic_huodong.onRefreshComplete(publicpage);
				}
				searchactivityAdapter.notifyDataSetChanged();
				lv_minesearch_huodong.onLoadComplete(searchpage);
				lv_minesearch_huodong.onRefreshComplete(searchpage);
				break;
			// Same as 408 but the tab lists are not redrawn, since their rows did not change.
			case 409://刷新失败
				if (Index == 0) {
					lv_minejoin_huodong.onLoadComplete(joinpage);
					lv_minejoin_huodong.onRefreshComplete(joinpage);
				} else if (Index == 1) {
					lv_minepublic_huodong.onLoadComplete(publicpage);
					lv_minepublic_huodong.onRefreshComplete(publicpage);
				}

				searchactivityAdapter.notifyDataSetChanged();
				lv_minesearch_huodong.onLoadComplete(searchpage);
				lv_minesearch_huodong.onRefreshComplete(searchpage);
				break;
			case 414:
				Toast.makeText(MineHuodongActivity.this, "下载链接获取失败", 1000).show();
				break;
			case 415:
				Toast.makeText(MineHuodongActivity.this, "活动删除成功", 1000).show();
				break;
			case 416:
				Toast.makeText(MineHuodongActivity.this, "活动删除失败", 1000).show();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 设置加入的活动列表
	 */
	private void setJoinListOption() {
		// Pull-to-refresh drops all rows and asks for page 1 again.
		lv_minejoin_huodong.setonRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh() {

				joinpage = 1;
				joinjsonArrayHelper.clear();
				getJoinData();
			}
		});
		// Load-more asks for the next page; rows from it are appended, not replaced.
		lv_minejoin_huodong.setonLoadListener(new OnLoadListener() {
			@Override
			public void onLoad() {

				joinpage++;
				getJoinData();
			}
		});

		// Matches the pageSize of 20 sent by getJoinData.
		lv_minejoin_huodong.setPageCount(20);
		lv_minejoin_huodong.onLoadComplete(joinpage);
		lv_minejoin_huodong.onRefreshComplete(joinpage);
		joinactivityAdapter = new MeActivityAdapter(this, joinjsonArray, false);
		lv_minejoin_huodong.setAdapter(joinactivityAdapter);
		lv_minejoin_huodong
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {

						Intent intent = new Intent(MineHuodongActivity.this,
								HotActivityDetail.class);
						// The row is looked up by id rather than position, as in the published
						// list's long-click handler; each row's AtInfoList object carries the
						// activity Id and its owner's UserID.
						intent.putExtra("Id",
								joinjsonArray.optJSONObject((int) id)
										.optJSONObject("AtInfoList")
										.optString("Id"));
						intent.putExtra("UserID",
								joinjsonArray.optJSONObject((int) id)
										.optJSONObject("AtInfoList")
										.optString("UserID"));
						// These hold whatever the most recent list response returned, not
						// necessarily the response for this list.
						intent.putExtra("DetailUrl", detailUrl);
						intent.putExtra("PostUrl", postUrl);

						startActivity(intent);
					}
				});
	}

	private void setPublicListOption() {
		lv_minepublic_huodong.setonRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh() {
				publicpage = 1;
				publicjsonArrayHelper.clear();
				getPublicData();
			}
		});
		lv_minepublic_huodong.setonLoadListener(new OnLoadListener() {
			@Override
			public void onLoad() {
				publicpage++;
				getPublicData();
			}
		});

		// Returning true consumes the long press, so the item-click listener below does not also
		// open the detail screen.
		lv_minepublic_huodong
				.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
					@Override
					public boolean onItemLongClick(AdapterView<?> parent,
							View view, int position, long id) {
						// The id is also the row index used later by optionDialog and
						// sendDeleteData.
						optionDialog((int) id); // position counts the list's header row
						return true;
					}
				});

		lv_minepublic_huodong.setPageCount(20);
		lv_minepublic_huodong.onLoadComplete(publicpage);
		lv_minepublic_huodong.onRefreshComplete(publicpage);
		publicactivityAdapter = new MeActivityAdapter(this, publicjsonArray, true);
		lv_minepublic_huodong.setAdapter(publicactivityAdapter);
		lv_minepublic_huodong
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Intent intent = new Intent(MineHuodongActivity.this,
								HotActivityDetail.class);
						intent.putExtra("Id",
								publicjsonArray.optJSONObject((int) id)
										.optJSONObject("AtInfoList")
										.optString("Id"));
						intent.putExtra("UserID",
								publicjsonArray.optJSONObject((int) id)
										.optJSONObject("AtInfoList")
										.optString("UserID"));
						intent.putExtra("DetailUrl", detailUrl);
						intent.putExtra("PostUrl", postUrl);

						startActivity(intent);

					}
				});
	}

	/**
	 * 设置搜索结果列表
	 */
	private void setSearchListOption() {
		// Pulling the search list starts no request; new results come only from the search button
		// or load-more.
		lv_minesearch_huodong.setonRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh() {
			}
		});
		lv_minesearch_huodong.setonLoadListener(new OnLoadListener() {
			@Override
			public void onLoad() {
				// The next page uses the search box's current text.
				searchpage+=1;
				getSearchData(et_search.getText().toString());
			}
		});

		lv_minesearch_huodong.setPageCount(20);
		lv_minesearch_huodong.onLoadComplete(searchpage);
		lv_minesearch_huodong.onRefreshComplete(searchpage);
		searchactivityAdapter = new MeActivityAdapter(this, searchjsonArray, true);
		lv_minesearch_huodong.setAdapter(searchactivityAdapter);
		lv_minesearch_huodong
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Any exception, such as a row with no AtInfoList giving a
						// NullPointerException, is caught and the tap does nothing.
						try {
							Intent intent = new Intent(MineHuodongActivity.this,
									HotActivityDetail.class);
							intent.putExtra("Id", ((JSONObject) searchactivityAdapter
									.getItem((int) id)).optJSONObject("AtInfoList")
									.optString("Id"));
							intent.putExtra("UserID", ((JSONObject) searchactivityAdapter
									.getItem((int) id)).optJSONObject("AtInfoList")
									.optString("UserID"));
							intent.putExtra("DetailUrl", detailUrl);
							intent.putExtra("PostUrl", postUrl);
							startActivity(intent);
						} catch (Exception e) {
						}

					}
				});
	}

	/**
	 * Each click listener here is this activity, routed through onClick; set*ListOption must run
	 * after the lists are found and before any response arrives, because the handler uses the
	 * adapters they create.
	 */
	public void init() {
		iv_title_left = (ImageView) findViewById(R.id.iv_title_left);
		iv_title_left.setOnClickListener(this);
		ll_title_right2 = (LinearLayout) findViewById(R.id.ll_title_right);
		ll_title_right2.setOnClickListener(this);
		lv_minejoin_huodong = (RefreshListView) findViewById(R.id.lv_minejoin_huodong);
		// These item-click listeners are replaced later in setJoinListOption, setPublicListOption
		// and setSearchListOption.
		lv_minejoin_huodong.setOnItemClickListener(this);
		lv_minepublic_huodong = (RefreshListView) findViewById(R.id.lv_minepublic_huodong);
		lv_minepublic_huodong.setOnItemClickListener(this);
		lv_minesearch_huodong = (com.dorlavo.jcom.view.RefreshListView) findViewById(R.id.lv_minesearch_huodong);
		lv_minesearch_huodong.setOnItemClickListener(this);
		tv_mine_attend_huodong = (TextView) findViewById(R.id.tv_mine_attend_huodong);
		tv_mine_attend_huodong.setOnClickListener(this);
		tv_mine_guanzhu_huodong = (TextView) findViewById(R.id.tv_mine_guanzhu_huodong);
		tv_mine_guanzhu_huodong.setOnClickListener(this);

		btn_search = (Button) findViewById(R.id.btn_find);
		btn_search.setOnClickListener(this);
		iv_clear_find = (ImageView) findViewById(R.id.iv_clear_find);
		iv_clear_find.setOnClickListener(this);
		et_search = (EditText) findViewById(R.id.et_find);
		et_search.setOnFocusChangeListener(this);
		// The joined tab starts visible, matching the starting Index of 0.
		lv_minejoin_huodong.setVisibility(View.VISIBLE);
		lv_minepublic_huodong.setVisibility(View.GONE);
		lv_minesearch_huodong.setVisibility(View.GONE);

		setJoinListOption();
		setPublicListOption();
		setSearchListOption();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_title_left:
			PageNavigator.goBack();
			break;
		case R.id.ll_title_right:
			Intent mIntent = new Intent(this, CaptureActivity.class);
			startActivity(mIntent);
			break;
		// A new search restarts at page 1 and shows only the search list; Index is left as is, so
		// handler messages still also update the tab list it points to.
		case R.id.btn_find:
			String find = et_search.getText().toString();
			searchpage = 1;
			getSearchData(find);

			lv_minejoin_huodong.setVisibility(View.GONE);
			lv_minepublic_huodong.setVisibility(View.GONE);
			lv_minesearch_huodong.setVisibility(View.VISIBLE);
			break;
		// Clearing the box hides both buttons and the keyboard but leaves list visibility
		// unchanged; a tab tap brings a tab list back.
		case R.id.iv_clear_find:
			iv_clear_find.setVisibility(View.GONE);
			btn_search.setVisibility(View.GONE);
			et_search.setText(null);
			et_search.setSelected(false);
			et_search.clearFocus();
			InputMethodManager imm = (InputMethodManager) this
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			// 隐藏虚拟键盘
			imm.hideSoftInputFromWindow(et_search.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
			break;
		// Switching tabs reloads from page 1; the old rows stay until the response arrives,
		// because getJoinData clears them only in onSuccess.
		case R.id.tv_mine_attend_huodong:
			Index = 0;
			lv_minejoin_huodong.setVisibility(View.VISIBLE);
			lv_minepublic_huodong.setVisibility(View.GONE);
			lv_minesearch_huodong.setVisibility(View.GONE);
			tv_mine_attend_huodong.setTextColor(getResources().getColor(
					R.color.mine_huodong));
			tv_mine_guanzhu_huodong.setTextColor(getResources().getColor(
					R.color.black));
			tv_mine_attend_huodong.setBackgroundColor(getResources().getColor(
					R.color.orange_bg2));
			tv_mine_guanzhu_huodong.setBackgroundColor(getResources().getColor(
					R.color.grey_bg_3));
			joinpage = 1;
			getJoinData();
			break;
		// Mirror of the joined tab with the colours swapped, setting Index to 1 and reloading the
		// published list from page 1.
		case R.id.tv_mine_guanzhu_huodong:
			Index = 1;
			lv_minejoin_huodong.setVisibility(View.GONE);
			lv_minepublic_huodong.setVisibility(View.VISIBLE);
			lv_minesearch_huodong.setVisibility(View.GONE);
			tv_mine_attend_huodong.setTextColor(getResources().getColor(
					R.color.black));
			tv_mine_guanzhu_huodong.setTextColor(getResources().getColor(
					R.color.mine_huodong));
			tv_mine_attend_huodong.setBackgroundColor(getResources().getColor(
					R.color.grey_bg_3));

			tv_mine_guanzhu_huodong.setBackgroundColor(getResources().getColor(
					R.color.orange_bg2));
			publicpage = 1;
			getPublicData();
			break;
		default:
			break;
		}
	}

	/**
	 * 获取加入的活动的数据
	 */
	final void getJoinData() {
		// Posts the user id and page to AttendMyAt and fills joinjsonArray from the response's
		// atlist array.
		String url = UrlConst.getPortUrl() + "AttendMyAt";

		RequestParams params = new RequestParams();
		params.put("MUId",LocalBusiness.getUserId());
		params.put("pageIndex", joinpage);
		params.put("pageSize", "20");

		SIKJHttp.getInstance().post(url, params, new StringResponseHandler() {

			@Override
			public void onFailure(int arg0, String arg1) {
				super.onFailure(arg0, arg1);
				// A network failure leaves joinpage unchanged and only ends the list's loading
				// state.
				handler.sendEmptyMessage(409);
			}

			@Override
			public void onSuccess(String arg0) {
				super.onSuccess(arg0);
				try {
					Log.i("mynet_AttendMyAt", arg0);
					// Clearing only once the answer arrives keeps the old rows on screen while
					// page 1 reloads.
					if (joinpage == 1) joinjsonArrayHelper.clear();
					JSONObject json = new JSONObject(arg0);
					detailUrl = json.optString("DetailUrl");
					postUrl = json.optString("PostUrl");
					joinjsonArrayHelper.addAllFrom(json.optJSONArray("atlist"));

					handler.sendEmptyMessage(408);
				} catch (Exception e) {
					// Undoing the step makes the next load-more ask for the same page again, e.g.
					// joinpage 3 fails and becomes 2, and the next load asks for 3 once more.
					joinpage--;
					handler.sendEmptyMessage(409);
				}
			}
		});
	}

	/**
	 * 获取发布的活动的数据
	 */
	final void getPublicData() {
		// Posts the page and user id to GetAtCoterie; unlike the other list requests it sends no
		// pageSize.
		String url = UrlConst.getPortUrl() + "GetAtCoterie";
		RequestParams params = new RequestParams();
		params.put("pageIndex", publicpage);
		params.put("UserID", LocalBusiness.getUserId());
		SIKJHttp.getInstance().post(url, params, new StringResponseHandler() {

			@Override
			public void onFailure(int arg0, String arg1) {
				super.onFailure(arg0, arg1);
				Log.i("---------------------", "" + arg0 + "       " + arg1);
				handler.sendEmptyMessage(409);

			}

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				Log.i("mynet_GetAtCoterie", content);
				try {
					if (publicpage == 1) publicjsonArrayHelper.clear();
					JSONObject json = new JSONObject(content);
					detailUrl = json.optString("DetailUrl");
					postUrl = json.optString("PostUrl");
					// Stored for the end-time check in optionDialog; until this response arrives
					// nowTime stays empty.
					nowTime = json.optString("NowTime");
					publicjsonArrayHelper.addAllFrom(json.optJSONArray("atlist"));

					handler.sendEmptyMessage(408);
				} catch (Exception e) {
					// Same rollback as in getJoinData, so a failed page is asked for again on the
					// next load-more.
					publicpage--;
					handler.sendEmptyMessage(409);
				}
			}
		});
	}

	/**
	 * 获取搜索数据
	 * @param keyWord 搜索关键字
	 */
	final void getSearchData(String keyWord) {

		// Posts the keyword, user id and page to KeyWordsSearchAt with condition fixed to "0";
		// results come from the objdata array.
		String url = UrlConst.getPortUrl() + "KeyWordsSearchAt";
		RequestParams params = new RequestParams();
		params.put("MUId", LocalBusiness.getUserId());
		params.put("KeyWords", keyWord);
		params.put("pageindex", searchpage);
		params.put("pageSize", "20");
		params.put("condition", "0");

		SIKJHttp.getInstance().post(url, params, new StringResponseHandler() {

			@Override
			public void onFailure(int arg0, String arg1) {
				super.onFailure(arg0, arg1);
				handler.sendEmptyMessage(409);
			}

			@Override
			public void onSuccess(String arg0) {
				super.onSuccess(arg0);
				try {
					// Page 1 replaces earlier results, later pages append to them.
					if (searchpage == 1) searchjsonArrayHelper.clear();
					JSONObject json = new JSONObject(arg0);
					detailUrl = json.optString("DetailUrl");
					postUrl = json.optString("PostUrl");
					searchjsonArray = json.optJSONArray("objdata");
					searchjsonArrayHelper.addAllFrom(json.optJSONArray("objdata"));
					handler.sendEmptyMessage(408);
				} catch (Exception e) {
					searchpage--;
					handler.sendEmptyMessage(409);
				}
			}
		});
	}

	/**
	 * 弹出发布的活动的下载报名表，删除活动的选项
	 */
	final void optionDialog(final int position) {
		// position indexes publicactivityAdapter, as passed from the long-click id.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		String[] options = { "下载报名表", "删除此活动" };
		DialogInterface.OnClickListener dialogListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case 0:
					// ApplyCount is compared as text, so only "0" blocks the download; a missing
					// field gives "" and the download goes ahead.
					if ("0".equals(((JSONObject) publicactivityAdapter.getItem(position))
							.optJSONObject("AtInfoList").optString("ApplyCount")))
						Toast.makeText(MineHuodongActivity.this, "该活动暂时无人报名",
								1000).show();
					else {
						// The activity Id is held in url and sent to sendDownloadURL to ask for
						// the sheet's link.
						String url = ((JSONObject) publicactivityAdapter.getItem(position))
								.optJSONObject("AtInfoList").optString("Id");
						sendDownloadURL(url);
						// e.g. a title "Run/Walk" gives the file name "Run_Walk.xlsx".
						fileName = toFileName(((JSONObject) publicactivityAdapter.getItem(position))
								.optJSONObject("AtInfoList").optString("Title"))
								+ ".xlsx";
					}
					break;
				case 1:
					String time = ((JSONObject) publicactivityAdapter.getItem(position))
							.optJSONObject("AtInfoList").optString("EndTime");
					// Both strings lose their first six and last two characters and the rest is
					// parsed as a number, e.g. "/Date(2000)/" gives 2000; with now 2000 and end
					// 1500 the activity counts as ended.
					Long nowlongtime = Long.parseLong(nowTime.substring(6,
							nowTime.length() - 2));
					Long longtime = Long.parseLong(time.substring(6,
							time.length() - 2));
					// 如果现在的时间超过活动结束时间，则提示活动已结束
					if (nowlongtime > longtime) {
						Toast.makeText(MineHuodongActivity.this, "无法删除已结束的活动", 1000).show();
					} else {
						// Deletion is only asked for while the activity has not ended.
						String activityId = ((JSONObject) publicactivityAdapter
								.getItem(position))
								.optJSONObject("AtInfoList").optString("Id");
						sendDeleteData(activityId, position);
					}
					break;
				default:
					break;
				}
			}
		};
		builder.setItems(options, dialogListener);
		builder.create().show();
	}

	/**
	 * Slashes of either kind become underscores, so the title cannot add folders to the download
	 * path.
	 */
	private static String toFileName(String title) {
		return title.replace('/', '_').replace('\\', '_');
	}

	/**
	 * 请求报名表的下载链接
	 */
	final void sendDownloadURL(String activityId) {
		// Posts the activity Id to UserToExcel; a valid answer carries the file's link in path.
		String url = UrlConst.getPortUrl() + "UserToExcel";

		RequestParams params = new RequestParams();
		params.put("activityId", activityId);

		SIKJHttp.getInstance().post(url, params, new StringResponseHandler() {

			@Override
			public void onFailure(int arg0, String arg1) {
				super.onFailure(arg0, arg1);
				Log.i("-------------------------------", "" + arg0 + "    " + arg1);
				handler.sendEmptyMessage(414);

			}

			@Override
			public void onSuccess(String json) {
				super.onSuccess(json);
				try {
					Log.i("mynet_UserToExcel", ""+json);
					JSONObject jsonObject = new JSONObject(json);
					// optString turns a JSON boolean true into "true", so both a boolean and the
					// string "true" pass.
					if ("true".equals(jsonObject.optString("valid"))) {
						String downloadUrl = jsonObject.optString("path");
						getDownData(downloadUrl);
					} else
						handler.sendEmptyMessage(414);
				} catch (JSONException e) {

				}
			}
		});
	}

	/**
	 * 将报名表下载到SD卡
	 */
	final void getDownData(String downloadUrl) {
		// Downloads only when external storage is mounted, otherwise shows a toast; the folder and
		// an empty target file are created first.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File path = new File(filePath);
			if (!path.exists()) {
				path.mkdirs();
			}
			File excel = new File(filePath + fileName);
			if (!excel.exists()) {
				try {
					excel.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			HttpTaskManager manager = SIKJHttp.getInstance();
			DownloadRequest request = new DownloadRequest(filePath + fileName,
					downloadUrl, new StringResponseHandler() {
				@Override
				public void onSuccess(String result) {
					super.onSuccess(result);
					handler.sendEmptyMessage(1);
				}

				@Override
				public void onFailure(int statusCode, String error) {
					super.onFailure(statusCode, error);
					handler.sendEmptyMessage(0);
				}
			});
			manager.core.queue.add(request);
			manager.execute(request);
			RequestQueue queue = manager.core.queue;

		} else
			Toast.makeText(this, "SD卡不存在", 1000).show();
	}

	// 发送删除活动指令
	final void sendDeleteData(String activityId, final int position) {
		// Posts the activity Id to DelAtCoterie; on success the row is removed locally rather than
		// reloading the list.
		String url = UrlConst.getPortUrl() + "DelAtCoterie";

		RequestParams params = new RequestParams();
		params.put("activityId", activityId);

		SIKJHttp.getInstance().post(url,params , new StringResponseHandler() {
			@Override
			public void onFailure(int arg0, String arg1) {
				super.onFailure(arg0, arg1);
				handler.sendEmptyMessage(416);

			}

			@Override
			public void onSuccess(String json) {
				super.onSuccess(json);
				try {
					JSONObject jsonObject = new JSONObject(json);
					if ("true".equals(jsonObject.optString("Validity"))) {
						// position must still point at the same row, so the list must not have
						// been reloaded between the long press and this answer.
						publicjsonArrayHelper.removeAt(position);
						publicactivityAdapter.notifyDataSetChanged();
						handler.sendEmptyMessage(415);
					} else {
						handler.sendEmptyMessage(416);
					}
				} catch (JSONException e) {

				}
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before init looks up its views.
		setContentView(R.layout.mine_huodong_activity);
		selectColor = MineHuodongActivity.this.getResources().getColor(
				R.color.forgound1);
		unselectColor = MineHuodongActivity.this.getResources().getColor(
				R.color.forgound2);
		// init must come first: the fetches below post to the handler, which uses the adapters
		// init creates.
		init();
		getJoinData();
		getPublicData();
	}

	/**
	 * 输入框焦点变化时，切换搜索和清除按钮的显示
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Gaining focus always shows both buttons; losing it keeps them only while the box holds
		// text, e.g. after typing "abc" and tapping elsewhere they stay visible.
		if (!hasFocus) {
			if (et_search.getText() == null
					|| et_search.getText().toString().equals("")) {
				btn_search.setVisibility(View.GONE);
				iv_clear_find.setVisibility(View.GONE);
			} else {
				btn_search.setVisibility(View.VISIBLE);
				iv_clear_find.setVisibility(View.VISIBLE);
			}

		} else {
			btn_search.setVisibility(View.VISIBLE);
			iv_clear_find.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Left empty; the per-list listeners installed in init's helpers handle the taps.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

	@Override
	public void onSucceed(EBusinessType type, boolean isExpiredData,
			JSONObject json, Object extra) {
		// The whole response is kept in data before the base class handles it.
		data = json;
		super.onSucceed(type, isExpiredData, json, extra);
		// For MyHuodongList the joined list's adapter is replaced by a MeHuodongAdapter over the
		// huodonglist array.
		if (EBusinessType.MyHuodongList == type) {
			adapter = new MeHuodongAdapter(this, json.optJSONArray("huodonglist"));
			adapter.notifyDataSetChanged();
			lv_minejoin_huodong.setAdapter(adapter);
		}
	}

	/**
	 * 请求我的活动列表
	 */
	public void requestMineHuodong(String userid, int pageindex, String keyword) {
		// pageindex is sent under the key type while page is always 1; the answer arrives through
		// onSucceed.
		EBusinessType.MyHuodongList.createModel(this).putReqParam("userid", userid)
				.putReqParam("token", LocalBusiness.getUserToken())
				.putReqParam("type", pageindex)
				.putReqParam("page", 1)
				.putReqParam("keyword", keyword).requestData();
	}
}
