/*
 * Drains an IOM ITextStream on a SAS fileref, either into one in-memory string or into a local
 * file, and releases the remote stream and fileref on close. readCumulative and readToFile both
 * pull lines in batches of up to 1000 and stop when a batch comes back empty, setting the shared
 * eof flag. Because eof is never cleared, only the first of these calls sees any data; a later
 * call returns an empty string or writes an empty file. close should follow to end the stream and
 * deassign the fileref.
 */
package com.ralnoro.analytics.mfg.queue.wsps;

import com.ralnoro.iom.SAS.IFileService;
import com.ralnoro.iom.SAS.IFileref;
import com.ralnoro.iom.SAS.ITextStream;
import com.ralnoro.iom.SASIOMDefs.GenericError;
import com.ralnoro.iom.SASIOMDefs.LongSeqHolder;
import com.ralnoro.iom.SASIOMDefs.StringSeqHolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.log4j.Logger;

/**
 * This class provides an in memory cumulative result of the text input.
 */
public class IOMTextInputCumulativeReader {
	
	byte[] abyte = new byte[1];

	/**
	 * Shared by readCumulative, getMore and readToFile; once true, no further ReadLines calls are
	 * made.
	 */
	private boolean eof;
		
	private ITextStream inStream;
	private IFileService _fileService;
	private IFileref _fileref;
	
	private static Logger _logger = Logger.getLogger(IOMTextInputCumulativeReader.class.getName());
	
	public IOMTextInputCumulativeReader(ITextStream theStream, IFileService fileService, IFileref fileref)
	{
		inStream = theStream;
		eof = false;
		_fileService = fileService;
		_fileref = fileref;
	}
		

	public void close() throws IOException {
		try {
			if (inStream!=null) {
				inStream.Close();
			}
		} catch (GenericError e) {
			_logger.error("Failed to close IOMTextInputStream", e);
			throw new IOException(e.getMessage());
		} finally {
			if (_fileref!=null) {
			try {
				// Runs in the finally block so the fileref is deassigned even when Close fails; a
				// failure here is only logged.
				_fileService.DeassignFileref(_fileref.FilerefName());
			} catch (Throwable t) {
				_logger.error("Failed to deassign IOMTextInputStream", t);
			}
			}
			inStream = null;
			_fileref = null;
			_fileService = null;
		}
	}
	
	/**
	 * Lines are appended with no separator between them, so the lines "ab" and "c" produce "abc".
	 */
	public String readCumulative() throws IOException {
		StringBuffer sb = new StringBuffer();
		while (!eof) {
			int linesRead = getMore(sb);
			// An empty batch is the only end-of-data signal; a batch holding any lines, even empty
			// ones, keeps the loop going.
			if (linesRead==0) {
				eof = true;
			}
		}
		
		return sb.toString();
	}

	// returns the number of lines read
	private int getMore(StringBuffer txtIn) throws IOException
	{
		int linesRead = 0;

		if (!eof) {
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
			String[] lines = textLines.value;
			linesRead = lines.length;
			for (int i=0; i<linesRead; i++) {
				txtIn.append(lines[i]);
			}
			
		}

		return linesRead;
	}
	
	public void readToFile(File outFile) throws IOException {
		FileOutputStream fos = null;
		try {
			// The file is created or truncated before the first read, so it exists even when no
			// lines come back.
			fos = new FileOutputStream(outFile);
			
			while (!eof) {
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
				String[] lines = textLines.value;
				for (int i=0; i<lines.length; i++) {
					// Each line is encoded with the platform default charset and followed by a
					// single "\n".
					fos.write(lines[i].getBytes());
					fos.write("\n".getBytes());
				}
				if (lines.length==0) {
					eof = true;
				}
			}
		} finally {
			if (fos!=null) {
				fos.close();
			}
		}
	}
}
