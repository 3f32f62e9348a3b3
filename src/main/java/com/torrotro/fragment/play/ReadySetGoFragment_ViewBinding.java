package com.torrotro.fragment.play;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.start.aplication.template.R;

/**
 * Puts ReadySetGoFragment's five views into its fields. unbind() nulls them again, which the
 * fragment's null checks rely on, and may run once.
 */
public class ReadySetGoFragment_ViewBinding implements Unbinder {
  private ReadySetGoFragment target;

  @UiThread
  public ReadySetGoFragment_ViewBinding(ReadySetGoFragment target, View source) {
    this.target = target;

    // A missing id or a view of another type throws here, naming the field.
    target.mTextInfo = Utils.findRequiredViewAsType(source, R.id.text_info, "field 'mTextInfo'", TextView.class);
    target.mRlLoadingHolder = Utils.findRequiredViewAsType(source, R.id.rlLoadingHolder, "field 'mRlLoadingHolder'", LinearLayout.class);
    target.mBottomInfo = Utils.findRequiredViewAsType(source, R.id.bottom_info, "field 'mBottomInfo'", LinearLayout.class);
    target.mPbLoading = Utils.findRequiredViewAsType(source, R.id.pbLoading, "field 'mPbLoading'", ProgressBar.class);
    target.mTxtLoading = Utils.findRequiredViewAsType(source, R.id.txtLoading, "field 'mTxtLoading'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReadySetGoFragment target = this.target;
    // A second unbind() throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextInfo = null;
    target.mRlLoadingHolder = null;
    target.mBottomInfo = null;
    target.mPbLoading = null;
    target.mTxtLoading = null;
  }
}
