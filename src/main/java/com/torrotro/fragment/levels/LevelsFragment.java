package com.torrotro.fragment.levels;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cms.CMSMain;
import com.cms.models.ads.CMSAd;
import com.torrotro.LevelsActivity;
import com.torrotro.PlayActivity;
import com.torrotro.adapters.AdapterWithNativeAndShare;
import com.torrotro.adapters.LevelsAdapter;
import com.torrotro.fragment.BaseFragment;
import com.torrotro.helpers.FileDownloadService;
import com.torrotro.helpers.FontsHelper;
import com.torrotro.helpers.LevelObjectsManager;
import com.torrotro.helpers.PreferencesManager;
import com.torrotro.helpers.SoundManager;
import com.torrotro.models.Language;
import com.torrotro.models.Level;
import com.torrotro.models.LevelObjects;
import com.start.aplication.template.R;

import java.util.ArrayList;

/**
 * Levels screen: the coins, the settings and shop buttons, and a horizontal list of the levels with
 * native ads between them and the more apps, rate and share row at its end.
 */
public class LevelsFragment extends BaseFragment implements LevelsAdapter.IOnLevelClickListener {

    /**
     * The manager whose version map this screen asked for. The launcher makes a fresh manager on
     * each start, and loadLevelObjects with level 0 may only run while that manager's map is empty.
     */
    private static LevelObjectsManager versionsRequestedFor;

    TextView mTxtCoins;
    TextView mBtnSettings;
    TextView mBtnShop;
    RecyclerView mLevelList;
    LevelsAdapter mAdapter;
    AdapterWithNativeAndShare.NativeAdSettings mNativeAdSettings;
    /**
     * Natives shown in the list, in list order. Empty while none is shown.
     */
    ArrayList<CMSAd> mNativeAds = new ArrayList<>();
    boolean firstResume = true;

    public static LevelsFragment newInstance() {
        LevelsFragment fragment = new LevelsFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mNativeAdSettings = new AdapterWithNativeAndShare.NativeAdSettings(
                getResources().getInteger(R.integer.screensLevelsNativeFirst),
                getResources().getInteger(R.integer.screensLevelsNativeStep));
        // Level 0 only fills the manager's version map, which later lets checkLevelVersions bring
        // outdated downloads up to date.
        if (versionsRequestedFor != LevelObjectsManager.getInstance()) {
            versionsRequestedFor = LevelObjectsManager.getInstance();
            if (FileDownloadService.isOnline(getActivity())) {
                LevelObjectsManager.getInstance().loadLevelObjects(getActivity(), 0, false);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_levels, container, false);
        mTxtCoins = (TextView) rootView.findViewById(R.id.txtCoins);
        mBtnSettings = (TextView) rootView.findViewById(R.id.btnSettings);
        mBtnShop = (TextView) rootView.findViewById(R.id.btnShop);
        mLevelList = (RecyclerView) rootView.findViewById(R.id.levelList);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Typeface font = FontsHelper.getInstance(getActivity()).getFont();
        mTxtCoins.setTypeface(font);
        mBtnSettings.setTypeface(font);
        mBtnShop.setTypeface(font);
        setTexts();

        mBtnSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundManager.getInstance(getContext()).playSounds(R.raw.click);
                ((LevelsActivity) getActivity()).addFragmentOnTop(SettingsFragment.newInstance());
            }
        });
        mBtnShop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundManager.getInstance(getContext()).playSounds(R.raw.click);
                ((LevelsActivity) getActivity()).addFragmentOnTop(ShopFragment.newInstance());
            }
        });

        mLevelList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        mAdapter = new LevelsAdapter(getActivity(), this, buildData(), mNativeAdSettings, true);
        mLevelList.setAdapter(mAdapter);
    }

    public RecyclerView getLevelList() {
        return mLevelList;
    }

    /**
     * Called when this screen is on top again, e.g. after a language change: new words, coins and
     * stars.
     */
    @Override
    public void reload() {
        super.reload();
        setTexts();
        refreshLevels();
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshLevels();
        // The first resume follows the version request made in onCreate. The check does nothing
        // while the manager's version map is still null.
        if (!firstResume && FileDownloadService.isOnline(getActivity())) {
            LevelObjectsManager.getInstance().checkLevelVersions(getActivity());
        }
        firstResume = false;
    }

    private void setTexts() {
        mBtnSettings.setText(Language.getWord("settings"));
        mBtnShop.setText(Language.getWord("shop"));
    }

    /**
     * Re-reads the coins and the locks, and rebinds every row (stars and words included).
     */
    private void refreshLevels() {
        mTxtCoins.setText(String.valueOf(PreferencesManager.getInstance(getActivity()).getIntValue("pointsValue", 0)));
        Level.refreshLocks(LevelObjectsManager.getInstance().getListOfAllLevels());
        mAdapter.setList(buildData());
    }

    /**
     * The levels with the shown natives at their places.
     */
    private ArrayList<Object> buildData() {
        ArrayList<Object> data = new ArrayList<Object>(LevelObjectsManager.getInstance().getListOfAllLevels());
        for (int i = 0; i < mNativeAds.size(); i++) {
            int position = nativeAdPosition(i);
            if (position > data.size()) {
                break;
            }
            data.add(position, mNativeAds.get(i));
        }
        return data;
    }

    /**
     * List index of the native with the given index: after the first levels, then after every
     * step levels. With first 2 and step 3 the natives follow levels 2, 5, 8, ...
     */
    private int nativeAdPosition(int nativeIndex) {
        return mNativeAdSettings.getFirstPosition() + nativeIndex * (mNativeAdSettings.getStep() + 1);
    }

    /**
     * Puts a fresh native into each place the settings give, as far as the levels go, when list
     * natives are enabled. Stops at the first place the SDK has no ad for.
     */
    public void refreshNativeAds() {
        if (!getString(R.string.levelsListNative).equalsIgnoreCase("YES")) {
            return;
        }
        mNativeAds.clear();
        int levelCount = LevelObjectsManager.getInstance().getListOfAllLevels().size();
        for (int i = 0; nativeAdPosition(i) <= levelCount + i; i++) {
            CMSAd nativeAd = CMSMain.getNativeAdForActionID(getActivity(), getString(R.string.cms_native));
            if (nativeAd == null) {
                break;
            }
            CMSMain.nativeAdUsed(getActivity(), nativeAd.getAdID());
            mNativeAds.add(nativeAd);
        }
        if (mAdapter != null) {
            mAdapter.setList(buildData());
        }
    }

    public boolean nativeAdAdded() {
        return !mNativeAds.isEmpty();
    }

    public void removeNativeAds() {
        mNativeAds.clear();
        if (mAdapter != null) {
            mAdapter.setList(buildData());
        }
    }

    /**
     * A level download this screen started has been loaded: go on with the next outdated one.
     */
    public void levelObjectsLoadFinished(LevelObjects levelObjects) {
        if (getActivity() != null) {
            LevelObjectsManager.getInstance().checkLevelVersions(getActivity());
        }
    }

    @Override
    public void onItemClick(Level level, int position) {
        if (!level.isLocked()) {
            LevelObjectsManager.getInstance().setLevel(level);
            startActivity(PlayActivity.getIntent(getActivity()).putExtra("level", level.getId()));
        }
    }
}
