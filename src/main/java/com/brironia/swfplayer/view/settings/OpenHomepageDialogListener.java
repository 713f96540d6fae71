/*
 * Opens a second dialog for editing the custom homepage URL. It inflates an edit layout and
 * pre-fills the field with the stored custom homepage. Save goes to SaveHomepageListener, which
 * reads this same EditText, and Cancel goes to CancelDialogListener.
 */
package com.brironia.swfplayer.view.settings;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.brironia.swfplayer.R;
import com.brironia.swfplayer.utils.UiFeedback;
import com.brironia.swfplayer.view.CustomDialog;

final class OpenHomepageDialogListener implements View.OnClickListener {
    final SettingsWebPageView settingsView;

    OpenHomepageDialogListener(SettingsWebPageView settingsView) {
        this.settingsView = settingsView;
    }

    @Override
    public final void onClick(View view) {
        CustomDialog.Builder builder = new CustomDialog.Builder(settingsView.context);
        // Inflated with a null parent because the builder takes it as its custom view further
        // down.
        View contentView = LayoutInflater.from(settingsView.context).inflate(R.layout.homepage_edit_layout, null);
        EditText urlInput = (EditText) contentView.findViewById(R.id.homepage_url);
        // Pre-filling lets the user change the saved URL instead of typing it again.
        urlInput.setText(settingsView.settings.getCustomHomepage());
        builder.setTitle(R.string.custom);
        builder.setPositiveButton(R.string.save, new SaveHomepageListener(settingsView, urlInput));
        builder.setNegativeButton(R.string.cancel, new CancelDialogListener(settingsView));
        builder.setCustomView(contentView);
        UiFeedback.showDialog(builder.create());
    }
}
