package com.sybetor.welink.attention.engine;

import android.content.Context;

import com.sybetor.welink.attention.domain.AttRelease;
import com.sybetor.welink.attention.domain.Attention;
import com.sybetor.welink.release.engine.BaseEngine;
import com.sybetor.welink.setting.dodate.User;

import java.util.List;

/**
 * 关注接口
 * @see Attention 关注实体
 */
public interface AttentionEngine extends BaseEngine {
	
	/**
	 * 获取当前登录用户的关注信息（"我的关注"界面显示）
	 * @param start 开始索引
	 * @param end 结束索引
	 */
	public List<Attention> getAttentions(Context context, int start, int end);
	
	/**
	 * 关注
	 * @param context 
	 * @param attention 关注实体
	 * @return 成功返回带有关注ID的关注实体，失败返回null
	 */
	public Attention addAttention(Context context, Attention attention);
	
	/**
	 * 取消关注
	 * @param context
	 * @param attention 关注实体
	 * @return 成功返回服务器响应，失败返回空字符串，异常返回null
	 */
	public String cancelAttention(Context context, Attention attention);
	
	/** 重新关注  */
	public Attention reremarkAttention(Context context, Attention attention);

	/** 删除关注 */
	public String deleteAttention(Context context, Attention attention);

	/** 获取指定关注下的发布信息 */
	public List<AttRelease> getAttReleases(Context context, int start, int end, String attentionId);

	/** 通过Json解析联系人列表 */
	public List<User> parseUsers(String response);
}
