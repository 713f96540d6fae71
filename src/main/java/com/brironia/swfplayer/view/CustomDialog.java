/*
 * Builds a dialog from the custom_dialog_layout resource. The nested Builder collects a title, a
 * message or custom content view, and up to two button labels with their listeners. create() then
 * inflates the layout and applies them. A button with no label is hidden along with the divider
 * line, and the whole button row disappears when both labels are empty. Clicks reach the caller
 * through PositiveButtonListener and NegativeButtonListener, which read the dialog field that
 * create() fills in.
 */
package com.brironia.swfplayer.view;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brironia.swfplayer.R;

/**
 * Dialog type returned by Builder.create(); the builder hands it the button row through
 * setButtonLayout.
 */
public final class CustomDialog extends SafeDialog {

    private View buttonLayout;

    public CustomDialog(Context context) {
        super(context);
    }

    /**
     * Stores the layout that holds the dialog's buttons.
     */
    protected final void setButtonLayout(View buttonLayout) {
        this.buttonLayout = buttonLayout;
    }

    /**
     * Builder for {@link CustomDialog}.
     */
    public final static class Builder {

        private Context context;
        private String title;

        private String message;

        private View customView;

        private String positiveText;
        private Button positiveButton;
        private int positiveTextColor;
        private int positiveBackgroundColor;
        /**
         * Package-private so PositiveButtonListener can call it when the button is clicked.
         */
        DialogInterface.OnClickListener positiveListener;

        private String negativeText;
        private Button negativeButton;
        private int negativeTextColor;
        DialogInterface.OnClickListener negativeListener;

        private boolean cancelable = true;


        /**
         * Set by create() and read by the button listeners at click time, so each callback
         * receives the dialog its button belongs to; calling create() again replaces it.
         */
        CustomDialog dialog;
        View contentView;

        public Builder(Context context) {
            this.context = context;
        }

        public final Builder setMessage(int message) {
            this.message = (String) this.context.getText(message);
            return this;
        }

        public final Builder setTitle(int title) {
            this.title = (String) this.context.getText(title);
            return this;
        }


        public final Builder setCustomView(View customView) {
            this.customView = customView;
            return this;
        }

        /**
         * Set the Dialog's positive button.
         *
         * @param textResId  The resource id of the text for the button, resolved with
         *                   context.getText(textResId).
         * @param listener   The {@link DialogInterface.OnClickListener} for the listener.
         */
        public final Builder setPositiveButton(int textResId, DialogInterface.OnClickListener listener) {
            this.positiveText = (String) this.context.getText(textResId);
            this.positiveListener = listener;
            return this;
        }

        /**
         * Set the Dialog's negative button.
         *
         * @param textResId  The resource id of the text for the button, resolved with
         *                   context.getText(textResId).
         * @param listener   The {@link DialogInterface.OnClickListener} for the listener.
         */
        public final Builder setNegativeButton(int textResId, DialogInterface.OnClickListener listener) {
            this.negativeText = (String) this.context.getText(textResId);
            this.negativeListener = listener;
            return this;
        }

        public final CustomDialog create() {
            LayoutInflater inflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            dialog = new CustomDialog(this.context);
            dialog.setCancelable(this.cancelable);
            contentView = inflater.inflate(R.layout.custom_dialog_layout, null);

            View line = contentView.findViewById(R.id.line);

            // Both buttons are looked up before the labels are checked; each is then either
            // labelled or hidden below.
            this.positiveButton = (Button) (contentView
                    .findViewById(R.id.positiveButton));
            this.negativeButton = (Button) (contentView
                    .findViewById(R.id.negativeButton));

            dialog.setContentView(contentView);
            // Hands the button row to the dialog; the same row is looked up again further down
            // when both labels are empty.
            dialog.setButtonLayout(contentView.findViewById(R.id.button_layout));
            ((TextView) contentView.findViewById(R.id.title)).setText(this.title);

            // A label without a listener still shows the button, but this builder attaches no
            // click handler to it.
            if (this.positiveText != null) {
                this.positiveButton.setText(this.positiveText);
                if (this.positiveListener != null) {
                    this.positiveButton
                            .setOnClickListener(new PositiveButtonListener(this));
                }
            } else {
                this.positiveButton.setVisibility(View.GONE);
                // The divider is hidden when either button is missing, so it shows only when both
                // labels were set.
                line.setVisibility(View.GONE);
            }
            if (this.negativeText != null) {
                this.negativeButton.setText(this.negativeText);
                if (this.negativeListener != null) {
                    this.negativeButton
                            .setOnClickListener(new NegativeButtonListener(this));
                }
            } else {
                this.negativeButton.setVisibility(View.GONE);
                line.setVisibility(View.GONE);
            }


            // isEmpty also treats an empty label as absent, so two empty labels hide the row even
            // though both buttons were left visible above.
            if (TextUtils.isEmpty(positiveText) && TextUtils.isEmpty(negativeText)) {
                contentView.findViewById(R.id.button_layout).setVisibility(View.GONE);
            }

            // Zero means unset and keeps the layout's color, so a color value of exactly 0 (fully
            // transparent) cannot be applied this way.
            if (this.positiveTextColor != 0) {
                this.positiveButton.setTextColor(this.positiveTextColor);
            }
            if (this.positiveBackgroundColor != 0) {
                this.positiveButton.setBackgroundColor(this.positiveBackgroundColor);
            }

            if (this.negativeTextColor != 0) {
                this.negativeButton.setTextColor(this.negativeTextColor);
            }


            // The message takes precedence: the custom view is used only when no message was set.
            // With neither set, the content area keeps what the layout inflated. The custom view
            // replaces everything in the content container and fills its width.
            if (this.message != null) {
                //this is normal message dialog.
                ((TextView) contentView.findViewById(R.id.message)).setText(this.message);
            } else if (this.customView != null) {
                //this is a dialog with a custom content view.
                ((LinearLayout) contentView.findViewById(R.id.content)).removeAllViews();
                ((LinearLayout) contentView.findViewById(R.id.content))
                        .addView(this.customView, new ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.FILL_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT));
            }

            return dialog;
        }

    }
}
