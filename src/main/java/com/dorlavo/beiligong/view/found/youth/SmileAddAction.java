/*
 * Links an emoticon grid to a text field. Tapping a cell appends that cell's smiley text, rendered
 * as spans, plus a space, and cell 23 acts as backspace; backspace drops a whole "[...] " token or
 * else one character.
 */
package com.dorlavo.beiligong.view.found.youth;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;

import com.dorlavo.beiligong.view.huihua.SmileyParser;

public class SmileAddAction {
	
	/*
	 * 删除表情, 两种情况
	 * 1.文字
	 * 2.表情图片
	 */
	public static void deleteString(EditText et){
		String str=et.getText().toString();
		if(str.length()>0){
			String lastChar="";
			if(str.length()>1){
				 // The last two characters are checked because a trailing "] " marks the end of an
				 // appended smiley.
				 lastChar = str.substring(str.toString().length()-2, str.toString().length());
			}
			else if(str.length()==1){
				lastChar=str.substring(str.toString().length()-1, str.toString().length());
			}
			boolean flag=true;
			// Each pass trims one character until a "[" is removed; for example "ab[x] " becomes
			// "ab".
			while(flag==true&&str.length()>0){
				if(lastChar.equals("] ")){
					if (str.length() == 0) {
						Log.e("fan", "true");
						flag=false;
						continue;
					}
					
					Log.e("fan", "true删除");
					try {
						Thread.sleep(20);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					str = str.substring(0, str.toString().length() -1);
					if(str.length()>0&&(str.substring(str.toString().length()-1, str.toString().length())).equals("[")){
						str=str.substring(0, str.toString().length() -1);
						flag=false;
					}
					else continue;
				}
				else{
					str=str.substring(0, str.toString().length() -1);
					flag=false;
				}
			}
			// The trimmed plain string is re-parsed so the remaining smileys are shown as images
			// again.
			CharSequence change = SmileyParser.getInstance().addSmileySpans(str);
			et.setText(change);
			et.setSelection(change.length());
		}
	}
	
	public void addAction(GridView gridView, final EditText et, final int position){
		gridView.setOnItemClickListener( new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View v,
					int p, long id) {
				if(p!=23) {
				CharSequence cs = SmileyParser.getInstance().addSmileySpans(
						SmileyParser.mSmileyTexts[position + p]);
				et.append(cs);
				et.append(" ");
				}
				if (p == 23) {
					deleteString(et);
				}
			}
		});
	}

}
