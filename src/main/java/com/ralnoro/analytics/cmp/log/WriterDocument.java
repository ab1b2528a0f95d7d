package com.ralnoro.analytics.cmp.log;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;

import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

/**
 * A Document Writer
 * 
 */

public class WriterDocument extends Writer {
	private static int MAX_LINE_SIZE = 500;
	/**
	 * Static, so suspending affects every instance; while suspended, no trimming happens and
	 * documents grow past their limit.
	 */
	private static boolean _suspendCaretTracking = false;

	private static String LINE_SEPARATOR = "\n"; //$NON-NLS-1$
	private static String LINE_CONTINUATION = " !\t"; //$NON-NLS-1$

	private boolean _stripProgressLines = false;

	public static synchronized void suspendCaretTracking(boolean suspend) {
		_suspendCaretTracking = suspend;
	}

	public static synchronized boolean isCaretTrackingSuspended() {
		return _suspendCaretTracking;
	}

	public WriterDocument() {
		this(null);
	}

	/**
	 * Constructor with a limit
	 * 
	 * @param limit
	 *            Limit of the document
	 */
	public WriterDocument(int limit) {
		this((Document) null, limit);
	}

	/**
	 * Constructor with a limit
	 * 
	 * @param limit
	 *            Limit of the document
	 */
	public WriterDocument(int limit, boolean stripProgressLines) {
		this((Document) null, null, limit, stripProgressLines);
	}

	/**
	 * Constructor with a document.
	 * 
	 * @param document
	 *            Write to this document
	 */
	public WriterDocument(Document document) {
		this(document, 0);
	}

	/**
	 * Constructor with a document
	 * 
	 * @param document
	 *            Write to this document
	 * @param limit
	 *            Limit the document size
	 */
	public WriterDocument(Document document, int limit) {
		this(document, null, limit);
	}

	/**
	 * Constructor with a Writer
	 * 
	 * @param out
	 *            Writer
	 * @param limit
	 *            Limit the document size
	 */
	public WriterDocument(Writer out, int limit) {
		this(null, out, limit);
	}

	/**
	 * Constructor with a doc and a writer
	 * 
	 * @param document
	 *            The document
	 * @param out
	 *            Overflow writer
	 * @param limit
	 *            Limit the document size
	 */
	public WriterDocument(Document document, Writer out, int limit) {
		this(document, out, limit, false);
	}

	/**
	 * Constructor with a doc and a writer
	 * 
	 * @param document
	 *            The document
	 * @param out
	 *            Overflow writer
	 * @param limit
	 *            Limit the document size
	 */
	public WriterDocument(Document document, Writer out, int limit,
			boolean stripProgressLines) {
		_out = out;
		_stripProgressLines = stripProgressLines;
		setLimit(limit);
		setDocument(document);
	}

	protected final int getLength() {
		return getDocument().getLength();
	}

	/**
	 * Creates a new document.
	 * 
	 * @return Document that was created.
	 */
	protected Document createDocument() {
		Document doc = new PlainDocument();
		return doc;
	}

	protected String getText(int offset, int length) throws BadLocationException {
		return getDocument().getText(offset, length);
	}

	protected String getText() {
		try {
			return getText(0, getDocument().getLength());
		} catch (BadLocationException e) {
			return ""; //$NON-NLS-1$
		}
	}

	protected void setText(String text) {
		Document document = getDocument();
		try {
			// When stripping, a whole text containing either marker is dropped and the document is
			// left as it was.
			if (_stripProgressLines) {
				text = text != null ? text : ""; //$NON-NLS-1$
				if (text.indexOf("STATUS PROGRESS") != -1) { //$NON-NLS-1$
					return;
				}

				if (text.indexOf("The SAS System") != -1) { //$NON-NLS-1$
					return;
				}
			}

			int length = document.getLength();
			if (length > 0) {
				document.remove(0, length);
			}
			insert(text, 0);
		} catch (BadLocationException e) {
			;
		} catch (IOException e) {
			;
		}
	}

	/**
	 * Each pass checks only the length up to the first "\n". A piece longer than 500 chars is cut
	 * at 500 and followed by " !\t". Once the piece fits, the whole remainder goes in at once. A
	 * 1200-char line gives 500, marker, 500, marker, then 200 plus "\n".
	 */
	protected void append(String text) throws BadLocationException, IOException {
		int returnIDX = text.indexOf(LINE_SEPARATOR);
		if (returnIDX == -1) {
			returnIDX = text.length();
		} else {
			returnIDX += LINE_SEPARATOR.length();
		}

		// This is zero only for empty text, which adds nothing.
		if (returnIDX == 0) {
			insert(text, getDocument().getLength());
		}

		while (returnIDX > 0) {
			if (returnIDX > MAX_LINE_SIZE) {
				insert(text.substring(0, MAX_LINE_SIZE), getDocument().getLength());
				insert(LINE_CONTINUATION, getDocument().getLength());

				text = text.substring(MAX_LINE_SIZE, text.length());
			} else {
				insert(text, getDocument().getLength());
				text = ""; //$NON-NLS-1$
			}

			returnIDX = text.indexOf(LINE_SEPARATOR);
			if (returnIDX == -1) {
				returnIDX = text.length();
			} else {
				returnIDX += LINE_SEPARATOR.length();
			}
		}
	}

	/**
	 * @param text
	 * @param pos
	 * @throws BadLocationException
	 */
	protected void insert(String text, int pos) throws BadLocationException, IOException {
		// After close, every insert throws IOException.
		if (_closed) {
			throw new IOException();
		}
		text = text != null ? text : ""; //$NON-NLS-1$

		if (text.length() > 0) {
			// The continuation marker stays on the same line; any other non-empty text gets "\n"
			// if it lacks one, so "abc" becomes "abc\n".
			if (!text.equals(LINE_CONTINUATION)) {
				boolean addlinesep = false;

				if (text.length() < LINE_SEPARATOR.length()) {
					addlinesep = true;
				} else if (!text
						.substring(text.length() - LINE_SEPARATOR.length())
						.equals(LINE_SEPARATOR)) {
					addlinesep = true;
				}

				if (addlinesep) {
					text = text + LINE_SEPARATOR;
				}
			}
		}

		if (_stripProgressLines) {
			if (text.indexOf("STATUS PROGRESS") != -1) { //$NON-NLS-1$
				return;
			}

			if (text.indexOf("The SAS System") != -1) { //$NON-NLS-1$
				return;
			}
		}

		Document document = getDocument();
		int limit = getLimit();
		// With limit 1000 the reduction is 200. If the new text would pass 1000, the first 200
		// chars are copied to the overflow writer and removed, and the text then goes at the end
		// whatever pos was. Only one reduction happens per insert.
		if (limit > 0) {
			int length = document.getLength() + text.length();
			if (length > limit && !isCaretTrackingSuspended()) {
				int reduction = Math.min(_reduction, document.getLength());
				Writer out = getOverFlowWriter();
				if (out != null) {
					String string = document.getText(0, reduction);
					out.write(string);
				}

				document.remove(0, reduction);
				pos = document.getLength();
			}
		}
		document.insertString(pos, text, null);
	}

	/**
	 * Gets the document.
	 * 
	 * @return The document.
	 */
	public final Document getDocument() {
		// A PlainDocument is created on first use when none was given; setDocument(null) makes the
		// next call create a fresh one.
		_document = _document == null ? createDocument() : _document;
		return _document;
	}

	/**
	 * Sets the document.
	 * 
	 * @param document
	 *            The document to set.
	 */
	public final void setDocument(Document document) {
		if (_document == null || _document != document) {
			_document = document;
		}
	}

	/**
	 * Gets the overFlowWriter .
	 * 
	 * @return The overFlow Writer.
	 */
	public final Writer getOverFlowWriter() {
		return _out;
	}

	/**
	 * Sets the overFlowWriter .
	 * 
	 * @param out
	 *            The overFlow Writer.
	 */
	public final void setOverFlowWriter(Writer out) {
		_out = out;
	}

	/**
	 * Gets the limit.
	 * 
	 * @return The limit.
	 */
	public final int getLimit() {
		return _limit;
	}

	/**
	 * Sets the limit.
	 * 
	 * @param limit
	 *            The limit
	 */
	public final void setLimit(int limit) {
		_limit = limit;
		// The reduction is 20% of the limit, rounded, so a limit of 7 gives 1.
		_reduction = new Long(Math.round(_limit * .2)).intValue();
	}

	/**
	 * @exception IOException
	 * @see java.io.Writer#flush()
	 */
	public void flush() throws IOException {
	}

	private boolean _closed;

	/**
	 * @exception IOException
	 * @see java.io.Writer#close()
	 */
	public void close() throws IOException {
		flush();
		_closed = true;
	}

	/**
	 * @exception IOException
	 * @see java.io.Writer#write(char[])
	 */
	public void write(char[] cbuf) throws IOException {
		if (cbuf == null) {
			cbuf = new char[0];
		}
		super.write(cbuf);
	}

	/**
	 * @exception IOException
	 * @see java.io.Writer#write(char[], int, int)
	 */
	public void write(char[] cbuf, int off, int len) throws IOException {
		try {
			if (cbuf == null) {
				cbuf = new char[0];
			}
			// BadLocationException is rethrown as IOException carrying the stack trace text; a
			// null array counts as empty.
			append(new String(cbuf, off, len));
		} catch (BadLocationException e) {
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw, true);
			e.printStackTrace(pw);
			throw new IOException(sw.toString());
		}
	}

	private Document _document;

	private Writer _out;

	private int _limit;
	private int _reduction;

}
