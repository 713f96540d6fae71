/*
 * A square on-screen key that turns touches into key events for the web view: a finger down sends
 * a key-down for its stored key code, and an up or cancel sends the matching key-up, optionally
 * vibrating on the down. The state field records which of two looks is showing, an outlined normal
 * look or a filled pressed look, so a colour change redraws the current one. Each style casts the
 * background to GradientDrawable, so such a drawable must be set as background before setColor is
 * first called.
 */
package com.brironia.swfplayer.gamepad;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Button;

import com.brironia.swfplayer.utils.UiFeedback;

import brironia.webkit.WebView;

public class GameButton extends Button {

    private int state = 0; // 0: normal, 1: pressed
    private int color = Color.RED;
    private int keyCode;
    private boolean vibrateEnabled;
    private WebView webView;

    public GameButton(Context context) {
        this(context, null);
    }

    public GameButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GameButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.CENTER);
    }

    /**
     * Accepts either a "#RRGGBB"-style string for Color.parseColor or a signed decimal int such as
     * getColorStr returns; "#FF0000" and "-65536" give the same red. On a parse failure the
     * previous colour stays and is simply redrawn.
     */
    public void setColor(String colorStr) {
        try {
            if (colorStr.startsWith("#")) {
                color = Color.parseColor(colorStr);
            } else {
                color = Integer.valueOf(colorStr);
            }
        } catch (Exception e) {
            e.printStackTrace(); // invalid color
        }

        setColor(color);
    }

    public void setColor(int color) {
        this.color = color;
        if (state == 0) {
            applyNormalStyle();
        } else {
            applyPressedStyle();
        }
    }

    public final void applyNormalStyle() {
        setTextColor(color);

        GradientDrawable drawable = (GradientDrawable) getBackground();
        drawable.setColor(Color.TRANSPARENT);
        // Normal look: clear fill, with a 3-pixel outline and the text both in the button colour.
        drawable.setStroke(3, color);
    }

    private void applyPressedStyle() {
        setTextColor(Color.WHITE);

        GradientDrawable drawable = (GradientDrawable) getBackground();
        drawable.setColor(color);
        drawable.setStroke(3, color);
    }

    public final void applyHighlightStyle() {
        setTextColor(Color.WHITE);

        GradientDrawable drawable = (GradientDrawable) getBackground();
        drawable.setColor(color);
        drawable.setStroke(3, color);
    }

    public void setWebview(WebView webview) {
        this.webView = webview;
    }

    public void setKeyCode(int keyCode) {
        this.keyCode = keyCode;
    }

    public int getKeyCode() {
        return this.keyCode;
    }

    public String getColorStr() {
        // Decimal form of the ARGB int, which the non-# branch of setColor(String) reads back.
        return String.valueOf(this.color);
    }

    public int getColor() {
        return this.color;
    }

    public void setVibrateEnabled(boolean enabled) {
        this.vibrateEnabled = enabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Down and up are paired by key code; a cancelled gesture releases the key as
                // ACTION_UP does.
                state = 1;
                applyPressedStyle();
                if (webView != null) {
                    webView.simulateKey(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
                    if (vibrateEnabled) {
                        UiFeedback.vibrate(webView.getContext());
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                state = 0;
                applyNormalStyle();
                if (webView != null) {
                    webView.simulateKey(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
                }
                break;
        }
        // Every event is consumed so the view keeps receiving the gesture up to its up or cancel.
        return true;
    }
}
