/*
 * Shows the career label categories. initData sets the title, fills the icon array in a fixed
 * drawable order, reads the "first" extra and starts CareerLoadTask on AppExecutors.threadPool, so
 * the list is filled by that task rather than here. initListener hands back-button and row clicks
 * to their own listener classes. When a child screen started with request code 13 returns
 * RESULT_OK, its Intent is passed on unchanged as this screen's result and the screen closes, so a
 * label picked deeper in the flow reaches whoever opened this one.
 */
package com.sybetor.welink.setting.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sybetor.welink.R;
import com.sybetor.welink.general.AppExecutors;
import com.sybetor.welink.release.domain.DbColumn;
import com.sybetor.welink.release.ui.activity.BaseActivity;
import com.sybetor.welink.setting.dodate.CareerLabel;
import com.sybetor.welink.setting.ui.adapter.CategoryAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Des:职业标签
 */
@DbColumn(index = R.layout.career_activity)
public class CareerActivity extends BaseActivity {

    @DbColumn(index = R.id.back_btn)
    private ImageView backButton;

    @DbColumn(index = R.id.title_center)
    private TextView titleText;
    @DbColumn(index = R.id.list)
    ListView listView;

    Context context;
    CategoryAdapter adapter;

    CareerLabel label;

    /**
     * Icons are listed by category position, so the order of this array has to match the order of
     * the categories shown.
     */
    int [] icons=null;

    /**
     * Static, so its contents outlive this activity instance and are shared with any other code
     * that reads the field.
     */
    public static List<Map<String, ArrayList<String>>> labelGroups ;
    boolean isFirst = false;
    private HashMap<String, ArrayList<String>> labelMap;
    Map<String, List<Map<String, ArrayList<String>>>> groups;
    ArrayList<String> names ;
    @Override
    protected void initData() {
        context = this;
        titleText.setText("职业标签");
        //图片
        icons = new int[] {
                R.drawable.ic_class_food,
                R.drawable.ic_class_house,
                R.drawable.ic_class_hotel,
                R.drawable.ic_class_life,
                R.drawable.ic_class_logistics,
                R.drawable.ic_class_agriculture,

                R.drawable.ic_class_wantjob,
                R.drawable.ic_class_arder,
                R.drawable.ic_class_education,
                R.drawable.ic_class_car,
                R.drawable.ic_class_mall,
                R.drawable.ic_class_renovation,

                R.drawable.ic_class_financial,
                R.drawable.ic_class_business,
                R.drawable.ic_class_process,
                R.drawable.ic_class_build
        };

        // Only exceptions thrown while reading the extra or starting the task reach this catch;
        // they are printed and otherwise ignored.
        try {

            //获取是否是第一次进入界面
            isFirst = getIntent().getBooleanExtra("first", false);
            // 在线程池中执行加载任务
            new CareerLoadTask(this).executeOnExecutor(AppExecutors.threadPool);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initListener() {
        //返回按钮点击事件
        backButton.setOnClickListener(new CareerBackListener(this));

        listView.setOnItemClickListener(new CareerItemClickListener(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results from child screens are ignored and this screen stays open.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Request code 13 is the only one handled; an OK result for any other code is
                // dropped.
                case 13:
                    setResult(Activity.RESULT_OK, data);
                    finish();
                    break;
            }
        }
    }
}
