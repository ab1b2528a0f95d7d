package com.ralnoro.analytics.mfg.warranty.queue.wsps;

import com.ralnoro.iom.SAS.IFileService;
import com.ralnoro.iom.SAS.IFileref;
import com.ralnoro.iom.SAS.ITextStream;
import com.ralnoro.iom.SASIOMDefs.GenericError;
import com.ralnoro.services.logging.LoggerInterface;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes bytes as text to an IOM text stream. For long writes, the text after the last usable line
 * feed is held back until the next write or flush.
 */
public class IOMTextOutputStream extends OutputStream

// ------------------------------ Private Members ----------------------------
{


	// ------------------------------ Members provided during object lifecycle ----------------------------

	private ITextStream	_outStream;
	/**
	 * Tail text not yet sent; it is put in front of the next write or sent by flush.
	 */
	private String	_held;
	private IFileService _fileService;
	private IFileref _fileref;
	private LoggerInterface _logger				= null;

	// --------------------------------- Constructors -----------------------------------------------------

	/**
	 * constructor for IOMTextOutputStream
	 * @param poTextOutputStream the IOM stream to write the text output to
	 * @param fileService the IOM file service necessary to cleanup the IOM-based resource
	 * @param fileref the IOM fileref necessary to cleanup the IOM-based resource
	 * @param logger the logger object used to log progress and errors
	 */
	
	public IOMTextOutputStream( ITextStream poTextOutputStream, IFileService fileService, IFileref fileref, LoggerInterface logger  )
	{
		_logger = logger;
		_outStream = poTextOutputStream;
		_fileService = fileService;
		_fileref = fileref;
	}


	// ------------------------------ Implemented Java IO Methods Methods -----------------------------------

	/**
	 * @see java.io.OutputStream#close()
	 * @throws IOException
	 */
	public void close()
		throws 	IOException
	{
		// A flush failure still lets the stream be closed and the fileref deassigned, and is
		// reported afterwards.
		IOException flushError = null;
		if ( _outStream != null )
		{
			try
			{
				flush();
			}
			catch ( Throwable t )
			{
				_logger.error( "Failed to flush IOMTextOutputStream: " + t.getLocalizedMessage() );
				flushError = new IOException( t.getMessage() );
			}
		}
		
		try
		{
			if ( _outStream != null )
				_outStream.Close();
		}
		catch (GenericError error)
		{
			_logger.error( "Failed to close IOMTextOutputStream: " + error.getLocalizedMessage() );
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
					_logger.error( "Failed to deassign IOMTextOutputStream: " + t.getLocalizedMessage() );
				}
			}
			_outStream 		= null;
			_fileref 		= null;
			_fileService 	= null;
		}
		if ( flushError != null )
			throw flushError;
	} // end method close()

	/**
	 * @see java.io.OutputStream#flush()
	 * @throws IOException
	 */
	public void flush()
		throws 	IOException
	{
		if ( _held == null )
			return;
		
		try
		{
			_outStream.Write( _held );
			// Cleared only after a successful Write, so a failed flush keeps the held text.
			_held = null; 
		}
		catch ( GenericError e )
		{
			_logger.error( "Failed to flush IOMTextOutputStream: " + e.getLocalizedMessage() );
			throw new IOException( e.getMessage() );
		}
	} // end method flush()

	/**
	 * @see java.io.OutputStream#write( byte [])
	 * @throws IOException
	 */
	public void write( byte [] b )
		throws 	IOException
	{
		write( b, 0, b.length );
	}
	
	/**
	 * @see java.io.OutputStream#write( byte[], int, int )
	 * @throws IOException
	 */
	public void write( byte [] b, int off, int len )
		throws 	IOException
	{		
		// Bytes are decoded with the platform default charset.
		String text = new String( b, off, len );
		
		// prepend any text held back from the previous write
		
		if ( _held != null )
		{
			text = _held + text;
			_held = null;
		}
		
		// long text is cut at the last line feed below the maximum line size, the remainder is held back
		
		if ( text.length() >= TaskWsps.MAX_LINE_SIZE )
		{
			// Searches backwards until a line feed lies below index MAX_LINE_SIZE - 1 (8191). For
			// example, 10000 chars with line feeds at 5000 and 9000 are cut at 5000: chars 0..4999
			// are written, chars from 5001 on are held, and the line feed itself is dropped.
			int lastBreak = text.lastIndexOf( "\n" );
			
			while ( lastBreak >= TaskWsps.MAX_LINE_SIZE - 1 )
			{
				lastBreak = text.lastIndexOf( "\n", lastBreak-1 );
			}
				
			// With no usable line feed, a warning is logged and the whole text is written as it
			// is.
			if ( lastBreak == -1 )
			{
				_logger.warn( RB.getStringResource( "warnings.linebreak.textstream.txt" ) );
			}
			else
			{
				_held = text.substring( lastBreak+1 );
				text = text.substring( 0, lastBreak );
			}
		}
		
		try
		{
			_outStream.Write( text );
		}
		catch ( Throwable t )
		{
			_logger.error( "Failed to write to IOMTextOutputStream: " + t.getLocalizedMessage() );
			throw new IOException( t.getMessage() );
		}
	} // end method write( byte[], off, len )
	
	/**
	 * @see java.io.OutputStream#write( int )
	 * @throws IOException
	 */
	public void write( int b )
		throws 	IOException
	{
		char[] chars = new char[1];
		// The casts keep only the low 8 bits of b.
		chars[0] = (char) b;
		byte[] bytes = new byte[chars.length];
		for ( int i = 0; i < chars.length; i++ )
			bytes[i] = (byte) chars[i];
		write(  bytes, 0, bytes.length  );
	}
}
