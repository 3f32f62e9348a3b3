/*
 * Each position maps to a row type: the index just past mData is the last row, a CMSAd entry is a
 * native row and any other entry is an item row. Item and last rows come from the subclass's
 * create methods, while native rows are built here as an empty RelativeLayout wrapped in a
 * NativeHolder. Native and last rows then take the width of an item row already on screen. Binding
 * asks getItemViewType again and sends the row to bind, NativeHolder.setAd or bindEmptyItem.
 */
package com.torrotro.adapters;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cms.models.ads.CMSAd;
import com.cms.models.ads.CMSAdAdmob;
import com.cms.models.ads.CMSAdFacebook;
import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.torrotro.helpers.FontsHelper;
import com.torrotro.helpers.Utils;
import com.start.aplication.template.R;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list of items and native ads, with an optional last row for more
 * apps, rate and share. Subclasses create and bind the item rows and the last row, the native ad
 * rows are drawn here. Positions are indexes into mData.
 */
public abstract class AdapterWithNativeAndShare extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type ids. Only TYPE_ITEM rows are measured by itemRowWidth, and any type other than
     * ITEM or NATIVE is created and bound as the last row.
     */
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_NATIVE = 1;
    private static final int TYPE_SHARE = 2;

    protected Activity mActivity;
    /**
     * Kept by reference, not copied, so the caller's later changes to the list show up on the next
     * bind.
     */
    protected ArrayList<Object> mData;
    protected NativeAdSettings mNativeAdSettings;
    /**
     * When true the count grows by one, and position mData.size() becomes the last row.
     */
    protected boolean mShowShare;

    public AdapterWithNativeAndShare(Activity activity, ArrayList<Object> data, NativeAdSettings nativeAdSettings, boolean showShare) {
        this.mActivity = activity;
        this.mData = data;
        this.mNativeAdSettings = nativeAdSettings;
        this.mShowShare = showShare;
    }

    public abstract RecyclerView.ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType);

    /**
     * Builds the last row's holder; its width is overwritten after it returns.
     */
    public abstract RecyclerView.ViewHolder createEmptyViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType);

    public abstract void bind(RecyclerView.ViewHolder holder, int position);

    public abstract void bindEmptyItem(RecyclerView.ViewHolder holder, int position);

    @Override
    public int getItemCount() {
        // With 10 entries and the last row shown, the count is 11 and position 10 is the last row.
        return mData.size() + (mShowShare ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // This check must come before mData.get, because position mData.size() is out of range for
        // the list.
        if (position == mData.size()) {
            return TYPE_SHARE;
        }
        return mData.get(position) instanceof CMSAd ? TYPE_NATIVE : TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Item rows return at once and keep the width they were inflated with.
        if (viewType == TYPE_ITEM) {
            return createViewHolder(inflater, parent, viewType);
        }
        RecyclerView.ViewHolder holder;
        if (viewType == TYPE_NATIVE) {
            RelativeLayout nativeRow = new RelativeLayout(mActivity);
            // The WRAP_CONTENT width is only a placeholder, replaced just below.
            nativeRow.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            holder = new NativeHolder(nativeRow);
        } else {
            holder = createEmptyViewHolder(inflater, parent, viewType);
        }
        // The last row's view must already carry layout params, or this throws a
        // NullPointerException.
        holder.itemView.getLayoutParams().width = itemRowWidth(parent);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The position, not the holder's class, picks the branch.
        switch (getItemViewType(position)) {
            case TYPE_ITEM:
                bind(holder, position);
                break;
            case TYPE_NATIVE:
                ((NativeHolder) holder).setAd((CMSAd) mData.get(position));
                break;
            default:
                bindEmptyItem(holder, position);
                break;
        }
    }

    /**
     * Width of an item row already laid out in the list, so native and last rows match it. Before
     * any item row has a size, the screensListRowWidth dimension is used.
     */
    private int itemRowWidth(ViewGroup parent) {
        // The method scans the children already attached and skips native and last rows and any
        // row not laid out yet. For example, if the first two children are natives, the third
        // child's width is used.
        if (parent instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) parent;
            for (int i = 0; i < list.getChildCount(); i++) {
                View child = list.getChildAt(i);
                RecyclerView.ViewHolder childHolder = list.getChildViewHolder(child);
                if (childHolder != null && childHolder.getItemViewType() == TYPE_ITEM && child.getWidth() > 0) {
                    return child.getWidth();
                }
            }
        }
        // This fallback is used until an item row has a width.
        return mActivity.getResources().getDimensionPixelSize(R.dimen.screensListRowWidth);
    }

    /**
     * A native ad row. The ad network's own holder view is built when an ad is bound, as each
     * network requires its own holder type.
     */
    class NativeHolder extends RecyclerView.ViewHolder {
        private RelativeLayout nativeRow;
        private ViewGroup adHolderView;
        private CMSAd boundAd;

        NativeHolder(RelativeLayout nativeRow) {
            super(nativeRow);
            this.nativeRow = nativeRow;
            nativeRow.setBackgroundColor(mActivity.getResources().getColor(R.color.screensNativeRowBgdColor));
        }

        void setAd(CMSAd ad) {
            // A row rebound to the ad it already shows keeps its views.
            if (ad == boundAd) {
                return;
            }
            boundAd = ad;
            // The old holder is removed first, so each row shows at most one ad view.
            if (adHolderView != null) {
                nativeRow.removeView(adHolderView);
            }
            // Facebook ads get a NativeAdLayout and AdMob ads get a UnifiedNativeAdView. Any other
            // CMSAd gets a plain RelativeLayout.
            if (ad instanceof CMSAdFacebook) {
                adHolderView = new NativeAdLayout(mActivity);
            } else if (ad instanceof CMSAdAdmob) {
                adHolderView = new UnifiedNativeAdView(mActivity);
            } else {
                adHolderView = new RelativeLayout(mActivity);
            }
            // The view is inflated without attaching, then added by hand, so that the holder view
            // can be searched for the named children.
            View adView = LayoutInflater.from(mActivity).inflate(R.layout.native_ad_item, adHolderView, false);
            adHolderView.addView(adView);
            RelativeLayout mediaContainer = (RelativeLayout) adHolderView.findViewById(R.id.mediaContainer);
            TextView title = (TextView) adHolderView.findViewById(R.id.nativeTitle);
            TextView cta = (TextView) adHolderView.findViewById(R.id.nativeCTA);
            RelativeLayout nativeAdLabelContainer = (RelativeLayout) adHolderView.findViewById(R.id.nativeAdLabelContainer);
            RelativeLayout mustIncludeContainer = (RelativeLayout) adHolderView.findViewById(R.id.nativeMustIncludeContainer);

            // The loader sits in the media area until the ad's media covers it.
            ProgressBar loader = new ProgressBar(mActivity);
            // mutate() gives this loader its own drawable state, so the tint does not spread to
            // other ProgressBars that share the drawable.
            loader.getIndeterminateDrawable().mutate().setColorFilter(mActivity.getResources().getColor(R.color.levelsNativeLoaderColor), PorterDuff.Mode.SRC_IN);
            RelativeLayout.LayoutParams loaderParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            loaderParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            mediaContainer.addView(loader, loaderParams);

            title.setTypeface(FontsHelper.getInstance(mActivity).getFont());
            cta.setTypeface(FontsHelper.getInstance(mActivity).getFont());
            cta.setBackground(Utils.getListNativeRadiusActionButtonShape(mActivity));
            cta.setTextColor(mActivity.getResources().getColor(R.color.levelsListNativeCtaTextColor));

            // Only the title, the call-to-action button and the media area take clicks. The ad
            // label and must-include containers do not.
            List<View> clickableViews = new ArrayList<>();
            clickableViews.add(title);
            clickableViews.add(cta);
            clickableViews.add(mediaContainer);
            ad.prepareNativeAdView(mActivity, adHolderView, null, mediaContainer, title, cta, nativeAdLabelContainer, mustIncludeContainer, clickableViews);
            // The holder view is attached to the row only after the ad has filled it.
            nativeRow.addView(adHolderView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * Where natives go in a list: after the first given number of items, then after every step
     * items.
     */
    public static class NativeAdSettings {
        private int firstPosition;
        private int step;

        /**
         * Both values are stored as given, with no range check.
         */
        public NativeAdSettings(int firstPosition, int step) {
            this.firstPosition = firstPosition;
            this.step = step;
        }

        public int getFirstPosition() {
            return firstPosition;
        }

        public int getStep() {
            return step;
        }
    }
}
