/*
 * Plain JUnit checks, with no Android runner, of DateTimeUtil's wording of a creation time against
 * a given now, and of the easing interpolators' values at the start, the half point and the end.
 */
package com.torralor.t.api.tools;

import static org.junit.Assert.*;

import android.view.animation.Interpolator;

import com.torralor.t.api.tools.EasingType.Type;

import org.junit.Test;

import java.util.Date;
import java.util.TimeZone;

public class ToolsTest {
	static final long MINUTE = 60 * 1000, HOUR = 60 * MINUTE;
	static final String CREATED = "Mon Dec 14 00:00:00 +0000 2026";
	static final long CREATED_MS = 1797206400000L;

	@Test
	public void changeTimeToStr() {
		assertEquals("5分钟前", DateTimeUtil.ChangeTimeToStr(new Date(CREATED_MS + 5 * MINUTE), CREATED));
		// A now an hour before creation still gives 0 minutes, not a negative count.
		assertEquals("0分钟前", DateTimeUtil.ChangeTimeToStr(new Date(CREATED_MS - HOUR), CREATED));
		TimeZone zone = TimeZone.getDefault();
		// The default zone is JVM-wide, so it is swapped only around one assertion and restored in
		// finally to keep other tests unaffected.
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
		try {
			// shown in the device's zone: midnight GMT is 08:00 in Beijing
			assertEquals("2026-12-14 08:00", DateTimeUtil.ChangeTimeToStr(new Date(CREATED_MS + 2 * HOUR), CREATED));
		} finally {
			TimeZone.setDefault(zone);
		}
		// A creation string that is not a date still yields a fixed date text rather than an
		// exception.
		assertEquals("1970-07-01", DateTimeUtil.ChangeTimeToStr(new Date(), "yesterday"));
	}

	static void check(Interpolator i, float at0, float atHalf, float at1) {
		// Floats are compared within 1e-4.
		assertEquals(at0, i.getInterpolation(0f), 1e-4);
		assertEquals(atHalf, i.getInterpolation(0.5f), 1e-4);
		assertEquals(at1, i.getInterpolation(1f), 1e-4);
	}

	@Test
	public void interpolators() {
		check(new BackInterpolator(Type.IN, 2f), 0, -0.125f, 1);
		// Each OUT value at the half point is 1 minus the IN value, for example 1 - (-0.125) =
		// 1.125, and each INOUT passes through 0.5.
		check(new BackInterpolator(Type.OUT, 2f), 0, 1.125f, 1);
		check(new BackInterpolator(Type.INOUT, 2f), 0, 0.5f, 1);
		check(new BounceInterpolator(Type.IN), 0, 0.234375f, 1);
		check(new BounceInterpolator(Type.OUT), 0, 0.765625f, 1);
		check(new BounceInterpolator(Type.INOUT), 0, 0.5f, 1);
		check(new ElasticInterpolator(Type.IN, 0, 0), 0, -0.015625f, 1);
		check(new ElasticInterpolator(Type.OUT, 0, 0), 0, 1.015625f, 1);
		check(new ElasticInterpolator(Type.INOUT, 0, 0), 0, 0.5f, 1);
	}
}
