/*
 * Holds a screen width and height in pixels, set once at construction and read through two
 * getters.
 */
package Method;

/**
 * The screen's size in pixels.
 */
public class ScreenBean {
	private int sWidth;
	private int sHeight;

	public ScreenBean(int sWidth, int sHeight) {
		this.sWidth = sWidth;
		this.sHeight = sHeight;
	}

	public int getsWidth() {
		return sWidth;
	}

	public int getsHeight() {
		return sHeight;
	}
}
