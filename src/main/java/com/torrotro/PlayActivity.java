/*
 * Hosts a single level's play session: it checks that the level's content is present (or fetches
 * it when online), stacks the ready-set-go, game and finish fragments, and receives callbacks from
 * the game table and the level loader. Level data lives in the LevelObjectsManager singleton, and
 * this activity reads and updates it in place. When a game ends, the activity updates the level's
 * stats, saves them, awards coins and may prefetch a later level. The ad-related overrides pass
 * events on to LoadingManagerNEW and coordinate them with the finish screen's animations and
 * loading overlay.
 */
package com.torrotro;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torrotro.customComponents.FTDTable;
import com.torrotro.fragment.play.FinishFragment;
import com.torrotro.fragment.play.PlayGameFragment;
import com.torrotro.fragment.play.ReadySetGoFragment;
import com.torrotro.helpers.Constants;
import com.torrotro.helpers.FileDownloadService;
import com.torrotro.helpers.FontsHelper;
import com.torrotro.helpers.LevelObjectsManager;
import com.torrotro.helpers.LoadingManagerNEW;
import com.torrotro.helpers.PreferencesManager;
import com.torrotro.helpers.SoundManager;
import com.torrotro.models.Language;
import com.torrotro.models.Level;
import com.torrotro.models.LevelObjects;
import com.start.aplication.template.R;

import java.io.File;
import java.util.List;

public class PlayActivity extends BaseFragmentActivity implements FTDTable.FTDTableCallBack, LevelObjectsManager.AsyncResponse {
    @BindView(R.id.content)
    FrameLayout mContent;
    @BindView(R.id.root)
    ConstraintLayout root;
    @BindView(R.id.txtLoading)
    TextView mTxtLoading;
    private PlayGameFragment mPlayGameFragment;
    private FinishFragment mFinishFragment;
    private ReadySetGoFragment mReadySetGoFragment;
    /**
     * Taken from the intent's "level" extra only when that is positive, otherwise left at 0; it is
     * compared with the loaded level's index and drives which level is prefetched.
     */
    private int currentLevelIndex;

    /**
     * Looks for a file named like its folder under the app files directory, e.g. level id 7 gives
     * filesDir/level7/level7; it expects getLevel() to be non-null, which the caller has already
     * checked.
     */
    private boolean checkIfLevelFilesExists() {
        String levelName = "level" + LevelObjectsManager.getInstance().getLevel().getId();
        File levelFile = new File(getFilesDir().getAbsolutePath() + File.separator + levelName + File.separator + levelName);

        return levelFile != null && levelFile.exists();
    }
    private void handleLevelLoadedState(){
        mTxtLoading.setTypeface(FontsHelper.getInstance(this).getFont());
        mTxtLoading.setText(Language.getWord("loading"));
        if(LevelObjectsManager.getInstance().getLevel() != null){

            // Local files or embedded content load straight away; otherwise the objects must be
            // downloaded, so offline play ends the screen with a message.
            if (checkIfLevelFilesExists() || LevelObjectsManager.getInstance().getLevel().isEmbedded()) {
                LevelObjectsManager.getInstance().loadLevelContent(this,LevelObjectsManager.getInstance().getLevel());
                mReadySetGoFragment = ReadySetGoFragment.newInstance();
                addFragmentOnTop(mReadySetGoFragment);
                // The ready-set-go fragment is added before the index is read;
                // levelObjectsLoadFinished compares against this index before starting the
                // countdown animation.
                if(getIntent() != null && getIntent().getIntExtra("level",0) > 0){
                    currentLevelIndex = getIntent().getIntExtra("level",0);
                }
            }
            else{
                if (FileDownloadService.isOnline(this)) {
                    LevelObjectsManager.getInstance().loadLevelObjects(this, LevelObjectsManager.getInstance().getLevel().getId(),true);
                    mReadySetGoFragment = ReadySetGoFragment.newInstance();
                    addFragmentOnTop(mReadySetGoFragment);
                    if(getIntent() != null && getIntent().getIntExtra("level",0) > 0){
                        currentLevelIndex = getIntent().getIntExtra("level",0);
                    }

                } else {
                    Toast.makeText(this,Language.getWord("internetNeeded"), Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        }else  {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play);
        ButterKnife.bind(this);
        handleLevelLoadedState();
        // A screen that closed itself above has switched to the menu music already.
        if (!isFinishing()) {
            SoundManager.getInstance(getApplicationContext()).loadBackgroundMusic(R.raw.music_game,true,0.75f);
        }
        UIApplication.setDeviceDimensions(this);
    }

    @Override
    public void onNeedConsent() {
        LoadingManagerNEW.getInstance().showConsent(this, getString(R.string.privacyPolicyUrl));
    }

    @Override
    public void onPause() {
        super.onPause();
        LoadingManagerNEW.getInstance().onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    public static Intent getIntent(FragmentActivity activity) {
        return new Intent(activity, PlayActivity.class);
    }


    @Override
    @SuppressWarnings("ConstantConditions")
    public void onRefreshNumberOfDifferences( int numberOfCorrectDifferences[], boolean increased) {
        // The lookup result is cached in the field, so showPauseScreenForMisses and
        // resetBonusForMistake act only after a refresh has found a visible game fragment.
        mPlayGameFragment = (PlayGameFragment) getFragmentIfVisible(PlayGameFragment.class.getCanonicalName());
        if (mPlayGameFragment != null) {
            mPlayGameFragment.refreshNumberOfDifferences(numberOfCorrectDifferences,increased);
        }
    }

    /**
     * Returns the first fragment that is an instance of the named class and currently visible, or
     * null when none matches or when the lookup throws.
     */
    private Fragment getFragmentIfVisible(String className) {
        try {
            Class fragmentClass = Class.forName(className);

            List<Fragment> fragments = getSupportFragmentManager().getFragments();
            if (fragments != null && fragments.size() > 0) {
                for (int i = 0; i < fragments.size(); i++) {
                    if (fragmentClass.isInstance(fragments.get(i)) && fragments.get(i).isVisible()) {
                        return fragments.get(i);
                    }
                }
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onGameFinished(int timeSpent) {
        Level levelOfFinishedGame = LevelObjectsManager.getInstance().getLevel();
        if(levelOfFinishedGame != null) {
            // The stats are updated in dependency order: points first, then games played, then
            // points to the next star and the completion percent derived from them, and only then
            // saved.
            LevelObjectsManager.getInstance().getLevel().setPointsEarned(LevelObjectsManager.getInstance().getLevel().getPointsEarned() + LevelObjectsManager.getInstance().getLevel().getPointsEarnedPerGame());
            levelOfFinishedGame.setGamesPlayed(levelOfFinishedGame.getGamesPlayed() + 1);
            levelOfFinishedGame.setPointsToNextStar(levelOfFinishedGame.countPointsToNextStar());
            levelOfFinishedGame.setCompletePercent(levelOfFinishedGame.getStarsForLevel());
            int pointsEarnedForGame = levelOfFinishedGame.getPointsEarnedPerGame();
            double outOf = levelOfFinishedGame.getStarsForLevel();
            int pointsLeftToNextStar = levelOfFinishedGame.getPointsToNextStar();
            LevelObjectsManager.getInstance().getLevel().saveLevelStats(this);
            // Puts the updated object back into the shared level list by matching id, so other
            // screens reading the list see the new stats.
            for (int i = 0; i < LevelObjectsManager.getInstance().getListOfAllLevels().size(); i++) {
                if (levelOfFinishedGame.getId() == LevelObjectsManager.getInstance().getListOfAllLevels().get(i).getId()) {
                    LevelObjectsManager.getInstance().getListOfAllLevels().set(i, levelOfFinishedGame);
                    break;
                }
            }

            // Adds a fixed 20 coins per finished game to the stored balance; the same 20 is passed
            // to the finish screen as the coins text.
            PreferencesManager.getInstance(this).setIntValue("pointsValue", PreferencesManager.getInstance(this).getIntValue("pointsValue", 0) + 20);
            mFinishFragment = FinishFragment.newInstance(pointsEarnedForGame, String.valueOf(20), (float)outOf, pointsLeftToNextStar);
            replaceFragmentOnTop(mFinishFragment);
            // prefetch the level after the current one
            int nextLevelIndex = currentLevelIndex + 2;
            if(nextLevelIndex <= LevelObjectsManager.getInstance().getListOfAllLevels().size()){

                if (FileDownloadService.isOnline(this)) {
                    boolean isLevelDownloaded = PreferencesManager.getInstance(this).getBooleanValue("level_content_dl_prefix_" + nextLevelIndex, false);
                    if(!isLevelDownloaded) {
                        LevelObjectsManager.getInstance().loadLevelObjects(this, nextLevelIndex,false);
                    }
                } else {
                    Toast.makeText(this, Language.getWord("internetConnection"), Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    @Override
    public void showPauseScreenForMisses() {
        if (mPlayGameFragment != null) {
            mPlayGameFragment.showPausedFragment();
        }
    }

    @Override
    public void resetBonusForMistake() {
        if (mPlayGameFragment != null) {
            mPlayGameFragment.resetBonusForMistake();
        }
    }

    @Override
    public void videoRewardedForActionID(String actionID){
        super.videoRewardedForActionID(actionID);
        PreferencesManager.getInstance(this).setIntValue("pointsValue",Integer.parseInt(Constants.getInstance().getValue("videoReward")) + PreferencesManager.getInstance(this).getIntValue("pointsValue",0));
    }
    @Override
    public void onBackPressed(){
        super.onBackPressed();
        // If back is pressed while the countdown screen is still visible, any pending level
        // loading and file download are stopped.
        ReadySetGoFragment readySetGoFragment = (ReadySetGoFragment)getFragmentIfVisible(ReadySetGoFragment.class.getCanonicalName());
        if(readySetGoFragment != null){
            LevelObjectsManager.getInstance().stopLoadingLevelObjects();
            if(LevelObjectsManager.getInstance().getDownloader() != null){
                LevelObjectsManager.getInstance().getDownloader().stopDownload(this);
            }
        }
    }
    @Override
    public void finish(){
        super.finish();
        // Switches back to menu music whenever the screen closes, unless menu music is already the
        // current track, so the track is not restarted.
        if(SoundManager.getInstance(this).getBackgroundMelodyResourceID() != R.raw.music_menu) {
            SoundManager.getInstance(this).loadBackgroundMusic(R.raw.music_menu, true, 0.75f);
        }
    }

    @Override
    public void levelObjectsLoadFinished(LevelObjects levelObjects) {
        if(levelObjects != null) {

            // Strips the first five characters of the index string, e.g. "level12" gives 12; a
            // non-numeric remainder makes Integer.valueOf throw.
            int levelIndex = Integer.valueOf(levelObjects.getLevelIndex().substring(5));
            // Loads for other levels, such as a prefetch, arrive here too, so only the level being
            // played starts the countdown.
            if(levelIndex == currentLevelIndex && mReadySetGoFragment != null){
                mReadySetGoFragment.animateReadySetGo();
            }
        }
        else{
            Toast.makeText(this,Language.getWord("errorLoading"), Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    public void startInterstitialAvaiableForActionID(String actionID){
        super.startInterstitialAvaiableForActionID(actionID);
        if(mFinishFragment != null){
            // An available interstitial is passed on only when the finish dialog animation is
            // absent or not running, so the ad does not start over it.
            if(mFinishFragment.getFinishDialogAnimatorSet() == null || !mFinishFragment.getFinishDialogAnimatorSet().isRunning()){
                LoadingManagerNEW.getInstance().startInterstitialAvaiableForActionID(this);
            }
        } else {
            LoadingManagerNEW.getInstance().startInterstitialAvaiableForActionID(this);
        }
    }

    @Override
    public void startInterstitialUnavaiableForActionID(String actionID){
        super.startInterstitialUnavaiableForActionID(actionID);
        LoadingManagerNEW.getInstance().startInterstitialUnavaiableForActionID(this);
    }

    @Override
    public void cmsStarted(){
        super.cmsStarted();
        LoadingManagerNEW.getInstance().cmsStarted(this, getString(R.string.showLoadingAfterCMSRestart).equalsIgnoreCase("YES"), getString(R.string.cms_app_start));

    }

    @Override
    public void takeoverADdisplayedForActionID(String actionID){
        super.takeoverADdisplayedForActionID(actionID);
        // The loading overlay covers the screen while the finish-continue ad is shown;
        // takeoverADhiddenForActionID hides it again.
        if(actionID.equalsIgnoreCase(getString(R.string.cms_finish_continue))){
            findViewById(R.id.rlLoadingHolder).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void takeoverADhiddenForActionID(String actionID){
        super.takeoverADhiddenForActionID(actionID);
        if(actionID.equalsIgnoreCase(getString(R.string.cms_finish_continue)) && mFinishFragment != null){
            // Waits one second (ticks do nothing) before removing the overlay and starting the
            // finish screen's animations.
            new CountDownTimer(1000,100){
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    PlayActivity.this.findViewById(R.id.rlLoadingHolder).setVisibility(View.GONE);
                    mFinishFragment.setAnimations();
                }
            }.start();
        }
    }
}
