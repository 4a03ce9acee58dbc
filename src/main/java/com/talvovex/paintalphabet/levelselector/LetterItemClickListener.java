/*
 * Turns a tap on a grid cell into a letter choice: the adapter maps the position on its current
 * page to a letter index, the activity loads that letter, and the dialog is dismissed.
 */
package com.talvovex.paintalphabet.levelselector;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.talvovex.magicpaint.PaintAlphabetActivity;

/**
 * Loads the tapped letter and closes the dialog; a cell past the last letter does nothing.
 */
class LetterItemClickListener implements AdapterView.OnItemClickListener {
    LetterItemClickListener(LevelSelectorDialog dialog, ThumbnailAdapter adapter, Context context) {
		this.dialog = dialog;
		this.adapter = adapter;
		this.context = context;
	}

	final LevelSelectorDialog dialog;
	final ThumbnailAdapter adapter;
	final Context context;
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// After four page turns, position 3 gives letter 33.
		int letterIndex = adapter.getLetterIndex(position);
		if (letterIndex != -1) {
			((PaintAlphabetActivity) context).selectLetter(letterIndex);
			dialog.dismiss();
		}
	}
}
