/*
 * Share title, link and text as plain strings.
 */
package com.lordevel.app.model;

public class Share {

	public String shareTitle;
	public String shareUrl;
	public String shareContent;

}
