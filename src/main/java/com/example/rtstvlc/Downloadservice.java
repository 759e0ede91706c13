package com.example.rtstvlc;

/**
 * The flags that the download service (another screen's) shares with the live view: whether a
 * download runs, and whether recording was started while it did.
 */
public class Downloadservice {
	public static boolean downloadthreadrunning = false;
	public static boolean videostart = false;
}
