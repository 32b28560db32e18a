/*
 * Bounce easing built from four parabola segments in out; in mirrors out, and inout joins in and
 * out at half height each.
 */
package com.torralor.t.api.tools;

import android.view.animation.Interpolator;

import com.torralor.t.api.tools.EasingType.Type;

public class BounceInterpolator implements Interpolator {
	private Type type;

	public BounceInterpolator(Type type) {
		this.type = type;
	}

	public float getInterpolation(float input) {
		return type == Type.IN ? in(input) : type == Type.OUT ? out(input)
				: type == Type.INOUT ? inout(input) : 0;
	}

	private float out(float time) {
		if (time < (1 / 2.75)) {
			// 7.5625 is 2.75 squared, so this arc reaches exactly 1 at time 1/2.75; each later arc
			// dips to 0.75, 0.9375 or 0.984375 at its midpoint and returns to 1.
			return 7.5625f * time * time;
		} else if (time < (2 / 2.75)) {
			return 7.5625f * (time -= (1.5 / 2.75)) * time + .75f;
		} else if (time < (2.5 / 2.75)) {
			return 7.5625f * (time -= (2.25 / 2.75)) * time + .9375f;
		} else {
			return 7.5625f * (time -= (2.625 / 2.75)) * time + .984375f;
		}
	}

	private float in(float time) {
		return 1 - out(1 - time);

	}

	private float inout(float time) {
		if (time < 0.5f)
			return in(time * 2) * .5f;
		else
			return out(time * 2 - 1) * 0.5f + 0.5f;
	}
}
