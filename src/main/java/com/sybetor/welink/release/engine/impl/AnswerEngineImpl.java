/*
 * Loads the answers to a release and submits comments through blocking HttpSender calls, reading
 * each reply with fastjson. getAnswers sends the release id and range and hands the text to
 * parseAnswers. parseAnswers posts the server's answer count on the default EventBus as an ANSWER
 * ReleaseTagNum, then builds one Answer per element. Each Answer gets its unread state from
 * UnreadCounter and a summary of the last chat message from ConversationManager. Both public
 * methods catch and print every exception, so callers get false or null instead of a throw.
 */
package com.sybetor.welink.release.engine.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.sybetor.welink.WerlinkApplication;
import com.sybetor.welink.chat.conversation.ConversationManager;
import com.sybetor.welink.net.HttpSender;
import com.sybetor.welink.release.domain.Answer;
import com.sybetor.welink.release.domain.Release;
import com.sybetor.welink.release.domain.eventbus.ReleaseTagNum;
import com.sybetor.welink.release.engine.AnswerEngine;
import com.sybetor.welink.release.engine.BaseEngine;
import com.sybetor.welink.utils.BeanFactory;
import com.sybetor.welink.utils.JsonResponseUtils;
import com.sybetor.welink.utils.UnreadCounter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AnswerEngineImpl implements AnswerEngine, BaseEngine {
	@Override
	public boolean addComment(Release release) {
		try {
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("iid", release.getReleaseId().toString());
			paramsMap.put("cid", release.getCid());
			paramsMap.put("uid", release.getUsername());
			paramsMap.put("itype", "2");
			String jsonStr = BeanFactory.createBean(HttpSender.class).executeSync(paramsMap, "release/addcomment.do");
			if(!JsonResponseUtils.isBlank(jsonStr)){
				JSONObject jsonObj = JSON.parseObject(jsonStr);
				return "200".equals(jsonObj.getString("code"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	public List<Answer> getAnswers(Long releaseId, int start, int end) {
		List<Answer> releases = null;
		try {
			HttpSender sender = BeanFactory.createBean(HttpSender.class);
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("iid", "" + releaseId);
			paramsMap.put("start", start + "");
			paramsMap.put("end", end + "");
			String jsonStr = sender.executeSync(paramsMap,"release/getanswerlistbyiid.do");
			releases = parseAnswers(jsonStr);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return releases;
	}
	/**
	 * Results: null for a blank reply, and null plus an error message for a code other than 200;
	 * on 200, an empty list when response is blank, otherwise one Answer per data element in
	 * server order.
	 */
	public static List<Answer> parseAnswers(String jsonStr){
		List<Answer> answers = null;
		if(!JsonResponseUtils.isBlank(jsonStr)){
			answers = new ArrayList<Answer>();
			JSONObject jsonObj = JSON.parseObject(jsonStr);
			Object statusObj = jsonObj.get("code");
			if("200".equals(statusObj.toString())){
				if(!JsonResponseUtils.isBlank(jsonObj.get("response").toString())){
					JSONObject responsObj = jsonObj.getJSONObject("response");
					
					if(null != responsObj){
						JSONArray array = responsObj.getJSONArray("data");
						int answerNum = responsObj.getIntValue("answercount");
						// Posted before the loop, so subscribers get the count even when a later
						// element fails to parse.
						EventBus.getDefault().post(new ReleaseTagNum(ReleaseTagNum.ANSWER, answerNum));
						for(int i = 0; i < array.size(); i++){
							JSONObject objData = array.getJSONObject(i);
							Answer answer = new Answer();
							answer.setReleaseId(objData.getString("iid"));
							answer.setAnswerUsername(objData.getString("uid"));
							answer.setAnswerNickname(objData.getString("nick"));
							answer.setAnswerHeaderUrl(objData.getString("headpath"));
							// 判断是否有未读消息在里面
							int unreadNum = UnreadCounter.getInstance().getCount(answer.getAnswerUsername() + answer.getReleaseId(), 3);
							if(unreadNum > 0){
								answer.setHasRead(false);
							} else {
								answer.setHasRead(true);
							}
							// 以uid获取对应的最后一条消息
							EMMessage message = ConversationManager.getInstance().getLastMessage(objData.getString("uid"));
							// No last message leaves the summary unset; a text message supplies
							// its own text, image, location, video and voice get fixed bracketed
							// labels, and any other type also leaves it unset.
							if(null != message){
								EMMessage.Type msgType = message.getType();
								if(msgType == EMMessage.Type.TXT){
									TextMessageBody body = (TextMessageBody) message.getBody();
									String messageStr = body.getMessage();
									answer.setAnswerSummary(messageStr);
								} else if (msgType == EMMessage.Type.IMAGE){
									answer.setAnswerSummary("【图片信息】");
								} else if(msgType == EMMessage.Type.LOCATION){
									answer.setAnswerSummary("【位置信息】");
								} else if(msgType == EMMessage.Type.VIDEO){
									answer.setAnswerSummary("【视频信息】");
								} else if(msgType == EMMessage.Type.VOICE){
									answer.setAnswerSummary("【声音信息】");
								}
							}
							answer.setAnswerTime(objData.getLong("date"));
							answer.setPos(objData.getString("pos"));
							answers.add(answer);
						}
					}
				}
			} else {
				WerlinkApplication.getInstance().showError("加载失败，请稍后再试");
				answers = null;
			}
		}
		return answers;
	}
}
