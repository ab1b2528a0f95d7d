package com.ralnoro.analytics.cmp.log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;

/**
 * The {@code OutputStreamWriter} class provides an
 * {@code OutputStream} that buffers the written bytes in memory
 * and, on {@code flush()}, sends them as characters to a
 * {@link java.io.Writer Writer}.
 *
 * <p><strong>Note:</strong> {@link Thread} level locking has
 * <strong>NOT</strong> been implemented. <p>
 *
 * @see		LogRecord
 * @see		LogLevel
 * @see		ApplicationLogFilter
 * @see		ApplicationLogFormatter
 *
 * @see		java.util.logging.LogRecord
 * @see		java.util.logging.Filter
 * @see		java.util.logging.Handler
 * @see		java.util.logging.Level
*/
public class OutputStreamWriter extends OutputStream {
	/**
	 * Construct a new {@code OutputStreamWriter} instance
	 * with the specified {@code Writer}. <p>
	 *
	 * @param	writer	the {@code java.io.Writer}.
	 */
	public OutputStreamWriter(Writer writer) {
		try {
			// The buffer must exist before setWriter, whose flush requires it. _writer is still
			// null there, so that flush writes nothing.
			_baos = new ByteArrayOutputStream();
			setWriter(writer);
		} catch (IOException e) {
			// setWriter declares IOException, so it is rethrown unchecked here.
			throw new RuntimeException(e);
		}
	}
	//========================================================================
	/*
	 * Buffer the specified byte.
	 * 
	 * @throws	IOException		if the stream is closed.
	 */
 	public void write(int b) throws IOException {
 		// A null buffer marks the stream as closed. Close sets it.
 		if (_baos == null) {
 			throw new IOException();
 		}
 		_baos.write(b);
	}
 	/*
	 * Buffer the specified bytes.
	 * 
	 * @throws	IOException		if the stream is closed or an I/O error occurs.
	 */
 	public void write(byte[] b) throws IOException {
 		if (_baos == null) {
 			throw new IOException();
 		}
 		_baos.write(b);
	}
 	/*
	 * Buffer the specified bytes.
	 * 
	 * @throws	IOException		if the stream is closed.
	 */
 	public void write(byte[] b, int off, int len) throws IOException {
 		if (_baos == null) {
 			throw new IOException();
 		}
 		_baos.write(b, off, len);
	}
 	/*
	 * Send the buffered bytes as characters to the {@code Writer}
	 * and empty the buffer.
	 * 
	 * @throws	IOException		if the stream is closed or an I/O error occurs.
	 */
	public void flush() throws IOException {
		if (_baos == null) {
			throw new IOException();
		}
		// Without a Writer, bytes stay buffered for a later flush.
		if (_writer != null) {
			StringBuffer sbuffer = new StringBuffer();
			byte[] bytes = _baos.toByteArray();
			DataInputStream dis = new DataInputStream(new ByteArrayInputStream(bytes));

			// decode the buffered bytes as two-byte characters
			while(true) {
				try {
					char c = dis.readChar();
					sbuffer.append(c);
				} catch (EOFException eof) {
					break;
				} finally {
					// The whole buffer was already copied by toByteArray, so resetting on each
					// pass loses nothing.
					_baos.reset();
				}
			}
			// An unpaired trailing byte stays buffered for a later flush.
			if (bytes.length % 2 != 0) {
				_baos.write(bytes[bytes.length - 1]);
			}
			// The Writer itself is not flushed here, so characters may stay in its own buffer.
			_writer.write(sbuffer.toString());
		}
	}
 	/*
	 * Flush the buffered bytes to the {@code Writer}
	 * and close the {@code Writer}.
	 * 
	 * @throws	IOException		if the stream is closed or an I/O error occurs.
	 */
 	public void close() throws IOException {
 		if (_baos == null) {
 			throw new IOException();
 		}
  		// With no Writer set, close changes nothing and the stream stays open.
  		if (_writer != null) {
 			flush();
 			_writer.close();
 			_baos = null;
  		}
	}
 	/**
	 * Sets the {@link java.io.Writer Writer} to send the
	 * buffered characters to, flushing to the previous one first.
	 * 
	 * @param        	writer        the desired {@code Writer}.
	 */
	public void setWriter(Writer writer) throws IOException {
		if (_writer != writer) {
			// Pending bytes go to the previous Writer before switching.
			flush();
			_writer = writer;
		}
	}
	/**
	 * Get the {@code Writer} associated with this stream.
	 * 
	 * @return	the {@link java.io.Writer Writer}.
	 */
	public Writer getWriter() {
		return _writer;
	}
	//========================================================================
	private	Writer _writer;
	private ByteArrayOutputStream _baos;
}
