/*
 * A text span that shows its stored text as a short toast when tapped and draws the spanned text
 * in faint green.
 */
package com.dorlavo.beiligong.view.found.youth;

import android.content.Context;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Toast;

/**
 *点击事件
 */
public class CustomizedClickableSpan extends ClickableSpan{
    private Context icontext;
    String text;
    
    public CustomizedClickableSpan(String text,Context context) {    
    	this.text=text;
    	this.icontext = context;
    }
    @Override
    public void onClick(View widget) {    
    	//设置点击效果    
    	Toast.makeText(icontext, text, Toast.LENGTH_SHORT).show();
    }
    
    @Override
    public void updateDrawState(TextPaint ds) { // 改变文字颜色    
    	ds.setColor(Color.GREEN);
    	// This must come after setColor, because Color.GREEN carries full alpha; 50 of 255 gives
    	// about 20% opacity.
    	ds.setAlpha(50);
    }
}
