/*
 * Keys for one answered question; the same two values appear in the submit keys.
 */
package com.dorlavo.beiligong;

public final class K$request$questionsItem {
	public static final String questionid_s = "questionid";
	public static final String answerxuhao_s = "answerxuhao";
}
