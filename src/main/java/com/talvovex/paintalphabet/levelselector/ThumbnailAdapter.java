package com.talvovex.paintalphabet.levelselector;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.talvovex.magicpaint2.R;

/**
 * Pages over letterCount letters, ten grid cells per page; the page number maps a cell to a letter
 * index.
 */
public class ThumbnailAdapter extends BaseAdapter
{
	private int page;
	private int letterCount;
    private Context context;
    private LayoutInflater inflater;

    /**
     * Page 2, cell 3 gives letter 23. Returns -1 when the cell lies past the last letter.
     */
    public int getLetterIndex(int itemIndex) {
    	int idx = page*10+itemIndex;
    	if (idx > letterCount-1) {
    		return -1;
    	} else {
    		return idx;
    	}    	
    }
    
    public void nextPage() {
    	
    	// A part-filled last page counts too: with 40 or 35 letters the bound is 4 - 1 = 3, so pages
    	// run 0 to 3. notifyDataSetChanged is skipped when the page does not move.
    	int newPage = Math.min(page + 1, (letterCount + 9)/10-1);
    	if (page != newPage) {
    		page = newPage;
        	notifyDataSetChanged();
    	}    	
    }
    
    public void previousPage() {
    	int newPage = Math.max(0,page-1);
    	if (page != newPage) {
    		page = newPage;
    		notifyDataSetChanged();
    	}
    }
    
    public ThumbnailAdapter(Context context,int letterCount)
    {
        // Cache the LayoutInflate to avoid asking for a new one each time.
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.letterCount = letterCount;
        page = 0;
    }

    /**
     * Each page always shows 10 items.
     *
     * @see android.widget.ListAdapter#getCount()
     */
    public int getCount() {
        // The count does not depend on the page, so every page builds ten cells.
        return 10;
    }

    /**
     * The position itself is returned as the item.
     *
     * @see android.widget.ListAdapter#getItem(int)
     */
    public Object getItem(int position) {
        return position;
    }

    /**
     * Use the position as the id.
     *
     * @see android.widget.ListAdapter#getItemId(int)
     */
    public long getItemId(int position) {
        return position;
    }

    /**
     * Make a view to hold each item.
     *
     * @see android.widget.ListAdapter#getView(int, android.view.View,
     *      android.view.ViewGroup)
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.grid_view_item, parent, false);

            holder = new ViewHolder();
            holder.thumbnail =
                convertView.findViewById(R.id.descriptionText);
            convertView.setTag(holder);
        } else {
            // Get the ViewHolder back to get fast access to the ImageView.
            holder = (ViewHolder) convertView.getTag();
        }

        // Positions run 0 to 9 because getCount returns 10. Thumbnails are found by the name
        // "thumb_" plus the letter index.
        if (position < 10) {
        	int letterIndex = page*10 + position;

        	// getIdentifier returns 0 when no drawable has that name.
        	int id = context.getResources().getIdentifier("thumb_" + letterIndex, "drawable", context.getPackageName());
            holder.thumbnail.setImageResource(id);
        } else {
            holder.thumbnail.setBackgroundColor(0x00FFFFFF);
        }



        return convertView;
    }

    static class ViewHolder {
        ImageView thumbnail;
    }
}
