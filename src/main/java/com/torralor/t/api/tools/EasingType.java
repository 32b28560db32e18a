/*
 * Enum that selects the in, out or in-out variant of each interpolator.
 */
package com.torralor.t.api.tools;

public class EasingType {
	public static enum Type {
		IN, OUT, INOUT
	}
}
