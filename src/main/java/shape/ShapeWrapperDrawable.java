/*
 * A Drawable that forwards shape, tint, alpha, colour filter, bounds and state to a wrapped
 * MaterialShapeDrawable. It draws that shape only while RippleUtils.shouldDrawRippleCompat accepts
 * the current state set. The shape and a visibility flag live in a ShapeWrapperState, which is
 * also the ConstantState. newDrawable and mutate both build that state anew with a separate shape.
 * Visibility starts false, so nothing is drawn until a state change turns it on.
 */
package shape;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.ShapeAppearanceModel;
import com.google.android.material.shape.Shapeable;
import com.google.android.material.ripple.RippleUtils;

/** Wraps a {@link MaterialShapeDrawable} and draws it only while the state set asks for it. */
public class ShapeWrapperDrawable extends Drawable implements Shapeable {

  /**
   * This field is replaced by mutate, so other code should always reach the shape through it and
   * never keep a reference.
   */
  @NonNull private ShapeWrapperState state;

  private ShapeWrapperDrawable(@NonNull ShapeWrapperState state) {
    this.state = state;
  }

  public ShapeWrapperDrawable(@NonNull ShapeAppearanceModel shapeAppearanceModel) {
    this(new ShapeWrapperState(new MaterialShapeDrawable(shapeAppearanceModel)));
  }

  @NonNull
  @Override
  public ShapeWrapperDrawable mutate() {
    // Every call, not just the first, builds a fresh state with a new shape from the current one's
    // constant state. The visibility flag is carried over.
    state = new ShapeWrapperState(state);
    return this;
  }

  @Override
  public void draw(@NonNull Canvas canvas) {
    // Nothing is drawn while the last state set was rejected, but bounds, tint and state keep
    // being forwarded.
    if (state.visible) {
      state.shape.draw(canvas);
    }
  }

  @NonNull
  @Override
  public ConstantState getConstantState() {
    // The state is returned as is, and drawables made from it through newDrawable get their own
    // copied shape.
    return state;
  }

  @Override
  public int getOpacity() {
    return state.shape.getOpacity();
  }

  @Override
  public boolean isStateful() {
    // Always returning true makes the framework call onStateChange, which is what switches
    // visibility.
    return true;
  }

  @Override
  protected void onBoundsChange(@NonNull Rect bounds) {
    super.onBoundsChange(bounds);
    // Forwarding the bounds makes the inner shape fill the same rectangle as this drawable.
    state.shape.setBounds(bounds);
  }

  @Override
  protected boolean onStateChange(@NonNull int[] stateSet) {
    boolean changed = super.onStateChange(stateSet);
    // setState sits on the left of ||, so it always runs, even when the super call already
    // reported a change.
    changed = state.shape.setState(stateSet) || changed;
    boolean visible = RippleUtils.shouldDrawRippleCompat(stateSet);
    if (state.visible != visible) {
      state.visible = visible;
      // Reporting a change when visibility flips lets the framework redraw, so the shape appears
      // or disappears.
      changed = true;
    }
    return changed;
  }

  @Override
  public void setAlpha(int alpha) {
    state.shape.setAlpha(alpha);
  }

  @Override
  public void setColorFilter(@NonNull ColorFilter colorFilter) {
    state.shape.setColorFilter(colorFilter);
  }

  @Override
  public void setShapeAppearanceModel(@NonNull ShapeAppearanceModel shapeAppearanceModel) {
    state.shape.setShapeAppearanceModel(shapeAppearanceModel);
  }

  @NonNull
  @Override
  public ShapeAppearanceModel getShapeAppearanceModel() {
    return state.shape.getShapeAppearanceModel();
  }

  @Override
  public void setTint(@ColorInt int tintColor) {
    state.shape.setTint(tintColor);
  }

  @Override
  public void setTintList(@Nullable ColorStateList tint) {
    state.shape.setTintList(tint);
  }

  @Override
  public void setTintMode(@Nullable PorterDuff.Mode tintMode) {
    state.shape.setTintMode(tintMode);
  }

  static final class ShapeWrapperState extends ConstantState {

    @NonNull MaterialShapeDrawable shape;
    boolean visible;

    public ShapeWrapperState(@NonNull ShapeWrapperState orig) {
      // The copy is a separate drawable built from the original shape's constant state and cast
      // back to MaterialShapeDrawable.
      shape = (MaterialShapeDrawable) orig.shape.getConstantState().newDrawable();
      visible = orig.visible;
    }

    public ShapeWrapperState(@NonNull MaterialShapeDrawable shape) {
      this.shape = shape;
      // A new state starts hidden until a state set is accepted.
      visible = false;
    }

    @NonNull
    @Override
    public ShapeWrapperDrawable newDrawable() {
      return new ShapeWrapperDrawable(new ShapeWrapperState(this));
    }

    @Override
    public int getChangingConfigurations() {
      // Reports no configuration changes.
      return 0;
    }
  }
}
