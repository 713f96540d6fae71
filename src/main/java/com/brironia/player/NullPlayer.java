/*
 * Stands in where a Player is required but nothing should play. Every setter and control call does
 * nothing and every getter returns 0, so no listener registered here is ever called.
 */
package com.brironia.player;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.Map;

/**
 * A Player implementation whose methods do nothing.
 */
public final class NullPlayer implements Player
{
	
	@Override
	public void setReadyListener(ReadyListener readyListener) {
	}
	
	@Override
	public void setPreparedListener(PreparedListener preparedListener) {
	}

	@Override
	public void setProgressListener(ProgressListener progressListener) {
	}

	@Override
	public void setInfoListener(InfoListener infoListener)
	{
		
	}
	
	@Override
	public void setSizeChangedListener(SizeChangedListener sizeChangedListener)
	{
		
	}
	
	/**
	 * Declares IOException but never throws it.
	 */
	@Override
	public void setDataSource(Context context, Uri url, Map<String, String> headers) throws IOException
	{
	}
	
	@Override
	public void setContext(Context context)
	{
		
	}
	
	/**
	 * Reports 0x0, the same as CameraPlayer with no open camera.
	 */
	@Override
	public int getVideoWidth()
	{
		return 0;
	}
	
	@Override
	public void setLooping(boolean looping)
	{
		
	}
	
	@Override
	public void setErrorListener(ErrorListener errorListener)
	{
	}

	@Override
	public void setDataListener(DataListener listener)
	{
		
	}
	
	@Override
    public void setActionListener(ActionListener listener) {

    }
	
	@Override
	public void setDisplay(SurfaceHolder display)
	{
	}

	@Override
	public void setSurfaceTexture(SurfaceTexture texture)
	{
	}
	
	@Override
	public void prepare()
	{
	}
	
	@Override
	public void start()
	{
	}
	
	@Override
	public void pause()
	{
		
	}
	
	@Override
	public void stop()
	{
	}
	
	@Override
	public void reset()
	{
	}
	
	/**
	 * Returns at once without throwing.
	 */
	@Override
	public void prepareSync() throws IOException
	{
	}

	@Override
	public void release()
	{
		
	}

	@Override
	public void setDisplayRotation(int rotation)
	{

	}
	
	/**
	 * Media type 0 tells it apart from CameraPlayer, which reports 1.
	 */
	@Override
	public int getMediaType()
	{
		return 0;
	}
	
	@Override
	public int getPlaybackType()
	{
		return 0;
	}
	
	@Override
	public void seekTo(int msec)
	{
	}
	
	@Override
	public int getVideoHeight()
	{
		return 0;
	}

	/**
	 * State 0, whereas CameraPlayer's getState reports 1.
	 */
	@Override
	public int getState() {
		return 0;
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
