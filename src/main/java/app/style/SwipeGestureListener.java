/*
 * Turns GestureDetector scroll events into swipe directions for subclasses. onScroll takes the
 * angle from the gesture's first touch to its current point and classifies it with
 * SwipeDirection.fromAngle. It then calls onSwipe only when the latest vertical step is larger
 * than one pixel.
 */
package app.style;

import android.view.GestureDetector;
import android.view.MotionEvent;

public abstract class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // Without both events there is no start or end point, so the scroll is reported as
        // unhandled.
        if (e1 == null || e2 == null) return false;

        float x1 = e1.getX();
        float y1 = e1.getY();

        float x2 = e2.getX();
        float y2 = e2.getY();

        SwipeDirection direction = directionBetween(x1, y1, x2, y2);

        // Only the vertical step is checked. A drag with no vertical movement never reaches
        // onSwipe, even when it is classified as left or right.
        boolean strongEnough = distanceY > 1 || distanceY < -1;

        // onSwipe is called on every qualifying scroll event, not once per gesture, so a subclass
        // may see the same direction repeatedly.
        if (strongEnough && onSwipe(direction)) {
            return true;
        }

        return false;
    }

    /**
     * Возвращает "угол" свайпа от 0 до 360 градусов
     */
    private double angleBetween(float fromX, float fromY, float toX, float toY) {
        // The y difference is reversed because screen y grows downward, so upward movement gives a
        // positive deltaY.
        float deltaY = fromY - toY;
        float deltaX = toX - fromX;
        // Example: a straight upward drag has atan2 = π/2, which gives (π/2 + π) * 180 / π = 270,
        // and then (270 + 180) % 360 = 90, which is up. A rightward drag gives 180, then 360 % 360
        // = 0.
        double angle = (Math.atan2(deltaY, deltaX) + Math.PI) * 180.0 / Math.PI;
        angle = (angle + 180) % 360;
        return angle;
    }

    /**
     * Классифицирует направление свайпа относительно исходной точки.
     */
    private SwipeDirection directionBetween(float x1, float y1, float x2, float y2) {
        double angle = angleBetween(x1, y1, x2, y2);
        return SwipeDirection.fromAngle(angle);
    }

    /**
     * Метод для переопределения — вызывается с направлением свайпа.
     * @return true если свайп обработан, иначе false
     */
    protected abstract boolean onSwipe(SwipeDirection direction);
}
