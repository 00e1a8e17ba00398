/*
 * Builds a travel category picker made of two lists and a grid, filled from fixed label and icon
 * arrays, over the category tree passed in. Construction starts a background task that asks
 * CategoryDao to load the subcategories of every direct child of that category, with a loading
 * dialog shown while it runs. Rows in both lists alternate between an icon-and-name row and a row
 * of up to three subcategory labels split from a pipe-separated string. Taps on those labels go to
 * one shared listener, which looks the tapped names up in the category tree and reports the chosen
 * category and its name path to the attribute-change listener.
 */
package com.sybetor.welink.release.ui.view;

import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.util.DensityUtil;
import com.sybetor.welink.R;
import com.sybetor.welink.database.CategoryDao;
import com.sybetor.welink.general.AppExecutors;
import com.sybetor.welink.release.domain.Category;
import com.sybetor.welink.release.domain.DbColumn;
import com.sybetor.welink.release.ui.activity.BaseActivity;
import com.sybetor.welink.utils.DialogUtils;
import com.sybetor.welink.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 文件描述：旅行
 */
@DbColumn(index = R.layout.view_category_travel)
public class CategoryTravelView extends BaseView implements View.OnClickListener {

    /**
     * The constructor uses these views right after super returns, so they must already be set by
     * then; each annotation carries the view id for its field.
     */
    @DbColumn(index = R.id.ll1)
    private ListView lv1;
    @DbColumn(index = R.id.gv)
    private GridView gv;
    @DbColumn(index = R.id.ll2)
    private ListView lv2;
    /**
     * Root of the tree; the click handler uses its child map keyed by the names shown in the
     * lists, and its name starts every path sent to the listener.
     */
    Category category;
    private LoadCategoriesTask task;
    ChooseCategoryPostview.OnAttributeChangeListener onAttrChangedListener;
    /**
     * Reused path buffer: it is cleared and refilled on each tap and handed to the listener as the
     * same list object every time, so its contents change on the next tap.
     */
    List<String> allCategoryName;
    private ItemClickListener itemClickListener;

    public CategoryTravelView(BaseActivity context, Category c, ChooseCategoryPostview.OnAttributeChangeListener onAttrChangedListener) {
        super(context);
        this.category = c;
        // The task starts before the arrays and adapters exist; its background step reads only
        // category, which is assigned just above, so that assignment must stay first.
        task = new LoadCategoriesTask();
        task.executeOnExecutor(AppExecutors.EXECUTOR);
        this.onAttrChangedListener = onAttrChangedListener;
        allCategoryName = new ArrayList<String>();
        itemClickListener = new ItemClickListener();
        // initData must run before the adapters are built and before the heights below, which read
        // the array lengths.
        initData();
        adapterOne = new CategoryOneAdapter();
        adapterTwo = new CategoryTwoAdapter();
        adapterThree = new CategoryThreeAdapter();
        lv1.setAdapter(adapterOne);
        gv.setAdapter(adapterTwo);
        lv2.setAdapter(adapterThree);

        // Each row gets 68dp, so the list is made tall enough for every entry: ten entries give
        // ten times 68dp, converted to pixels for the screen density.
        lv1.setLayoutParams(new LinearLayout.LayoutParams(-1, DensityUtil.dip2px(context, 68) * str_one.length));
        // str_two.length - str_two.length / 2 is half the count rounded up, i.e. rows at two items
        // per row: 4 items give 4 - 2 = 2 rows of 68dp, and 5 items would give 3.
        gv.setLayoutParams(new LinearLayout.LayoutParams(-1, DensityUtil.dip2px(context, 68) * (str_two.length - str_two.length / 2)));
        // Height is a fixed four rows of 68dp and does not follow str_three's length.
        lv2.setLayoutParams(new LinearLayout.LayoutParams(-1, DensityUtil.dip2px(context, 68) * 4));

        gv.setOnItemClickListener(new CategoryTravelItemClickListener(this));

    }

    private String[] str_one;
    String[] str_two;
    private String[] str_three;
    private int[] img_one;
    private int[] img_two;
    private int[] img_three;
    private CategoryOneAdapter adapterOne;
    private CategoryTwoAdapter adapterTwo;
    private CategoryThreeAdapter adapterThree;

    /**
     * Arrays are read in pairs: an even index holds a category name with its icon, and the next
     * odd index holds that category's subcategory names joined by '|'. The 0 icons at odd indexes
     * are never drawn, since those rows use the text-only holder. Names must match keys in the
     * category maps for taps to resolve.
     */
    private void initData() {
        str_one = new String[]{"酒店住宿", "酒店|团购", "跟团游", "周边游|国内游|国际游", "自助游", "周边游|国内游|国际游", "结伴游", "周边游|国内游|国际游", "机票", "特价机票|国内机票|国际机票"};
        str_two = new String[]{"即时求助", "景点门票", "攻略游记", "互助问答"};
        str_three = new String[]{"接送导游", "接送|导游"};
        img_one = new int[]{R.drawable.ic_hotel_jiudian, 0, R.drawable.ic_hotel_gentuanyou, 0, R.drawable.ic_hotel_zizhuyou, 0, R.drawable.ic_hotel_jiebanyou, 0, R.drawable.ic_hotel_jipiao, 0};
        img_two = new int[]{R.drawable.ic_hotel_jishiqiuzhu, R.drawable.ic_hotel_jingdian, R.drawable.ic_hotel_gonglue, R.drawable.ic_hotel_huzhu,};
        img_three = new int[]{R.drawable.ic_hotel_jiesong, 0};
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
    }

    /**
     * Backs lv1 with str_one; the view type is the index parity, so even rows show an icon and a
     * name and odd rows show the subcategories of the row above.
     */
    private class CategoryOneAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return str_one.length;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            // With two view types ListView recycles rows per type, so a non-null convertView
            // carries the holder class that matches the type being bound.
            return position % 2;
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int type = getItemViewType(position);
            if (type == 0) {
                ImageTextHolder holder = null;
                if (convertView == null) {
                    convertView = View.inflate(context, R.layout.item_category_travel1, null);
                    holder = new ImageTextHolder();
                    holder.image = (ImageView) convertView.findViewById(R.id.iv);
                    holder.text = (TextView) convertView.findViewById(R.id.tv);
                    convertView.setTag(holder);
                } else {
                    holder = (ImageTextHolder) convertView.getTag();
                }
                holder.image.setImageResource(img_one[position]);
                holder.text.setText(str_one[position]);
                // The listener recognises this label by its id R.id.tv and treats its text as a
                // direct child name of category.
                holder.text.setOnClickListener(itemClickListener);
            } else if (type == 1) {
                ThreeTextHolder holder = null;
                if (convertView == null) {
                    convertView = View.inflate(context, R.layout.item_category_travel2, null);
                    holder = new ThreeTextHolder();
                    holder.text1 = (TextView) convertView.findViewById(R.id.tv1);
                    holder.text2 = (TextView) convertView.findViewById(R.id.tv2);
                    holder.text3 = (TextView) convertView.findViewById(R.id.tv3);
                    convertView.setTag(holder);
                } else {
                    holder = (ThreeTextHolder) convertView.getTag();
                }
                // A recycled row may have labels hidden by an earlier bind, so all three are made
                // visible again before the split decides which to hide.
                holder.text1.setVisibility(View.VISIBLE);
                holder.text2.setVisibility(View.VISIBLE);
                holder.text3.setVisibility(View.VISIBLE);
                // The pipe is escaped because split takes a regex. A three-part string fills all
                // three labels; a two-part one hides the third with INVISIBLE, which keeps its
                // space in the row.
                String[] str = str_one[position].split("\\|");
                if (str.length >= 1) {
                    holder.text1.setText(str[0]);
                    // The tag is the parent name from the even row before; odd positions are at
                    // least 1, so position - 1 is in range. The listener uses this tag as the
                    // first-level key.
                    holder.text1.setTag(str_one[position - 1]);
                    holder.text1.setOnClickListener(itemClickListener);
                } else {
                    holder.text1.setVisibility(View.INVISIBLE);
                }
                if (str.length >= 2) {
                    holder.text2.setText(str[1]);
                    holder.text2.setTag(str_one[position - 1]);
                    holder.text2.setOnClickListener(itemClickListener);
                } else {
                    holder.text2.setVisibility(View.INVISIBLE);
                }
                if (str.length >= 3) {
                    holder.text3.setText(str[2]);
                    holder.text3.setTag(str_one[position - 1]);
                    holder.text3.setOnClickListener(itemClickListener);
                } else {
                    holder.text3.setVisibility(View.INVISIBLE);
                }
            }
            return convertView;
        }
    }

    /**
     * Backs the grid with str_two and img_two; unlike the list adapters it sets no label click
     * listener, so taps are left to the grid's item listener set in the constructor.
     */
    private class CategoryTwoAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return str_two.length;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageTextHolder holder = null;
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_category_travel3, null);
                holder = new ImageTextHolder();
                holder.image = (ImageView) convertView.findViewById(R.id.iv);
                holder.text = (TextView) convertView.findViewById(R.id.tv);
                convertView.setTag(holder);
            } else {
                holder = (ImageTextHolder) convertView.getTag();
            }
            holder.image.setImageResource(img_two[position]);
            holder.text.setText(str_two[position]);
            return convertView;
        }
    }

    /**
     * Same alternating layout as CategoryOneAdapter but over str_three and img_three, with
     * icon-and-name rows at even positions and label rows at odd ones.
     */
    private class CategoryThreeAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return str_three.length;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return position % 2;
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int type = getItemViewType(position);
            ImageTextHolder holder = null;
            if (type == 0) {
                if (convertView == null) {
                    convertView = View.inflate(context, R.layout.item_category_travel1, null);
                    holder = new ImageTextHolder();
                    holder.image = (ImageView) convertView.findViewById(R.id.iv);
                    holder.text = (TextView) convertView.findViewById(R.id.tv);
                    convertView.setTag(holder);
                } else {
                    holder = (ImageTextHolder) convertView.getTag();
                }
                holder.image.setImageResource(img_three[position]);
                holder.text.setText(str_three[position]);
                holder.text.setOnClickListener(itemClickListener);
            } else if (type == 1) {
                ThreeTextHolder holder2 = null;
                if (convertView == null) {
                    convertView = View.inflate(context, R.layout.item_category_travel2, null);
                    holder2 = new ThreeTextHolder();
                    holder2.text1 = (TextView) convertView.findViewById(R.id.tv1);
                    holder2.text2 = (TextView) convertView.findViewById(R.id.tv2);
                    holder2.text3 = (TextView) convertView.findViewById(R.id.tv3);
                    convertView.setTag(holder2);
                } else {
                    holder2 = (ThreeTextHolder) convertView.getTag();
                }
                holder2.text1.setVisibility(View.VISIBLE);
                holder2.text2.setVisibility(View.VISIBLE);
                holder2.text3.setVisibility(View.VISIBLE);
                // Split as in lv1: each piece becomes one label, and labels beyond the piece count
                // are hidden.
                String[] str = str_three[position].split("\\|");
                if (str.length >= 1) {
                    holder2.text1.setText(str[0]);
                    // The tag again names the parent from the preceding even row so the listener
                    // can do its two-level lookup.
                    holder2.text1.setTag(str_three[position - 1]);
                    holder2.text1.setOnClickListener(itemClickListener);
                } else {
                    holder2.text1.setVisibility(View.INVISIBLE);
                }
                if (str.length >= 2) {
                    holder2.text2.setText(str[1]);
                    holder2.text2.setTag(str_three[position - 1]);
                    holder2.text2.setOnClickListener(itemClickListener);
                } else {
                    holder2.text2.setVisibility(View.INVISIBLE);
                }
                if (str.length >= 3) {
                    holder2.text3.setText(str[2]);
                    holder2.text3.setTag(str_three[position - 1]);
                    holder2.text3.setOnClickListener(itemClickListener);
                } else {
                    holder2.text3.setVisibility(View.INVISIBLE);
                }
            }
            return convertView;
        }
    }

    /**
     * Shows the loading dialog on the UI thread, loads off it, then dismisses the dialog;
     * onPostExecute does nothing else, so the views are not rebound when loading ends.
     */
    private class LoadCategoriesTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            showLoading();
        }

        @Override
        protected Void doInBackground(Void... params) {
            return loadCategoryData(params);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            hideLoadingDialog(aVoid);
        }

        /**
         * Walks every direct child of category and asks the shared CategoryDao instance to load
         * its subcategories; this runs on the executor thread, so it must not touch views.
         */
        protected Void loadCategoryData(Void... params) {
            CategoryDao pd = CategoryDao.getInstance();
            Set<Map.Entry<String, Category>> entrySet = category.getCategorys().entrySet();
            for (Map.Entry<String, Category> c : entrySet) {
                pd.loadSubCategories(c.getValue());
            }
            return null;
        }

        protected void hideLoadingDialog(Void aVoid) {
            DialogUtils.dismissLoading();
        }

        protected void showLoading() {
            DialogUtils.showLoading(context, "加载", "正在加载...");
        }
    }

    class ImageTextHolder {
        ImageView image;
        TextView text;
    }

    class ThreeTextHolder {
        TextView text1;
        TextView text2;
        TextView text3;
    }

    /**
     * Shared by every clickable label; it tells the two row kinds apart by view id, since
     * subcategory labels are tv1 to tv3 and name labels are tv.
     */
    private class ItemClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv1:
                case R.id.tv2:
                case R.id.tv3: {
                    TextView tv = (TextView) v;
                    // The text is the subcategory name and the tag is the parent name set in
                    // getView, e.g. parent P with child S gives the path [root name, P, S] and the
                    // category found under root, then P, then S.
                    String categoryName = tv.getText().toString().trim();
                    String categoryName2 = v.getTag().toString();
                    allCategoryName.clear();
                    allCategoryName.add(category.getName());
                    allCategoryName.add(categoryName2);
                    allCategoryName.add(categoryName);
                    // Map.get yields null for an unknown key; the parent result is dereferenced
                    // directly, so the parent name must exist in category's map, while an unknown
                    // child name only gives a null result.
                    Category nextCategory = category.getCategorys().get(categoryName2).getCategorys().get(categoryName);
                    LogUtils.logInfo("categoryName2：" + categoryName2);
                    LogUtils.logInfo("categoryName3：" + categoryName);
                    LogUtils.logInfo("nextCategory：" + nextCategory);
                    onAttrChangedListener.onAttributeChanged(nextCategory, true, allCategoryName);
                }
                break;
                case R.id.tv: {
                    TextView tv = (TextView) v;
                    String categoryName = tv.getText().toString().trim();
                    allCategoryName.clear();
                    allCategoryName.add(category.getName());
                    allCategoryName.add(categoryName);
                    // One-level lookup; c is null when the name is not a key, and it is passed on
                    // as is.
                    Category c = category.getCategorys().get(categoryName);
                    LogUtils.logInfo("categoryName：" + categoryName);
                    LogUtils.logInfo("nextCategory：" + c);
                    // Sends the category with a two-element path, root name then the tapped name.
                    onAttrChangedListener.onAttributeChanged(c, true, allCategoryName);
                }
                break;
            }
        }
    }

}
