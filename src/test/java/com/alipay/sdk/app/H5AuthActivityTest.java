package com.alipay.sdk.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;

import java.net.URLEncoder;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class H5AuthActivityTest {

	/**
	 * setup() runs the activity through create, start and resume, so onCreate has built the
	 * WebView and loaded the url before the activity is returned.
	 */
	private static H5AuthActivity open() {
		return Robolectric.buildActivity(H5AuthActivity.class,
				new Intent().putExtra("url", "https://auth.example/start")).setup().get();
	}

	@Test
	public void pageLoadsPassesMessagesOnAndHandsBackTheResult() throws Exception {
		H5AuthActivity page = open();
		assertEquals("https://auth.example/start", shadowOf(page.webView).getLastLoadedUrl());
		WebChromeClient chrome = shadowOf(page.webView).getWebChromeClient();
		chrome.onConsoleMessage(new ConsoleMessage("h5container.message: {\"k\":1}", "", 1, ConsoleMessage.MessageLevel.LOG));
		assertEquals("{\"k\":1}", page.message);

		// A second thread waits on the same lock an auth caller waits on. It counts the latch down
		// while holding the lock, so the quit URL cannot notify before the thread is inside wait()
		// and has let go of the monitor.
		final Object lock = AuthTask.a_4;
		final CountDownLatch waiting = new CountDownLatch(1);
		Thread waiter = new Thread(() -> {
			synchronized (lock) {
				waiting.countDown();
				try {
					// The 10 s limit keeps a thread that is never notified from hanging the run,
					// and join(5000) below tells a woken thread from one still waiting.
					lock.wait(10000);
				} catch (InterruptedException e) {
					return;
				}
			}
		});
		waiter.start();
		waiting.await();
		// Quoted key=value pairs joined by &, URL-encoded below so the whole string travels as one
		// query parameter.
		String result = "success=\"true\"&auth_code=\"a1\"";
		WebViewClient client = shadowOf(page.webView).getWebViewClient();
		assertTrue(client.shouldOverrideUrlLoading(page.webView,
				"sdklite://h5quit?result=" + URLEncoder.encode(result, "UTF-8") + "&end_code=9000"));
		// end_code 9000 gives SUCCEEDED's memo and the decoded result, so ab.a reads
		// resultStatus={9000};memo={success};result={success="true"&auth_code="a1"}.
		assertEquals(ab.a(9000, ac.SUCCEEDED.b(), result), ab.a);
		assertTrue(page.isFinishing());
		waiter.join(5000);
		assertFalse(waiter.isAlive());
	}

	@Test
	public void quitUrlsMessagesAndTheTimeout() {
		H5AuthActivity page = open();
		WebViewClient client = shadowOf(page.webView).getWebViewClient();
		shadowOf(page.webView).getWebChromeClient().onConsoleMessage(
				new ConsoleMessage("plain log", "", 1, ConsoleMessage.MessageLevel.LOG));
		// A console line without the prefix leaves message at its null start value.
		assertNull(page.message);

		// onPageStarted posts the timeout Runnable on the page's Handler, and onPageFinished
		// removes it; hasCallbacks looks for exactly that Runnable.
		client.onPageStarted(page.webView, "https://auth.example/start", null);
		assertTrue(H5PayActivity.h(page).hasCallbacks(H5PayActivity.g(page)));
		client.onPageFinished(page.webView, "https://auth.example/start");
		assertFalse(H5PayActivity.h(page).hasCallbacks(H5PayActivity.g(page)));
		// An ordinary URL is loaded in the same WebView and does not end the page.
		assertTrue(client.shouldOverrideUrlLoading(page.webView, "https://auth.example/next"));
		assertEquals("https://auth.example/next", shadowOf(page.webView).getLastLoadedUrl());
		assertFalse(page.isFinishing());

		// end_code 4000 maps to FAILED, and the result is left empty even though result=x was
		// sent.
		client.shouldOverrideUrlLoading(page.webView, "sdklite://h5quit?result=x&end_code=4000");
		assertEquals(ab.a(4000, ac.FAILED.b(), ""), ab.a);
		// An end_code that is not a number gives the PARAMS_ERROR string, 4001 with memo params
		// error.
		client.shouldOverrideUrlLoading(page.webView, "sdklite://h5quit?result=x&end_code=ok");
		assertEquals(ab.b(), ab.a);
		assertTrue(page.isFinishing());

		// A new page is opened, since the previous one is already finishing.
		page = open();
		client = shadowOf(page.webView).getWebViewClient();
		// A quit URL with no query at all gives ab.a(), the CANCELED string with code 6001.
		client.shouldOverrideUrlLoading(page.webView, "sdklite://h5quit");
		assertEquals(ab.a(), ab.a);
		assertTrue(page.isFinishing());
	}
}
