package com.ralnoro.analytics.mfg.warranty.queue.wsps;

import com.ralnoro.iom.SAS.IFileService;
import com.ralnoro.iom.SAS.IFileref;
import com.ralnoro.iom.SAS.ITextStream;
import com.ralnoro.iom.SASIOMDefs.GenericError;
import com.ralnoro.iom.SASIOMDefs.LongSeqHolder;
import com.ralnoro.iom.SASIOMDefs.StringSeqHolder;
import com.ralnoro.services.logging.LoggerInterface;

import java.io.IOException;

/**
 * Reads a whole IOM text stream into one string, in batches of up to 1000 lines. The lines are
 * joined with no separator between them.
 */
public class IOMTextInputCumulativeReader
// ------------------------------ Private Members ----------------------------
{
	byte[] singleByte 						= new byte[ 1 ];

	// ------------------------------ Members provided during object lifecycle ----------------------------

	private boolean eof;

	// ------------------------------ Members provided during object lifecycle ----------------------------

	private ITextStream inStream;
	private IFileService _fileService;
	private IFileref _fileref;
	private LoggerInterface _logger				= null;

	// --------------------------------- Constructors -----------------------------------------------------

	/**
	 * constructor for IOMTextInputCumulativeReader
	 * @param poTextInputStream the IOM stream to read for the text output
	 * @param fileService the IOM file service necessary to cleanup the IOM-based resource
	 * @param fileref the IOM fileref necessary to cleanup the IOM-based resource
	 * @param logger the logger object used to log progress and errors
	 */
	public IOMTextInputCumulativeReader( ITextStream poTextInputStream, IFileService fileService, IFileref fileref, LoggerInterface logger )
	{
		_logger = logger;
		inStream = poTextInputStream;
		eof=false;
		_fileService = fileService;
		_fileref = fileref;
	}

	// ------------------------------ Public Methods -----------------------------------

	/**
	 * method used to release the fileref for this input stream reader
	 */
	public void close()
		throws 	IOException
	{
		try
		{
			// The stream is closed before the fileref is deassigned. A deassign failure is only
			// logged.
			if ( inStream != null )
				inStream.Close();
		}
		catch (GenericError error)
		{
			_logger.error( "Failed to close IOMTextInputStream: " + error.getLocalizedMessage() );
			// The fileref is still deassigned and the fields cleared in finally before this
			// IOException leaves, so a second close does nothing.
			throw new IOException( error.getMessage() );
		}
		finally
		{
			if ( _fileref != null )
			{
				try 
				{
					_fileService.DeassignFileref( _fileref.FilerefName() );
				}
				catch ( Throwable t )
				{
					_logger.error( "Failed to deassign IOMTextInputStream: " + t.getLocalizedMessage() );
				}
			}
			inStream 		= null;
			_fileref 		= null;
			_fileService 	= null;
		}
	}

	/**
	 * reads all the text content accumulated in this stream into a string object and returns it
	 * @return a string object with all the text found
	 */
	public String readCumulative()
		throws 	IOException
	{
		StringBuffer sb = new StringBuffer();
		
		// Reads until a batch returns no lines. eof then stays true, so later calls return an
		// empty string.
		while ( ! eof )
		{
			int linesRead = getMore( sb );
			if ( linesRead == 0 )
				eof = true;
		}
		
		return sb.toString();
	}

	private int getMore( StringBuffer txtIn )
		throws	IOException
	{
		int linesRead = 0;
		if ( ! eof )
		{
			LongSeqHolder truncLines = new LongSeqHolder();
			StringSeqHolder textLines = new StringSeqHolder();
			try
			{
				// Fetches at most 1000 lines per call.
				inStream.ReadLines( 1000, truncLines, textLines);
			}
			catch (GenericError error)
			{
				_logger.error( "Failed during getMore of IOMTextInputStream: " + error.getLocalizedMessage() );
				throw new IOException( error.getMessage() );
			}
	
			String[] lines = textLines.value;
			linesRead = lines.length;
	
			for ( int i = 0; i < linesRead; i++ )
			{
				txtIn.append(	lines[ i ] );
			}
		}

		return linesRead;
	}
}
