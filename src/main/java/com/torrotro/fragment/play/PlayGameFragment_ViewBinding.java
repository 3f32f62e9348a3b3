/*
 * Binds twenty-four view fields of a PlayGameFragment from its inflated layout and wires three of
 * them to the fragment's onViewClicked(View): the pause area, the hint area and the tutorial
 * foreground image. Each lookup checks both that the id exists and that the view has the expected
 * class. It throws an IllegalStateException naming the field otherwise, so the layout and the
 * field types must agree. unbind nulls all twenty-four fields, removes the three listeners, and
 * throws if it runs a second time.
 */
package com.torrotro.fragment.play;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torrotro.customComponents.AutoScaleTextView;
import com.start.aplication.template.R;

public class PlayGameFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being filled in. unbind nulls it, and that null is how a repeated unbind is
   * recognized.
   */
  private PlayGameFragment target;

  /**
   * The three stored views are the pause area, the hint area and the tutorial foreground image, in
   * that order. They are kept only so unbind can take their listeners off.
   */
  private View view2131165251;

  private View view2131165248;

  private View view2131165330;

  /**
   * Must run on the main thread after inflation. source is the root searched for every id, so each
   * id below must exist in that layout.
   */
  @UiThread
  public PlayGameFragment_ViewBinding(final PlayGameFragment target, View source) {
    this.target = target;

    View view;
    target.mRlAdViewHolder = Utils.findRequiredViewAsType(source, R.id.rlAdViewHolder, "field 'mRlAdViewHolder'", RelativeLayout.class);
    target.mClPlayBoardHolder = Utils.findRequiredViewAsType(source, R.id.clPlayBoardHolder, "field 'mClPlayBoardHolder'", ConstraintLayout.class);
    target.mTxtPause = Utils.findRequiredViewAsType(source, R.id.txtPause, "field 'mTxtPause'", TextView.class);
    // The pause area is needed as a field and as a click target, so one untyped lookup is cast for
    // the field and also stored for unbind.
    view = Utils.findRequiredView(source, R.id.clPause, "field 'mClPause' and method 'onViewClicked'");
    target.mClPause = Utils.castView(view, R.id.clPause, "field 'mClPause'", ConstraintLayout.class);
    view2131165251 = view;
    // Every click target here calls the same onViewClicked with the clicked view, so the fragment
    // must branch on its id. The debouncing listener ignores a second tap that comes before the
    // first one's handling is re-enabled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mBonusProgress = Utils.findRequiredViewAsType(source, R.id.bonusProgress, "field 'mBonusProgress'", ProgressBar.class);
    target.mRlProgress = Utils.findRequiredViewAsType(source, R.id.rlProgress, "field 'mRlProgress'", RelativeLayout.class);
    target.mTxtDifferencesFound = Utils.findRequiredViewAsType(source, R.id.txtDifferencesFound, "field 'mTxtDifferencesFound'", TextView.class);
    target.mRlDifferenceHolder = Utils.findRequiredViewAsType(source, R.id.rlDifferenceHolder, "field 'mRlDifferenceHolder'", RelativeLayout.class);
    target.mTxtHint = Utils.findRequiredViewAsType(source, R.id.txtHint, "field 'mTxtHint'", TextView.class);
    // The hint area is handled exactly like the pause area: one lookup serves both the field and
    // the listener.
    view = Utils.findRequiredView(source, R.id.clHint, "field 'mClHint' and method 'onViewClicked'");
    target.mClHint = Utils.castView(view, R.id.clHint, "field 'mClHint'", ConstraintLayout.class);
    view2131165248 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mClButtonsHolder = Utils.findRequiredViewAsType(source, R.id.clButtonsHolder, "field 'mClButtonsHolder'", ConstraintLayout.class);
    target.mRlLeftPictureHolder = Utils.findRequiredViewAsType(source, R.id.rlLeftPictureHolder, "field 'mRlLeftPictureHolder'", RelativeLayout.class);
    target.mRlRightPictureHolder = Utils.findRequiredViewAsType(source, R.id.rlRightPictureHolder, "field 'mRlRightPictureHolder'", RelativeLayout.class);
    target.mRoot = Utils.findRequiredViewAsType(source, R.id.root, "field 'mRoot'", ConstraintLayout.class);
    target.mRlDecreaseCoinsHolder = Utils.findRequiredViewAsType(source, R.id.rlDecreaseCoinsHolder, "field 'mRlDecreaseCoinsHolder'", RelativeLayout.class);
    target.mTxtCoinsToDecrease = Utils.findRequiredViewAsType(source, R.id.txtCoinsToDecrease, "field 'mTxtCoinsToDecrease'", TextView.class);
    target.mImgCoinsToDecrease = Utils.findRequiredViewAsType(source, R.id.imgCoinsToDecrease, "field 'mImgCoinsToDecrease'", ImageView.class);
    // The tutorial text is bound as the custom AutoScaleTextView, so the layout must declare that
    // class for this check to pass.
    target.mTxtTutorial = Utils.findRequiredViewAsType(source, R.id.txtTutorial, "field 'mTxtTutorial'", AutoScaleTextView.class);
    // This holder is checked as a ConstraintLayout, so the layout element with this id must be
    // one.
    target.mRlTutorialTextHolder = Utils.findRequiredViewAsType(source, R.id.rlTutorialTextHolder, "field 'mRlTutorialTextHolder'", ConstraintLayout.class);
    target.mTxtTapToContinue = Utils.findRequiredViewAsType(source, R.id.txtTapToContinue, "field 'mTxtTapToContinue'", TextView.class);
    target.mImgFairy = Utils.findRequiredViewAsType(source, R.id.imgFairy, "field 'mImgFairy'", ImageView.class);
    target.mRlTutorialHolder = Utils.findRequiredViewAsType(source, R.id.rlTutorialHolder, "field 'mRlTutorialHolder'", ConstraintLayout.class);
    target.mImgTutorialBackground = Utils.findRequiredViewAsType(source, R.id.imgTutorialBackground, "field 'mImgTutorialBackground'", ImageView.class);
    // The tutorial foreground is the only image that takes clicks. Tapping it goes to the same
    // onViewClicked as the pause and hint areas.
    view = Utils.findRequiredView(source, R.id.imgTutorialForeground, "field 'mImgTutorialForeground' and method 'onViewClicked'");
    target.mImgTutorialForeground = Utils.castView(view, R.id.imgTutorialForeground, "field 'mImgTutorialForeground'", ImageView.class);
    view2131165330 = view;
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
    PlayGameFragment target = this.target;
    // Guards against a second unbind, which would otherwise hit the already nulled stored views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before any field is touched, so even a partly completed unbind counts as done.
    this.target = null;

    target.mRlAdViewHolder = null;
    target.mClPlayBoardHolder = null;
    target.mTxtPause = null;
    target.mClPause = null;
    target.mBonusProgress = null;
    target.mRlProgress = null;
    target.mTxtDifferencesFound = null;
    target.mRlDifferenceHolder = null;
    target.mTxtHint = null;
    target.mClHint = null;
    target.mClButtonsHolder = null;
    target.mRlLeftPictureHolder = null;
    target.mRlRightPictureHolder = null;
    target.mRoot = null;
    target.mRlDecreaseCoinsHolder = null;
    target.mTxtCoinsToDecrease = null;
    target.mImgCoinsToDecrease = null;
    target.mTxtTutorial = null;
    target.mRlTutorialTextHolder = null;
    target.mTxtTapToContinue = null;
    target.mImgFairy = null;
    target.mRlTutorialHolder = null;
    target.mImgTutorialBackground = null;
    target.mImgTutorialForeground = null;

    // Detaching the three listeners drops their references to the fragment, and nulling the fields
    // then releases the views.
    view2131165251.setOnClickListener(null);
    view2131165251 = null;
    view2131165248.setOnClickListener(null);
    view2131165248 = null;
    view2131165330.setOnClickListener(null);
    view2131165330 = null;
  }
}
