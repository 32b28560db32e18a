/*
 * Back easing curves that dip below 0 or overshoot past 1 before settling; the type picks the in,
 * out or in-out form, and an overshot of 0 falls back to 1.70158.
 */
package com.torralor.t.api.tools;

import android.view.animation.Interpolator;

import com.torralor.t.api.tools.EasingType.Type;

public class BackInterpolator implements Interpolator {
	private float overshot;
	private Type type;

	public BackInterpolator(Type type, float overshot) {
		this.type = type;
		this.overshot = overshot;
	}

	public float getInterpolation(float input) {
		// A type matching none of the three, such as null, yields 0 for every input.
		return type == Type.IN ? in(input, overshot)
				: type == Type.OUT ? out(input, overshot) : type == Type.INOUT ? inout(
						input, overshot)
						: 0;
	}

	private float in(float time, float overshot) {
		if (overshot == 0)
			overshot = 1.70158f;
		// With the default, input 0.5 gives 0.25 × (1.35079 − 1.70158) ≈ −0.088, which is the dip
		// below the start.
		return time * time * ((overshot + 1) * time - overshot);
	}

	private float out(float time, float overshot) {
		if (overshot == 0)
			overshot = 1.70158f;
		return ((time = time - 1) * time * ((overshot + 1) * time + overshot) + 1);
	}

	private float inout(float time, float overshot) {
		if (overshot == 0)
			overshot = 1.70158f;
		float s;
		if ((time = time * 2) < 1) {
			// In-out scales the overshoot by 1.525 and runs each half on doubled time.
			s = (float) (overshot * 1.525);
			return 0.5f * time * time * ((s + 1) * time - s);

		}
		s = (float) (overshot * 1.525);
		return 0.5f * ((time -= 2) * time * ((s + 1) * time + s) + 2);

	}
}
