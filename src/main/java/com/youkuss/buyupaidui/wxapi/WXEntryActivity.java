/*
 * Reuses the parent's intent handling but reports the answer as a WeChat share result. Error code
 * 0 counts as success and any other code as failure, and the activity then closes.
 */
package com.youkuss.buyupaidui.wxapi;

import cn.sharesdk.hellocpp.HelloCpp;

import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * WeChat starts this activity with the answer to HelloCpp.share2weixin.
 */
public class WXEntryActivity extends WXPayEntryActivity {

	@Override
	public void onResp(BaseResp resp) {
		HelloCpp.instance.setWXShareResult(resp.errCode == 0);
		finish();
	}
}
