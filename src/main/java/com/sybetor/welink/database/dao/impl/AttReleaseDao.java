/*
 * Maps AttRelease objects to rows of the table its @Table names, field by field through @Column,
 * using the annotated base DAO.
 */
package com.sybetor.welink.database.dao.impl;

import android.content.Context;

import com.sybetor.welink.attention.domain.AttRelease;
import com.sybetor.welink.database.orm.core.AnnotatedDao;

/**
 * The releases cached per attention, table attRelease.
 */
public class AttReleaseDao extends AnnotatedDao<AttRelease> {

	public AttReleaseDao(Context context) {
		super(context, AttRelease.class);
	}
}
