/*
 * An EditText that puts image spans into the text at the cursor. insertEnter adds a
 * paragraph-break marker drawn with a fixed drawable, and insertIcon draws a caller's drawable
 * over the given title text. Both replace any selection and then move the cursor past what was
 * added. The constructors leave the context field unset, so setContext must be called before
 * insertEnter.
 */
package com.android.KnowingLife.ui.widget.entity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.widget.EditText;

import com.android.KnowingLife.xfxc.R;

public class SmiliesEditText extends EditText {
	Context context;
	public SmiliesEditText(Context context) {
		super(context);
	}
    public SmiliesEditText(Context context, AttributeSet attrs) {

        super(context, attrs);

    }
    
    protected void onDraw(Canvas canvas){  
        super.onDraw(canvas);  
    }  
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec){  
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);  
    }
    public void setContext(Context c){
    	context=c;
    }
	public void insertEnter(){
		SpannableString ss = new SpannableString("</p><p>"+context.getString(R.string.media_spaces)+"\n");	
		Drawable d = getResources().getDrawable(R.drawable.huiche);
		d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		ImageSpan span=new ImageSpan(d, ImageSpan.ALIGN_BASELINE);
		
		// Spans indices 0 to 8: the seven characters of the tag pair and the two that follow.
		ss.setSpan(span, 0, 9,Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		// Taking the min and max keeps the range valid when the selection was made backward.
		int start=Math.min(getSelectionStart(), getSelectionEnd());//获取开始坐标 
		int end=Math.max(getSelectionStart(), getSelectionEnd());//获取结束坐标 
		if(start==end){
			getText().insert(start, ss);
		}else{
			getText().replace(start, end, ss);   
		}   
		// Example: start 5 and an inserted length of 12 put the cursor at 17.
		setSelection(start+ss.length());//设置光标位置
	}
	public void insertIcon(String title,Drawable draw){
		SpannableString ss = new SpannableString(title);	
		Drawable d = draw;
		
		d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		ImageSpan span=new ImageSpan(d, ImageSpan.ALIGN_BASELINE);
		// The span covers the whole title, so the drawable stands in for all of its characters.
		ss.setSpan(span, 0, title.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		int start=Math.min(getSelectionStart(), getSelectionEnd());//获取开始坐标 
		int end=Math.max(getSelectionStart(), getSelectionEnd());//获取结束坐标 
		if(start==end){
			getText().insert(start, ss);
		}else{
			getText().replace(start, end, ss);   
		}   
		setSelection(start+ss.length());//设置光标位置
	}
}
