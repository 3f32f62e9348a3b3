/*
 * Shows the end-of-level result screen: points won, coins rewarded, stars earned out of five and
 * the points left to the next star, followed by a continue button. newInstance packs the four
 * values into the arguments bundle, onCreate unpacks them, onCreateView binds the views and sizes
 * the layout, and onViewCreated fills in the localized texts. When BaseFragment's first-init hook
 * runs, the panels are hidden and then either an interstitial is shown or setAnimations plays a
 * chained reveal with sounds. onPause and onResume hold and continue that chain, and tapping
 * continue notifies the static callback and finishes the host activity.
 */
package com.torrotro.fragment.play;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Guideline;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.cms.CMSMain;
import com.torrotro.UIApplication;
import com.torrotro.customComponents.AutoScaleTextView;
import com.torrotro.customComponents.ProgressStarsView;
import com.torrotro.fragment.BaseFragment;
import com.torrotro.helpers.FontsHelper;
import com.torrotro.helpers.SoundManager;
import com.torrotro.models.Language;
import com.start.aplication.template.R;

/**
 * A simple {@link BaseFragment} subclass.
 * Use the {@link FinishFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class FinishFragment extends BaseFragment {

    // the fragment initialization parameters
    private static final String ARG_POINTS_WON = "param1";
    /**
     * Bundle keys for the values passed through newInstance; onCreate reads each one back with the
     * getter of the same type.
     */
    private static final String ARG_COINS_REWARD = "param2";
    private static final String ARG_STARS_EARNED = "param3";
    private static final String ARG_POINTS_TO_NEXT_STAR = "param4";
    /**
     * Static, so one listener is shared by every instance of this fragment. It is optional:
     * onViewClicked checks it for null.
     */
    public static IFinishFragmentCallback finishFragmentCallbackListener;
    @BindView(R.id.points_won_txt)
    TextView mPointsWonTxt;
    @BindView(R.id.coins_txt)
    TextView mCoinsTxt;
    @BindView(R.id.star_progress)
    AutoScaleTextView mStarProgress;
    @BindView(R.id.won_all_star_txt)
    TextView mWonAllStarTxt;
    @BindView(R.id.continue_txt)
    TextView mContinueTxt;
    @BindView(R.id.points_won_container)
    RelativeLayout mPointsWonContainer;
    @BindView(R.id.coins_reward_container)
    RelativeLayout mCoinsRewardContainer;
    @BindView(R.id.won_all_star_container)
    RelativeLayout mWonAllStarContainer;
    @BindView(R.id.continue_container)
    RelativeLayout mContinueContainer;
    @BindView(R.id.coins_image)
    ImageView mCoinsImage;
    /**
     * Filled to the fraction starsEarned / 5 in onCreateView.
     */
    @BindView(R.id.star_empty)
    ProgressStarsView mStarEmpty;
    @BindView(R.id.guideline_vertical)
    Guideline mGuidelineVertical;
    @BindView(R.id.guideline_horizontal)
    Guideline mGuidelineHorizontal;
    @BindView(R.id.guideline_horizontal_top)
    Guideline mGuidelineHorizontalTop;
    @BindView(R.id.guideline_horizontal_botom)
    Guideline mGuidelineHorizontalBotom;
    @BindView(R.id.guideline_ver_right)
    Guideline mGuidelineVerRight;
    @BindView(R.id.guideline_ver_light)
    Guideline mGuidelineVerLight;
    @BindView(R.id.stars_bgd)
    ImageView mStarsBgd;
    @BindView(R.id.starsEarndedContainer)
    LinearLayout starsEarndedContainer;
    /**
     * Returned by ButterKnife.bind and released in onDestroyView, which nulls the bound fields.
     */
    Unbinder unbinder;
    private int pointsWon;
    private int pointsToNextStar;
    private String coinsReward;
    private float starsEarned;
    /**
     * Set once the whole reveal chain ends. After that, setAnimations returns at once, so the
     * reveal is not replayed.
     */
    private boolean finishDialogAnimatorSetFinished;
    /**
     * True only between an onPause that caught the chain running and the next onResume.
     */
    private boolean isAnimationPaused = false;
    /**
     * Built anew by each call to setAnimations that gets past its guards. It stays null until
     * then, and the lifecycle methods check for that.
     */
    private AnimatorSet finishDialogAnimatorSet;

    public FinishFragment() {
        // Required empty public constructor
    }

    /**
     * Null until setAnimations has built the chain.
     */
    public AnimatorSet getFinishDialogAnimatorSet() {
        return finishDialogAnimatorSet;
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment FinishFragment.
     */
    public static FinishFragment newInstance(int pointsWon, String coinsReward, float starsEarned, int pointsToNextStar) {
        // The values travel in the arguments rather than in fields, so they survive the framework
        // recreating the fragment through the empty constructor.
        FinishFragment fragment = new FinishFragment();
        Bundle args = new Bundle();

        args.putInt(ARG_POINTS_WON, pointsWon);
        args.putString(ARG_COINS_REWARD, coinsReward);
        args.putFloat(ARG_STARS_EARNED, starsEarned);
        args.putInt(ARG_POINTS_TO_NEXT_STAR, pointsToNextStar);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the fields keep their defaults: zero points, zero stars, zero points
        // to the next star and a null coins string.
        if (getArguments() != null) {
            pointsWon = getArguments().getInt(ARG_POINTS_WON);
            coinsReward = getArguments().getString(ARG_COINS_REWARD);
            starsEarned = getArguments().getFloat(ARG_STARS_EARNED);
            pointsToNextStar = getArguments().getInt(ARG_POINTS_TO_NEXT_STAR);
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_finish, container, false);
        unbinder = ButterKnife.bind(this, view);

        // Maps stars to a 0..1 fraction. For example, 3 stars give 0.6, 5 give 1.0, and a
        // fractional 2.5 gives 0.5.
        mStarEmpty.setProgress(starsEarned / 5);
        mStarEmpty.invalidate();

        Guideline topOfContinueHolderGuideline = (Guideline) view.findViewById(R.id.topOfContinueHolderGuideline);
        // The guideline position depends on the device: screens over 9 inches use 0.6 and screens
        // over 6 inches use 0.55. Smaller screens pick by pixel height, 0.6 at 720 or more and
        // 0.65 below, so a 5-inch screen 800 pixels high gets 0.6.
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) topOfContinueHolderGuideline.getLayoutParams();

        //changing guideline percentage depending on screen size and height
        if (UIApplication.screenInches > 9) {
            params.guidePercent = 0.6F;
        } else if (UIApplication.screenInches > 6) {
            params.guidePercent = 0.55F;
        } else if (UIApplication.HEIGHT >= 1080) {
            params.guidePercent = 0.6F;
        } else if (UIApplication.HEIGHT >= 720) {
            params.guidePercent = 0.6F;
        } else {
            params.guidePercent = 0.65F;
        }

        // Reassigning the params is what makes the layout pick up the changed percentage.
        topOfContinueHolderGuideline.setLayoutParams(params);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fills every label from the values read in onCreate.
        setDrawable();
    }

    @Override
    public void onFirstInit() {
        // All six animated pieces start invisible, so the reveal chain fades each one in from
        // zero.
        mStarsBgd.setAlpha(0.0f);
        mPointsWonContainer.setAlpha(0.0f);
        mWonAllStarContainer.setAlpha(0.0f);
        starsEarndedContainer.setAlpha(0.0f);
        mCoinsRewardContainer.setAlpha(0.0f);
        mContinueContainer.setAlpha(0.0f);

        // The reveal starts here only when no interstitial is shown for this action. Otherwise the
        // panels stay hidden until setAnimations is called.
        if (!CMSMain.showInterstitialForActionID(getActivity(), getString(R.string.cms_finish_continue))) {
            setAnimations();
        }
    }

    public void setAnimations() {

        // Returns without effect in three cases: the fragment is not on screen, the chain has
        // already completed, or the views have been unbound and their fields nulled.
        if (!isVisible())
            return;

        if (finishDialogAnimatorSetFinished)
            return;

        if (mPointsWonContainer == null || mCoinsRewardContainer == null || starsEarndedContainer == null || mWonAllStarContainer == null)
            return;

        // Each panel grows in from five times its size while fading from 0 to 1 over 300 ms,
        // playing its own sound as it begins.
        ObjectAnimator pointsWonContainerScaleX = ObjectAnimator.ofFloat(mPointsWonContainer, View.SCALE_X, 5.f, 1.f);
        ObjectAnimator pointsWonContainerScaleY = ObjectAnimator.ofFloat(mPointsWonContainer, View.SCALE_Y, 5.f, 1.f);
        ObjectAnimator pointsWonContainerAlpha = ObjectAnimator.ofFloat(mPointsWonContainer, View.ALPHA, 0.f, 1.f);

        final AnimatorSet as = new AnimatorSet();
        as.playTogether(pointsWonContainerScaleX, pointsWonContainerScaleY, pointsWonContainerAlpha);
        as.setDuration(300);

        as.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                SoundManager.getInstance(getContext()).playSounds(R.raw.finishmenupointswon);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Each sub-set drops its listener once it ends. If the outer chain is restarted, a
                // panel that has already played repeats its motion without its sound.
                as.removeListener(this);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        ObjectAnimator coinsContainerScaleX = ObjectAnimator.ofFloat(mCoinsRewardContainer, View.SCALE_X, 5.f, 1.f);
        ObjectAnimator coinsContainerScaleY = ObjectAnimator.ofFloat(mCoinsRewardContainer, View.SCALE_Y, 5.f, 1.f);
        ObjectAnimator coinsContainerAlpha = ObjectAnimator.ofFloat(mCoinsRewardContainer, View.ALPHA, 0.f, 1.f);

        final AnimatorSet as2 = new AnimatorSet();
        as2.playTogether(coinsContainerScaleX, coinsContainerScaleY, coinsContainerAlpha);
        as2.setDuration(300);

        as2.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                SoundManager.getInstance(getContext()).playSounds(R.raw.finishmenucoinsreward);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                as2.removeListener(this);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        ObjectAnimator starContainerScaleX = ObjectAnimator.ofFloat(starsEarndedContainer, View.SCALE_X, 5.f, 1.f);
        ObjectAnimator starContainerScaleY = ObjectAnimator.ofFloat(starsEarndedContainer, View.SCALE_Y, 5.f, 1.f);
        ObjectAnimator starContainerAlpha = ObjectAnimator.ofFloat(starsEarndedContainer, View.ALPHA, 0.f, 1.f);

        ObjectAnimator starsBgdScaleX = ObjectAnimator.ofFloat(mStarsBgd, View.SCALE_X, 5.f, 1.f);
        ObjectAnimator starsBgdScaleY = ObjectAnimator.ofFloat(mStarsBgd, View.SCALE_Y, 5.f, 1.f);
        ObjectAnimator starsBgdAlpha = ObjectAnimator.ofFloat(mStarsBgd, View.ALPHA, 0.f, 1.f);

        final AnimatorSet as3 = new AnimatorSet();
        as3.playTogether(starContainerScaleX, starContainerScaleY, starContainerAlpha, starsBgdScaleX, starsBgdScaleY, starsBgdAlpha);
        as3.setDuration(300);

        as3.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

                SoundManager.getInstance(getContext()).playSounds(R.raw.finishmenustarswon);

                // The Handler is bound to the current thread's looper. With a delay of 0, the star
                // sounds run on its next pass, just after this start callback returns.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Plays one win sound per whole star, truncating: 3.7 stars play it three
                        // times, and under one star plays none.
                        for (int i = 0; i < (int) starsEarned; i++) {
                            SoundManager.getInstance(getContext()).playSounds(R.raw.winstar);
                        }
                    }
                }, 0);

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                as3.removeListener(this);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        // Slides the next-star panel from the stars panel's x to its own x, both read now when the
        // chain is built. Alpha is held at 1, so the panel hidden in onFirstInit shows fully for
        // the whole slide.
        ObjectAnimator pointsToNextStarContainerX = ObjectAnimator.ofFloat(mWonAllStarContainer, View.X, starsEarndedContainer.getX(), mWonAllStarContainer.getX());
        ObjectAnimator pointsToNextStarContainerAlpha = ObjectAnimator.ofFloat(mWonAllStarContainer, View.ALPHA, 1.f, 1.f);

        final AnimatorSet as4 = new AnimatorSet();
        as4.playTogether(pointsToNextStarContainerX, pointsToNextStarContainerAlpha);
        as4.setDuration(300);

        as4.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                SoundManager.getInstance(getContext()).playSounds(R.raw.finishmenunextstar);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                as4.removeListener(this);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        // No duration is set, so this fade uses the animator's default.
        ObjectAnimator continueContainerAlpha = ObjectAnimator.ofFloat(mContinueContainer, View.ALPHA, 0.f, 1.f);

        finishDialogAnimatorSet = new AnimatorSet();
        // The five steps run strictly one after another: points, coins, stars, the next-star
        // slide, then the continue button fade.
        finishDialogAnimatorSet.playSequentially(as, as2, as3, as4, continueContainerAlpha);

        finishDialogAnimatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Clears its own listeners and marks the chain finished, which later setAnimations
                // calls check.
                finishDialogAnimatorSet.removeAllListeners();
                finishDialogAnimatorSetFinished = true;
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        finishDialogAnimatorSet.start();
    }

    private void setDrawable() {
        // Each label joins a localized word and a value from the arguments. For example, the
        // points word, a newline, then 120.
        mPointsWonTxt.setText(Language.getWord("pointsWon") + "\n" + pointsWon);
        mPointsWonTxt.setTypeface(FontsHelper.getInstance(getActivity()).getFont());
        mPointsWonTxt.setTextColor(getContext().getResources().getColor(R.color.finishPointsWonTextColor));

        mCoinsTxt.setText(Language.getWord("coinsReward") + "\n" + coinsReward);
        mCoinsTxt.setTypeface(FontsHelper.getInstance(getActivity()).getFont());
        mCoinsTxt.setTextColor(getContext().getResources().getColor(R.color.finishCoinsTextColor));

        // Shows whole stars only: 4.5 stars read as 4/5, while the progress view shows 0.9.
        int stars = (int) starsEarned;
        mStarProgress.setText(stars + "/5");
        mStarProgress.setTypeface(FontsHelper.getInstance(getActivity()).getFont());
        mStarProgress.setTextColor(getContext().getResources().getColor(R.color.finishStarsTextColor));

        // A positive count shows the next-star word followed directly by the count, with no space
        // added. Zero or less shows the all-stars word instead.
        mWonAllStarTxt.setText(pointsToNextStar > 0 ? Language.getWord("pointsToNextStar") + pointsToNextStar : Language.getWord("allStars"));
        mWonAllStarTxt.setTypeface(FontsHelper.getInstance(getActivity()).getFont());
        mWonAllStarTxt.setTextColor(getContext().getResources().getColor(R.color.finishPointsToNextTextColor));

        mContinueTxt.setText(Language.getWord("continue"));
        mContinueTxt.setTypeface(FontsHelper.getInstance(getActivity()).getFont());
        mContinueTxt.setTextColor(getContext().getResources().getColor(R.color.finishContinueBtnTextColor));
    }

    @Override
    public void onResume() {
        super.onResume();

        // Only a chain that onPause caught running is continued here.
        if (finishDialogAnimatorSet != null && isAnimationPaused) {
            isAnimationPaused = false;

            // From KitKat, AnimatorSet can pause and resume, so the chain continues where it
            // stopped. Otherwise, or if the set is not actually paused, the whole chain starts
            // again from its first step after a 300 ms delay.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && finishDialogAnimatorSet.isPaused()) {
                finishDialogAnimatorSet.resume();
            } else {
                finishDialogAnimatorSet.setStartDelay(300);
                finishDialogAnimatorSet.start();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Does nothing when the chain has not been built or is not running.
        if (finishDialogAnimatorSet != null && finishDialogAnimatorSet.isRunning()) {
            isAnimationPaused = true;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                finishDialogAnimatorSet.pause();
            } else {
                // Without pause support the chain is cancelled and every panel is hidden again,
                // ready for the fresh start onResume gives it.
                finishDialogAnimatorSet.cancel();

                mStarsBgd.setAlpha(0.0f);
                mPointsWonContainer.setAlpha(0.0f);
                mWonAllStarContainer.setAlpha(0.0f);
                starsEarndedContainer.setAlpha(0.0f);
                mCoinsRewardContainer.setAlpha(0.0f);
                mContinueContainer.setAlpha(0.0f);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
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
        // Releases the bound views. Afterwards the bound fields are null, which setAnimations
        // guards against.
        unbinder.unbind();
    }

    @OnClick(R.id.continue_container)
    public void onViewClicked() {
        // The shared callback runs before the activity finishes. The click sound is requested
        // after finish(), which only schedules the activity's end.
        if (finishFragmentCallbackListener != null) {
            finishFragmentCallbackListener.onContinueButtonClicked();
        }
        getActivity().finish();
        SoundManager.getInstance(getContext()).playSounds(R.raw.click);
    }

    /**
     * Implemented by whatever is assigned to finishFragmentCallbackListener, to learn that
     * continue was tapped.
     */
    public interface IFinishFragmentCallback {
        void onContinueButtonClicked();
    }
}
