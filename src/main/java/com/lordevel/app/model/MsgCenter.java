/*
 * Serializable message-center item, also used for pop-ups and floating images. type, typeValue and
 * typeMsg together decide what opening the message does. windowOrFloat, read from classification,
 * decides whether it appears as a dialog or a floating image.
 */
package com.lordevel.app.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** MsgCenter */
public class MsgCenter implements Serializable {
	public int id;
	@SerializedName("theme")
	public String title;
	public String content;
	@SerializedName("picpath")
	public String imageSrc;
	@SerializedName("createdate")
	public String createdDate;
	/**0：阅读，1：未读*/
	public int isRead;
	/**
	 * 0：不跳转，1：跳h5，2：跳原生 
	 * type为0时,        1：协议；2：预约；3：福利（内容有福利码）
	 * type为2时,        1：额度查询；2：网管查询；3：免息购；4：渠道；5：抽奖界面
	 * type为1时,        1：大图；2：单链接；3：多链接
	 * windowOrFloat为1  1：轮播图；2：单链接；3：全屏；4：单链接
	 **/
	public int type;
	/**
	 * Kept as the raw typevalue string; how it is read depends on type.
	 */
	@SerializedName("typevalue")
	public String typeValue;
	/**goods类型：1-M币，2-积分*/
	public int typeMsg;
	/**0：全部类型都显示；1：产品推荐弹窗***/
	public int showType;
	/**0：不跳转，1：弹窗，2：浮窗*/
	@SerializedName("classification")
	public int windowOrFloat;
}
