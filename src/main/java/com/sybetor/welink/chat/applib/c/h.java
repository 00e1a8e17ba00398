package com.sybetor.welink.chat.applib.c;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.style.ImageSpan;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The emoji table. Each emoji has a field named after its picture (ee_1 ... ee_35, the drawable of
 * the same name), holding the text code that stands for it in a message. The expression grid and
 * MessageSender.appendEmoji read the fields by reflection; getSmiledText turns codes in a text
 * into pictures.
 */
public class h {
	/**
	 * This must equal the number of ee_ fields. The static block and getExpressionNames both walk
	 * 1..COUNT, so a field beyond COUNT is never used.
	 */
	public static final int COUNT = 35;

	public static final String ee_1 = "[e01]";
	public static final String ee_2 = "[e02]";
	public static final String ee_3 = "[e03]";
	public static final String ee_4 = "[e04]";
	public static final String ee_5 = "[e05]";
	public static final String ee_6 = "[e06]";
	public static final String ee_7 = "[e07]";
	public static final String ee_8 = "[e08]";
	public static final String ee_9 = "[e09]";
	public static final String ee_10 = "[e10]";
	public static final String ee_11 = "[e11]";
	public static final String ee_12 = "[e12]";
	public static final String ee_13 = "[e13]";
	public static final String ee_14 = "[e14]";
	public static final String ee_15 = "[e15]";
	public static final String ee_16 = "[e16]";
	public static final String ee_17 = "[e17]";
	public static final String ee_18 = "[e18]";
	public static final String ee_19 = "[e19]";
	public static final String ee_20 = "[e20]";
	public static final String ee_21 = "[e21]";
	public static final String ee_22 = "[e22]";
	public static final String ee_23 = "[e23]";
	public static final String ee_24 = "[e24]";
	public static final String ee_25 = "[e25]";
	public static final String ee_26 = "[e26]";
	public static final String ee_27 = "[e27]";
	public static final String ee_28 = "[e28]";
	public static final String ee_29 = "[e29]";
	public static final String ee_30 = "[e30]";
	public static final String ee_31 = "[e31]";
	public static final String ee_32 = "[e32]";
	public static final String ee_33 = "[e33]";
	public static final String ee_34 = "[e34]";
	public static final String ee_35 = "[e35]";

	private static final Spannable.Factory spannableFactory = Spannable.Factory.getInstance();

	/** Code to drawable name, e.g. "[e01]" to "ee_1". */
	private static final Map<String, String> emoticons = new HashMap<String, String>();

	static {
		// This builds the code-to-name map by reflection. Adding an emoji needs a new ee_ field, a
		// drawable of the same name and a raised COUNT. An index with no field is skipped without
		// notice.
		for (int i = 1; i <= COUNT; i++) {
			String name = "ee_" + i;
			try {
				emoticons.put((String) h.class.getField(name).get(null), name);
			} catch (Exception e) {
				// every ee_ field is declared above
			}
		}
	}

	/** The drawable names of all emoji, in grid order. */
	public static List<String> getExpressionNames() {
		List<String> names = new ArrayList<String>();
		// The names come out in numeric order (ee_1, ee_2, ...), not in the order of the HashMap.
		for (int i = 1; i <= COUNT; i++)
			names.add("ee_" + i);
		return names;
	}

	/**
	 * Replaces every emoji code in the text with its picture. Returns true when something was
	 * replaced. Codes whose drawable is missing stay as text.
	 */
	public static boolean addSmiles(Context context, Spannable spannable) {
		boolean hasChanges = false;
		// The HashMap gives no fixed order. That works because every code is a separate bracketed
		// token, so no code contains another one.
		for (Map.Entry<String, String> entry : emoticons.entrySet()) {
			// The drawable is looked up by name at run time. A resId of 0 means there is no
			// drawable of that name.
			int resId = context.getResources().getIdentifier(entry.getValue(), "drawable",
					context.getPackageName());
			if (resId == 0)
				continue;
			// Pattern.quote is needed because the brackets in the codes are regex metacharacters.
			Matcher matcher = Pattern.compile(Pattern.quote(entry.getKey())).matcher(spannable);
			while (matcher.find()) {
				boolean set = true;
				// Image spans lying wholly inside the match, such as those left by an earlier call
				// on the same spannable, are replaced. A span reaching past the match leaves this
				// code as text, so spans never overlap.
				for (ImageSpan span : spannable.getSpans(matcher.start(), matcher.end(), ImageSpan.class)) {
					if (spannable.getSpanStart(span) >= matcher.start()
							&& spannable.getSpanEnd(span) <= matcher.end()) {
						spannable.removeSpan(span);
					} else {
						set = false;
						break;
					}
				}
				if (set) {
					hasChanges = true;
					Drawable d = context.getResources().getDrawable(resId);
					// The icon is 20 dp. For example, a density of 2.0 gives a 40 px square.
					int size = (int) (20 * context.getResources().getDisplayMetrics().density);
					d.setBounds(0, 0, size, size);
					spannable.setSpan(new ImageSpan(d, ImageSpan.ALIGN_BOTTOM), matcher.start(),
							matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}
		}
		return hasChanges;
	}

	public static Spannable getSmiledText(Context context, CharSequence text) {
		// Null text gives an empty spannable.
		Spannable spannable = spannableFactory.newSpannable(text == null ? "" : text);
		addSmiles(context, spannable);
		return spannable;
	}

	public static boolean containsKey(String key) {
		return emoticons.containsKey(key);
	}

	public static boolean isSmileKey(String key) {
		return containsKey(key);
	}
}
