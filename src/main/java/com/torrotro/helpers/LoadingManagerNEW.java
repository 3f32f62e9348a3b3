package com.torrotro.helpers;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cms.CMSMain;
import com.torrotro.LevelsActivity;
import com.torrotro.fragment.levels.SettingsFragment;
import com.torrotro.models.Language;
import com.start.aplication.template.R;

/**
 * Covers the screen with a loading view while the start interstitial is awaited, and asks the
 * user for consent to personalised ads.
 */
public class LoadingManagerNEW {
    private static LoadingManagerNEW instance;

    /**
     * Application of the first CMS start. A new Application counts as a new process.
     */
    private Application startedFor;
    private String startActionId;
    /**
     * The loading view while it is on screen, null otherwise.
     */
    private View loadingView;
    private AlertDialog consentDialog;
    private Activity consentActivity;

    public static LoadingManagerNEW getInstance() {
        if (instance == null) {
            instance = new LoadingManagerNEW();
        }
        return instance;
    }

    /**
     * The first start in the process always shows the loading; later restarts only when
     * showLoading is true.
     */
    public void cmsStarted(Activity activity, boolean showLoading, String startActionId) {
        boolean firstStart = activity.getApplication() != startedFor;
        startedFor = activity.getApplication();
        if (firstStart || showLoading) {
            this.startActionId = startActionId;
            showLoading(activity);
        }
    }

    /**
     * The start interstitial is shown only while the loading waits for it.
     */
    public void startInterstitialAvaiableForActionID(Activity activity) {
        if (loadingView != null) {
            CMSMain.showInterstitialForActionID(activity, startActionId);
            removeLoading();
        }
    }

    public void startInterstitialUnavaiableForActionID(Activity activity) {
        removeLoading();
    }

    /**
     * The loading never stays over a paused screen.
     */
    public void onPause(Activity activity) {
        removeLoading();
    }

    /**
     * Asks for consent to personalised ads, with a link to the privacy policy. Does nothing while
     * the dialog is already showing.
     */
    public void showConsent(final Activity activity, final String privacyPolicyUrl) {
        if (consentDialog != null && consentDialog.isShowing() && !consentActivity.isDestroyed()
                && consentActivity.getApplication() == activity.getApplication()) {
            return;
        }
        float density = activity.getResources().getDisplayMetrics().density;
        TextView txtPrivacyPolicy = new TextView(activity);
        txtPrivacyPolicy.setText(Language.getWord("privacyPolicy"));
        txtPrivacyPolicy.setTextColor(Color.rgb(0x21, 0x6F, 0xDB));
        txtPrivacyPolicy.setPaintFlags(txtPrivacyPolicy.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        txtPrivacyPolicy.setPadding((int) (24 * density), (int) (8 * density), (int) (24 * density), (int) (8 * density));
        txtPrivacyPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // As in the settings screen, a failure to open the viewer leaves the tap without effect.
                try {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(privacyPolicyUrl)));
                } catch (Exception e) {
                }
            }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(Language.getWord("consentTitle"));
        builder.setMessage(Language.getWord("consentText"));
        builder.setView(txtPrivacyPolicy);
        // An answer is required, so back does not close the dialog.
        builder.setCancelable(false);
        builder.setPositiveButton(Language.getWord("consentAccept"), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                CMSMain.setConsent(activity, true);
                if (activity instanceof LevelsActivity) {
                    refreshWithdrawLink((LevelsActivity) activity);
                }
            }
        });
        builder.setNegativeButton(Language.getWord("consentDecline"), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                CMSMain.setConsent(activity, false);
            }
        });
        consentActivity = activity;
        consentDialog = builder.show();
    }

    /**
     * Clears the consent answer and asks again.
     */
    public void withdrawConcent(Activity activity, LevelsActivity levelsActivity) {
        CMSMain.withdrawConsent(activity);
        refreshWithdrawLink(levelsActivity);
        showConsent(activity, activity.getString(R.string.privacyPolicyUrl));
    }

    /**
     * Makes the settings screen's withdraw link follow CMSMain.shouldShowWithdraw(). The link is
     * wired here too, because the settings screen only wires it when it was visible on creation.
     */
    private void refreshWithdrawLink(final LevelsActivity levelsActivity) {
        SettingsFragment settingsFragment = levelsActivity.getSettingsFragmentIfAttached();
        if (settingsFragment == null || settingsFragment.getTxtWithdraw() == null) {
            return;
        }
        TextView txtWithdraw = settingsFragment.getTxtWithdraw();
        if (CMSMain.shouldShowWithdraw()) {
            txtWithdraw.setVisibility(View.VISIBLE);
            txtWithdraw.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    withdrawConcent(levelsActivity, levelsActivity);
                }
            });
        } else {
            txtWithdraw.setVisibility(View.GONE);
        }
    }

    /**
     * A full-screen view over the activity's content with a spinner and the loading word. It takes
     * the touches, so the screen below cannot be used while waiting.
     */
    private void showLoading(Activity activity) {
        removeLoading();
        FrameLayout cover = new FrameLayout(activity);
        cover.setBackgroundColor(Color.argb(0xE6, 0, 0, 0));
        cover.setClickable(true);

        LinearLayout holder = new LinearLayout(activity);
        holder.setOrientation(LinearLayout.VERTICAL);
        holder.setGravity(Gravity.CENTER_HORIZONTAL);
        holder.addView(new ProgressBar(activity));
        TextView txtLoading = new TextView(activity);
        txtLoading.setText(Language.getWord("loading"));
        txtLoading.setTextColor(Color.WHITE);
        txtLoading.setTextSize(20);
        holder.addView(txtLoading);
        cover.addView(holder, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        content.addView(cover, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        loadingView = cover;
    }

    private void removeLoading() {
        if (loadingView != null && loadingView.getParent() != null) {
            ((ViewGroup) loadingView.getParent()).removeView(loadingView);
        }
        loadingView = null;
    }
}
