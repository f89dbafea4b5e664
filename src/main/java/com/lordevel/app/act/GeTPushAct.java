/*
 * Bare activity that only passes its creation to the push SDK's GTServiceManager through
 * onActivityCreate.
 */
package com.lordevel.app.act;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.igexin.sdk.GTServiceManager;

public class GeTPushAct extends Activity {

	@Override protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GTServiceManager.getInstance().onActivityCreate(this);
	}
}
