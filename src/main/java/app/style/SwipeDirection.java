/*
 * Four swipe directions, plus a classifier that turns an angle in degrees into one of them, with
 * 45–135 as up and the left band covering 135–225.
 */
package app.style;

public enum SwipeDirection {
    up,
    down,
    left,
    right;

    public static SwipeDirection fromAngle(double angle) {
        // The ranges are half-open: 45 counts as up, 135 falls through to left and 315 to right.
        // Angles outside [0, 360), and NaN, also end as left.
        if (inRange(angle, 45f, 135f))
            return up;
        else if (inRange(angle, 0f, 45f) || inRange(angle, 315f, 360f))
            return right;
        else if (inRange(angle, 225f, 315f))
            return down;
        else
            return left;
    }

    private static boolean inRange(double angle, float init, float end) {
        return angle >= init && angle < end;
    }
}
