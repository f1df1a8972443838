/*
 * Stand-in for the QQ SDK: the keys of a share's Bundle.
 */
package com.tencent.connect.share;

public class QQShare {
    public static final String SHARE_TO_QQ_TARGET_URL = "targetUrl";
    public static final String SHARE_TO_QQ_IMAGE_URL = "imageUrl";
}
