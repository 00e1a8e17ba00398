/*
 * Singleton that lists external MediaStore images whose files exist and are non-empty, grouping
 * them by bucket ID into ImageBucket objects while also collecting one flat list, and attaching
 * each image's thumbnail path. attachContext must run first to set the resolver. Each getImages
 * call resets the result object and maps, then queryImages fills them: queryThumbnails and
 * readThumbnails build an image-ID-to-path map before the main cursor is read, so the lookup finds
 * those paths. Two static helpers read an EXIF rotation and rotate a Bitmap by a stored
 * orientation value.
 */
package com.sybetor.welink.setting.media;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.provider.MediaStore;

import com.sybetor.welink.setting.dodate.Image;
import com.sybetor.welink.setting.dodate.ImageBucket;
import com.sybetor.welink.setting.dodate.ImageItem;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImageScanner {
	private ContentResolver resolver;
	private Context context;
	private static ImageScanner instance;
	/**
	 * Maps image ID, as a string, to the thumbnail file path, filled by readThumbnails.
	 */
	private HashMap<String,String> thumbnailPaths;
	private List<HashMap<String,String>>tempList;
	private HashMap<String,ImageBucket> buckets;
	/**
	 * Result being built; queryImages appends to image.imageItems, so getImages must create it
	 * before querying.
	 */
	private Image image;
	boolean loaded=false;
	/**
	 * Private so instances come only from getInstance.
	 */
	private ImageScanner(){
		
	}
	
	public static ImageScanner getInstance(){
		if(instance==null){
			instance=new ImageScanner();
		}
		return instance;
	}
	
	/**
	 * Only the first context is kept; later calls do not replace the resolver.
	 */
	public void attachContext(Context context){
		if(this.context==null){
			this.context=context;
			resolver=context.getContentResolver();
		}
	}
	
	public Image getImages(boolean force){
		image=new Image();
		image.imageItems=new ArrayList<ImageItem>();
		buckets=new HashMap<String, ImageBucket>();
		thumbnailPaths=new HashMap<String, String>();
		tempList=new ArrayList<HashMap<String,String>>();
		
		// Since buckets were recreated just above, a call that skips queryImages would return no
		// buckets or items; with loaded left false in this class, queryImages runs on each call.
		if (force || (!force && !loaded)) {
			queryImages();
		}
		
		List<ImageBucket>bucketItems=new ArrayList<ImageBucket>();
		for(Map.Entry<String,ImageBucket> item:buckets.entrySet()){
			bucketItems.add(item.getValue());
		}
		if(image.buckets==null){
			image.buckets=new ArrayList<ImageBucket>();
		}
		// Bucket order follows HashMap iteration.
		image.buckets=bucketItems;
		return image;
	}
	
	private void queryImages(){
		// Must run before the image query so thumbnailPaths is filled when items look up their
		// thumbnails.
		queryThumbnails();
		Cursor cursor=resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				null, null, null, MediaStore.Images.Media.DATA+" desc");
		while(cursor.moveToNext()){
			
		}
		if(cursor.moveToFirst()){
			int idIndex=cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
			int dataIndex=cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			int sizeIndex=cursor.getColumnIndexOrThrow(MediaStore.Images.Media.SIZE);
			int bucketDisplayNameIndex=cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
			int bucketIdIndex=cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_ID);
			int orientationIndex=cursor.getColumnIndexOrThrow(MediaStore.Images.Media.ORIENTATION);
			int columnCount=cursor.getCount();
			do{
				String id=cursor.getString(idIndex);
				String path=cursor.getString(dataIndex);
				String sizes=cursor.getString(sizeIndex);
				String bucketName=cursor.getString(bucketDisplayNameIndex);
				String bucketId=cursor.getString(bucketIdIndex);
				String orientation=cursor.getString(orientationIndex);
				File file=new File(path);
				// Rows whose file is missing or zero-length are dropped entirely and do not count
				// toward any bucket.
				if(file.length()>0&&file.exists()){
					// Buckets are keyed by bucket ID, and the display name is taken from the first
					// kept row of each bucket.
					ImageBucket bucket=buckets.get(bucketId);
					
					if(bucket==null){
						bucket=new ImageBucket();
						buckets.put(bucketId, bucket);
						bucket.imageList=new ArrayList<ImageItem>();
						bucket.bucketName=bucketName;
					}
					bucket.count++;

					ImageItem imageItem=new ImageItem();
					imageItem.imageId=id;
					imageItem.imagePath=path;
					imageItem.orientation=orientation;
					// SIZE is parsed as int; a null size gives 0 and a non-numeric size throws
					// NumberFormatException.
					imageItem.size=sizes==null?0:Integer.parseInt(sizes);
					// Null when the thumbnail table has no row for this image ID.
					imageItem.thumbnailPath=thumbnailPaths.get(id);
					
					bucket.imageList.add(imageItem);
					// The same ImageItem object is shared by its bucket list and the flat list.
					image.imageItems.add(imageItem);
				}
				
			}while(cursor.moveToNext());
		}
		if(cursor!=null){
			cursor.close();
		}
	}
	
	/**
	 * Only ID, IMAGE_ID and DATA are requested, since these are all that readThumbnails reads.
	 */
	private void queryThumbnails(){
		final String[]cols={MediaStore.Images.Thumbnails._ID, 
				MediaStore.Images.Thumbnails.IMAGE_ID,
				MediaStore.Images.Thumbnails.DATA};
		Cursor cursor=resolver.query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, cols, null, null, null);
		readThumbnails(cursor);
		if(cursor!=null){
			cursor.close();
		}
	}
	
	private void readThumbnails(Cursor cursor){
		
		if(cursor.moveToFirst()){
			//获取小图的id和路径和imageId
			int idIndex=cursor.getColumnIndex(MediaStore.Images.Thumbnails._ID);
			int imageIdIndex=cursor.getColumnIndex(MediaStore.Images.Thumbnails.IMAGE_ID);
			int dataIndex=cursor.getColumnIndex(MediaStore.Images.Thumbnails.DATA);
			do{
				int thumbId=cursor.getInt(idIndex);
				int imageId=cursor.getInt(imageIdIndex);
				String path=cursor.getString(dataIndex);
				// The integer image ID is turned into a string, e.g. 42 becomes "42", to match the
				// string _ID looked up later; if several thumbnails share an image ID, the last
				// row read wins.
				thumbnailPaths.put(imageId+"", path);
			}while(cursor.moveToNext());
		}
		if(cursor!=null){
			cursor.close();
		}
	}
	
	/**
	 * Maps the EXIF rotate-90, rotate-180 and rotate-270 tags to degrees; any other value, a
	 * missing tag (default -1), or an IOException gives 0.
	 */
	public static int getExifRotation(String imgPath){  
        try {  
            ExifInterface exif = new ExifInterface(imgPath);  
            // 读取图片中相机方向信息  
            int ori = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,  
                    -1);  
            int degree = 0;  
            switch (ori) {  
            case ExifInterface.ORIENTATION_ROTATE_90:  
                degree = 90;  
                break;  
            case ExifInterface.ORIENTATION_ROTATE_180:  
                degree = 180;  
                break;  
            case ExifInterface.ORIENTATION_ROTATE_270:  
                degree = 270;  
                break;  
            }  
            return degree;  
        } catch (IOException e) {  
            e.printStackTrace();  
        }  
        return 0;  
    }  
    
    /** 
     * 旋转Bitmap 
     */  
    public static Bitmap rotateBitmap(String orientation, Bitmap bitmap) {  
        // The orientation string holds degrees, e.g. "90"; null or empty means 0, and a
        // non-numeric value makes parseInt throw NumberFormatException.
        int or = 0;  
  
        if (orientation != null && !"".equals(orientation)) {  
            or = Integer.parseInt(orientation);  
        }  
  
        // With no rotation the same bitmap object is returned.
        if (or != 0) {  
            Matrix m = new Matrix();  
  
            int width = bitmap.getWidth();  
            int height = bitmap.getHeight();  
  
            m.setRotate(or);  
            // Returns a new filtered bitmap, with width and height swapped for 90 or 270; the
            // input is not recycled.
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, m, true);  
        }  
        return bitmap;  
    } 
}
