/*
 * Key names for submitting answers to one OnlineDiaocha entry.
 */
package com.dorlavo.beiligong;

public final class K$request$OnlineDiaochaSubmit {
    public static final String token_s = "token";
    public static final String userid_s = "userid";
    public static final String onlinediaochaid_s = "onlinediaochaid";
    public static final String questions_ja = "questions";
    
    /**
     * These two keys repeat the values in K$request$questionsItem; change both together to keep
     * them alike.
     */
    public static final String questionid_s = "questionid";
    public static final String answerxuhao_s = "answerxuhao";
}
