/*
 * Opens the letter picker dialog on click, passing the activity's letter count, which the activity
 * fixes at 40.
 */
package com.talvovex.magicpaint;

import android.view.View;

import com.talvovex.paintalphabet.levelselector.LevelSelectorDialog;

class SelectLetterClickListener implements View.OnClickListener {
    SelectLetterClickListener(PaintAlphabetActivity activity) {
		this.activity = activity;
	}

	final PaintAlphabetActivity activity;
	
	@Override
	public void onClick(View arg0) {
		new LevelSelectorDialog(activity,activity.letterCount).show();
	}
}
