/*
 * Connects each view field of a LevelsAdapter.LevelHolder to its view inside an inflated level
 * item, and later releases those references. The constructor looks up every view by resource id
 * under the source view and stores it in the matching holder field with its expected type. unbind
 * later nulls the same fields and forgets the holder, so each binding can be released only once.
 */
package com.torrotro.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Guideline;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrotro.customComponents.ProgressStarsView;
import com.start.aplication.template.R;

public class LevelsAdapter$LevelHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled; set to null by unbind, which also marks the binding as
   * released.
   */
  private LevelsAdapter.LevelHolder target;

  @UiThread
  public LevelsAdapter$LevelHolder_ViewBinding(LevelsAdapter.LevelHolder target, View source) {
    // The holder is stored before the lookups so that unbind can reach the same object later.
    this.target = target;

    // Each lookup fails with an exception naming the field if the id is absent under source or the
    // view is not of the given class, so the layout must contain all fifteen ids.
    target.mGuidelineTop = Utils.findRequiredViewAsType(source, R.id.guideline_top, "field 'mGuidelineTop'", Guideline.class);
    target.mLevelsBg = Utils.findRequiredViewAsType(source, R.id.levels_bg, "field 'mLevelsBg'", ImageView.class);
    target.mLevelPreview = Utils.findRequiredViewAsType(source, R.id.level_preview, "field 'mLevelPreview'", ImageView.class);
    target.mGuidelineBottom = Utils.findRequiredViewAsType(source, R.id.guideline_bottom, "field 'mGuidelineBottom'", Guideline.class);
    target.mPlayBtn = Utils.findRequiredViewAsType(source, R.id.play_btn, "field 'mPlayBtn'", ImageView.class);
    target.mPlayText = Utils.findRequiredViewAsType(source, R.id.play_text, "field 'mPlayText'", TextView.class);
    target.mPointsNeededContainer = Utils.findRequiredViewAsType(source, R.id.points_needed_container, "field 'mPointsNeededContainer'", ImageView.class);
    target.mStarSingle = Utils.findRequiredViewAsType(source, R.id.star_single, "field 'mStarSingle'", ImageView.class);
    target.mPointsNeededText = Utils.findRequiredViewAsType(source, R.id.points_needed_text, "field 'mPointsNeededText'", TextView.class);
    target.mStarProgressBg = Utils.findRequiredViewAsType(source, R.id.star_progress_bg, "field 'mStarProgressBg'", ImageView.class);
    target.mStarEmpty = Utils.findRequiredViewAsType(source, R.id.star_empty, "field 'mStarEmpty'", ProgressStarsView.class);
    target.mStarProgress = Utils.findRequiredViewAsType(source, R.id.star_progress, "field 'mStarProgress'", TextView.class);
    target.mLockedImage = Utils.findRequiredViewAsType(source, R.id.locked_image, "field 'mLockedImage'", ConstraintLayout.class);
    target.mStarsNeeded = Utils.findRequiredViewAsType(source, R.id.stars_needed, "field 'mStarsNeeded'", TextView.class);
    target.shine = Utils.findRequiredViewAsType(source, R.id.shine, "field 'shine'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LevelsAdapter.LevelHolder target = this.target;
    // A second unbind call fails here because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields so the binding counts as released even while the nulling
    // below runs.
    this.target = null;

    // Every field assigned in the constructor is nulled here; a field added to the constructor
    // needs a matching line in this list.
    target.mGuidelineTop = null;
    target.mLevelsBg = null;
    target.mLevelPreview = null;
    target.mGuidelineBottom = null;
    target.mPlayBtn = null;
    target.mPlayText = null;
    target.mPointsNeededContainer = null;
    target.mStarSingle = null;
    target.mPointsNeededText = null;
    target.mStarProgressBg = null;
    target.mStarEmpty = null;
    target.mStarProgress = null;
    target.mLockedImage = null;
    target.mStarsNeeded = null;
    target.shine = null;
  }
}
