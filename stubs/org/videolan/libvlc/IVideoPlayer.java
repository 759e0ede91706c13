/*
 * Stand-in for the native video player library (org.videolan.libvlc), which cannot run here:
 * only the members that VideoPlayerActivity calls. It keeps its data source and playing state
 * and decodes nothing.
 */
package org.videolan.libvlc;

/**
 * A screen that shows video: told the size of each new picture.
 */
public interface IVideoPlayer {
	void setSurfaceSize(int width, int height, int visible_width, int visible_height,
			int sar_num, int sar_den);
}
