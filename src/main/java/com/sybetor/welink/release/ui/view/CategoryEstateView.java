/*
 * Shows real-estate categories as three grids of fixed labels, the first with icons, and passes
 * taps to a separate listener class for each grid. Each adapter reads its label array by position,
 * and the first also reads img_one at the same index, so those two arrays must match in length and
 * order. Grid heights are set in the constructor from fixed row counts instead of being measured,
 * so they must agree with the item counts. setListener is called from the base constructor before
 * this constructor stores category or the attribute listener, so the listener classes can rely on
 * those fields only at tap time.
 */
package com.sybetor.welink.release.ui.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sybetor.welink.R;
import com.sybetor.welink.release.domain.Category;
import com.sybetor.welink.release.domain.DbColumn;
import com.sybetor.welink.release.ui.activity.BaseActivity;
import com.sybetor.welink.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

@DbColumn(index = R.layout.view_category_estate)
public class CategoryEstateView extends BaseView {
    @DbColumn(index = R.id.lv)
    private GridView lv_one;

    @DbColumn(index = R.id.lv_category_two)
    private GridView lv_two;

    @DbColumn(index = R.id.lv_category_three)
    private GridView lv_three;
    private CategoryOneAdapter oneAdapter;
    private CategoryTwoAdapter twoAdapter;
    private CategoryThreeAdapter threeAdapter;

    /**
     * Label arrays indexed by grid position. str_one has ten entries, str_two eight and str_three
     * four.
     */
    private String[] str_one;
    private String[] str_two;
    private String[] str_three;

    private int[] img_one;

    /**
     * A single LayoutParams instance shared by every cell of the first grid, fixing each cell at
     * 84 dp.
     */
    private AbsListView.LayoutParams params_class_img;
    Category category;
    ChooseCategoryPostview.OnAttributeChangeListener onAttrChangedListener;
    List<String> allCategoryName;

    public CategoryEstateView(final BaseActivity context, Category category, ChooseCategoryPostview.OnAttributeChangeListener onAttrChangedListener) {
        super(context);

        this.onAttrChangedListener = onAttrChangedListener;
        this.category = category;
        str_one = new String[]{"住宅出租", "住宅求租", "二手房出售", "二手房求购", "商铺出租", "商铺求租", "写字楼出租", "写字楼求租", "短租出租", "短租求租"};
        str_two = new String[]{"新房出售", "新房求购", "写字楼出售", "写字楼求购", "商铺出售", "商铺求购", "商铺转让", ""};
        str_three = new String[]{"厂房/仓库/土地出售", "厂房/仓库/土地求购", "厂房/仓库/土地出租", "厂房/仓库/土地求租"};
        img_one = new int[]{R.drawable.ic_house_zhuzaicz, R.drawable.ic_house_zhuzaiqz, R.drawable.ic_house_ershoucz,
                R.drawable.ic_house_ershouqz, R.drawable.ic_house_shangpucz, R.drawable.ic_house_shangpuqz,
                R.drawable.ic_house_xieziloucz, R.drawable.ic_house_xiezilouqz, R.drawable.ic_house_duanzucz, R.drawable.ic_house_duanzuqz};

        allCategoryName = new ArrayList<String>();

        oneAdapter = new CategoryOneAdapter();
        twoAdapter = new CategoryTwoAdapter();
        threeAdapter = new CategoryThreeAdapter();

        // Each height is row height times row count: ten cells in five rows of 84 dp, eight cells
        // in four rows of 68 dp, and four cells in two rows of 68 dp. That works out to two cells
        // per row in each grid.
        lv_one.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, DensityUtils.dpToPx(context, 84) * 5));
        lv_two.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, DensityUtils.dpToPx(context, 68) * 4));
        lv_three.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, DensityUtils.dpToPx(context, 68) * 2));

        params_class_img = new AbsListView.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, DensityUtils.dpToPx(context, 84));

        lv_one.setAdapter(oneAdapter);
        lv_two.setAdapter(twoAdapter);
        lv_three.setAdapter(threeAdapter);
    }

    @Override
    protected void setListener() {
        super.setListener();

        lv_one.setOnItemClickListener(new CategoryEstateItemClickListener(this));
        lv_two.setOnItemClickListener(new CategoryEstateSubItemClickListener(this));
        lv_three.setOnItemClickListener(new CategoryEstateSecondItemClickListener(this));
    }

    class CategoryOneAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The count comes from the label array, so adding a label also needs a matching entry
            // in img_one.
            return str_one.length;
        }

        @Override
        public Object getItem(int position) {
            // getItem returns null and getItemId returns 0, so a tap cannot read the label through
            // the adapter. The holder's text field carries it instead.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CategoryOneViewHolder holder;
            if (convertView == null) {
                // A new cell is inflated only when no recycled one is offered. The holder built
                // here is found again through the tag on later calls.
                convertView = View.inflate(context, R.layout.item_logistics_category_img, null);
                holder = new CategoryOneViewHolder();
                holder.icon = (ImageView) convertView.findViewById(R.id.iv);
                holder.label = (TextView) convertView.findViewById(R.id.tv);
                holder.topDivider = convertView.findViewById(R.id.v1);
                holder.bottomDivider = convertView.findViewById(R.id.v2);
                // Forces the 84 dp cell height that the first grid's height in the constructor is
                // based on.
                convertView.setLayoutParams(params_class_img);
                convertView.setTag(holder);
            } else {
                holder = (CategoryOneViewHolder) convertView.getTag();
            }
            // Every field is set again on each call, because a recycled cell may last have shown a
            // different position.
            holder.icon.setImageResource(img_one[position]);
            holder.label.setText(str_one[position]);
            holder.text = str_one[position];
            holder.topDivider.setVisibility(View.VISIBLE);
            // Only positions 8 and 9, the last two of ten cells, show a bottom divider, closing
            // the final row. The top divider is always shown.
            if (position >= 8) {
                holder.bottomDivider.setVisibility(View.VISIBLE);
            } else {
                holder.bottomDivider.setVisibility(View.GONE);
            }

            return convertView;
        }

        class CategoryOneViewHolder {
            ImageView icon;
            TextView label;
            /**
             * The label is kept beside the widgets so code that reads the cell's tag can get it.
             */
            String text;
            View topDivider;
            View bottomDivider;
        }
    }

    class CategoryThreeAdapter extends BaseAdapter {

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
        public View getView(int position, View convertView, ViewGroup parent) {
            CategoryThreeViewHolder holder;
            if (convertView == null) {
                // These cells use their own layout and no shared LayoutParams, so their height
                // comes from the layout itself.
                convertView = View.inflate(context, R.layout.item_estate_class, null);
                holder = new CategoryThreeViewHolder();
                holder.label = (TextView) convertView.findViewById(R.id.tv);
                holder.topDivider = convertView.findViewById(R.id.v1);
                holder.bottomDivider = convertView.findViewById(R.id.v2);
                convertView.setTag(holder);
            } else {
                holder = (CategoryThreeViewHolder) convertView.getTag();
            }
            holder.label.setText(str_three[position]);
            holder.text = str_three[position];
            holder.topDivider.setVisibility(View.VISIBLE);
            // Positions 2 and 3, the last two of four cells, get the bottom divider.
            if (position >= 2) {
                holder.bottomDivider.setVisibility(View.VISIBLE);
            } else {
                holder.bottomDivider.setVisibility(View.GONE);
            }

            return convertView;
        }

        class CategoryThreeViewHolder {
            TextView label;
            String text;
            View topDivider;
            View bottomDivider;
        }
    }

    class CategoryTwoAdapter extends BaseAdapter {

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
            CategoryTwoViewHolder holder;
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_logistics_category_class, null);
                holder = new CategoryTwoViewHolder();
                holder.label = (TextView) convertView.findViewById(R.id.tv);
                holder.topDivider = convertView.findViewById(R.id.v1);
                holder.bottomDivider = convertView.findViewById(R.id.v2);
                convertView.setTag(holder);
            } else {
                holder = (CategoryTwoViewHolder) convertView.getTag();
            }
            holder.label.setText(str_two[position]);
            holder.text = str_two[position];
            holder.topDivider.setVisibility(View.VISIBLE);
            // Positions 6 and 7, the last two of eight cells, get the bottom divider.
            if (position >= 6) {
                holder.bottomDivider.setVisibility(View.VISIBLE);
            } else {
                holder.bottomDivider.setVisibility(View.GONE);
            }

            return convertView;
        }

        class CategoryTwoViewHolder {
            TextView label;
            String text;
            View topDivider;
            View bottomDivider;
        }
    }
}
