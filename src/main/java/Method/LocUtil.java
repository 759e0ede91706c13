/*
 * Reads and sets the phone's music-stream volume through AudioManager, and reads the screen's
 * pixel size from the display metrics into a new ScreenBean. Each call fetches the audio service
 * again from the given context, so the class keeps nothing between calls.
 */
package Method;

import android.content.Context;
import android.media.AudioManager;
import android.util.DisplayMetrics;

/**
 * The music stream's volume and the screen's size.
 */
public class LocUtil {

	private static AudioManager audio(Context context) {
		return (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
	}

	public static int getMaxVolume(Context context) {
		return audio(context).getStreamMaxVolume(AudioManager.STREAM_MUSIC);
	}

	public static int getCurVolume(Context context) {
		return audio(context).getStreamVolume(AudioManager.STREAM_MUSIC);
	}

	public static void setCurVolume(Context context, int index) {
		// Flag 0 changes the volume with no on-screen volume panel and no sound.
		audio(context).setStreamVolume(AudioManager.STREAM_MUSIC, index, 0);
	}

	public static ScreenBean getScreenPix(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return new ScreenBean(dm.widthPixels, dm.heightPixels);
	}
}
