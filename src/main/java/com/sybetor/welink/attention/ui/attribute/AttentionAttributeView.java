/*
 * A row view that shows one attribute as a title line and a content line. The constructor stores
 * the text, inflates the row layout into this view and then fills both TextViews. Every '#'
 * character is removed from the content before it is shown.
 */
package com.sybetor.welink.attention.ui.attribute;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sybetor.welink.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AttentionAttributeView extends RelativeLayout {
	private Context context;
	private String title;
	private String content;

	private TextView titleView;
	private TextView contentView;

	public AttentionAttributeView(Context context,String title,String content) {
		super(context);
		this.context = context;
		this.title = title;
		this.content = content;
		// Inflating must come before initViews, because findViewById there can only find children
		// that this call has attached; in the other order both lookups return null.
		View.inflate(context, R.layout.attention_attribute, this);
		initViews();
	}

	private void initViews(){
		titleView = (TextView) findViewById(R.id.tv_attention_attribute_title);
		contentView = (TextView) findViewById(R.id.tv_attention_attribute_content);

		titleView.setText(title);
		
		// Both branches show the content with no '#': replace on text without '#' returns the same
		// text, and "a#b#c" becomes "abc". A null content makes the matcher throw before either
		// branch runs.
		boolean isMuttiSelector = false;
		Matcher mat = Pattern.compile("#").matcher(content);
		if (mat.find()) {
			isMuttiSelector =true;

		}else {
			isMuttiSelector =false;
		}
		if(isMuttiSelector){
			String plainContent = content.replace("#", "");
			contentView.setText(plainContent);
		}else {
			contentView.setText(content);
		}

	} 

}
