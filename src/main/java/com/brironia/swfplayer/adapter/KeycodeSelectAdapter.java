/*
 * Lists every keycode found in GamePadProfiles.KEY_NAMES, one row per key. The keys are copied
 * into a list once, in the map's iteration order, and a row's position is its index in that list.
 * Each row uses the shared sample_item layout with the icon and third line hidden. The title shows
 * the name KEY_NAMES stores, and the second line shows the text that GamePadProfiles.getKeyName
 * gives for the same code with the Context.
 */
package com.brironia.swfplayer.adapter;

import android.content.Context;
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

public class KeycodeSelectAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private List<Integer> mKeycodes; 

	public KeycodeSelectAdapter(Context context) {
        mContext  = context;
        mLayoutInflater  = LayoutInflater.from(mContext);
        // Only the keys are copied; the names are looked up from KEY_NAMES again on every getView
        // call.
        mKeycodes = new ArrayList<Integer>(GamePadProfiles.KEY_NAMES.keySet());
	}
	
    /**
     * Returns the adapter's own list, so a position from a click maps to a keycode through
     * get(position).
     */
    public List<Integer> getAllKeycodes() {
		return mKeycodes;
	}

	@Override
	public int getCount() {
		return mKeycodes.size();
	}

	@Override
	public Object getItem(int position) {
		return mKeycodes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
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
        
        // The Integer is unboxed to int here, and the name lookup on the next line boxes it again
        // for the map.
        int keycode = mKeycodes.get(position);
        holder.icon.setVisibility(View.GONE);
        
        // title shows the stored map name, and size shows the text from getKeyName for the same
        // code.
        holder.title.setText(GamePadProfiles.KEY_NAMES.get(keycode));
        holder.size.setText(GamePadProfiles.getKeyName(mContext, keycode));
        holder.resolution.setVisibility(View.GONE);

        return convertView;
	}

    private static final class ViewHolder {
        ImageView icon;
        TextView  title;
        TextView  size;
        TextView  resolution;
    }
}
