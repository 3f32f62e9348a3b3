/*
 * Shows the settings screen: music and sound toggles, an entry to the language picker, a
 * privacy-policy link and, when CMSMain allows it, a consent-withdrawal link. Views are bound in
 * onCreateView and released in onDestroyView. onViewCreated styles them and calls reload, which
 * reads the stored musicValue and soundValue flags (default true) into isMusic and isSound and
 * picks matching drawables. Each tap on a toggle flips its flag, writes it back through
 * PreferencesManager and passes the stored value to SoundManager, so the field, the preference and
 * the button icon stay in step.
 */
package com.torrotro.fragment.levels;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.cms.CMSMain;
import com.torrotro.LevelsActivity;
import com.torrotro.fragment.BaseFragment;
import com.torrotro.helpers.FontsHelper;
import com.torrotro.helpers.LoadingManagerNEW;
import com.torrotro.helpers.PreferencesManager;
import com.torrotro.helpers.SoundManager;
import com.torrotro.models.Language;
import com.start.aplication.template.R;

public class SettingsFragment extends BaseFragment {


    @BindView(R.id.back_btn)
    ImageView mBackBtn;
    @BindView(R.id.settingsText)
    TextView mSettingsText;
    @BindView(R.id.sound_btn)
    ImageView mSoundBtn;
    @BindView(R.id.language_bgd)
    ImageView mLanguageBgd;
    @BindView(R.id.music_btn)
    ImageView mMusicBtn;
    @BindView(R.id.language_txt)
    TextView mLanguageTxt;
    Unbinder unbinder;


    /**
     * These mirror the stored musicValue and soundValue preferences; false is only their value
     * before reload first runs and overwrites them.
     */
    boolean isMusic = false;
    boolean isSound = false;

    /**
     * These are found by hand in onCreateView rather than bound, so unbinding the view leaves them
     * set.
     */
    TextView txtPrivacyPolicy;
    TextView txtWithdraw;


    public static SettingsFragment newInstance() {
        SettingsFragment fragment = new SettingsFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_settings, container, false);
        // onDestroyView needs the Unbinder returned here, and binding must happen before
        // onViewCreated touches any bound view.
        unbinder = ButterKnife.bind(this, rootView);

        txtPrivacyPolicy = rootView.findViewById(R.id.txtPrivacyPolicy);
        txtWithdraw = rootView.findViewById(R.id.txtWithdraw);
        return rootView;
    }

    /**
     * Gives code outside this fragment the withdraw link; it is null until onCreateView has run.
     */
    public TextView getTxtWithdraw() {
        return txtWithdraw;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mLanguageTxt.setTypeface(FontsHelper.getInstance(getActivity()).getFont());
        mSettingsText.setTypeface(FontsHelper.getInstance(getActivity()).getFont());

        mLanguageTxt.setTextColor(getContext().getResources().getColor(R.color.settingsLanguageBtnColor));
        mSettingsText.setTextColor(getContext().getResources().getColor(R.color.settingsTitleTextColor));

        // reload runs after fonts and colours are set and fills in the toggle icons and the
        // translated labels.
        reload();

        txtPrivacyPolicy.setPaintFlags(txtPrivacyPolicy.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        txtPrivacyPolicy.setTextColor(getContext().getResources().getColor(R.color.privacyPolicyTextColorSettings));
        txtPrivacyPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String privacyPolicyUrl = getContext().getResources().getString(R.string.privacyPolicyUrl);
                // If the privacyPolicyUrl string is empty, a tap does nothing. Any exception from
                // starting the view intent, for example when no app can open the link, is caught
                // and ignored.
                if (privacyPolicyUrl != null && privacyPolicyUrl.length() > 0) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(privacyPolicyUrl));
                        startActivity(intent);
                    } catch (Exception e) {
                    }
                }
            }
        });

        txtWithdraw.setPaintFlags(txtWithdraw.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        // The withdraw link is shown and given a listener only when CMSMain.shouldShowWithdraw
        // returns true; otherwise GONE removes it from the layout. The handler casts the host to
        // LevelsActivity, so this fragment expects that host.
        if (CMSMain.shouldShowWithdraw()) {
            txtWithdraw.setVisibility(View.VISIBLE);
            txtWithdraw.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LoadingManagerNEW.getInstance().withdrawConcent(getActivity(), (LevelsActivity) getActivity());
                }
            });
        }
        else txtWithdraw.setVisibility(View.GONE);

    }

    /**
     * Re-reads both flags from preferences, defaulting to true when unset, then looks the drawable
     * up by name at run time: with soundValue false the sound button gets sound_off, otherwise
     * sound_btn. Labels come from Language.getWord, so calling this again after a language change
     * refreshes them.
     */
    @Override
    public void reload() {
        super.reload();
        isMusic = PreferencesManager.getInstance(getActivity()).getBooleanValue("musicValue", true);
        isSound = PreferencesManager.getInstance(getActivity()).getBooleanValue("soundValue", true);

        mSoundBtn.setImageResource(getResources().getIdentifier(isSound ? "sound_btn" : "sound_off", "drawable", getActivity().getPackageName()));
        mMusicBtn.setImageResource(getResources().getIdentifier(isMusic ? "music_btn" : "music_off", "drawable", getActivity().getPackageName()));

        mSettingsText.setText(Language.getWord("settings"));
        mLanguageTxt.setText(Language.getWord("language"));
    }

    @Override
    public void onResume() {
        super.onResume();

        // Refreshes only the two icons, straight from preferences, without updating isMusic or
        // isSound, so a value stored elsewhere shows when the screen returns.
        mSoundBtn.setImageResource(getResources().getIdentifier(PreferencesManager.getInstance(getContext()).getBooleanValue("soundValue", true) ? "sound_btn" : "sound_off", "drawable",
                getActivity().getPackageName()));
        mMusicBtn.setImageResource(getResources().getIdentifier(PreferencesManager.getInstance(getContext()).getBooleanValue("musicValue", true) ? "music_btn" : "music_off", "drawable",
                getActivity().getPackageName()));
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
        // Clears the bound view fields and their click listeners; no bound view may be used after
        // this.
        unbinder.unbind();
    }

    /**
     * One handler serves all four bound controls, branching on the view id.
     */
    @OnClick({R.id.back_btn, R.id.language_bgd, R.id.music_btn, R.id.sound_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                getActivity().onBackPressed();
                break;
            case R.id.language_bgd:
                ((LevelsActivity) getActivity()).addFragmentOnTop(LanguageFragment.newInstance());
                SoundManager.getInstance(getContext()).playSounds(R.raw.click);
                break;
            case R.id.music_btn:
                // Order: flip the field, update the icon, store it, then give SoundManager the
                // value read back from preferences. For example, with music on, a tap stores false
                // and passes false to setBackgroundMusicState.
                isMusic = !isMusic;
                mMusicBtn.setImageResource(getResources().getIdentifier(isMusic ? "music_btn" : "music_off", "drawable", getActivity().getPackageName()));
                PreferencesManager.getInstance(getContext()).setBooleanValue("musicValue", isMusic);
                SoundManager.getInstance(getContext()).setBackgroundMusicState(PreferencesManager.getInstance(getContext()).getBooleanValue("musicValue", true));
                break;
            case R.id.sound_btn:
                // Same order as for music, but the click sound is played last, after setSoundState
                // has received the new value.
                isSound = !isSound;
                mSoundBtn.setImageResource(getResources().getIdentifier(isSound ? "sound_btn" : "sound_off", "drawable", getActivity().getPackageName()));
                PreferencesManager.getInstance(getContext()).setBooleanValue("soundValue", isSound);
                SoundManager.getInstance(getContext()).setSoundState(PreferencesManager.getInstance(getContext()).getBooleanValue("soundValue",true));
                SoundManager.getInstance(getContext()).playSounds(R.raw.click);
                break;
        }
    }
}
