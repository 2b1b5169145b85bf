/*
 * Robolectric tests for small library pieces: a parcelable string triple, a tracker that delays
 * and cancels scheduled work, a shape drawable and a themed-context helper, plus screen metrics,
 * swipe detection and a launch counter. Timing checks advance the main looper's fake clock, and
 * drawing is counted through a Canvas subclass that tallies path and round-rect calls.
 */
package library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.WindowManager;

import androidx.appcompat.view.ContextThemeWrapper;
import org.robolectric.RuntimeEnvironment;
import androidx.work.impl.Scheduler;
import androidx.work.impl.model.WorkSpec;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.material.R;
import com.google.android.material.shape.ShapeAppearanceModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.rater.ScreenMetrics;
import app.style.SwipeDirection;
import app.style.SwipeGestureListener;
import parcel.StringTriple;
import rating.LaunchCounter;
import shape.ShapeWrapperDrawable;
import ui.theme.ThemeContextWrapper;
import work.DelayedWorkTracker;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LibraryPartsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private static StringTriple roundTrip(Parcel parcel) {
        // Rewinds to the start so the reader sees what was just written; the parcel is recycled,
        // so it must not be used after this.
        parcel.setDataPosition(0);
        StringTriple read = StringTriple.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return read;
    }

    @Test
    public void stringTripleSurvivesAParcelAndSkipsUnknownFields() {
        Parcel parcel = Parcel.obtain();
        // A null middle field comes back as null, not as an empty string.
        new StringTriple("a", null, "c").writeToParcel(parcel, 0);
        StringTriple read = roundTrip(parcel);
        assertEquals("a", read.first);
        assertNull(read.second);
        assertEquals("c", read.third);

        parcel = Parcel.obtain();
        // A hand-built object with field 7, which StringTriple does not read, ahead of field 2:
        // the unknown field is skipped, field 2 fills second, and first stays null.
        int header = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeString(parcel, 7, "future", false);
        SafeParcelWriter.writeString(parcel, 2, "b", false);
        SafeParcelWriter.finishObjectHeader(parcel, header);
        read = roundTrip(parcel);
        assertNull(read.first);
        assertEquals("b", read.second);
    }

    @Test
    public void delayedWorkTrackerSchedulesTheLatestCallAndCancels() {
        List<String> scheduled = new ArrayList<>();
        Scheduler scheduler = new Scheduler() {
            @Override public void schedule(WorkSpec... specs) { scheduled.add(specs[0].id); }
            @Override public void cancel(String id) { }
            @Override public boolean hasLimitedSchedulingSlots() { return false; }
        };
        DelayedWorkTracker tracker = new DelayedWorkTracker(scheduler, new androidx.work.impl.DefaultRunnableScheduler());
        WorkSpec first = spec("w1", 5000);
        // w1 is scheduled at 5000 ms and then at 1000 ms, while w2 is scheduled and then
        // cancelled. By 1500 ms only w1 has run, and the earlier 5000 ms run never follows, so the
        // later call replaced it.
        tracker.schedule(first);
        tracker.schedule(spec("w1", 1000));
        tracker.schedule(spec("w2", 2000));
        tracker.cancel("w2");
        shadowOf(Looper.getMainLooper()).idleFor(1500, TimeUnit.MILLISECONDS);
        assertEquals(List.of("w1"), scheduled);
        shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.SECONDS);
        assertEquals(List.of("w1"), scheduled);
    }

    private static WorkSpec spec(String id, long delay) {
        WorkSpec spec = new WorkSpec(id, "Worker");
        // Stamping the enqueue time now makes initialDelay count from the moment of scheduling.
        spec.lastEnqueueTime = System.currentTimeMillis();
        spec.initialDelay = delay;
        return spec;
    }

    @Test
    public void shapeDrawsOnlyInVisibleStatesAndCopiesKeepTheirOwnState() {
        ShapeWrapperDrawable drawable = new ShapeWrapperDrawable(ShapeAppearanceModel.builder().build());
        drawable.setBounds(0, 0, 10, 10);
        // The copy is made before any state change and still draws nothing after the original
        // changes state, so the two don't share state.
        ShapeWrapperDrawable copy = (ShapeWrapperDrawable) drawable.getConstantState().newDrawable();
        // With no state set nothing is drawn; enabled plus pressed draws one shape and reports a
        // change, and enabled alone draws nothing again.
        assertEquals(0, draws(drawable));
        assertTrue(drawable.setState(new int[] {android.R.attr.state_enabled, android.R.attr.state_pressed}));
        assertEquals(1, draws(drawable));
        assertEquals(0, draws(copy));
        drawable.setState(new int[] {android.R.attr.state_enabled});
        assertEquals(0, draws(drawable));

        ContextThemeWrapper themed = (ContextThemeWrapper) ThemeContextWrapper.createThemedContext(
                context, null, 0, R.style.Widget_Material3_Button_TonalButton);
        // Passing an already themed context with the same style returns it unchanged, and style 0
        // returns the input context itself.
        assertSame(themed, ThemeContextWrapper.createThemedContext(themed, null, 0, R.style.Widget_Material3_Button_TonalButton));
        assertSame(context, ThemeContextWrapper.createThemedContext(context, null, 0, 0));
    }

    private static int draws(ShapeWrapperDrawable drawable) {
        int[] count = {0};
        // Counts path and round-rect draws, whichever of the two the drawable uses for its shape.
        drawable.draw(new Canvas() {
            @Override public void drawPath(Path path, Paint paint) { count[0]++; }
            @Override public void drawRoundRect(RectF r, float rx, float ry, Paint paint) { count[0]++; }
        });
        return count[0];
    }

    @Test
    @Config(qualifiers = "xxhdpi")
    public void screenMetricsSwipesAndLaunchCounter() {
        // xxhdpi means density 3, so 10 dp is 30 px and 30 px is 10 dp.
        assertEquals(30f, ScreenMetrics.dpToPx(10, context), 0.01);
        assertEquals(10f, ScreenMetrics.pxToDp(30, context), 0.01);
        assertFalse(ScreenMetrics.hasSoftNavigationBar(context.getSystemService(WindowManager.class)));

        List<SwipeDirection> seen = new ArrayList<>();
        SwipeGestureListener listener = new SwipeGestureListener() {
            @Override protected boolean onSwipe(SwipeDirection direction) { seen.add(direction); return true; }
        };
        // Each call starts at (100, 100): ending at y 20 reports up, y 180 down, x 20 left and x
        // 180 right.
        assertTrue(listener.onScroll(event(100, 100), event(100, 20), 0, 10));
        listener.onScroll(event(100, 100), event(100, 180), 0, -10);
        listener.onScroll(event(100, 100), event(20, 102), 5, 2);
        listener.onScroll(event(100, 100), event(180, 98), -5, -2);
        // A null start event and a 60 px move both report nothing, while the 80 px moves above do
        // count.
        assertFalse(listener.onScroll(null, event(1, 1), 0, 10));
        assertFalse(listener.onScroll(event(100, 100), event(160, 100), -5, 0));
        assertEquals(List.of(SwipeDirection.up, SwipeDirection.down, SwipeDirection.left, SwipeDirection.right), seen);

        assertEquals(1, LaunchCounter.incrementLaunchCount(context));
        assertEquals(2, LaunchCounter.incrementLaunchCount(context));
        // After two increments peek gives 3, the number the next increment would return; after a
        // reset it gives 1.
        assertEquals(3, LaunchCounter.peekLaunchCount(context));
        LaunchCounter.resetLaunchCount(context);
        assertEquals(1, LaunchCounter.peekLaunchCount(context));
    }

    private static MotionEvent event(float x, float y) {
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, x, y, 0);
    }
}
