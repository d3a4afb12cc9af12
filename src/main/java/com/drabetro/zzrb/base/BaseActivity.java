/*
 * Base activity that uses AutoLayoutActivity's screen-scaled layouts; on each creation, after the
 * superclass setup, it reports an app start to the Umeng push agent.
 */
package com.drabetro.zzrb.base;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.umeng.message.PushAgent;
import com.zhy.autolayout.AutoLayoutActivity;

public class BaseActivity extends AutoLayoutActivity
{
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		PushAgent mPushAgent = PushAgent.getInstance(this);
		mPushAgent.onAppStart();
	}
}
