/*
 * Stand-in for the native video player library (org.videolan.libvlc), which cannot run here:
 * only the members that VideoPlayerActivity calls. It keeps its data source and playing state
 * and decodes nothing.
 */
package org.videolan.libvlc;

public class EventHandler {
	private static final EventHandler instance = new EventHandler();

	public static EventHandler getInstance() {
		return instance;
	}
}
