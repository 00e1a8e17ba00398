/*
 * Binds a list of Answer objects to rows of the answer_item layout, reusing inflated rows through
 * an AnswerViewHolder kept as the row's tag. Each bind sets the unread flag, loads the avatar from
 * a small-thumbnail path through ImageLoader, and fills nickname, formatted time and a summary
 * with smileys turned into spans. The avatar view's tag holds the answerer's username, which the
 * shared click listener reads to open that user's personal page. The constructor chosen decides
 * whether an empty-hint TextView is managed, whether avatar display options are built, and which
 * listener class is attached, and notifyDataSetChanged updates the hint before notifying
 * observers.
 */
package com.sybetor.welink.release.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sybetor.welink.R;
import com.sybetor.welink.chat.applib.utils.SmileTextUtils;
import com.sybetor.welink.release.domain.Answer;
import com.sybetor.welink.utils.ImageUtils2;
import com.sybetor.welink.utils.LogUtils;
import com.sybetor.welink.utils.TimeUtils;

import java.util.List;

/**
 *  应答列表适配器
 *  两种构造方法使用的代码基本一致，区别在于空提示视图、头像显示选项和头像点击监听器，
 *  在constructor里面进行区分。
 */
public class AnswerAdapter extends BaseAdapter{
	
	/**
	 * Package-private so the listener classes in this package can start activities from it.
	 */
	Context 		   					 context;
	/**
	 * Set only by the three-argument constructor; when null, notifyDataSetChanged skips all hint
	 * handling.
	 */
	private TextView emptyView;
	/**
	 * Held by reference: getCount and getView read it directly, so callers that change the list
	 * must then call notifyDataSetChanged.
	 */
	private List<Answer> 				 answers;
	private View.OnClickListener		 clickListener;
    /**
     * Built only by the two-argument constructor.
     */
    private DisplayImageOptions 		 imageOptions;
    
    /**
     * 带空列表提示视图的适配器
     */
	public AnswerAdapter( Context mContext, List<Answer> answers, TextView tv ) {
		this.emptyView = tv;
		this.answers   = answers;
		this.context   = mContext;
		clickListener = new AnswerTextAvatarClickListener( this );
	}

	public AnswerAdapter(Context mContext, List<Answer> answers) {
		this.context  		= mContext;
		this.answers        = answers;
		// The same placeholder drawable is used for an empty URI, while loading and on failure;
		// RGB_565 stores two bytes per pixel.
		imageOptions 		= new DisplayImageOptions.Builder().showImageForEmptyUri( R.drawable.img_head_310 )
				.showImageOnLoading( R.drawable.img_head_310 )
				.showImageOnFail( R.drawable.img_head_310 )
				.cacheInMemory( true ).cacheOnDisk( true )
				.bitmapConfig( Bitmap.Config.RGB_565 ).build();
		clickListener = new AnswerAvatarClickListener( this );
	}
	
	/**
	 * Caches the row's child views so findViewById runs once per inflated row instead of on every
	 * bind.
	 */
	public static class AnswerViewHolder {
		public ImageView 	flagView;	    // 是否已读标签
		public ImageView 	headView;	    // 头像
		public TextView 	nameView;	    // 昵称
		public TextView 	timeView;		// 时间
		public TextView 	contentView;	// 应答内容
		public String       tagText;
		public Answer       answer;
	}

	@Override
	public int getCount() {
		return answers.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		
		AnswerViewHolder holder;
		// A null convertView means no recycled row is available, so one is inflated and its
		// lookups are cached in a new holder.
		if ( convertView == null ) {
			LogUtils.logInfo( "getView():" + answers.size() + "position：" + position );
			convertView = View.inflate(context, R.layout.answer_item, null);
			holder = new AnswerViewHolder();
			holder.flagView    = (ImageView) convertView.findViewById(R.id.iv_flag_item);
			holder.headView    = (ImageView) convertView.findViewById(R.id.iv_head_item);
			holder.nameView    = (TextView)  convertView.findViewById(R.id.tv_name_item);
			holder.timeView    = (TextView)  convertView.findViewById(R.id.tv_time_item);
			holder.contentView = (TextView)  convertView.findViewById(R.id.tv_content_item);
			convertView.setTag( holder );
		} else {
			holder = (AnswerViewHolder) convertView.getTag();
		}
		
		// The position must lie between 0 and size minus 1, or get throws.
		Answer answer = answers.get( position );
		holder.answer = answer;
		// The read state is a Boolean, so a null value leaves the flag's visibility as it was.
		if ( answer.getHasRead() != null ) {
			if ( answer.getHasRead() ) {
				holder.flagView.setVisibility( View.GONE );
			} else {
				holder.flagView.setVisibility( View.VISIBLE );
			}
		}
		LogUtils.logInfo( answer.toString() );
		ImageLoader.getInstance().displayImage( ImageUtils2.getSmallThumbPath( answer.getAnswerHeaderUrl() ), holder.headView, imageOptions );
		// The click listener reads this username back from the tag when the avatar is tapped.
		holder.headView.setTag( answer.getAnswerUsername() );
		holder.headView.setOnClickListener( clickListener );
		
		// Null fields are set to an empty string so a recycled row never shows the previous
		// answer's text.
		if ( answer.getAnswerNickname() != null ) {
			holder.nameView.setText( answer.getAnswerNickname() );
		} else {
			holder.nameView.setText( "" );
		}
		
		if ( answer.getAnswerTime() != null ) {
			holder.timeView.setText( TimeUtils.formatTime( answer.getAnswerTime() ) );
		} else {
			holder.timeView.setText( "" );
		}
		
		if ( answer.getAnswerSummary() != null ) {
			Spannable span = SmileTextUtils.toSmileSpannable(context, answer.getAnswerSummary() );
			holder.contentView.setText( span, TextView.BufferType.SPANNABLE );
		} else {
			holder.contentView.setText( "" );
		}

		return convertView;
	}
	
	/**
	 * 通知适配器刷新，Invalidates the data set and notifies observers
	 */
	@Override
	public void notifyDataSetChanged() {
		// Example: with an empty list, getCount is 0 and the hint shows "暂无应答哦~"; with three
		// answers it is hidden.
		if ( emptyView != null ) {
			if ( getCount() == 0 ) {
				emptyView.setText( "暂无应答哦~" );
				emptyView.setVisibility( View.VISIBLE );
			} else {
				emptyView.setVisibility( View.GONE );
			}
		}
		// Called after the hint update so observers redraw with the hint already in its final
		// state.
		super.notifyDataSetChanged();
	}

}
