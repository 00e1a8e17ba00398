/*
 * Turns JSON response strings from the share service into Share, ShareComment and ShareNewsComment
 * objects using fastjson, and can notify an open ShareActivity by broadcast. Most public parse
 * methods read a top-level "data" array and hand each element to a private builder; parseShare
 * instead reads "code" and "response". buildShare, parseShareDetail and buildShareCard use
 * buildPicUrls for the picture list, and buildShare and parseComments use buildComment. Each
 * public parse method catches every exception, prints the stack trace and returns what it had
 * built so far, so a malformed response gives a partly filled object or a shorter list, apart from
 * the null returns noted below. No state is kept between calls.
 */
package com.sybetor.welink.share.engine.imp;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sybetor.welink.login.domain.UserPrefs;
import com.sybetor.welink.release.engine.BaseEngine;
import com.sybetor.welink.share.domain.Share;
import com.sybetor.welink.share.domain.ShareComment;
import com.sybetor.welink.share.domain.ShareNewsComment;
import com.sybetor.welink.share.engine.ShareEngine;
import com.sybetor.welink.share.ui.activity.ShareActivity;
import com.sybetor.welink.utils.LogUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class ShareEnginImpl implements BaseEngine, ShareEngine {

	/**
	 * 单条分享返回的解析
	 */
	@Override
	public Share parseShare(String result) {
		// Starts as an empty Share and stays non-null unless the code check fails, so a parse
		// exception still returns this object with whatever fields were already set.
		Share share = new Share();
		try {

			JSONObject resultObj = JSON.parseObject(result);

			// The code value is compared as text, so both a numeric 200 and the string "200" count
			// as success; any other code makes the method return null.
			if (resultObj.get("code").toString().equals("200")) {
				String responseObj = resultObj.get("response").toString();

				String shid = JSON.parseObject(responseObj).get("shid")
						.toString();
				String time = JSON.parseObject(responseObj).get("date")
						.toString();
				share.setShareId(shid);
				// A date that is not a plain integer throws NumberFormatException here, which is
				// caught, leaving shareId set but time unset.
				share.setTime(Long.valueOf(time));
			} else {
				share = null;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return share;
	}

	/**
	 * 返回分享列表
	 */
	@Override
	public List<Share> parseShareList(String result) {
		List<Share> list = new ArrayList<Share>();

		try {
			JSONObject jobject = JSON.parseObject(result);
			// If "data" is absent, array is null and the size call throws, so the catch returns
			// the empty list.
			JSONArray array = jobject.getJSONArray("data");

			for (int i = 0; i < array.size(); i++) {
				JSONObject shareObj = array.getJSONObject(i);

				// buildShare catches its own exceptions, so a bad element still adds a partly
				// filled Share; the loop ends early only when reading the element itself fails.
				Share share = buildShare(shareObj);
				list.add(share);

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 封装分享对象
	 * 
	 * @param shareObj
	 */
	private Share buildShare(JSONObject shareObj) {
		// Fields are filled in order under one catch, so the first missing key read through
		// toString (uid, purl, remark) stops filling and the partial Share is returned.
		Share share = new Share();
		try {
			

			String nick = shareObj.getString("nick");
			share.setNickName(nick);
			String shid = shareObj.getString("shid");
			share.setShareId(shid);
			Long date = shareObj.getLong("date");
			share.setTime(date);
			String content = shareObj.getString("content");// 分享的内容
			share.setTextContent(content);
			String headpath = shareObj.getString("headpath");
			share.setHeadPath(headpath);
			String pos = shareObj.getString("pos");
			share.setPos(pos);

			
			// get(...).toString() throws if uid is absent, unlike getString, which returns null;
			// at that point only the basic fields above have been set.
			String uid = shareObj.get("uid").toString();// 分享的人的uid
			// 转发的内容或目前转发不存在

			if (shareObj.containsKey("noexists")) {
				String info = shareObj.getString("noexists");
				share.setNoexists(info);
				
			} else {

				if (shareObj.containsKey("iid")) {
					String iid = shareObj.getString("iid");// 转发的发布的iid
					share.setReleaseId(iid);
				}
				if (shareObj.containsKey("infotitle")) {
					String infoTitle = shareObj.getString("infotitle");// 发布的内容
					share.setReleaseTextContent(infoTitle);
					
					
				}
				// An empty infourl falls back to infoheadpath, so the release picture becomes the
				// poster's avatar when the release has no image.
				if (shareObj.containsKey("infourl")) {
					String InfoHead = shareObj.getString("infourl");// 发布的头像
					if (InfoHead.equals("")) {
						share.setReleasePurl(shareObj.getString("infoheadpath"));
					} else {
						share.setReleasePurl(InfoHead);
					}
				}
				if (shareObj.containsKey("infonick")) {
					String infoNick = shareObj.getString("infonick");// 发布的用户名
					share.setReleaseNickName(infoNick);
				}
				
				if (shareObj.containsKey("infouid")) {
					String infoUid = shareObj.getString("infouid");// 发布的用户uid
					share.setReleaseUserName(infoUid);
				}
				
				if (shareObj.containsKey("reshid")) {
					String reSid = shareObj.getString("reshid");// 转发的转发的id
					share.setShId(reSid);
				}
				
				// The re* keys are applied after the info* keys, so when both are present the re*
				// values win: reheadpath replaces any infourl picture, and a non-empty reurl
				// replaces that in turn.
				if (shareObj.containsKey("reheadpath")) {
					String reheadurl = shareObj.getString("reheadpath");// 转发的头像
					share.setReleasePurl(reheadurl);
				}
				// 可能为“”
				if (shareObj.containsKey("reurl")) {
					String reUrl = shareObj.getString("reurl");// 转发的图片
					if (!reUrl.equals("")) {
						share.setReleasePurl(reUrl);
					}
				}
				if (shareObj.containsKey("recontent")) {
					String reContent= shareObj.getString("recontent");// 转发的内容
					share.setReleaseTextContent(reContent);
				}
				if (shareObj.containsKey("renick")) {
					String renick = shareObj.getString("renick");// 转发的nickName
					share.setReleaseNickName(renick);
				}
				if (shareObj.containsKey("reuid")) {
					String reuid = shareObj.getString("reuid");// 转发的uid
					share.setReleaseUserName(reuid);
				}

			}
			
			// 如果是自己分享的则设置自己
			if (uid.equals(UserPrefs.getInstance().getUserId())) {
				share.setUsername(UserPrefs.getInstance().getUserId());
				
			} else {
				share.setUsername(UserPrefs.getInstance().getUserId());
				share.setOtherUsername(uid);
				
			}
			
			String purl = shareObj.get("purl").toString(); // 获得分享的图片

			String allUrl = buildPicUrls(purl).toString();
			
			// buildPicUrls leaves a comma after each URL, and the substring drops that last
			// character. Example: purl0 "a.jpg" and purl2 "b.jpg" give "a.jpg,b.jpg," and then
			// "a.jpg,b.jpg". An empty buffer skips this and leaves sharePics unset.
			if (allUrl != null && !allUrl.equals("")) {

				String picUrls = allUrl
						.substring(0, allUrl.length() - 1);

				share.setSharePics(picUrls); // 放入分享的图片地址
				
			}

			// remark holds the comments as a JSON array string; an empty string leaves the comment
			// list unset rather than empty.
			String comDate = shareObj.get("remark").toString();

			// ------------------- 封装分享评论列表
			if (!comDate.equals("")) {
				List<ShareComment> comments = new ArrayList<ShareComment>();
				JSONArray comArray = JSONArray.parseArray(comDate);

				for (int i = 0; i < comArray.size(); i++) {

					JSONObject comJson = comArray.getJSONObject(i);
					// An exception from any one comment goes to the outer catch, so setComments is
					// skipped and none of the comments reach the Share.
					ShareComment comment = buildComment(comJson);
					LogUtils.logInfo("评论的信息            "+comment.toString());
					comments.add(comment);

				}

				share.setComments(comments);
			}
			// ------------------

		} catch (Exception e) {

			e.printStackTrace();

		}

		return share;

	}

	/**
	 * Joins the non-empty purl0..purl4 values of every element, each followed by a comma, in
	 * element order then index order. An empty purl yields an empty buffer, and a missing purl key
	 * is skipped.
	 */
	private StringBuffer buildPicUrls(String purl) {
		StringBuffer allUrl = new StringBuffer();
		if (!purl.equals("")) {

			// A purl value that is not a JSON array throws here, and the exception reaches the
			// caller's catch.
			JSONArray picArray = JSON.parseArray(purl);

			for (int i = 0; i < picArray.size(); i++) {

				JSONObject picJson = picArray.getJSONObject(i);

				String purl0 = picJson.getString("purl0");

				String purl1 = picJson.getString("purl1");

				String purl2 = picJson.getString("purl2");

				String purl3 = picJson.getString("purl3");

				String purl4 = picJson.getString("purl4");

				if (purl0 != null && !purl0.equals("")) {

					allUrl.append(purl0 + ",");

				}

				if (purl1 != null && !purl1.equals("")) {

					allUrl.append(purl1 + ",");

				}

				if (purl2 != null && !purl2.equals("")) {

					allUrl.append(purl2 + ",");

				}

				if (purl3 != null && !purl3.equals("")) {

					allUrl.append(purl3 + ",");

				}

				if (purl4 != null && !purl4.equals("")) {
					allUrl.append(purl4 + ",");
				}
			}

		}
		return allUrl;
	}

	/**
	 * 解析分享详情
	 */
	@Override
	public Share parseShareDetail(String result) {
		// Every element of data writes into this same Share, so with several elements the last
		// one's fields win, and with none the Share comes back empty.
		Share share = new Share();
		try {
			JSONObject jsonObject = JSON.parseObject(result);

			JSONArray array = jsonObject.getJSONArray("data");

			for (int i = 0; i < array.size(); i++) {
				JSONObject json = array.getJSONObject(i);

				// 获得分享的内容
				String content = json.getString("content");
				share.setTextContent(content);

				// 分享的时间
				String time = json.get("date").toString();

				// Here the date is text in year-month-day hour:minute form rather than a number;
				// it becomes epoch milliseconds in the device's default time zone, and text in any
				// other form throws ParseException, caught below.
				SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm");
				long millionSeconds = simpleDateFormat.parse(time).getTime();// 毫秒
				share.setTime(millionSeconds);

				String nickName = json.getString("nick");// 昵称
				share.setNickName(nickName);
				// 发布的id
				String iid = json.getString("iid");
				share.setReleaseId(iid);
				String shid = json.getString("shid");// 获得分享的Shid
				share.setShareId(shid);
				String headPath = json.getString("headpath");// 头像
				share.setHeadPath(headPath);
				String pos = json.getString("pos");// 地址
				share.setPos(pos);
				
				// 转发的内容
				if (json.containsKey("noexists")) {
					String noexists = json.get("noexists").toString();// 是否是转发的内容
					share.setNoexists(noexists);// 设置转发的标志
				} else {
					// 转发的Id
					if (json.containsKey("reshid")) {
						String reSid = json.getString("reshid");// 围观内容的Id
						share.setShId(reSid);
					}

					// 转发的头像
					if (json.containsKey("reheadpath")) {
						String reheadurl = json.getString("reheadpath");// 头像的url
						share.setReleasePurl(reheadurl);
					}

					// 转发的图片
					// 转发的头像,可能为“”，当转发的图片不存在时就走这
					if (json.containsKey("reurl")) {

						String reUrl = json.getString("reurl");// 图片的地址

						if (!reUrl.equals("")) {

							share.setReleasePurl(reUrl);

						}

					}

					// 转发的内容
					if (json.containsKey("recontent")) {
						String reContent = json.getString("recontent");// 转发的内容
						share.setReleaseTextContent(reContent);
					}

					// 转发的昵称

					if (json.containsKey("renick")) {
						String renick = json.getString("renick");// 转发的nickName
						share.setReleaseNickName(renick);
					}

					// 转发的uid
					if (json.containsKey("reuid")) {
						String reuid = json.getString("reuid");// 转发的uid
						share.setReleaseUserName(reuid);
					}

					// 发布的内容，原始的内容
					if (json.containsKey("infotitle")) {
						String infoTitle = json.getString("infotitle");// 发布的内容
						share.setReleaseTextContent(infoTitle);
					}

					// 发布的头像
					if (json.containsKey("infourl")) {
						String InfoHead = json.getString("infourl");// 发布的头像
						if (InfoHead.equals("")) {
							share.setReleasePurl(json.getString("infoheadpath"));
						} else {
							share.setReleasePurl(InfoHead);
						}

					}

					// 发布的用户名
					if (json.containsKey("infonick")) {
						String infoNick = json.getString("infonick");// 发布的用户名
						share.setReleaseNickName(infoNick);
					}

					// 发布的用户uid
					if (json.containsKey("infouid")) {
						String infoUid = json.getString("infouid");// 发布的用户uid
						share.setReleaseUserName(infoUid);
					}

				}
				// 分享者的uid
				String privateUid = json.get("uid").toString();
				// 如果是自己分享的则设置自己
				if (privateUid.equals(UserPrefs.getInstance().getUserId())) {
					share.setUsername(privateUid);
				} else {
					// In both branches username ends up as the current user's id; otherUsername is
					// set only when the sharer is someone else.
					share.setOtherUsername(privateUid);// 设置对方的id
					share.setUsername(UserPrefs.getInstance().getUserId());
				}

				String purl = json.get("purl").toString(); 

				String allUrl = buildPicUrls(purl).toString();

				if (allUrl != null && !allUrl.equals("")) {

					String picUrls = allUrl
							.substring(0, allUrl.length() - 1);

					share.setSharePics(picUrls); // 放入分享的图片地址
				
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return share;
	}

	/**
	 * 解析评论列表
	 */
	@Override
	public List<ShareComment> parseComments(String result) {
		// buildComment does not catch, so a missing data array or a failing element ends parsing,
		// and the list holds only the comments built before that point.
		List<ShareComment> list = new ArrayList<ShareComment>();

		try {

			JSONObject jobject = JSON.parseObject(result);
			JSONArray array = jobject.getJSONArray("data");

			for (int i = 0; i < array.size(); i++) {
				JSONObject comJson = array.getJSONObject(i);
				ShareComment comment = buildComment(comJson);

				list.add(comment);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return list;
	}

	/**
	 * 封装评论
	 * 
	 * @param comJson
	 * @return
	 */
	private ShareComment buildComment(JSONObject comJson) {
		ShareComment comment = new ShareComment();

		// itype is read with toString, so a missing itype throws. "0" marks a top-level comment;
		// any other value is a reply, whose pnick and pid go into the comment fields and whose
		// nick and uid go into the reply fields.
		String itype = comJson.get("itype").toString();// 0表示是评论，其他表示是回复
		// 评论
		if (itype.equals("0")) {

			comment.setItype(itype);
			String rid = comJson.getString("rid"); // 评论的id
			comment.setCommentId(rid);

			String hpath = comJson.getString("headpath");
			comment.setCommentHeaderUrl(hpath);

			String commentNick = comJson.getString("nick");

			comment.setCommentNickname(commentNick);

			String commentUsername = comJson.getString("uid");

			comment.setCommentUsername(commentUsername);

			// 回复
		} else {
			comment.setItype(itype);
			String aid = comJson.getString("aid");

			comment.setReplyId(aid);

			String commentid = comJson.getString("rid");

			comment.setCommentId(commentid); // 回复的commentId

			String commentNickname = comJson.getString("pnick"); // 被评论的nickname
																	
			comment.setCommentNickname(commentNickname);

			String commentUserName = comJson.getString("pid");// 被评论的用户的uid

			comment.setCommentUsername(commentUserName);

			String replyNickName = comJson.getString("nick");

			comment.setReplyNickname(replyNickName);

			String replyUsername = comJson.getString("uid");

			comment.setReplyUsername(replyUsername);

			String commentHeaderUrl = comJson.getString("headpath");

			comment.setCommentHeaderUrl(commentHeaderUrl);

		}

		// These fields are read for both kinds; getLong gives null for a missing date, while a
		// non-numeric date throws and reaches the caller's catch.
		String shid = comJson.getString("shid"); // 分享的id
		comment.setShareId(shid);

		Long date = comJson.getLong("date");

		comment.setCommentTime(date); // 做时间判断传入的是long类型 

		String commentStr = comJson.getString("content");

		comment.setCommentContent(commentStr);

		return comment;
	}

	/**
	 * 解析分享卡片列表
	 */
	@Override
	public List<Share> parseShareCards(String result) {
		List<Share> list = new ArrayList<Share>();
		try {

			JSONObject jSONObject = JSON.parseObject(result);

			JSONArray array = jSONObject.getJSONArray("data");
			for (int i = 0; i < array.size(); i++) {

				JSONObject shareObj = array.getJSONObject(i);
				// buildShareCard catches its own exceptions, so one bad card yields a partly
				// filled Share rather than ending the list.
				Share share =  buildShareCard(shareObj);

				list.add(share);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return list;
	}

	/**
	 * 封装分享卡片
	 * 
	 * @param shareObj
	 * @return
	 */
	private Share buildShareCard(JSONObject shareObj) {
		
		// uid is stored directly as username, with no comparison to the current user, and sex and
		// cover are read only for cards.
		Share share = new Share();
		try {

			String pos = shareObj.getString("pos");// 地址
			share.setPos(pos);

			String nick = shareObj.getString("nick");// 昵称
			share.setNickName(nick);

			String uid = shareObj.getString("uid");// uid
			share.setUsername(uid);

			String sex = shareObj.getString("sex");// 性别
			share.setSex(sex);

			String iid = shareObj.getString("iid");// 发布的id
			share.setReleaseId(iid);

			String shid = shareObj.getString("shid");// 分享的id
			share.setShareId(shid);

			String content = shareObj.getString("content");// 分享的内容
			share.setTextContent(content);

			Long date = shareObj.getLong("date");// 分享的时间
			share.setTime(date);

			// 封面墙纸  
			String cover = shareObj.getString("cover");
			share.setWallPaperUrl(cover);
			

			// 转发的内容目前无效
			if (shareObj.containsKey("noexists")) {

				String noexists = shareObj.get("noexists").toString();// 是否是转发的内容
				share.setNoexists(noexists);// 设置转发的标志

			} else { // 转发的卡片
				// 转发的Id
				if (shareObj.containsKey("reshid")) {
					String reSid = shareObj.getString("reshid");// 围观内容的Id
					share.setShId(reSid);
				}

				// 转发的头像
				if (shareObj.containsKey("reheadpath")) {
					String reheadurl = shareObj.getString("reheadpath");// 头像的url
					share.setReleasePurl(reheadurl);
				}

				// 转发的图片
				// 转发的头像,可能为“”，当转发的图片不存在时就走这
				if (shareObj.containsKey("reurl")) {

					String reUrl = shareObj.getString("reurl");// 图片的地址

					if (!reUrl.equals("")) {

						share.setReleasePurl(reUrl);

					}

				}

				// 转发的内容
				if (shareObj.containsKey("recontent")) {
					String reContent = shareObj.getString("recontent");// 转发的内容
					share.setReleaseTextContent(reContent);
				}

				// 转发的昵称

				if (shareObj.containsKey("renick")) {
					String renick = shareObj.getString("renick");// 转发的nickName
					share.setReleaseNickName(renick);
				}

				// 转发的uid
				if (shareObj.containsKey("reuid")) {
					String reuid = shareObj.getString("reuid");// 转发的uid
					share.setReleaseUserName(reuid);
				}

				// 发布的内容，原始的内容

				if (shareObj.containsKey("infotitle")) {
					String infoTitle = shareObj.getString("infotitle");// 发布的内容
					share.setReleaseTextContent(infoTitle);
				}

				// 发布的头像
				if (shareObj.containsKey("infourl")) {
					String InfoHead = shareObj.getString("infourl");// 发布的头像
					if (InfoHead.equals("")) {
						share.setReleasePurl(shareObj.getString("infoheadpath"));
					} else {
						share.setReleasePurl(InfoHead);
					}

				}

				// 发布的用户名
				if (shareObj.containsKey("infonick")) {
					String infoNick = shareObj.getString("infonick");// 发布的用户名
					share.setReleaseNickName(infoNick);
				}

				// 发布的用户uid
				if (shareObj.containsKey("infouid")) {
					String infoUid = shareObj.getString("infouid");// 发布的用户uid
					share.setReleaseUserName(infoUid);
				}

			}

			// 分享的图片url
			String purl = shareObj.get("purl").toString();

			String allUrl = buildPicUrls(purl).toString();

			if (allUrl != null && !allUrl.equals("")) {

				String picUrls = allUrl
						.substring(0, allUrl.length() - 1);

				share.setSharePics(picUrls); // 放入分享的图片地址
			
			}
			// 用户的头像
			String headPath = shareObj.getString("headpath");
			
			share.setHeadPath(headPath);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return share;
	}

	@Override
	public List<ShareNewsComment> parseNewsComments(String result) {
		List<ShareNewsComment> list = new ArrayList<ShareNewsComment>();
	
		try {

			JSONObject newsJson = JSON.parseObject(result);

			JSONArray array = newsJson.getJSONArray("data");
			// Unlike the other list parsers, a missing data array gives null instead of an empty
			// list.
			if (array != null) {

				for (int i = 0; i < array.size(); i++) {

					JSONObject newsCommentObj = array.getJSONObject(i);

					// buildNewsComment catches its own exceptions, so a bad entry is added partly
					// filled instead of ending the loop.
					ShareNewsComment shareNewsComment = buildNewsComment(newsCommentObj);

					list.add(shareNewsComment);
					
				}

			} else {
				list = null;
				
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return list;
	}

	private ShareNewsComment buildNewsComment(JSONObject newsCommentObj) {
		ShareNewsComment shareNewsComment = new ShareNewsComment();

		try {

			// shareId is first set from the comment's shid and later overwritten by the nested
			// share object's shid.
			String shid = newsCommentObj.getString("shid");// 获得shid

			shareNewsComment.setShareId(shid);

			String rid = newsCommentObj.getString("rid");// rid 获得评论id

			shareNewsComment.setCommentId(rid);

			String aid = newsCommentObj.getString("aid"); // 获得回复id

			shareNewsComment.setReplyId(aid);

			String uid = newsCommentObj.getString("uid");// uid 获得用户id

			shareNewsComment.setUserName(uid);

			String itype = newsCommentObj.getString("itype");// 获得itype

			shareNewsComment.setItype(itype);

			String date = newsCommentObj.getString("date");// 解析到的时间戳

			shareNewsComment.setTime(date);

			String content = newsCommentObj.getString("content");// 获得评论的内容

			shareNewsComment.setContent(content);// 评论的内容

			String nick = newsCommentObj.getString("nick");

			shareNewsComment.setNickName(nick);

			String headpath = newsCommentObj.getString("headpath");

			shareNewsComment.setHeaderUrl(headpath);

			// ---------------------------------------------------------

			String shareInfo = newsCommentObj.get("share").toString();
			// 解析被评论的分享的内容
			JSONObject shareJson = JSON.parseObject(shareInfo);
			// 获得到分享的内容
			String shcontent = shareJson.getString("content");

			shareNewsComment.setShareContent(shcontent);
			// 分享的头像url
			String shheadpath = shareJson.getString("headpath");

			shareNewsComment.setShareHeadUrl(shheadpath);

			String shsid = shareJson.getString("shid");

			shareNewsComment.setShareId(shsid);

			String purl = shareJson.getString("purl");

			shareNewsComment.setShareUrl(purl);

			// ----------------------------转发的信息-------------------
			// 转发的shid
			String reshid = shareJson.getString("reshid");

			shareNewsComment.setReShareId(reshid);

			String iid = shareJson.getString("iid");// 转发的iid

			shareNewsComment.setIid(iid);

			// Release values are set first and forwarded values after, so recontent replaces
			// infotitle, renick replaces infonick, and reurl replaces infourl when both are
			// present.
			if (shareJson.containsKey("infotitle")) {
				String infotitle = shareJson.getString("infotitle");// 发布的内容

				shareNewsComment.setOriginalContent(infotitle);

			}

			if (shareJson.containsKey("infourl")) {

				String infourl = shareJson.get("infourl").toString();// 发布的头像

				if (infourl.equals("")) {

					shareNewsComment.setOriginalUrl(shareJson
							.getString("infoheadpath"));

				} else {

					shareNewsComment.setOriginalUrl(infourl);

				}

			}

			if (shareJson.containsKey("infonick")) {
				String infonick = shareJson.getString("infonick");
				shareNewsComment.setOriginalNickName(infonick);// 发布的昵称

			}
			if (shareJson.containsKey("recontent")) {
				String recontent = shareJson.getString("recontent");

				shareNewsComment.setOriginalContent(recontent);

			}

			if (shareJson.containsKey("renick")) {
				String renick = shareJson.getString("renick");
				shareNewsComment.setOriginalNickName(renick);

			}
			if (shareJson.containsKey("reurl")) {

				String infourl = shareJson.get("reurl").toString();// 转发的图片

				// An empty reurl falls back to reheadpath, mirroring the infourl-to-infoheadpath
				// fallback above.
				if (infourl.equals("")) {

					shareNewsComment.setOriginalUrl(shareJson
							.getString("reheadpath"));

				} else {
					shareNewsComment.setOriginalUrl(infourl);

				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return shareNewsComment;

	}
	
	
	/**
	 * Sends a broadcast with action "action_share" and no extras, only while
	 * ShareActivity.isActive is true; otherwise nothing is sent.
	 */
	public static void sendShareBroadcast(Context context){
 		if(ShareActivity.isActive){
 			Intent intent = new Intent();
 			intent.setAction("action_share");
 			context.sendBroadcast(intent);
 		}
 	}

}
