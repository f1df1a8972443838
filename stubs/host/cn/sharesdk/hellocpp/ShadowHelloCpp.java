/*
 * Stand-in for the game's C++ half (the cocos2d-x engine's native side): a Robolectric shadow of
 * HelloCpp's native methods. Each call is printed and kept in received, so a test can read what
 * the game received.
 */
package cn.sharesdk.hellocpp;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@Implements(HelloCpp.class)
public class ShadowHelloCpp extends ShadowActivity {
    public static final List<String> received = new CopyOnWriteArrayList<String>();

    private static void receive(String call) {
        System.out.println("game received " + call);
        received.add(call);
    }

    @Implementation
    public static void WXChargeResult(int nResult) {
        receive("WXChargeResult(" + nResult + ")");
    }

    @Implementation
    public static void WXShareResult(int nResult) {
        receive("WXShareResult(" + nResult + ")");
    }

    @Implementation
    public static void AlipayChargeResult(int nResult, String msAlipaySignInfo) {
        receive("AlipayChargeResult(" + nResult + ", " + msAlipaySignInfo + ")");
    }

    @Implementation
    public static void YeePayChargeResult(int nResult) {
        receive("YeePayChargeResult(" + nResult + ")");
    }

    @Implementation
    public static void getPasteContent(String msg) {
        receive("getPasteContent(" + msg + ")");
    }
}
