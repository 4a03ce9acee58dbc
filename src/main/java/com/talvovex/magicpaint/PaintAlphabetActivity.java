/*
 * Runs the full-screen painting screen: it finds the GameView, wires four buttons to listener
 * objects that each keep a reference back to this activity, loads a banner ad and sends one "Home"
 * screen hit through the application's shared tracker. The ad view follows the activity lifecycle
 * through onPause, onResume and onDestroy.
 */
package com.talvovex.magicpaint;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.talvovex.magicpaint2.R;
import com.talvovex.paintalphabet.gameview.GameView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class PaintAlphabetActivity extends Activity {
    /**
     * Number of letters offered by the picker; ThumbnailAdapter shows them ten per page, so 40
     * gives pages 0 to 3.
     */
    final int letterCount = 40;
    private AdView adView;
    GameView gameView;
    
    public void selectLetter(int letterIndex) {
    	gameView.loadLetter(letterIndex);
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, which is why this comes ahead
        // of the layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,        // stuff to hide the status bar
        		WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.main);
        gameView = findViewById(R.id.gameview);
        findViewById(R.id.ease_canvas_btn).setOnClickListener(new EaseCanvasClickListener(this));
        findViewById(R.id.select_letter_btn).setOnClickListener(new SelectLetterClickListener(this));
        findViewById(R.id.about_btn).setOnClickListener(new AboutClickListener(this));
        findViewById(R.id.like_btn).setOnClickListener(new LikeClickListener(this));

        adView = findViewById(R.id.ads);
        adView.loadAd(new AdRequest.Builder().build());

        // The cast needs the application object to be an AnalyticsSampleApp; getTracker builds the
        // tracker on first use and returns the same one afterwards.
        Tracker tracker = ((AnalyticsSampleApp) getApplication()).getTracker(
                AnalyticsSampleApp.TrackerId.APP_TRACKER);
        tracker.setScreenName("Home");
        tracker.send(new HitBuilders.AppViewBuilder().build());
    }
    
    @Override
    public void onDestroy() {
    	// release recycles the letter bitmaps and drops the handler, so a queued animation frame
    	// stops rescheduling itself.
    	gameView.release();
    	gameView = null;
        if (adView != null) {
            adView.destroy();
        }
    	super.onDestroy();
    	
    }

    @Override
    protected void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override protected synchronized void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }
}
