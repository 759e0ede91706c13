/*
 * Stand-in for the native video player library (org.videolan.libvlc), which cannot run here:
 * only the members that VideoPlayerActivity calls. It keeps its data source and playing state
 * and decodes nothing.
 */
package org.videolan.libvlc.media;

import android.view.Surface;

import java.io.IOException;

public class MediaPlayer {
	public interface OnInfoListener {
		boolean onInfo(MediaPlayer mp, int what, int extra);
	}

	private String dataSource;
	private Surface surface;
	private OnInfoListener onInfoListener;
	private boolean playing;
	private int position;

	public void setDataSource(String path) throws IOException {
		dataSource = path;
	}

	public void setSurface(Surface surface) {
		this.surface = surface;
	}

	public void setOnInfoListener(OnInfoListener listener) {
		onInfoListener = listener;
	}

	/** Plays once a data source is set. */
	public void start() {
		playing = dataSource != null;
	}

	public void stop() {
		playing = false;
	}

	public void pause() {
		playing = false;
	}

	public void release() {
		playing = false;
		dataSource = null;
	}

	public boolean isPlaying() {
		return playing;
	}

	public void seekTo(int msec) {
		position = msec;
	}
}
