/*
 * Handles the clear button: it resets the activity's game view, wiping all strokes and restoring
 * every cell of the current letter.
 */
package com.talvovex.magicpaint;

import android.view.View;

class EaseCanvasClickListener implements View.OnClickListener {
    EaseCanvasClickListener(PaintAlphabetActivity activity) {
		this.activity = activity;
	}

	final PaintAlphabetActivity activity;
	
	@Override
	public void onClick(View arg0) {
		activity.gameView.reset();
	}
}
