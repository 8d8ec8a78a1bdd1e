/*
 * Declares an activity with no behaviour of its own beyond BaseActivity.
 */
package com.dorlavo.beiligong.view.cantacts.group;

import com.dorlavo.beiligong.view.BaseActivity;

public class PostListActivity extends BaseActivity {

}
