/*
 * Runs the whole activity under Robolectric with native graphics and checks painting, erasing,
 * letter selection, the about and like buttons and the first tracker hit through real clicks and
 * touches. Each test starts from a freshly set-up activity and reads the game view's private state
 * by reflection. Touch helpers turn letter-bitmap points into view points, mirroring the scaled,
 * centred layout. Animation checks advance the main looper one second and look at whether a task
 * is still queued.
 */
package com.talvovex.magicpaint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.GridView;
import android.widget.ImageView;

import com.talvovex.magicpaint2.R;
import com.talvovex.paintalphabet.gameview.GameView;
import com.talvovex.paintalphabet.levelselector.LevelSelectorDialog;
import com.talvovex.paintalphabet.levelselector.ThumbnailAdapter;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

/**
 * Drives the app as a player does, on a screen where the letter is scaled and centred with an
 * offset. Points are given in letter-bitmap pixels (720x480); the placeholder letters fill
 * 180..540 x 120..360, 12 x 8 cells.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PaintAlphabetActivityTest {
    /**
     * Kept so a test can drive the lifecycle through to destroy.
     */
    private ActivityController<PaintAlphabetActivity> controller;
    private PaintAlphabetActivity activity;
    private GameView view;

    @Before
    public void start() {
        // setup() creates, starts and resumes the activity and makes it visible, so the game view
        // has a size before points are converted.
        controller = Robolectric.buildActivity(PaintAlphabetActivity.class).setup();
        activity = controller.get();
        view = activity.gameView;
    }

    @Test
    public void launch() {
        // 96 is all 12 x 8 cells unpainted.
        assertEquals(96, cellsLeft());
        assertTrue(ShadowLog.getLogsForTag("Tracker").get(0).msg.contains("Home"));
    }

    @Test
    public void painting() {
        // From x 200 to 520 the stroke covers every 30 px column from 180..210 to 510..540, so 12
        // cells count.
        stroke(200, 240, 520, 240);
        assertEquals(96 - 12, cellsLeft());
        assertEquals(letterColour(0), pixelAt(210, 240));

        // Once every cell is painted the view animates, and after a second a task is still queued,
        // so the animation is still running.
        paintLetter();
        assertTrue(ReflectionHelpers.<Boolean>getField(view, "animating"));
        idle();
        assertNotEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    public void erase() {
        paintLetter();
        activity.findViewById(R.id.ease_canvas_btn).performClick();
        assertEquals(96, cellsLeft());
        assertNotEquals(letterColour(0), pixelAt(360, 240));
        // With nothing queued after idling, erasing has stopped the animation.
        idle();
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    public void onlyLetterCellsCountAndOnce() {
        // (60, 60) and x -100 lie outside the letter and count nothing.
        touch(MotionEvent.ACTION_DOWN, 60, 60);
        touch(MotionEvent.ACTION_DOWN, -100, 240);
        assertEquals(96, cellsLeft());
        touch(MotionEvent.ACTION_DOWN, 360, 240);
        // (360, 240) and (365, 245) share the cell 360..390 x 240..270, so the second touch counts
        // nothing.
        touch(MotionEvent.ACTION_DOWN, 365, 245);
        assertEquals(95, cellsLeft());
    }

    @Test
    public void letterSelector() {
        activity.findViewById(R.id.select_letter_btn).performClick();
        LevelSelectorDialog dialog = (LevelSelectorDialog) ShadowDialog.getLatestDialog();
        GridView grid = dialog.findViewById(R.id.m_grid_view);
        ThumbnailAdapter adapter = (ThumbnailAdapter) grid.getAdapter();
        // Idling lets the grid lay out; ten cells show and the last has its thumbnail.
        idle();
        assertEquals(10, grid.getChildCount());
        assertNotNull(((ImageView) grid.getChildAt(9)).getDrawable());

        dialog.findViewById(R.id.pre_page_btn).performClick();
        assertEquals(0, adapter.getLetterIndex(0));
        // Four taps still leave the page at letter 30, so paging stops there.
        for (int i = 0; i < 4; i++) {
            dialog.findViewById(R.id.next_page_btn).performClick();
        }
        assertEquals(30, adapter.getLetterIndex(0));

        // Cell 3 on the page at 30 loads letter 33, compared by its centre pixel.
        grid.performItemClick(grid.getChildAt(3), 3, 3);
        assertEquals(letterColour(33), loadedColour());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void cellPastTheLastLetterLoadsNothing() {
        LevelSelectorDialog dialog = new LevelSelectorDialog(activity, 35);
        dialog.show();
        GridView grid = dialog.findViewById(R.id.m_grid_view);
        for (int i = 0; i < 4; i++) {
            dialog.findViewById(R.id.next_page_btn).performClick();
        }
        assertEquals(30, ((ThumbnailAdapter) grid.getAdapter()).getLetterIndex(0));

        // Position 5 on the last page has no letter, so the loaded letter and the open dialog stay
        // unchanged.
        grid.performItemClick(null, 5, 5);
        assertEquals(letterColour(0), loadedColour());
        assertTrue(dialog.isShowing());
    }

    @Test
    public void about() {
        activity.findViewById(R.id.about_btn).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.about_text), shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void like() {
        activity.findViewById(R.id.like_btn).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The store URI is built from the package name.
        assertEquals("market://details?id=com.talvovex.magicpaint2", intent.getDataString());
    }

    @Test
    public void closingStopsTheAnimation() {
        paintLetter();
        // Destroying must clear gameView and leave no task queued, so nothing keeps drawing.
        controller.pause().stop().destroy();
        assertNull(activity.gameView);
        idle();
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    private int cellsLeft() {
        // Field names must match those in GameView.
        return ReflectionHelpers.getField(view, "remainingCells");
    }

    private int loadedColour() {
        // The centre pixel at (360, 240) tells which letter bitmap is loaded.
        return ReflectionHelpers.<Bitmap>getField(view, "charBitmap").getPixel(360, 240);
    }

    private int letterColour(int index) {
        int id = activity.getResources().getIdentifier("char_" + index, "drawable", activity.getPackageName());
        // Decodes the char_<index> drawable and reads the same pixel as loadedColour.
        return BitmapFactory.decodeResource(activity.getResources(), id).getPixel(360, 240);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private float[] toView(float x, float y) {
        // Fits 720x480 into the view keeping its ratio and splits the spare space evenly: a
        // 1600x800 view gives scale 1.667, width 1200, x offset 200, so (360, 240) maps to (800,
        // 400).
        float scale = Math.min(view.getWidth() / 720f, view.getHeight() / 480f);
        return new float[] {(view.getWidth() - 720 * scale) / 2 + x * scale,
                (view.getHeight() - 480 * scale) / 2 + y * scale};
    }

    private void touch(int action, float x, float y) {
        float[] p = toView(x, y);
        // Zero down and event times are enough for the view.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, p[0], p[1], 0));
    }

    private void stroke(float x1, float y1, float x2, float y2) {
        touch(MotionEvent.ACTION_DOWN, x1, y1);
        // Only the two end points are sent, yet 12 cells count, so the view fills the cells along
        // the segment.
        touch(MotionEvent.ACTION_MOVE, x2, y2);
    }

    private void paintLetter() {
        // Rows 135..345 in steps of 30 hit each of the 8 cell rows, and 190..530 crosses all 12
        // columns, so every cell is painted.
        for (int y = 135; y < 360; y += 30) {
            stroke(190, y, 530, y);
        }
    }

    private int pixelAt(float x, float y) {
        Bitmap shot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        // Renders the view off screen so the check sees what is drawn, not the model.
        view.draw(new Canvas(shot));
        float[] p = toView(x, y);
        return shot.getPixel((int) p[0], (int) p[1]);
    }
}
