/*
 * Shows the pause overlay during play, with sound and music toggles, a resume button and a quit
 * button. Views are bound in onCreateView and released in onDestroyView. onViewCreated applies the
 * font, localized texts and colors. onResume reloads the saved sound and music flags so the toggle
 * icons match the stored preferences each time the screen becomes visible. Creating the fragment
 * switches background music to the menu track. Resuming removes the fragment from the host
 * activity, switches back to the game track and notifies the static listener if one is set.
 */
package com.torrotro.fragment.play;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.torrotro.PlayActivity;
import com.torrotro.helpers.FontsHelper;
import com.torrotro.helpers.PreferencesManager;
import com.torrotro.helpers.SoundManager;
import com.torrotro.models.Language;
import com.start.aplication.template.R;

public class PauseFragment extends Fragment {

    /**
     * Holds the binding made in onCreateView. onDestroyView uses it to null the bound fields, so
     * those fields are empty between onDestroyView and the next onCreateView.
     */
    Unbinder unbinder;

    @BindView(R.id.txtPause)
    TextView mTxtPause;

    @BindView(R.id.btnSound)
    ImageView mBtnSound;

    @BindView(R.id.btnMusic)
    ImageView mBtnMusic;

    @BindView(R.id.txtResume)
    TextView mTxtResume;

    @BindView(R.id.rlResume)
    RelativeLayout mRlResume;

    @BindView(R.id.txtQuit)
    TextView mTxtQuit;

    @BindView(R.id.rlQuit)
    RelativeLayout mRlQuit;

    /**
     * Local copies of the saved flags. They stay false until onResume reads the preferences, where
     * a missing key yields true.
     */
    private boolean isMusic = false, isSound = false;

    /**
     * Static, so one listener is shared by every instance and outlives them. It is only called
     * from the resume branch, and a null value just skips the call.
     */
    public static IPauseFragmentChanged pauseFragmentChangedListener = null;

    /**
     * Takes no arguments and sets nothing; it is equivalent to calling the public constructor.
     */
    public static PauseFragment newInstance() {
        PauseFragment fragment = new PauseFragment();
        return fragment;
    }

    public PauseFragment() {
        // empty constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Switches background music to the menu track as soon as the pause screen is created. It
        // uses the same flag and 0.75F arguments that the resume branch passes for the game track.
        SoundManager.getInstance(getContext()).loadBackgroundMusic(
                R.raw.music_menu, true,
                0.75F);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.fragment_pause, container, false);
        unbinder = ButterKnife.bind(this, fragmentView);
        return fragmentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound views and their listeners. A second unbind on the same binding throws,
        // so this depends on onDestroyView running once per onCreateView.
        unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Read on every resume, not once in onCreate, so the icons always reflect the stored
        // values. A fresh install has neither key, and both default to true, so both toggles show
        // as on.
        isMusic = PreferencesManager.getInstance(getActivity()).getBooleanValue("musicValue", true);
        isSound = PreferencesManager.getInstance(getActivity()).getBooleanValue("soundValue", true);
        // The drawable is chosen by name at run time. For example, isSound false gives
        // "sound_off". getIdentifier returns 0 when no drawable has that name.
        mBtnSound.setImageResource(getResources().getIdentifier(isSound ? "sound_btn" : "sound_off", "drawable", getActivity().getPackageName()));
        mBtnMusic.setImageResource(getResources().getIdentifier(isMusic ? "music_btn" : "music_off", "drawable", getActivity().getPackageName()));

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // All three labels share the single font returned by FontsHelper.
        mTxtPause.setTypeface(FontsHelper.getInstance(getActivity()).getFont());
        mTxtResume.setTypeface(FontsHelper.getInstance(getActivity()).getFont());
        mTxtQuit.setTypeface(FontsHelper.getInstance(getActivity()).getFont());

        mTxtPause.setText(Language.getWord("pause"));
        mTxtResume.setText(Language.getWord("resume"));
        mTxtQuit.setText(Language.getWord("quit"));

        // Title, quit and resume each take their own color resource, so the two buttons can be
        // styled apart.
        mTxtPause.setTextColor(getResources().getColor(R.color.pauseTitleColor));
        mTxtQuit.setTextColor(getResources().getColor(R.color.pauseQuitBtnColor));
        mTxtResume.setTextColor(getResources().getColor(R.color.pauseContinueBtnColor));
    }

    @OnClick({R.id.btnSound, R.id.btnMusic, R.id.rlResume, R.id.rlQuit})
    public void onViewClicked(View view) {
        // The four ids here match the four views the binding gives a listener. The default branch
        // only covers any other view passed in.
        switch (view.getId()) {
            case R.id.btnSound:
                // Flips the flag, updates the icon and saves the new value. SoundManager is then
                // given the value read back from preferences. For example, isSound true becomes
                // false, the icon becomes sound_off, false is stored, and setSoundState(false) is
                // called before the click sound is requested.
                isSound = !isSound;
                mBtnSound.setImageResource(getResources().getIdentifier(isSound ? "sound_btn" : "sound_off", "drawable", getActivity().getPackageName()));
                PreferencesManager.getInstance(getContext()).setBooleanValue("soundValue", isSound);
                SoundManager.getInstance(getContext()).setSoundState(PreferencesManager.getInstance(getContext()).getBooleanValue("soundValue", true));
                SoundManager.getInstance(getContext()).playSounds(R.raw.click);
                break;
            case R.id.btnMusic:
                // Same sequence as the sound toggle, but for the "musicValue" key and the
                // background music state.
                isMusic = !isMusic;
                mBtnMusic.setImageResource(getResources().getIdentifier(isMusic ? "music_btn" : "music_off", "drawable", getActivity().getPackageName()));
                PreferencesManager.getInstance(getContext()).setBooleanValue("musicValue", isMusic);
                SoundManager.getInstance(getContext()).setBackgroundMusicState(PreferencesManager.getInstance(getContext()).getBooleanValue("musicValue", true));
                SoundManager.getInstance(getContext()).playSounds(R.raw.click);
                break;
            case R.id.rlResume:
                ((PlayActivity) getActivity()).removeFragmentFromTop(PauseFragment.this);
                SoundManager.getInstance(getContext()).playSounds(R.raw.click);
                SoundManager.getInstance(getContext()).loadBackgroundMusic(
                        R.raw.music_game, true,
                        0.75F);
                if (pauseFragmentChangedListener != null) {
                    pauseFragmentChangedListener.onPauseFragmentClosed();
                }
                break;
            case R.id.rlQuit:
                // Ends the whole host activity, not just this overlay. The click sound is
                // requested after finish has been called.
                getActivity().finish();
                SoundManager.getInstance(getContext()).playSounds(R.raw.click);
                break;
            default:
                break;
        }
    }

    /**
     * Callback for code that must react when play resumes. Only the resume button triggers it.
     */
    public interface  IPauseFragmentChanged{
        void onPauseFragmentClosed();
    }
}
