/*
 * Turns the letter grid back one page per tap; on the first page it stays at letter 0.
 */
package com.talvovex.paintalphabet.levelselector;

import android.view.View;

class PreviousPageClickListener implements View.OnClickListener {
    PreviousPageClickListener(LevelSelectorDialog dialog, ThumbnailAdapter adapter) {
		this.adapter = adapter;
	}

	final ThumbnailAdapter adapter;
	
	@Override
	public void onClick(View arg0) {
		adapter.previousPage();
	}
}
