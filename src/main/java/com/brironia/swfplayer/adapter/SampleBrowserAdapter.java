/*
 * Lists the files bundled in the app's assets under "samples", with each row showing the file name
 * and a formatted size. updateAllSamples builds the list once, when the adapter is constructed, by
 * listing the asset folder and opening each file to read a size. getView shows a flash icon, the
 * name, and the size passed through Formatter.formatFileSize.
 */
package com.brironia.swfplayer.adapter;

import android.content.Context;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brironia.swfplayer.R;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class SampleBrowserAdapter extends BaseAdapter {

	/**
	 * The folder path is relative to the root of the app's assets, as used by AssetManager.list
	 * and open.
	 */
	public static final String SAMPLE_PATH = "samples";

	/**
	 * One asset entry: the bare file name inside SAMPLE_PATH and its size in bytes.
	 */
	public static final class SampleItem {
		public String fileName;
		public long size;
	}

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    List<SampleItem> mSamplelist = new  ArrayList<SampleItem>(3);

	public SampleBrowserAdapter(Context context) {
        mContext  = context;
        mLayoutInflater  = LayoutInflater.from(mContext);
        updateAllSamples();
	}
	
	private void updateAllSamples() {
		mSamplelist.clear();
		try {
			// Any exception, such as failing to open an entry in the folder, ends the loop;
			// samples added before it stay in the list and later ones are skipped.
			String[] samples = mContext.getAssets().list(SAMPLE_PATH);
			for (String file : samples) {
				SampleItem item = new SampleItem();
				item.fileName = file;

				InputStream is = mContext.getAssets().open(SAMPLE_PATH + "/" + file);
				// The size is whatever available() reports on the freshly opened stream, with
				// nothing read first.
				item.size = is.available();
				is.close();
				
				mSamplelist.add(item);
			}
		} catch (Exception e) {
		}
	}
	
	public List<SampleItem> getAllSamples() {
		return mSamplelist;
	}

	@Override
	public int getCount() {
		return mSamplelist.size();
	}

	@Override
	public Object getItem(int position) {
		return mSamplelist.get(position);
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
        
        SampleItem item = mSamplelist.get(position);
        holder.icon.setImageResource(R.drawable.ic_flash);
        holder.title.setText(item.fileName);
        // formatFileSize turns the byte count into short text with a unit for the current locale.
        holder.size.setText(Formatter.formatFileSize(mContext, item.size));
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
