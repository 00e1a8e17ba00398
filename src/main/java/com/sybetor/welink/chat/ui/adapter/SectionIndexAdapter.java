package com.sybetor.welink.chat.ui.adapter;

import android.widget.BaseAdapter;
import android.widget.Filterable;
import android.widget.SectionIndexer;

/**
 * Base of the alphabetical pickers: a list adapter with a section index for the side letter bar
 * and a search filter.
 */
public abstract class SectionIndexAdapter extends BaseAdapter implements SectionIndexer, Filterable {
}
