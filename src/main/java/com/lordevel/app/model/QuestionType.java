/*
 * Help questions in five lists keyed by JSON name; the auth list lands in verify.
 */
package com.lordevel.app.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class QuestionType {
	
	public List<Question> hot;
	public List<Question> loan;
	public List<Question> account;
	public List<Question> repay;
	
	@SerializedName("auth")
	public List<Question> verify;
	

}
