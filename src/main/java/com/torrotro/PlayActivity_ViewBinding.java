package com.torrotro;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.start.aplication.template.R;

/**
 * Puts PlayActivity's fragment container, root and loading text into its fields. unbind() may
 * run once.
 */
public class PlayActivity_ViewBinding implements Unbinder {
  private PlayActivity target;

  @UiThread
  public PlayActivity_ViewBinding(PlayActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PlayActivity_ViewBinding(PlayActivity target, View source) {
    this.target = target;

    // Bound in onCreate before any fragment is added, so txtLoading is the activity's own
    // overlay text, not the one in the ready-set-go screen.
    target.mContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContent'", FrameLayout.class);
    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", ConstraintLayout.class);
    target.mTxtLoading = Utils.findRequiredViewAsType(source, R.id.txtLoading, "field 'mTxtLoading'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlayActivity target = this.target;
    // A second unbind() throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContent = null;
    target.root = null;
    target.mTxtLoading = null;
  }
}
