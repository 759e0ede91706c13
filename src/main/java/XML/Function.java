package XML;

/**
 * The camera's reply to one command: its status (0 done, negative refused), the value of a
 * query, and, in the current-state reply, the date stamp's setting (command 2008).
 */
public class Function {
	int status;
	long value;
	int dataState;

	public int getStatus() {
		return status;
	}

	public long getValue() {
		return value;
	}

	public int getDataState() {
		return dataState;
	}
}
