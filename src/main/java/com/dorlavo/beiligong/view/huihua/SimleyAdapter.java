/*
 * Fills one page of a smiley picker grid. The page number num selects a slice of
 * SmileyParser.mSmileyTexts, and each cell shows that entry as rendered by addSmileySpans. Page 5
 * has 11 cells and every other page has 24. On the 24-cell pages the last cell shows entry 105 in
 * place of its slice entry.
 */
package com.dorlavo.beiligong.view.huihua;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorlavo.beiligong.R;

public class SimleyAdapter extends BaseAdapter{
	
	private int num;
	private Context context;
	private SmileyParser smileyParser;
	
	public SimleyAdapter(Context context,int num){
		this.context=context;
		this.num=num;
		smileyParser=SmileyParser.getInstance();
	}
	
	
	
	@Override
	public int getCount() {
		// Page 5 starts at offset 95, so its 11 cells cover indices 95 to 105 and never reach
		// position 23.
		if(num==5){
			return 11;
		}else{
			return 24;
		}
	}

	@Override
	public Object getItem(int position) {
		// No item object is exposed, so callers must work from the position alone.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SimleyViewHolder holder;
		if (convertView == null) {
			holder=new SimleyViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.simley_gridview_item, null);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.iv_foot);
			convertView.setTag(holder);
		}else {
			holder=(SimleyViewHolder) convertView.getTag();
		}
		if(smileyParser!=null){
			CharSequence charSequ=null;
			// Slice offsets are 0, 23, 46, 72 and 95 for pages 1 to 5. For example, page 3 cell 2
			// reads index 48. Any other num leaves charSequ null for cells 0 to 22.
			if(num==1){
				charSequ = smileyParser.addSmileySpans(SmileyParser.mSmileyTexts[position]);
			}else if(num==2){
				charSequ = smileyParser.addSmileySpans(SmileyParser.mSmileyTexts[position+23]);
			}else if(num==3){
				charSequ = smileyParser.addSmileySpans(SmileyParser.mSmileyTexts[position+46]);
			}else if(num==4){
				charSequ = smileyParser.addSmileySpans(SmileyParser.mSmileyTexts[position+72]);
			}else if(num==5){
				charSequ = smileyParser.addSmileySpans(SmileyParser.mSmileyTexts[position+95]);
			}
			// On pages 1 to 4, cell 23 is replaced by index 105. Page 1 would otherwise read index
			// 23, the first entry of page 2.
			if(position==23){
				charSequ = smileyParser.addSmileySpans(SmileyParser.mSmileyTexts[105]);
			}
			holder.tvTitle.setText(charSequ);
		}
		
		return convertView;
	}

}
