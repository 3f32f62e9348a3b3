package com.torrotro.customComponents;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.torrotro.UIApplication;
import com.torrotro.helpers.LevelObjectsManager;
import com.torrotro.models.Level;
import com.torrotro.models.LevelLayer;
import com.torrotro.models.LevelObjects;

import java.util.ArrayList;
import java.util.Map;

/**
 * The game table. Shows the level's background on the left and the background with every
 * difference layer on the right, fitted side by side into the board, and finds the differences
 * tapped on either picture. Finds, misses and the end of the game go to the FTDTableCallBack.
 */
public class FTDTable extends ViewGroup {

    public interface FTDTableCallBack {
        void onRefreshNumberOfDifferences(int[] numberOfCorrectDifferences, boolean increased);

        void onGameFinished(int timeSpent);

        void showPauseScreenForMisses();

        void resetBonusForMistake();
    }

    private static final int MARK_COLOR = Color.RED;
    private static final int POINTS_PER_DIFFERENCE = 10;
    private static final float GAP_DP = 4;
    private static final float TOLERANCE_DP = 12;
    // this many misses within MISSES_PERIOD ms open the pause screen
    private static final int MAX_MISSES = 5;
    private static final long MISSES_PERIOD = 10000;

    private FTDTableCallBack callBack;
    private Bitmap leftPicture;
    private Bitmap rightPicture;
    // difference rectangles in play frame pixels
    private ArrayList<RectF> listOfDifferences = new ArrayList<>();
    private ArrayList<View> listOfTargetDifferences = new ArrayList<>();
    private boolean[] differenceFound = new boolean[0];
    private int numberOfFound = 0;
    private final RectF leftFrame = new RectF();
    private final RectF rightFrame = new RectF();
    private float pictureScale;
    private float density;
    private Paint picturePaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ArrayList<Long> listOfMissTimes = new ArrayList<>();
    private boolean gameLockedForFinish = false;
    private boolean clockRunning = false;
    private long clockStartTime;
    private long timePlayed;

    public FTDTable(Context context) {
        super(context);
        if (context instanceof FTDTableCallBack) {
            callBack = (FTDTableCallBack) context;
        }
        // The board adds the table without layout params, so it fills the board.
        setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setWillNotDraw(false);
        density = getResources().getDisplayMetrics().density;
        markPaint.setColor(MARK_COLOR);
        markPaint.setStyle(Paint.Style.STROKE);
        markPaint.setStrokeWidth(3 * density);
    }

    /**
     * Builds both pictures and one target view per difference, resets the level's points and the
     * bonus multiplier for this game and starts the clock. Layer k (k >= 2) is list index k-1 and
     * is one difference.
     */
    public void setup(LevelObjects levelObjects) {
        String levelFolder = levelObjects.getLevelIndex();
        ArrayList<LevelLayer> layers = levelObjects.getListOfLevelLayers();
        Bitmap background = null;
        Bitmap[] layerBitmaps = new Bitmap[layers.size()];
        for (Map.Entry<String, Bitmap> pair : levelObjects.getMapOfLevelBitmaps().entrySet()) {
            String key = pair.getKey();
            if (key.equalsIgnoreCase("1.png") || key.equalsIgnoreCase("1.jpg") || key.equalsIgnoreCase(levelFolder + "_1.png") || key.equalsIgnoreCase(levelFolder + "_1.jpg")) {
                background = pair.getValue();
            } else {
                // "level5_3.png" and "3.png" both belong to layer 3
                String[] splited = key.split("\\_");
                String name = splited.length > 1 ? splited[1] : splited[0];
                layerBitmaps[Integer.parseInt(name.substring(0, name.indexOf("."))) - 1] = pair.getValue();
            }
        }

        // The manager recycles its bitmaps when it loads another level (the next one is
        // prefetched as this game ends), so the table draws its own copies.
        leftPicture = background.copy(Bitmap.Config.ARGB_8888, false);
        rightPicture = background.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(rightPicture);
        for (int i = 1; i < layers.size(); i++) {
            LevelLayer layer = layers.get(i);
            float x = layer.getX() * UIApplication.SCALED_BGD_WIDTH / 2048f - UIApplication.BGD_OFFSET;
            float y = layer.getY() * UIApplication.HEIGHT / 1024f;
            float width = layer.getWidth() * UIApplication.SCALED_BGD_WIDTH / 2048f;
            float height = layer.getHeight() * UIApplication.HEIGHT / 1024f;
            if (layerBitmaps[i] != null) {
                canvas.drawBitmap(layerBitmaps[i], x, y, null);
            }
            listOfDifferences.add(new RectF(x, y, x + width, y + height));

            final int index = i - 1;
            View target = new View(getContext());
            target.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!gameLockedForFinish && !differenceFound[index]) {
                        findDifference(index, true);
                        checkForGameFinish();
                    }
                }
            });
            // Real taps reach the table (with its tolerance); the view answers callOnClick.
            target.setClickable(false);
            listOfTargetDifferences.add(target);
            addView(target);
        }
        differenceFound = new boolean[listOfDifferences.size()];
        numberOfFound = 0;

        // Posted: the activity passes the count on only to a visible game fragment, which it is
        // once the table is attached.
        post(new Runnable() {
            @Override
            public void run() {
                refreshNumberOfDifferences(false);
            }
        });
        LevelObjectsManager.getInstance().getLevel().setPointsEarnedPerGame(0);
        UIApplication.BONUS_MULTIPLIER = 1;
        timePlayed = 0;
        clockRunning = false;
        resumeGame();
        requestLayout();
        invalidate();
    }

    /**
     * Both pictures keep the play frame's aspect, side by side with a small gap, centred in the
     * table. The target views take the size of their differences on the right picture.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        if (leftPicture == null) {
            return;
        }
        float gap = GAP_DP * density;
        pictureScale = Math.min((width - gap) / (2f * leftPicture.getWidth()), (float) height / leftPicture.getHeight());
        float pictureWidth = leftPicture.getWidth() * pictureScale;
        float pictureHeight = leftPicture.getHeight() * pictureScale;
        float left = (width - 2 * pictureWidth - gap) / 2;
        float top = (height - pictureHeight) / 2;
        leftFrame.set(left, top, left + pictureWidth, top + pictureHeight);
        rightFrame.set(leftFrame.right + gap, top, leftFrame.right + gap + pictureWidth, top + pictureHeight);

        for (int i = 0; i < listOfTargetDifferences.size(); i++) {
            RectF target = toView(listOfDifferences.get(i), rightFrame);
            listOfTargetDifferences.get(i).measure(MeasureSpec.makeMeasureSpec(Math.round(target.width()), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(Math.round(target.height()), MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < listOfTargetDifferences.size(); i++) {
            RectF target = toView(listOfDifferences.get(i), rightFrame);
            View view = listOfTargetDifferences.get(i);
            int left = Math.round(target.left);
            int top = Math.round(target.top);
            view.layout(left, top, left + view.getMeasuredWidth(), top + view.getMeasuredHeight());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (leftPicture == null) {
            return;
        }
        canvas.drawBitmap(leftPicture, null, leftFrame, picturePaint);
        canvas.drawBitmap(rightPicture, null, rightFrame, picturePaint);
        // a found difference is circled on both pictures
        drawMarks(canvas, leftFrame);
        drawMarks(canvas, rightFrame);
    }

    private void drawMarks(Canvas canvas, RectF frame) {
        canvas.save();
        canvas.clipRect(frame);
        for (int i = 0; i < differenceFound.length; i++) {
            if (differenceFound[i]) {
                RectF area = toView(listOfDifferences.get(i), frame);
                canvas.drawCircle(area.centerX(), area.centerY(), Math.max(area.width(), area.height()) / 2 + markPaint.getStrokeWidth(), markPaint);
            }
        }
        canvas.restore();
    }

    /**
     * Play frame rectangle to table coordinates on the picture drawn in frame.
     */
    private RectF toView(RectF difference, RectF frame) {
        return new RectF(frame.left + difference.left * pictureScale, frame.top + difference.top * pictureScale,
                frame.left + difference.right * pictureScale, frame.top + difference.bottom * pictureScale);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && leftPicture != null && !gameLockedForFinish) {
            onTableTapped(event.getX(), event.getY());
        }
        return true;
    }

    /**
     * A tap on a difference not found yet finds it; a tap on a found one does nothing; any other
     * tap on a picture is a miss. Taps outside both pictures are ignored.
     */
    private void onTableTapped(float x, float y) {
        RectF frame;
        if (leftFrame.contains(x, y)) {
            frame = leftFrame;
        } else if (rightFrame.contains(x, y)) {
            frame = rightFrame;
        } else {
            return;
        }
        float frameX = (x - frame.left) / pictureScale;
        float frameY = (y - frame.top) / pictureScale;
        float tolerance = TOLERANCE_DP * density / pictureScale;
        boolean onFoundDifference = false;
        for (int i = 0; i < listOfDifferences.size(); i++) {
            RectF difference = listOfDifferences.get(i);
            if (frameX >= difference.left - tolerance && frameX <= difference.right + tolerance
                    && frameY >= difference.top - tolerance && frameY <= difference.bottom + tolerance) {
                if (!differenceFound[i]) {
                    findDifference(i, true);
                    checkForGameFinish();
                    return;
                }
                onFoundDifference = true;
            }
        }
        if (!onFoundDifference) {
            onMiss();
        }
    }

    private void onMiss() {
        if (callBack != null) {
            callBack.resetBonusForMistake();
        }
        long now = SystemClock.elapsedRealtime();
        listOfMissTimes.add(now);
        // only the misses of the last MISSES_PERIOD count
        while (now - listOfMissTimes.get(0) > MISSES_PERIOD) {
            listOfMissTimes.remove(0);
        }
        if (listOfMissTimes.size() >= MAX_MISSES) {
            listOfMissTimes.clear();
            if (callBack != null) {
                callBack.showPauseScreenForMisses();
            }
        }
    }

    /**
     * Marks the difference on both pictures and reports the new count. A find with points adds
     * 10 times the current bonus multiplier, read before the report raises it.
     */
    private void findDifference(int index, boolean withPoints) {
        differenceFound[index] = true;
        numberOfFound++;
        if (withPoints) {
            Level level = LevelObjectsManager.getInstance().getLevel();
            level.setPointsEarnedPerGame(level.getPointsEarnedPerGame() + POINTS_PER_DIFFERENCE * UIApplication.BONUS_MULTIPLIER);
        }
        invalidate();
        refreshNumberOfDifferences(true);
    }

    private void refreshNumberOfDifferences(boolean increased) {
        if (callBack != null) {
            callBack.onRefreshNumberOfDifferences(new int[]{numberOfFound, listOfDifferences.size()}, increased);
        }
    }

    /**
     * One transparent view per difference, over the difference on the right picture. Its click
     * finds the difference as a tap would.
     */
    public ArrayList<View> getListOfTargetDifferences() {
        return listOfTargetDifferences;
    }

    /**
     * Finds the first difference not found yet, without points. The finish check is left to the
     * caller.
     *
     * @return false when none is left or the game is locked
     */
    public boolean useHint() {
        if (gameLockedForFinish) {
            return false;
        }
        for (int i = 0; i < differenceFound.length; i++) {
            if (!differenceFound[i]) {
                findDifference(i, false);
                return true;
            }
        }
        return false;
    }

    /**
     * Once every difference is found, locks the game and reports the seconds played, once.
     */
    public void checkForGameFinish() {
        if (!gameLockedForFinish && numberOfFound == listOfDifferences.size()) {
            gameLockedForFinish = true;
            stopGame();
            if (callBack != null) {
                callBack.onGameFinished((int) (timePlayed / 1000));
            }
        }
    }

    public boolean isGameLockedForFinish() {
        return gameLockedForFinish;
    }

    /**
     * Starts the play clock; does nothing while it runs.
     */
    public void resumeGame() {
        if (!clockRunning) {
            clockStartTime = SystemClock.elapsedRealtime();
            clockRunning = true;
        }
    }

    /**
     * Stops the play clock, keeping the time played so far; does nothing while it is stopped.
     */
    public void stopGame() {
        if (clockRunning) {
            timePlayed += SystemClock.elapsedRealtime() - clockStartTime;
            clockRunning = false;
        }
    }
}
