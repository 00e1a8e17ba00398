package com.sybetor.welink.release.domain;

import com.sybetor.welink.database.orm.annotation.Column;
import com.sybetor.welink.database.orm.annotation.Table;

import java.io.Serializable;

/**
 * Rows map to the "answer" table; each annotated field is stored under the column name given in
 * its annotation, not its field name.
 */
@Table("answer")
public class Answer implements Serializable
{
	      @Column("releaseId")
	      private String releaseId;
		  @Column("answerUsername")
		  private String answerUsername;
		  @Column("answerNickname")
		  private String answerNickname;
		  @Column("answerHeaderUrl")
		  private String answerHeaderUrl;
		  @Column("answerSummary")
		  private String answerSummary;
		  @Column("answerTime")
		  private Long answerTime;
		  @Column("answerDistance")
          private Long answerDistance;
		  /**
		   * The Java field is named pos but the stored column is "answerPos", so queries and
		   * cursor reads must use "answerPos".
		   */
		  @Column("answerPos")
		  private String pos;
		  /**
		   * Boxed Boolean, so a row may leave this null; callers that unbox it to boolean will
		   * throw on null.
		   */
		  @Column("hasRead")
		  private Boolean hasRead;
		  @Column("hasSee")
		  private Boolean hasSee;
		/**
		 * No-argument constructor leaves every field null, including answerTime, answerDistance,
		 * hasRead and hasSee.
		 */
		public Answer() {
			super();
		}
		/**
		 * Arguments are assigned as given, with no null checks or defaults; argument order must
		 * match this signature, with pos before hasRead and hasSee.
		 */
		public Answer(String releaseId, String answerUsername,
				String answerNickname, String answerHeaderUrl,
				String answerSummary, Long answerTime, Long answerDistance, String pos,
				Boolean hasRead, Boolean hasSee) {
			super();
			this.releaseId = releaseId;
			this.answerUsername = answerUsername;
			this.answerNickname = answerNickname;
			this.answerHeaderUrl = answerHeaderUrl;
			this.answerSummary = answerSummary;
			this.answerTime = answerTime;
			this.answerDistance = answerDistance;
			this.pos = pos;
			this.hasRead = hasRead;
			this.hasSee = hasSee;
		}
		/**
		 * @return the releaseId
		 */
		public String getReleaseId() {
			return releaseId;
		}
		/**
		 * @param releaseId the releaseId to set
		 */
		public void setReleaseId(String releaseId) {
			this.releaseId = releaseId;
		}
		/**
		 * @return the answerUsername
		 */
		public String getAnswerUsername() {
			return answerUsername;
		}
		/**
		 * @param answerUsername the answerUsername to set
		 */
		public void setAnswerUsername(String answerUsername) {
			this.answerUsername = answerUsername;
		}
		/**
		 * @return the answerNickname
		 */
		public String getAnswerNickname() {
			return answerNickname;
		}
		/**
		 * @param answerNickname the answerNickname to set
		 */
		public void setAnswerNickname(String answerNickname) {
			this.answerNickname = answerNickname;
		}
		/**
		 * @return the answerHeaderUrl
		 */
		public String getAnswerHeaderUrl() {
			return answerHeaderUrl;
		}
		/**
		 * @param answerHeaderUrl the answerHeaderUrl to set
		 */
		public void setAnswerHeaderUrl(String answerHeaderUrl) {
			this.answerHeaderUrl = answerHeaderUrl;
		}
		/**
		 * @return the pos
		 */
		public String getPos() {
			return pos;
		}
		/**
		 * @param pos the pos to set
		 */
		public void setPos(String pos) {
			this.pos = pos;
		}
		/**
		 * @return the answerSummary
		 */
		public String getAnswerSummary() {
			return answerSummary;
		}
		/**
		 * @param answerSummary the answerSummary to set
		 */
		public void setAnswerSummary(String answerSummary) {
			this.answerSummary = answerSummary;
		}
		/**
		 * @return the answerTime
		 */
		public Long getAnswerTime() {
			return answerTime;
		}
		/**
		 * @param answerTime the answerTime to set
		 */
		public void setAnswerTime(Long answerTime) {
			this.answerTime = answerTime;
		}
		/**
		 * @return the answerDistance
		 */
		public Long getAnswerDistance() {
			return answerDistance;
		}
		/**
		 * @param answerDistance the answerDistance to set
		 */
		public void setAnswerDistance(Long answerDistance) {
			this.answerDistance = answerDistance;
		}
		/**
		 * @return the hasRead
		 */
		public Boolean getHasRead() {
			return hasRead;
		}
		/**
		 * @param hasRead the hasRead to set
		 */
		public void setHasRead(Boolean hasRead) {
			this.hasRead = hasRead;
		}
		/**
		 * @return the hasSee
		 */
		public Boolean getHasSee() {
			return hasSee;
		}
		/**
		 * @param hasSee the hasSee to set
		 */
		public void setHasSee(Boolean hasSee) {
			this.hasSee = hasSee;
		}
		
		@Override
		public String toString() {
			// Lists all ten fields, with pos shown under its Java name rather than its column
			// name.
			return "Answer [releaseId=" + releaseId + ", answerUsername="
					+ answerUsername + ", answerNickname=" + answerNickname
					+ ", answerHeaderUrl=" + answerHeaderUrl
					+ ", answerSummary=" + answerSummary + ", answerTime="
					+ answerTime + ", answerDistance=" + answerDistance
					+ ", pos=" + pos + ", hasRead=" + hasRead + ", hasSee="
					+ hasSee + "]";
		}	  
}
