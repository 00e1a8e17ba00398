/*
 * Finds mention segments that run from a start character to an end character. extractNames scans
 * raw text, records each segment's target in the static names list and strips any "^a" marker with
 * its value from the text. highlightMentions then rescans the displayed text and attaches a
 * clickable MentionSpan to each segment containing "@", taking names in order. The two calls share
 * names and must run in that order on matching text. The static context saved by highlightMentions
 * is what every span uses when clicked or drawn.
 */
package com.sybetor.welink.share.platform;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.sybetor.welink.R;
import com.sybetor.welink.setting.ui.activity.PersonalActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextHighlighter {
	
	private static List<String> names=new ArrayList<String>();
	/**
	 * Only start[0] and end[0] are searched for; end.length sets how far past the end character
	 * the scan resumes. Each call clears the shared names list first.
	 */
	public static String extractNames(String text,char[] start,char[] end){
		names.clear();
		int pos=0;
		while(pos<text.length()){
			
			int startindex=text.indexOf(start[0] , pos);
			if(startindex==-1){
				pos=text.length();
				break;
				}
			
			int endindex=text.indexOf(end[0], startindex+1);
			if(endindex!=-1){
				pos=endindex+end.length;
			}else{
				pos=text.length();
			}
			String string=text.substring(startindex, pos-1);
			
			Pattern p=Pattern.compile("\\^a");
			Matcher m=p.matcher(string);
			System.out.println("QQQQQQ   "+string);
			// Example with start '@' and end ' ': "hi @bob^aid1 x" gives the segment "@bob^aid1"
			// and records "id1". It returns "hi @bob x", and pos moves from 13 back to 8, where no
			// further '@' is found.
			if(m.find()){
				String[] cc=string.split("\\^a");
				names.add(cc[1]);
				// The "^a" marker and the name after it are removed from the text, and pos moves
				// back by the marker and name length so the scan stays aligned with the shortened text.
				text=text.replaceFirst("\\^a"+Pattern.quote(cc[1]), "");
				pos-=cc[1].length()+2;
			}else{
				// Segments without the marker are recorded whole, start character included.
				names.add(string);
			}
		}
			
				return text;
	}
	
	private static Context context;
	public static void highlightMentions(Context ctx, TextView textView,char[] start,char[] end) {
		context=ctx;

		// The cast requires the TextView to hold Spannable text, for example text set with a
		// spannable buffer type.
		Spannable s = (Spannable)textView.getText();
		String text=textView.getText().toString();
		int pos = 0;
		int index=0;//记录用户信息list中对应的索引
		while (pos < text.length()) {
			int startindex=text.indexOf(start[0] , pos);
			if(startindex==-1){
				pos=text.length();
				}else{
					int endindex=text.indexOf(end[0], startindex+1);
					if(endindex!=-1){
						pos=endindex+end.length;
					}else{
						pos=text.length();
					}

					String string=text.substring(startindex, pos);

					Pattern p=Pattern.compile("@");
					Matcher m=p.matcher(string);
					// Each "@" segment takes the next recorded name, so the text must contain no
					// more such segments than extractNames recorded. In the example above, "@bob "
					// gets the span for "id1".
					if(m.find()){
						System.out.println("list  "+names.get(index));

						s.setSpan(new MentionSpan(names.get(index)),startindex,pos, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						
						index++;
					}
				}				
		}

	}
	
	public static class MentionSpan extends ClickableSpan {
	    String userId;
	    public MentionSpan(String userId) {
	        this.userId = userId;
	    }

	    @Override
	    public void onClick(View widget) {
	    	// Uses the context from the most recent highlightMentions call and passes the stored
	    	// value as the "name" extra.
	    	Intent intent=new Intent(context,PersonalActivity.class);
	    	intent.putExtra("name", userId);
	    	context.startActivity(intent);
	    }

	    @Override
	    public void updateDrawState(TextPaint ds) {
	        ds.setColor(context.getResources().getColor(R.color.cor2));
	        ds.setUnderlineText(false);
	    }
	}  

}
