/*
 * Animates a magnifier image that travels round a closed looping path over a logo, letting a
 * second logo image show through inside the lens. init decodes four bitmaps, sizes the view from
 * them, builds the path from fractions of the logo size, and turns fractions of the path length
 * into speed thresholds. Each onDraw clips the lens mask to the logo bounds, composites the
 * difference image into it, draws the logo, moves the magnifier along the path, draws it, and
 * calls invalidate to request the next frame. onMeasure reports the fixed size worked out in init,
 * and onDetachedFromWindow frees the bitmaps.
 */
package com.torrotro.customComponents;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.start.aplication.template.R;

public class HomeAnimationView extends View {


    private Paint mPaint;
    /**
     * Top-left corner where both logo bitmaps are drawn, set once in init.
     */
    private int x;
    private int y = 0;
    private int canvasHeight;
    private int canvasWidth;
    private Path animPath;
    private PathMeasure pathMeasure;
    private float pathLength;
    /**
     * Replaced in init by 0.1196% of the path length, the base advance per frame.
     */
    private float mainStep = 4.99928f;
    /**
     * Current advance per frame; it is 1 right after a lap wraps, and goes back to mainStep once
     * distance passes resetStepDistance.
     */
    private float step;
    /**
     * Position along the path, from 0 up to pathLength.
     */
    private float distance;
    /**
     * Output arrays reused by getPosTan on every frame.
     */
    private float[] pos;
    private float[] tan;
    private Bitmap bitmapMask;
    private Bitmap bitmapMagnifier;
    private PorterDuffXfermode mPorterDuffXfermode;
    /**
     * Top-left of the magnifier and of its lens mask, taken from the path on each frame.
     */
    private int yMagnifier = 0;
    private int xMagnifier = 20;
    /**
     * Edges of the mask rectangles, recomputed in onDraw before src and dest are set.
     */
    private int leftMaskDest;
    private int topMaskDest;
    private int topMaskSource;
    private int leftMaskSource;
    private int rightMaskSource;
    private int bottomMaskSource;
    /**
     * Created once in init and updated with set in onDraw, so drawing allocates no rectangles.
     */
    private Rect src = null;
    private Rect dest = null;
    private Bitmap bitmapImage;
    private Bitmap bitmapDiference;
    /**
     * Distance ranges in which onDraw adds extra advance, all as fractions of pathLength.
     */
    private float minOfFirstAccelerate;
    private float maxOfFirstAccelerate;
    private float minOfSecondAccelerate;
    private float maxOfSecondAccelerate;
    private float minOfThirdAccelerate;
    private float maxOfThirdAccelerate;
    private float minOfFourthAccelerate;
    private float maxOfFourthAccelerate;
    private float resetStepDistance;


    /**
     * Both constructors share init, which needs only the context's resources.
     */
    public HomeAnimationView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public HomeAnimationView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }


    private void init(Context context, AttributeSet attrs, int defStyle) {
        mPaint= new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setFilterBitmap(false);
        mPaint.setColor(Color.WHITE);
        // A hardware layer gives the view its own surface, so the SRC_IN step in onDraw blends
        // only with pixels this view has drawn.
        setLayerType(View.LAYER_TYPE_HARDWARE, mPaint);
        Resources res = context.getResources();
        bitmapImage = BitmapFactory.decodeResource(res, R.drawable.logo);
        bitmapDiference= BitmapFactory.decodeResource(res, R.drawable.logo_difference);
        bitmapMask = BitmapFactory.decodeResource(res, R.drawable.logo_magnifier_mask);
        bitmapMagnifier= BitmapFactory.decodeResource(res, R.drawable.logo_magnifier);


        xMagnifier=0;
        yMagnifier=0;
        // Example: a 400x300 difference image and a 100x100 mask give canvasWidth 500 and
        // canvasHeight (int)(300+33.0) = 333. That makes x = (500-400)/2 = 50 and y = 333-300 =
        // 33.
        canvasWidth =bitmapDiference.getWidth()+bitmapMask.getWidth();
        canvasHeight = (int) (bitmapDiference.getHeight()+(bitmapDiference.getHeight()*0.11));
        x=(canvasWidth -bitmapDiference.getWidth())/2;
        y=canvasHeight-bitmapDiference.getHeight();
        // Path of the magnifier over the logo, relative to the logo size
        int initialMoveX= (int) (bitmapDiference.getWidth()*0.54161)-bitmapMask.getWidth()/2+x;
        // Each path point is a logo fraction minus half the mask plus the logo offset, so the
        // point marks the mask's top-left with the mask centred on that fraction. x always equals
        // half the mask width, so the horizontal terms cancel. With the numbers above, the start y
        // is (int)(300*0.547571) = 164, minus 50, plus 33, giving 147.
        int initialMoveY= (int) (bitmapDiference.getHeight()*0.547571)-bitmapMask.getHeight()/2+y;
        animPath = new Path();
        animPath.moveTo(initialMoveX,initialMoveY);
        // Control points are cast to int before being passed, so the curve snaps to whole pixels.
        animPath.cubicTo((int) (bitmapDiference.getWidth()*0.599 )-bitmapMask.getWidth()/2+x, (int) (bitmapDiference.getHeight()*0.526)-bitmapMask.getHeight()/2+y, (int) (bitmapDiference.getWidth()*0.6848 )-bitmapMask.getWidth()/2+x,(int) (bitmapDiference.getHeight()*0.420 )-bitmapMask.getHeight()/2+y, (int) (bitmapDiference.getWidth()*0.7292 )-bitmapMask.getWidth()/2+x, (int) (bitmapDiference.getHeight()*0.349)-bitmapMask.getHeight()/2+y);
        animPath.cubicTo((int) (bitmapDiference.getWidth()*0.770)-bitmapMask.getWidth()/2+x, (int) (bitmapDiference.getHeight()*0.278)-bitmapMask.getHeight()/2+y, (int) (bitmapDiference.getWidth()*0.820)-bitmapMask.getWidth()/2+x, (int) (bitmapDiference.getHeight()*0.208)-bitmapMask.getHeight()/2+y, (int) (bitmapDiference.getWidth()*0.740)-bitmapMask.getWidth()/2+x, (int) (bitmapDiference.getHeight()*0.140)-bitmapMask.getHeight()/2+y);
        animPath.cubicTo((int) (bitmapDiference.getWidth()*0.66)-bitmapMask.getWidth()/2+x, (int) (bitmapDiference.getHeight()*0.080)-bitmapMask.getHeight()/2+y, (int) (bitmapDiference.getWidth()*0.390)-bitmapMask.getWidth()/2+x, (int) (bitmapDiference.getHeight()*0.099)-bitmapMask.getHeight()/2+y, (int) (bitmapDiference.getWidth()*0.300)-bitmapMask.getWidth()/2+x, (int) (bitmapDiference.getHeight()*0.165)-bitmapMask.getHeight()/2+y);
        animPath.cubicTo((int) (bitmapDiference.getWidth()*0.253)-bitmapMask.getWidth()/2+x, (int) (bitmapDiference.getHeight()*0.206)-bitmapMask.getHeight()/2+y, (int) (bitmapDiference.getWidth()*0.302)-bitmapMask.getWidth()/2+x, (int) (bitmapDiference.getHeight()*0.350)-bitmapMask.getHeight()/2+y, (int) (bitmapDiference.getWidth()*0.459)-bitmapMask.getWidth()/2+x, (int) (bitmapDiference.getHeight()*0.428)-bitmapMask.getHeight()/2+y);
        animPath.cubicTo((int) (bitmapDiference.getWidth()*0.616)-bitmapMask.getWidth()/2+x, (int) (bitmapDiference.getHeight()*0.503)-bitmapMask.getHeight()/2+y, (int) (bitmapDiference.getWidth()*0.840)-bitmapMask.getWidth()/2+x, (int) (bitmapDiference.getHeight()*0.5507)-bitmapMask.getHeight()/2+y, (int) (bitmapDiference.getWidth()*0.91 )-bitmapMask.getWidth()/2+x, (int) (bitmapDiference.getHeight()*0.55549)-bitmapMask.getHeight()/2+y);
        animPath.cubicTo((int) (bitmapDiference.getWidth()*0.98)-bitmapMask.getWidth()/2+x, (int) (bitmapDiference.getHeight()*0.56)-bitmapMask.getHeight()/2+y, (int) (bitmapDiference.getWidth()*1.004)-bitmapMask.getWidth()/2+x, (int) (bitmapDiference.getHeight()*0.50)-bitmapMask.getHeight()/2+y, (int) (bitmapDiference.getWidth()*0.930)-bitmapMask.getWidth()/2+x, (int) (bitmapDiference.getHeight()*0.4446)-bitmapMask.getHeight()/2+y);
        animPath.cubicTo((int) (bitmapDiference.getWidth()*0.856)-bitmapMask.getWidth()/2+x, (int) (bitmapDiference.getHeight()*0.389)-bitmapMask.getHeight()/2+y, (int) (bitmapDiference.getWidth()*0.529)-bitmapMask.getWidth()/2+x, (int) (bitmapDiference.getHeight()*0.230)-bitmapMask.getHeight()/2+y, (int) (bitmapDiference.getWidth()*0.210)-bitmapMask.getWidth()/2+x, (int) (bitmapDiference.getHeight()*0.3828)-bitmapMask.getHeight()/2+y);
        animPath.cubicTo((int) (bitmapDiference.getWidth()*0.026)-bitmapMask.getWidth()/2+x, (int) (bitmapDiference.getHeight()*0.4715)-bitmapMask.getHeight()/2+y, (int) (bitmapDiference.getWidth()*0.2931)-bitmapMask.getWidth()/2+x, (int) (bitmapDiference.getHeight()*0.6109)-bitmapMask.getHeight()/2+y, (int) (bitmapDiference.getWidth()*0.3777)-bitmapMask.getWidth()/2+x, (int) (bitmapDiference.getHeight()*0.587)-bitmapMask.getHeight()/2+y);
        animPath.cubicTo((int) (bitmapDiference.getWidth()*0.460)-bitmapMask.getWidth()/2+x, (int) (bitmapDiference.getHeight()*0.563)-bitmapMask.getHeight()/2+y, (int) (bitmapDiference.getWidth()*0.520)-bitmapMask.getWidth()/2+x, (int) (bitmapDiference.getHeight()*0.391)-bitmapMask.getHeight()/2+y, (int) (bitmapDiference.getWidth()*0.5418)-bitmapMask.getWidth()/2+x, (int) (bitmapDiference.getHeight()*0.229)-bitmapMask.getHeight()/2+y);
        animPath.cubicTo((int) (bitmapDiference.getWidth()*0.5616)-bitmapMask.getWidth()/2+x, (int) (bitmapDiference.getHeight()*0.068)-bitmapMask.getHeight()/2+y, (int) (bitmapDiference.getWidth()*0.730)-bitmapMask.getWidth()/2+x, (int) (bitmapDiference.getHeight()*0.348)-bitmapMask.getHeight()/2+y, (int) (bitmapDiference.getWidth()*0.6526)-bitmapMask.getWidth()/2+x, (int) (bitmapDiference.getHeight()*0.465)-bitmapMask.getHeight()/2+y);
        animPath.cubicTo((int) (bitmapDiference.getWidth()*0.5746)-bitmapMask.getWidth()/2+x, (int) (bitmapDiference.getHeight()*0.582)-bitmapMask.getHeight()/2+y, (int) (bitmapDiference.getWidth()*0.531)-bitmapMask.getWidth()/2+x, (int) (bitmapDiference.getHeight()*0.576)-bitmapMask.getHeight()/2+y, (int) (bitmapDiference.getWidth()*0.530)-bitmapMask.getWidth()/2+x, (int) (bitmapDiference.getHeight()*0.576)-bitmapMask.getHeight()/2+y);
        animPath.close();
        // forceClosed is true, so the length and positions include the closing segment back to the
        // start.
        pathMeasure= new PathMeasure(animPath, true);
        pathLength= pathMeasure.getLength();
        // Example: a path 1000 long gives mainStep 1.196 per frame.
        mainStep = (float) (pathLength*0.001196);
        step=mainStep;
        distance=0;
        pos = new float[2];
        tan = new float[2];
        src= new Rect(leftMaskSource, topMaskSource, rightMaskSource, bottomMaskSource);
        dest= new Rect(leftMaskDest, topMaskDest, leftMaskDest + src.width(), src.height() + topMaskDest);
        mPorterDuffXfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
        // The third and fourth ranges meet at 0.729; because the checks are strict, a distance of
        // exactly that value falls in neither.
        minOfFirstAccelerate = (float) (pathLength * 0.116);
        maxOfFirstAccelerate = (float) (pathLength * 0.212);
        minOfSecondAccelerate = (float) (pathLength * 0.3114);
        maxOfSecondAccelerate = (float) (pathLength * 0.424);
        minOfThirdAccelerate = (float) (pathLength * 0.495);
        maxOfThirdAccelerate = (float) (pathLength * 0.729);
        minOfFourthAccelerate = (float) (pathLength * 0.729);
        maxOfFourthAccelerate = (float) (pathLength * 0.929);
        resetStepDistance =(float) (pathLength * 0.021);
    }



    /**
     * Every frame redraws the whole composite, then moves the magnifier one step.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.TRANSPARENT);
        // Clip the magnifier mask to the bounds of the logo
        leftMaskSource=0;
        topMaskSource=0;
        leftMaskDest=xMagnifier;
        topMaskDest = yMagnifier;
        rightMaskSource=bitmapMask.getWidth();
        bottomMaskSource=bitmapMask.getHeight();
        // When the mask starts left of the logo, columns outside the logo are skipped. Example: x
        // = 50 and xMagnifier = 10 give leftMaskSource 40 and leftMaskDest 50.
        if(x>=xMagnifier){
            leftMaskSource=x-xMagnifier;
            leftMaskDest=x;
        }
        if(y>=yMagnifier){
            topMaskSource=y-yMagnifier;
            topMaskDest= y;
        }
        // When the logo's right edge falls inside the mask, the source is cut there. Example: logo
        // width 400, x = 50 and xMagnifier = 420 give 450-420 = 30, which is under the mask width
        // of 100, so rightMaskSource is 30.
        if((x+bitmapDiference.getWidth()-xMagnifier)<bitmapMask.getWidth()){
            rightMaskSource=x+bitmapDiference.getWidth()- xMagnifier;
        }
        if (y+ bitmapDiference.getHeight()-yMagnifier<bitmapMask.getHeight()){
            bottomMaskSource=y+ bitmapDiference.getHeight()-yMagnifier;
        }
        // dest keeps src's width and height, so the clipped part is drawn unscaled.
        src.set(leftMaskSource, topMaskSource, rightMaskSource, bottomMaskSource );
        dest.set(leftMaskDest, topMaskDest, leftMaskDest + src.width(), src.height() + topMaskDest);
        // The mask is drawn first in normal mode, and its alpha decides where the next draw may
        // appear.
        canvas.drawBitmap(bitmapMask, src, dest, mPaint);
        // SRC_IN keeps difference pixels only where the mask already left alpha, and weights them
        // by it.
        mPaint.setXfermode(mPorterDuffXfermode);
        canvas.drawBitmap(bitmapDiference, x, y, mPaint);
        // The xfermode is cleared so the logo and magnifier draw normally.
        mPaint.setXfermode(null);
        canvas.drawBitmap(bitmapImage, x, y, mPaint);
        if(distance<pathLength){
            // Position is sampled before distance grows, so the magnifier shows this frame's
            // starting point.
            pathMeasure.getPosTan(distance, pos, tan);
            distance+=step;
            // Each range check uses the distance already increased. Example: with L = 1000 and
            // step 1.196, a distance of 600 becomes 601.196, which lies in the third range, so it
            // becomes 603.588, three steps in one frame.
            if(distance>minOfFirstAccelerate && distance<maxOfFirstAccelerate){
                distance=distance+step;
            }
            if(distance>minOfSecondAccelerate && distance<maxOfSecondAccelerate){
                distance=(float) (distance+step*1.3);
            }
            if(distance>minOfThirdAccelerate && distance<maxOfThirdAccelerate){
                distance=(distance+step*2);
            }
            if(distance>minOfFourthAccelerate && distance<maxOfFourthAccelerate){
                distance=(float) (distance+step*1.1);
            }
            xMagnifier=(int)pos[0];
            yMagnifier=(int)pos[1];
            // After a wrap, step is 1 until distance passes 2.1% of the length. Example: with L =
            // 1000, the first 21 units of each later lap move one unit per frame.
            if(distance>resetStepDistance){
                step=mainStep;
            }
        }else{
            // The wrap frame skips the position update, so the magnifier is drawn at its last
            // position.
            distance=0;
            step=1;
        }
        canvas.drawBitmap(bitmapMagnifier, xMagnifier, yMagnifier, mPaint);
        // Invalidating from onDraw schedules another draw right away, so the animation runs for as
        // long as the view is drawn.
        invalidate();
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measure specs are ignored, and the size always comes from the bitmap sizes worked
        // out in init.
        setMeasuredDimension(canvasWidth,canvasHeight);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Recycling frees each bitmap's pixel memory, and the null checks make a repeated detach
        // skip bitmaps already freed.
        if(bitmapImage!=null){
            bitmapImage.recycle();
            bitmapImage=null;
        }
        if(bitmapDiference!=null){
            bitmapDiference.recycle();
            bitmapDiference=null;
        }
        if(bitmapMask!=null){
            bitmapMask.recycle();
            bitmapMask=null;
        }
        if(bitmapMagnifier!=null){
            bitmapMagnifier.recycle();
            bitmapMagnifier=null;
        }
        if(animPath!=null){
            animPath.reset();
        }
    }
}
