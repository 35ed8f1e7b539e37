/*
 * Checks that returnResponse in this package's Network and in com.evnevo.more.util.NetWork returns
 * the same body as a plain fetch of the category URL, and that the two calls together take less
 * than five seconds.
 */
package com.jalrodex.days.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.evnevo.more.util.NetWork;
import com.jalrodex.days.RobolectricHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** returnResponse of both network helpers. */
@RunWith(RobolectricTestRunner.class)
public class NetworkTest {

	@Test
	public void returnResponseHandsBackTheReplyWithoutWaitingFiveSeconds() {
		RobolectricHost.startServer();
		String url = "http://api.example/more_apps/category.json?label=android";
		String body = Network.getContentFromUrl(url);
		assertNotNull(body);
		long start = System.currentTimeMillis();
		assertEquals(body, Network.returnResponse(url));
		assertEquals(body, NetWork.returnResponse(url));
		assertTrue(System.currentTimeMillis() - start < 5000);
	}
}
