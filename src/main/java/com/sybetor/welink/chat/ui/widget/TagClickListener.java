/*
 * Click listener that calls the given scroll's onTagClick with the tag string fixed at
 * construction, one instance per tag.
 */
package com.sybetor.welink.chat.ui.widget;

import android.view.View;

class TagClickListener implements View.OnClickListener {
        final MyHorizontalScroll scroll;
        private final String tag;

		TagClickListener(MyHorizontalScroll scroll, String tag) {
            this.scroll = scroll;
            this.tag = tag;
        }

        @Override
        public void onClick(View v) {
        	scroll.onTagClick(tag);
        }
    }
