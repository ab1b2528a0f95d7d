package com.ralnoro.analytics.cmp.log;

import java.io.OutputStream;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.Writer;

/**
 * <p>
 * The {@code NullOutput} is a singleton that provides a
 * {@code java.io.OutputStream}, {@code java.io.Writer}, 
 * {@code java.io.PrintStream}, and {@code java.io.PrintWriter}
 * that discard everything written to them.
 * <p>
 */

public final class NullOutput {	
	/**
	 * Retrieve the {@code OutputStream}.
	 * 
	 * @return  the {@code OutputStream}.
	 */
	public static OutputStream getOutputStream() {
		return _instance._os;
	}
	/**
	 * Retrieve the {@code PrintStream}.
	 * 
	 * @return  the {@code PrintStream}.
	 */
	public static PrintStream getPrintStream() {
		return _instance._ps;
	}	
	/**
	 * Retrieve the {@code Writer}.
	 * 
	 * @return  the {@code Writer}.
	 */
	public static Writer getOutputWriter() {
		return _instance._w;
	}	
	/**
	 * Retrieve the {@code PrintWriter}.
	 * 
	 * @return  the {@code PrintWriter}.
	 */
	public static PrintWriter getPrintWriter() {
		return _instance._pw;
	}
	//=======================================================================
	private OutputStream _os = new java.io.OutputStream() {
		// Only the single-byte write is overridden. The inherited array writes call it once per
		// byte.
		public void write(int b) { }
	};	
	/**
	 * Field initializers run in order, so _os and _w exist before the print wrappers built on
	 * them.
	 */
	private PrintStream _ps = new java.io.PrintStream(_os);
	private Writer _w = new java.io.Writer() {
		public void close() { }
		public void flush() { }
		public void write(char[] cbuf, int off, int len) { }
	};
	private PrintWriter _pw = new java.io.PrintWriter(_w);	
	private NullOutput() { }
	//=======================================================================
	private static NullOutput _instance = new NullOutput();
}
