/*
 * Elastic easing made from a sine whose swing grows exponentially (in) or shrinks exponentially
 * (out); the type picks the variant, and a zero period or an amplitude below 1 falls back to
 * defaults.
 */
package com.torralor.t.api.tools;

import android.view.animation.Interpolator;

import com.torralor.t.api.tools.EasingType.Type;

public class ElasticInterpolator implements Interpolator {
	private float amplitude;
	private float period;
	private Type type;

	public ElasticInterpolator(Type type, float amplitude, float period) {
		this.type = type;
		this.amplitude = amplitude;
		this.period = period;
	}

	public float getInterpolation(float input) {
		return type == Type.IN ? in(input, amplitude, period)
				: type == Type.OUT ? out(input, amplitude, period)
						: type == Type.INOUT ? inout(input, amplitude, period)
								: 0;
	}

	private float in(float time, float amplitude, float period) {
		// Endpoints are pinned: 0 returns 0, and anything at or past 1 returns 1.
		if (time == 0)
			return 0;
		if (time >= 1)
			return 1;
		float s;
		if (period == 0)
			period = 0.3f;
		// Amplitude is held at 1 or more, so 1/amplitude stays inside asin's range; s is the phase
		// shift fed into the sine.
		if (amplitude == 0 || amplitude < 1) {
			amplitude = 1;
			s = period / 4;
		} else
			s = (float) (period / (2 * Math.PI) * Math.asin(1 / amplitude));
		return (float) -(amplitude * Math.pow(2, 10 * (time -= 1))
				* Math.sin((time - s) * (2 * Math.PI) / period));
	}

	private float out(float time, float amplitude, float period) {
		if (time == 0)
			return 0;
		if (time >= 1)
			return 1;
		float s;
		if (period == 0)
			period = 0.3f;
		if (amplitude == 0 || amplitude < 1) {
			amplitude = 1;
			s = period / 4;
		} else
			s = (float) (period / (2 * Math.PI) * Math.asin(1 / amplitude));
		// Example with defaults at time 0.5: s = 0.075, 2^-5 = 0.03125 and sin(0.425 × 2π / 0.3) =
		// 0.5, giving about 1.016.
		return (float) (amplitude * Math.pow(2, -10 * time) * Math.sin((time - s)
				* (2 * Math.PI) / period) + 1);
	}

	private float inout(float time, float amplitude, float period) {
		if (time == 0)
			return 0;
		if (time >= 1)
			return 1;
		float s;
		// In-out defaults to the longer period 0.45.
		if (period == 0)
			period = 0.3f * 1.5f;
		if (amplitude == 0 || amplitude < 1) {
			amplitude = 1;
			s = period / 4;
		} else
			s = (float) (period / (2 * Math.PI) * Math.asin(1 / amplitude));

		// Time is doubled; the first half uses the in curve at half height, and the second uses
		// the out curve shifted to end at 1.
		if ((time = time * 2) < 1) {
			return (float) (-0.5 * (amplitude
					* Math.pow(2, 10 * (time -= 1)) * Math.sin((time - s)
					* (2 * Math.PI) / period)));
		}
		return (float) (amplitude * Math.pow(2, -10 * (time -= 1))
				* Math.sin((time - s) * (2 * Math.PI) / period) * 0.5 + 1);

	}
}
