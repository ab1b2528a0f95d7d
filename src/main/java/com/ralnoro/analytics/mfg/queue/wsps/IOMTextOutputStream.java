/*
 * Presents an IOM ITextStream on a SAS fileref as a byte OutputStream, sending text in pieces that
 * keep lines within TaskWsps.MAX_LINE_SIZE. write decodes the bytes and prefixes any text held
 * back by the previous write. When the result reaches the limit, it sends everything before the
 * last newline found below the limit and keeps the rest in _held. flush sends whatever is held;
 * close flushes, ends the stream and deassigns the fileref.
 */
package com.ralnoro.analytics.mfg.queue.wsps;

import com.ralnoro.iom.SAS.IFileService;
import com.ralnoro.iom.SAS.IFileref;
import com.ralnoro.iom.SAS.ITextStream;
import com.ralnoro.iom.SASIOMDefs.GenericError;

import java.io.IOException;
import java.io.OutputStream;

import org.apache.log4j.Logger;

public class IOMTextOutputStream extends OutputStream {

	private ITextStream _outStream;
	/**
	 * Text carried over between calls, null when nothing is pending; it is written only by a later
	 * write, flush or close.
	 */
	private String _held;
	private IFileService _fileService;
	private IFileref _fileref;
	
	private static Logger _logger = Logger.getLogger(IOMTextOutputStream.class.getName());
	
	public IOMTextOutputStream(ITextStream theStream, IFileService fileService, IFileref fileref)
	{
		_outStream = theStream;
		_fileService = fileService;
		_fileref = fileref;
	}
	
	public void close() throws IOException {
		IOException flushError = null;
		if (_outStream!=null) {
			try {
				flush();
			} catch (Throwable t) {
				_logger.error("Failed to flush IOMTextOutputStream", t);
				// The flush failure is kept rather than thrown so Close and the deassign still
				// run; it is thrown at the end unless a Close failure is thrown in its place.
				flushError = new IOException(t.getMessage());
			}
		}
		try {
			if (_outStream!=null) {
				_outStream.Close();
			}	
		} catch (GenericError e) {
			_logger.error("Failed to close IOMTextOutputStream", e);
			throw new IOException(e.getMessage());
		} finally {
			if (_fileref!=null) {
			try {
				_fileService.DeassignFileref(_fileref.FilerefName());
			} catch (Throwable t) {
				_logger.error("Failed to deassign IOMTextOutputStream", t);
			}
			}
			_outStream = null;
			_fileref = null;
			_fileService = null;
		}
		if (flushError!=null) {
			throw flushError;
		}
	}


	public void flush() throws IOException {
		if (_held==null) {
			return;
		}
		try {
			_outStream.Write(_held);
			// Cleared only after a successful Write, so a failed flush leaves the text held.
			_held = null;
		} catch (GenericError e) {
			_logger.error("Failed to flush IOMTextOutputStream", e);
			throw new IOException(e.getMessage());
		}
	}

	
	public void write(byte[] b) throws IOException {
		write(b, 0, b.length);
	}
	
	public void write(byte[] b, int off, int len) throws IOException {
		/**
		 * The byte[] is converted to a string, the text after the last usable
		 * newline is held back for the next write or flush, and what comes
		 * before it is sent.
		 * The SAS ITextStream has a limit of 8K if it must append a newline.
		 */
		String str = new String(b, off, len);
		if (_held!=null) {
			str = _held+str;
			_held=null;
		}
		if (str.length() >= TaskWsps.MAX_LINE_SIZE) {
			int li = str.lastIndexOf("\n");
			
			// Steps back to the last newline before index MAX_LINE_SIZE-1. Example: a 10000-char
			// string with newlines at 5000 and 9000 gives li 9000, then 5000; the first 5000 chars
			// are sent, the chars from 5001 on are held, and the newline at 5000 lands in neither
			// part.
			while (li >= TaskWsps.MAX_LINE_SIZE-1) {
				li = str.lastIndexOf("\n", li-1);
			}
			
			if (li==-1) {
				// With no usable newline, the whole string is sent in one Write despite its
				// length, after this warning.
				_logger.warn(RB.getStringResource("warnings.linebreak.textstream.txt"));
			} else {
				_held = str.substring(li + 1);  // now keep rem
				str = str.substring(0, li);
			}
		}
		
		try {
			// Only offset 0 is accepted; the refusal and any Write failure reach the caller as an
			// IOException.
			if (off!=0) {
				throw new UnsupportedOperationException("This SAS implementation does not yet support writing to an offset in the stream");
			}
			_outStream.Write(str);
		} catch (Throwable t) {
			_logger.error("Failed to write to IOMTextOutputStream", t);
			throw new IOException(t.getMessage());
		}
	}
	
	// inefficient
	public void write(int b) throws IOException {
		char[] cbuf = new char[1];
		// As in the bulk path, only the low 8 bits of b survive the casts.
		cbuf[0] = (char)b;
		byte[] bytes = new byte[cbuf.length];
		for (int i = 0; i < cbuf.length; i++) {
			bytes[i] = (byte) cbuf[i];
		}
		write(bytes, 0, bytes.length);
	}
	
}
