package XML;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the camera's XML replies. The last reply read stays in function, and the files it
 * names in myxmlLists.
 */
public class XMLPull {
	public static Function function;
	public static List<FileItem> myxmlLists;

	/**
	 * A reply is a Function element with Cmd and Status, a Value for a query that returns a
	 * number, and File elements with NAME and FPATH. The current-state reply holds one Cmd and
	 * Status pair per setting: the first Status is the reply's, and the one after Cmd 2008 is the
	 * date stamp's.
	 */
	public static void parse(InputStream in) throws XmlPullParserException, IOException {
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(in, "UTF-8");
		Function reply = new Function();
		List<FileItem> files = new ArrayList<FileItem>();
		FileItem file = null;
		String cmd = null;
		boolean statusRead = false;
		for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
			if (event != XmlPullParser.START_TAG) {
				continue;
			}
			String tag = parser.getName();
			if (tag.equals("File")) {
				file = new FileItem();
				files.add(file);
			} else if (tag.equals("NAME") && file != null) {
				file.nameString = parser.nextText().trim();
			} else if (tag.equals("FPATH") && file != null) {
				file.fpathString = parser.nextText().trim();
			} else if (tag.equals("Cmd")) {
				cmd = parser.nextText().trim();
			} else if (tag.equals("Status")) {
				int status = Integer.parseInt(parser.nextText().trim());
				if (!statusRead) {
					reply.status = status;
					statusRead = true;
				}
				if ("2008".equals(cmd)) {
					reply.dataState = status;
				}
			} else if (tag.equals("Value")) {
				reply.value = Long.parseLong(parser.nextText().trim());
			}
		}
		myxmlLists = files;
		function = reply;
	}
}
