/*
 * Builds one row of the right-hand list in ChooseCategoryPostview: either the "all" row for the
 * current second level, or a third-level title above a grid of its fourth-level names counted at
 * three per row. The constructor picks the kind and sets the click tags with "2*", "3*" or "4*"
 * prefixes, which the parent's shared listener decodes. It also sizes the grid and the row from
 * the name count, collapsing long grids to two rows behind a more button.
 */
package com.sybetor.welink.release.ui.view;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sybetor.welink.R;
import com.sybetor.welink.release.domain.DbColumn;
import com.sybetor.welink.release.ui.activity.BaseActivity;
import com.sybetor.welink.utils.DensityUtils;
import com.sybetor.welink.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布选择类目页面之item页
 */
@DbColumn(index = R.layout.choose_category_postview_item)
public class ChooseCategoryPostviewItem extends BaseView{
	@DbColumn(index = R.id.tv_category_title)
	private TextView tv;
	@DbColumn(index = R.id.gv_category)
	GridView gv;
	@DbColumn(index = R.id.v)
	private View divider;
	@DbColumn(index = R.id.v1)
	private View secondDivider;
	@DbColumn(index = R.id.tv_more)
	TextView tv_more;
	/**全部类目条目类型*/
	public static final int ALL = 1 ;
	/**普通条目类型*/
	public static final int NORMAL = 2 ;
	/**特殊条目类型*/
	public static final int SPECIAL = 3;
	/**当前的条目类型，默认为普通类型*/
	private int currentType = NORMAL;
	
	/**
	 * displayNum is the number of grid rows shown before expanding; rowNum is the number the
	 * fourth-level names need at three per row.
	 */
	int displayNum=0;
	boolean isDisplayAll=false;
	int rowNum;
	
	/**依赖的父容器*/
	private ChooseCategoryPostview postView;
	/**4级类目列表*/
	private List<String> list;
	
	BaseActivity mContext;
	
	/**条目监听器*/
	private View.OnClickListener listener;
	/**三级类目名称*/
	private String category3;
	
	/**四级类目名称集合*/
	private List<String> nameList;
	private List<String> nameHintList;
	private List<String> nameDisplayList;
	private CategoryFourAdapter adapter;
	public ChooseCategoryPostviewItem(BaseActivity context,int type,List<String> list,View.OnClickListener listener,ChooseCategoryPostview postView){
		super(context);
		this.postView = postView;
		mContext=context;
		adapter=new CategoryFourAdapter();
		this.currentType = type;
		gv.setVerticalScrollBarEnabled(false);
		switch (currentType) {
		case ALL:
			
			// The "all" row uses the parent's current second level, and its "2*" tag makes the
			// click handler select that level itself.
			category3 = "所有"+this.postView.categoryTwo.getName();
			gv.setVisibility(View.INVISIBLE);
			divider.setVisibility(View.INVISIBLE);
			tv.setTag("2*"+category3);
			tv.setText(category3);
			tv.setOnClickListener(listener);
			rowNum=0;
			displayNum=0;
			break;
		case NORMAL:
			// list holds the third-level name first and then its fourth-level names, as built by
			// the parent's parsCategory.
			category3 = list.get(0);
			tv.setText(category3);
			tv.setTag("3*"+category3);
			tv.setOnClickListener(listener);
			if (list.size()>1) {
				nameList=new ArrayList<String>();
				nameHintList=new ArrayList<String>();
				nameDisplayList=new ArrayList<String>();
				//去掉第一项（三级类目名称），剩下的为四级类目
				this.list = list.subList(1, list.size());
				getDisplayNum();
				gv.setAdapter(adapter);
				// Ceiling of count/3: 7 names give 3 rows, and 6 names give 2.
				rowNum=(nameList.size()%3==0)?nameList.size()/3:nameList.size()/3+1;
				// More than six names (over two rows) collapse to two visible rows, so 7 names
				// show 2 of their 3 rows and the more button appears.
				if (nameList.size()>6) {
					displayNum=2;
				}else {
					displayNum=rowNum;
				}
			}else {
				rowNum=0;
				displayNum=0;
				divider.setVisibility(View.INVISIBLE);
			}
			
			//获取三列的化，如果不能被3整除，就再加加一个条目
			
			
			break;
		default:
			break;
		}
		LogUtils.logInfo("展示的行数rowNum："+rowNum+"——displayNum:"+displayNum);
		if (rowNum>0) {
			gv.setVisibility(View.VISIBLE);
			// Grid height is displayNum rows of 68dp, matching each cell's height, plus 2px.
			gv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dipToPx(mContext, displayNum*68)+2));
		}else {
			gv.setVisibility(View.GONE);
		}
		// Only a collapsed grid shows the more button. Otherwise the whole row is fixed at
		// (displayNum+1)*68dp+2px: for example, 5 names give displayNum 2 and a height of
		// 204dp+2px, and the "all" row gets 68dp+2px.
		if (displayNum<rowNum) {
			tv_more.setVisibility(View.VISIBLE);
			tv_more.setOnClickListener(new ExpandToggleListener(this));
		}else {
			showView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DensityUtils.dipToPx(mContext, (displayNum+1)*68)+2));
			tv_more.setVisibility(View.INVISIBLE);
		}
		// Grid cells read this field in getView, so it has to be set before the grid builds them.
		this.listener = listener;
	}
	@Override
	protected void init() {
		super.init();
	}
	@Override
	protected void setListener() {
		super.setListener();
	}
	
	/**
	 * 获取当前条目中需展示行数
	 * @return
	 */
	public int getRowNum() {
		return rowNum;
	}
	private boolean hasNum=false;
	private void getDisplayNum(){
		// nameList is rebuilt from scratch on each call.
		nameList.clear();
		
		if (!hasNum) {
			LogUtils.logInfo("当前的三级类目："+category3);
			
			LogUtils.logInfo("当前的类目列表大小："+list.size());
			for (int i=0;i<list.size();i++) {
				String s=list.get(i);
				LogUtils.logInfo("当前被展示的第"+i+"类目的字符串："+s);
				// A string with exactly one "*" keeps the part after it; any other string keeps
				// its first "*"-separated part, so plain names pass through whole.
				String[] currName=s.split("\\*");
				if (currName.length==2) {
					nameList.add(currName[1]);
				}else {
					nameList.add(currName[0]);
				}
			}
			
			hasNum=false;
		}
		
		
		
		LogUtils.logInfo("该条目三级类目："+category3+"的四级类目长度："+nameList.size());
	}
	
	
	
	private class CategoryFourAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return nameList.size();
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
			
			TextView view=new TextView(context);
			// The 68dp cell height matches the per-row height used when the constructor sizes the
			// grid.
			view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DensityUtils.dipToPx(context, 68)));
			view.setGravity(Gravity.CENTER);
			view.setPadding(2, 0, 2, 0);
		     
			String name=nameList.get(position);
			view.setTextSize(14);
			view.setTextColor(context.getResources().getColor(R.drawable.item_tv_category_four));
			view.setBackgroundColor(Color.WHITE);
			view.setText(name);
			if (currentType==ChooseCategoryPostviewItem.NORMAL) {
				// The parent's click handler splits the "4*third*fourth" tag into the third- and
				// fourth-level map keys; only normal rows get this tag.
				view.setTag("4*" + category3 + "*"+name);
			}
			
			view.setOnClickListener(listener);
			return view;
		}
	}
}
