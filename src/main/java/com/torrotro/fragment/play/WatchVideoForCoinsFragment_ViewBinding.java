/*
 * Connects WatchVideoForCoinsFragment's annotated fields to views in the inflated layout and sends
 * clicks on rlYes and rlNo to its onViewClicked. The constructor does all the lookups and sets up
 * the listeners. unbind reverses this by nulling the fields and detaching the listeners, and it
 * can run only once.
 */
package com.torrotro.fragment.play;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.start.aplication.template.R;

public class WatchVideoForCoinsFragment_ViewBinding implements Unbinder {
  private WatchVideoForCoinsFragment target;

  /**
   * Kept so that unbind can still detach the listeners after the target's fields have been nulled.
   */
  private View rlYesClickView;
  private View rlNoClickView;

  @UiThread
  public WatchVideoForCoinsFragment_ViewBinding(final WatchVideoForCoinsFragment target,
      View source) {
    this.target = target;

    // Each lookup fails with an error naming the field when the id is absent or the view has the
    // wrong type; the quoted text is used only in that message.
    target.mTxtWatchVideo = Utils.findRequiredViewAsType(source, R.id.txtWatchVideo, "field 'mTxtWatchVideo'", TextView.class);
    target.mTxtYes = Utils.findRequiredViewAsType(source, R.id.txtYes, "field 'mTxtYes'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.rlYes, "field 'mRlYes' and method 'onViewClicked'");
    target.mRlYes = Utils.castView(view, R.id.rlYes, "field 'mRlYes'", RelativeLayout.class);
    rlYesClickView = view;
    // DebouncingOnClickListener ignores clicks that follow too closely on an earlier one, so a
    // quick double tap calls onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTxtNo = Utils.findRequiredViewAsType(source, R.id.txtNo, "field 'mTxtNo'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rlNo, "field 'mRlNo' and method 'onViewClicked'");
    target.mRlNo = Utils.castView(view, R.id.rlNo, "field 'mRlNo'", RelativeLayout.class);
    rlNoClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mClWatchVideoHolder = Utils.findRequiredViewAsType(source, R.id.clWatchVideoHolder, "field 'mClWatchVideoHolder'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WatchVideoForCoinsFragment target = this.target;
    // A second unbind throws here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTxtWatchVideo = null;
    target.mTxtYes = null;
    target.mRlYes = null;
    target.mTxtNo = null;
    target.mRlNo = null;
    target.mClWatchVideoHolder = null;

    // The listeners are removed so these views no longer hold a reference to the fragment through
    // the anonymous classes.
    rlYesClickView.setOnClickListener(null);
    rlYesClickView = null;
    rlNoClickView.setOnClickListener(null);
    rlNoClickView = null;
  }
}
