/*
 * Checks the game's payment and sharing paths. Alipay orders are built, signed, paid through a
 * test PayTask and parsed. It also checks order rules, the Alipay app check and SDK version, and
 * the order number format. WeChat pay and share intents are checked along with their answers, and
 * QQ share is checked with and without QQ installed. Answers from the WeChat entry activities and
 * the payment thread are checked both in the game's getters and in ShadowHelloCpp.received.
 */
package cn.sharesdk.hellocpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.alipay.sdk.app.PayTask;
import com.youkuss.buyupaidui.wxapi.WXEntryActivity;
import com.youkuss.buyupaidui.wxapi.WXPayEntryActivity;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.URLDecoder;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.interfaces.RSAPrivateCrtKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.RSAPublicKeySpec;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class PaymentTest extends GameTest {

	@Test
	public void alipayPayIsSignedAndItsAnswerReachesTheGame() throws Exception {
		// With no prepared answer the payment fails: the game reports "fail" and sends
		// AlipayChargeResult(0, ) with an empty order.
		game.pay("Gold", "100 gold", "6.00", "0101120000123", 1);
		// Payment runs off the main thread, so the test waits until a result is stored.
		idleUntil(() -> !game.getChargeSuccess().isEmpty());
		assertEquals("fail", game.getChargeSuccess());
		assertEquals(Arrays.asList("AlipayChargeResult(0, )"), ShadowHelloCpp.received);

		// Makes the next PayTask answer a paid one.
		PayTask.answerNextAsPaid();
		game.pay("Gold", "100 gold", "6.00", "0101120000123", 1);
		idleUntil(() -> !game.getChargeSuccess().isEmpty());
		assertEquals("success", game.getChargeSuccess());
		String order = game.getChargeSign();
		// On success the full signed order string is passed to the game.
		assertEquals("AlipayChargeResult(1, " + order + ")", ShadowHelloCpp.received.get(1));
		// The order splits into the signed text before &sign=" and the signature after it.
		String orderInfo = order.substring(0, order.indexOf("&sign=\""));
		assertTrue(orderInfo, orderInfo.startsWith("partner=\"PARTNER_ID_PLACEHOLDER\"&out_trade_no=\"0101120000123\""
				+ "&subject=\"Gold\"&body=\"100 gold\"&total_fee=\"6.00\""
				+ "&notify_url=\"http://payserver.example/Alipay20151028/alipaynotify.aspx\""));
		// The 7 skips the characters of &sign=", and the signature ends before "&sign_type="RSA".
		String sign = order.substring(orderInfo.length() + 7, order.indexOf("\"&sign_type=\"RSA\""));
		RSAPrivateCrtKey key = (RSAPrivateCrtKey) KeyFactory.getInstance("RSA")
				.generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(HelloCpp.RSA_PRIVATE)));
		Signature verifier = Signature.getInstance("SHA1WithRSA");
		// The public key is rebuilt from the private key's modulus and public exponent.
		verifier.initVerify(KeyFactory.getInstance("RSA").generatePublic(new RSAPublicKeySpec(key.getModulus(), key.getPublicExponent())));
		verifier.update(orderInfo.getBytes("UTF-8"));
		// The signature sits URL-encoded in the order, so it is URL-decoded and then
		// Base64-decoded before the SHA1withRSA check.
		assertTrue(verifier.verify(Base64.decode(URLDecoder.decode(sign, "UTF-8"))));
	}

	@Test
	public void orderRulesSignatureAndResultParsing() {
		// Order types 2 and 3 use another notify URL than type 1, and type 4 has no notify URL.
		assertTrue(game.getOrderInfo("s", "b", "1", "n", 2).contains("&notify_url=\"http://payserver.example/skpay/alipay/alipayNotify.aspx\"&"));
		assertTrue(game.getOrderInfo("s", "b", "1", "n", 3).contains("&notify_url=\"http://payserver.example/skpay/alipay/alipayNotify.aspx\"&"));
		assertFalse(game.getOrderInfo("s", "b", "1", "n", 4).contains("notify_url"));
		// sign returns null when the key does not parse as a usable private key.
		assertNull(SignUtils.sign("content", "bm90IGEga2V5"));

		// Field order in the answer does not matter, memo is ignored, and quotes inside result are
		// kept.
		PayResult result = new PayResult("memo={wait};result={partner=\"p\"&success=\"true\"};resultStatus={8000}");
		assertEquals("8000", result.getResultStatus());
		assertEquals("partner=\"p\"&success=\"true\"", result.getResult());
	}

	@Test
	public void alipayAccountCheckAndSdkVersion() throws Exception {
		// check toasts "false" without the Alipay app and "true" once its package is installed.
		game.check(null);
		idleUntil(() -> "false".equals(ShadowToast.getTextOfLatestToast()));
		install("com.eg.android.AlipayGphone");
		game.check(null);
		idleUntil(() -> "true".equals(ShadowToast.getTextOfLatestToast()));
		game.getSDKVersion();
		// getSDKVersion toasts PayTask's version.
		assertEquals(new PayTask(game).getVersion(), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void orderNumberStartsWithTheDateTime() {
		SimpleDateFormat format = new SimpleDateFormat("MMddHHmmss", Locale.getDefault());
		String before = format.format(new Date());
		String number = game.getOutTradeNo();
		String after = format.format(new Date());
		// 15 characters, starting with MMddHHmmss.
		assertEquals(15, number.length());
		// Both timestamps are accepted in case the second changes during the call.
		assertTrue(number, number.startsWith(before) || number.startsWith(after));
	}

	@Test
	public void wechatPayIsSentAndItsAnswerReachesTheGame() {
		install("com.tencent.mm");
		// Every pay field travels to WeChat as an extra, and the app id is sent twice.
		game.wxCharge("wxapp", "mch1", "prepay1", "Sign=WXPay", "nonce1", "1700000000", "sig1", 1);
		Intent sent = nextStartedActivity();
		assertEquals("com.tencent.mm", sent.getPackage());
		assertEquals("wxapp", sent.getStringExtra("appId"));
		assertEquals("wxapp", sent.getStringExtra("registeredAppId"));
		assertEquals("mch1", sent.getStringExtra("partnerId"));
		assertEquals("prepay1", sent.getStringExtra("prepayId"));
		assertEquals("Sign=WXPay", sent.getStringExtra("packageValue"));
		assertEquals("nonce1", sent.getStringExtra("nonceStr"));
		assertEquals("1700000000", sent.getStringExtra("timeStamp"));
		assertEquals("sig1", sent.getStringExtra("sign"));

		// BACK is ignored while WeChat pays (key 1).
		assertFalse(game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		// The GL view stays visible.
		assertEquals(View.VISIBLE, game.mGlSurfaceView.getVisibility());

		// errCode 0 reports success, and the entry activity finishes at once.
		assertTrue(Robolectric.buildActivity(WXPayEntryActivity.class, new Intent().putExtra("errCode", 0)).create().get().isFinishing());
		assertEquals("success", game.getWXChargeResult());
		// Any other code, here -2, reports failure, and the game gets WXChargeResult(1) and then
		// (0).
		Robolectric.buildActivity(WXPayEntryActivity.class, new Intent().putExtra("errCode", -2)).create();
		assertEquals("fail", game.getWXChargeResult());
		assertEquals(Arrays.asList("WXChargeResult(1)", "WXChargeResult(0)"), ShadowHelloCpp.received);
	}

	@Test
	public void wechatShareIsSentAndItsAnswerReachesTheGame() {
		install("com.tencent.mm");
		game.share2weixin("Title", "Description", 1);
		Intent sent = nextStartedActivity();
		assertEquals("com.tencent.mm", sent.getPackage());
		assertEquals("Title", sent.getStringExtra("title"));
		assertEquals("Description", sent.getStringExtra("description"));
		assertEquals(1, sent.getIntExtra("scene", -1));

		// errCode 0 gives WXShareResult(1), while -4 gives 0.
		Robolectric.buildActivity(WXEntryActivity.class, new Intent().putExtra("errCode", 0)).create();
		Robolectric.buildActivity(WXEntryActivity.class, new Intent().putExtra("errCode", -4)).create();
		assertEquals(Arrays.asList("WXShareResult(1)", "WXShareResult(0)"), ShadowHelloCpp.received);
	}

	@Test
	public void qqShareGoesToQqWhenItIsInstalled() {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// onClickShare prints a marker line, so System.out is captured to check which branch ran.
		System.setOut(new PrintStream(printed, true));
		try {
			assertFalse(HelloCpp.isQQClientAvailable(game));
			// Without QQ nothing is started and the first marker is printed.
			game.onClickShare("game.example", "ignored");
			assertNull(nextStartedActivity());
			assertTrue(printed.toString().contains("bbbbbbbbbbbbbbbbbbbbbbbbbbbbbb"));

			install("com.tencent.mobileqq");
			assertTrue(HelloCpp.isQQClientAvailable(game));
			game.onClickShare("game.example", "ignored");
			Intent sent = nextStartedActivity();
			assertEquals("com.tencent.mobileqq", sent.getPackage());
			assertEquals("http://game.example", sent.getStringExtra("targetUrl"));
			assertEquals("http://game.example/images/Icon-122.png", sent.getStringExtra("imageUrl"));
			assertTrue(printed.toString().contains("aaaaaaaaaaaaaaaaaaaaaaaa"));
		} finally {
			// Restored in finally so a failed assertion does not leave later tests printing into
			// the buffer.
			System.setOut(out);
		}
	}
}
