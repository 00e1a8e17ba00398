/*
 * Represents a followed item of a user and converts it by hand to and from rows of the attention
 * table. cursor2attention reads one cursor row into an instance, and attention2values builds the
 * ContentValues for writing one. The three list fields are stored as comma-joined strings and
 * restored by splitting on commas; an empty or null list is stored as an empty string and read
 * back as null. getAttentions reads only the ids of every row. formatIdsw builds the placeholder
 * text for a WHERE ... IN clause, and formatIds builds the matching argument array, which starts
 * with the current user's name from WerlinkApplication.
 */
package com.sybetor.welink.attention.domain;

import android.content.ContentValues;
import android.database.Cursor;

import com.sybetor.welink.WerlinkApplication;
import com.sybetor.welink.database.orm.annotation.Column;
import com.sybetor.welink.database.orm.annotation.Table;
import com.sybetor.welink.utils.LogUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 关注实体
 * 
 */
@Table(name = "attention")
public class Attention implements Serializable{

	/**
	 * Fields with a Column annotation are persisted. unreadCount, bAttention, height, the iid,
	 * headpath, infotitle and nick pairs, ptype and cid have none and live only in memory.
	 */
	@Column(name = "username")
	private String username;
	@Column(name = "attentionId")
	private String attentionId;
	@Column(name = "category")
	private String category;
	@Column(name = "attentionNum")
	private Long attentionNum = 0L;
	/**
	 * Stored as one comma-joined string, so elements must not contain commas, or reading the row
	 * back splits them into more elements.
	 */
	@Column(name = "newReleaseIds")
	private List<String> newReleaseIds;
	@Column(name = "attribute")
	private String attribute;
	/**
	 * Stored as comma-joined decimal numbers; reading parses each piece with Long.valueOf, so a
	 * non-numeric piece makes cursor2attention throw NumberFormatException.
	 */
	@Column(name = "allReleaseIds")
	private List<Long> allReleaseIds;
	private int unreadCount=0;
	private boolean bAttention = true;
	@Column(name = "isCancel")
	private Boolean isCancel = false;
	@Column(name = "isShow")
	private Boolean isShow = true;
	@Column(name = "time")
	private Long time;
	/**
	 * pushcount, newReleaseId1 and newReleaseId2 have columns, but attention2values does not write
	 * them and cursor2attention does not read them. They keep their defaults after a pass through
	 * those two methods.
	 */
	@Column(name = "pushcount")
	private Long pushcount = 0L;
	
	private int height = 0;
	@Column(name = "newReleaseId1")
	private String newReleaseId1="";
	@Column(name = "newReleaseId2")
	private String newReleaseId2="";
	private String iid1= "";
	private String iid2 = "";
	private String headpath1 = "";
	private String headpath2 = "";
	private String infotitle1 = "";
	private String infotitle2 = "";
	private String nick1 = "";
	private String nick2 = "";
	@Column(name = "releaseHeaderUrls")
	private List<String> releaseHeaderUrls;
	private String ptype;
	private String cid;
	
	public Attention() {
		super();
	}


	/**
	 * Full constructor: attributePer is stored as category, not attribute, and the in-memory
	 * display fields keep their defaults.
	 */
	public Attention(String username, String attentionId,
			String attributePer, Long attentionNum,
			List<String> newReleaseIds, String attribute,
			List<Long> allReleaseIds, Boolean isCancel, Boolean isShow,
			Long time, List<String> releaseHeaderUrls, String ptype, String cid) {
		super();
		this.username = username;
		this.attentionId = attentionId;
		this.category = attributePer;
		this.attentionNum = attentionNum;
		this.newReleaseIds = newReleaseIds;
		this.attribute = attribute;
		this.allReleaseIds = allReleaseIds;
		this.isCancel = isCancel;
		this.isShow = isShow;
		this.time = time;
		this.releaseHeaderUrls = releaseHeaderUrls;
		this.ptype = ptype;
		this.cid = cid;
	}
	
	/**
	 * attributePer becomes category and attributeCat becomes attribute. attentionId, time and the
	 * three lists stay null, while attentionNum and pushcount stay 0.
	 */
	public Attention(String username, String attributePer,
			String attributeCat, String ptype, String cid) {
		super();
		this.username = username;
		this.category = attributePer;
		this.attribute = attributeCat;
		this.ptype = ptype;
		this.cid = cid;
	}
	

	public Long getPushcount() {
		return pushcount;
	}

	public void setPushcount(Long pushcount) {
		this.pushcount = pushcount;
	}

	public Boolean getIsShow() {
		return isShow;
	}

	public void setIsShow(Boolean isShow) {
		this.isShow = isShow;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getAttentionId() {
		return attentionId;
	}

	public void setAttentionId(String attentionId) {
		this.attentionId = attentionId;
	}

	public String getAttribute() {
		return attribute;
	}

	public void setAttribute(String attribute) {
		this.attribute = attribute;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public Long getTime() {
		return time;
	}

	public void setTime(Long time) {
		this.time = time;
	}

	public Boolean getIsCancel() {
		return isCancel;
	}

	public void setIsCancel(Boolean isCancel) {
		this.isCancel = isCancel;
	}

	public Long getAttentionNum() {
		return attentionNum;
	}

	public void setAttentionNum(Long attentionNum) {
		this.attentionNum = attentionNum;
	}

	public List<String> getNewReleaseIds() {
		return newReleaseIds;
	}

	public void setNewReleaseIds(List<String> newReleaseIds) {
		this.newReleaseIds = newReleaseIds;
	}

	public List<Long> getAllReleaseIds() {
		return allReleaseIds;
	}

	public void setAllReleaseIds(List<Long> allReleaseIds) {
		this.allReleaseIds = allReleaseIds;

	}

	public List<String> getReleaseHeaderUrls() {
		return releaseHeaderUrls;
	}

	public void setReleaseHeaderUrls(List<String> releaseHeaderUrls) {
		this.releaseHeaderUrls = releaseHeaderUrls;
	}

	public String getPtype() {
		return ptype;
	}

	public void setPtype(String ptype) {
		this.ptype = ptype;
	}

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public String getIid1() {
		return iid1;
	}

	public void setIid1(String iid1) {
		this.iid1 = iid1;
	}

	public String getIid2() {
		return iid2;
	}

	public void setIid2(String iid2) {
		this.iid2 = iid2;
	}

	public String getHeadpath1() {
		return headpath1;
	}

	public void setHeadpath1(String headpath1) {
		this.headpath1 = headpath1;
	}

	public String getHeadpath2() {
		return headpath2;
	}

	public void setHeadpath2(String headpath2) {
		this.headpath2 = headpath2;
	}

	public String getInfotitle1() {
		return infotitle1;
	}

	public void setInfotitle1(String infotitle1) {
		this.infotitle1 = infotitle1;
	}

	public String getInfotitle2() {
		return infotitle2;
	}

	public void setInfotitle2(String infotitle2) {
		this.infotitle2 = infotitle2;
	}

	public String getNick1() {
		return nick1;
	}

	public void setNick1(String nick1) {
		this.nick1 = nick1;
	}

	public String getNick2() {
		return nick2;
	}

	public void setNick2(String nick2) {
		this.nick2 = nick2;
	}

	public String getNewReleaseId1() {
		return newReleaseId1;
	}

	public void setNewReleaseId1(String newReleaseId1) {
		this.newReleaseId1 = newReleaseId1;
	}

	public String getNewReleaseId2() {
		return newReleaseId2;
	}

	public void setNewReleaseId2(String newReleaseId2) {
		this.newReleaseId2 = newReleaseId2;
	}

	public boolean isbAttention() {
		return bAttention;
	}

	public void setbAttention(boolean bAttention) {
		this.bAttention = bAttention;
	}

	public int getUnreadCount() {
		return unreadCount;
	}

	public void setUnreadCount(int unreadCount) {
		this.unreadCount = unreadCount;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	/**
	 * Prints the persisted fields from username to releaseHeaderUrls. It leaves out isShow,
	 * pushcount, newReleaseId1/2 and every field without a column.
	 */
	@Override
	public String toString() {
		return "Attention [username=" + username + ", attentionId="
				+ attentionId + ", category=" + category + ", attentionNum="
				+ attentionNum + ", newReleaseIds=" + newReleaseIds
				+ ", attribute=" + attribute + ", allReleaseIds="
				+ allReleaseIds + ", isCancel=" + isCancel + ", time=" + time
				+ ", releaseHeaderUrls=" + releaseHeaderUrls + "]";
	}



	/**
	 * Walks every row from the first and keeps only attentionId, so the other fields of each
	 * result hold their defaults; an empty cursor gives an empty list. The column index is looked
	 * up once with getColumnIndexOrThrow, which throws IllegalArgumentException if the column is
	 * missing.
	 */
	public static List<Attention> getAttentions(Cursor result) {
		List<Attention> attentions = new ArrayList<Attention>();
		Attention attention ;
		int indexId = 0;
		if (result.moveToFirst()) {
			indexId = result.getColumnIndexOrThrow("attentionId");
			do {
				attention = new Attention();
				attention.setAttentionId(result.getString(indexId));
				attentions.add(attention);
			} while (result.moveToNext());
		}
		return attentions;
	}
	

	/**
	 * Reads the row the cursor is currently on without moving it, so the caller must position the
	 * cursor first. Flags are read as integers rather than booleans.
	 */
	public static Attention cursor2attention(Cursor result ) {
		Attention attention = new Attention();
		attention.setAttentionId(result.getString(result.getColumnIndex("attentionId")));
		attention.setUsername(result.getString(result.getColumnIndex("username")));
		attention.setCategory(result.getString(result.getColumnIndex("category")));
		attention.setAttentionNum(result.getLong(result.getColumnIndex("attentionNum")));
		attention.setAttribute(result.getString(result.getColumnIndex("attribute")));
		attention.setTime(result.getLong(result.getColumnIndex("time")));
		int iscancel = result.getInt(result.getColumnIndex("isCancel"));
		int isshow = result.getInt(result.getColumnIndex("isShow"));
		// isShow turns false only when its column holds 0; otherwise it keeps its default of true.
		if (isshow == 0) {
			attention.setIsShow(false);
		} else {
			attention.setIsCancel(true);
		}
		// The final isCancel value comes from this check: a column value of 1 gives true and any
		// other value gives false.
		if(iscancel == 1){
			attention.setIsCancel(true);
		}else
			attention.setIsCancel(false);
		String url = result.getString(result.getColumnIndex("releaseHeaderUrls"));

		// An empty or null column becomes a null list, not an empty one, so callers must check for
		// null. Otherwise "a,b" gives [a, b] in a fresh ArrayList that can be resized.
		if (url != null && !url.equals("")) {
			List<String> headPaths = new ArrayList<String>(
					Arrays.asList(url.split(",")));
			attention.setReleaseHeaderUrls(headPaths);
		} else {
			attention.setReleaseHeaderUrls(null);
		}
		String newStr = result.getString(result.getColumnIndex("newReleaseIds"));
		if (newStr != null && !newStr.equals("")) {
			List<String> newReleaseIds = new ArrayList<String>();
			// split treats the comma as a regular expression and drops trailing empty pieces, so
			// "5,," yields just [5].
			String[] newIds = newStr.split(",");
			for (String id : Arrays.asList(newIds)) {
				newReleaseIds.add(id);
			}
			attention.setNewReleaseIds(newReleaseIds);
		} else {
			attention.setNewReleaseIds(null);
		}

		String allIdsString = result.getString(result.getColumnIndex("allReleaseIds"));
		if (allIdsString != null && !allIdsString.equals("")) {
			List<Long> listAlls = new ArrayList<Long>();
			for (String id : Arrays.asList(allIdsString.split(","))) {
				
				// Example: "12,40" gives [12, 40], while an inner empty piece, as in "12,,40",
				// reaches Long.valueOf as "" and throws NumberFormatException.
				listAlls.add(Long.valueOf(id));
			}
			LogUtils.logInfo("listAlls长度：" + listAlls.size());
			attention.setAllReleaseIds(listAlls);
		}else{
			attention.setAllReleaseIds(null);
		}
		
		return attention;

	}


	/**
	 * Builds the values for writing one row, under the same column names cursor2attention reads. A
	 * null scalar getter puts a null value for its column.
	 */
	public static ContentValues attention2values(Attention attention) {
		ContentValues values = new ContentValues();
		values.put("attentionId",  attention.getAttentionId());
		values.put("username", attention.getUsername());
		values.put("category",  attention.getCategory());
		values.put("attentionNum", attention.getAttentionNum());
		values.put("attribute",attention.getAttribute());
		values.put("isCancel",attention.getIsCancel());
		values.put("isShow",attention.getIsShow());
		values.put("time", attention.getTime());
		List<String> newReleaseIds = attention.getNewReleaseIds();
		List<Long> allReleaseIds = attention.getAllReleaseIds();
		List<String> releaseHeaderUrls = attention.getReleaseHeaderUrls();
		// Each non-empty list gets a comma after every element, then the last comma is cut off:
		// [a, b] gives "a,b," and then "a,b". The size check keeps substring from running on an
		// empty builder, where length - 1 would be -1.
		if (newReleaseIds != null && newReleaseIds.size() != 0) {

			StringBuilder builder = new StringBuilder();
			for (String s : newReleaseIds) {
				builder.append(s);
				builder.append(",");
			}
			String newReleaseIdStr = builder.substring(0, builder.length() - 1);
			values.put("newReleaseIds", newReleaseIdStr);
		} else {
			// Empty and null lists both store an empty string, which cursor2attention turns back
			// into null.
			values.put("newReleaseIds", "");
		}
		if (allReleaseIds != null && allReleaseIds.size() != 0) {
			StringBuilder builderAll = new StringBuilder();
			// Ids are written with String.valueOf, so [12, 40] stores "12,40"; a null element
			// would store the text "null", which Long.valueOf cannot parse on read.
			for (Long ids : allReleaseIds) {
				builderAll.append(String.valueOf(ids));
				builderAll.append(",");
			}
			String allReleaseIdStr = builderAll.substring(0,  builderAll.length() - 1);
			values.put("allReleaseIds", allReleaseIdStr);
		} else {
			values.put("allReleaseIds", "");
		}
		if (releaseHeaderUrls != null && releaseHeaderUrls.size() != 0) {
			StringBuilder builderHeader = new StringBuilder();
			for (String headerUrl : releaseHeaderUrls) {
				builderHeader.append(headerUrl);
				builderHeader.append(",");
			}
			String headerStr = builderHeader.substring(0, builderHeader.length() - 1);
			values.put("releaseHeaderUrls", headerStr);
		} else {
			values.put("releaseHeaderUrls", "");
		}
		return values;
	}

	/**
	 * WHERE in 查询条件
	 */
	public static String formatIdsw(List<Long> releaseIdList) {

		// Gives one "?" per id joined by commas, so [12, 40] gives "?,?". A null or empty list
		// still gives a single "?", which keeps the IN clause from being empty and is filled by
		// the "0" from formatIds.
		if (releaseIdList == null || releaseIdList.size() == 0) {
			return "?";
		}
		StringBuilder builder= new StringBuilder();
		for(Long id : releaseIdList){
			builder.append("?");
			builder.append(",");
		}

		return builder.substring(0, builder.length()-1);

	}

	/**
	 * WHERE语句参数
	 */
	public static String[] formatIds(List<Long> releaseIdList) {

		// Returns the current username followed by each id as text, one element more than
		// formatIdsw has placeholders. The query therefore needs one placeholder for the username
		// ahead of the IN list. Example: [12, 40] gives {username, "12", "40"}, and null or empty
		// gives {username, "0"}.
		if (releaseIdList == null || releaseIdList.size() == 0) {
			return new String[]{WerlinkApplication.getInstance().getUsername(), "0"};
		}else{
			// Index 0 is reserved for the username, so the ids fill indexes 1 to size, each
			// shifted one place from its position in the list.
			String[] strs = new String[releaseIdList.size() + 1];
			for (int i = 1; i < strs.length; i++) {
				strs[i] = releaseIdList.get(i - 1).toString();
			}
			strs[0] = WerlinkApplication.getInstance().getUsername();
			return strs;
		}
	}


	
	
}
