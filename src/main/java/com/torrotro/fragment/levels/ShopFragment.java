/*
 * Shows the shop screen: a title, a watch-video entry that plays a rewarded video for points, and
 * an optional native ad slot. On attach it registers itself as the host BaseFragmentActivity's
 * CMSListener and clears that when its view is destroyed, so CMS callbacks drive it.
 * nativeAvaiableForActionID inflates and fills one native ad and reveals the video entry once a
 * video is ready. videoRewardedForActionID marks a reward, and takeoverADhiddenForActionID pays it
 * out after the video closes. The nativeAdAdded and videoIsShown flags keep an ad from being added
 * twice and points from being paid without a reward.
 */
package com.torrotro.fragment.levels;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.cms.CMSMain;
import com.cms.customComponents.CMSAutoResizeTextView;
import com.cms.helpers.CMSHelperFunctions;
import com.cms.models.ads.CMSAd;
import com.cms.models.ads.CMSAdAdmob;
import com.cms.models.ads.CMSAdFacebook;
import com.facebook.ads.NativeAdLayout;
import com.torrotro.BaseFragmentActivity;
import com.torrotro.UIApplication;
import com.torrotro.helpers.FontsHelper;
import com.torrotro.helpers.PreferencesManager;
import com.torrotro.helpers.SoundManager;
import com.torrotro.helpers.Utils;
import com.torrotro.models.Language;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.start.aplication.template.R;

import java.util.ArrayList;
import java.util.List;

public class ShopFragment extends Fragment implements BaseFragmentActivity.CMSListener {


    @BindView(R.id.back_btn)
    ImageView mBackBtn;
    @BindView(R.id.shop_text)
    TextView mShopText;
    @BindView(R.id.watch_video_txt)
    TextView mWatchVideoTxt;
    Unbinder unbinder;
    /**
     * Refers to the same layout view as mNativeAdsPagesHolder; the native ad methods below work
     * through this field.
     */
    RelativeLayout nativeAdsPagesHolder;
    @BindView(R.id.nativeAdsPagesHolder)
    RelativeLayout mNativeAdsPagesHolder;

    @BindView(R.id.rlNativeItemRoot)
    RelativeLayout mRlNativeItemRoot;
    @BindView(R.id.rlNativeItemHolder)
    RelativeLayout mRlNativeItemHolder;
    @BindView(R.id.rlAdTextHolder)
    RelativeLayout mRlAdTextHolder;
    @BindView(R.id.rlNativeContent)
    RelativeLayout mRlNativeContent;
    @BindView(R.id.clNativeImageHolder)
    ConstraintLayout mClNativeImageHolder;
    @BindView(R.id.llMustViewAdTextHolder)
    LinearLayout mLlMustViewAdTextHolder;
    @BindView(R.id.clWatchVideoHolder)
    ConstraintLayout mClWatchVideoHolder;
    @BindView(R.id.root)
    ConstraintLayout mRoot;
    @BindView(R.id.txtAdText)
    TextView mTxtAdText;
    @BindView(R.id.rlMustViewHolder)
    RelativeLayout mRlMustViewHolder;
    @BindView(R.id.imgNativeAd)
    ImageView mImgNativeAd;
    @BindView(R.id.cllNativeImage)
    ConstraintLayout mCllNativeImage;
    @BindView(R.id.txtNativeAdButtonTitle)
    CMSAutoResizeTextView mTxtNativeAdButtonTitle;
    @BindView(R.id.pgLoading)
    ProgressBar mPgLoading;
    @BindView(R.id.imgLogo)
    ImageView mImgLogo;
    @BindView(R.id.txtNativeAdTitle)
    CMSAutoResizeTextView mTxtNativeAdTitle;

    public static ShopFragment newInstance() {
        ShopFragment fragment = new ShopFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_shop, container, false);
        unbinder = ButterKnife.bind(this, rootView);

        nativeAdsPagesHolder = rootView.findViewById(R.id.nativeAdsPagesHolder);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mShopText.setText(Language.getWord("shop"));
        mShopText.setTypeface(FontsHelper.getInstance(getActivity()).getFont());
        mShopText.setTextColor(getContext().getResources().getColor(R.color.shopTitleLblColor));

        mWatchVideoTxt.setText(Language.getWord("watchVideo"));
        mWatchVideoTxt.setTypeface(FontsHelper.getInstance(getActivity()).getFont());
        mWatchVideoTxt.setTextColor(getContext().getResources().getColor(R.color.shopWatchVideoColor));

        // shopNative is a string resource compared case-insensitively with YES. In both branches
        // mRlNativeItemRoot ends up invisible; YES also styles its title, button and background.
        if (getContext().getString(R.string.shopNative).equalsIgnoreCase("YES")){
            initNativeAd();
        }
        else {
            mRlNativeItemRoot.setVisibility(View.INVISIBLE);
        }

        ((BaseFragmentActivity) getActivity()).nativeAvaiableForActionID(getString(R.string.cms_native));
    }

     /**
      * Builds a rectangular button background, with 5 dp corners converted to pixels when
      * shopNativeCtaRadius is YES and a 3 dp stroke when shopNativeCtaStroke is YES. The eight
      * values for setCornerRadii are x and y radii for the four corners, all equal here.
      */
     private void initNativeAd(){
         mRlNativeItemRoot.setVisibility(View.INVISIBLE);


         GradientDrawable ctaDrawable = new GradientDrawable();
         ctaDrawable.setShape(GradientDrawable.RECTANGLE);
         if (getContext().getResources().getString(R.string.shopNativeCtaRadius).equalsIgnoreCase("YES")){
             float cornerRadius = Utils.convertDpToPixel(5);
             ctaDrawable.setCornerRadii(new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius});
         }

         ctaDrawable.setColor(getContext().getResources().getColor(R.color.shopNativeCtaBgdColor));
         if (getContext().getString(R.string.shopNativeCtaStroke).equalsIgnoreCase("YES")){
             ctaDrawable.setStroke((int) Utils.convertDpToPixel(3), getContext().getResources().getColor(R.color.shopNativeCtaStrokeColor));
         }
         mTxtNativeAdTitle.setTextColor(getContext().getResources().getColor(R.color.shopNativeTitleColor));
         mTxtNativeAdButtonTitle.setTextColor(getContext().getResources().getColor(R.color.shopNativeCtaTextColor));
         mTxtNativeAdButtonTitle.setBackgroundDrawable(ctaDrawable);

         mRlNativeItemRoot.setBackgroundColor(getContext().getResources().getColor(R.color.shopNativeBgdColor));
     }

    /**
     * Casts the context to BaseFragmentActivity and registers this fragment as its listener, so
     * this fragment must be hosted by that activity.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ((BaseFragmentActivity) context).setInstance(this);
    }


    @Override
    public void onDetach() {
        super.onDetach();
    }


    /**
     * The listener is cleared after unbinding, so CMS callbacks stop reaching views that no longer
     * exist.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        ((BaseFragmentActivity) getContext()).setInstance(null);
    }

    @OnClick({R.id.back_btn, R.id.clWatchVideoHolder})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                getActivity().onBackPressed();
                break;
            case R.id.clWatchVideoHolder:
                SoundManager.getInstance(getContext()).playSounds(R.raw.click);
                // When the CMS reports that no video could be shown, a short localized toast
                // appears instead.
                if (!CMSMain.showVideoRewardlForActionID(getActivity(), getActivity().getString(R.string.cms_video_reward))) {
                    Toast.makeText(getActivity(), Language.getWord("videoUnavailable"), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public void takeoverADdisplayedForActionID(String actionID) {

    }

    /**
     * Pays out only when the closed takeover is the rewarded video and videoRewardedForActionID
     * fired first. Points are the videoReward string parsed as an integer plus the stored
     * pointsValue (default 0); with videoReward 50 and 120 stored, 170 is saved. Clearing
     * videoIsShown stops a second hide from paying again.
     */
    @Override
    public void takeoverADhiddenForActionID(String actionID) {
        if (actionID.equals(getString(R.string.cms_video_reward))) {
            if (videoIsShown) {
                int globalScore = Integer.valueOf(getString(R.string.videoReward)) + PreferencesManager.getInstance(getContext()).getIntValue("pointsValue", 0);
                PreferencesManager.getInstance(getContext()).setIntValue("pointsValue", globalScore);
                Log.i("TAG", "Nastavljamo igru");
                videoIsShown = false;
            }
        }
    }

    @Override
    public void onBackPressed() {

    }


    /**
     * Nothing happens while the activity is finishing. Otherwise the ad is removed only if
     * CMSMain.shouldRemoveNativeAd says so, which also resets nativeAdAdded for the next
     * availability call.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (!getActivity().isFinishing()) {
            if (CMSMain.shouldRemoveNativeAd()) {
                removeNativeAd();
            }
        }
    }

    /**
     * Guard so repeated availability callbacks add at most one ad until removeNativeAd resets it.
     */
    boolean nativeAdAdded = false;

    /**
     * An ad is loaded only when the device is online and shopNative is YES. The video entry is
     * only ever made visible here; this fragment never hides it again.
     */
    @Override
    public void nativeAvaiableForActionID(String actionID) {
        if (UIApplication.isOnline(getActivity())) {
            if (getContext().getString(R.string.shopNative).equalsIgnoreCase("YES") && !nativeAdAdded) {
                nativeAdAdded = true;
                refreshNativeAds();
            }
        }
        boolean videoReady = CMSMain.isADreadyForActionID(getActivity(), getString(R.string.cms_video_reward));
        if (videoReady) {
            mClWatchVideoHolder.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A click on the ad clears the slot and the guard, so a later availability callback can show a
     * new ad.
     */
    @Override
    public void nativeDidClick(String actionID) {
        removeNativeAd();
    }

    /**
     * Does nothing when the CMS has no ad for cms_native. Otherwise it wraps native_ad_item in the
     * holder type matching the ad class, styles it, lets the ad fill the views, adds the holder
     * and reports the ad as used.
     */
    private void refreshNativeAds() {
        CMSAd nativeAdAvailable = CMSMain.getNativeAdForActionID(getActivity(), getString(R.string.cms_native));
        if (nativeAdAvailable != null) {

            nativeAdsPagesHolder.setVisibility(View.VISIBLE);

            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Without an inflater no view is added, but the ad is still reported as used below.
            if (inflater != null) {
                View adView = inflater.inflate(R.layout.native_ad_item, null);
                // The ad network SDK requires its own holder view type
                ViewGroup adHolderView;
                if (nativeAdAvailable instanceof CMSAdFacebook) {
                    adHolderView = new NativeAdLayout(getContext());
                } else if (nativeAdAvailable instanceof CMSAdAdmob) {
                    adHolderView = new UnifiedNativeAdView(getContext());
                } else {
                    adHolderView = new RelativeLayout(getContext());
                }
                adHolderView.addView(adView);
                // The lookups run through the holder after adView is added, so these ids are found
                // inside the inflated item.
                RelativeLayout mediaContainer = (RelativeLayout) adHolderView.findViewById(R.id.mediaContainer);
                TextView title = (TextView) adHolderView.findViewById(R.id.nativeTitle);
                TextView cta = (TextView) adHolderView.findViewById(R.id.nativeCTA);
                RelativeLayout nativeAdLabelContainer = (RelativeLayout) adHolderView.findViewById(R.id.nativeAdLabelContainer);
                RelativeLayout mustIncludeContainer = (RelativeLayout) adHolderView.findViewById(R.id.nativeMustIncludeContainer);


                GradientDrawable ctaDrawable = new GradientDrawable();
                ctaDrawable.setShape(GradientDrawable.RECTANGLE);
                // Unlike initNativeAd, these switches are boolean resources, and the dp conversion
                // goes through the CMS helper.
                if (getResources().getBoolean(R.bool.nativeSingleCtaRadius)) {
                    float cornerRadius = CMSHelperFunctions.convertDpToPixel(5, getContext());
                    ctaDrawable.setCornerRadii(new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius});
                }
                ctaDrawable.setColor(ContextCompat.getColor(getContext(), R.color.shopNativeCtaBgdColor));
                if (getResources().getBoolean(R.bool.nativeSingleCtaStroke)) {
                    ctaDrawable.setStroke((int) CMSHelperFunctions.convertDpToPixel(3, getContext()), ContextCompat.getColor(getContext(), R.color.shopNativeCtaStrokeColor));
                }
                cta.setBackground(ctaDrawable);

                cta.setTextColor(ContextCompat.getColor(getContext(), R.color.shopNativeCtaTextColor));
                title.setTextColor(ContextCompat.getColor(getContext(), R.color.shopNativeTitleColor));

                adHolderView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.shopNativeBgdColor));

                // Only the title, button and media area are passed as clickable; the label and
                // must-include containers are not.
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(title);
                clickableViews.add(cta);
                clickableViews.add(mediaContainer);

                nativeAdAvailable.prepareNativeAdView(getActivity(), adHolderView, null, mediaContainer, title, cta, nativeAdLabelContainer, mustIncludeContainer, clickableViews);
                nativeAdsPagesHolder.addView(adHolderView);
            }

            // Every fetched ad is reported here, whether or not a view was added for it.
            CMSMain.nativeAdUsed(getActivity(), nativeAdAvailable.getAdID());
        }
    }

    /**
     * Empties and hides the holder and clears the guard so the next availability callback can add
     * an ad again.
     */
    public void removeNativeAd() {
        nativeAdAdded = false;
        nativeAdsPagesHolder.removeAllViews();
        nativeAdsPagesHolder.setVisibility(View.INVISIBLE);
    }

    /**
     * Set by the reward callback and consumed by takeoverADhiddenForActionID.
     */
    boolean videoIsShown = false;

    @Override
    public void videoRewardedForActionID() {
        videoIsShown = true;
    }
}
