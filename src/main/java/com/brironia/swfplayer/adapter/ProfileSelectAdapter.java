/*
 * Lists the game pad profiles returned by GamePadProfiles.getAllProfiles, one row per profile. The
 * list is fetched once in the constructor and is not reloaded afterwards. Each row reuses the
 * sample_item layout. The profile name goes in the title, and the second line holds a summary made
 * of a localized label followed by the names of the profile's keys.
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
import com.brironia.swfplayer.beans.GamePadBean;
import com.brironia.swfplayer.utils.GamePadProfiles;

import java.util.List;

public class ProfileSelectAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private List<GamePadBean> mProfiles; 

	public ProfileSelectAdapter(Context context) {
        mContext  = context;
        mLayoutInflater  = LayoutInflater.from(mContext);
        // Fetched once; later changes to the stored profiles are not seen until a new adapter is
        // built.
        mProfiles = GamePadProfiles.getAllProfiles(mContext);
	}
	
    /**
     * Returns the same list the rows are drawn from, so a clicked position indexes straight into
     * it.
     */
    public List<GamePadBean> getAllProfiles() {
		return mProfiles;
	}

	@Override
	public int getCount() {
		return mProfiles.size();
	}

	@Override
	public Object getItem(int position) {
		return mProfiles.get(position);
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
        
        GamePadBean item = mProfiles.get(position);
        holder.icon.setImageResource(R.drawable.ic_profile);
        holder.title.setText(item.name);
        
        // The summary starts with the R.string.keys text and gains two spaces plus the KEY_NAMES
        // name for each key in order. A label "K" and keys named A and B give "K  A  B". A keycode
        // that has no entry in KEY_NAMES adds the text "null", which is how string concatenation
        // renders a null value.
        String keys = mContext.getResources().getString(R.string.keys);
        for(GamePadBean.Key key : item.keys) {
        	keys += "  " + GamePadProfiles.KEY_NAMES.get(key.keycode);
        }
        
        holder.size.setText(keys);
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
