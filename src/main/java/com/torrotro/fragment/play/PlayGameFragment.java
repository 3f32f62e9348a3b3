/*
 * Runs one spot-the-difference board and its overlays: the level held by LevelObjectsManager is
 * turned into an FTDTable, the hint and pause buttons are wired up, a first-run tutorial is shown,
 * and a draining bonus bar feeds a shared score multiplier. onViewCreated checks the level data,
 * adds the table and, once the table has been laid out, queues the tutorial if the "tutorialPast"
 * preference is false. The tutorial runs as a cycle: animateTutorialEnter slides the dialog in and
 * types text, AutoScaleTextView callbacks update counters, taps on the foreground are gated by
 * those counters, and animateTutorialExit slides the dialog out and spotlights a target. The bonus
 * bar restarts on every find and raises the static UIApplication.BONUS_MULTIPLIER when a find
 * comes before it runs out. PauseFragment calls back through a static listener so the bar can
 * resume.
 */
package com.torrotro.fragment.play;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.torrotro.PlayActivity;
import com.torrotro.UIApplication;
import com.torrotro.customComponents.AutoScaleTextView;
import com.torrotro.customComponents.FTDTable;
import com.torrotro.helpers.FontsHelper;
import com.torrotro.helpers.ImageHelper;
import com.torrotro.helpers.LevelObjectsManager;
import com.torrotro.helpers.PreferencesManager;
import com.torrotro.helpers.SoundManager;
import com.torrotro.models.Language;
import com.start.aplication.template.R;

/**
 * Registers itself as the static PauseFragment listener in onCreate and as the tutorial text's
 * animation listener in animateTutorialEnter, so both callback sets arrive here.
 */
public class PlayGameFragment extends Fragment implements AutoScaleTextView.ITextAnimationCallback, PauseFragment.IPauseFragmentChanged {

    @BindView(R.id.txtTutorial)
    AutoScaleTextView mTxtTutorial;
    @BindView(R.id.imgTutorialBackground)
    ImageView mImgTutorialBackground;
    @BindView(R.id.imgTutorialForeground)
    ImageView mImgTutorialForeground;
    @BindView(R.id.rlAdViewHolder)
    RelativeLayout mRlAdViewHolder;
    @BindView(R.id.rlProgress)
    RelativeLayout mRlProgress;
    @BindView(R.id.rlDifferenceHolder)
    RelativeLayout mRlDifferenceHolder;
    @BindView(R.id.clHint)
    ConstraintLayout mClHint;
    @BindView(R.id.clPause)
    ConstraintLayout mClPause;
    @BindView(R.id.clButtonsHolder)
    ConstraintLayout mClButtonsHolder;
    @BindView(R.id.imgFairy)
    ImageView mImgFairy;
    @BindView(R.id.txtTapToContinue)
    TextView mTxtTapToContinue;
    @BindView(R.id.rlTutorialTextHolder)
    ConstraintLayout mRlTutorialTextHolder;
    @BindView(R.id.clPlayBoardHolder)
    ConstraintLayout mClPlayBoardHolder;
    @BindView(R.id.txtDifferencesFound)
    TextView mTxtDifferencesFound;
    @BindView(R.id.rlRightPictureHolder)
    RelativeLayout mRlRightPictureHolder;
    @BindView(R.id.rlLeftPictureHolder)
    RelativeLayout mRlLeftPictureHolder;
    @BindView(R.id.txtPause)
    TextView mTxtPause;
    @BindView(R.id.txtHint)
    TextView mTxtHint;
    @BindView(R.id.rlTutorialHolder)
    ConstraintLayout mRlTutorialHolder;
    @BindView(R.id.txtCoinsToDecrease)
    TextView mTxtCoinsToDecrease;
    @BindView(R.id.imgCoinsToDecrease)
    ImageView mImgCoinsToDecrease;
    @BindView(R.id.rlDecreaseCoinsHolder)
    RelativeLayout mRlDecreaseCoinsHolder;
    @BindView(R.id.bonusProgress)
    ProgressBar mBonusProgress;
    @BindView(R.id.root)
    ConstraintLayout mRoot;
    /**
     * Built lazily by resetBonusProgress and set back to null by resetBonusForMistake, so the next
     * find after a mistake builds a fresh animator with a fresh listener.
     */
    private ObjectAnimator bonusProgressAnimation;

    /**
     * @return A new instance of fragment PlayGameFragment.
     */
    public static PlayGameFragment newInstance() {
        PlayGameFragment fragment = new PlayGameFragment();
        return fragment;
    }

    Unbinder unbinder;
    /**
     * The spotlight centre and radius are in screen coordinates; showUserWhereToClick sets them
     * and the tutorial touch listener reads them for its inCircle test.
     */
    private float mCircleCenterY;
    private float mCircleCenterX;
    private float mCircleRadius;
    /**
     * Holds a snapshot of the dimmed overlay with the spotlight circle cut out; it becomes the
     * overlay's background.
     */
    private Bitmap tempBitmap;
    /**
     * Time of the last accepted tap in elapsedRealtime milliseconds, used by the 1000 ms debounce
     * in onViewClicked.
     */
    private long mLastClickTime = 0;
    /**
     * The tutorial taps are gated by this and the next two fields, and onViewClicked rewrites them
     * together; the trace there shows the valid combinations.
     */
    private int tutorialClickCounter = 0;
    private int tutorialAnimationTextFinishedCounter = 0;
    /**
     * Starts true, so the first tutorial exit spotlights the first target difference; it is set
     * false after that tap, so the second exit spotlights the hint button.
     */
    private boolean findTutorialDifference = true;
    private boolean textAnimationStarted = false;
    /**
     * Stays null when no level data was loaded; every lifecycle and click path checks it before
     * use.
     */
    private FTDTable ftdTable;
    // Brings the tutorial in; what it still holds is dropped with the view.
    private final Handler tutorialHandler = new Handler();


    /**
     * True only between pauseBonusProgress and resumeBonusProgress, so a resume with no matching
     * pause does nothing.
     */
    private boolean bonusAnimationPaused = false;

    public void setBonusAnimationPaused(boolean bonusAnimationPaused) {
        this.bonusAnimationPaused = bonusAnimationPaused;
    }

    public boolean isBonusAnimationPaused() {
        return bonusAnimationPaused;
    }

    /**
     * Mandatory Constructor.
     */
    public PlayGameFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Finishing the activity does not stop this method, so the listener below is still
        // registered; onViewCreated checks the data again and only shows a toast.
        if (LevelObjectsManager.getInstance().getLevelObjects() == null) {
            getActivity().finish();
        }
        // This is a single static slot, so a newer instance replaces it; onDestroy clears it only
        // if it still points here.
        PauseFragment.pauseFragmentChangedListener = this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_gameplay, container, false);
        // The unbinder is kept so onDestroyView can release the bound views.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts the table's game state each time the fragment comes back to the foreground;
        // onPause stops it again.
        if (ftdTable != null) {
            ftdTable.resumeGame();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (ftdTable != null) {
            ftdTable.stopGame();
        }

    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The tutorial's delayed entry and its animations' end callbacks would reach the views
        // unbind clears.
        tutorialHandler.removeCallbacksAndMessages(null);
        mRlTutorialTextHolder.animate().setListener(null);
        mImgTutorialBackground.animate().setListener(null);
        unbinder.unbind();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The identity check keeps a newer fragment's registration from being wiped when an older
        // instance is destroyed.
        if (PauseFragment.pauseFragmentChangedListener == this) {
            PauseFragment.pauseFragmentChangedListener = null;
        }
    }

    /**
     * ObjectAnimator.cancel calls onAnimationCancel and then onAnimationEnd. This flag lets the
     * end handler tell a cancel apart from the bar running out, so a cancel never resets the
     * multiplier.
     */
    boolean isCancelled = false;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A level counts as loaded only when its bitmap map exists and holds at least one entry;
        // otherwise the else branch shows an error toast and ftdTable stays null.
        if (LevelObjectsManager.getInstance().getLevelObjects() != null
                && LevelObjectsManager.getInstance().getLevelObjects().getMapOfLevelBitmaps() != null
                && LevelObjectsManager.getInstance().getLevelObjects().getMapOfLevelBitmaps().size() > 0) {
            Log.e("ftd_tagic", PlayGameFragment.class.getCanonicalName() + " : loaded level index -> " + LevelObjectsManager.getInstance().getLevelObjects().getLevelIndex());
            // The bar starts empty and first fills when resetBonusProgress starts the animator
            // after a find.
            mBonusProgress.setProgress(0);

            //init the language
            mTxtDifferencesFound.setTypeface(FontsHelper.getInstance(getActivity()).getFont());

            mTxtPause.setTypeface(FontsHelper.getInstance(getActivity()).getFont());
            mTxtPause.setText(Language.getWord("pause"));
            mTxtPause.setTextColor(getContext().getResources().getColor(R.color.gamePauseBtnColor));

            mTxtHint.setTypeface(FontsHelper.getInstance(getActivity()).getFont());
            mTxtHint.setText(Language.getWord("hint"));
            mTxtHint.setTextColor(getContext().getResources().getColor(R.color.gameHintBtnColor));

            // The coin-spend marker stays hidden until a paid hint runs
            // showDecreaseCoinsAnimation.
            mRlDecreaseCoinsHolder.setVisibility(View.INVISIBLE);


            // The overlay stays hidden until the tutorial decides to enter, so returning players
            // never see it.
            mRlTutorialHolder.setVisibility(View.INVISIBLE);
            mImgTutorialBackground.setVisibility(View.INVISIBLE);

            //build the FTDTable from the loaded level objects
            ftdTable = new FTDTable(getContext());
            // The table is attached to the board holder before setup receives the level objects.
            mClPlayBoardHolder.addView(ftdTable);
            ftdTable.setup(LevelObjectsManager.getInstance().getLevelObjects());

            // Posting to the table delays the check until the new view has gone through its
            // layout, so the tutorial views measured by animateTutorialEnter have real sizes when
            // it runs.
            ftdTable.post(new Runnable() {
                @Override
                public void run() {
                    //show the tutorial if it hasn't been completed yet
                    if (PreferencesManager.getInstance(getContext()).getBooleanValue("tutorialPast", false) == false) {
                        // Going through tutorialHandler lets onDestroyView drop this 300 ms
                        // delayed entry if the view goes away first.
                        tutorialHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                //bring up tutorial dialog and animate fairy & dialog to screen
                                animateTutorialEnter(Language.getWord("hello"));
                            }
                        }, 300);
                    }
                }
            });
        } else {
            Toast.makeText(getContext(), Language.getWord("errorBody"), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Each moving piece is pushed off screen by its own size with a zero-duration step, then
     * animated back over 1000 ms to the translation saved beforehand. Example: a 200 px wide fairy
     * at translation 0 is moved to -200 and slides back to 0. The text starts typing only when the
     * dialog holder's slide ends.
     */
    private void animateTutorialEnter(final String textToShow) {
        mImgTutorialForeground.setVisibility(View.VISIBLE);
        // A black layer at 0.6 alpha dims the board; showUserWhereToClick later snapshots this
        // layer and cuts a clear circle into it.
        mImgTutorialBackground.setBackgroundColor(Color.BLACK);
        mImgTutorialBackground.setAlpha(0.6f);

        // The listener registered here drives textAnimationStarted and the finished counter, which
        // gate the tutorial taps.
        mTxtTutorial.setTextAnimationCallbackListener(this);
        mTxtTutorial.setTypeface(FontsHelper.getInstance(getContext()).getFont());
        mTxtTapToContinue.setTypeface(FontsHelper.getInstance(getContext()).getFont());
        mRlTutorialHolder.setVisibility(View.VISIBLE);
        mImgTutorialBackground.setVisibility(View.VISIBLE);
        // Clearing the text stops old text from showing while the dialog slides in. The label
        // reads "skip" until onTextAnimationStopped switches it.
        mTxtTutorial.setText("");
        mTxtTapToContinue.setText(Language.getWord("skip"));
        mTxtTapToContinue.setShadowLayer(2, 0, 0, Color.BLACK);

        float fairyX = mImgFairy.getTranslationX();
        mImgFairy.animate().translationXBy(-mImgFairy.getWidth()).setDuration(0).start();
        mImgFairy.animate().translationX(fairyX).setDuration(1000).start();

        float textX = mTxtTapToContinue.getTranslationX();
        mTxtTapToContinue.animate().translationXBy(mTxtTapToContinue.getWidth()).setDuration(0).start();
        mTxtTapToContinue.animate().translationX(textX).setDuration(1000).start();

        float textHolderY = mRlTutorialTextHolder.getTranslationY();
        mRlTutorialTextHolder.animate().translationYBy(mRlTutorialTextHolder.getHeight()).setDuration(0).start();
        mRlTutorialTextHolder.animate().translationY(textHolderY).setDuration(1000).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The checks guard against views already cleared by unbind when the slide ends.
                if (mTxtTutorial != null) {
                    mTxtTutorial.setTypeface(FontsHelper.getInstance(getContext()).getFont());
                    mTxtTutorial.animateText(textToShow);
                    // The size is set in pixels from the tutorialTextSize dimension after
                    // animateText starts.
                    mTxtTutorial.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.tutorialTextSize));
                    mTxtTutorial.invalidate();
                }
                if (mRlTutorialTextHolder != null) {
                    // Removing the listener keeps the exit slide, which reuses this view's
                    // animator, from starting the text again.
                    mRlTutorialTextHolder.animate().setListener(null);
                }

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        }).start();
    }

    /**
     * The fairy slides out to the left, the tap label to the screen width and the dialog downward.
     * When the dialog's slide ends, all three snap back to their saved translations and the holder
     * is hidden, so the next animateTutorialEnter starts from the same resting places.
     */
    private void animateTutorialExit(final boolean showDifference) {

        // Hiding the foreground takes it out of the tap path while the spotlight overlay waits for
        // its touch.
        mImgTutorialForeground.setVisibility(View.GONE);

        if (mTxtTutorial != null) {
            mTxtTutorial.stopAnimation();
        }

        //take out the tutorial dialog
        final float fairyToX = mImgFairy.getTranslationX();
        mImgFairy.animate().translationXBy(-mImgFairy.getWidth()).setDuration(1000).start();
        final float textToX = mTxtTapToContinue.getTranslationX();
        mTxtTapToContinue.animate().translationX(UIApplication.WIDTH).setDuration(1000).start();
        final float textHolderToY = mRlTutorialTextHolder.getTranslationY();
        mRlTutorialTextHolder.animate().translationYBy(mRlTutorialTextHolder.getHeight()).setDuration(1000).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mImgFairy.animate().translationX(fairyToX).setDuration(0).start();
                mTxtTapToContinue.animate().translationX(textToX).setDuration(0).start();
                mRlTutorialTextHolder.animate().translationY(textHolderToY).setDuration(0).start();
                mRlTutorialHolder.setVisibility(View.GONE);
                mRlTutorialTextHolder.animate().setListener(null);

                View v;
                if (showDifference) {
                    // During the difference step the spotlight goes on the first entry of the
                    // table's target list, so the list is expected to hold at least one view.
                    v = ftdTable.getListOfTargetDifferences().get(0);
                } else {
                    v = mClHint;
                }
                showUserWhereToClick(v, showDifference);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        }).start();
    }

    /**
     * The spotlight centre is the middle of the target on screen, using integer halves of its
     * size. Example: a view at screen (100, 400) sized 80x60 gives the centre (140, 430). The
     * radius comes from the tutorialCircleRadius dimension.
     */
    private void showUserWhereToClick(View v, final boolean findDifference) {
        int[] location = new int[2];
        v.getLocationOnScreen(location);

        mCircleCenterX = location[0] + v.getWidth() / 2;
        mCircleCenterY = location[1] + v.getHeight() / 2;
        mCircleRadius = getResources().getDimension(R.dimen.tutorialCircleRadius);

        // The overlay is snapshotted and a clear circle is cut into it, so only the target shows
        // through the dimming.
        tempBitmap = ImageHelper.getBitmapFromView(mImgTutorialBackground);
        tempBitmap = ImageHelper.maskVisibleCircleInBitmap(tempBitmap, mCircleCenterX, mCircleCenterY, mCircleRadius);

        mImgTutorialBackground.setBackgroundDrawable(new BitmapDrawable(tempBitmap));
        //only accept taps inside the highlighted circle over the target view
        mImgTutorialBackground.setOnTouchListener(new OnTutorialDifferenceClickedListener(v, findDifference));
    }


    @Override
    public void onTextAnimationStarted() {
        // Typing in progress lets a tap through the gate in onViewClicked to finish the text
        // early.
        textAnimationStarted = true;

    }

    @Override
    public void onTextAnimationStopped() {
        if (mTxtTapToContinue != null) {
            // Once the text stops, the label changes from "skip" to the tap-to-continue word.
            mTxtTapToContinue.setText(Language.getWord("tapToContinue"));
        }
    }

    @Override
    public void onTextAnimationFinished() {
        // The count reaches 1 after the "hello" text and 2 after "bravo"; onViewClicked uses it to
        // tell the two tutorial steps apart.
        tutorialAnimationTextFinishedCounter++;
        textAnimationStarted = false;
    }

    @Override
    public void onPauseFragmentClosed() {
        // Closing the pause screen resumes the bonus bar that the pause button stopped.
        resumeBonusProgress();
    }

    /**
     * From KitKat on the animator is paused in place. On older versions the play time is saved and
     * the animator is cancelled; the cancel sets isCancelled, so the multiplier survives.
     */
    private void pauseBonusProgress() {
        if (bonusProgressAnimation != null && bonusProgressAnimation.isRunning()) {
            setBonusAnimationPaused(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                bonusProgressAnimation.pause();
            } else {
                bonusAnimationProgress = bonusProgressAnimation.getCurrentPlayTime();
                bonusProgressAnimation.cancel();
            }
        }
    }

    /**
     * When the animator was paused it is resumed. Otherwise it is restarted and moved to the saved
     * play time. Example: stopped 1200 ms into the 3000 ms run, the bar comes back at 60 and
     * drains for the remaining 1800 ms.
     */
    private void resumeBonusProgress() {
        if (bonusProgressAnimation != null && isBonusAnimationPaused()) {
            setBonusAnimationPaused(false);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && bonusProgressAnimation.isPaused()) {
                bonusProgressAnimation.resume();
            } else {
                bonusProgressAnimation.start();
                bonusProgressAnimation.setCurrentPlayTime(bonusAnimationProgress);
            }
        }
    }

    /**
     * The target's screen rectangle is captured once when the listener is built. A touch counts
     * only if it is a down event inside both the spotlight circle and that rectangle.
     */
    class OnTutorialDifferenceClickedListener implements View.OnTouchListener {

        View targetView;
        Rect targetViewRect;
        boolean findDifference;

        public OnTutorialDifferenceClickedListener(View v, boolean findDiff) {
            this.targetView = v;
            this.findDifference = findDiff;
            int[] location = new int[2];
            v.getLocationOnScreen(location);
            this.targetViewRect = new Rect(location[0], location[1], location[0] + v.getWidth(), location[1] + v.getHeight());
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            if (event.getAction() != MotionEvent.ACTION_DOWN) {
                // Non-down events return false and are not consumed. Every down event returns
                // true, hit or miss, so taps outside the spotlight do not reach the board below.
                return false;
            }
            //check for touch in circle
            if (inCircle(event.getX(), event.getY(), mCircleCenterX, mCircleCenterY, mCircleRadius) && targetViewRect.contains((int) event.getX(), (int) event.getY())) {
                // The tap is forwarded as a click on the target. For the hint button this runs
                // onViewClicked, which spends a hint and marks the tutorial as done.
                targetView.callOnClick();
                if (UIApplication.TEST_MODE_ENABLED) {
                    Toast.makeText(getContext(), "Clicked", Toast.LENGTH_SHORT).show();
                }

                // The listener is removed at once so a second tap during the 500 ms fade cannot
                // fire the target again.
                mImgTutorialBackground.setOnTouchListener(null);
                mImgTutorialBackground.animate().alpha(0).setDuration(500).setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        mImgTutorialBackground.setVisibility(View.GONE);
                        mImgTutorialBackground.animate().setListener(null);

                        // Only the difference step loops back: the dialog returns with "bravo",
                        // and findTutorialDifference is now false, so the next exit spotlights the
                        // hint button.
                        if (findDifference) {
                            //user just clicked on the difference so animate again the dialog with text bravo
                            findTutorialDifference = false;
                            animateTutorialEnter(Language.getWord("bravo"));
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                }).start();

            }
            return true;
        }
    }


    /**
     * The squared distance is compared with the squared radius, so no square root is needed. The
     * test is strict, so a point on the edge is outside. Example: centre (140, 430), radius 50,
     * tap (170, 470) gives 900 + 1600 = 2500, which is not below 2500, so the result is false.
     */
    private boolean inCircle(float x, float y, float circle_x, float circle_y, float radius) {
        double dist = (Math.pow(x - circle_x, 2) + Math.pow(y - circle_y, 2));

        if (dist < Math.pow(radius, 2)) {
            return true;
        } else {
            return false;
        }
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

    }


    /**
     * @param fractionOfTotalFound index 0 : number found , index 1 : total number of differences
     */
    public void refreshNumberOfDifferences(int[] fractionOfTotalFound, boolean differenceFound) {
        // The escaped backslash prints a single one, so 3 of 7 reads "3 \ 7".
        mTxtDifferencesFound.setText(fractionOfTotalFound[0] + " \\ " + fractionOfTotalFound[1]);

        if (differenceFound) {
            // A find restarts the bar only while the found count is at most the total.
            if (fractionOfTotalFound[0] <= fractionOfTotalFound[1]) {
                resetBonusProgress();
            }
        }

        // When every difference is found, the bar is cancelled and emptied. The cancel sets
        // isCancelled, so the multiplier earned is not reset by the end handler.
        if (fractionOfTotalFound[0] == fractionOfTotalFound[1]) {
            if (bonusProgressAnimation != null) {
                bonusProgressAnimation.cancel();
                mBonusProgress.setProgress(0);
            }

        }
    }


    /**
     * A difference was found
     */
    public void differenceFound() {
        resetBonusProgress();

    }

    /**
     * The animator takes the bar from 100 to 0 over 3000 ms at a steady rate. A find while it is
     * still running raises the multiplier by one, up to 6: a multiplier of 5 becomes 6, and 6
     * stays 6. The animator is then restarted from 100. If the bar reaches 0 uncancelled, the
     * multiplier drops to 1.
     */
    private void resetBonusProgress() {
        if (bonusProgressAnimation == null) {
            bonusProgressAnimation = ObjectAnimator.ofInt(mBonusProgress, "progress", 100, 0);
            bonusProgressAnimation.setDuration(3000);
            bonusProgressAnimation.setInterpolator(new LinearInterpolator());
            bonusProgressAnimation.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    //reset the bonus multiplier
                    if (isCancelled == false) {
                        UIApplication.BONUS_MULTIPLIER = 1;
                    }
                    isCancelled = false;
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    isCancelled = true;
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }

        if (bonusProgressAnimation.isRunning()) {
            //difference found before previous one expired
            if (UIApplication.BONUS_MULTIPLIER < 6) {
                UIApplication.BONUS_MULTIPLIER++;
            }
            // Cancelling before start makes the end handler see isCancelled, so the restart does
            // not undo the increase just made.
            bonusProgressAnimation.cancel();
        }

        bonusProgressAnimation.start();
    }


    /**
     * Drops the bonus progress and multiplier after a wrong tap.
     */
    public void resetBonusForMistake() {
        // The cancel runs the listener, which sets isCancelled and clears it again on end.
        // Dropping the animator then means the next find starts without a multiplier increase,
        // because a new animator is never running.
        if (bonusProgressAnimation != null && bonusProgressAnimation.isRunning()) {
            bonusProgressAnimation.cancel();
        }
        bonusProgressAnimation = null;
        if (mBonusProgress != null) {
            mBonusProgress.setProgress(0);
        }

        // The multiplier is set to 1 directly, since the cancelled listener deliberately leaves it
        // alone.
        UIApplication.BONUS_MULTIPLIER = 1;
    }


    /**
     * The animator play time in milliseconds, saved only on the pre-KitKat pause path and used by
     * resumeBonusProgress to move the restarted bar.
     */
    private long bonusAnimationProgress = 0;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

    }

    @OnClick({R.id.clHint, R.id.clPause, R.id.imgTutorialForeground})
    public void onViewClicked(View view) {
        // A single 1000 ms debounce covers all three bound views, so a hint tap right after a
        // pause tap is ignored too.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();

        switch (view.getId()) {
            case R.id.clHint:
                // Coins are read from the "pointsValue" preference. The hint price comes from the
                // hintCoins string and falls back to 50 if it does not parse.
                int currentScore = PreferencesManager.getInstance(getContext()).getIntValue("pointsValue", 0);
                int hintCoins = 50;
                try {
                    hintCoins = Integer.parseInt(getString(R.string.hintCoins));
                } catch (Exception e) {
                }
                // Coins are spent only when the table is not locked for finishing and useHint
                // reports that a hint was shown. Example: 120 coins with a price of 50 stores 70.
                if (currentScore >= hintCoins) {
                    if (ftdTable != null && ftdTable.isGameLockedForFinish() != true) {
                        boolean showedHint = ftdTable.useHint();
                        if (showedHint) {
                            // Using a paid hint, including the spotlighted tap at the end of the
                            // tutorial, marks the tutorial as done, so it never shows again.
                            if (PreferencesManager.getInstance(getContext()).getBooleanValue("tutorialPast", false) == false) {
                                //tutorial was just past
                                PreferencesManager.getInstance(getContext()).setBooleanValue("tutorialPast", true);
                            }
                            currentScore = currentScore - hintCoins;
                            PreferencesManager.getInstance(getContext()).setIntValue("pointsValue", currentScore);
                            showDecreaseCoinsAnimation();
                        }
                    }
                } else {
                    // With too few coins the player is offered the watch-video screen on top of
                    // the game.
                    Toast.makeText(getContext(), Language.getWord("notEnoughCoins"), Toast.LENGTH_SHORT).show();
                    ((PlayActivity) getActivity()).addFragmentOnTop(WatchVideoForCoinsFragment.newInstance());
                }
                break;
            case R.id.clPause:
                if (ftdTable != null && ftdTable.isGameLockedForFinish() != true) {
                    ((PlayActivity) getActivity()).addFragmentOnTop(PauseFragment.newInstance());
                    SoundManager.getInstance(getContext()).playSounds(R.raw.click);
                    // The bar is paused alongside the pause screen; onPauseFragmentClosed resumes
                    // it.
                    pauseBonusProgress();
                }
                break;
            case R.id.imgTutorialForeground:
                // The gate blocks taps before any typing starts and taps during the "bravo"
                // slide-in. In the hello step a tap while typing fills in the text and leaves the
                // counters at finished 1 and clicks 0, and the next tap exits. In the bravo step a
                // tap while typing fills in "bravo" and leaves finished 2 and clicks 1, and the
                // next tap reaches the last branch and exits. If the text finishes on its own, a
                // single tap exits.
                if ((tutorialAnimationTextFinishedCounter != 0 || textAnimationStarted == true) && (tutorialClickCounter != 1 || textAnimationStarted == true || tutorialAnimationTextFinishedCounter >= 2)) {
                    tutorialClickCounter++;
                    if (tutorialClickCounter == 1) {
                        if (tutorialAnimationTextFinishedCounter == 1)
                            animateTutorialExit(findTutorialDifference);
                        else {
                            if (mTxtTutorial != null) {
                                mTxtTutorial.stopAnimation();
                            }
                            mTxtTutorial.setText(Language.getWord("hello"));
                            tutorialAnimationTextFinishedCounter = 1;
                            tutorialClickCounter = 0;
                            textAnimationStarted = false;
                        }
                    } else if (tutorialClickCounter == 2 && textAnimationStarted == true) {
                        if (tutorialAnimationTextFinishedCounter == 2) {
                            animateTutorialExit(findTutorialDifference);
                        } else {
                            if (mTxtTutorial != null) {
                                mTxtTutorial.stopAnimation();
                            }
                            mTxtTutorial.setText(Language.getWord("bravo"));
                            tutorialAnimationTextFinishedCounter = 2;
                            tutorialClickCounter = 1;
                            textAnimationStarted = false;
                        }
                    } else if (tutorialClickCounter == 2 && textAnimationStarted == false && tutorialAnimationTextFinishedCounter == 2) {
                        animateTutorialExit(findTutorialDifference);
                    }
                }
                break;
        }
    }

    /**
     * The coin marker jumps to the right edge at the bottom of the board. Over one second it then
     * fades to 0.1 while moving to two thirds of the screen width and half the board height; with
     * a width of 1080 it ends at x 720.
     */
    private void showDecreaseCoinsAnimation() {
        if (mRlDecreaseCoinsHolder == null || getActivity().isFinishing()) {
            return;
        }

        mRlDecreaseCoinsHolder.animate().translationX(UIApplication.WIDTH - mRlDecreaseCoinsHolder.getWidth()).setDuration(0).start();
        mRlDecreaseCoinsHolder.animate().translationY(Math.round(ftdTable.getHeight() - mRlDecreaseCoinsHolder.getHeight())).setDuration(0).start();
        mRlDecreaseCoinsHolder.setVisibility(View.VISIBLE);
        mRlDecreaseCoinsHolder.setAlpha(1);
        mRlDecreaseCoinsHolder.animate().alpha(0.1f).setDuration(1000).start();
        mRlDecreaseCoinsHolder.animate().translationX(Math.round(UIApplication.WIDTH * 2.0f / 3)).setDuration(1000).start();
        mRlDecreaseCoinsHolder.animate().translationY(Math.round(ftdTable.getHeight() / 2)).setDuration(1000).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The check runs again because the activity may have started finishing during the
                // one-second animation.
                if (mRlDecreaseCoinsHolder == null || getActivity().isFinishing()) {
                    return;
                }

                mRlDecreaseCoinsHolder.animate().setListener(null);
                mRlDecreaseCoinsHolder.setVisibility(View.INVISIBLE);
                if (ftdTable != null) {
                    // The table checks for the end of the game only after the coin animation, so a
                    // finish caused by the hint comes after the deduction is shown.
                    ftdTable.checkForGameFinish();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        }).start();
    }

    /**
     * Opens the pause screen directly, without the debounce, click sound or pauseBonusProgress
     * call that the pause button makes.
     */
    public void showPausedFragment() {
        ((PlayActivity) getActivity()).addFragmentOnTop(PauseFragment.newInstance());
    }
}
