/*
 * Adapts an IOM IBinaryStream to java.io.OutputStream so byte-oriented code can write to a SAS
 * fileref, and releases that fileref on close. Writes go straight to the remote stream with no
 * local buffering, which is why flush has nothing to do. close ends the remote stream, then
 * deassigns the fileref through the file service, and nulls all three references so a repeated
 * close does nothing.
 */
package com.ralnoro.analytics.mfg.queue.wsps;

import com.ralnoro.iom.SAS.IBinaryStream;
import com.ralnoro.iom.SAS.IFileService;
import com.ralnoro.iom.SAS.IFileref;
import com.ralnoro.iom.SASIOMDefs.GenericError;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;

import org.apache.log4j.Logger;

public class IOMBinaryOutputStream extends OutputStream {

	private IBinaryStream _outStream;
	private IFileService _fileService;
	private IFileref _fileref;
	
	private static Logger _logger = Logger.getLogger(IOMBinaryOutputStream.class.getName());
	
	public IOMBinaryOutputStream(IBinaryStream theStream, IFileService fileService, IFileref fileref)
	{
		_outStream = theStream;
		_fileService = fileService;
		_fileref = fileref;
	}
	
	public void close() throws IOException {
		if (_outStream!=null) {
			try {
				flush();
			} catch (Throwable t) {
				_logger.error("Failed to flush IOMBinaryOutputStream", t);
			}
		}
		try {
			if (_outStream!=null) {
				_outStream.Close();
			}	
		} catch (GenericError e) {
			_logger.error("Failed to close IOMBinaryOutputStream", e);
			// The Close failure reaches the caller as an IOException only after the finally block
			// has still deassigned the fileref.
			throw new IOException(e.getMessage());
		} finally {
			if (_fileref!=null) {
			try {
				_fileService.DeassignFileref(_fileref.FilerefName());
			} catch (Throwable t) {
				_logger.error("Failed to deassign IOMBinaryOutputStream", t);
			}
			}
			_outStream = null;
			_fileref = null;
			_fileService = null;
		}
	}


	public void flush() throws IOException {
	// no work to do	
	}

	
	public void write(byte[] b) throws IOException {
		write(b, 0, b.length);
	}
	
	public void write(byte[] b, int off, int len) throws IOException {
		try {
			// Only writes starting at offset 0 are accepted; the refusal, like every other failure
			// in this method, reaches the caller as an IOException carrying the original message.
			if (off!=0) {
				throw new UnsupportedOperationException("This SAS implementation does not yet support writing to an offset in the stream");
			}
			// The array is passed as is when len covers all of it; otherwise its first len bytes
			// are copied, so a 10-byte array with len 4 sends a 4-byte copy.
			_outStream.Write(len == b.length ? b : Arrays.copyOf(b, len));
		} catch (Throwable t) {
			_logger.error("Failed to write to IOMBinaryOutputStream", t);
			throw new IOException(t.getMessage());
		}
	}
	
	// inefficient
	public void write(int b) throws IOException {
		char[] cbuf = new char[1];
		// Casting to char and then to byte keeps only the low 8 bits of b, so 0x141 is written as
		// 0x41.
		cbuf[0] = (char)b;
		byte[] bytes = new byte[cbuf.length];
		for (int i = 0; i < cbuf.length; i++) {
			bytes[i] = (byte) cbuf[i];
		}
		write(bytes, 0, bytes.length);
	}
	
}
