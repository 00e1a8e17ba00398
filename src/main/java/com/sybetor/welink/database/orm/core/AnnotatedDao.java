package com.sybetor.welink.database.orm.core;

import java.io.Serializable;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.sybetor.welink.database.orm.annotation.Table;
import com.sybetor.welink.utils.AnnotationBinder;

/**
 * A DAO for a domain class whose fields carry @Column and whose class carries @Table: rows are
 * mapped field by field through AnnotationBinder (String, Integer, Long and Boolean fields).
 */
public class AnnotatedDao<T extends Serializable> extends BaseDao<T> {

	private final Class<T> type;

	/**
	 * The class is passed explicitly because generic type arguments are erased at runtime.
	 */
	public AnnotatedDao(Context context, Class<T> type) {
		super(context);
		this.type = type;
	}

	@Override
	protected String getTableName() {
		// Read on every call rather than cached. A class without @Table fails here, at the first
		// query or insert, not at construction.
		Table table = type.getAnnotation(Table.class);
		if (table == null)
			throw new IllegalStateException(type.getName() + " has no @Table");
		// With both attributes left empty this returns "" and SQLite rejects the statement.
		return table.name().length() > 0 ? table.name() : table.value();
	}

	@Override
	protected T fromCursor(Cursor cursor) {
		try {
			// newInstance needs an accessible no-argument constructor. Without one, the checked
			// exceptions below are rethrown unchecked, so query callers need no try block.
			T item = type.newInstance();
			AnnotationBinder.fromCursor(item, cursor);
			return item;
		} catch (InstantiationException e) {
			throw new IllegalStateException(e);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Only String, Integer, Long and Boolean fields are written; fields of other types are left
	 * out of the row.
	 */
	@Override
	protected ContentValues toValues(T item) {
		return AnnotationBinder.toContentValues(item);
	}
}
