/*
 * Inputs for sharing: text, a drawable resource id, an icon, a link, an Activity and a Tencent
 * IUiListener.
 */
package com.lordevel.app.model;

import android.app.Activity;

import com.tencent.tauth.IUiListener;

import java.io.Serializable;

public class ShareInfo implements Serializable {

	public String title;
	public String content;
	public int drawable;
	public String shareIcon;
	public String url;
	
	public Activity activity;
	public IUiListener listener;

}
