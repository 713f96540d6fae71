/*
 * Picks a Player by type: 0 gives a SystemMediaPlayer, 1 gives a CameraPlayer when its create
 * returns one, and every other case gives a NullPlayer.
 */
package com.brironia.player;

import android.content.Context;

public final class PlayerFactory {
    public static Player createPlayer(int playerType, Context context) {
        if (playerType != 0) {
            if (playerType == 1) {
                Player cameraPlayer = CameraPlayer.create(context);
                if (cameraPlayer != null) {
                    return cameraPlayer;
                }
            }
            return new NullPlayer();
        }
        return new SystemMediaPlayer();
    }
}
