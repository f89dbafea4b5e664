/*
 * Two lists of comment filter tags, one for status and one for time.
 */
package com.lordevel.app.model;

import java.util.List;

public class RemarkTag {

	public List<Tag> statusList;
	public List<Tag> timeList;

}
