/*
 * Fills a grid of face icons from a list of asset file names. Each new cell inflates the
 * face_image layout once, keeps its image and text views in a ViewHolder stored as the view's tag,
 * and reuses them when the cell is recycled. Every getView call then decodes the PNG for that
 * position from the face/png/ assets folder and labels it with the name up to its first dot. The
 * name list is held by reference, and the context is read on every getView call.
 */
package com.sybetor.welink.general.face.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sybetor.welink.R;

import java.io.IOException;
import java.util.List;

public class FaceGridAdapter extends BaseAdapter {
	private static final String TAG = "FaceGVAdapter";
	private List<String> faceNames;
	private Context context; 
	/**
	 * Caches the two child views of one inflated cell so a recycled cell skips findViewById.
	 */
	class ViewHolder{
		ImageView image;
		TextView text;
	}
	public FaceGridAdapter(List<String> faceNames, Context context) {
		this.faceNames = faceNames;
		this.context = context;
	}
	
	/**
	 * Clears the held context; getView uses it for inflating and opening assets, so cells must not
	 * be built after this call.
	 */
	public void releaseContext() {
		context = null;
	}

	public int getCount() {
		return faceNames.size();
	}
	
	public Object getItem(int position) {
		return faceNames.get(position);
	}
	
	public long getItemId(int position) {
		return position;
	}
	
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if(convertView==null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.face_image, null);
			holder.image = (ImageView) convertView.findViewById(R.id.face_img);
			holder.text = (TextView) convertView.findViewById(R.id.face_text);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		String name = faceNames.get(position);
		try {
			Bitmap bitmap = BitmapFactory.decodeStream(context.getAssets().open("face/png/"+name));
			
			holder.image.setImageBitmap(bitmap);
		} catch (IOException e) {
			e.printStackTrace();
		}
		// The label is the text before the first dot, e.g. "smile.png" gives "smile"; a name with
		// no dot makes indexOf return -1 and substring throw.
		holder.text.setText(name.substring(0, name.indexOf(".")));
		
		return convertView;
	}
}
