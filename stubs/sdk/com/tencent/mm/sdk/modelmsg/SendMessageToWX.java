/*
 * Stand-in for the WeChat SDK: a share request, to a chat (0) or the moments (1).
 */
package com.tencent.mm.sdk.modelmsg;

import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class SendMessageToWX {
    public static class Req extends BaseReq {
        public WXMediaMessage message;
        public int scene;

        @Override
        public void toBundle(Bundle bundle) {
            bundle.putString("title", message.title);
            bundle.putString("description", message.description);
            bundle.putString("text", message.mediaObject.text);
            bundle.putInt("scene", scene);
        }
    }
}
