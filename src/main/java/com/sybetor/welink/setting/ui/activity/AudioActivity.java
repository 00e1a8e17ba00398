/*
 * Lists audio entries passed in the "audioList" intent extra under a title taken from the
 * "fileName" extra. initData reads the list and then initListView attaches AudioAdapter, whose
 * rows show each entry's title and length; row clicks go to AudioItemClickListener and the return
 * button finishes. The adapter reads the activity's items field directly, so the list has to be
 * assigned before the adapter is created, which the order in initData keeps.
 */
package com.sybetor.welink.setting.ui.activity;

import android.content.Intent;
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
public class AudioActivity extends BaseActivity  {
    // 用来加载从SDcard中获取的图片
    private BitmapCacheActivity bitmapCache;

    @DbColumn(index = R.id.tv_video)
    private TextView titleText;

    @DbColumn(index = R.id.iv_return)
    private ImageView returnButton;

    @DbColumn(index = R.id.lv_video_browse)
    private ListView listView;

    List<ImageItem> items;

    private AudioClickListener clickListener;

    @Override
    protected void initData() {
        super.initData();
        clickListener = new AudioClickListener();

        Intent intent = getIntent();

        // The cast is unchecked: the sender must put a serializable List of ImageItem under
        // "audioList".
        items = (List<ImageItem>) intent.getSerializableExtra("audioList");
        initListView();
    }

    @Override
    protected void initListener() {
        super.initListener();
        returnButton.setOnClickListener(clickListener);

    }

    /**
     * 初始化view视图
     */
    private void initListView() {
        String fileName = getIntent().getStringExtra("fileName");
        titleText.setText(fileName);

        AudioAdapter adapter = new AudioAdapter();
        listView.setAdapter(adapter);
        // 设置列表项点击事件
        listView.setOnItemClickListener(new AudioItemClickListener(this));

    }

    /**
     * ListView adapter
     */
    class AudioAdapter extends BaseAdapter {
       public AudioAdapter() {
           super();
           bitmapCache = new BitmapCacheActivity();
       }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // View-holder reuse: a row is inflated and its child views looked up only once, then
            // the holder is stored in the view's tag and read back when ListView recycles the row.
            AudioHolder holder = null ;
            if(convertView == null){
                holder = new AudioHolder();
                convertView = View.inflate(getApplicationContext(), R.layout.lv_file_browse_item, null);
                holder.itemImage = (ImageView) convertView.findViewById(R.id.iv_image_item);
                holder.fileName = (TextView) convertView.findViewById(R.id.tv_fileName);
                holder.count = (TextView) convertView.findViewById(R.id.tv_number);
                holder.overlay = (ImageView) convertView.findViewById(R.id.iv_image);
                convertView.setTag(holder);
            }else{
                holder = (AudioHolder) convertView.getTag();
            }

            if (items != null && items.size() > 0) {
                // 避免错乱
                holder.overlay.setVisibility(View.GONE);

                String cacheKey = items.get(position).thumbnailPath;
                String path = items.get(position).imagePath;

                // The length string is shown as given, with no formatting.
                String mumber = items.get(position).length;
                holder.count.setText(mumber);

                String fileName = items.get(position).title;
                holder.fileName.setText(fileName);

            } else {
                // With an empty or null list the recycled row's image is cleared so no earlier
                // picture stays visible.
                holder.itemImage.setImageBitmap(null);
            }

            return convertView;
        }
    }

    class AudioHolder {
        private ImageView itemImage, overlay;
        private TextView fileName;
        private TextView count;
    }

    private class AudioClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_return:
                    finish();
                    break;
            }
        }
    }
}
