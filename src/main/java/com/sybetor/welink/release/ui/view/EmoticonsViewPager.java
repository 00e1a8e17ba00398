/*
 * A ViewPager that pages through the emoticon images in the face/png assets as grids of seven
 * columns by three rows, with a row of dots marking the current page. The asset list is read once
 * in the constructor. The pages and dots are built once, by the first call to setInputAndDots,
 * setDots or setInput, so the dots container must be supplied in or before that first call. Each
 * page holds up to twenty faces followed by the delete image in the next cell.
 */
package com.sybetor.welink.release.ui.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sybetor.welink.R;
import com.sybetor.welink.general.face.adapter.FaceGridAdapter;
import com.sybetor.welink.general.face.adapter.FaceVPAdapter;

import java.util.ArrayList;
import java.util.List;

public class EmoticonsViewPager extends ViewPager {

	private ArrayList<String> faceFiles;
	private List<View> views = new ArrayList<View>();

	private int columns = 7;
	private int rows = 3;
	
	private Context context;
	private boolean faceFilesLoaded = false;
	private boolean dotsInitialized = false;
	
	private LinearLayout dots;
	EmoticonsEditText input;

	public EmoticonsViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		
		loadFaceFiles();
	}
	
	public EmoticonsViewPager(Context context) {
		super(context);
		this.context = context;
		
		loadFaceFiles();
	}
	
	public void setInputAndDots(EmoticonsEditText input, LinearLayout dots){
		this.input = input;
		this.dots = dots;
		
		initPagers();
	}
	
	private void loadFaceFiles() {
		if(!faceFilesLoaded){
			try {
				faceFiles = new ArrayList<String>();
				String[] files = context.getAssets().list("face/png");
				for (int i = 0; i < files.length; i++) {
					faceFiles.add(files[i]);
				}
				// del.png is removed from the list because createPage appends it to the end of
				// every page.
				faceFiles.remove("del.png");
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// If listing fails, faceFiles stays an empty list and the flag is still set, so
			// loading is not retried.
			faceFilesLoaded = true;
		}
	}
	
	private void initPagers() {
		if(!dotsInitialized){
			// Each page gets a matching dot, 16 pixels square, whose id is the page index.
			// Afterwards the first dot is selected to match the first page.
			for (int i = 0; i < getPagerCount(); i++) {
				views.add(createPage(i));
				LayoutParams l = new LayoutParams();
				l.height = 16;
				l.width = 16;
				dots.addView(createDot(i), l);
			}
			setAdapter(new FaceVPAdapter(views));
			dots.getChildAt(0).setSelected(true);
			setOnPageChangeListener(new DotPageListener());
			
			dotsInitialized = true;
		}
	}

	private int getPagerCount() {
		int count = faceFiles.size();
		// Ceiling division by the twenty faces per page: 45 files give 2 full pages plus a partial
		// one, so 3 pages.
		return count % (columns * rows - 1) == 0 ? count / (columns * rows - 1)
				: count / (columns * rows - 1) + 1;
	}

	private View createPage(int index) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.face_gridview, null);

		GridView gv = (GridView) view.findViewById(R.id.chart_face_gv);
		List<String> subList = new ArrayList<String>();
		// Takes faces from index*20 up to the smaller of (index+1)*20 and the list size. With 45
		// files, page 2 gets entries 40 to 45: five faces plus del.png.
		subList.addAll(faceFiles.subList((columns * rows - 1) * (index),
				(columns * rows - 1) * (index + 1) > faceFiles.size() ? faceFiles
						.size() : (columns * rows - 1) * (index + 1)));
		subList.add("del.png");
		FaceGridAdapter gridAdapter = new FaceGridAdapter(subList, context);
		gv.setAdapter(gridAdapter);
		gv.setNumColumns(columns);
		gv.setOnItemClickListener(new EmoticonItemClickListener(EmoticonsViewPager.this));
		gv.setOnItemLongClickListener(new EmoticonItemLongClickListener(EmoticonsViewPager.this));
		return gv;
	}

	private ImageView createDot(int index) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View dot = inflater.inflate(R.layout.dot_image, null);
		ImageView iv = (ImageView) dot.findViewById(R.id.face_dot);
		iv.setId(index);
		return iv;
	}
	
	public void setDots(LinearLayout dots) {
		this.dots = dots;
		
		initPagers();
	}

	public void setInput(EmoticonsEditText input) {
		this.input = input;

		initPagers();
	}

	class DotPageListener implements OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			// Clears every dot and then selects the one at the new page index, which relies on the
			// dots being added in page order.
			for (int i = 0; i < dots.getChildCount(); i++) {
				dots.getChildAt(i).setSelected(false);
			}
			dots.getChildAt(position).setSelected(true);
		}
	}
}
