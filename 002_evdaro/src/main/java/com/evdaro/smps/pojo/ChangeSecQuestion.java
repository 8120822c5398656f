package com.evdaro.smps.pojo;

/**
 * When changing security questions, we use this class to hold
 * all the information.
 */

public class ChangeSecQuestion {

	public String originalKey = null;
	/**
	 * currentKey and currentAnswer start null. The constructor sets only originalKey and
	 * questionText.
	 */
	public String currentKey = null;
	public String currentAnswer = null;
	public String questionText = null;
	
	public ChangeSecQuestion(String key, String question) {
		originalKey = key;
		questionText = question;
	}
	
}
