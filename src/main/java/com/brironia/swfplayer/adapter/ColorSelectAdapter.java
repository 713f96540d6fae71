/*
 * Shows the strings in GamePadProfiles.BUTTON_COLORS as plain color rows for an AdapterView. The
 * constructor takes a private copy of the list, and each position in the adapter maps to one index
 * of that copy. getView reuses the shared sample_item layout, hides all four of its child views
 * and fills the whole row with the parsed color, so the row carries no text.
 */
package com.brironia.swfplayer.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brironia.swfplayer.R;
import com.brironia.swfplayer.utils.GamePadProfiles;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the entries of GamePadProfiles.BUTTON_COLORS as color swatches, one row per
 * string, painted by its background color.
 */
public class ColorSelectAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private List<String> mColors; 

	public ColorSelectAdapter(Context context) {
        mContext  = context;
        mLayoutInflater  = LayoutInflater.from(mContext);
        // Copies the colours into a new list, so changes made through getAllColors() do not
        // alter GamePadProfiles.BUTTON_COLORS itself.
        mColors = new ArrayList<String>(GamePadProfiles.BUTTON_COLORS);
	}
	
    /**
     * Returns the adapter's own list, not a copy, so edits through it change what getCount and
     * getView report; the AdapterView only redraws after notifyDataSetChanged.
     */
    public List<String> getAllColors() {
		return mColors;
	}

	@Override
	public int getCount() {
		return mColors.size();
	}

	@Override
	public Object getItem(int position) {
		return mColors.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        // A null convertView means there is no recycled row to reuse, so the layout is inflated
        // once and its children are cached in a ViewHolder tag; recycled rows skip the
        // findViewById lookups.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.sample_item, parent, false);
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.icon = (ImageView) convertView.findViewById(R.id.download_icon);
            viewHolder.title = (TextView) convertView.findViewById(R.id.download_title);
            viewHolder.size = (TextView) convertView.findViewById(R.id.download_size);
            viewHolder.resolution = (TextView) convertView.findViewById(R.id.download_resolution);
            convertView.setTag(viewHolder);
        }

        ViewHolder holder = (ViewHolder) convertView.getTag();
        
        String color = mColors.get(position);
        // All four children are hidden so that only the row's background is visible.
        holder.icon.setVisibility(View.GONE);
        
        holder.title.setVisibility(View.GONE);
        holder.size.setVisibility(View.GONE);
        holder.resolution.setVisibility(View.GONE);

        // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
        // IllegalArgumentException for a string it cannot read; that failure is printed here and
        // the row is still returned.
        try {
			convertView.setBackgroundColor(Color.parseColor(color));
		} catch (Exception e) {
			e.printStackTrace();
		}

        return convertView;
	}

    private static final class ViewHolder {
        ImageView icon;
        TextView  title;
        TextView  size;
        TextView  resolution;
    }
}
