/*
 * Keeps the my-releases list in step with new answers: when the unread counter reports an answer
 * for a release, that entry's counts are raised by one and the list is redrawn.
 */
package com.sybetor.welink.release.ui.fragment;

import com.sybetor.welink.release.domain.Release;
import com.sybetor.welink.utils.UnreadCounter;

class AnswerCountListener implements UnreadCounter.MessageListener {

        final MyReleaseFragment fragment;

        AnswerCountListener(MyReleaseFragment parent) {
            fragment = parent;
        }

        @Override
        public void onAnswerCountChanged(String releaseID, Integer userType) {
            // Only user type 1 counts; the loop stops at the first release whose id matches, and
            // an unknown id changes nothing.
            if (1 == userType)
                for (Release release : fragment.releases)
                    if (release.getReleaseId().equals(releaseID)) {
                        release.setNewAnswerNum(1 + release.getNewAnswerNum());
                        release.setAnswerNum(1 + release.getAnswerNum());
                        fragment.adapter.notifyDataSetChanged();
                        break;
                    }
        }
    }
