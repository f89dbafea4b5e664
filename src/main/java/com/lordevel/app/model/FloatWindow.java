/*
 * Holds state for promotional pop-ups: which display type applies, whether each kind has already
 * appeared, and the dialog and floating image in use.
 */
package com.lordevel.app.model;

import com.lordevel.app.dialog.MsgCenterDialog;
import com.lordevel.app.widget.FloatImageView;

/** FloatWindow 用于活动：显示弹窗或者浮动图片还是只显示其中之一*/
public class FloatWindow {
	public int showType; //0:非活动 1:弹窗 2:浮层
	public boolean isAlreadyFloat; //每次启动只能显示一次浮层界面
	public boolean isAlreadyWindow; //每次启动只能显示一次弹窗
	public MsgCenterDialog proDialog;
	public FloatImageView imageFloat;
}
