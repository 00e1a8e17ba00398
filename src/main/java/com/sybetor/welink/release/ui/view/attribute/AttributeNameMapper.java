/*
 * Translates between Chinese attribute labels and English field names using one static table.
 * toEnglish looks a label up directly. toChinese rewrites a whole string, replacing each English
 * name it contains with its Chinese label.
 */
package com.sybetor.welink.release.ui.view.attribute;

import java.util.HashMap;
import java.util.Map;

public class AttributeNameMapper {
  /**
   * Returns null when the argument is not a key, such as an English name or a label missing from
   * the table.
   */
  public static String toEnglish(String chinese){
    return nameMap.get(chinese);
  }

  /**
   * This is plain substring replacement applied entry by entry in HashMap iteration order, which
   * is unspecified. So any name that appears inside a longer string is replaced wherever it
   * occurs.
   */
  public static String toChinese(String string) {
    for (Map.Entry<String, String> entry : nameMap.entrySet()) {
      String key = entry.getKey();
      string = string.replace(entry.getValue(), key);
    }
    
    // replaceAll 的返回值未被使用，string 保持不变
    string.replaceAll("|", ":");
    string.replaceAll("^", "  ");
    return string;
  }
  
  /**
   * Keys are Chinese labels and values are English names. It is declared above the static block,
   * so the map already exists when the block runs, because static initializers execute in source
   * order.
   */
  private static Map<String, String> nameMap = new HashMap<>();
  static {
    nameMap.put("身份", "identity");
    nameMap.put("供需", "supply"); 
    nameMap.put("标题", "title"); 
    
    nameMap.put("餐厅名称", "restaurantName"); 
    nameMap.put("特色菜谱", "featuresRecipes"); 
    nameMap.put("人均消费", "capitaConsumer"); 
    nameMap.put("包厢数", "boxNum"); 
    nameMap.put("容纳人数", "holdNum"); 
    nameMap.put("所在区域", "area");
    nameMap.put("详细地址", "address"); 
    
    nameMap.put("团购价", "groupBuyPrice"); 
    nameMap.put("服务", "service"); 
    nameMap.put("有效期", "validity"); 
    
    nameMap.put("产地", "origin"); 
    nameMap.put("单价", "unitPrice"); 
    nameMap.put("价格", "price"); 
    nameMap.put("等级", "grade"); 
    nameMap.put("安全性", "safety"); 
    nameMap.put("送货", "delivery"); 
    
    nameMap.put("进口", "imported"); 
    nameMap.put("进口国家", "importingCountries"); 
    nameMap.put("转基因", "transgenic"); 
    
    nameMap.put("上市日期", "listingDate"); 
    nameMap.put("厂家", "manufacturers"); 
    
    nameMap.put("营业时间", "tradeHours"); 
    nameMap.put("付款方式", "paymentMethod"); 
    
    nameMap.put("描述", "description");
  }

}
