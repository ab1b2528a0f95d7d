/*
 * Signals a failed SPK file transfer; wrapping another exception keeps only its message, not the
 * cause.
 */
package com.ralnoro.analytics.spkviewer;

public class SpkFileTransferException extends Exception
{

	static final long serialVersionUID = 9085415589268123533L;

	public SpkFileTransferException() {
		super();
	}

	public SpkFileTransferException(Exception e) {
		this(e.getMessage());
	}

	public SpkFileTransferException(String message) {
		super(message);
	}
}
