package Method;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;

/**
 * Makes a view blink, as the recording light does while the camera records.
 */
public class Shinning {

	public static void startFlick(View view) {
		Animation flick = new AlphaAnimation(1, 0);
		flick.setDuration(500);
		flick.setInterpolator(new LinearInterpolator());
		flick.setRepeatCount(Animation.INFINITE);
		flick.setRepeatMode(Animation.REVERSE);
		view.startAnimation(flick);
	}

	public static void stopFlick(View view) {
		view.clearAnimation();
	}
}
