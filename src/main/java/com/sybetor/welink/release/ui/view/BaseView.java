/*
 * Base for views that make up part of a screen. The constructor binds the layout and DbColumn
 * fields, then calls init and setListener, which subclasses override. The other public methods are
 * empty hooks for menus, popups, the back key, observers and lifecycle events, and subclasses
 * override only the ones they need.
 */
package com.sybetor.welink.release.ui.view;

import android.content.Context;
import android.view.View;

import com.sybetor.welink.release.ui.activity.BaseActivity;
import com.sybetor.welink.utils.AnnotationBinder;

import java.io.Serializable;

/**
 * 视图基类，通过注解绑定布局和控件
 * <p/>
 * 相关的Activity生命周期需要手动调用
 */
public class BaseView implements Serializable {

    /**
     * 场景View
     */
    protected View showView;

    /**
     * 对应的Activity
     */
    public Context context;

    /**
     * 默认初始化showView，查验注解内id获取Widget
     */
    public BaseView(BaseActivity context) {
        this.context = context;
        // These calls run inside the superclass constructor. So subclass constructor arguments are
        // not yet stored when init and setListener run, and any subclass field initializer would
        // overwrite a value injected here.
        AnnotationBinder.injectViews(this);
        init();
        setListener();
    }

    public View getShowView() {
        return showView;
    }

    public void setShowView(View showView) {
        this.showView = showView;
    }

    protected void init() {
    }

    ;

    protected void setListener() {
    }

    ;

    /**
     * 设值MenuItem
     */
    public void setMenu() {
    }

    /**
     * 菜单点击，具体操作子类实现
     */
    public void onMenuClick(int id) {
    }

    /**
     * 设值PopWindow里面的点击监听
     */
    public void onPopClick(int id) {
    }

    /**
     * 设值PopWindow里面的点击监听，传入被点击的View
     */
    public void onPopClickWithView(View view) {
    }


    /**
     * 设值PopSearchWindow里面的点击事件响应
     */
    public void onPopSearchClick(int id) {
    }


    /**
     * 返回键时候执行当前页面操作
     * return的值表示是否处理了back事件
     * 默认什么都不做，返回false
     */
    public boolean onBackPressed() {
        return false;
    }

    /**
     * 注册监听器
     * 默认什么都不做
     */
    public void registeObserver() {
    }


    /**
     * 解除注册监听器
     * 默认什么都不做
     */
    public void unRegisterObserver() {
    }


    //Activity生命周期操作
    public void onDestroy() {
    }

    ;

    public void onStop() {
    }

    ;

    public void onPause() {
    }

    ;

    public void onRestart() {
    }

    ;

    public void onResume() {
    }

    ;

    public void onStart() {
    }

    ;
}
