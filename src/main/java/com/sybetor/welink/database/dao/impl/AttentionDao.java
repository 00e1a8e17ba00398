package com.sybetor.welink.database.dao.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.sybetor.welink.attention.domain.Attention;
import com.sybetor.welink.database.orm.core.BaseDao;

/**
 * The user's attentions (followed category + filter), table attention. Rows are converted by
 * Attention's own cursor2attention / attention2values, plus the push count and the ids of the
 * two newest releases, which the list shows.
 */
public class AttentionDao extends BaseDao<Attention> {

	/**
	 * The Attention columns are mapped by the domain class itself; this DAO adds only the three
	 * list columns.
	 */
	public AttentionDao(Context context) {
		super(context);
	}

	@Override
	protected String getTableName() {
		return "attention";
	}

	/**
	 * Each extra column is read only when the projection has it and it is not NULL; otherwise the
	 * object keeps its own default.
	 */
	@Override
	protected Attention fromCursor(Cursor cursor) {
		Attention attention = Attention.cursor2attention(cursor);
		// getColumnIndex returns -1 for a column left out of the projection, so a narrower query
		// still converts.
		int pushcount = cursor.getColumnIndex("pushcount");
		if (pushcount >= 0 && !cursor.isNull(pushcount))
			attention.setPushcount(cursor.getLong(pushcount));
		int id1 = cursor.getColumnIndex("newReleaseId1");
		if (id1 >= 0 && !cursor.isNull(id1))
			attention.setNewReleaseId1(cursor.getString(id1));
		int id2 = cursor.getColumnIndex("newReleaseId2");
		if (id2 >= 0 && !cursor.isNull(id2))
			attention.setNewReleaseId2(cursor.getString(id2));
		return attention;
	}

	/**
	 * Every write puts the three extra columns, so a null id or count is written as NULL and
	 * replaces any stored value.
	 */
	@Override
	protected ContentValues toValues(Attention attention) {
		ContentValues values = Attention.attention2values(attention);
		// The count and the two newest ids are stored with the row so the list can show them
		// without a second query.
		values.put("pushcount", attention.getPushcount());
		values.put("newReleaseId1", attention.getNewReleaseId1());
		values.put("newReleaseId2", attention.getNewReleaseId2());
		return values;
	}
}
