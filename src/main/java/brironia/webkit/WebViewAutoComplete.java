/*
 * Shows autocomplete suggestions for the WebView's focused text field in a ListPopupWindow. The
 * popup is anchored to an invisible child view placed over the field's bounds. setAdapter installs
 * a filterable adapter and filters the current text, and setFilterText filters again when the text
 * changes. onFilterComplete resizes the popup and decides whether to show it. Picking an item
 * writes its text into the field through the input handler; the first row of an auto-fillable
 * field starts form autofill instead. The anchor is added by ensurePopup and removed when the
 * popup is dismissed.
 */
package brironia.webkit;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.AdapterView;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ListAdapter;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

final class WebViewAutoComplete implements AdapterView.OnItemClickListener, Filter.FilterListener,
    PopupWindow.OnDismissListener {
    /**
     * Invisible and not focusable, so it only gives the popup a position and never takes focus.
     */
    private static final class AnchorView extends View {
        AnchorView(Context context) {
            super(context);
            setFocusable(false);
            setVisibility(INVISIBLE);
        }
    }

    private ListAdapter adapter;

    private Filter filter;

    /**
     * The last text sent to the filter; it is compared by string content to skip repeat filtering.
     */
    private CharSequence filterText;

    /**
     * Turned off during onItemClick so that setting the chosen text there starts no new filter
     * pass.
     */
    private boolean filterEnabled;

    private ListPopupWindow popup;

    private WebViewClassic.InputHandler inputHandler;

    private View anchorView;

    /**
     * Chooses between filling the form directly and asking the chrome client to set up autofill.
     */
    private boolean autoFillEnabled;

    /**
     * Taken once from an inflated dropdown row, so measured widths match the rows' text style.
     */
    private Paint paint;

    WebViewClassic webView;

    private Handler handler;

    /**
     * The value passed to autoFillForm when the autofill row is picked.
     */
    int position;

    public WebViewAutoComplete(WebViewClassic webView, WebViewClassic.InputHandler inputHandler) {
        this.inputHandler = inputHandler;
        this.webView = webView;
        filterEnabled = true;
        handler = new AutoFillHandler(this);
    }

    public boolean handleKeyEvent(int keyCode, KeyEvent event) {
        boolean keyHandled = false;
        if (popup != null) {
            if (keyCode == android.view.KeyEvent.KEYCODE_BACK && popup.isShowing()) {
                // For Back, only the first down event is tracked and consumed; the matching up
                // event dismisses the popup only if it was tracked and not cancelled. A repeated
                // down falls through to the popup below.
                if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
                    KeyEvent.DispatcherState dispatcher = anchorView.getKeyDispatcherState();
                    if (dispatcher != null) {
                        dispatcher.startTracking(event, this);
                    }
                    return true;
                } else if (event.getAction() == KeyEvent.ACTION_UP) {
                    KeyEvent.DispatcherState dispatcher = anchorView.getKeyDispatcherState();
                    if (dispatcher != null) {
                        dispatcher.handleUpEvent(event);
                    }
                    if (event.isTracking() && !event.isCanceled()) {
                        popup.dismiss();
                        return true;
                    }
                }
            }
            // Any other key is offered to the popup while it shows, and the return value says
            // whether it was consumed.
            if (popup.isShowing()) {
                keyHandled = popup.onKeyPreIme(keyCode, event);
            }
        }
        return keyHandled;
    }

    public void setFilterText(CharSequence filterText) {
        // Filters only on a real change; a null on either side always counts as a change.
        if (this.filterText == null || filterText == null
                || !this.filterText.toString().equals(filterText.toString())) {
            this.filterText = filterText;
            if ((filter != null) && filterEnabled) {
                filter.filter(filterText, this);
            }
        }
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void reset() {
        // With no filter, later setFilterText calls do no filtering; the popup is kept for reuse
        // but emptied.
        filter = null;
        adapter = null;
        if (popup != null) {
            popup.dismiss();
            popup.setAdapter(null);
        }
    }

    public <T extends ListAdapter & Filterable> void setAdapter(T adapter) {
        // The popup must exist before the adapter is set. The filter then runs on the current
        // text, which may be null, and its results arrive in onFilterComplete.
        ensurePopup();
        popup.setAdapter(adapter);
        this.adapter = adapter;
        this.filter = adapter.getFilter();
        filter.filter(filterText, this);
        updatePopupLayout();
    }

    public void updatePopupLayout() {
        ensurePopup();
        // The starting width is the field's width in view coordinates.
        int offsetX = webView.contentToViewX(webView.editTextBounds.left);
        int width = webView.contentToViewX(webView.editTextBounds.right) - offsetX;
        int maxContentWidth = 0;
        if (adapter != null) {
            if (paint == null) {
                View listItem = WebKitResources.inflate(webView.getContext(),
                        R.layout.dw_web_text_view_dropdown, null);
                TextView textView = (TextView)listItem.findViewById(android.R.id.text1);
                paint = textView.getPaint();
            }
            Rect textBounds = new Rect();
            for (int i = 0; i < adapter.getCount(); i++) {
                textBounds.setEmpty();
                // Items are cast to String; an empty or null item measures as zero width.
                String text = (String)adapter.getItem(i);
                if (!TextUtils.isEmpty(text)) {
                    paint.getTextBounds(text, 0, text.length(), textBounds);
                }
                maxContentWidth = Math.max(maxContentWidth, textBounds.width());
            }
            // Add a fixed horizontal padding to the widest item.
            maxContentWidth += Math.round(30 * webView.getContext().getResources()
                    .getDisplayMetrics().density);
        }
        // Example: a field 200 px wide at offsetX 100, view width 480, scrollX 0 and widest item
        // 400 give min(400, 380) = 380, then max(200, 380) = 380. The popup may grow to the view's
        // right edge but is never narrower than the field.
        width = Math.max(width, 
                Math.min(maxContentWidth, webView.getScrollX() 
                        + webView.getViewWidth() - offsetX));
        popup.setWidth(width);
        int offsetY = webView.contentToViewY(webView.editTextBounds.bottom);
        int top = webView.contentToViewY(webView.editTextBounds.top);
        int height = offsetY - top;
        // The anchor covers the field's rectangle. When nothing changed, params becomes null, so
        // no new layout is set and no relayout happens.
        AbsoluteLayout.LayoutParams params = (AbsoluteLayout.LayoutParams)anchorView.getLayoutParams();
        if (params == null){
            params = new AbsoluteLayout.LayoutParams(width, height, offsetX, top);
        }else if (params.x != offsetX || params.y != top || params.width != width
                || params.height != height) {
            params.x = offsetX;
            params.y = top;
            params.width = width;
            params.height = height;
        } else {
            params = null;
        }
        
        if (params != null) {
            anchorView.setLayoutParams(params);
        }
        if (popup.isShowing()) {
            // Calling show on a popup already showing applies the new width and anchor position.
            popup.show();
        }
    }
    
    /**
     * Night mode dims the drawable to alpha 100 of 255, otherwise it is opaque; null drawables are
     * skipped.
     */
    private void applyNightAlpha(Drawable background) {
        if (background != null) {
            if (webView.getSettings() != null && webView.getSettings().getBrowserModeInNight()) {
                background.setAlpha(100);
            } else {
                background.setAlpha(255);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (popup != null) {
            filterEnabled = false;

            // Row 0 with id 0 of an auto-fillable field is the autofill entry. The field is
            // cleared, then filled from the stored position, or the chrome client gets message 100
            // from AutoFillHandler.
            if ((id == 0) && (position == 0) && inputHandler.isAutoFillable()) {
                filterText = "";
                commitText();
                if (autoFillEnabled) {
                    webView.autoFillForm(this.position);
                } else {
                    WebChromeClient client = webView.getWebChromeClient();
                    if (client != null) {
                        client.setupAutoFill(handler.obtainMessage(100));
                    }
                }

            } else {
                Object item;
                // A negative position means there was no click position, so the list's current
                // selection is used.
                if (position < 0) {
                    item = popup.getSelectedItem();
                } else {
                    item = adapter.getItem(position);
                }
                if (item != null) {
                    CharSequence result = filter.convertResultToString(item);
                    // The chosen text goes through setFilterText, which is kept from filtering
                    // because filterEnabled is off, and is then written to the field.
                    setFilterText(result);
                    commitText();
                }
            }

            filterEnabled = true;
            popup.dismiss();
        }
    }

    public void setAutoFillEnabled(boolean autoFillEnabled) {
        this.autoFillEnabled = autoFillEnabled;
    }

    private void commitText() {
        // Replaces the whole field with filterText and puts the cursor at its end. For example,
        // "ab" with filterText "abc" selects 0 to 2, becomes "abc", and leaves the cursor at 3;
        // finishing composition then ends the input method's composing region.
        Editable text = inputHandler.getEditable();
        inputHandler.setSelection(0, text.length());
        inputHandler.replaceSelection(filterText);
        inputHandler.setSelection(filterText.length(), filterText.length());
        inputHandler.finishComposingText();

    }

    @Override
    public void onFilterComplete(int count) {
        // The layout is updated first, so the width reflects the new results.
        updatePopupLayout();
        // The popup is shown only when there are results and the field is auto-fillable or the
        // text is not empty.
        boolean showPopup = (count > 0) && (inputHandler.isAutoFillable() || filterText
                .length() > 0);

        // A single result equal to the typed text offers nothing new, so the popup is hidden.
        if ((count == 1) && (filterText.length() > 0) && (adapter != null)) {
            Object item = adapter.getItem(0);
            if ((item != null) && filter.convertResultToString(item).equals(filterText)) {
                showPopup = false;
            }
        }

        if (showPopup) {
            // The input method mode is set only before the popup first shows, so the keyboard
            // stays usable with it open.
            if (!popup.isShowing()) {
                popup.setInputMethodMode(ListPopupWindow.INPUT_METHOD_NEEDED);
            }
            popup.show();
            popup.getListView().setOverScrollMode(
                    View.OVER_SCROLL_ALWAYS);
        } else {
            popup.dismiss();
        }
    }

    @Override
    public void onDismiss() {
        // ensurePopup adds the anchor back the next time the popup is needed.
        webView.getWebView().removeChildView(anchorView);
    }

    private void ensurePopup() {
        if (popup == null) {
            popup = new ListPopupWindow(webView.getContext());
            anchorView = new AnchorView(webView.getContext());
            webView.getWebView().addChildView(anchorView);
            popup.setOnItemClickListener(this);
            popup.setOnDismissListener(this);
            popup.setAnchorView(anchorView);
            popup.setPromptPosition(ListPopupWindow.POSITION_PROMPT_BELOW);
        } else if (webView.getWebView().indexOfChildView(anchorView) < 0) {
            webView.getWebView().addChildView(anchorView);
        }
        if (popup != null) {
            // Apply night mode alpha change to popup window.
            applyNightAlpha(popup.getBackground());
            ListView list = popup.getListView();
            if (list != null) {
                applyNightAlpha(list.getBackground());
                applyNightAlpha(list.getDivider());
            }
        }
    }
}
