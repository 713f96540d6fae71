/*
 * Row view for a file list. The constructor inflates file_item into this layout, keeps its icon,
 * name and arrow views, and applies themed drawables from the AppResources singleton. setFile
 * stores the File, shows its name, and picks the icon and arrow visibility from the file's type.
 * getFile returns null until setFile has been called.
 */
package com.brironia.swfplayer.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brironia.swfplayer.R;
import com.brironia.swfplayer.utils.AppResources;
import com.brironia.swfplayer.utils.FlashPageUtils;

import java.io.File;

public final class FileItemView extends LinearLayout {
    private ImageView iconView;
    private ImageView folderFlagView;
    private TextView nameView;

    private File file;

    public FileItemView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.file_item, this);
        iconView = (ImageView) findViewById(R.id.icon_type);
        nameView = (TextView) findViewById(R.id.name);
        folderFlagView = (ImageView) findViewById(R.id.folder_flag);

        // applyTheme is public, so it can be run again after construction to reload the background
        // and arrow drawables.
        applyTheme();
    }

    public final void applyTheme() {
        AppResources res = AppResources.getInstance();
        setBackgroundDrawable(res
                .getDrawable(R.drawable.list_selector_background));
        folderFlagView.setImageDrawable(res.getDrawable(R.drawable.arrow));
    }

    public final File getFile() {
        return file;
    }

    public final void setFile(File file) {
        this.file = file;

        nameView.setText(file.getName());
        nameView.setTextColor(AppResources.getInstance().getColor(
                R.color.dl_item_title_color));

        // The directory test runs first, so FlashPageUtils.isFlashFile is consulted only for
        // non-directories; only folders show the arrow.
        if (file.isDirectory()) {
            iconView.setBackgroundResource(R.drawable.ic_folder);
            folderFlagView.setVisibility(View.VISIBLE);
        } else if (FlashPageUtils.isFlashFile(file)) {
            iconView.setBackgroundResource(R.drawable.ic_flash);
            folderFlagView.setVisibility(View.GONE);
        } else {
            iconView.setBackgroundResource(R.drawable.ic_document);
            folderFlagView.setVisibility(View.GONE);
        }
    }
}
