/*
 * Splits text in two ways: one method turns a ^a-separated list of key|value fields into an
 * ordered map, and the other splits a line on single spaces.
 */
package com.sybetor.welink.release.adapter;

import com.sybetor.welink.utils.TextEscaper;

import java.util.LinkedHashMap;
import java.util.Map;

public class FieldMapParser {
    /**
     * 解析字段串：字段之间以^a分隔，键值之间以|分隔
     *
     * @param fieldMapString 字段串
     * @return 按顺序的键值表，字段串为空时返回null
     */
    public static Map<String, String> parseFieldMap(String fieldMapString) {
        Map<String, String> map = new LinkedHashMap<String, String>();
        if (fieldMapString != null && !"".equals(fieldMapString)) {
            String[] fields = fieldMapString
                    .split("\\^a");

            for (String field : fields) {
                // A field with more than one | is dropped. "size|" splits to one part, because
                // split drops trailing empty strings, so it maps size to "". For example,
                // "color|red^asize|" gives {color=red, size=}.
                String[] fieldPair = field.split("\\|");

                if (fieldPair.length == 2) {
                    map.put(fieldPair[0],
                            TextEscaper.unescapeSeparators(fieldPair[1]));
                } else if (fieldPair.length == 1) {
                    map.put(fieldPair[0], "");
                }
            }
        } else {
            map = null;
        }

        return map;
    }

    /**
     * 按空格拆分
     *
     * @param line 一行文本
     * @return 拆分结果
     */
    public static String[] splitSpaces(String line) {
        // Each single space is a separator, so two spaces in a row give an empty element, while
        // trailing empty elements are dropped.
        return line.split(" ");
    }
}
