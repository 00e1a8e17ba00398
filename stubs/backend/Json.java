// Stand-in for the app's back end: a tiny JSON writer and reader (plain JDK, no library), used to
// read the app's request bodies and to write the {"code","message","response"} replies.
package backend;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Json {

	private Json() {
	}

	/** An ordered JSON object. */
	public static Map<String, Object> obj(Object... keyValues) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		for (int i = 0; i + 1 < keyValues.length; i += 2) {
			m.put(String.valueOf(keyValues[i]), keyValues[i + 1]);
		}
		return m;
	}

	/** Writes maps, collections, arrays, strings, numbers, booleans and null. */
	public static String write(Object value) {
		StringBuilder sb = new StringBuilder();
		write(sb, value);
		return sb.toString();
	}

	@SuppressWarnings("unchecked")
	private static void write(StringBuilder sb, Object v) {
		if (v == null) {
			sb.append("null");
		} else if (v instanceof Map) {
			sb.append('{');
			boolean first = true;
			for (Map.Entry<Object, Object> e : ((Map<Object, Object>) v).entrySet()) {
				if (!first) {
					sb.append(',');
				}
				first = false;
				quote(sb, String.valueOf(e.getKey()));
				sb.append(':');
				write(sb, e.getValue());
			}
			sb.append('}');
		} else if (v instanceof Collection) {
			sb.append('[');
			boolean first = true;
			for (Object o : (Collection<Object>) v) {
				if (!first) {
					sb.append(',');
				}
				first = false;
				write(sb, o);
			}
			sb.append(']');
		} else if (v instanceof Object[]) {
			write(sb, java.util.Arrays.asList((Object[]) v));
		} else if (v instanceof Number || v instanceof Boolean) {
			sb.append(v.toString());
		} else {
			quote(sb, v.toString());
		}
	}

	private static void quote(StringBuilder sb, String s) {
		sb.append('"');
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '"':
				sb.append("\\\"");
				break;
			case '\\':
				sb.append("\\\\");
				break;
			case '\n':
				sb.append("\\n");
				break;
			case '\r':
				sb.append("\\r");
				break;
			case '\t':
				sb.append("\\t");
				break;
			default:
				if (c < 0x20) {
					sb.append(String.format("\\u%04x", (int) c));
				} else {
					sb.append(c);
				}
			}
		}
		sb.append('"');
	}

	/** Parses JSON text into Map / List / String / Double / Long / Boolean / null. */
	public static Object parse(String text) {
		Reader r = new Reader(text);
		r.skipWhitespace();
		Object v = r.value();
		r.skipWhitespace();
		if (r.pos != text.length()) {
			throw new IllegalArgumentException("trailing text at " + r.pos);
		}
		return v;
	}

	private static final class Reader {
		final String s;
		int pos;

		Reader(String s) {
			this.s = s;
		}

		void skipWhitespace() {
			while (pos < s.length() && Character.isWhitespace(s.charAt(pos))) {
				pos++;
			}
		}

		char next() {
			if (pos >= s.length()) {
				throw new IllegalArgumentException("unexpected end of JSON");
			}
			return s.charAt(pos++);
		}

		void expect(char c) {
			skipWhitespace();
			if (next() != c) {
				throw new IllegalArgumentException("expected '" + c + "' at " + (pos - 1));
			}
		}

		Object value() {
			skipWhitespace();
			char c = s.charAt(pos);
			if (c == '{') {
				pos++;
				Map<String, Object> m = new LinkedHashMap<String, Object>();
				skipWhitespace();
				if (s.charAt(pos) == '}') {
					pos++;
					return m;
				}
				while (true) {
					skipWhitespace();
					String k = string();
					expect(':');
					m.put(k, value());
					skipWhitespace();
					char d = next();
					if (d == '}') {
						return m;
					}
					if (d != ',') {
						throw new IllegalArgumentException("expected ',' or '}' at " + (pos - 1));
					}
				}
			}
			if (c == '[') {
				pos++;
				List<Object> l = new ArrayList<Object>();
				skipWhitespace();
				if (s.charAt(pos) == ']') {
					pos++;
					return l;
				}
				while (true) {
					l.add(value());
					skipWhitespace();
					char d = next();
					if (d == ']') {
						return l;
					}
					if (d != ',') {
						throw new IllegalArgumentException("expected ',' or ']' at " + (pos - 1));
					}
				}
			}
			if (c == '"') {
				return string();
			}
			if (s.startsWith("true", pos)) {
				pos += 4;
				return Boolean.TRUE;
			}
			if (s.startsWith("false", pos)) {
				pos += 5;
				return Boolean.FALSE;
			}
			if (s.startsWith("null", pos)) {
				pos += 4;
				return null;
			}
			int start = pos;
			while (pos < s.length() && "+-0123456789.eE".indexOf(s.charAt(pos)) >= 0) {
				pos++;
			}
			String num = s.substring(start, pos);
			if (num.isEmpty()) {
				throw new IllegalArgumentException("bad JSON value at " + start);
			}
			if (num.contains(".") || num.contains("e") || num.contains("E")) {
				return Double.valueOf(num);
			}
			return Long.valueOf(num);
		}

		String string() {
			if (next() != '"') {
				throw new IllegalArgumentException("expected string at " + (pos - 1));
			}
			StringBuilder sb = new StringBuilder();
			while (true) {
				char c = next();
				if (c == '"') {
					return sb.toString();
				}
				if (c != '\\') {
					sb.append(c);
					continue;
				}
				char e = next();
				switch (e) {
				case 'n':
					sb.append('\n');
					break;
				case 'r':
					sb.append('\r');
					break;
				case 't':
					sb.append('\t');
					break;
				case 'b':
					sb.append('\b');
					break;
				case 'f':
					sb.append('\f');
					break;
				case 'u':
					sb.append((char) Integer.parseInt(s.substring(pos, pos + 4), 16));
					pos += 4;
					break;
				default:
					sb.append(e);
				}
			}
		}
	}
}
