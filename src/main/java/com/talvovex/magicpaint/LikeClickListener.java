package com.talvovex.magicpaint;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens the app's store page so the player can rate it.
 */
class LikeClickListener implements View.OnClickListener {
    LikeClickListener(PaintAlphabetActivity activity) {
		this.activity = activity;
	}

	final PaintAlphabetActivity activity;
	
	@Override
	public void onClick(View arg0) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW,
				Uri.parse("market://details?id=" + activity.getPackageName())));
	}
}
