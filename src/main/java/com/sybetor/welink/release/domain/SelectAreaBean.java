/*
 * Serializable tree for choosing an area: a titled root holds a list of items, and each item holds
 * its display text, a sort string and its own list of child items, to any depth.
 */
package com.sybetor.welink.release.domain;

import java.io.Serializable;
import java.util.List;

public class SelectAreaBean implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	public String titleString;
	
	public List<SelectAreaLevelItemBean> nextLevelItemBeans;

	public static class SelectAreaLevelItemBean implements Serializable{
		
		private static final long serialVersionUID = 1L;

		public String infoString;
		
		public String sortString;
		
		public List<SelectAreaLevelItemBean> nextLevelItemBeans;
		
		/**
		 * content is stored as infoString and item as sortString; the child list is kept as
		 * passed.
		 */
		public SelectAreaLevelItemBean(String content, String item, List<SelectAreaLevelItemBean> nextLevelItemBeans) {
			super();
			this.infoString = content;
			this.sortString = item;
			this.nextLevelItemBeans = nextLevelItemBeans;
		}
		
		public SelectAreaLevelItemBean(){}
		

	}


}
