package com.sybetor.welink.chat.ui.search;

import android.widget.Filterable;

/**
 * A list adapter whose rows can be narrowed by a search text (getFilter().filter(text)); an empty
 * text shows every row again.
 */
public interface SearchableAdapter extends Filterable {
}
