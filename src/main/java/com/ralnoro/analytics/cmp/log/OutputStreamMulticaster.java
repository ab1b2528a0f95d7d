package com.ralnoro.analytics.cmp.log;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;

/**
 * The {@code OutputStreamMulticaster} class provides a mechanism
 * to multicast to the individual wrapped {@code OutputStreams}
 * (fan-out). <p>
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
public class OutputStreamMulticaster extends OutputStream {
	/**
	 * A {@code PrintStream} that wraps an
	 * {@code OutputStreamMulticaster}.
	 */
	static protected class MyPrintStream extends PrintStream {
		private OutputStreamMulticaster _multicaster;
		/**
		 * Construct a new {@code MyPrintStream} instance
		 * with the specified
		 * {@link OutputStreamMulticaster OutputStreamMulticaster}.
		 *
		 * @param		  other			the {@code OutputStreamMulticaster}
		 */
		public MyPrintStream(OutputStreamMulticaster other) {
			super(other);
			_multicaster = other;
		}
		/**
		 * Retrieve the {@code OutputStreamMulticaster}.
		 *
		 * @return	the {@code OutputStreamMulticaster}.
		 */
		public OutputStreamMulticaster getMulticaster() {
			return _multicaster;
		}
	}
	//=======================================================================
	/**
	 * Add the respective {@code OutputStream(s)}.
	 *
	 * @param		first		the first {@code OutputStream}.
	 * @param      second      the second {@code OutputStream}.
	 */
	public static OutputStream add(OutputStream first, OutputStream second) {
		// Nulls are absorbed. add(null, s) returns s itself, and only two non-null streams build a
		// new multicaster node. add(add(a, b), c) writes to a, then b, then c.
		return addInternal(first, second);
	}
	/**
	 * Add the respective {@code PrintStream(s)}.
	 *
	 * @param		first		the first {@code PrintStream}.
	 * @param      second      the second {@code PrintStream}.
	 */
	public static PrintStream add(PrintStream first, PrintStream second) {
		OutputStream multicaster = addInternal(first, second);
		// A multicaster is wrapped in MyPrintStream so remove can reach the tree behind the
		// PrintStream. If both arguments are null, the PrintStream constructor throws
		// NullPointerException.
		return multicaster instanceof OutputStreamMulticaster ?
			new MyPrintStream((OutputStreamMulticaster)multicaster) :
			new PrintStream(multicaster);
	}
	/**
	 * Remove the respective {@code OutputStream(s)}.
	 *
	 * @param		stream		the {@code OutputStream} to remove from.
	 * @param      minusStream       the {@code OutputStream} to remove.
	 */
	public static OutputStream remove(OutputStream stream, OutputStream minusStream) {
		return removeInternal(stream, minusStream);
	}
	/**
	 * Remove the respective {@code PrintStream(s)}.
	 *
	 * @param		stream		the {@code PrintStream} to remove from.
	 * @param      minusStream      the {@code PrintStream} to remove.
	 */
	public static PrintStream remove(PrintStream stream, PrintStream minusStream) {
		OutputStream result = removeInternal(stream, minusStream);
		if (stream instanceof MyPrintStream && result == ((MyPrintStream)stream).getMulticaster()) {
			return stream;
		}
		return result instanceof OutputStreamMulticaster ?
			new MyPrintStream((OutputStreamMulticaster)result) :
			(PrintStream)result;
	}
	//-----------------------------------------------------------------------
	/**
	 * Closes the wrapped output streams.
	 *
	 * @exception        IOException -  an I/O error occurs
	 */
	public void close() throws IOException {
		 // If closing _first throws, _second is not closed.
		 if (_first != null) {
			 _first.close();
		 }
		 if (_second != null) {
			 _second.close();
		 }
	}

	/**
	 * Flushes the wrapped output streams.
	 *
	 * @exception        IOException -  an I/O error occurs
	 */
	public void flush() throws IOException {
		if (_first != null) {
			_first.flush();
		}
		if (_second != null) {
			_second.flush();
		}
	}
	/**
	 * Writes the specified byte to the wrapped output streams.
	 *
	 * @param        b -  the byte to be written
	 * @exception        IOException -  an I/O error occurs
	 */
	public void write(int b) throws IOException {
		// The order of add decides delivery order. An exception from _first skips _second.
		if (_first != null) {
			_first.write(b);
		}
		if (_second != null) {
			_second.write(b);
		}
	}

	/**
	 * Writes <code>b.length</code> bytes to the wrapped output streams.
	 *
	 * @param        b -  the bytes to be written
	 * @exception        IOException -  an I/O error occurs
	 */
	public void write(byte b[]) throws IOException {
		if (_first != null) {
			_first.write(b);
		}
		if (_second != null) {
			_second.write(b);
		}
	}

	/**
	 * Writes <code>len</code> bytes from the specified
	 * byte array starting at offset <code>off</code> to
	 * the wrapped output streams.
	 *
	 * @param        b -  the bytes to be written
	 * @exception        IOException -  an I/O error occurs
	 */
	public void write(byte b[], int off, int len) throws IOException {
		if (_first != null) {
			_first.write(b, off, len);
		}
		if (_second != null) {
			_second.write(b, off, len);
		}
	}
	//=======================================================================
	protected final OutputStream _first;
	/**
	 * The fields are final, so a node never changes. Removal builds new nodes and leaves this tree
	 * intact for anyone still holding it.
	 */
	protected final OutputStream _second;
	//-----------------------------------------------------------------------
	protected OutputStreamMulticaster(OutputStream first, OutputStream second) {
		_first = first;
		_second = second;
	}

	protected OutputStream remove(OutputStream other) {
		// Only one occurrence is removed per call, nearest the root. For example, removing a from
		// add(a, b) returns b.
		if (other == _first) {
			return _second;
		}
		if (other == _second) {
			return _first;
		}
		OutputStream first = removeInternal(_first, other);
		OutputStream second = removeInternal(_second, other);
		// When the stream is absent, this node itself is returned, so callers can detect no change
		// by identity.
		if (first == _first && second == _second) {
			return this;
		}
		return addInternal(first, second);
	}
	//-----------------------------------------------------------------------
	protected static OutputStream addInternal(OutputStream first, OutputStream second) {
		if (first == null) {
			return second;
		} if (second == null) {
			return first;
		} else {
			return new OutputStreamMulticaster(first, second);
		}
	}
	protected static OutputStream removeInternal(OutputStream stream, OutputStream minusStream) {
		// The match is by identity, not equals. Removing the whole tree yields null.
		if (stream == minusStream || stream == null) {
			return null;
		} else if (stream instanceof OutputStreamMulticaster) {
			return ((OutputStreamMulticaster)stream).remove(minusStream);
		} else if (stream instanceof MyPrintStream) {
			// MyPrintStream is unwrapped to its multicaster, so the result is an OutputStream, not
			// a PrintStream.
			return ((MyPrintStream)stream).getMulticaster().remove(minusStream);
		} else {
			return stream;
		}
	}
}
