/*
 * Connects a PauseFragment's seven fields to the pause layout and sends clicks on four of those
 * views to the fragment's single onViewClicked(View), which branches on the clicked view's id.
 * Each clickable view is found once, cast to its field type, stored in its own field and given a
 * debounced listener. The three text views are only looked up. unbind nulls the seven fields,
 * detaches all four listeners, and throws if it has already run.
 */
package com.torrotro.fragment.play;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.start.aplication.template.R;

public class PauseFragment_ViewBinding implements Unbinder {
  private PauseFragment target;

  /**
   * The four stored views are, in order, the sound button, the music button, the resume container
   * and the quit container. Each is kept only so unbind can remove its listener.
   */
  private View view2131165235;

  private View view2131165234;

  private View view2131165426;

  private View view2131165424;

  @UiThread
  public PauseFragment_ViewBinding(final PauseFragment target, View source) {
    this.target = target;

    View view;
    target.mTxtPause = Utils.findRequiredViewAsType(source, R.id.txtPause, "field 'mTxtPause'", TextView.class);
    // The sound button is both a field and a click target, so it is fetched untyped, cast to
    // ImageView, and kept as the same instance.
    view = Utils.findRequiredView(source, R.id.btnSound, "field 'mBtnSound' and method 'onViewClicked'");
    target.mBtnSound = Utils.castView(view, R.id.btnSound, "field 'mBtnSound'", ImageView.class);
    view2131165235 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Passes the clicked view through, so onViewClicked can tell the four targets apart by
        // getId.
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnMusic, "field 'mBtnMusic' and method 'onViewClicked'");
    target.mBtnMusic = Utils.castView(view, R.id.btnMusic, "field 'mBtnMusic'", ImageView.class);
    view2131165234 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTxtResume = Utils.findRequiredViewAsType(source, R.id.txtResume, "field 'mTxtResume'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rlResume, "field 'mRlResume' and method 'onViewClicked'");
    target.mRlResume = Utils.castView(view, R.id.rlResume, "field 'mRlResume'", RelativeLayout.class);
    view2131165426 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTxtQuit = Utils.findRequiredViewAsType(source, R.id.txtQuit, "field 'mTxtQuit'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rlQuit, "field 'mRlQuit' and method 'onViewClicked'");
    target.mRlQuit = Utils.castView(view, R.id.rlQuit, "field 'mRlQuit'", RelativeLayout.class);
    view2131165424 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PauseFragment target = this.target;
    // A second call finds target already null and throws, rather than nulling fields of a fragment
    // it no longer owns.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTxtPause = null;
    target.mBtnSound = null;
    target.mBtnMusic = null;
    target.mTxtResume = null;
    target.mRlResume = null;
    target.mTxtQuit = null;
    target.mRlQuit = null;

    // Removing each listener releases the anonymous class's reference to the fragment. Nulling the
    // field then drops the view.
    view2131165235.setOnClickListener(null);
    view2131165235 = null;
    view2131165234.setOnClickListener(null);
    view2131165234 = null;
    view2131165426.setOnClickListener(null);
    view2131165426 = null;
    view2131165424.setOnClickListener(null);
    view2131165424 = null;
  }
}
