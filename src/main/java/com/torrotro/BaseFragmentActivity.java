/*
 * Hosts screen fragments in the R.id.content container and forwards ad events from the CMS base
 * activity to one registered CMSListener. The add, replace and remove helpers push onto and pop
 * off the support back stack, using each fragment's class name as its tag and back-stack name.
 * Back presses animate the content view out, pop one entry, then show and reload the fragment now
 * on top. Sound is paused while a takeover ad is shown or the activity is paused, and resumed when
 * the ad is hidden or the activity resumes.
 */
package com.torrotro;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.cms.CMSFragmentActivity;
import com.torrotro.fragment.BaseFragment;
import com.torrotro.helpers.LoadingManagerNEW;
import com.torrotro.helpers.SoundManager;
import com.start.aplication.template.R;

public class BaseFragmentActivity  extends CMSFragmentActivity {
    /**
     * Reassigned on every back press and read later by the exit animation's listener.
     */
    FragmentManager fragments;
    /**
     * Only one listener is held at a time, so setting a new one replaces the old one.
     */
    public CMSListener instance;

    public void setInstance(BaseFragmentActivity.CMSListener instance) {
        this.instance = instance;
    }
    /**
     * Clears the listener only if it is the same object, so an old listener that unregisters late
     * cannot drop a newer one.
     */
    public void removeInstance(BaseFragmentActivity.CMSListener instance) {
        if (this.instance == instance) {
            this.setInstance(null);
        }
    }
    @Override
    public void takeoverADdisplayedForActionID(String ID) {
        super.takeoverADdisplayedForActionID(ID);
        // Sound stays paused for as long as the takeover ad is on screen; the hidden callback
        // below resumes it.
        SoundManager.getInstance(this).onPauseActivity();
        if(instance!=null) {
            instance.takeoverADdisplayedForActionID(ID);
        }
    }
    @Override
    public void takeoverADhiddenForActionID(String ID) {
        super.takeoverADhiddenForActionID(ID);
        SoundManager.getInstance(this).onResumeActivity();
        if(instance!=null) {
            instance.takeoverADhiddenForActionID(ID);
        }
    }
    @Override
    public void nativeAvaiableForActionID(String ID) {
        super.nativeAvaiableForActionID(ID);
        if(instance!=null) {
            instance.nativeAvaiableForActionID(ID);
        }
    }
    @Override
    public void videoRewardedForActionID(String ID){
        super.videoRewardedForActionID(ID);
        if(instance!=null) {
            // The listener's rewarded callback takes no arguments, so the ID is not passed on.
            instance.videoRewardedForActionID();
        }
    }
    @Override
    public void nativeDidClick(String ID){
        super.nativeDidClick(ID);
        if(instance!=null) {
            instance.nativeDidClick(ID);
        }
    }
    public void addFragmentOnTop(Fragment toAdd){
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.enter, R.anim.exit)
                .add(R.id.content, toAdd,toAdd.getClass().getName())
                .addToBackStack(toAdd.getClass().getName())
                .commit();
    }
    public void replaceFragmentOnTop(Fragment toAdd){
        // The top entry is popped synchronously before the new transaction, so the depth stays the
        // same: a stack of 2 becomes 1, then 2 again with the new fragment on top.
        getSupportFragmentManager().popBackStackImmediate();
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.enter, R.anim.exit)
                .replace(R.id.content, toAdd,toAdd.getClass().getName())
                .addToBackStack(toAdd.getClass().getName())
                .commit();
    }
    public void removeFragmentFromTop(Fragment toAdd){
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.enter, R.anim.exit)
                .remove(toAdd)
                .commit();

        // The removal commit runs asynchronously, then the top back-stack entry is popped at once.
        getSupportFragmentManager().popBackStackImmediate();
    }
    /**
     * Same as removeFragmentFromTop, but the commit is allowed after the activity state has been
     * saved.
     */
    public void removeFragmentFromTopAllowStateLoss(Fragment toAdd){
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.enter, R.anim.exit)
                .remove(toAdd)
                .commitAllowingStateLoss();

        getSupportFragmentManager().popBackStackImmediate();
    }
    @Override
    public void onResume() {
        super.onResume();
        SoundManager.getInstance(this).onResumeActivity();
    }
    @Override
    public void onPause() {
        super.onPause();
        SoundManager.getInstance(this).onPauseActivity();
        LoadingManagerNEW.getInstance().onPause(this);
    }
    /**
     * Interface for listening CMS events.
     */
    public interface CMSListener {
        void takeoverADdisplayedForActionID(String ID);
        void takeoverADhiddenForActionID(String ID);
        void nativeAvaiableForActionID(String ID);
        void nativeDidClick(String ID);
        void videoRewardedForActionID();
        void onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // The listener hears every back press before the stack is checked, including the press
        // that finishes the activity.
        if(instance!=null) {
            instance.onBackPressed();
        }

        fragments = getSupportFragmentManager();
        fragments.beginTransaction().commit();

        // With one entry left, for example the first fragment added through addFragmentOnTop, the
        // activity finishes instead of popping to an empty container.
        if(fragments.getBackStackEntryCount() >1) {
            Animation a = AnimationUtils.loadAnimation(this, R.anim.exit);
            a.setDuration(getResources().getInteger(android.R.integer.config_mediumAnimTime));
            a.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    try{
                        fragments.popBackStackImmediate();
                        fragments.beginTransaction().commit();

                        // Walks back from the end of getFragments() past null slots; if every slot
                        // is null, the index goes negative and the exception is caught below.
                        int i = 1;

                        // find the topmost non-null fragment left after popping
                        while (fragments.getFragments().get((fragments.getFragments().size() - i)) == null) {
                            i++;
                        }
                        Fragment current = fragments.getFragments().get(fragments.getFragments().size() - i);
                        if(current != null){
                            fragments.beginTransaction().show(current).commit();
                            ((BaseFragment) current).reload();
                        }
                    }catch (Exception exception){
                        exception.printStackTrace();
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            findViewById(R.id.content).startAnimation(a);
        }else{
            supportFinishAfterTransition();
        }
    }
}
