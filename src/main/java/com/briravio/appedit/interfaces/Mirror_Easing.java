package com.briravio.appedit.interfaces;

/**
 * this is interface class for easing animation.
 */
public interface Mirror_Easing {
    /**
     * Easing equation function for easing in:
     * accelerating from zero velocity.
     *
     * @param t
     *            Current time.
     * @param b
     *            Starting value.
     * @param c
     *            Change in value.
     * @param d
     *            Duration of animation.
     * @return The eased value.
     */
    double easeIn(double t, double b, double c, double d);

    /**
     * Easing equation function for easing out:
     * decelerating to zero velocity.
     *
     * @param t
     *            Current time.
     * @param b
     *            Starting value.
     * @param c
     *            Change in value.
     * @param d
     *            Duration of animation.
     * @return The eased value.
     */
    double easeOut(double t, double b, double c, double d);

    /**
     * Easing equation function for easing in/out:
     * acceleration until halfway, then deceleration.
     *
     * @param t
     *            Current time.
     * @param b
     *            Starting value.
     * @param c
     *            Change in value.
     * @param d
     *            Duration of animation.
     * @return The eased value.
     */
    double easeInOut(double t, double b, double c, double d);
}
