package com.sybetor.welink.scratch;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sybetor.welink.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RenderScratch {
	Activity a;

	void set(View root, int id, String t) {
		((TextView) root.findViewById(id)).setText(t);
	}

	void png(View v, int w, int h, String name) throws Exception {
		v.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
				h > 0 ? View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY) : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		int hh = v.getMeasuredHeight();
		v.layout(0, 0, w, hh);
		Bitmap b = Bitmap.createBitmap(w, Math.max(hh, 1), Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(b);
		c.drawColor(Color.LTGRAY);
		v.draw(c);
		try (FileOutputStream out = new FileOutputStream(new File("target/r_" + name + ".png"))) {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	View inf(int res) {
		return View.inflate(a, res, null);
	}

	@Test
	public void render() throws Exception {
		a = Robolectric.buildActivity(Activity.class).setup().get();
		String only = System.getProperty("only", "");
		for (String name : only.split(",")) {
			int res = a.getResources().getIdentifier(name, "layout", a.getPackageName());
			View v = inf(res);
			fill(v);
			png(v, 480, 0, name);
		}
	}

	void fill(View v) {
		if (v instanceof TextView && ((TextView) v).getText().length() == 0 && v.getId() != View.NO_ID) {
			((TextView) v).setText(v.getResources().getResourceEntryName(v.getId()).replace('_', ' ') + " 文字");
		}
		if (v instanceof ListView) {
			((ListView) v).setAdapter(new ArrayAdapter<>(a, R.layout.item_other_popup, R.id.item_other_popup_tv, Arrays.asList("举报", "从手机选择")));
		}
		if (v instanceof ViewGroup && !(v instanceof android.widget.AdapterView))
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				fill(((ViewGroup) v).getChildAt(i));
	}
}
