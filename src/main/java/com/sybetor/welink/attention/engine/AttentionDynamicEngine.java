package com.sybetor.welink.attention.engine;

import com.sybetor.welink.attention.domain.AttentionDynamic;
import com.sybetor.welink.release.engine.BaseEngine;

import java.util.List;

/**
 * 关注动态
 * 
 */
public interface AttentionDynamicEngine extends BaseEngine{
	
	/**
	 * 获取用户的关注动态
	 * @param username 用户ID
	 * @param start 开始索引
	 * @param end 结束索引
	 */
	public List<AttentionDynamic> getAttentionDynamics(String username, String start, String end);
	
}
