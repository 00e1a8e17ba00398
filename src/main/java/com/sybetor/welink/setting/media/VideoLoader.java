/*
 * Scans the device's external video store through MediaStore and groups the results into
 * VideoBucket folders keyed by bucket id, attaching each video's thumbnail path when one exists. A
 * single lazily created instance holds the ContentResolver, the bucket map and a thumbnail cache;
 * init must be called with a context before the first getVideoBuckets, or the query hits a null
 * resolver. loadVideos first fills the thumbnail cache from the thumbnails table, then walks the
 * videos ordered by file path descending, so each bucket's list follows that order.
 */
package com.sybetor.welink.setting.media;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.provider.MediaStore.Video;
import android.provider.MediaStore.Video.VideoColumns;

import com.sybetor.welink.setting.dodate.ImageItem;
import com.sybetor.welink.setting.dodate.VideoBucket;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map.Entry;

/**
 * 本地视频文件读取类
 */
public class VideoLoader {
    // 单例模式
    private static VideoLoader instance;
    /**
     * Set only by the first init call; later contexts are ignored.
     */
    private Context context;
    private ContentResolver resolver;
    /**
     * Becomes true after the first full scan, letting getVideoBuckets return cached buckets
     * without rescanning.
     */
    private boolean isLoaded = false;
    /**
     * Maps a video id, as a string, to its thumbnail file path; it is never cleared, so entries
     * from earlier scans remain unless the same id overwrites them.
     */
    private HashMap<String, String> thumbnailPaths = new HashMap<String, String>();
    /**
     * Duration column of the most recently read row, which keeps its value after the scan ends.
     */
    private String lastDuration = null ;

    /**
     * Creates the instance on the first call and returns the same one afterwards.
     */
    public static VideoLoader getInstance() {
        if (instance == null) {
            instance = new VideoLoader();
        }
        return instance;
    }

    public void init(Context context) {
        if (this.context == null) {
            this.context = context;
            resolver = context.getContentResolver();
        }
    }

    // 文件夹的信息
    private HashMap<String, VideoBucket> buckets = new HashMap<String, VideoBucket>();

    /**
     * 得到视频文件夹
     *
     * @param refresh
     * @return
     */
    public List<VideoBucket> getVideoBuckets(boolean refresh) {
        // Rescans when asked or when nothing has been loaded yet; otherwise the cached buckets are
        // reused.
        if (refresh || (!refresh && !isLoaded))
            loadVideos();

        // Copies the bucket values into a new list in HashMap iteration order, which follows
        // neither names nor counts.
        List<VideoBucket> tmpList = new ArrayList<>();
        Iterator<Entry<String, VideoBucket>> itr = buckets.entrySet().iterator();

        while (itr.hasNext()) {
            Entry<String, VideoBucket> entry = itr.next();
            tmpList.add(entry.getValue());
        }
        return tmpList;
    }

    /**
     * 扫描视频文件
     */
    public void loadVideos() {
        // 清理
        buckets.clear();
        // Thumbnails are cached before the rows are read, since each row looks up its thumbnail by
        // video id.
        loadThumbnails(); // 加载所有缩略图
        String columns[] = new String[]{BaseColumns._ID, VideoColumns.BUCKET_ID, VideoColumns.DATA,
                VideoColumns.DISPLAY_NAME, VideoColumns.TITLE, VideoColumns.SIZE
                , VideoColumns.BUCKET_DISPLAY_NAME ,VideoColumns.DURATION
        };
        // 得到一个游标
        Cursor cur = resolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, columns, null,
                null, VideoColumns.DATA + " desc");
        // A null cursor from the query would throw here.
        if (cur.moveToFirst()) {
            // 获取指定列的索引
            int pic_idx = cur.getColumnIndexOrThrow(BaseColumns._ID);
            int picPath_idx = cur.getColumnIndexOrThrow(VideoColumns.DATA);
            int picName_idx = cur.getColumnIndexOrThrow(VideoColumns.DISPLAY_NAME);
            int picSize_idx = cur.getColumnIndexOrThrow(VideoColumns.SIZE);
            int video_length = cur.getColumnIndexOrThrow(VideoColumns.DURATION); //时长
            int pic_title = cur.getColumnIndexOrThrow(VideoColumns.TITLE); //标题
            int bucketDisplayName_idx = cur.getColumnIndexOrThrow(VideoColumns.BUCKET_DISPLAY_NAME);
            int bucketId_idx = cur.getColumnIndexOrThrow(VideoColumns.BUCKET_ID);
            int count = cur.getCount();
            do {
                String id = cur.getString(pic_idx);
                String name = cur.getString(picName_idx);
                String path = cur.getString(picPath_idx);
                String vtitle = cur.getString(pic_title);
                String size = cur.getString(picSize_idx);
                lastDuration = cur.getString(video_length) ;

                // 得到文件夹的名称
                String bucketName = cur.getString(bucketDisplayName_idx);
                // 得到文件夹的id
                String bucketId = cur.getString(bucketId_idx);
                // The first video of a folder creates its bucket with an empty list; later ones
                // are appended and counted, so after a scan count equals the size of videoList.
                VideoBucket bucket = buckets.get(bucketId);
                if (bucket == null) {
                    bucket = new VideoBucket();
                    buckets.put(bucketId, bucket);
                    bucket.videoList = new ArrayList<>();
                    bucket.bucketName = bucketName;
                }
                bucket.count++;
                ImageItem imageItem = new ImageItem();
                imageItem.imageId = id;
                imageItem.imagePath = path;
                imageItem.title = vtitle ;
                // A null duration leaves the item's length at ImageItem's initial value.
                if (lastDuration != null) {
                    imageItem.length = lastDuration;
                }
                // Null when no thumbnail row exists for this video.
                imageItem.thumbnailPath = thumbnailPaths.get(id);
                bucket.videoList.add(imageItem);

            } while (cur.moveToNext());
        }
        cur.close();
        buckets.entrySet().iterator();
        isLoaded = true;
    }

    /**
     * 获得缩略图
     */
    private void loadThumbnails() {
        String[] projection = {Video.Thumbnails._ID, Video.Thumbnails.VIDEO_ID,
                Video.Thumbnails.DATA};
        // Closed right after caching; a null cursor would throw inside cacheThumbnails.
        Cursor cursor = resolver.query(
                Video.Thumbnails.EXTERNAL_CONTENT_URI, projection,
                null, null, Video.Thumbnails.DATA + " desc");

        cacheThumbnails(cursor);
        cursor.close();
    }

    /**
     * 查询并缓冲缩略图
     *
     * @param cursor
     */
    private void cacheThumbnails(Cursor cursor) {
        if (cursor.moveToFirst()) {
            // 获取列的索引
            int id_idx = cursor.getColumnIndex(Video.Thumbnails._ID);
            int pid_idx = cursor.getColumnIndex(Video.Thumbnails.VIDEO_ID);
            int path_idx = cursor.getColumnIndex(Video.Thumbnails.DATA);
            do {
                int id = cursor.getInt(id_idx);
                int pid = cursor.getInt(pid_idx);
                String path = cursor.getString(path_idx);
                // Keyed by VIDEO_ID, not by the thumbnail's own id; if a video has several
                // thumbnails the last row wins, which under the descending path order is the one
                // with the smallest path.
                thumbnailPaths.put("" + pid, path);
            } while (cursor.moveToNext());
        }
    }
}
