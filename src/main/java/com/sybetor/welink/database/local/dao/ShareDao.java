package com.sybetor.welink.database.local.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.sybetor.welink.database.orm.core.BaseDao;
import com.sybetor.welink.share.domain.Share;

/**
 * The cached shares ("moments"), table share; rows are converted by Share's own readers.
 */
public class ShareDao extends BaseDao<Share> {

	/**
	 * Table and row conversion are fixed here; callers pass "share" as the table to the generic
	 * query.
	 */
	public ShareDao(Context context) {
		super(context);
	}

	@Override
	protected String getTableName() {
		return "share";
	}

	@Override
	protected Share fromCursor(Cursor cursor) {
		return Share.share(cursor);
	}

	@Override
	protected ContentValues toValues(Share share) {
		return Share.shareContentValues(share);
	}

	/** Deletes the row of a share read from this table (by its row id, else by owner and id). */
	public int delete(Share share) {
		// A row id above 0 means the object was read from this table, so that one row is removed.
		// An id of null or 0 falls back to owner and share id, which can match several rows.
		if (share.get_id() != null && share.get_id() > 0)
			return delete(getTableName(), "_id = ?", new String[] { String.valueOf(share.get_id()) });
		// Both values are bound as arguments, so neither may be null.
		return delete(getTableName(), "username = ? and shareId = ?",
				new String[] { share.getUsername(), share.getShareId() });
	}
}
