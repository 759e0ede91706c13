/*
 * Stand-in for the native video player library (org.videolan.libvlc), which cannot run here:
 * only the members that VideoPlayerActivity calls. It keeps its data source and playing state
 * and decodes nothing.
 */
package org.videolan.libvlc;

import android.content.Context;

public class LibVLC {
	private final Context context;

	public LibVLC(Context context) {
		this.context = context;
	}
}
