/*
 * Lets a child paint over a letter: the letter bitmap is split into 30-pixel cells, each cell
 * whose top-left pixel is not white must be painted, and strokes are drawn into an off-screen
 * buffer in letter-bitmap units. onDraw masks that buffer with the letter's own pixels and shows
 * it over a grid image, centered and scaled to fit. When at most 12% of the cells remain, a
 * Handler loop redraws every 16 ms to play congratulation and star sprites over a gray overlay.
 * onSizeChanged must run before drawing, since it loads the first letter and creates the buffer.
 */
package com.talvovex.paintalphabet.gameview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.talvovex.magicpaint2.R;
import com.talvovex.paintalphabet.animation.Sprite;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

public class GameView extends View {
    /**
     * Last touch point in view pixels; the starting value lies off screen.
     */
    private float touchX = -100;
    private float touchY = -100;
    private Bitmap drawBuffer;
    private Canvas drawCanvas;
    private Bitmap charBitmap;
    private Bitmap gridBitmap;
    private Paint bitmapPaint;
    private Paint strokePaint;
    private Paint maskPaint;
    /**
     * Cell edge in letter-bitmap pixels, also used as the stroke width.
     */
    private int cellSize = 30;
    /**
     * Per cell: 0 needs no paint, 1 is still to be painted, -1 is already painted.
     */
    private int[][] cellGrid;
    private float scale; // scale from big bitmap to small screen
    private int remainingCells;
    private int totalCells;
    private float offsetX;
    private float offsetY;
    private Context context;
    private boolean animating;
    private Bitmap congratulationBitmap;
    private Paint overlayPaint;
    private Sprite congratulationSprite;
    private Sprite[] starSprites;
    private Bitmap starBitmap;

    public GameView(Context context) {
        super(context);
        init(context);
    }

    public GameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GameView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private float toGridUnit(float x) {
        return x / scale;
    }

    private void drawStroke(float currentX, float currentY) {
        // The line goes into the buffer in letter-bitmap units, found by removing the centering
        // offset and dividing by scale.
        drawCanvas.drawLine(toGridUnit(touchX - offsetX), toGridUnit(touchY - offsetY),
                toGridUnit(currentX - offsetX), toGridUnit(currentY - offsetY), strokePaint);

        float dx = currentX - touchX;
        float dy = currentY - touchY;
        float distance = (float) Math.sqrt(dx * dx + dy * dy);
        // Steps along the segment, in view pixels, so cells between move events are cleared, not
        // just those at the end points.
        for (int i = 0; i < distance; i += cellSize * scale) {
            // With scale 2 and a 100-pixel move the step is 60, so cells are cleared at 0 and 60
            // pixels along; onTouchEvent clears the end point.
            eraseCell(touchX + i * dx / distance, touchY + i * dy / distance);
        }
    }

    private Runnable frameRunnable;

    private void init(Context context) {
        this.context = context;
        frameRunnable = new FrameRunnable(this);

        setFocusable(true);
        setBackgroundColor(Color.WHITE);

        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bitmapPaint.setFilterBitmap(true);
        bitmapPaint.setDither(true);
        maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        maskPaint.setFilterBitmap(true);
        maskPaint.setDither(true);

        // SRC_IN keeps the letter's pixels only where the buffer already holds stroke pixels, so
        // strokes take the letter's colors and nothing appears outside them.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setFilterBitmap(true);
        strokePaint.setDither(true);

        strokePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);

        // The Handler binds to the thread that builds the view, so animation frames run there.
        handler = new Handler();

        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inPurgeable = true;

        try (InputStream congratulationStream = context.getResources().openRawResource(R.drawable.congratulation);
             InputStream starStream = context.getResources().openRawResource(R.drawable.star)) {
            congratulationBitmap = BitmapFactory.decodeStream(new BufferedInputStream(congratulationStream), null, opts);
            starBitmap = BitmapFactory.decodeStream(new BufferedInputStream(starStream), null, opts);
        } catch (IOException e) {
            // Only closing throws here, after both bitmaps are decoded.
        }

        overlayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        overlayPaint.setColor(Color.GRAY);
        overlayPaint.setAlpha(120);

        // The sprites need the congratulation and star bitmaps decoded above.
        initSprites();
    }

    private void drawGridBitmap(Canvas canvas) {
        canvas.drawBitmap(gridBitmap, 0, 0, bitmapPaint);
    }

    private void eraseCell(float x, float y) {
        // View pixels to cell index: remove the offset, divide by scale, then by cellSize. With
        // offset 40, scale 2 and x = 140: (140 - 40) / 2 = 50, and 50 / 30 gives column 1.
        int row = (int) (toGridUnit(y - offsetY) / cellSize);
        int col = (int) (toGridUnit(x - offsetX) / cellSize);

        if (row < 0 || col < 0) {
            return;
        }
        if (row >= cellGrid.length || col >= cellGrid[0].length) {
            return;
        }
        if (cellGrid[row][col] > 0) {
            // Marking -1 keeps a cell from being counted twice when strokes pass over it again.
            cellGrid[row][col] = -1;
            remainingCells--;
            // With 100 cells the animation starts once 12 or fewer remain; the animating flag
            // keeps it from restarting on each later cell.
            if (remainingCells <= totalCells * 0.12f && !animating) {
                startAnimation();
            }
        }
    }

    private void initSprites() {
        congratulationSprite = new Sprite(congratulationBitmap);
        starSprites = new Sprite[6];
        for (int i = 0; i < starSprites.length; i++) {
            starSprites[i] = new Sprite(starBitmap);
            starSprites[i].randomize();
        }
        congratulationSprite.reset();
    }

    public void reset() {
        if (handler != null) {
            // Drops any queued frame, so the animation loop ends with the reset.
            handler.removeCallbacks(frameRunnable);
        }
        congratulationSprite.reset();
        for (int i = 0; i < starSprites.length; i++) {
            starSprites[i].randomize();
        }
        animating = false;
        remainingCells = 0;
        for (int i = 0; i < cellGrid.length; i++) {
            for (int j = 0; j < cellGrid[0].length; j++) {
                // Every painted or unpainted cell returns to 1 and the total is recounted; cells
                // that never needed paint stay 0.
                if (cellGrid[i][j] < 0 || cellGrid[i][j] > 0) {
                    cellGrid[i][j] = 1;
                    remainingCells++;
                }
            }
        }
        totalCells = remainingCells;
        // Fully transparent, so the mask pass shows nothing of the letter until it is painted
        // again.
        drawBuffer.eraseColor(0x00FFFFFF);
        invalidate();
    }

    public void loadLetter(int index) {
        // Letter resources are looked up by name, char_ and grid_ followed by the index.
        int charId = context.getResources().getIdentifier("char_" + index, "drawable", context.getPackageName());
        int gridId = context.getResources().getIdentifier("grid_" + index, "drawable", context.getPackageName());

        // Frees the previous letter's bitmaps before decoding the new pair.
        recycleBitmaps();

        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inPurgeable = true;
        try (InputStream charStream = context.getResources().openRawResource(charId);
             InputStream gridStream = context.getResources().openRawResource(gridId)) {
            charBitmap = BitmapFactory.decodeStream(new BufferedInputStream(charStream), null, opts);
            gridBitmap = BitmapFactory.decodeStream(new BufferedInputStream(gridStream), null, opts);
        } catch (IOException e) {
            // Only closing throws here, after both bitmaps are decoded.
        }

        animating = false;
        remainingCells = 0;
        if (cellGrid == null) {
            // Allocated once from the first letter's size and reused for every later letter.
            cellGrid = new int[charBitmap.getHeight() / cellSize][charBitmap.getWidth() / cellSize];
        }
        for (int i = 0; i < cellGrid.length; i++) {
            for (int j = 0; j < cellGrid[0].length; j++) {
                cellGrid[i][j] = 0;
                // Each cell is judged by its top-left pixel only; anything other than pure white
                // must be painted.
                if (charBitmap.getPixel(j * cellSize, i * cellSize) != Color.WHITE) {
                    cellGrid[i][j] = 1;
                    remainingCells++;
                }
            }
        }
        totalCells = remainingCells;

        // Before onSizeChanged creates the buffer there is nothing to clear, so reset is skipped
        // then.
        if (drawBuffer != null) {
            reset();
        }
        invalidate();
    }

    public void recycleBitmaps() {
        if (charBitmap != null) {
            charBitmap.recycle();
            charBitmap = null;

            // Both bitmaps are loaded together, so a non-null charBitmap stands for both.
            gridBitmap.recycle();
            gridBitmap = null;

            System.gc();
        }
    }

    private Handler handler;

    public void release() {
        recycleBitmaps();
        // With no handler startAnimation returns at once, so a frame already queued cannot
        // schedule another.
        handler = null;
    }

    public void startAnimation() {
        if (handler == null) {
            return;
        }
        animating = true;
        invalidate();
        // Removing first leaves at most one frame queued; 16 ms gives about 60 frames a second.
        handler.removeCallbacks(frameRunnable);
        handler.postDelayed(frameRunnable, 16);
        Log.i("TB", "handler call");
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Center and scale the letter to fit the view
        canvas.translate(offsetX, offsetY);
        // From here on, drawing uses letter-bitmap coordinates, the same as the buffer and the
        // sprite positions.
        canvas.scale(scale, scale);

        drawGridBitmap(canvas);
        // Recolors the strokes in drawBuffer with the letter on every draw.
        drawCanvas.drawBitmap(charBitmap, 0, 0, maskPaint);
        canvas.drawBitmap(drawBuffer, 0, 0, bitmapPaint);
        if (animating) {
            // The overlay size is fixed in letter-bitmap units.
            canvas.drawRect(0, 0, 720, 480, overlayPaint);
            // Each frame advances the sprites by a fixed 16 ms, not by the real time between
            // draws.
            int deltaMs = 16;
            congratulationSprite.update(deltaMs);
            congratulationSprite.draw(canvas);
            for (int i = 0; i < starSprites.length; i++) {
                starSprites[i].update(deltaMs);
                starSprites[i].draw(canvas);
            }
        }

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Every size change restarts with letter 0 and a fresh buffer.
        loadLetter(0);
        // Create a bitmap to use for drawing on.    

        int bitmapWidth = charBitmap.getWidth();
        int bitmapHeight = charBitmap.getHeight();

        drawBuffer = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
        drawCanvas = new Canvas(drawBuffer);

        float scaleX = w / (float) bitmapWidth;
        float scaleY = h / (float) bitmapHeight;
        // The smaller factor fits the whole letter. A 720x480 letter in a 1080x1920 view gives 1.5
        // and 4, so scale is 1.5, offsetX is 0 and offsetY is (1920 - 720) / 2 = 600.
        scale = Math.min(scaleX, scaleY);

        // Calculate the offset to center the image
        offsetX = (w - bitmapWidth * scale) * 0.5f;
        offsetY = (h - bitmapHeight * scale) * 0.5f;
        // Width in letter-bitmap units, since drawCanvas has no transform, so a stroke is one cell
        // wide.
        strokePaint.setStrokeWidth(cellSize);
        congratulationSprite.setPosition(charBitmap.getWidth() * 0.5f, charBitmap.getHeight() * 0.5f);
        // Star positions are in letter-bitmap coordinates, like the centered congratulation
        // sprite.
        starSprites[0].setPosition(41, 252);
        starSprites[1].setPosition(179, 209);
        starSprites[2].setPosition(226, 270);
        starSprites[3].setPosition(469, 215);
        starSprites[4].setPosition(544, 270);
        starSprites[5].setPosition(669, 209);

        super.onSizeChanged(w, h, oldw, oldh);
    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchX = ev.getX();
                touchY = ev.getY();
                // A tap clears the cell under it but draws no stroke.
                eraseCell(touchX, touchY);
                break;
            case MotionEvent.ACTION_MOVE:
                // drawStroke needs the previous point, so touchX and touchY are updated only after
                // it.
                drawStroke(ev.getX(), ev.getY());
                eraseCell(ev.getX(), ev.getY());
                invalidate();
                touchX = ev.getX();
                touchY = ev.getY();
                break;
        }
        // Returning true keeps move events coming after the down event.
        return true;
    }
}
