package com.ralnoro.analytics.cmp.log;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;

import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

/**
 * The {@code OutputStreamDocument} class provides an
 * {@code OutputStream} that appends the written bytes as text
 * to a {@link Document Document}. When a limit is set, the oldest
 * text is removed from the {@code Document} to stay within the
 * limit and is written to the overflow {@code OutputStream}, if any.
 *
 * <p><strong>Note:</strong> {@link Thread} level locking has
 * <strong>NOT</strong> been implemented. <p>
 *
 * @see		LogRecord
 * @see		ApplicationLogFilter
 * @see		ApplicationLogFormatter
 *
 * @see		java.util.logging.Filter
 * @see		java.util.logging.Handler
 * @see		java.util.logging.Level
 * @see		java.util.logging.LogRecord
 */
public class OutputStreamDocument extends java.io.OutputStream {
	private Document _document;
	private int _limit;
	private boolean _closed;
	private OutputStream _out;		// overflow
	
	//=======================================================================
	/**
	 * Construct a new {@code OutputStreamDocument} instance.
	 */
	public OutputStreamDocument() {
		// The document is created lazily by getDocument through createDocument.
		this((Document)null);
	}
	/**
	 * Construct a new {@code OutputStreamDocument} instance.
	 * 
	 * @param		limit		the number of characters to allow
	 * in this {@code Document} after {@code truncation} is 
	 * applied.
	 */
	public OutputStreamDocument(int limit) {
		this((Document)null, limit);
	}
	/**
	 * Construct a new {@code OutputStreamDocument} instance with
	 * the specified {@code Document}.
	 * 
	 * @param		document		the {@code Document}.
	 */
	public OutputStreamDocument(Document document) {
		// A limit of zero or below disables truncation.
		this(document, 0);
	}
	/**
	 * Construct a new {@code OutputStreamDocument} instance with
	 * the specified {@code Document}.
	 * 
	 * @param		document		the {@code Document}.
	 * @param      limit        	the number of characters to allow
	 * in this {@code Document} after {@code truncation} is 
	 * applied.
	 */
	public OutputStreamDocument(Document document, int limit) {
		this(document, null, limit);
	}
	/**
	 * Construct a new {@code OutputStreamDocument} instance.
	 * 
	 * @param		out			the overflow {@code OutputStream}
	 * that receives the truncated text.
	 * @param      limit   		the number of characters to 
	 * allow in this {@code Document} after {@code truncation} 
	 * is applied.
	 */
	public OutputStreamDocument(OutputStream out, int limit) {
		this(null, out, limit);
	}
	/**
	 * Construct a new {@code OutputStreamDocument} instance with
	 * the specified {@code Document}.
	 * 
	 * @param		document		the {@code Document}.
	 * @param		out			the overflow {@code OutputStream}
	 * that receives the truncated text.
	 * @param      limit        	the number of characters to allow
	 * in this {@code Document} after {@code truncation} is 
	 * applied.
	 */
	public OutputStreamDocument(Document document, OutputStream out, int limit) {
		_out = out;
		setLimit(limit);
		// A null document stays null until the first getDocument call creates one.
		setDocument(document);
	}
	/**
	 * Retrieve the length of the {@code Document}.
	 * 
	 * @return	the length of the {@code Document}.
	 */
	protected final int getLength() {
		return getDocument().getLength();
	}
	/**
	 * Create the {@code Document}.
	 * 
	 * @return	the {@code Document}.
	 */
	protected Document createDocument() {
		// This is an override point. It is called only while no document is set.
		return new PlainDocument();
	}
	/**
	 * Retrieve the text of the given range
	 * from the {@code Document}.
	 * 
	 * @param	offset		the starting position.
	 * @param	length		the number of characters.
	 * @return	the {@code String}.
	 * @throws	BadLocationException if the range is not
	 * within the document.
	 *
	 * @see		#setDocument(Document)
	 */
	protected String getText(int offset, int length) throws BadLocationException {
		return getDocument().getText(offset, length);
	}
	/**
	 * Retrieve text that represents the contents 
	 * of the document.
	 * 
	 * @return	the {@code String}.
	 *
	 * @see		#setDocument(Document)
	 */
	protected String getText() {
		try {
			return getText(0, getDocument().getLength());
		} catch (BadLocationException e) {
			// An empty string is returned if the range is rejected.
			return "";
		}
	}
	/**
	 * Empty the contents from the {@code Document}
	 * and replace with the specified {@code String}.
	 * 
	 * @param	text		the text to insert.
	 *
	 * @see		#setDocument(Document)
	 */
	protected void setText(String text) {
		// Every error is swallowed, so on failure the document may be left empty. Insert still
		// applies the limit and rejects a closed stream.
		Document document = getDocument();

		try {
			int length = document.getLength();
			if (length > 0) {
				document.remove(0, length);
			}
			insert(text, 0);
		} catch (BadLocationException e) {
		} catch (IOException e) {
		}
	}
	/**
	 * Appends the specified {@code String} to the end of 
	 * this {@code Document}.
	 * 
	 * @param	text		the {@code String}.
	 * @throws	BadLocationException  if the text cannot be inserted.
	 * @throws	IOException if the stream is closed or an I/O error occurs.
	 * @see		#getText()
	 */
	protected void append(String text) throws BadLocationException, IOException {
		insert(text, getDocument().getLength());
	}
	/**
	 * Inserts a string of content at the {@code specified 
	 * position} and performs {@code truncation}.
	 * 
	 * @param	text			the text to insert.
	 * @param       offset          the offset into the document to insert 
	 * the content &gt;= 0.
	 * @throws	BadLocationException  If the specified
	 * position is less than zero or greater than the document length.
	 * @throws	IOException if the stream is closed or an I/O error occurs.
	 */
	protected void insert(String text, int offset) throws BadLocationException, IOException {
		// A closed stream rejects every insert, and close cannot be undone.
		if (_closed) {
			throw new IOException();
		}
		
		// Null is inserted as empty text, which still truncates when the document alone exceeds
		// the limit.
		text = text != null ? text : "";
		Document document = getDocument();
		int limit = getLimit();

		if (limit > 0) {
			// Example: with limit 10, a document of 8 chars and text of 5, length is 13. The
			// oldest 3 chars are removed from the front before inserting.
			int length = document.getLength() + text.length();
			if (length > limit) {
				int remove = Math.min(length - limit, document.getLength());
				int cut = length - limit - remove;
				OutputStream out = getOverFlowOutputStream();
				if (out != null) {
					// The removed text is read before the removal discards it. It is encoded with
					// the platform default charset.
					String string = document.getText(0, remove) + text.substring(0, cut);
					out.write(string.getBytes());
				}
				document.remove(0, remove);
				text = text.substring(cut);
				offset = Math.max(0, offset - remove);
			}
		}
		document.insertString(offset, text, null);
	}
	/**
	 * Retrieve the {@code Document}.
	 * 
	 * @return	the {@code Document}.
	 *
	 * @see		#setDocument(Document)
	 */
	public final Document getDocument() {
		// Lazy creation means this returns null only if createDocument does.
		_document = _document == null ? createDocument() : _document;
		return _document;		
	}
	/**
	 * Set the {@code Document}.
	 * 
	 * @param      document        the {@code Document}.
	 *
	 * @see		#getDocument()
	 */
	public final void setDocument(Document document) {
		if (_document == null || _document != document) {
			_document = document;
		}
	}
	/**
	 * Retrieve the overflow {@code OutputStream}.
	 * 
	 * @return	the {@code OutputStream}.
	 *
	 * @see		#getLimit()
	 */
	public final OutputStream getOverFlowOutputStream() {
		return _out;
	}
	/**
	 * Set the overflow {@code OutputStream}.
	 *
	 * @param	out		the {@code OutputStream}.
	 *
	 * @see		#getLimit()
	 */
	public final void setOverFlowOutputStream(OutputStream out) {
		_out = out;
	}
	/**
	 * Retrieve the limit of number of characters to 
	 * allow in this {@code Document} after {@code truncation} 
	 * is applied.
	 * 
	 * @return		the limit.
	 */
	public final int getLimit() {
		return _limit;
	}
	/**
	 * Set the limit of number of characters to allow
	 * in this {@code Document} after {@code truncation} 
	 * is applied.
	 * 
	 * @param	limit		the limit.
	 *
	 * @see		#setDocument(Document)
	 */
	public final void setLimit(int limit) {
		// A new limit takes effect on the next insert. Existing text is not trimmed here.
		_limit = limit;		
	}
	//-----------------------------------------------------------------------
	/*
	 * Write the specified byte.
	 * 
	 * @throws		IOException to indicate an I/O error occurence.
	 */
	public void write(int b) throws IOException {
		// Only the low 8 bits of the int are kept, per OutputStream's contract.
		write(new byte[]{(byte)b});
	}
	/*
	 * Write the specified bytes.
	 * 
	 * @throws		IOException to indicate an I/O error occurence.
	 */
	public void write(byte b[]) throws IOException {
		write(b, 0, b.length);
	}
	/*
	 * Append the specified bytes as text to the {@code Document}.
	 * 
	 * @throws		IOException to indicate an I/O error occurence.
	 */
	public void write(byte b[], int off, int len) throws IOException {
		try {
			// Each call is decoded separately with the platform default charset. A multi-byte
			// character must arrive within one call to decode intact.
			String string = new String(b, off, len);
			append(string);
		} catch (BadLocationException e) {
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw, true);
			e.printStackTrace(pw);
			// The stack trace becomes the IOException message, so callers of OutputStream see only
			// IOException.
			throw new IOException(sw.toString());
		}
	}
	/*
	 * Flush the {@code OutputStream}; does nothing.
	 * 
	 * @throws		IOException to indicate an I/O error occurence.
	 */
	public void flush() throws IOException {
		
	}
	/*
	 * Close the {@code OutputStream}.
	 * 
	 * @throws		IOException to indicate an I/O error occurence.
	 */
	public void close() throws IOException {
		// Flush does nothing. The document keeps its text after close.
		flush();
		_closed = true;
	}
}
