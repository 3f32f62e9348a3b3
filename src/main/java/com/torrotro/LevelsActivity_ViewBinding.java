package com.torrotro;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.start.aplication.template.R;

/**
 * Puts LevelsActivity's root and fragment container into its fields. unbind() may run once.
 */
public class LevelsActivity_ViewBinding implements Unbinder {
  private LevelsActivity target;

  @UiThread
  public LevelsActivity_ViewBinding(LevelsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LevelsActivity_ViewBinding(LevelsActivity target, View source) {
    this.target = target;

    // A missing id or a view of another type throws here, naming the field.
    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", ConstraintLayout.class);
    target.mContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContent'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LevelsActivity target = this.target;
    // A second unbind() throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.root = null;
    target.mContent = null;
  }
}
