/*
 * Activity that WeChat opens with a payment answer. onCreate passes the launch intent to the
 * WeChat API, which calls back onResp. onResp reports errCode 0 as success and anything else as
 * failure to HelloCpp.instance, then finishes.
 */
package com.youkuss.buyupaidui.wxapi;

import android.app.Activity;
import android.os.Bundle;

import cn.sharesdk.hellocpp.HelloCpp;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * WeChat starts this activity with the answer to HelloCpp.wxCharge.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without this call onResp is never reached, and the activity stays open.
		WXAPIFactory.createWXAPI(this, null).handleIntent(getIntent(), this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// errCode 0 means success, so -2 reports false.
		HelloCpp.instance.setWXChargeResult(resp.errCode == 0);
		finish();
	}
}
