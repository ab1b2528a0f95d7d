package com.ralnoro.analytics.cmp.log;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;

/**
 * Writer that forwards all output to a list of writers
 * 
 */
public class WriterMulticaster extends Writer {
	/**
	 * Output goes to writers in the order they were added; a writer added twice receives
	 * everything twice. Every method locks the multicaster, so add and remove never change the
	 * list mid-forward.
	 */
	protected ArrayList _writers = new ArrayList();

	/**
     * Constructor
     */
	public WriterMulticaster() {
		super();
	}

	/**
	 * Constructor with a first writer
	 * 
	 * @param aWriter
	 * 
	 */
	public WriterMulticaster(Writer aWriter) {
		this();
		this.add(aWriter);
	}

	/**
	 * removes the writer
	 * 
	 * @param ow
	 *            the writer
	 * @return the removed writer ow, or this multicaster if ow was not found
	 */
	public synchronized Writer remove(Writer ow) {
		// Removes only the first occurrence; a return of this instead of ow means ow was not in
		// the list.
		int index = _writers.indexOf(ow);
		if (index == -1) {
			return this;
		}
		_writers.remove(index);
		return ow;
	}

	/**
	 * adds the writer
	 * 
	 * @param ow
	 *            the writer
	 */
	public synchronized void add(Writer ow) {
		_writers.add(ow);
	}

	/**
	 * writes the output stream
	 * 
	 * @param b
	 *            the character to write
	 * @exception IOException
	 *                if an I/O error occurs.
	 */
	public synchronized void write(int b) throws IOException {
		// An IOException from one writer ends the loop, so writers after it miss that call.
		for (int i = 0, lim = _writers.size(); i < lim; i++) {
			((Writer) _writers.get(i)).write(b);
		}
	}

	/**
	 * writes the output stream
	 * 
	 * @param b
	 * @exception IOException
	 *                if an I/O error occurs.
	 */
	public synchronized void write(char[] b) throws IOException {
		for (int i = 0, lim = _writers.size(); i < lim; i++) {
			((Writer) _writers.get(i)).write(b);
		}
	}

	/**
	 * writes the output stream
	 * 
	 * @param b
	 * @param off
	 * @param len
	 * @exception IOException
	 *                if an I/O error occurs.
	 */
	public synchronized void write(char[] b, int off, int len) throws IOException {
		for (int i = 0, lim = _writers.size(); i < lim; i++) {
			((Writer) _writers.get(i)).write(b, off, len);
		}
	}

	/**
	 * writes the output stream
	 * 
	 * @param str
	 * @exception IOException
	 *                if an I/O error occurs.
	 */
	public synchronized void write(String str) throws IOException {
		for (int i = 0, lim = _writers.size(); i < lim; i++) {
			((Writer) _writers.get(i)).write(str);
		}
	}

	/**
	 * writes the output stream
	 * 
	 * @param str
	 * @param off
	 * @param len
	 * @exception IOException
	 *                if an I/O error occurs.
	 */
	public synchronized void write(String str, int off, int len) throws IOException {
		for (int i = 0, lim = _writers.size(); i < lim; i++) {
			((Writer) _writers.get(i)).write(str, off, len);
		}
	}

	/**
	 * flushes the output stream
	 * 
	 * @exception IOException
	 *                if an I/O error occurs.
	 */
	public synchronized void flush() throws IOException {
		for (int i = 0, lim = _writers.size(); i < lim; i++) {
			((Writer) _writers.get(i)).flush();
		}
	}

	/**
	 * closes the output stream
	 * 
	 * @exception IOException
	 *                if an I/O error occurs.
	 */
	public synchronized void close() throws IOException {
		// If one close throws, the writers after it stay open and stay in the list.
		for (int i = 0, lim = _writers.size(); i < lim; i++) {
			((Writer) _writers.get(i)).close();
		}
	}
}
