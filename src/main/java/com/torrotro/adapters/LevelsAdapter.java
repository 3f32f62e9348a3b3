/*
 * Shows the level list: each Level entry gets a card with its cover picture, star progress and
 * play button, and every other entry gets a footer with more-apps, rate and share buttons. setList
 * records the id of the first locked level so only that card shows how many stars unlock it, while
 * the other locked cards show a plain locked label. LevelHolder.setData loads the cover from app
 * storage and switches the card between its locked and unlocked views. On unlocked cards it also
 * starts a repeating shine sweep driven by a per-holder Handler, a Runnable and an ObjectAnimator.
 * A play tap is passed to the IOnLevelClickListener with the Level and its position.
 */
package com.torrotro.adapters;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.net.Uri;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Guideline;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torrotro.UIApplication;
import com.torrotro.customComponents.ProgressStarsView;
import com.torrotro.helpers.Constants;
import com.torrotro.helpers.FontsHelper;
import com.torrotro.helpers.SoundManager;
import com.torrotro.helpers.Utils;
import com.torrotro.helpers.share.ShareManager;
import com.torrotro.models.Language;
import com.torrotro.models.Level;
import com.start.aplication.template.R;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
In this class we provide and fill content of the levels RecyclerView
 */

public class LevelsAdapter extends AdapterWithNativeAndShare {
    /**
     * Receives play taps; when null, taps do nothing and no click sound plays.
     */
    private IOnLevelClickListener listener;
    /**
     * Id of the first locked Level in the list; set only by setList, and kept from the previous
     * call if the new list has no locked level.
     */
    int firstLockedId;


    /**
     * Replaces the data, scans from the start for the first locked Level, stopping at the first
     * match, and redraws the whole list.
     */
    public void setList(ArrayList<Object> list) {
        this.mData = list;
        for (int i = 0; i < mData.size(); i++) {
            if (mData.get(i) instanceof Level) {
                if (((Level) mData.get(i)).isLocked()) {
                    firstLockedId = ((Level) mData.get(i)).getId();
                    break;
                }
            }

        }
        this.notifyDataSetChanged();
    }

    /**
     * Colors are read once here, so every bind reuses them without looking up resources again.
     * firstLockedId is not computed here; it is only set by setList.
     */
    public LevelsAdapter(Activity ctx, IOnLevelClickListener listener, ArrayList<Object> data, NativeAdSettings nativeAdSettings, boolean showShare) {
        super(ctx, data, nativeAdSettings, showShare);
        this.listener = listener;
        levelsStarsLblTextColor = ctx.getResources().getColor(R.color.levelsStarsLblTextColor);
        levelsPointsLblTextColor = ctx.getResources().getColor(R.color.levelsPointsLblTextColor);
        levelsLockedLblColor = ctx.getResources().getColor(R.color.levelsLockedLblColor);
        levelsPlayTextColor = ctx.getResources().getColor(R.color.levelsPlayTextColor);
        levelsLockedOverlayColor = ctx.getResources().getColor(R.color.levelsLockedOverlayColor);
        levelsNativeLoaderColor = ctx.getResources().getColor(R.color.levelsNativeLoaderColor);


    }

    /**
     * Shared by all play buttons; the tag set in setData holds the adapter index, so the entry at
     * that index must be a Level.
     */
    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int index = (int) v.getTag();
            if (listener != null) {
                listener.onItemClick((Level) mData.get(index), index);
                // The click sound plays after the listener returns, and only when a listener is
                // set.
                SoundManager.getInstance(mActivity).playSounds(R.raw.click);
            }

        }
    };
    int levelsStarsLblTextColor;
    int levelsPointsLblTextColor;
    int levelsLockedLblColor;
    int levelsPlayTextColor;
    int levelsLockedOverlayColor;
    int levelsNativeLoaderColor;

    /**
     * Card for one Level. A holder is reused for other positions, so setData must reset every view
     * it changes, and the shine loop must stop once the holder shows another item.
     */
    public class LevelHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.guideline_top)
        Guideline mGuidelineTop;
        @BindView(R.id.levels_bg)
        ImageView mLevelsBg;
        @BindView(R.id.level_preview)
        ImageView mLevelPreview;
        @BindView(R.id.guideline_bottom)
        Guideline mGuidelineBottom;
        @BindView(R.id.play_btn)
        ImageView mPlayBtn;
        @BindView(R.id.play_text)
        TextView mPlayText;
        @BindView(R.id.points_needed_container)
        ImageView mPointsNeededContainer;
        @BindView(R.id.star_single)
        ImageView mStarSingle;
        @BindView(R.id.shine)
        ImageView shine;
        @BindView(R.id.points_needed_text)
        TextView mPointsNeededText;
        @BindView(R.id.star_progress_bg)
        ImageView mStarProgressBg;
        @BindView(R.id.star_empty)
        ProgressStarsView mStarEmpty;
        @BindView(R.id.star_progress)
        TextView mStarProgress;
        @BindView(R.id.locked_image)
        ConstraintLayout mLockedImage;
        @BindView(R.id.stars_needed)
        TextView mStarsNeeded;
        /**
         * Created on the first unlocked bind and reused on every later bind of this holder.
         */
        Handler mHandler;
        Runnable mRunnable;
        /**
         * Position last bound; onAnimationEnd compares it with getAdapterPosition to stop the
         * shine loop once the holder has moved to another item.
         */
        int position;
        /**
         * Read when the Runnable runs rather than when it is posted, so a holder rebound to a
         * locked level stops shining.
         */
        boolean isLocked = false;
        /**
         * Last shine animation; setShine checks it to avoid starting a second sweep while one is
         * running.
         */
        ObjectAnimator animator;


        LevelHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            mPlayText.setTypeface(FontsHelper.getInstance(mActivity).getFont());
            mPointsNeededText.setTypeface(FontsHelper.getInstance(mActivity).getFont());
            mStarProgress.setTypeface(FontsHelper.getInstance(mActivity).getFont());
            mStarsNeeded.setTypeface(FontsHelper.getInstance(mActivity).getFont());
            // Devices measured at 4 inches or less get a smaller vertical bias, so the star bar
            // sits higher on the card.
            if (UIApplication.inches <= 4) {
                ((ConstraintLayout.LayoutParams) (mStarProgressBg.getLayoutParams())).verticalBias = 0.09f;
            } else {
                ((ConstraintLayout.LayoutParams) (mStarProgressBg.getLayoutParams())).verticalBias = 0.15f;
            }
            mStarProgressBg.invalidate();
        }

        public void setData(int position) {
            this.position = position;
            final Level level = (Level) mData.get(position);
            // Cancels a shine posted for the previous item bound to this holder before the new
            // item is shown.
            if (mHandler != null) {
                mHandler.removeCallbacks(mRunnable);
            }
            // Covers are read from a resources folder in the app's private files directory. For
            // level id 3, any file whose name contains "level3_cover" matches.
            File imgFile = new File(mActivity.getFilesDir().getAbsolutePath() + File.separator + "resources");
            Bitmap levelCover = null;
            FileFilter imgFileFilter = new FileFilter() {
                @Override
                public boolean accept(File pathname) {
                    return pathname.getName().contains("level" + level.getId() + "_cover");
                }
            };
            // listFiles returns null when the folder is missing or cannot be read. In that case,
            // or with no match, levelCover stays null and the card shows no picture.
            File[] covers = imgFile.listFiles(imgFileFilter);
            if (covers != null) {
                try {
                    // Only the first match is decoded, and listFiles gives no fixed order when
                    // several names match.
                    if (covers.length > 0) {
                        FileInputStream coverStream = new FileInputStream(covers[0]);
                        levelCover = BitmapFactory.decodeStream(coverStream);
                        coverStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Stored before any shine can be posted so that the Runnable sees this item's lock
            // state.
            isLocked = level.isLocked();
            mPlayBtn.setTag(position);
            mPlayBtn.setOnClickListener(mOnClickListener);
            // Locked: the cover is darkened, the lock overlay and its label are shown, and every
            // play and progress view is hidden, including the shine.
            if (level.isLocked()) {
                mLevelPreview.setImageBitmap(imageWithMultiply(levelCover));
                mLockedImage.setVisibility(View.VISIBLE);
                mStarsNeeded.setVisibility(View.VISIBLE);
                mPlayBtn.setVisibility(View.INVISIBLE);
                mPlayText.setVisibility(View.INVISIBLE);
                mPointsNeededContainer.setVisibility(View.INVISIBLE);
                mStarSingle.setVisibility(View.INVISIBLE);
                mPointsNeededText.setVisibility(View.INVISIBLE);
                mStarProgressBg.setVisibility(View.INVISIBLE);
                mStarEmpty.setVisibility(View.INVISIBLE);
                mStarProgress.setVisibility(View.INVISIBLE);
                shine.setVisibility(View.INVISIBLE);
                mStarsNeeded.setTextColor(levelsLockedLblColor);
                // Only the first locked level gets an unlock hint. String.replace swaps every "5"
                // in the localized text for the needed count; for example, a count of 3 puts "3"
                // where each "5" was.
                if (level.getId() == firstLockedId) {
                    if (level.getNumOfStarsToUnlockCurrentLevel() > 1) {
                        mStarsNeeded.setText(Language.getWord("unlockLevelStars5").replace("5", level.getNumOfStarsToUnlockCurrentLevel() + ""));

                    } else {
                        mStarsNeeded.setText(Language.getWord("unlockLevelStars1"));
                    }

                } else {
                    mStarsNeeded.setText(Language.getWord("locked"));
                }
            } else {
                mLevelPreview.setImageBitmap(levelCover);
                mLockedImage.setVisibility(View.INVISIBLE);
                mStarsNeeded.setVisibility(View.INVISIBLE);
                mPlayBtn.setVisibility(View.VISIBLE);
                mPlayText.setVisibility(View.VISIBLE);
                mPointsNeededContainer.setVisibility(View.VISIBLE);
                mStarSingle.setVisibility(View.VISIBLE);
                mPointsNeededText.setVisibility(View.VISIBLE);
                mStarProgressBg.setVisibility(View.VISIBLE);
                mStarEmpty.setVisibility(View.VISIBLE);
                mStarProgress.setVisibility(View.VISIBLE);
                // The star bar takes a fraction of five, so 3 stars gives 0.6 and the label "3/5".
                // The int cast drops any fraction in the label.
                float starsforLevel = level.getStarsForLevel();
                mStarEmpty.setProgress(level.getStarsForLevel() / 5.0f);
                mStarProgress.setText((int) starsforLevel + "/5");
                mStarProgress.setTextColor(levelsStarsLblTextColor);
                mStarProgress.invalidate();
                mPointsNeededText.setTextColor(levelsPointsLblTextColor);
                mPlayText.setTextColor(levelsPlayTextColor);
                mPointsNeededText.setText("");
                // A positive points value is appended to the localized prefix; zero or below shows
                // the all-stars text instead.
                mPointsNeededText.setText(level.getPointsToNextStar() > 0 ? Language.getWord("pointsToNextStar") + level.getPointsToNextStar() : Language.getWord("allStars"));
                mPointsNeededText.requestLayout();
                mPlayText.setText(Language.getWord("play"));
                if (mHandler == null) {
                    mHandler = new Handler();
                }
                // One Runnable per holder. It reads isLocked each time it runs, so the same
                // instance serves every item this holder shows.
                if (mRunnable == null) {
                    mRunnable = new Runnable() {
                        @Override
                        public void run() {
                            if (!isLocked) {
                                setShine();
                            } else {
                                mHandler.removeCallbacks(this);
                            }
                        }
                    };
                }
                // The first shine starts 2000 ms after binding. Later ones are posted by
                // onAnimationEnd 1000 ms after each 1500 ms sweep.
                mHandler.postDelayed(mRunnable, 2000);
            }
        }

        /**
         * Returns null for a null cover. Otherwise it works on a mutable copy of the cover and
         * multiplies the gameplay_bg drawable over it from the top-left corner, at the drawable's
         * own size. Drawing is limited to the cover copy, and edge pixels are stretched where the
         * drawable is smaller.
         */
        private Bitmap imageWithMultiply(Bitmap bitmap) {
                if(bitmap!=null) {
                    bitmap = bitmap.copy(bitmap.getConfig(), true);
                    Bitmap bmp2 = BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.gameplay_bg);
                    Bitmap bmp_mutable = bmp2.copy(bmp2.getConfig(), true);
                    Canvas canvas = new Canvas(bitmap);
                    Paint paint = new Paint();
                    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));
                    paint.setShader(new BitmapShader(bmp_mutable, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
                    canvas.drawRect(0, 0, bmp_mutable.getWidth(), bmp_mutable.getHeight(), paint);
                }
                return bitmap;

        }

        /**
         * Makes the shine visible and lifts it by a quarter of its height each call, even when a
         * sweep is already running.
         */
        private void setShine() {
            shine.setVisibility(View.VISIBLE);
            shine.setTranslationY(-shine.getHeight() / 4);
            if (animator != null && animator.isRunning()) {
                return;
            }
            // The shine's X moves from half its width left of the play button's left edge to half
            // its width left of the right edge. For example, button x=100, width=200 and shine
            // width=60 give 70 to 270.
            animator = ObjectAnimator.ofFloat(shine, View.X, mPlayBtn.getX() - shine.getWidth() / 2, mPlayBtn.getX() + mPlayBtn.getWidth() - shine.getWidth() / 2);
            animator.setDuration(1500);
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    shine.setVisibility(View.INVISIBLE);
                    // The loop continues only while the holder still shows the same position. A
                    // recycled or removed holder stops here.
                    if (getAdapterPosition() == position) {
                        mHandler.postDelayed(mRunnable, 1000);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            animator.start();
        }
    }

    /**
     * The inflater argument is not used; the layout is inflated from mActivity.
     */
    @Override
    public RecyclerView.ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        View v1 = LayoutInflater.from(mActivity).inflate(R.layout.item_level, parent, false);
        return new LevelHolder(v1);
    }

    @Override
    public RecyclerView.ViewHolder createEmptyViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        View emptyItem = LayoutInflater.from(mActivity).inflate(R.layout.empty_list_item, parent, false);
        return new EmptyHolder(emptyItem);
    }

    /**
     * Every item bound here must be a LevelHolder, because the cast fails for any other holder
     * type.
     */
    @Override
    public void bind(RecyclerView.ViewHolder holder, int position) {
        ((LevelHolder) holder).setData(position);
    }

    /**
     * Nothing to bind, since EmptyHolder sets up its text and click handling in its constructor.
     */
    @Override
    public void bindEmptyItem(RecyclerView.ViewHolder holder, int position) {

    }

    /**
     * Footer item; its three buttons share one click handler that switches on view id.
     */
    class EmptyHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView txtMoreApps;
        private TextView txtRate;
        private TextView txtShare;

        public EmptyHolder(View emptyItem) {
            super(emptyItem);
            txtMoreApps = (TextView) emptyItem.findViewById(R.id.txtMoreApps);
            txtRate = (TextView) emptyItem.findViewById(R.id.txtRate);
            txtShare = (TextView) emptyItem.findViewById(R.id.txtShare);
            txtMoreApps.setTypeface(FontsHelper.getInstance(mActivity).getFont());
            txtRate.setTypeface(FontsHelper.getInstance(mActivity).getFont());
            txtShare.setTypeface(FontsHelper.getInstance(mActivity).getFont());

            txtShare.setBackground(Utils.getListNativeRadiusActionButtonShape(mActivity));
            txtRate.setBackground(Utils.getListNativeRadiusActionButtonShape(mActivity));
            txtMoreApps.setBackground(Utils.getListNativeRadiusActionButtonShape(mActivity));
            txtMoreApps.setTextColor(mActivity.getResources().getColor(R.color.levelsListNativeCtaTextColor));
            txtRate.setTextColor(mActivity.getResources().getColor(R.color.levelsListNativeCtaTextColor));
            txtShare.setTextColor(mActivity.getResources().getColor(R.color.levelsListNativeCtaTextColor));

            txtMoreApps.setOnClickListener(this);
            txtRate.setOnClickListener(this);
            txtShare.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.txtMoreApps:
                    moreApps(mActivity);
                    break;
                case R.id.txtRate:
                    rateApp(mActivity);
                    break;
                // Shares a store page link built from this app's package name, with no image and
                // empty remaining fields.
                case R.id.txtShare:
                    ShareManager m = ShareManager.getInstance();
                    m.initShareManager(mActivity, null, "https://play.google.com/store/apps/details?id=" + mActivity.getPackageName(), "", "");
                    m.shareViaSocialNetworks();
                    break;
            }
        }

        /**
         * First tries the store app's market scheme. If no activity handles it, it opens the same
         * listing as a web page. If that also fails, a short error toast is shown.
         */
        private void rateApp(Activity ctx) {
            try {
                Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + ctx.getPackageName()));
                ctx.startActivity(rateIntent);
            } catch (ActivityNotFoundException e) {
                Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + ctx.getPackageName()));
                try {
                    ctx.startActivity(rateIntent);
                } catch (Exception ex) {
                    Toast.makeText(ctx, ctx.getString(R.string.rating_error), Toast.LENGTH_SHORT).show();
                }
            }
        }

        /**
         * Searches the store by the publisher name held under the "moreApps" constant. It falls
         * back from the market scheme to the web search on any exception, then to a toast. The
         * same Intent is reused, with only its data replaced.
         */
        private void moreApps(Activity ctx) {
            Intent intent = new Intent(
                    Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://search?q=pub:"
                    + Constants.getInstance().getValue("moreApps")));
            try {
                ctx.startActivity(intent);
            } catch (Exception e) {
                try {
                    intent.setData(Uri.parse("http://play.google.com/store/search?q=pub:"
                            + Constants.getInstance().getValue("moreApps")));
                    ctx.startActivity(intent);
                } catch (Exception e2) {
                    Toast.makeText(ctx,
                            ctx.getString(R.string.gp_error), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Implemented by the screen that owns the list. position is the adapter index of the tapped
     * Level.
     */
    public interface IOnLevelClickListener {
        void onItemClick(Level level, int position);
    }
}
