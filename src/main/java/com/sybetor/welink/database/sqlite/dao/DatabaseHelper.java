package com.sybetor.welink.database.sqlite.dao;

import android.content.Context;

import com.sybetor.welink.attention.domain.AttentionDynamic;
import com.sybetor.welink.database.orm.core.AnnotatedDao;

/**
 * The cached attention dynamics (who followed what), table attentiondynamic.
 */
public class DatabaseHelper extends AnnotatedDao<AttentionDynamic> {

	/**
	 * Table and columns come from the annotations on AttentionDynamic.
	 */
	public DatabaseHelper(Context context) {
		super(context, AttentionDynamic.class);
	}
}
