package com.sybetor.welink.utils;

/**
 * 文本转义工具类
 */
public class TextEscaper {
	
	/**
	 * 转义^和|分隔符
	 */
	public static String escapeSeparators(String name){
		// The caret is escaped first, so the caret added for "|" is not escaped again. For
		// example, "a|b" becomes "a^WLVb" and "a^b" becomes "a^WLAb". A null input gives an empty
		// string.
		return (name == null) ? "" : name.replaceAll("\\^", "^WLA").replaceAll("\\|", "^WLV");
	}
	
	/**
	 * 对特殊符号进行转义，防止将其作为标记语言进行解析
	 */
	public static String escapeHtml(String text) {
		// "&" must be replaced first, or the "&" inside the "&lt;" and "&gt;" added later would be
		// escaped a second time.
		return (text == null) ? "" : text.replaceAll("&", "&amp;")
		.replaceAll("<", "&lt;").replaceAll(">", "&gt;");
	}
	
	/**
	 * 还原转义字符
	 */
	public static String unescapeSeparators(String name){
		if(name != null){
			// "^WLV" is restored before "^WLA", the reverse of the escape order, so the "^" put
			// back from "^WLA" never joins a following "WLV".
			return name.replaceAll("\\^b", "、").replaceAll("\\^c", "-").replaceAll("\\^d", "至")
			.replaceAll("\\^f", "至").replaceAll("\\^u", " ") .replaceAll("\\^WLV", "|")
			.replaceAll("\\^WLA", "^");
		}else{
			return "";
		}
	}
	
	/**
	 * 使查询的LIKE条件中的百分号和下划线正确	
	 */
	public static String escapeLikePattern(String pattern){
		// "/" is the escape character here, so the LIKE clause has to declare ESCAPE '/'. For
		// example, "50%_x" becomes "50/%/_x".
		return (pattern == null) ? "" : pattern.replaceAll("%", "/%").replaceAll("_", "/_");
	}
}
