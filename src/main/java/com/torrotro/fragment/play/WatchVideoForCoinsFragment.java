/*
 * Shows a dialog-like panel asking whether to watch a rewarded video for coins, with localized
 * texts in the shared font and their own colors. A Yes tap checks with CMSMain that the reward ad
 * for the cms_video_reward action is ready, shows it and then removes this fragment from the host
 * PlayActivity. A No tap removes the fragment at once. Clicks reach onViewClicked through the
 * ButterKnife binding of rlYes and rlNo.
 */
package com.torrotro.fragment.play;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.cms.CMSMain;
import com.torrotro.PlayActivity;
import com.torrotro.helpers.FontsHelper;
import com.torrotro.helpers.SoundManager;
import com.torrotro.models.Language;
import com.start.aplication.template.R;

public class WatchVideoForCoinsFragment extends Fragment {


    Unbinder unbinder;

    @BindView(R.id.txtWatchVideo) TextView mTxtWatchVideo;
    @BindView(R.id.txtYes) TextView mTxtYes;
    @BindView(R.id.rlYes) RelativeLayout mRlYes;
    @BindView(R.id.txtNo) TextView mTxtNo;
    @BindView(R.id.rlNo) RelativeLayout mRlNo;
    @BindView(R.id.clWatchVideoHolder) ConstraintLayout mClWatchVideoHolder;

    public WatchVideoForCoinsFragment(){

    }

    /**
     * Takes no arguments; the layout and texts come entirely from resources and Language.
     */
    public static WatchVideoForCoinsFragment newInstance() {
        WatchVideoForCoinsFragment watchVideoForCoinsFragment = new WatchVideoForCoinsFragment();
        return  watchVideoForCoinsFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View fragmentView = inflater.inflate(R.layout.fragment_watch_video_for_hints, container, false);

        unbinder = ButterKnife.bind(this, fragmentView);

        return fragmentView;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The bound fields are set in onCreateView, so this styling must run after it. Each text
        // gets the shared font, a localized word and its own color resource.
        mTxtWatchVideo.setTypeface(FontsHelper.getInstance(getActivity()).getFont());
        mTxtNo.setTypeface(FontsHelper.getInstance(getActivity()).getFont());
        mTxtYes.setTypeface(FontsHelper.getInstance(getActivity()).getFont());

        mTxtWatchVideo.setText(Language.getWord("watchVideoForCoins"));
        mTxtYes.setText(Language.getWord("yes"));
        mTxtNo.setText(Language.getWord("false"));

        mTxtWatchVideo.setTextColor(getContext().getResources().getColor(R.color.watchVideoTextColor));
        mTxtNo.setTextColor(getContext().getResources().getColor(R.color.watchVideoNoBtnColor));
        mTxtYes.setTextColor(getContext().getResources().getColor(R.color.watchVideoYesBtnColor));

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound fields and the click listeners; a second call throws
        // IllegalStateException.
        unbinder.unbind();
    }

    @OnClick({R.id.rlYes, R.id.rlNo})
    public void onViewClicked(View view) {

        switch (view.getId()) {
            case R.id.rlYes:
                // Two checks can fail here: the ad may not be ready, or showing it may fail. Both
                // cases show the same "videoUnavailable" toast and leave the panel open, and the
                // click sound plays only when the ad was ready.
                if (CMSMain.isADreadyForActionID(getActivity(), getString(R.string.cms_video_reward))) {
                    SoundManager.getInstance(getActivity()).playSounds(R.raw.click);
                    if (CMSMain.showVideoRewardlForActionID(getActivity(), getString(R.string.cms_video_reward))) {
                        // Removal is posted 200 ms later on a Handler of the click's thread. The
                        // host must be a PlayActivity, and the removal call allows state loss.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ((PlayActivity)getActivity()).removeFragmentFromTopAllowStateLoss(WatchVideoForCoinsFragment.this);
                            }
                        }, 200);
                    } else {
                        Toast.makeText(getContext(), Language.getWord("videoUnavailable"), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getContext(), Language.getWord("videoUnavailable"), Toast.LENGTH_SHORT).show();
                }
                break;
            // No closes the panel right away and then plays the click sound; the host must again
            // be a PlayActivity.
            case R.id.rlNo:
                ((PlayActivity)getActivity()).removeFragmentFromTop(WatchVideoForCoinsFragment.this);
                SoundManager.getInstance(getContext()).playSounds(R.raw.click);
                break;
        }
    }
}
