package Method;

/**
 * Values shared between the app's screens: the network to keep the phone on, and whether the
 * live view is open.
 */
public class Constant {
	public static String constant_SSID;
	public static String constant_PASSWORD;
	public static boolean constant_ISPLAYED = false;
}
