/*
 * Places a floating window on screen and remembers where it sits. restorePosition and savePosition
 * convert between pixel offsets in WindowManager.LayoutParams and percentages of the free span
 * (screen size minus widget size). Those percentages are stored as "percentX" and "percentY" in
 * the "app" preferences, so a saved spot maps onto other screen sizes. clampToScreen pulls offsets
 * back inside that same span. Every method that needs the screen size reads it through
 * getScreenSize. applyButtonPadding separately pads three icon views found inside a given layout.
 */
package app.style;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.rater.ScreenMetrics;
import nu.taltatia.bar.R;

public class FloatingViewPositioner {

    /**
     * Возвращает размеры экрана: {width, height}
     */
    private int[] getScreenSize(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            // The metrics object is filled in place by the display, and only its pixel width and
            // height are kept.
            wm.getDefaultDisplay().getMetrics(metrics);
            return new int[]{metrics.widthPixels, metrics.heightPixels};
        }
        // With no WindowManager the size is {0, 0}, so the free span becomes negative for any
        // widget with a positive size.
        return new int[]{0, 0};
    }

    /**
     * Восстанавливает позицию окна из SharedPreferences в процентах экрана.
     * Если данных нет, ставит по центру.
     */
    public void restorePosition(WindowManager.LayoutParams params, ViewGroup.LayoutParams widgetParams, Context context) {
        SharedPreferences prefs = context.getSharedPreferences("app", Context.MODE_PRIVATE);
        int[] screenSize = getScreenSize(context);
        // When no position has been saved, both percentages default to 50, which centres the
        // widget in the free span.
        float percentX = prefs.getFloat("percentX", 50f);
        float percentY = prefs.getFloat("percentY", 50f);
        // The width and height from widgetParams are used as pixel sizes. Example: screen width
        // 1080, widget width 80 and percentX 50 give x = 50 * 1000 / 100 = 500.
        params.x = (int) (percentX * (screenSize[0] - widgetParams.width) / 100f);
        params.y = (int) (percentY * (screenSize[1] - widgetParams.height) / 100f);
    }

    /**
     * Переводит относительные единицы % экрана в пиксели.
     */
    public int percentToPixels(int percent, Context context) {
        int[] sizes = getScreenSize(context);
        // Only the shorter side counts, so the result does not change when the screen is rotated.
        int minWidth = sizes[0] > sizes[1] ? sizes[1] : sizes[0];
        // The result is percent of half the shorter side. Example: on a 1080x2340 screen, percent
        // 20 gives 20 * 1080 / 200 = 108 px. The product is formed in int before the float
        // division.
        return (int) ((percent * minWidth) / 200f);
    }


    /**
     * Проверяет выход окна за границы экрана, корректирует позицию.
     *
     * @return true если подкорректировали, иначе false.
     */
    public boolean clampToScreen(WindowManager.LayoutParams params, ViewGroup.LayoutParams widgetParams, Context context) {
        int[] screenSize = getScreenSize(context);
        boolean corrected = false;
        // The lower bounds are checked first. Because the upper-bound checks run last, they decide
        // the result when the widget is larger than the screen, leaving a negative offset.
        if (params.x < 0) {
            params.x = 0;
            corrected = true;
        }
        if (params.y < 0) {
            params.y = 0;
            corrected = true;
        }
        if (params.x > screenSize[0] - widgetParams.width) {
            params.x = screenSize[0] - widgetParams.width;
            corrected = true;
        }
        if (params.y > screenSize[1] - widgetParams.height) {
            params.y = screenSize[1] - widgetParams.height;
            corrected = true;
        }
        // The result is true if either axis was moved on either side, which lets the caller know
        // the params changed.
        return corrected;
    }


    public int lastX;
    public int lastY;
    public float downX;
    public float downY;
    public boolean dragging = false;
    public boolean moved = false;

    /**
     * Конвертирует координаты окна в! % от размера экрана, сохраняет в SharedPreferences.
     */
    public void savePosition(WindowManager.LayoutParams params, ViewGroup.LayoutParams widgetParams, Context context) {
        // The WindowManager is fetched here only for the null check. getScreenSize looks it up
        // again itself.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            int[] screenSize = getScreenSize(context);
            // This is the inverse of restorePosition: x = 500 with screen 1080 and widget 80
            // stores 50. If the widget spans the full width, float division by zero yields
            // Infinity or NaN instead of throwing.
            float percentX = params.x * 100f / (screenSize[0] - widgetParams.width);
            float percentY = params.y * 100f / (screenSize[1] - widgetParams.height);
            // apply() updates the in-memory preferences at once and writes them to disk in the
            // background.
            context.getSharedPreferences("app", Context.MODE_PRIVATE)
                    .edit()
                    .putFloat("percentX", percentX)
                    .putFloat("percentY", percentY)
                    .apply();
        }
    }


    /**
     * Устанавливает равные паддинги для трёх кнопочных иконок (layoutMain),
     * если ширина/высота > 20dp.
     */
    public void applyButtonPadding(int width, int height, LinearLayout layoutMain) {
        int layoutOrientation = layoutMain.getOrientation();
        boolean isVertical = layoutOrientation == LinearLayout.VERTICAL;

        // The three icons are looked up by id inside the layout passed in, not in the whole
        // window.
        ImageView o_circle = layoutMain.findViewById(R.id.o_circle);
        ImageView buttonFull = layoutMain.findViewById(R.id.button_full);
        ImageView buttonBroken = layoutMain.findViewById(R.id.button_broken);

        // If any of the three icons is missing, the method returns without touching the padding of
        // the others.
        if (o_circle == null || buttonFull == null || buttonBroken == null) return;

        // The threshold is in pixels, so it is compared directly against the pixel width and
        // height.
        float paddingThreshold = ScreenMetrics.dpToPx(20f, layoutMain.getContext());

        if (isVertical) {
            // Вертикальное размещение — паддинг по ширине (left и right)
            int paddingHorizontal = (width > paddingThreshold) ? (int) ((width - paddingThreshold) / 2f) : 0;

            // Top and bottom are set to 0, which clears any vertical padding left over from an
            // earlier horizontal layout.
            o_circle.setPadding(paddingHorizontal, 0, paddingHorizontal, 0);
            buttonFull.setPadding(paddingHorizontal, 0, paddingHorizontal, 0);
            buttonBroken.setPadding(paddingHorizontal, 0, paddingHorizontal, 0);
        } else {
            // Горизонтальное размещение — паддинг по высоте (top и bottom)
            int paddingVertical = (height > paddingThreshold) ? (int) ((height - paddingThreshold) / 2f) : 0;

            // Left and right are zeroed in the same way, so a later switch of orientation does not
            // keep stale padding.
            o_circle.setPadding(0, paddingVertical, 0, paddingVertical);
            buttonFull.setPadding(0, paddingVertical, 0, paddingVertical);
            buttonBroken.setPadding(0, paddingVertical, 0, paddingVertical);
        }
    }


}
