/*
 * Shows the device camera preview through the Player interface, with at most one CameraPlayer
 * holding the camera at a time through the static instance field. getCamera opens the camera
 * lazily from setDisplay, setSurfaceTexture, setDisplayRotation or start, and only if
 * setCameraFacing has chosen a facing. After a fresh open, start reapplies the stored surface and
 * begins the preview. stop, reset and release all free the camera and clear the shared statics,
 * including the facing, so setCameraFacing must be called again before the next open. Listener
 * callbacks are posted through CameraHandler rather than called directly.
 */
package com.brironia.player;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import java.io.IOException;
import java.util.Map;

/**
 * Player implementation that shows the preview of the device camera.
 */
@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public final class CameraPlayer implements Player, android.hardware.Camera.ErrorCallback {
	/**
	 * Reported by getState; nothing in this class changes it from 1.
	 */
	private int state = 1;
    
    /**
     * The CameraPlayer that currently holds an open camera, or null. getCamera sets it after a
     * successful open and releaseCamera clears it.
     */
    private static CameraPlayer instance;
    /**
     * Camera.CameraInfo facing to open. At -1, openCamera opens nothing, and releaseCamera puts it
     * back to -1.
     */
    private static int cameraFacing = -1;
    /**
     * Preview size cached across instances so the static size queries need not reopen the camera;
     * releaseCamera clears it.
     */
    private static Camera.Size previewSize;
    
    private Context context;
    private Camera camera;
    private SurfaceHolder surfaceHolder;
    private SurfaceTexture surfaceTexture;
    
    private ErrorListener errorListener;
    InfoListener infoListener;
    ReadyListener readyListener;
    
    private boolean started = false;
    
    /**
     * Signed degrees from rotationToDegrees for the last applied rotation. Its absolute value
     * decides whether the video size getters swap the preview sides. It starts at 90, the value
     * for ROTATION_0.
     */
    private int displayRotation = 90;

    /**
     * If an earlier player still holds the camera, that player is released first, which also
     * clears instance so a new player can be built. Returns null when the device reports no
     * cameras. Creating a player does not open the camera.
     */
    public static CameraPlayer create(Context context) {
        if (instance != null) {
            // Release any existing camera in case it wasn't released for some reason.
            instance.releaseCamera();
        }
        if (instance == null && Camera.getNumberOfCameras() > 0) {
            return new CameraPlayer(context);
        }
        Log.e("CameraPlayer", "Trying to create CameraPlayer while camera is not available.");
        return null;
    }

    /**
     * Media type 1 and playback type 0 mark this as the camera player; NullPlayer reports 0 for
     * both.
     */
    @Override
	public int getMediaType() {
        return 1;
    }

    @Override
	public int getPlaybackType() {
        return 0;
    }

    @Override
	public void setDataSource(Context context, Uri url, Map<String, String> headers) {
    }
    
    @Override
    public void setContext(Context context) {
    	
    }
    
    @Override
	public void setInfoListener(InfoListener infoListener) {
    	this.infoListener = infoListener;
    	
    	// Posts buffering start and then buffering end. The handler delivers them in that order
    	// after this method has returned.
    	handler.obtainMessage(0).sendToTarget();
    	handler.obtainMessage(1).sendToTarget();
	}
    
    @Override
	public void setPreparedListener(PreparedListener preparedListener) {
	}
    
    @Override
	public void setProgressListener(ProgressListener progressListener) {
	}

    @Override
	public void setSizeChangedListener(SizeChangedListener sizeChangedListener) {
    }
    
    @Override
	public void setReadyListener(ReadyListener readyListener) {
    	this.readyListener = readyListener;
    	
    	// onReady(this) arrives later through CameraHandler, not from inside this call.
    	handler.obtainMessage(2).sendToTarget();
    }
    
    @Override
    public void setErrorListener(ErrorListener listener) {
        this.errorListener = listener;
    }

    @Override
    public void setDataListener(DataListener listener) {
    }

    @Override
    public void setActionListener(ActionListener listener) {
    }	

    /**
     * Opens the camera first if needed. The holder is stored only once it has been applied, so
     * start can reattach it after the camera is reopened. An IOException is printed and leaves the
     * stored holder unchanged.
     */
    @Override
    public void setDisplay(SurfaceHolder display) {
        try {
            Camera camera = getCamera();
            if (camera != null) {
                camera.setPreviewDisplay(display);
                surfaceHolder = display;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void setSurfaceTexture(SurfaceTexture texture) {
        try {
            Camera camera = getCamera();
            if (camera != null) {
                // Degrees come from the default display's rotation, and a negative value is
                // normalized for setDisplayOrientation. For example, ROTATION_180 gives -90, and
                // (-90 + 360) % 360 = 270, while displayRotation keeps -90.
                int finalRotation = rotationToDegrees(
                        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation());
	   			camera.setDisplayOrientation((finalRotation + 360) % 360);
                displayRotation = finalRotation;
                
                // setPreviewTexture exists only from Honeycomb, so on older releases the
                // orientation is applied but no texture is attached.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    camera.setPreviewTexture(texture);
                }
                
                camera.getParameters().setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
	   			camera.setParameters(camera.getParameters());
                surfaceTexture = texture;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Same conversion as setSurfaceTexture, but from a Surface.ROTATION_* value supplied by the
     * caller; it has no effect when no camera can be opened.
     */
    @Override
    public void setDisplayRotation(int rotation) {
    	Camera camera = getCamera();
        if (camera != null) {
        	int finalRotation = rotationToDegrees(rotation);
            camera.setDisplayOrientation((finalRotation + 360) % 360);
            displayRotation = finalRotation;
        }
    }
    
    @Override
    public void setLooping(boolean looping) {
    }

    @Override
    public void prepare() {
    }
    
    @Override
    public void prepareSync() throws IOException {
    }

    /**
     * Repeated calls do nothing while the preview is running.
     */
    @Override
    public void start() {
        if (started) {
            return;
        }
        // Must be read before getCamera assigns the field. True means this call opens the camera,
        // for example after stop released it, so a surface stored by an earlier setDisplay or
        // setSurfaceTexture has to be attached to the new camera.
        boolean firstTime = (camera == null);
        Camera camera = getCamera();
        if (camera != null) {
            if (firstTime) {
            	
                // When both were stored, the holder wins over the texture.
                if (surfaceHolder != null) {
                    setDisplay(surfaceHolder);
                } else if (surfaceTexture != null) {
                    setSurfaceTexture(surfaceTexture);
                }
            }
            // Registering this as the error callback routes camera errors to onError. If no camera
            // could be opened, nothing starts and started stays false, so a later call tries
            // again.
            camera.setErrorCallback(this);
            camera.startPreview();
            started = true;
        }
    }

    @Override
    public void pause() {
    }

    /**
     * stop, reset and release behave the same way: each frees the camera through releaseCamera,
     * and each does nothing when no camera is open.
     */
    @Override
    public void stop() {
    	releaseCamera();
    }
    
    @Override
    public void reset() {
    	releaseCamera();
    }

    @Override
    public void release() {
    	releaseCamera();
    }

    @Override
    public void seekTo(int msec) {
    }

    /**
     * Example: a 640x480 preview with displayRotation 90 or -90 reports width 480 and height 640;
     * with 0 or 180 it reports 640 and 480. Returns 0 when no camera is open.
     */
    @Override
    public int getVideoWidth() {
        int width = 0;
        if (camera != null) {
            Camera.Size size = camera.getParameters().getPreviewSize();
            if (size != null) {
                width = Math.abs(displayRotation) == 90
                        ? Math.min(size.width, size.height)
                        : Math.max(size.width, size.height);
            }
        }
        return width;
    }

    /**
     * Mirror of getVideoWidth: it takes the longer side when the absolute rotation is 90 and the
     * shorter side otherwise.
     */
    @Override
    public int getVideoHeight() {
        int height = 0;
        if (camera != null) {
            Camera.Size size = camera.getParameters().getPreviewSize();
            if (size != null) {
                height = Math.abs(displayRotation) == 90
                        ? Math.max(size.width, size.height)
                        : Math.min(size.width, size.height);
            }
        }
        return height;
    }

    /**
     * The camera error code becomes the listener's category, with 0 as the detail. Without a
     * listener the error is dropped.
     */
    @Override
    public void onError(int error, Camera camera) {
        if (errorListener != null) {
            errorListener.onError(error, 0);
        }
    }

    /**
     * Opens the camera only when this player has none and no other player holds it; otherwise it
     * returns the current field, which stays null for a player that was refused. If openCamera
     * returns null, the getParameters call throws NullPointerException, which is caught here, so
     * instance stays unset and null is returned.
     */
    private Camera getCamera() {
        try {
            // Only one CameraPlayer may hold the camera at a time.
            if (camera == null && instance == null) {
                camera = openCamera();
                // Fills the shared cache only once; later opens reuse the first size seen until
                // releaseCamera clears it.
                if (previewSize == null) {
                    previewSize = camera.getParameters().getPreviewSize();
                }
                setInstance(this);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return camera;
    }

    /**
     * The preview is stopped before the camera is released. The shared statics are reset as well,
     * so cameraFacing must be set again before any player can reopen the camera. Does nothing when
     * this player holds no camera.
     */
    private void releaseCamera() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
            started = false;
            previewSize = null;
            cameraFacing = -1;
            setInstance(null);
        }
    }

    /**
     * Returns the first camera whose facing matches cameraFacing. Returns null when the facing is
     * -1 or no camera matches, or when Camera.open throws before any camera is returned, in which
     * case the exception is printed.
     */
    private static Camera openCamera() {
        Camera camera = null;
        try {
            if (cameraFacing != -1) {
                int numberOfCameras = Camera.getNumberOfCameras();
                Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
                for (int i = 0; i < numberOfCameras; i++) {
                    Camera.getCameraInfo(i, cameraInfo);
                    if (cameraInfo.facing == cameraFacing) {
                        camera = Camera.open(i);
                        if (camera != null) {
                            return camera;
                        }
                    }
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return camera;
    }

    /**
     * Updates the static holder used by getCamera to refuse a second opener.
     */
    private synchronized void setInstance(CameraPlayer cameraPlayer) {
        instance = cameraPlayer;
    }

    /**
     * Determines the preview size that would be used based on the Camera's current settings.  Note
     * that this size may be different from the size of the view itself.
     *
     * @return preview size evaluated for current display
     */
    private static Camera.Size queryPreviewSize() {
        // Uses the cached size if there is one. Otherwise it opens a camera with the current
        // facing only long enough to read its preview size, without touching instance. Returns
        // null when the facing is -1 or no camera opens.
        if (previewSize == null) {
            Camera tempCamera = openCamera();
            if (tempCamera != null) {
                previewSize = tempCamera.getParameters().getPreviewSize();
                tempCamera.release();
            }
        }
        return previewSize;
    }

    /**
     * Determines the true width of the preview, based on the current rotation.
     *
     * @return width of preview window
     */
    public static int getPreviewWidth(Context context) {
        // Example: with the display at ROTATION_0 (90 degrees), a 640x480 preview gives width 480;
        // at ROTATION_90 (0 degrees) it gives 640. Returns 0 when no size can be found.
        Camera.Size previewSize = queryPreviewSize();
        return previewSize == null ? 0 :
                Math.abs(rotationToDegrees(
                        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation()))
                        == 90
                        ? Math.min(previewSize.width, previewSize.height)
                        : Math.max(previewSize.width, previewSize.height);
    }

    /**
     * Determines the true height of the preview, based on the current rotation.
     *
     * @return height of preview window
     */
    public static int getPreviewHeight(Context context) {
        // Counterpart of getPreviewWidth: the longer side at 90 or -90 degrees and the shorter
        // side otherwise, and 0 when there is no size.
        Camera.Size previewSize = queryPreviewSize();
        return previewSize == null ? 0 :
                Math.abs(rotationToDegrees(
                        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation()))
                        == 90
                        ? Math.max(previewSize.width, previewSize.height)
                        : Math.min(previewSize.width, previewSize.height);
    }

	private Handler handler;
    
    /**
     * The handler binds to the looper of the constructing thread, so that thread must have a
     * Looper, and it is where the posted listener callbacks run.
     */
    @SuppressLint("HandlerLeak")
    private CameraPlayer(Context context) {
    	this.context = context;
    	handler = new CameraHandler(this);
    }

    /**
     * Maps Surface.ROTATION_* to signed degrees: 0 gives 90, 90 gives 0, 180 gives -90 and 270
     * gives 180. Any other value gives -1, which the size getters treat as the non-90 case.
     */
    private static int rotationToDegrees(int rotation) {
        int degrees = -1;
        switch (rotation) {
            case Surface.ROTATION_0:
                degrees = 90;
                break;
            case Surface.ROTATION_90:
                degrees = 0;
                break;
            case Surface.ROTATION_180:
                degrees = -90;
                break;
            case Surface.ROTATION_270:
                degrees = 180;
                break;
            default:
                break;
        }
        return degrees;
    }

    /**
     * Sets the camera facing in the rendered window.
     *
     * @param cameraFacing One of Camera.CameraInfo.CAMERA_FACING_FRONT or CAMERA_FACING_BACK, or -1
     * to disable the camera.
     */
    public static void setCameraFacing(int cameraFacing) {
        // Static, so it applies to whichever player opens the camera next. It must be set before
        // each open, because releaseCamera resets it to -1.
        CameraPlayer.cameraFacing = cameraFacing;
    }

	@Override
	public int getState() {
		return state;
	}

	@Override
	public int getCurrentPosition() {
		return 0;
	}

	@Override
	public int getDuration() {
		return 0;
	}

	@Override
	public void resume() {
	}

	@Override
	public int getBufferedPercent() {
		return 0;
	}

	@Override
	public void refreshSurface() {
	}

	@Override
	public void attachContext(Context context) {
	}

	@Override
	public void setAudioMode(int mode) {
	}

	@Override
	public void setMuted(boolean muted) {
	}
}
