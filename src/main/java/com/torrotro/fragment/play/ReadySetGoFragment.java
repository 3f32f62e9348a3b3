/*
 * Shows a loading panel and a row stating the price of a hint in coins. When animateReadySetGo is
 * called, it plays three localized words one after another, each growing and fading over 750 ms,
 * and then replaces itself with PlayGameFragment. Each word is a fresh AnimatorSet held in
 * allAnimations, and its end listener advances counter and starts the next word. onPause and
 * onResume pause and resume that set, and isAnimationPaused stops the end callback of a paused or
 * cancelled set from advancing the sequence.
 */
package com.torrotro.fragment.play;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.torrotro.BaseFragmentActivity;
import com.torrotro.UIApplication;
import com.torrotro.helpers.FontsHelper;
import com.torrotro.models.Language;
import com.start.aplication.template.R;

public class ReadySetGoFragment extends Fragment {
    private boolean isAnimationPaused = false;
    private boolean isFragmentPaused = false;
    /**
     * True from onCreate until the first onViewCreated, so the hint row is built only once per
     * fragment instance rather than on every view creation.
     */
    private boolean firstInit = false;
    /**
     * Text size in dp for the loading label and the hint row; onViewCreated replaces it with 25
     * times a screen-size multiplier.
     */
    private float readySetGoTextHeight = 25;
    Unbinder unbinder;
    @BindView(R.id.text_info) TextView mTextInfo;
    @BindView(R.id.rlLoadingHolder) LinearLayout mRlLoadingHolder;
    @BindView(R.id.bottom_info) LinearLayout mBottomInfo;
    @BindView(R.id.pbLoading) ProgressBar mPbLoading;
    @BindView(R.id.txtLoading) TextView mTxtLoading;

    public static ReadySetGoFragment newInstance() {
        ReadySetGoFragment readySetGoFragment = new ReadySetGoFragment();
        return readySetGoFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        firstInit = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View fragmentView = inflater.inflate(R.layout.fragment_ready_set_go, container, false);

        unbinder = ButterKnife.bind(this, fragmentView);

        return fragmentView;
    }

    /**
     * Starts the countdown and is called from outside. It hides the loading holder, reloads the
     * three words from Language and resets counter to 1, so calling it again starts from the first
     * word.
     */
    public void animateReadySetGo() {
        if (mRlLoadingHolder != null) {
            mRlLoadingHolder.setVisibility(View.GONE);
        }
        text1 = Language.getWord("findTheDifference");
        text2 = Language.getWord("ready");
        text3 = Language.getWord("go");
        counter = 1;
        showAnimation(text1);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (firstInit) {
            mTxtLoading.setTypeface(FontsHelper.getInstance(getActivity()).getFont());
            mTxtLoading.setText(Language.getWord("loading"));

            float textHeightMultiplier = 1;
            // Larger screens get bigger text: an UIApplication.inches of 7 gives a multiplier of
            // 1.5, so 25 * 1.5 = 37.5 dp; above 9 gives 50 dp; 6 or less stays at 25 dp.
            if (UIApplication.inches > 9) {
                textHeightMultiplier = 2;
            } else if (UIApplication.inches > 6) {
                textHeightMultiplier = 1.5f;
            }
            readySetGoTextHeight = 25 * textHeightMultiplier;
            mTxtLoading.setTextSize(TypedValue.COMPLEX_UNIT_DIP, readySetGoTextHeight);

            firstInit = false;

            String str1 = getString(R.string.hintCoins);
            TextView txt1 = new TextView(getActivity());
            txt1.setText(str1);
            txt1.setTypeface(FontsHelper.getInstance(getActivity()).getFont());
            txt1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, readySetGoTextHeight);

            String str2 = " " + Language.getWord("coins") + " = 1 ";
            TextView txt2 = new TextView(getActivity());
            txt2.setText(str2);
            txt2.setTypeface(FontsHelper.getInstance(getActivity()).getFont());
            txt2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, readySetGoTextHeight);

            String str3 = " " + Language.getWord("hint");
            TextView txt3 = new TextView(getActivity());
            txt3.setText(str3);
            txt3.setTypeface(FontsHelper.getInstance(getActivity()).getFont());
            txt3.setTextSize(TypedValue.COMPLEX_UNIT_DIP, readySetGoTextHeight);

            ImageView imgCoin = new ImageView(getActivity());
            imgCoin.setImageResource(R.drawable.finish_coin);

            ImageView imgHint = new ImageView(getActivity());
            imgHint.setImageResource(R.drawable.hint_icon);

            // Children are appended in this order: hint-coins text, coin image, the coins text
            // with "= 1", hint icon, hint text, so the row reads as one price statement with the
            // icons inline.
            mBottomInfo.setGravity(Gravity.CENTER);

            mBottomInfo.addView(txt1);
            mBottomInfo.addView(imgCoin);
            mBottomInfo.addView(txt2);
            mBottomInfo.addView(imgHint);
            mBottomInfo.addView(txt3);
        }
    }

    /**
     * Set for the word now playing; pause and resume act on this field, so showAnimation must
     * reassign it before each start.
     */
    AnimatorSet allAnimations;
    String text1, text2, text3;
    /**
     * Word now playing, from 1 to 3; onAnimationEnd reads it to choose the next word or to finish.
     */
    int counter = 1;

    /**
     * Scale and alpha are reset first because the previous word's animation leaves the view at 5x
     * scale and alpha 0.
     */
    private void showAnimation(String text) {
        if (mTextInfo == null)
            return;
        mTextInfo.setText(text);
        mTextInfo.setScaleX(1);
        mTextInfo.setScaleY(1);
        mTextInfo.setAlpha(1f);

        ObjectAnimator scaleXUpAnim = ObjectAnimator.ofFloat(mTextInfo, View.SCALE_X, 1f, 2f);
        ObjectAnimator scaleYUpAnim = ObjectAnimator.ofFloat(mTextInfo, View.SCALE_Y, 1f, 2f);
        AnimatorSet scaleUpAnimSet = new AnimatorSet();
        scaleUpAnimSet.playTogether(scaleXUpAnim, scaleYUpAnim);
        scaleUpAnimSet.setDuration(150);

        ObjectAnimator scaleXHoldAnim = ObjectAnimator.ofFloat(mTextInfo, View.SCALE_X, 2f, 2.5f);
        ObjectAnimator scaleYHoldAnim = ObjectAnimator.ofFloat(mTextInfo, View.SCALE_Y, 2f, 2.5f);
        AnimatorSet scaleHoldAnimSet = new AnimatorSet();
        scaleHoldAnimSet.playTogether(scaleXHoldAnim, scaleYHoldAnim);
        scaleHoldAnimSet.setDuration(450);

        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(mTextInfo, View.SCALE_X, 2.5f, 5f);
        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(mTextInfo, View.SCALE_Y, 2.5f, 5f);

        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(mTextInfo, View.ALPHA, 1f, 0.0f);

        AnimatorSet scaleAndFade = new AnimatorSet();
        scaleAndFade.playTogether(scaleXAnim, scaleYAnim, alphaAnim);
        scaleAndFade.setDuration(150);

        allAnimations = new AnimatorSet();
        // The phases run back to back: 1x to 2x in 150 ms, 2x to 2.5x in 450 ms, then 2.5x to 5x
        // while fading out in 150 ms, for 750 ms per word.
        allAnimations.playSequentially(scaleUpAnimSet, scaleHoldAnimSet, scaleAndFade);
        allAnimations.removeAllListeners();

        allAnimations.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // A set that starts while the fragment is paused is paused at once, so the
                // sequence stays frozen until onResume.
                if (isFragmentPaused) {
                    pauseFragmentAnimations();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // On older SDKs the pause is a cancel, which also fires onAnimationEnd.
                // isAnimationPaused is set before that cancel, so the word is not advanced and
                // onResume can replay it.
                if (isAnimationPaused)
                    return;

                // Stops the chain when the fragment is not visible, so no further word and no
                // fragment replacement happens.
                if(!isVisible()) {
                    allAnimations.removeAllListeners();
                    return;
                }

                if (counter == 1) {
                    counter++;
                    showAnimation(text2);
                }
                else if (counter == 2) {
                    counter++;
                    showAnimation(text3);
                }
                else if (counter == 3) {
                    // After the third word the listener is dropped and the host replaces this
                    // screen with PlayGameFragment; the host must be a BaseFragmentActivity or the
                    // cast fails.
                    animation.removeAllListeners();
                    ((BaseFragmentActivity) getActivity()).replaceFragmentOnTop(PlayGameFragment.newInstance());
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        allAnimations.start();
    }

    @Override
    public void onResume() {
        super.onResume();

        isFragmentPaused = false;
        // Acts only on a set that pauseFragmentAnimations paused; with no pending pause nothing
        // happens.
        resumeFragmentAnimations();
    }

    @Override
    public void onPause() {
        super.onPause();

        isFragmentPaused = true;
        pauseFragmentAnimations();
    }

    /**
     * Only a running set is touched. From KitKat the set is paused in place; earlier versions have
     * no pause, so the set is cancelled and later restarted from the start of the current word.
     */
    private void pauseFragmentAnimations() {
        if (allAnimations != null && allAnimations.isRunning()) {
            isAnimationPaused = true;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                allAnimations.pause();
            } else {
                allAnimations.cancel();
            }
        }
    }

    private void resumeFragmentAnimations() {
        if (allAnimations != null && isAnimationPaused) {
            isAnimationPaused = false;
            // Resumes in place when the set really is paused. Otherwise, such as after a
            // pre-KitKat cancel, start() replays the current word from its beginning, and
            // onAnimationStart checks the pause flag again.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && allAnimations.isPaused()) {
                allAnimations.resume();
            } else {
                allAnimations.start();
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the view bindings; afterwards the bound fields are null, which is the case
        // showAnimation's null check returns early on.
        unbinder.unbind();
    }
}
