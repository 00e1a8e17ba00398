/*
 * Lists the videos of one folder. initData reads the list from the intent extra "videoList" and
 * the title from "fileName", then builds the adapter. Each row shows a cached thumbnail, the
 * item's length and its title; row taps go to VideoPickClickListener, while the return icon closes
 * the screen.
 */
package com.sybetor.welink.setting.ui.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sybetor.welink.R;
import com.sybetor.welink.release.domain.DbColumn;
import com.sybetor.welink.release.ui.activity.BaseActivity;
import com.sybetor.welink.setting.dodate.ImageItem;

import java.util.List;

@DbColumn(index = R.layout.video_browse)
public class VideoBrowseActivity extends BaseActivity {

    @DbColumn(index = R.id.lv_video_browse)
    private ListView videoListView;
    @DbColumn(index = R.id.tv_video)
    private TextView titleText;
    List<ImageItem> videoList;
    @DbColumn(index = R.id.iv_return)
    private ImageView backButton;
    private VideoBrowseClickListener backListener;
    private BitmapCacheActivity bitmapCache;

    @Override
    protected void initData() {
        super.initData();
        backListener = new VideoBrowseClickListener();
        // The extra must be a serializable List of ImageItem; the adapter reads videoList for its
        // count and rows, so it must be set before setupList runs.
        videoList = (List<ImageItem>) getIntent().getSerializableExtra("videoList");
        setupList();
    }

    @Override
    protected void initListener() {
        super.initListener();
        backButton.setOnClickListener(backListener);
    }

    private void setupList(){
        String fileName = getIntent().getStringExtra("fileName");
        titleText.setText(fileName);
        VideoBrowseAdapter videoAdapter = new VideoBrowseAdapter();
        videoListView.setAdapter(videoAdapter);
        videoListView.setOnItemClickListener(new VideoPickClickListener(this));
    }

    class VideoBrowseAdapter extends BaseAdapter {

        public VideoBrowseAdapter(){
            // The adapter's constructor creates the activity's shared thumbnail cache, so
            // bitmapCache exists once the adapter is built.
            bitmapCache = new BitmapCacheActivity();
        }

        @Override
        public int getCount() {

            return videoList.size();
        }

        @Override
        public Object getItem(int position) {

            return videoList.get(position);
        }

        @Override
        public long getItemId(int position) {

            // Every row reports id 0; rows are addressed by position only.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            VideoItemViewHolder holder = null;
            // Row views are recycled: a new one is inflated and its child views stored in a holder
            // set as its tag, while a reused one gets its holder back from the tag.
            if (convertView == null) {
                holder = new VideoItemViewHolder();
                convertView = View.inflate(getApplicationContext(), R.layout.lv_file_browse_item, null);
                holder.thumbnailView = (ImageView) convertView.findViewById(R.id.iv_image_item);
                holder.fileNameView = (TextView) convertView.findViewById(R.id.tv_fileName);
                holder.numberView = (TextView) convertView.findViewById(R.id.tv_number);
                holder.imageView = (ImageView) convertView.findViewById(R.id.iv_image);
                holder.iconView=(ImageView) convertView.findViewById(R.id.iv);
                convertView.setTag(holder);
            } else {
                holder = (VideoItemViewHolder) convertView.getTag();
            }

            ImageItem item=videoList.get(position);
            if(videoList!=null&&videoList.size()>0){
                holder.imageView.setVisibility(View.GONE);
                String thumbnailPath = videoList.get(position).thumbnailPath;
                String imagePath = videoList.get(position).imagePath;
                // The thumbnail view is tagged with the item's image path before the load, so a
                // recycled view carries the path of the row it now shows.
                holder.thumbnailView.setTag(imagePath);
                //设置缓存图片地址
                bitmapCache.loadBitmap(videoList.get(position).orientation, holder.thumbnailView,thumbnailPath, imagePath, imageLoadCallback);
                holder.numberView.setText(videoList.get(position).length);
                holder.fileNameView.setText(videoList.get(position).title);

            }else{
                holder.thumbnailView.setImageBitmap(null);

            }

            return convertView;
        }
    }


    private class VideoBrowseClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_return:
                    VideoBrowseActivity.this.finish();
                    break;

                default:
                    break;
            }
        }
    }


    class VideoItemViewHolder {
        private ImageView thumbnailView;
        private ImageView imageView;
        private TextView fileNameView;
        private TextView numberView;
        private ImageView iconView;
    }

    /**
     * Created as a field initializer, so it exists before initData builds the adapter that passes
     * it on in each getView.
     */
    BitmapCacheActivity.ImageCallback imageLoadCallback = new VideoBitmapCallback(this);

}
