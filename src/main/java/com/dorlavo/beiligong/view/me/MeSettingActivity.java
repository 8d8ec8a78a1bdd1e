package com.dorlavo.beiligong.view.me;

/** Settings of the Me tab (PageDataKey.MeSetting): the same screen as MoreActivity (PageDataKey.shezhi). */
public class MeSettingActivity extends MoreActivity {
}
