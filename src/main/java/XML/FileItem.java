package XML;

/**
 * A file named in a camera reply, as the camera gives it: its name and its path on the card.
 */
public class FileItem {
	String nameString;
	String fpathString;

	public String getNameString() {
		return nameString;
	}

	public String getFpathString() {
		return fpathString;
	}
}
