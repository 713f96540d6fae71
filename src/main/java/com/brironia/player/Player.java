/*
 * Defines the playback contract that CameraPlayer and NullPlayer implement here. Callers register
 * listeners, supply a data source or a drawing surface, drive the lifecycle through prepare,
 * start, pause, resume, stop, reset and release, and poll size, position, duration, buffering and
 * state. Events come back through the nested listener interfaces.
 */
package com.brironia.player;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.Map;

	public interface Player
	{
		void setInfoListener(InfoListener infoListener);
		
		void setPreparedListener(PreparedListener preparedListener);

        void setErrorListener(ErrorListener errorListener);
        
        void setProgressListener(ProgressListener progressListener);
        
        void setSizeChangedListener(SizeChangedListener sizeChangedListener);
        
        void setDataListener(DataListener listener);
        
        void setActionListener(ActionListener listener);
        
        void setReadyListener(ReadyListener readyListener);
        
        void setContext(Context context);
        
        /**
         * May throw IOException; CameraPlayer ignores the source because it always shows the
         * camera.
         */
        void setDataSource(Context context, Uri url, Map<String, String> headers) throws IOException;
        
        int getVideoWidth();

        int getVideoHeight();
        
        /**
         * CameraPlayer reports 1 and NullPlayer reports 0.
         */
        int getMediaType();

        int getPlaybackType();
        
        /**
         * The target is either a SurfaceHolder or a SurfaceTexture; CameraPlayer stores both and
         * prefers the holder when it reopens the camera.
         */
        void setDisplay(SurfaceHolder display);

        void setSurfaceTexture(SurfaceTexture texture);

        /**
         * CameraPlayer treats the argument as a Surface.ROTATION_* constant, not as degrees.
         */
        void setDisplayRotation(int displayOrientation);

        void prepare();
        
        /**
         * Blocking counterpart of prepare; may throw IOException.
         */
        void prepareSync() throws IOException;
        
        void start();
        
        void pause();
        
        void stop();
        
        void reset();

        /**
         * CameraPlayer treats stop, reset and release the same way.
         */
        void release();
        
        void seekTo(int msec);
        
        void setLooping(boolean looping);
        
        int getState();

        /** Position and duration in milliseconds. */
        int getCurrentPosition();

        int getDuration();

        void resume();

        int getBufferedPercent();

        void refreshSurface();

        void attachContext(Context context);

        void setAudioMode(int mode);

        void setMuted(boolean muted);
        
        public interface InfoListener
        {
        	/**
        	 * In CameraPlayer, "what" is MEDIA_INFO_BUFFERING_START and then
        	 * MEDIA_INFO_BUFFERING_END, with extra 0.
        	 */
        	boolean onInfo(int what, int extra);
        }
        
        public interface PreparedListener
        {
        	void onPrepared();
        }

        /**
         * CameraPlayer passes the camera error code as category and 0 as detail, and ignores the
         * returned boolean.
         */
        public interface ErrorListener
        {
        	boolean onError(int category, int detail);
        }
        
        public interface ProgressListener
        {
        	void onProgress(int progress);
        }
        
        public interface SizeChangedListener
        {
        	void onSizeChanged(Player player, int newWidth, int newHeight);
        }
        
        /**
         * CameraPlayer calls this once per registration, posted through its handler rather than
         * called directly.
         */
        public interface ReadyListener
        {
        	void onReady(Player player);
        }
        
        public interface DataListener
        {
        	void onData(String type, String key, String value);
        }
        
        public interface ActionListener
        {
            void run();
        }
	}
