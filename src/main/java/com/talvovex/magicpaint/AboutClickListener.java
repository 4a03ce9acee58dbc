/*
 * Handles a tap by showing a dialog with the about text and an OK button that only closes it.
 */
package com.talvovex.magicpaint;

import android.app.AlertDialog;
import android.view.View;

import com.talvovex.magicpaint2.R;

/**
 * Shows a short text about the game.
 */
class AboutClickListener implements View.OnClickListener {
    AboutClickListener(PaintAlphabetActivity activity) {
		this.activity = activity;
	}

	/**
	 * The activity is the dialog's context.
	 */
	final PaintAlphabetActivity activity;
	
	@Override
	public void onClick(View arg0) {
		new AlertDialog.Builder(activity).setMessage(R.string.about_text)
				.setPositiveButton(R.string.ok, null).show();
	}
}
