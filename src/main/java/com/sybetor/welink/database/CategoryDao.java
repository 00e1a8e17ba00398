/*
 * Reads a three-level category tree and its attributes from an SQLite database held in a static
 * field. Rows link to their parent through fatherCategoryId, with "-1" marking the top level;
 * getTopCategory loads a top category with its children, loadSubCategories fills two more levels
 * below a category, and getCategoryByPath walks a dash-separated name path and then loads that
 * category's attributes. Attribute ids are stored on a category as a pipe-separated string and
 * fetched with an IN query built by placeholders. The database field must be set before any query
 * method runs.
 */
package com.sybetor.welink.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sybetor.welink.general.AppExecutors;
import com.sybetor.welink.release.domain.Attribute;
import com.sybetor.welink.release.domain.Category;
import com.sybetor.welink.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CategoryDao {
	/*缓存的数据库*/
	static SQLiteDatabase database;
	private static CategoryDao instance;

	private CategoryDao() {
	}

	/**
	 * 获取实例
	 */
	public static CategoryDao getInstance() {
		// Created lazily on the first call.
		if (instance == null) {
			instance = new CategoryDao();
		}
		return instance;
	}

	/**
	 * 在线程池中执行DatabaseCopyTask
	 */
	public static void preloadCategories() {
		// Returns at once; the copy task runs on AppExecutors.executor.
		new DatabaseCopyTask().executeOnExecutor(AppExecutors.executor);
	}

	/**
	 * 加载一级分类
	 */
	public Category getTopCategory(String categoryName) {
		Category category = new Category();
		LogUtils.logInfo("查询的categoryName："+categoryName);
		// Only rows with this name and father id "-1" match; with no match the returned Category
		// is empty, with no id, names or children.
		Cursor cursor = database.query("category", null, "categoryName = ? and fatherCategoryId = ?", new String[] { categoryName, "-1" }, null, null, null);
		LogUtils.logInfo("cursor的长度："+cursor.getCount());
		// Only the first matching row is used.
		if (cursor.moveToNext()) {
			String _id = cursor.getString(cursor.getColumnIndex("_id"));
			String categoryName1 = cursor.getString(cursor.getColumnIndex("categoryName"));
			String releaseAttributeId = cursor.getString(cursor.getColumnIndex("releaseAttributeId"));
			category.set_id(_id);
			category.setName(categoryName1);
			// names holds the path from the top down; each child copies it and appends its own
			// name, e.g. [A] becomes [A, B].
			List<String> path= new ArrayList<String>();
			path.add(categoryName1);
			category.setNames(path);
			category.setReleaseAttributeIds(releaseAttributeId);
			Cursor subCursor = database.query("category", null, "fatherCategoryId = ?", new String[] { category.get_id() }, null, null, null);
			// LinkedHashMap keeps the query order, and a child with a repeated name replaces the
			// earlier entry.
			Map<String, Category> subCategorys = new LinkedHashMap<String, Category>();// 本级分类的属性集合
			while (subCursor.moveToNext()) {
				Category subCategory = new Category();
				String subId=subCursor.getString(subCursor.getColumnIndex("_id"));
				subCategory.set_id(subId);
				String releaseAttrId = subCursor.getString(subCursor.getColumnIndex("releaseAttributeId"));
				subCategory.setReleaseAttributeIds(releaseAttrId);
				String attentionAttrId = subCursor.getString(subCursor.getColumnIndex("attentionAttributeId"));
				subCategory.setAttentionAttributeIds(attentionAttrId);
				subCategory.setName(subCursor.getString(subCursor.getColumnIndex("categoryName")));
				List<String> names=new ArrayList<String>(path);
				names.add(subCategory.getName());
				subCategory.setNames(names);//为一级分类添加二级名字
				subCategorys.put(subCategory.getName(), subCategory);
			}
			subCursor.close();
			category.setCategorys(subCategorys);

		}
		cursor.close();
		return category;
	}

	/*
	 * 查询子分类，只有种类数据
	 */
	public void loadSubCategories(Category category) {
		// category must already have an id and a names list; its children get one name appended
		// and each grandchild one more.
		Cursor cursor = database.query("category", null, "fatherCategoryId = ?", new String[] { category.get_id() }, null, null, null);
		Map<String, Category> subCategorys = new LinkedHashMap<String, Category>();// 本级分类的属性集合
		while (cursor.moveToNext()) {
			Category subCategory = new Category();
			String id = cursor.getString(cursor.getColumnIndex("_id"));
			subCategory.set_id(id);
			// 下级候选属性
			String releaseAttrId = cursor.getString(cursor.getColumnIndex("releaseAttributeId"));
			subCategory.setReleaseAttributeIds(releaseAttrId);
			String attentionAttrId = cursor.getString(cursor.getColumnIndex("attentionAttributeId"));
			subCategory.setAttentionAttributeIds(attentionAttrId);
			subCategory.setName(cursor.getString(cursor.getColumnIndex("categoryName")));
			List<String> names=new ArrayList<String>(category.getNames());
			names.add(subCategory.getName());
			subCategory.setNames(names);
			
			/*设置二级分类下的所有三级分类*/
			Map<String, Category> subSubCategorys = new LinkedHashMap<String, Category>();
			// One extra query runs for each child to load that child's own children.
			Cursor SubCategorysCursor = database.query("category", null, "fatherCategoryId = ?", new String[] { subCategory.get_id() }, null, null, null);
			while (SubCategorysCursor.moveToNext()) {
				Category subSubCategory = new Category();
				subSubCategory.set_id(SubCategorysCursor.getString(SubCategorysCursor.getColumnIndex("_id")));
				// 下级候选属性
				String releaseAttrIds = SubCategorysCursor.getString(SubCategorysCursor.getColumnIndex("releaseAttributeId"));
				subSubCategory.setReleaseAttributeIds(releaseAttrIds);
				String attentionAttrIds = SubCategorysCursor.getString(SubCategorysCursor.getColumnIndex("attentionAttributeId"));
				subSubCategory.setAttentionAttributeIds(attentionAttrIds);
				subSubCategory.setName(SubCategorysCursor.getString(SubCategorysCursor.getColumnIndex("categoryName")));
				
				List<String> subNames=new ArrayList<String>(subCategory.getNames());
				subNames.add(subSubCategory.getName());
				subSubCategory.setNames(subNames);
				// A name with exactly one asterisk is keyed by the part after it, e.g. "x*y" keys
				// "y"; a name with no asterisk keys itself, and one with two or more keys the part
				// before the first.
				String[] categoryNames=subSubCategory.getName().split("\\*");
				if(categoryNames.length==2){
					subSubCategorys.put(categoryNames[1], subSubCategory);
				}else{
					subSubCategorys.put(categoryNames[0], subSubCategory);
				}
			}
			SubCategorysCursor.close();
			subCategory.setCategorys(subSubCategorys);
			subCategorys.put(subCategory.getName(), subCategory);
		}
		cursor.close();
		category.setCategorys(subCategorys);
	}

	/*
	 * 查询并设置属性给最后一级分类
	 */
	public void loadAttributes(Category category) {
		// releaseAttributeIds must be non-null or the split throws; the attention ids may be null
		// or empty.
		String releaseAttributeIds = category.getReleaseAttributeIds();
		String attentionAttributeIds = category.getAttentionAttributeIds();
		// 加载发布属性
		String[] temp = releaseAttributeIds.split("\\|");
		// One placeholder per id, e.g. "3|7|9" gives "_id in (?,?,?)" with the arguments 3, 7 and
		// 9.
		Cursor cursor = database.query("attribute", null, "_id in (" + placeholders(temp) + ")", temp, null, null, null);
		List<Attribute> releaseAttributes = new ArrayList<Attribute>();
		Map<String, Attribute> attributeSet = new HashMap<String, Attribute>();// 本级分类的属性集合
		while (cursor.moveToNext()) {
			Attribute attribute = new Attribute();
			String id = cursor.getString(cursor.getColumnIndex("_id"));
			// Every column is trimmed here, so a null column throws NullPointerException; the
			// attention loop below reads the same columns without trimming.
			String attributeName = cursor.getString(cursor.getColumnIndex("attributeName")).trim();
			String type = cursor.getString(cursor.getColumnIndex("type")).trim();
			String options = cursor.getString(cursor.getColumnIndex("options")).trim();
			String hintText = cursor.getString(cursor.getColumnIndex("hintText")).trim();
			String maxLength = cursor.getString(cursor.getColumnIndex("maxLength")).trim();
			String inputType = cursor.getString(cursor.getColumnIndex("inputType")).trim();
			attribute.set_id(id);
			// 加载属性名中的化展属性名
			String[] attribueArray = attributeName.split("-");
			attribute.setName(attribueArray[0]);
			attribute.setInfoName(attributeName);//设置完整的属性信息名
			// A type that is not an integer throws NumberFormatException.
			attribute.setType(Integer.valueOf(type));
			attribute.setOptions(options.split("\\|"));
			attribute.setHintText(hintText.split("\\|"));
			// An empty maxLength or inputType column gives a null array.
			attribute.setMaxLength(splitPipeToInts(maxLength));
			attribute.setInputType(splitPipe(inputType));
			attributeSet.put(id, attribute);
		}
		cursor.close();
		// The list follows the order of the id string, not the query order; an id with no row adds
		// null, and a repeated id adds the same Attribute twice.
		for (String tempId : temp) {
			releaseAttributes.add(attributeSet.get(tempId));
		}
		category.setReleaseAttribute(releaseAttributes);
		// 加载关注/搜索属性
		attributeSet = new HashMap<String, Attribute>();
		// Returning here leaves the category's attention attributes as they were.
		if (attentionAttributeIds == null || attentionAttributeIds.equals("")) {
			return;
		}
		String[] temp1 = attentionAttributeIds.split("\\|");
		List<Attribute> attentionAttributes = new ArrayList<Attribute>();
		Cursor attentionCursor = database.query("attribute", null, "_id in (" + placeholders(temp1) + ")", temp1, null, null,null);
		while (attentionCursor.moveToNext()) {
			Attribute attribute = new Attribute();
			String id = attentionCursor.getString(attentionCursor.getColumnIndex("_id"));
			String attributeName = attentionCursor.getString(attentionCursor.getColumnIndex("attributeName"));
			String type = attentionCursor.getString(attentionCursor.getColumnIndex("type"));
			String options = attentionCursor.getString(attentionCursor.getColumnIndex("options"));
			String hintText=attentionCursor.getString(attentionCursor.getColumnIndex("hintText"));
			String maxLength=attentionCursor.getString(attentionCursor.getColumnIndex("maxLength"));
			String inputType=attentionCursor.getString(attentionCursor.getColumnIndex("inputType"));
			String[] attribueArray = attributeName.split("-");
			attribute.setName(attribueArray[0]);
			attribute.setInfoName(attributeName);
			attribute.setType(Integer.valueOf(type));
			attribute.setOptions(options.split("\\|"));
			attribute.setHintText(hintText.split("\\|"));
			attribute.set_id(id);
			attribute.setMaxLength(splitPipeToInts(maxLength));
			attribute.setInputType(splitPipe(inputType));
			attributeSet.put(id, attribute);
		}
		attentionCursor.close();
		for (String attentionId : temp1) {
			attentionAttributes.add(attributeSet.get(attentionId));
		}
		category.setAttentionAttribute(attentionAttributes);
	}

	

	/**
	 * 分割成对象
	 */
	public Category getCategoryByPath(String categoryPath) {
		// Names are split on "-", e.g. "A-B-C": A is matched by name alone, then B under A's id,
		// then C under B's id.
		String[] categoryPathArray = categoryPath.split("-");
		Cursor cursor = null;
		// An empty fatherId means no level has been matched yet.
		String fatherId = "";
		for (int i = 0; i < categoryPathArray.length; i++) {
			String categoryName = categoryPathArray[i];
			if (fatherId.equals("")) {
				cursor = database.query("category", null, "categoryName = ?", new String[] { categoryName }, null, null, null);
				// If a name has no match the cursor is empty and getString throws
				// CursorIndexOutOfBoundsException.
				cursor.moveToNext();
				fatherId = cursor.getString(cursor.getColumnIndex("_id"));
			} else {
				cursor = database.query("category", null, "categoryName = ? and fatherCategoryId = ?", new String[] { categoryName, fatherId }, null, null, null);
				cursor.moveToNext();
				fatherId = cursor.getString(cursor.getColumnIndex("_id"));
			}
			// The last cursor stays open so the category fields below can be read from it.
			if (i != categoryPathArray.length - 1) {
				cursor.close();
			}
		}
		Category category = new Category();
		category.set_id(cursor.getString(cursor.getColumnIndex("_id")));
		category.setReleaseAttributeIds(cursor.getString(cursor.getColumnIndex("releaseAttributeId")));
		category.setAttentionAttributeIds(cursor.getString(cursor.getColumnIndex("attentionAttributeId")));
		category.setName(cursor.getString(cursor.getColumnIndex("categoryName")));
		if (cursor != null) {
			cursor.close();
		}
		// 加载此分类的所有属性
		loadAttributes(category);
		return category;
	}

	/**
	 * Prefixes each item with "|" and drops the first character, e.g. {a, b} gives "|a|b" then
	 * "a|b"; null or empty input gives "".
	 */
	private static String joinPipe(String[] arrays) {
		StringBuilder sb = new StringBuilder();
		if (arrays == null || arrays.length == 0) {
			return "";
		}
		for (String str : arrays) {
			sb.append("|");
			sb.append(str);
		}
		return sb.substring(1);
	}

	/**
	 * Same join as joinPipe for ints, e.g. {10, 20} gives "10|20".
	 */
	private static String joinIntsPipe(int[] arrays) {
		StringBuilder sb = new StringBuilder();
		if (arrays == null || arrays.length == 0) {
			return "";
		}
		for (int integer : arrays) {
			sb.append("|");
			sb.append(integer);
		}
		return sb.substring(1);
	}

	/**
	 * Null or empty input returns null rather than an empty array; split drops trailing empty
	 * parts, so "a||" gives {a}.
	 */
	private static String[] splitPipe(String str) {
		if (str == null || str.equals("")) {
			return null;
		}
		String[] result = str.split("\\|");
		return result;
	}

	/**
	 * Each part must be an integer, e.g. "10|20" gives {10, 20}; a blank part, as in "10||20",
	 * throws NumberFormatException.
	 */
	private static int[] splitPipeToInts(String str) {
		if (str == null || str.equals("")) {
			return null;
		}
		String[] temp = str.split("\\|");
		int[] result = new int[temp.length];
		for (int i = 0; i < temp.length; i++) {
			result[i] = Integer.valueOf(temp[i]);
		}
		return result;
	}

	private static String joinLongPipe(List<Long> list) {
		StringBuilder sb = new StringBuilder();
		if (list == null || list.size() <= 0) {
			return "";
		}
		for (Long l : list) {
			sb.append("|");
			sb.append(l);
		}
		return sb.substring(1);
	}

	/**
	 * Returns one "?" per element joined by commas, e.g. three ids give "?,?,?"; null or empty
	 * input gives a single "?".
	 */
	private static String placeholders(String[] strs) {
		if (strs == null || strs.length == 0) {
			return "?";
		}
		StringBuilder sb = new StringBuilder();
		for (String id : strs) {
			sb.append("?");
			sb.append(",");
		}
		return sb.substring(0, sb.length() - 1);
	}

}
