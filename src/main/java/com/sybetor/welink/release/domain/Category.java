/*
 * Holds one node of a category tree: a name, a names list, a level, release and attention
 * attribute lists, child categories keyed by string, and two id strings. The no-arg constructor
 * gives every collection an empty instance, while the full constructor keeps whatever references
 * it is handed. Getters return those same objects, so changes made through them alter this
 * category.
 */
package com.sybetor.welink.release.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Category implements Serializable
{
	private String _id;
	private String name;
	private	List<String> names;
	private List<Attribute> releaseAttribute;
	private List<Attribute> attentionAttribute;
	/**
	 * Child categories keyed by string; the no-arg constructor uses a LinkedHashMap, so iteration
	 * follows insertion order.
	 */
	private Map<String, Category> categorys;
	/**
	 * Kept apart from the releaseAttribute list; nothing in this class updates one when the other
	 * changes.
	 */
	private String releaseAttributeIds;
    private String attentionAttributeIds;
	private Integer level;
	
	/**
	 * Name becomes the empty string, the lists and map start empty, and level is 0; _id and both
	 * id strings stay null.
	 */
	public Category()
	{
		this.name = "";
		this.names = new ArrayList<String>();
		this.level = 0;
		this.releaseAttribute = new ArrayList<Attribute>();
		this.attentionAttribute = new ArrayList<Attribute>();
		this.categorys = new LinkedHashMap<String, Category>();
	}
	
	/**
	 * Stores the given references unchanged, so the caller and this Category share the same lists
	 * and map; _id and both id strings are not set here.
	 */
	public Category(String name, List<String> names, Integer level,
			List<Attribute> releaseAttribute, List<Attribute> attentionAttribute,
			Map<String, Category> categorys) {
		super();
		this.name = name;
		this.names = names;
		this.level = level;
		this.releaseAttribute = releaseAttribute;
		this.attentionAttribute = attentionAttribute;
		this.categorys = categorys;
	}
	
	public String get_id() {
		return _id;
	}
	public void set_id(String _id) {
		this._id = _id;
	}
	public String getReleaseAttributeIds() {
		return releaseAttributeIds;
	}
	public void setReleaseAttributeIds(String releaseAttributeIds) {
		this.releaseAttributeIds = releaseAttributeIds;
	}
	public String getAttentionAttributeIds() {
		return attentionAttributeIds;
	}
	public void setAttentionAttributeIds(String attentionAttributeIds) {
		this.attentionAttributeIds = attentionAttributeIds;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public List<String> getNames() {
		return names;
	}
	public void setNames(List<String> names) {
		this.names = names;
	}
	public List<Attribute> getReleaseAttribute() {
		return releaseAttribute;
	}
	public void setReleaseAttribute(List<Attribute> releaseAttribute) {
		this.releaseAttribute = releaseAttribute;
	}
	public List<Attribute> getAttentionAttribute() {
		return attentionAttribute;
	}
	public void setAttentionAttribute(List<Attribute> attentionAttribute) {
		this.attentionAttribute = attentionAttribute;
	}
	public Map<String, Category> getCategorys() {
		return categorys;
	}
	public void setCategorys(Map<String, Category> categorys) {
		this.categorys = categorys;
	}
	public Integer getLevel() {
		return level;
	}
	public void setLevel(Integer level) {
		this.level = level;
	}
	/**
	 * Printing categorys calls toString on every child, so the output covers the whole subtree
	 * below this node.
	 */
	@Override
	public String toString() {
		return "Category [_id=" + _id + ", name=" + name + ", names=" + names
				+ ", level=" + level + ", releaseAttribute=" + releaseAttribute
				+ ", attentionAttribute=" + attentionAttribute + ", categorys="
				+ categorys + ", releaseAttributeIds=" + releaseAttributeIds
				+ ", attentionAttributeIds=" + attentionAttributeIds + "]";
	}
	
	
}
