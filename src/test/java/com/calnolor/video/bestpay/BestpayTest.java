/*
 * Robolectric tests of Bestpay's bridge between the engine and the payment client. The first test
 * passes an order string to javaPayOrder and checks two things: PaymentActivity must start for
 * result with each comma-separated field under its own extra, and every result the client sends
 * back must be recorded by LuaManager together with the two leading numbers. The second test
 * checks how parseParams turns any input into exactly fourteen fields. Before each test the
 * engine's pay binding is installed, because Bestpay needs it when first used.
 */
package com.calnolor.video.bestpay;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.calnolor.video.VenusActivity;
import com.calnolor.video.luatojava.LuaManager;
import com.evlevio.bestpayclientlite.PaymentActivity;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import testsupport.Host;

@RunWith(RobolectricTestRunner.class)
public class BestpayTest {

	/** Bestpay loads the engine's native binding when first used, as the engine's installer placed it. */
	@Before
	public void installPayBinding() throws Exception {
		Host.installPayBinding();
	}

	@Test
	public void payOrderOpensTheClientAndItsResultReachesTheEngine() throws Exception {
		VenusActivity activity = Robolectric.buildActivity(VenusActivity.class).setup().get();
		// LuaManager is a singleton, so its result list may still hold entries from earlier tests
		// in the same process; the checks below count from this size instead of from zero.
		int before = LuaManager.getInstance().payResults().size();

		// The first two arguments come back as the first two numbers of every recorded result. The
		// string holds fourteen fields in the order the keys array lists them.
		Bestpay.javaPayOrder(7, 9, "P01,Shop,01,02,03,11111,18912345678,PO1,O1,300,1,Goods,2,SIG");

		ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(103, started.requestCode);
		assertEquals(PaymentActivity.class.getName(), started.intent.getComponent().getClassName());
		String[] keys = {"PARTNERID", "PARTNERNAME", "SUPPLYORGCODE1", "SUPPLYORGCODE2", "SUPPLYORGCODE3",
				"SUPPLYORGCODE4", "PRODUCTNO", "PARTNERORDERID", "ORDERID", "TXNAMOUNT", "RATING", "GOODSNAME",
				"GOODSCOUNT", "SIG"};
		String[] values = {"P01", "Shop", "01", "02", "03", "11111", "18912345678", "PO1", "O1", "300", "1", "Goods",
				"2", "SIG"};
		for (int i = 0; i < keys.length; i++) {
			assertEquals(keys[i], values[i], started.intent.getStringExtra(keys[i]));
		}

		// Two results arrive for the one request, with codes 0 and then 2. Each is appended in
		// arrival order as {7, 9, code}, giving two new entries after before.
		shadowOf(activity).receiveResult(started.intent, 0, new Intent());
		shadowOf(activity).receiveResult(started.intent, 2, new Intent());
		List<int[]> results = LuaManager.getInstance().payResults();
		assertEquals(before + 2, results.size());
		assertArrayEquals(new int[] {7, 9, 0}, results.get(before));
		assertArrayEquals(new int[] {7, 9, 2}, results.get(before + 1));
	}

	@Test
	public void parseParamsPadsDropsAndIgnoresATrailingComma() {
		// "a,b" holds two fields and is padded with empty strings up to fourteen, so indexes 2
		// through 13 are "".
		String[] few = Bestpay.parseParams("a,b");
		assertEquals(14, few.length);
		assertEquals("b", few[1]);
		assertEquals("", few[2]);
		assertEquals("", few[13]);

		// Sixteen fields are cut to fourteen: index 13 holds the fourteenth value "14", and "15"
		// and "16" are dropped.
		String[] many = Bestpay.parseParams("1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16");
		assertEquals("14", many[13]);
		assertEquals(14, many.length);

		// A trailing comma adds nothing beyond the padding, so "a,b," reads like "a,b".
		String[] trailing = Bestpay.parseParams("a,b,");
		assertEquals("b", trailing[1]);
		assertEquals("", trailing[2]);
	}
}
