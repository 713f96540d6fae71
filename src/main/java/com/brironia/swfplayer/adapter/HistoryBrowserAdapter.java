/*
 * Lists the history entries that HistoryDatabase returns, one row per entry. Each row uses the
 * history_item layout with a fixed flash icon, the file name as the title and the containing
 * folder in the second line. The list is loaded once in the constructor and replaced whenever
 * updateAllHistory is called.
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
import com.brironia.swfplayer.history.HistoryDatabase;
import com.brironia.swfplayer.history.HistoryItem;

import java.util.ArrayList;
import java.util.List;

public class HistoryBrowserAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * Only an initial value; updateAllHistory swaps this reference for the list the database
     * returns.
     */
    List<HistoryItem> mHistorylist = new  ArrayList<HistoryItem>(5);

	public HistoryBrowserAdapter(Context context) {
        mContext  = context;
        mLayoutInflater  = LayoutInflater.from(mContext);
        updateAllHistory();
	}
	
	public void updateAllHistory() {
        // The old list is emptied before the reference is replaced, so a list obtained earlier
        // from getAllHistory becomes empty rather than stale. The adapter does not call
        // notifyDataSetChanged itself; the caller has to.
        mHistorylist.clear();
        mHistorylist = HistoryDatabase.getInstance(mContext).getHistory();
	}
	
	public List<HistoryItem> getAllHistory() {
		return mHistorylist;
	}
	
	private String getFileName(String path) {
		String name = "";
		try {
			// Keeps the text after the last slash: "/sdcard/a/game.swf" gives "game.swf". A path
			// without a slash gives -1 + 1 = 0 and so the whole string; a null path throws, and
			// the catch leaves "".
			name = path.substring(path.lastIndexOf("/")+1);
		} catch (Exception e) {
		}
		return name;
	}
	
	/**
	 * Keeps the text up to the last slash, the folder: "/sdcard/a/game.swf" gives "/sdcard/a/".
	 */
	private String getFilePath(String path) {
		// With no slash, lastIndexOf gives -1 and the result is "".
		return path.substring(0, path.lastIndexOf("/") + 1);
	}

	@Override
	public int getCount() {
		return mHistorylist.size();
	}

	@Override
	public Object getItem(int position) {
		return mHistorylist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.history_item, parent, false);
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.icon = (ImageView) convertView.findViewById(R.id.download_icon);
            viewHolder.title = (TextView) convertView.findViewById(R.id.download_title);
            viewHolder.size = (TextView) convertView.findViewById(R.id.download_size);
            viewHolder.resolution = (TextView) convertView.findViewById(R.id.download_resolution);
            convertView.setTag(viewHolder);
        }

        ViewHolder holder = (ViewHolder) convertView.getTag();
        
        HistoryItem item = mHistorylist.get(position);
        holder.icon.setImageResource(R.drawable.ic_flash);
        holder.title.setText(getFileName(item.path));
        // The size view is reused to show the folder, so rows read as file name over location.
        holder.size.setText(getFilePath(item.path));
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
