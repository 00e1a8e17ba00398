/*
 * Engine contract for fetching a release's answers over a start-to-end index range and for
 * submitting a comment on a release.
 */
package com.sybetor.welink.release.engine;

import com.sybetor.welink.release.domain.Answer;
import com.sybetor.welink.release.domain.Release;

import java.util.List;

public interface AnswerEngine extends BaseEngine {

	List<Answer> getAnswers(Long releaseId , int start, int end);

	boolean  addComment(Release release);

}
