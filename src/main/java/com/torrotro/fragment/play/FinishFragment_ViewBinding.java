/*
 * Binds the finish screen's views to a FinishFragment's fields and clears them again. The
 * constructor looks up each view in the inflated layout by id. It fails with an
 * IllegalStateException that names the field when a view is missing or has another type. It also
 * puts a debounced click listener on the continue container, which calls the fragment's
 * no-argument onViewClicked. unbind may run only once per binding: it nulls every field the
 * constructor set, removes that one listener, and throws if the bindings were already cleared.
 */
package com.torrotro.fragment.play;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.Guideline;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torrotro.customComponents.AutoScaleTextView;
import com.torrotro.customComponents.ProgressStarsView;
import com.start.aplication.template.R;

public class FinishFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled in. unbind sets this to null, which is how a second
   * unbind call is detected.
   */
  private FinishFragment target;

  /**
   * The continue container, kept only so unbind can detach its click listener. The anonymous
   * listener captures the fragment, so the view would keep the fragment reachable until the
   * listener is removed.
   */
  private View view2131165272;

  /**
   * Must run on the main thread after the layout is inflated. source is the root searched for
   * every id below, so each of these ids has to exist in that layout with the stated type.
   */
  @UiThread
  public FinishFragment_ViewBinding(final FinishFragment target, View source) {
    this.target = target;

    View view;
    // The description string is only used in the exception message when a lookup or type check
    // fails, so a missing guideline reports the field name.
    target.mGuidelineVertical = Utils.findRequiredViewAsType(source, R.id.guideline_vertical, "field 'mGuidelineVertical'", Guideline.class);
    target.mGuidelineHorizontal = Utils.findRequiredViewAsType(source, R.id.guideline_horizontal, "field 'mGuidelineHorizontal'", Guideline.class);
    target.mGuidelineHorizontalTop = Utils.findRequiredViewAsType(source, R.id.guideline_horizontal_top, "field 'mGuidelineHorizontalTop'", Guideline.class);
    target.mGuidelineHorizontalBotom = Utils.findRequiredViewAsType(source, R.id.guideline_horizontal_botom, "field 'mGuidelineHorizontalBotom'", Guideline.class);
    target.mGuidelineVerRight = Utils.findRequiredViewAsType(source, R.id.guideline_ver_right, "field 'mGuidelineVerRight'", Guideline.class);
    target.mGuidelineVerLight = Utils.findRequiredViewAsType(source, R.id.guideline_ver_light, "field 'mGuidelineVerLight'", Guideline.class);
    target.mPointsWonTxt = Utils.findRequiredViewAsType(source, R.id.points_won_txt, "field 'mPointsWonTxt'", TextView.class);
    target.mPointsWonContainer = Utils.findRequiredViewAsType(source, R.id.points_won_container, "field 'mPointsWonContainer'", RelativeLayout.class);
    target.mWonAllStarTxt = Utils.findRequiredViewAsType(source, R.id.won_all_star_txt, "field 'mWonAllStarTxt'", TextView.class);
    target.mWonAllStarContainer = Utils.findRequiredViewAsType(source, R.id.won_all_star_container, "field 'mWonAllStarContainer'", RelativeLayout.class);
    target.starsEarndedContainer = Utils.findRequiredViewAsType(source, R.id.starsEarndedContainer, "field 'starsEarndedContainer'", LinearLayout.class);
    target.mStarsBgd = Utils.findRequiredViewAsType(source, R.id.stars_bgd, "field 'mStarsBgd'", ImageView.class);
    // The stars area is bound as two custom components, ProgressStarsView and AutoScaleTextView.
    // Their class checks fail if the layout declares them as plain views.
    target.mStarEmpty = Utils.findRequiredViewAsType(source, R.id.star_empty, "field 'mStarEmpty'", ProgressStarsView.class);
    target.mStarProgress = Utils.findRequiredViewAsType(source, R.id.star_progress, "field 'mStarProgress'", AutoScaleTextView.class);
    target.mCoinsImage = Utils.findRequiredViewAsType(source, R.id.coins_image, "field 'mCoinsImage'", ImageView.class);
    target.mCoinsTxt = Utils.findRequiredViewAsType(source, R.id.coins_txt, "field 'mCoinsTxt'", TextView.class);
    target.mCoinsRewardContainer = Utils.findRequiredViewAsType(source, R.id.coins_reward_container, "field 'mCoinsRewardContainer'", RelativeLayout.class);
    // The continue container needs both a field and a listener. It is fetched once untyped, cast
    // for the field, and the same View is stored for unbind.
    view = Utils.findRequiredView(source, R.id.continue_container, "field 'mContinueContainer' and method 'onViewClicked'");
    target.mContinueContainer = Utils.castView(view, R.id.continue_container, "field 'mContinueContainer'", RelativeLayout.class);
    view2131165272 = view;
    // The debouncing listener ignores a click that arrives before the previous one's handling is
    // re-enabled, so a fast double tap calls onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.mContinueTxt = Utils.findRequiredViewAsType(source, R.id.continue_txt, "field 'mContinueTxt'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FinishFragment target = this.target;
    // A repeated unbind finds target already null and fails loudly instead of touching a fragment
    // it no longer owns.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared before the fragment's fields are nulled, so even a partly completed
    // unbind counts as done.
    this.target = null;

    target.mGuidelineVertical = null;
    target.mGuidelineHorizontal = null;
    target.mGuidelineHorizontalTop = null;
    target.mGuidelineHorizontalBotom = null;
    target.mGuidelineVerRight = null;
    target.mGuidelineVerLight = null;
    target.mPointsWonTxt = null;
    target.mPointsWonContainer = null;
    target.mWonAllStarTxt = null;
    target.mWonAllStarContainer = null;
    target.starsEarndedContainer = null;
    target.mStarsBgd = null;
    target.mStarEmpty = null;
    target.mStarProgress = null;
    target.mCoinsImage = null;
    target.mCoinsTxt = null;
    target.mCoinsRewardContainer = null;
    target.mContinueContainer = null;
    target.mContinueTxt = null;

    // Removing the listener drops the anonymous class's reference to the fragment; nulling the
    // field then releases the view itself.
    view2131165272.setOnClickListener(null);
    view2131165272 = null;
  }
}
