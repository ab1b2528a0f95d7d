/*
 * Segmentation error carrying a message, a cause or both.
 */
package com.ralnoro.analytics.ets.tsx.segmentation;

import com.ralnoro.analytics.ets.tsx.exception.TSXException;

public class SegmentationException extends TSXException {

	/**
	 * The cause must not be null, since its message is read first.
	 */
	public SegmentationException(Throwable cause) {
		super(cause.getMessage(), cause);
	}

	public SegmentationException(String message, Throwable cause) {
		super(message, cause);
	}

	public SegmentationException(String message) {
		super(message);
	}
}
