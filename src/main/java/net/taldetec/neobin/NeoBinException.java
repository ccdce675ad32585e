/*
 * Checked exception used to wrap any failure while parsing or generating sources.
 */
package net.taldetec.neobin;

public class NeoBinException extends Exception {

	public NeoBinException() {
		super();
	}

	public NeoBinException(String message) {
		super(message);
	}

	public NeoBinException(Throwable cause) {
		super(cause);
	}

	public NeoBinException(String message, Throwable cause) {
		super(message, cause);
	}

}
