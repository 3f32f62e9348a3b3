/*
 * Wires the views of a ShopFragment layout into the fragment's fields and click handling, in the
 * style of ButterKnife's generated bindings. The constructor looks up each id under the given root
 * view, casts it to the field's type and stores it on the target. The back button and the
 * watch-video holder also get debounced listeners, and both forward to the same
 * onViewClicked(View), which gets the clicked view to tell them apart. unbind() undoes all of this
 * and may be called only once per binding.
 */
package com.torrotro.fragment.levels;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cms.customComponents.CMSAutoResizeTextView;
import com.start.aplication.template.R;

public class ShopFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled in. unbind() sets it to null, and that is how a second unbind
   * is detected.
   */
  private ShopFragment target;

  /**
   * Kept only so unbind() can detach the listeners set in the constructor after the target's own
   * fields have been cleared.
   */
  private View backBtnView;
  private View clWatchVideoHolderView;

  @UiThread
  public ShopFragment_ViewBinding(final ShopFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an error naming this description if the id is absent under
    // source, so every id bound here must exist in the inflated layout.
    view = Utils.findRequiredView(source, R.id.back_btn, "field 'mBackBtn' and method 'onViewClicked'");
    target.mBackBtn = Utils.castView(view, R.id.back_btn, "field 'mBackBtn'", ImageView.class);
    backBtnView = view;
    // DebouncingOnClickListener drops clicks that arrive before the previous one has been handled,
    // so a fast double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // These views have no listener, so the one-step lookup-and-cast helper is enough.
    target.mShopText = Utils.findRequiredViewAsType(source, R.id.shop_text, "field 'mShopText'", TextView.class);
    target.mWatchVideoTxt = Utils.findRequiredViewAsType(source, R.id.watch_video_txt, "field 'mWatchVideoTxt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.clWatchVideoHolder, "field 'mClWatchVideoHolder' and method 'onViewClicked'");
    target.mClWatchVideoHolder = Utils.castView(view, R.id.clWatchVideoHolder, "field 'mClWatchVideoHolder'", ConstraintLayout.class);
    clWatchVideoHolderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.mImgLogo = Utils.findRequiredViewAsType(source, R.id.imgLogo, "field 'mImgLogo'", ImageView.class);
    target.mRlMustViewHolder = Utils.findRequiredViewAsType(source, R.id.rlMustViewHolder, "field 'mRlMustViewHolder'", RelativeLayout.class);
    target.mTxtAdText = Utils.findRequiredViewAsType(source, R.id.txtAdText, "field 'mTxtAdText'", TextView.class);
    target.mRlAdTextHolder = Utils.findRequiredViewAsType(source, R.id.rlAdTextHolder, "field 'mRlAdTextHolder'", RelativeLayout.class);
    target.mLlMustViewAdTextHolder = Utils.findRequiredViewAsType(source, R.id.llMustViewAdTextHolder, "field 'mLlMustViewAdTextHolder'", LinearLayout.class);
    target.mTxtNativeAdTitle = Utils.findRequiredViewAsType(source, R.id.txtNativeAdTitle, "field 'mTxtNativeAdTitle'", CMSAutoResizeTextView.class);
    target.mImgNativeAd = Utils.findRequiredViewAsType(source, R.id.imgNativeAd, "field 'mImgNativeAd'", ImageView.class);
    target.mClNativeImageHolder = Utils.findRequiredViewAsType(source, R.id.clNativeImageHolder, "field 'mClNativeImageHolder'", ConstraintLayout.class);
    target.mCllNativeImage = Utils.findRequiredViewAsType(source, R.id.cllNativeImage, "field 'mCllNativeImage'", ConstraintLayout.class);
    target.mTxtNativeAdButtonTitle = Utils.findRequiredViewAsType(source, R.id.txtNativeAdButtonTitle, "field 'mTxtNativeAdButtonTitle'", CMSAutoResizeTextView.class);
    target.mRlNativeContent = Utils.findRequiredViewAsType(source, R.id.rlNativeContent, "field 'mRlNativeContent'", RelativeLayout.class);
    target.mRlNativeItemHolder = Utils.findRequiredViewAsType(source, R.id.rlNativeItemHolder, "field 'mRlNativeItemHolder'", RelativeLayout.class);
    target.mPgLoading = Utils.findRequiredViewAsType(source, R.id.pgLoading, "field 'mPgLoading'", ProgressBar.class);
    target.mRlNativeItemRoot = Utils.findRequiredViewAsType(source, R.id.rlNativeItemRoot, "field 'mRlNativeItemRoot'", RelativeLayout.class);
    target.mNativeAdsPagesHolder = Utils.findRequiredViewAsType(source, R.id.nativeAdsPagesHolder, "field 'mNativeAdsPagesHolder'", RelativeLayout.class);
    target.mRoot = Utils.findRequiredViewAsType(source, R.id.root, "field 'mRoot'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShopFragment target = this.target;
    // A second call finds target already null and throws instead of silently clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the binding no longer holds the fragment even if a later step
    // throws.
    this.target = null;

    target.mBackBtn = null;
    target.mShopText = null;
    target.mWatchVideoTxt = null;
    target.mClWatchVideoHolder = null;
    target.mImgLogo = null;
    target.mRlMustViewHolder = null;
    target.mTxtAdText = null;
    target.mRlAdTextHolder = null;
    target.mLlMustViewAdTextHolder = null;
    target.mTxtNativeAdTitle = null;
    target.mImgNativeAd = null;
    target.mClNativeImageHolder = null;
    target.mCllNativeImage = null;
    target.mTxtNativeAdButtonTitle = null;
    target.mRlNativeContent = null;
    target.mRlNativeItemHolder = null;
    target.mPgLoading = null;
    target.mRlNativeItemRoot = null;
    target.mNativeAdsPagesHolder = null;
    target.mRoot = null;

    // Removing the listeners stops a late click from calling onViewClicked on a fragment whose
    // view fields are now null.
    backBtnView.setOnClickListener(null);
    backBtnView = null;
    clWatchVideoHolderView.setOnClickListener(null);
    clWatchVideoHolderView = null;
  }
}
