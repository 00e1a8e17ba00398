/*
 * Base adapter that keeps its rows in a LinkedList and leaves view creation to subclasses through
 * getItemView. Each method that changes the list calls notifyDataSetChanged afterwards, even when
 * nothing was added or removed, so attached views redraw.
 */
package com.sybetor.welink.release.adapter2;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.LinkedList;
import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {
    public Context context;
    /**
     * Final and created at construction, so it is never null and the null checks below always
     * pass.
     */
    protected final List<T> items = new LinkedList<T>();
    private LayoutInflater inflater;

    public BaseListAdapter(Context context) {
        super();
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Returns the live list; changes made through it do not call notifyDataSetChanged, so the
     * caller must do that.
     */
    public List<T> getItems() {
        return items;
    }

    public LayoutInflater getInflater() {
        return inflater;
    }

    public void setInflater(LayoutInflater inflater) {
        this.inflater = inflater;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public T getItem(int position) {
        // A position at or past the end returns null, which the shown subclasses treat as nothing
        // to bind; a negative position reaches LinkedList.get and throws
        // IndexOutOfBoundsException.
        return items != null && position < items.size() ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so a row's id changes when rows are inserted or removed
        // before it.
        return items == null ? 0 : position;
    }

    /**
     * 追加列表
     *
     * @param models 要追加的列表项
     */
    public void addAll(List<T> models) {
        if (models != null) {
            items.addAll(models);
        }
        notifyDataSetChanged();
    }

    /**
     * 增加列表项
     *
     * @param item 列表项
     */
    public void add(T item) {
        if (items != null) {
            items.add(item);
        }
        notifyDataSetChanged();
    }

    /**
     * 在第一项加入
     *
     * @param item 列表项
     */
    public void addFirst(T item) {
        if (items != null) {
            items.add(0, item);
        }
        notifyDataSetChanged();
    }

    /**
     * 删除列表项
     *
     * @param item 列表项
     */
    public void remove(T item) {
        if (items != null) {
            // Removes only the first element equal to item.
            items.remove(item);
        }
        notifyDataSetChanged();
    }

    /**
     * 清空
     */
    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * 删除指定位置的列表项
     *
     * @param position 位置，越界时不删除
     */
    public void delete(int position) {
        // Out-of-range positions remove nothing but still trigger a redraw.
        if (items != null && position >= 0 && position < items.size()) {
            items.remove(position);
        }
        notifyDataSetChanged();
    }

    /**
     * 将一个列表插入第一项
     *
     * @param models 要插入的列表项
     */
    public void addAllFirst(List<T> models) {
        if (models != null) {
            items.addAll(0, models);
        }
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View itemView = getItemView(position, convertView, parent);
        return itemView;
    }

    public abstract View getItemView(int position, View convertView, ViewGroup parent);

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        // Null observers are skipped instead of being passed to the base class's observer
        // registry, which rejects null.
        if (observer != null) {
            super.unregisterDataSetObserver(observer);
        }
    }

}
