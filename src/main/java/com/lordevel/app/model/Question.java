/*
 * One help entry that pairs a question title with its answer text, and is Serializable.
 */
package com.lordevel.app.model;

import java.io.Serializable;

public class Question implements Serializable {

	public String title; // 问题
	public String content; // 答案

}
