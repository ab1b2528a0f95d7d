package com.ralnoro.analytics.cmp.log;

import java.io.Writer;
import java.util.logging.Formatter;

/**
 * A {@code WriterHandler} that can flush after every
 * published record.
 */
public class PrintWriterHandler extends WriterHandler {
	/**
	 * Construct a new {@code PrintWriterHandler} 
	 * instance.
	 */
	public PrintWriterHandler() {
	}
	/**
	 * Construct a new {@code PrintWriterHandler} 
	 * instance with a {@code Writer} destination pipe.
	 * 
	 * @param		writer		the {@code java.io.Writer}.
	 * @param		formatter	the {@code Formatter}.
	 */
	public PrintWriterHandler(Writer writer, Formatter formatter) {
		// Auto flush is off with this constructor.
		super(writer, formatter);
	}
	/**
	 * Construct a new {@code PrintWriterHandler} 
	 * instance with a {@code Writer} destination pipe.
	 * 
	 * @param		writer		the {@code java.io.Writer}.
	 * @param		formatter	the {@code Formatter}.
	 * @param      autoFlush       {@code true} to flush on every publish.
	 */
	public PrintWriterHandler(Writer writer, Formatter formatter, boolean autoFlush) {
		super(writer, formatter);
		_autoFlush = autoFlush;
	}
	//========================================================================
	/**
	 * Publish the {@code LogRecord} and flush if
	 * auto flush is enabled.
	 * 
	 * @param		record			the client's {@code LogRecord}.
	 */
	public void publish(java.util.logging.LogRecord record) {
		super.publish(record);
		if (_autoFlush) {
			// Flushing after each record makes output visible at once, at the cost of one flush
			// per record.
			flush();
		}
	}
	private	boolean _autoFlush;
}
