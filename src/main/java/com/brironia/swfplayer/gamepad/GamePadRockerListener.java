/*
 * Turns each rocker angle into a direction set on the pad and forwards the old and new sets to
 * RockerKeyMapper for key dispatch.
 */
package com.brironia.swfplayer.gamepad;

import com.brironia.swfplayer.utils.RockerKeyMapper;

final class GamePadRockerListener implements RockerView.OnRockerListener {

    final GamePad gamePad;

    GamePadRockerListener(GamePad gamePad) {
        this.gamePad = gamePad;
    }

    @Override
    public final void onRockerChanged(int angle, float distance) {
        // The previous state must be read before it is replaced; the state is updated even when no
        // web view is set.
        RockerKeyMapper.DirectionState lastState = gamePad.joystickState;
        gamePad.joystickState = RockerKeyMapper.directionsForAngle(angle);

        if (gamePad.webView != null) {
            RockerKeyMapper.dispatchRockerKeys(
                gamePad.webView,
                lastState,
                gamePad.joystickState,
                gamePad.vibrateEnabled,
                gamePad.profile
            );
        }
    }
}
