/*
 * Serializable record pairing one question, with its number, text and classification, with the
 * list of Answers_QA options that belong to it. It has plain getters and setters and no checks.
 */
package com.sybetor.welink.setting.ui.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 存储问题消息和答案
 */
public class Q_A implements Serializable{
	
	private String questionNumber;//问题编号
	private String questions;//问题
	private String classification;//问题分类
	
	/**
	 * The list reference is stored as passed to the constructor or setter, so the caller's later
	 * changes show through here; it is null after the no-arg constructor.
	 */
	private List<Answers_QA> answersList;//答案

	public Q_A() {
		super();
	}
	
	
	public Q_A(String questionNumber, String questions, String classification,
			List<Answers_QA> answersList) {
		super();
		this.questionNumber = questionNumber;
		this.questions = questions;
		this.classification = classification;
		this.answersList = answersList;
	}


	public String getQuestionNumber() {
		return questionNumber;
	}

	public void setQuestionNumber(String questionNumber) {
		this.questionNumber = questionNumber;
	}

	public String getClassification() {
		return classification;
	}

	public void setClassification(String classification) {
		this.classification = classification;
	}


	public String getQuestions() {
		return questions;
	}

	public void setQuestions(String questions) {
		this.questions = questions;
	}

	public List<Answers_QA> getAnswersList() {
		return answersList;
	}

	public void setAnswersList(List<Answers_QA> answersList) {
		this.answersList = answersList;
	}


	@Override
	public String toString() {
		// Includes answersList, so each option's own toString becomes part of the text.
		return "Q_A [questionNumber=" + questionNumber + ", questions="
				+ questions + ", answersList=" + answersList
				+ ", classification=" + classification + "]";
	}

	
}
