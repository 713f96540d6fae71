/*
 * Shows an editing popup for the on-screen rocker. Four direction buttons are labelled with the
 * profile's key names, and plus and minus buttons resize the rocker. Tapping a direction starts
 * KeycodeSelectActivity. The chosen key comes back as a PlayerConfig event on EventBus;
 * onMessageEvent then writes the keycode into the bean's rocker entry and relabels the matching
 * button. The constructor registers the instance with EventBus, so it receives those events from
 * creation onward.
 */
package com.brironia.swfplayer.gamepad;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.brironia.swfplayer.KeycodeSelectActivity;
import com.brironia.swfplayer.R;
import com.brironia.swfplayer.beans.GamePadBean;
import com.brironia.swfplayer.event.PlayerConfig;
import com.brironia.swfplayer.utils.ActivityLauncher;
import com.brironia.swfplayer.utils.GamePadProfiles;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class RockerPopupWindow extends PopupWindow implements View.OnClickListener {
    private Button leftButton;
    private Button rightButton;
    private Button upButton;
    private Button downButton;
    /**
     * The rocker being edited; size changes are applied to it at once.
     */
    private RockerView rockerView;
    /**
     * The profile being edited, which may be null. In that case the buttons keep their inflated
     * text and key choices are dropped.
     */
    private GamePadBean bean;
    private Context context;
    private View contentView;

    public RockerPopupWindow(Context context, RockerView rockerView, GamePadBean bean) {
        this.context = context;
        this.rockerView = rockerView;
        this.bean = bean;
        // The layout is inflated with no parent, so the popup's size comes only from the
        // WRAP_CONTENT calls below.
        contentView = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.rocker_popup, null);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Being focusable lets the popup take input focus and be dismissed with the back key.
        setFocusable(true);
        setOutsideTouchable(true);
        // A background drawable is set together with outside-touchable so that touches outside the
        // popup can dismiss it.
        setBackgroundDrawable(new BitmapDrawable());
        update();
        leftButton = (Button) contentView.findViewById(R.id.left);
        rightButton = (Button) contentView.findViewById(R.id.right);
        upButton = (Button) contentView.findViewById(R.id.up);
        downButton = (Button) contentView.findViewById(R.id.down);
        // Labels are filled only when the profile has a rocker entry; KEY_NAMES maps each stored
        // keycode to its display name.
        if (this.bean != null && this.bean.rocker != null) {
            leftButton.setText(GamePadProfiles.KEY_NAMES.get(this.bean.rocker.left_keycode));
            rightButton.setText(GamePadProfiles.KEY_NAMES.get(this.bean.rocker.right_keycode));
            upButton.setText(GamePadProfiles.KEY_NAMES.get(this.bean.rocker.up_keycode));
            downButton.setText(GamePadProfiles.KEY_NAMES.get(this.bean.rocker.down_keycode));
        }
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        upButton.setOnClickListener(this);
        downButton.setOnClickListener(this);
        contentView.findViewById(R.id.plus).setOnClickListener(this);
        contentView.findViewById(R.id.minus).setOnClickListener(this);
        // This registration is what lets onMessageEvent receive the keycode picked in
        // KeycodeSelectActivity.
        EventBus.getDefault().register(this);
    }

    @Override
    public final void onClick(View view) {
        // The four direction ids open the key picker, and plus and minus change the size in steps
        // of 5.
        switch (view.getId()) {
            case R.id.up:
                launchKeycodeSelect("up");
                break;

            case R.id.left:
                launchKeycodeSelect("left");
                break;

            case R.id.right:
                launchKeycodeSelect("right");
                break;

            case R.id.minus:
                adjustRadius(-5);
                break;

            case R.id.plus:
                adjustRadius(5);
                break;

            case R.id.down:
                launchKeycodeSelect("down");
                break;
            default:
                break;
        }
    }

    private void adjustRadius(int delta) {
        // The rocker radius is kept at half the area radius, using integer division. For example,
        // an area radius of 100 plus 5 gives 105, and the rocker radius becomes 52.
        int radius = rockerView.getAreaRadius() + delta;
        int half = radius / 2;
        rockerView.setAreaRadius(radius);
        rockerView.setRockerRadius(half);
    }

    /**
     * The "which" extra is echoed back as PlayerConfig.direction, so it must match the strings
     * checked in onMessageEvent.
     */
    private void launchKeycodeSelect(String which) {
        Intent intent = new Intent(context, KeycodeSelectActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        intent.putExtra("isRocker", true);
        intent.putExtra("which", which);
        ActivityLauncher.startActivitySafely(context, intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onMessageEvent(PlayerConfig playerConfig) {
        // Events with forRocker false are ignored. Each match writes to the shared bean, so the
        // choice takes effect before any save.
        if (playerConfig.forRocker && bean != null && bean.rocker != null) {
            // Each direction is checked on its own. A direction matching none of the four strings
            // changes nothing.
            if ("left".equals(playerConfig.direction)) {
                bean.rocker.left_keycode = playerConfig.keycode;
                leftButton.setText(GamePadProfiles.KEY_NAMES.get(playerConfig.keycode));
            }
            if ("right".equals(playerConfig.direction)) {
                bean.rocker.right_keycode = playerConfig.keycode;
                rightButton.setText(GamePadProfiles.KEY_NAMES.get(playerConfig.keycode));
            }
            if ("up".equals(playerConfig.direction)) {
                bean.rocker.up_keycode = playerConfig.keycode;
                upButton.setText(GamePadProfiles.KEY_NAMES.get(playerConfig.keycode));
            }
            if ("down".equals(playerConfig.direction)) {
                bean.rocker.down_keycode = playerConfig.keycode;
                downButton.setText(GamePadProfiles.KEY_NAMES.get(playerConfig.keycode));
            }
        }
    }

}
