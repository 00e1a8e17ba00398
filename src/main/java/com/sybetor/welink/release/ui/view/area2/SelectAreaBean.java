/*
 * Serializable tree model. The root holds a title and a list of first-level items, and each item
 * holds display text, an optional sort string and its own child list, nesting as deep as a parser
 * builds it.
 */
package com.sybetor.welink.release.ui.view.area2;

import java.io.Serializable;
import java.util.List;

/**
 * <p/>
 * Describe：地址选择数据封装类
 */
public class SelectAreaBean implements Serializable{
    private static final long serialVersionUID = 1L;
    /**
     * 当前级别列表对应的父级别的信息
     */
    public String titleString;
    /**
     * 下一级ItemBean数据列表
     */
    public List<SelectAreaLevelItemBean> nextLevelItemBeans;

    /**
     * 封装每一级地址解析条目
     */
    public static class SelectAreaLevelItemBean implements Serializable{
        private static final long serialVersionUID = 1L;
        
        /**
         * 每一级列表项目的简介信息，列表界面引用该字段显示
         */
        public String infoString;

        /**
         * 排序信息（sort_info）
         */
        public String sortString;

        /**
         * 下一级列表信息bean
         */
        public List<SelectAreaLevelItemBean> nextLevelItemBeans;
        
        /**
         * Stores the given list reference as is, without copying it.
         */
        public SelectAreaLevelItemBean(String infoString, String sortString, List<SelectAreaLevelItemBean> nextLevelItemBeans) {
            super();
            this.infoString = infoString;
            this.sortString = sortString;
            this.nextLevelItemBeans = nextLevelItemBeans;
        }

        /**
         * The shown parsers use this form and fill the fields afterwards; nextLevelItemBeans stays
         * null until it is set.
         */
        public SelectAreaLevelItemBean() {
            super();
        }
        
        
    }
}
