/*
 * Builds a help screen: a fixed list of grouped questions and answers is built in code, handed to
 * a QuestionAdapter on a pinned-section list, and three icons open a chat, a call dialog or a
 * feedback screen. initData runs the setup steps in a set order and then calls the base class. One
 * ServiceClickListener instance serves both the screen's icons and the hotline dialog's buttons,
 * telling them apart by view ID. The hotlineDialog field carries the dialog from showHotlineDialog
 * to the cancel branch that dismisses it.
 */
package com.sybetor.welink.setting.ui.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.util.DensityUtil;
import com.hb.views.PinnedSectionListView;
import com.sybetor.welink.R;
import com.sybetor.welink.chat.session.ChatLauncher;
import com.sybetor.welink.chat.ui.activity.ChatActivity;
import com.sybetor.welink.release.domain.DbColumn;
import com.sybetor.welink.release.ui.activity.BaseActivity;
import com.sybetor.welink.setting.ui.adapter.QuestionAdapter;
import com.sybetor.welink.setting.ui.bean.Answers_QA;
import com.sybetor.welink.setting.ui.bean.Q_A;
import com.sybetor.welink.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

@DbColumn(index = R.layout.activity_service_center)
public class ServiceCenter extends BaseActivity {

	@DbColumn(index = R.id.title_includeFind)		//标题栏标题
	private TextView titleView;
	@DbColumn(index = R.id.back_includeFind)		//标题栏返回按钮
	private ImageView backButton;
	@DbColumn(index = R.id.map_includeFind)			//标题栏地图图标
	private ImageView mapIcon;
	@DbColumn(index = R.id.questionsLv_serviceCenter)		//问题列表 
	private PinnedSectionListView questionsList;
	@DbColumn(index = R.id.kefu_serviceCenter)			//客服
	private ImageView kefuView;
	@DbColumn(index = R.id.rexian_serviceCenter)		//客服热线
	private ImageView rexianView;
	@DbColumn(index = R.id.yijian_serviceCenter)		//意见反馈
	private ImageView yijianView;
	
	/**
	 * Created in setupList over the questions list, which by then is already filled.
	 */
	private QuestionAdapter adapter;
	/**
	 * Holds group headers and questions in display order; loadQuestions fills it once and nothing
	 * else changes it.
	 */
	private List<Q_A> questions = new ArrayList<>();
	
	/**
	 * Tag passed to LogUtils when the dialog buttons are pressed.
	 */
	String TAG = "ServiceCenter";
	
	/** 当前用到的点击监听器 */
	public ServiceClickListener clickListener;
	
	/** 话务热线电话按钮弹框 */
	public AlertDialog hotlineDialog;
	
	@Override
	protected void initData() {
		// Must be created before setupList, because bindClickListeners attaches this same
		// instance; otherwise the icons would get null listeners.
		clickListener = new ServiceClickListener();
		setupTitleBar();
		// Fills the list before the adapter is built, so the adapter sees the full content from
		// its first draw.
		loadQuestions();
		setupList();
		// The base class's own initData runs only after this screen is fully set up.
		super.initData();
	}
	/**
	 * 设置问题列表
	 */
	private void setupList() {
		adapter = new QuestionAdapter(questions, this);
		questionsList.setAdapter(adapter);
		// Row taps go to a separate listener that receives this activity, not to clickListener.
		questionsList.setOnItemClickListener(new ServiceCenterItemClickListener(this));
		bindClickListeners();
	}
	/**
	 * 为客服、热线、意见反馈绑定监听器
	 */
	private void bindClickListeners() {
		kefuView.setOnClickListener(clickListener);
		rexianView.setOnClickListener(clickListener);
		yijianView.setOnClickListener(clickListener);
	}
	/**
	 * 加载全部问题列表
	 */
	private void loadQuestions() {
		//热门问题分组
		Q_A group01 = new Q_A(null, "热门问题", "热门问题", null);
		// A group header has a null number and null answers, and its title matches the group
		// string of the questions that follow it. For example, "热门问题" heads Q1–Q4 until the next
		// header is added.
		questions.add(group01);
		//发布详情
		Answers_QA answer0101 = new Answers_QA("1.", "在发布主页点击右下角” 发布悬浮按钮”；", null);
		Answers_QA answer0102 = new Answers_QA("2.", "进入“分类选择”页，选择所要发布的类目属性；", null);
		Answers_QA answer0103 = new Answers_QA("3.", "添加照片、位置并填写发布内容详情（*号为必填项）；", null);
		Answers_QA answer0104 = new Answers_QA("4.", "点击页面下方的“发布”按钮，弹框提示“发布成功”！", null);
		List<Answers_QA> answers01 = new ArrayList<>();
		answers01.add(answer0101);  answers01.add(answer0102);
		answers01.add(answer0103);  answers01.add(answer0104);
		Q_A question01 = new Q_A("Q1：", "如何发布消息？", "热门问题", answers01);
		questions.add(question01);
		//关注详情
		Answers_QA answer0201 = new Answers_QA("1.", "在关注主页点击右下角”关注悬浮按钮”；", null);
		Answers_QA answer0202 = new Answers_QA("2.", "进入“分类选择”页，选择所要关注的类目属性；", null);
		Answers_QA answer0203 = new Answers_QA("3.", "选择身份属性，并填写对应属性的关注条件；", null);
		Answers_QA answer0204 = new Answers_QA("4.", "点击页面下方的“关注”按钮，弹框提示“关注成功”！", null);
		List<Answers_QA> answers02 = new ArrayList<>();
		answers02.add(answer0201); answers02.add(answer0202);
		answers02.add(answer0203); answers02.add(answer0204);
		Q_A question02 = new Q_A("Q2：", "如何关注消息？", "热门问题", answers02);
		questions.add(question02);
		//添加哈友详情
		Answers_QA answer0301 = new Answers_QA("途径一：", "在发布动态主页点击商友头像，在详细资料中添加哈友；", null);
		Answers_QA answer0302 = new Answers_QA("途径二：", "在关注动态主页点击商友头像，在详细资料中添加哈友；", null);
		// The third argument holds extra step-by-step text as one string, with lines split by \n;
		// it is null for the simpler answers.
		Answers_QA answer0303 = new Answers_QA("途径三：", "在商友圈主页搜索哈哈号/手机号添加哈友", "1.在商友圈主页点击右上角“+”按钮, 点击下拉弹框中的“添加哈友”按钮；\n2.在搜索框中输入哈哈号或手机号，点击右上角“查找”按钮；\n3.在搜索结果中选择所要添加的商友，点击“加哈友”按钮；\n4.输入哈友验证消息，点击右上角“完成”按钮，弹框提示“发送请求成功，等待对方验证”！");
		Answers_QA answer0304 = new Answers_QA("途径四：", "在商友圈消息列表中点击商友头像，进入对话框后再次点击头像，在详细资料中添加哈友；", null);
		Answers_QA answer0305 = new Answers_QA("途径五：", "在发现-附近的人中添加哈友", "1.在发现主页点击附近的人；\n2.在“附近的人”页面点击任意人的头像,进入个人主页;\n3.在个人主页头像左侧点击“加哈友”按钮；\n4.输入哈友验证消息，点击右上角“完成”，弹框提示“发送请求成功，等待对方验证。");
		List<Answers_QA> answers03 = new ArrayList<>();
		answers03.add(answer0301); answers03.add(answer0302);
		answers03.add(answer0303); answers03.add(answer0304); answers03.add(answer0305);
		Q_A question03 = new Q_A("Q3：", "如何添加哈友？", "热门问题", answers03);
		questions.add(question03);
		//设置标签详情
		Answers_QA answer0401 = new Answers_QA("途径一：", "首次登陆示例助手账号通过弹出标签页中设置标签", "1.首次登陆示例助手后自动弹出标签设置页；\n" +
				"2.点击兴趣标签选择对应选项（限2个），点击右上角“确定”按钮，弹框提示“标签设置成功”；\n" +
				"3.点击职业标签选择对应类目选项并添加身份属性，点击右上角“确定”按钮，弹框提示“标签设置成功”；\n" +
				"4.点击标签设置页下方的确认按钮，页面自动跳转至发布动态-定制版。");
		Answers_QA answer0402 = new Answers_QA("途径二：", "通过个人主页-编辑个人资料中设置标签", "1.点击导航栏左侧菜单列表-个人头像进入个人资料页；\n" +
				"2.\t点击页面下方的“编辑个人资料”；\n" +
				"3.\t点击兴趣标签选择对应选项（限2个），点击右上角“确定”按钮，弹框提示“更新兴趣标签”；\n" +
				"4.\t点击职业标签选择对应类目选项并添加身份属性，点击右上角“确定”按钮，弹框提示“更新职业标签”；");
		List<Answers_QA> answers04 = new ArrayList<>();
		answers04.add(answer0401); answers04.add(answer0402);
		Q_A question04 = new Q_A("Q4：", "如何设置标签？", "热门问题", answers04);
		questions.add(question04);
		//注册返现问题
		Q_A group02 = new Q_A(null, "注册返现问题", "注册返现问题", null);
		questions.add(group02);
		//如何注册返现
		Answers_QA answer0501 = new Answers_QA(null, "下载并注册示例助手APP，即可参与“拼手气返现金”活动。每位下载示例助手并成功注册的新用户均有机会获得1-20元不等的现金大奖。", null);
		List<Answers_QA> answers05 = new ArrayList<>();
		answers05.add(answer0501);
		Q_A question05 = new Q_A("Q1：", "如何注册返现？", "注册返现问题", answers05);
		questions.add(question05);
		//注册后如何提现
		Answers_QA answer0601 = new Answers_QA(null, "提现需要提供支付宝账号及真实姓名。按提现流程步骤操作即可完成提现。注：提现有效期为注册后30天内，过期无效", null);
		List<Answers_QA> answers06 = new ArrayList<>();
		answers06.add(answer0601);
		Q_A question06 = new Q_A("Q2：", "注册后如何提现？", "注册返现问题", answers06);
		questions.add(question06);
		//提现多久到账
		Answers_QA answer0701 = new Answers_QA(null, "提现完成后，如信息无误，现金最迟次日（限工作日）到达您的支付宝账户。有问题请联系示例助手客服。", null);
		List<Answers_QA> answers07 = new ArrayList<>();
		answers07.add(answer0701);
		Q_A question07 = new Q_A("Q3：", "提现后多久可以到账？", "注册返现问题", answers07);
		questions.add(question07);
	}
	/**
	 * 设置标题栏
	 */
	private void setupTitleBar() {
		// INVISIBLE, not GONE, so the icon keeps its space and the title bar layout does not
		// shift.
		mapIcon.setVisibility(View.INVISIBLE);
		titleView.setText("服务中心");
		backButton.setOnClickListener(new ServiceCenterBackListener(this));
	}
	/**
	 * 服务中心的内点击监听器
	 */
	public class ServiceClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			// The switch covers both the screen icons and the two dialog buttons, since all of
			// them share this listener.
			switch (v.getId()) {
			case R.id.kefu_serviceCenter:			//客服按钮点击监听
				Intent intent = new Intent(ServiceCenter.this, ChatActivity.class);
				intent.putExtra("kefu", "示例助手"); 
				// The intent goes to ChatLauncher instead of startActivity, which leaves it to
				// that call whether the chat opens.
				ChatLauncher.startActivityIfConnected(ServiceCenter.this, intent);
				break;
			case R.id.rexian_serviceCenter:		//热线按钮点击监听
				showHotlineDialog();
				break;
			case R.id.yijian_serviceCenter:			//意见反馈按钮点击监听
				Intent fb = new Intent(ServiceCenter.this, FeedBackActivity.class);
				startActivity(fb);
				break;
			case R.id.cancelCall_hotLine:			//热线弹框，“取消”监听
				LogUtils.logErrorWithTag(TAG, "取消");
				// Dismisses the dialog most recently stored by showHotlineDialog.
				hotlineDialog.dismiss();
				break;
			case R.id.call_hotLine:				//打电话弹框，确定监听
				LogUtils.logErrorWithTag(TAG, "打电话");
				Intent call = new Intent();
				// ACTION_CALL dials at once, without a dialer confirmation screen, and Android
				// allows it only when the app holds the CALL_PHONE permission.
				call.setAction(Intent.ACTION_CALL);
				call.setData(Uri.parse("tel:" + "010-12345678"));
				startActivity(call);
				break;
			default:break;
			}
		}
	}
	/**
	 *弹框提示用户拨打服务热线电话的dialog
	 */
	public void showHotlineDialog(){
		// Each press builds a new dialog and overwrites the field, so later dismiss calls act only
		// on the newest one.
		hotlineDialog = new AlertDialog.Builder(ServiceCenter.this).create();
		// The dialog is shown first and its content is set afterwards, so the custom layout
		// replaces the view the AlertDialog installs when it is shown.
		hotlineDialog.show();
		View contentView = View.inflate(ServiceCenter.this, R.layout.hotline_rexian, null);
		hotlineDialog.setContentView(contentView);
		Button call_hotLine = (Button) contentView.findViewById(R.id.call_hotLine);
		Button cancelCall_hotLine = (Button) contentView.findViewById(R.id.cancelCall_hotLine);
		call_hotLine.setOnClickListener(clickListener);
		cancelCall_hotLine.setOnClickListener(clickListener);
		// This is 28 dp turned into pixels, used as the margin on each side. At density 3.0 that
		// gives 84 px.
		int dip10 = DensityUtil.dip2px(ServiceCenter.this, 28);
		WindowManager wm = getWindowManager();
	 	// The width is the screen width minus both margins. For a 1080 px screen at density 3.0,
	 	// that is 1080 − 84 − 84 = 912 px.
	 	int dialogWidth = wm.getDefaultDisplay().getWidth() - dip10 - dip10;
	 	WindowManager.LayoutParams params = hotlineDialog.getWindow().getAttributes(); 
		params.width = dialogWidth;
	 	// The window attributes must be written back with setAttributes before the new width takes
	 	// effect.
	 	hotlineDialog.getWindow().setAttributes(params);
	}
}
