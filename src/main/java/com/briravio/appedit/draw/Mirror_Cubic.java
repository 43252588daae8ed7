/*
 * Cubic easing: each method returns b at t = 0 and b + c at t = d, following a cubic curve in
 * between.
 */
package com.briravio.appedit.draw;

import com.briravio.appedit.interfaces.Mirror_Easing;

public class Mirror_Cubic implements Mirror_Easing {

	public double easeIn(double t, double b, double c, double d) {
		return c * (t /= d) * t * t + b;
	}

	/**
	 * Splits the duration in half: at t = d/2 the result is b + c/2.
	 */
	public double easeInOut(double t, double b, double c, double d) {
		if ((t /= d / 2) < 1)
			return c / 2 * t * t * t + b;
		return c / 2 * ((t -= 2) * t * t + 2) + b;
	}

	public double easeOut(double t, double b, double c, double d) {
		return c * ((t = t / d - 1) * t * t + 1) + b;
	}

}
