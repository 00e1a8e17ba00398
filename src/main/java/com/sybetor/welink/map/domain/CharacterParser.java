package com.sybetor.welink.map.domain;

import java.nio.charset.Charset;

/**
 * 汉字转拼音首字母。
 * <p>
 * No per-character table is kept: the first-level GB2312 characters (the 3755 common ones) are
 * ordered by pinyin, so the GB2312 area/position code of a character tells its initial letter
 * from 23 boundary codes. Latin letters and digits are returned as they are; characters outside
 * those ranges (second-level GB2312 characters, symbols) come back unchanged, so callers that
 * test for [A-Z] file them under "#".
 */
public class CharacterParser {

	/** GB2312 区位码 (area * 100 + position) where each initial letter starts. */
	private static final int[] BOUNDARIES = { 1601, 1637, 1833, 2078, 2274, 2302, 2433, 2594, 2787,
			3106, 3212, 3472, 3635, 3722, 3730, 3858, 4027, 4086, 4390, 4558, 4684, 4925, 5249, 5590 };
	/**
	 * 23 letters against 24 boundaries: entry i covers codes from BOUNDARIES[i] up to BOUNDARIES[i
	 * + 1]. i, u and v have none, as no pinyin syllable starts with them.
	 */
	private static final char[] LETTERS = { 'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'j', 'k', 'l',
			'm', 'n', 'o', 'p', 'q', 'r', 's', 't', 'w', 'x', 'y', 'z' };

	/**
	 * Created lazily; getInstance is synchronized so only one instance is ever built.
	 */
	private static CharacterParser instance;
	private Charset gb2312;

	private CharacterParser() {
		try {
			gb2312 = Charset.forName("GB2312");
		} catch (Exception e) {
			// Without the charset only Latin text can be sorted; Chinese names go under "#".
			gb2312 = null;
		}
	}

	public static synchronized CharacterParser getInstance() {
		if (instance == null) {
			instance = new CharacterParser();
		}
		return instance;
	}

	/**
	 * 把一个字符转成拼音首字母（小写）；无法转换时原样返回该字符。
	 */
	public char toInitial(char ch) {
		// ASCII letters are lowercased; digits and symbols pass through.
		if (ch < 0x80) {
			return Character.isLetter(ch) ? Character.toLowerCase(ch) : ch;
		}
		// CJK Unified Ideographs only
		if (ch < 0x4E00 || ch > 0x9FA5 || gb2312 == null) {
			// Also covers a runtime without GB2312; the character then comes back unchanged.
			return ch;
		}
		// A character in GB2312 encodes as two bytes, each with the high bit set.
		byte[] bytes = String.valueOf(ch).getBytes(gb2312);
		// A character GB2312 cannot encode gives a replacement byte, not two bytes.
		if (bytes.length != 2) {
			return ch;
		}
		// Subtracting 160 (0xA0) from each byte gives area and position; code 1601 is area 16,
		// position 1, the first first-level character.
		int area = (bytes[0] & 0xFF) - 160;
		int pos = (bytes[1] & 0xFF) - 160;
		int code = area * 100 + pos;
		// Linear search through 23 ranges.
		for (int i = 0; i < LETTERS.length; i++) {
			if (code >= BOUNDARIES[i] && code < BOUNDARIES[i + 1]) {
				return LETTERS[i];
			}
		}
		// Codes from 5590 on (second-level characters) and below 1601 fall through here.
		return ch;
	}

	/**
	 * 返回每个字符的拼音首字母拼成的字符串，例如 "北京" 得到 "bj"。空串或 null 得到 "#"。
	 */
	public String toPinyin(String chs) {
		// An empty or null name sorts under "#".
		if (chs == null || chs.length() == 0) {
			return "#";
		}
		StringBuilder sb = new StringBuilder(chs.length());
		for (int i = 0; i < chs.length(); i++) {
			sb.append(toInitial(chs.charAt(i)));
		}
		return sb.toString();
	}
}
