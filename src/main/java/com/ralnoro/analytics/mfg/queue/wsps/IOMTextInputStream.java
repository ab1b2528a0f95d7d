/*
 * Presents an IOM ITextStream on a SAS fileref as a byte InputStream. getMore fetches up to 1000
 * lines per remote call, gives each a trailing newline, encodes the text and keeps it in buffer,
 * with boffset marking the next unread byte and blen the buffer length. The read methods all
 * funnel into read(byte[], int, int), which refills when boffset reaches blen and latches eof on
 * the first empty refill. close ends the remote stream, deassigns the fileref and drops the
 * buffer.
 */
package com.ralnoro.analytics.mfg.queue.wsps;

import com.ralnoro.iom.SAS.IFileService;
import com.ralnoro.iom.SAS.IFileref;
import com.ralnoro.iom.SAS.ITextStream;
import com.ralnoro.iom.SASIOMDefs.GenericError;
import com.ralnoro.iom.SASIOMDefs.LongSeqHolder;
import com.ralnoro.iom.SASIOMDefs.StringSeqHolder;

import java.io.IOException;
import java.io.InputStream;

import org.apache.log4j.Logger;

public class IOMTextInputStream extends InputStream {

	/**
	 * One-byte scratch array reused by read() so single-byte reads go through the bulk read path.
	 */
	byte[] abyte = new byte[1];

	private int blen = 0;
	private int boffset = 0;
	private byte[] buffer;
	private boolean eof;
		
	private ITextStream inStream;
	private IFileService _fileService;
	private IFileref _fileref;
	
	private static Logger _logger = Logger.getLogger(IOMTextInputStream.class.getName());
	
	public IOMTextInputStream(ITextStream theStream, IFileService fileService, IFileref fileref)
	{
		inStream = theStream;
		eof = false;
		buffer = null;
		_fileService = fileService;
		_fileref = fileref;
	}
	
	public int available() throws IOException {
		
		// Only the very first call fetches; later calls report what is left in the current buffer,
		// which is 0 once it is used up even if more lines remain remotely.
		if (buffer == null) {
			getMore();
		}
		
		return blen - boffset;
		
	}

	
	public void close() throws IOException {
		try {
			try {
			if (inStream!=null) {
				inStream.Close();
			}
			} finally {
			if (_fileref!=null) {
			try {
				_fileService.DeassignFileref(_fileref.FilerefName());
			} catch (Throwable t) {
				_logger.error("Failed to deassign IOMTextInputStream", t);
			}
			}
			}
		} catch (GenericError e) {
			_logger.error("Failed to close IOMTextInputStream", e);
			throw new IOException(e.getMessage());
		} finally {
			inStream = null;
			buffer = null;
			_fileref = null;
			_fileService = null;
		}
	}

	private void getMore() throws IOException
	{
		if (eof) {
			blen = 0;
			boffset = 0;
			return;
		}
		StringBuffer txtIn = new StringBuffer();
		LongSeqHolder truncLines;
		StringSeqHolder textLines;
		truncLines = new LongSeqHolder();
		textLines = new StringSeqHolder();
		
		try {
			inStream.ReadLines(1000, truncLines, textLines);
		} catch (GenericError e) {
			_logger.error("Failed during getMore of IOMTextInputStream", e);
			throw new IOException(e.getMessage());
		}
		blen = 0;
		String[] lines = textLines.value;
		for (int i=0; i<lines.length; i++) {
			txtIn.append(lines[i]).append("\n");
		}
		
		// For the lines "ab" and "c" the buffer becomes "ab\nc\n", 5 bytes, so blen is zero only
		// when ReadLines returned no lines at all.
		this.buffer = txtIn.toString().getBytes();
		blen += buffer.length;
		
		boffset = 0;
	}

	public int read() throws IOException {
		if (read(abyte, 0, 1) > 0) {
			// Masking with 0xFF maps byte 0xFF to 255 so it cannot be mistaken for the
			// end-of-stream value -1.
			return abyte[0] & 0xFF;
		} else {
			return -1;
		}
	}
	
	public int read(byte[] b) throws IOException {
		return read(b, 0, b.length);
	}

	/**
	 * Refills whenever the buffer is used up. On an empty refill this call returns the count so
	 * far, or -1 when nothing was read, and later calls return -1.
	 */
	public int read(byte[] b, int off, int len) throws IOException {
		if (eof) { return -1; }
		if (b == null)
			return -1;
		int i = 0;

		for (i = 0; i < len; ++i) {
			if (boffset >= blen) {
				getMore();
				if (blen <= 0) {
					eof = true;					
					return (i == 0) ? -1 : i;
				}
			}
			// Bytes are placed from b[off] onward while the count i runs from 0.
			b[i + off] = buffer[boffset];
			++boffset;
		}
		return i;
	}

	public long skip(long n) throws IOException {
		long skipped = 0;
		// Skips one byte at a time through read(); returns fewer than n at end of stream, and 0
		// when n is zero or negative.
		while (skipped < n && read() >= 0) {
			++skipped;
		}
		return skipped;
	}

}
