/*
 * Screen for picking a sub-category inside a main category. initData reads the isAttention flag
 * and the category name from the intent, puts the name in the title and adds a
 * ChooseCategoryView's view into the container. The return button finishes the screen. The static
 * joinCategories helper joins a list of category names with dashes.
 */
package com.sybetor.welink.release.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sybetor.welink.R;
import com.sybetor.welink.release.domain.DbColumn;
import com.sybetor.welink.release.ui.view.CategoryEstateView;
import com.sybetor.welink.release.ui.view.CategoryHelpView;
import com.sybetor.welink.release.ui.view.CategoryLogisticsView;
import com.sybetor.welink.release.ui.view.CategoryTravelView;
import com.sybetor.welink.release.ui.view.ChooseCategoryPostview;
import com.sybetor.welink.release.ui.view.ChooseCategoryView;
import com.sybetor.welink.utils.LogUtils;

import java.util.List;

/**
 * titleView and container are used in initData, which BaseActivity calls only after its annotation
 * binding step.
 */
@DbColumn(index=R.layout.activity_choose_category)
public class ChooseCategoryActivity extends BaseActivity{

	//~~~~~~~~~~~~各个模块中的组件~~~~~~~~~~~~~~~~~
    @DbColumn(index=R.id.tv_title)
    private TextView titleView;
    @DbColumn(index=R.id.bt_return)
    private ImageView returnButton;
    
    @DbColumn(index = R.id.rl)
    private RelativeLayout container;
    
    //~~~~~~~~~~~~~~~~~~~~~~
    private String categoryName;
    private ChooseCategoryView categoryView;
    private CategoryTravelView travelView;
    private CategoryEstateView estateView;
    private CategoryLogisticsView logisticsView;
    private CategoryHelpView helpView;
    private ChooseCategoryPostview postView;
        
    private boolean attention = false;
    
    @Override
    protected void initData() {
    	super.initData();
    	
    	// A missing isAttention extra counts as false; the flag is passed on to the category view.
    	attention = getIntent().getBooleanExtra("isAttention", false);
    	//获取上一个Activity传过来的大类别的名称
    	categoryName = getIntent().getStringExtra("category");
    	LogUtils.logInfoWithTag("mactivity", "选择类目从上级界面传入的类目名称："+categoryName);
    	
    	// If the intent has no category extra, categoryName is null and setText shows an empty
    	// title.
    	titleView.setText(categoryName);
    	categoryView = new ChooseCategoryView(this, categoryName, attention, categoryListener);
    	container.addView(categoryView.getShowView());
    }
    
    @Override
    protected void initListener() {
    	super.initListener();
    	 //返回按钮监听事件
        returnButton.setOnClickListener(this);
    }
    
    @Override
    public void onClick(View v) {
       switch (v.getId()) {
	case R.id.bt_return:
		LogUtils.logInfo("返回被点击了");
		finish();
		break;
	default:
		break;
	}
    }
    
    
    
    /**
     * Joins the names with "-": ["A","B"] gives "A-B" and ["A"] gives "A". A null or empty list
     * returns "".
     */
    public static String joinCategories(List<String> categoryList){
   	 StringBuilder builder = new StringBuilder();
   	 String categoryString="";
   	 if((null!=categoryList)&&(categoryList.size()>0)){
   		 for ( String category : categoryList) {
				builder.append(category);
				builder.append("-");
   		 }
   		 // Cuts off the trailing dash left by the loop; this is only reached when the list had at
   		 // least one entry, so the builder is never empty here.
   		 categoryString = builder.substring(0, builder.length()-1);
   	 }
   	 return categoryString;
   }
   
   
   //传给分类目界面的回调
   private ChooseCategoryPostview.OnAttributeChangeListener categoryListener;

}
