package com.ralnoro.analytics.eminer.visuals.results;

import java.io.InputStream;
import java.io.Reader;

import javax.print.Doc;
import javax.print.DocFlavor;
import javax.print.attribute.DocAttributeSet;

/**
 * A document to print that a stream of bytes of the given flavor holds (e.g. a GIF image).
 */
public class InputStreamDoc implements Doc {

	private final InputStream _stream;

	private final DocFlavor _flavor;

	public InputStreamDoc(InputStream stream, DocFlavor flavor) {
		_stream = stream;
		_flavor = flavor;
	}

	public DocFlavor getDocFlavor() {
		return _flavor;
	}

	public Object getPrintData() {
		return _stream;
	}

	/** The document has no attributes of its own. */
	public DocAttributeSet getAttributes() {
		return null;
	}

	/** A byte stream has no text reader. */
	public Reader getReaderForText() {
		return null;
	}

	public InputStream getStreamForBytes() {
		return _stream;
	}
}
