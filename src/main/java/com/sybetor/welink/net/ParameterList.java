/*
 * Holds an ordered list of request parameters of four kinds and turns them into request bodies.
 * Text parameters feed urlEncode, which builds name=value pairs joined by &. They also feed
 * jsonEncode, which nests them as one object under the key "a". urlEncodedBytes returns the UTF-8
 * bytes of the JSON form, not the URL form. hasMultiPart and getHeaderParams let a sender pick the
 * stream, file and header entries out of the same list.
 */
package com.sybetor.welink.net;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.sybetor.welink.utils.LogUtils;

import java.io.File;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * ParameterList 类主要作用：保存网络请求的参数，并生成提交到服务器的数据
 */
public class ParameterList extends ArrayList<ParameterList.Parameter> {

	private static final long serialVersionUID = 1L;

	/**
	 * 获取基于name-value值对的网络提交对象 */
	public String urlEncode(boolean security) {
		StringBuilder builder = new StringBuilder();
		if (security) {
			for (int i = 0; i < this.size(); i++) {
				Parameter p = get(i);
				if (p instanceof TextParameter) {
					TextParameter tp = (TextParameter) p;
					if (i > 0) {
						builder.append("&");
					}
					builder.append(tp.name);
					builder.append("=");
					try {
						// A null value is encoded as an empty string, so the pair appears as
						// "name=" with nothing after it.
						String enCodeStr = URLEncoder.encode(tp.value == null ? "" : tp.value, "UTF-8");
						builder.append(enCodeStr);
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
			}
			if (TextUtils.isEmpty(builder))
				return "";
			return builder.toString();
		} else {
			// The first flag puts & only between text pairs, so skipped non-text entries add no
			// separator; e.g. text a=1, a header, then text b="x y" gives "a=1&b=x+y".
			boolean first = true;
			for (int i = 0; i < this.size(); i++) {
				Parameter p = get(i);
				if (p instanceof TextParameter) {
					TextParameter tp = (TextParameter) p;
					if (!first) {
						builder.append("&");
					} else {
						first = false;
					}
					builder.append(tp.name);
					builder.append("=");
					try {
						String enCodeStr = URLEncoder.encode(tp.value == null ? "" : tp.value, "UTF-8");
						builder.append(enCodeStr);
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
			}
			return builder.toString();
		}
	}
	
	/**
	 * 获取基于json格式的网络提交对象  */
	public String jsonEncode(boolean security) {
		JSONObject jOb = new JSONObject();
		JSONObject jo = new JSONObject();
		for (int i = 0; i < this.size(); i++) {
			Parameter p = get(i);
			if (p instanceof TextParameter) {
				TextParameter tp = (TextParameter) p;
				// Later entries with the same name overwrite earlier ones, so only the last value
				// of a duplicated name reaches the JSON; non-text parameters are left out.
				jo.put(tp.name, tp.value);
			}
		}
		Map<String, Object> map = new HashMap<String, Object>();
		 // Wrapping under "a" gives a body such as {"a":{"id":"7"}} for the single text parameter
		 // id=7.
		 map.put("a", jo);
		jOb.putAll(map);
		LogUtils.logInfo("网络请求的参数："+jOb.toJSONString());
		return jOb.toJSONString();
	}
	
	/**
	 * 获取基于name-value值对生成的字节数组  */
	public byte[] urlEncodedBytes(boolean security) {
		byte[] result = null;
		try {
			// Despite the method's name, this encodes the JSON form; if UTF-8 encoding fails, null
			// is returned.
			result = jsonEncode(security).getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return result;
	}


	public boolean hasMultiPart() {
		boolean ret = false;

		for (int i = 0; i < this.size(); i++) {
			Parameter p = get(i);
			// Returns true as soon as one stream or file entry is found; an empty list gives
			// false.
			if (p instanceof StreamParameter || p instanceof FileParameter) {
				ret = true;
				break;
			}
		}

		return ret;
	}

	/**
	 * 
	 * 获取头类型参数的网络提交对象  */
	public ArrayList<HeaderParameter> getHeaderParams() {
		ArrayList<HeaderParameter> result = new ArrayList<ParameterList.HeaderParameter>();
		for (int i = 0; i < this.size(); i++) {
			Parameter p = get(i);
			if (p instanceof HeaderParameter) {
				result.add((HeaderParameter) p);
			}
		}
		return result;
	}

	public static abstract class Parameter {
		public String name;
	}

	public static class TextParameter extends Parameter {
		public TextParameter(String name, String value) {
			this.name = name;
			this.value = value;
		}

		public String value;

		@Override
		public String toString() {
			return "参数："+name+"值："+value;
		}
	}

	public static class StreamParameter extends Parameter {
		public StreamParameter(String name, InputStream stream, String fileName) {
			// All three arguments are required; a null in any of them throws in the constructor,
			// before any field is set.
			if (name == null || stream == null || fileName == null) {
				throw new RuntimeException("args can not be null");
			}
			this.name = name;
			this.stream = stream;
			this.fileName = fileName;
		}

		public InputStream stream;
		public String fileName;
	}

	public static class FileParameter extends Parameter {

		public FileParameter(String name, File file) {
			if (name == null || file == null) {
				throw new RuntimeException("args can not be null");
			}
			this.name = name;
			this.file = file;
		}

		public File file;
	}

	public static class HeaderParameter extends Parameter {
		/**
		 * 初始化头参数
		 * 
		 * @param name
		 *            参数名
		 * @param value
		 *            参数值
		 */
		public HeaderParameter(String name, String value) {
			// Headers reject a null value, unlike TextParameter, which accepts null and is later
			// encoded as empty.
			if (name == null || value == null) {
				throw new RuntimeException("args can not be null");
			}
			this.name = name;
			this.value = value;
		}

		public String value;

		@Override
		public String toString() {
			return "HeaderParameter [value=" + value + ", name=" + name + "]";
		}
	}
}
