/*
 * Connects SettingsFragment's bound fields to views under a given root and routes taps on the
 * back, sound, language and music views to its onViewClicked. The constructor looks each view up
 * by id, casting where a type is needed, keeps the four clickable ones in private fields and
 * attaches click listeners to them. unbind later nulls the fragment's fields and detaches those
 * listeners. Each instance binds one target and can be unbound once.
 */
package com.torrotro.fragment.levels;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.start.aplication.template.R;

public class SettingsFragment_ViewBinding implements Unbinder {
  private SettingsFragment target;

  private View view2131165217;

  private View view2131165460;

  private View view2131165335;

  private View view2131165364;

  /**
   * Each lookup passes a description naming the field and method; it goes into the error raised
   * when a view is missing or has the wrong type.
   */
  @UiThread
  public SettingsFragment_ViewBinding(final SettingsFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.back_btn, "field 'mBackBtn' and method 'onViewClicked'");
    target.mBackBtn = Utils.castView(view, R.id.back_btn, "field 'mBackBtn'", ImageView.class);
    view2131165217 = view;
    // DebouncingOnClickListener suppresses a burst of repeated clicks, so one quick series of taps
    // reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // Views that have no click handler are found and cast in one step and are not kept in a field
    // here.
    target.mSettingsText = Utils.findRequiredViewAsType(source, R.id.settingsText, "field 'mSettingsText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.sound_btn, "field 'mSoundBtn' and method 'onViewClicked'");
    target.mSoundBtn = Utils.castView(view, R.id.sound_btn, "field 'mSoundBtn'", ImageView.class);
    view2131165460 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.language_bgd, "field 'mLanguageBgd' and method 'onViewClicked'");
    target.mLanguageBgd = Utils.castView(view, R.id.language_bgd, "field 'mLanguageBgd'", ImageView.class);
    view2131165335 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.music_btn, "field 'mMusicBtn' and method 'onViewClicked'");
    target.mMusicBtn = Utils.castView(view, R.id.music_btn, "field 'mMusicBtn'", ImageView.class);
    view2131165364 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mLanguageTxt = Utils.findRequiredViewAsType(source, R.id.language_txt, "field 'mLanguageTxt'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingsFragment target = this.target;
    // Nulling target first makes a second unbind throw this exception instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBackBtn = null;
    target.mSettingsText = null;
    target.mSoundBtn = null;
    target.mLanguageBgd = null;
    target.mMusicBtn = null;
    target.mLanguageTxt = null;

    // Detaching the listeners stops a late tap from calling onViewClicked on a fragment whose view
    // fields are now null.
    view2131165217.setOnClickListener(null);
    view2131165217 = null;
    view2131165460.setOnClickListener(null);
    view2131165460 = null;
    view2131165335.setOnClickListener(null);
    view2131165335 = null;
    view2131165364.setOnClickListener(null);
    view2131165364 = null;
  }
}
