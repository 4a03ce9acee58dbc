/*
 * Shows letter thumbnails in a grid dialog styled MDialog, ten per page from a ThumbnailAdapter.
 * The one adapter instance is handed to the item click listener and to both page-button listeners.
 */
package com.talvovex.paintalphabet.levelselector;

import android.app.Dialog;
import android.content.Context;
import android.widget.GridView;

import com.talvovex.magicpaint2.R;

public class LevelSelectorDialog extends Dialog {

	
	public LevelSelectorDialog(Context context, int letterCount) {
		super(context,R.style.MDialog);
		 this.setContentView(R.layout.level_selector);
		 final GridView gView = findViewById(R.id.m_grid_view);
		 // letterCount caps the letter indices the adapter maps items to.
		 final ThumbnailAdapter thumbnailAdapter = new ThumbnailAdapter(context,letterCount);
		 gView.setAdapter(thumbnailAdapter);
	      /** On Click event for Single Gridview Item */
	      gView.setOnItemClickListener(new LetterItemClickListener(this,thumbnailAdapter,context));
	      
	      findViewById(R.id.next_page_btn).setOnClickListener(new NextPageClickListener(this,thumbnailAdapter));
	      findViewById(R.id.pre_page_btn).setOnClickListener(new PreviousPageClickListener(this,thumbnailAdapter));
	}
}
