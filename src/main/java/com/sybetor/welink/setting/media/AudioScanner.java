/*
 * Singleton that reads audio entries from the external MediaStore and groups them by album ID into
 * AudioBucket objects, each holding ImageItem entries with ID, path, title and a formatted length.
 * attachContext must be called first so the ContentResolver exists. getAudios then runs
 * queryAudios on the first call or when force is true, and otherwise reuses the buckets from the
 * previous scan. The bucket map lives on the single instance, but each call returns a fresh list
 * of its values.
 */
package com.sybetor.welink.setting.media;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.sybetor.welink.setting.dodate.AudioBucket;
import com.sybetor.welink.setting.dodate.ImageItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AudioScanner {
	private Context context;
	private ContentResolver resolver;
	private static AudioScanner instance;
	/**
	 * Buckets persist across calls and are rebuilt on each rescan.
	 */
	HashMap<String, AudioBucket>buckets=new HashMap<String, AudioBucket>();
	AudioBucket lastBucket;
	/**
	 * Set true only after a full scan completes; getAudios uses it to skip rescanning.
	 */
	boolean loaded=false;
	
	public static AudioScanner getInstance(){
		if(instance==null){
			instance=new AudioScanner();
		}
		return instance;
	}
	
	/**
	 * Only the first context is kept; later calls are ignored, so the resolver stays bound to that
	 * first context.
	 */
	public void attachContext(Context context){
		if(this.context==null){
			this.context=context;
			resolver=context.getContentResolver();
		}
	}
	
	public List<AudioBucket> getAudios(boolean force){
		// Equivalent to force || !loaded.
		if(force||(!force&&!loaded)){
			queryAudios();
		}
		// The list order follows HashMap iteration, not the cursor's sort order.
		List<AudioBucket>bucketList=new ArrayList<AudioBucket>();
		for(Map.Entry<String, AudioBucket> item:buckets.entrySet()){
			bucketList.add(item.getValue());
		}
		return bucketList;
	}
	
	void queryAudios(){
		// Cleared first so a forced rescan does not add counts and items on top of the previous
		// scan.
		buckets.clear();
		// Rows are sorted by file path descending, so items within a bucket are in descending path
		// order.
		Cursor cursor=resolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, 
				null, MediaStore.Audio.Media.DATA+" desc");
		// An empty result skips straight to close, leaving no buckets while loaded still becomes
		// true.
		if(cursor.moveToFirst()){
			// getColumnIndexOrThrow throws IllegalArgumentException if a column is absent from the
			// result.
			int idIndex=cursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID);
			int dataIndex=cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA);
			int displayNameIndex=cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DISPLAY_NAME);
			int titleIndex=cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE);
			int durationIndex=cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION);
			int composerIndex=cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.COMPOSER);
			int albumIndex=cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM);
			int albumIdIndex=cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM_ID);
			do{
				String id=cursor.getString(idIndex);
				String displayName=cursor.getString(displayNameIndex);
				String path=cursor.getString(dataIndex);
				String title=cursor.getString(titleIndex);
				String duration=cursor.getString(durationIndex);
				String composer=cursor.getString(composerIndex);
				String albumId=cursor.getString(albumIdIndex);
				String album=cursor.getString(albumIndex);
				
				// Grouping key is the album ID, and the bucket name comes from the first row seen
				// for that album.
				AudioBucket bucket=buckets.get(albumId);
				if(bucket==null){
					bucket = new AudioBucket();
					buckets.put(albumId,bucket);
					bucket.audioList = new ArrayList<ImageItem>();
					bucket.bucketName = album;
				}
				// Incremented once per row, so count matches audioList.size() after the scan.
				bucket.count++;
				
				ImageItem item=new ImageItem();
				item.imageId=id;
				item.imagePath=path;
				item.title=title;
				// The millisecond duration is shown as total minutes and seconds,
				// e.g. 185000 gives "03:05" and 3660000 gives "61:00".
				// A null duration stores "0", not "00:00".
				if(duration==null){
					item.length="0";
				}else{
					// A non-numeric duration string makes Long.valueOf throw
					// NumberFormatException.
					long ms=Long.valueOf(duration);
					item.length=String.format("%02d:%02d", ms/60000, (ms/1000)%60);
				}
				bucket.audioList.add(item);
				
			}while(cursor.moveToNext());
		}
		cursor.close();
	
		for(Map.Entry<String, AudioBucket> item:buckets.entrySet()){
			AudioBucket bucketValue= item.getValue();
			for (int i = 0; i < bucketValue.audioList.size(); i++) {
				ImageItem audioItem = bucketValue.audioList.get(i);
				
			}
		}
		loaded=true;
	}
	
}
