package com.ralnoro.analytics.mfg.warranty.queue.wsps;

import com.ralnoro.iom.SAS.IFileService;
import com.ralnoro.iom.SAS.IFileref;
import com.ralnoro.iom.SAS.ITextStream;
import com.ralnoro.iom.SASIOMDefs.GenericError;
import com.ralnoro.iom.SASIOMDefs.LongSeqHolder;
import com.ralnoro.iom.SASIOMDefs.StringSeqHolder;
import com.ralnoro.services.logging.LoggerInterface;

import java.io.IOException;
import java.io.InputStream;

/**
 * Presents an IOM text stream as a byte InputStream. Each line is followed by "\n" and encoded
 * with the platform default charset.
 */
public class IOMTextInputStream extends InputStream

// ------------------------------ Private Members ----------------------------
{
	byte[] singleByte 						= new byte[ 1 ];

	// ------------------------------ Members provided during object lifecycle ----------------------------

	private int		boffset;
	private int		blen;
	private byte[]	buffer;
	private boolean eof;

	// ------------------------------ Members provided during object lifecycle ----------------------------

	private ITextStream inStream;
	private IFileService _fileService;
	private IFileref _fileref;
	private LoggerInterface _logger				= null;

	// --------------------------------- Constructors -----------------------------------------------------

	/**
	 * constructor for IOMTextInputStream
	 * @param poTextInputStream the IOM stream to read for the text output
	 * @param fileService the IOM file service necessary to cleanup the IOM-based resource
	 * @param fileref the IOM fileref necessary to cleanup the IOM-based resource
	 * @param logger the logger object used to log progress and errors
	 */
	
	public IOMTextInputStream( ITextStream poTextInputStream, IFileService fileService, IFileref fileref, LoggerInterface logger )
	{
		_logger = logger;
		boffset = 0;
		blen = 0;
		inStream = poTextInputStream;
		eof=false;
		buffer = null;
		_fileService = fileService;
		_fileref = fileref;
	}

	// ------------------------------ Implemented Methods from Java IO Stream -----------------------------------

	/**
	 * @throws IOException
	 */
	public int available()
		throws 	IOException
	{
		// Fetches the first batch if nothing has been buffered yet. Returns the bytes left in the
		// current batch only.
		if(buffer==null)
		{
			getMore();
		}
		return blen-boffset;
	}

	/**
	 * method used to release the fileref for this stream placeholder
	 * @throws IOException
	 */
	public void close()
		throws 	IOException
	{
		try
		{
			try
			{
				if ( inStream != null )
					inStream.Close();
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
			}
		}
		catch (GenericError error)
		{
			_logger.error( "Failed to close IOMTextInputStream: " + error.getLocalizedMessage() );
			throw new IOException( error.getMessage() );
		}
		finally
		{
			inStream 		= null;
			buffer			= null;
			_fileref 		= null;
			_fileService 	= null;
		}
	}

	private void getMore()
		throws	IOException
	{
		// After end of stream, an empty buffer is reported.
		if ( eof == true )
		{
			blen = 0;
			boffset = 0;
		}
		else
		{
			StringBuffer txtIn = new StringBuffer();
			LongSeqHolder truncLines = new LongSeqHolder();
			StringSeqHolder textLines = new StringSeqHolder();
			try
			{
				inStream.ReadLines( 1000, truncLines, textLines);
			}
			catch (GenericError error)
			{
				_logger.error( "Failed during getMore of IOMTextInputStream: " + error.getLocalizedMessage() );
				throw new IOException( error.getMessage() );
			}
	
			// blen is reset before the += below, so it ends up equal to the new batch length. For
			// example, lines "ab" and "c" give "ab\nc\n", which is 5 bytes.
			blen = 0;
	
			String[] lines = textLines.value;
	
			for ( int i = 0; i < lines.length; i++ )
			{
				txtIn.append(	lines[ i ] ).append(	"\n"	);
			}
	
			this.buffer	= txtIn.toString().getBytes();
			this.blen 	+= this.buffer.length;
			this.boffset 	= 0;
		}
	}

	/**
	 * @throws IOException
	 */
	public int read()
		throws 	IOException
	{
		// Masking maps the byte to 0..255, so a byte value of 0xFF is not mistaken for -1.
		if ( read( singleByte, 0, 1 ) > 0 )
			return singleByte[ 0 ] & 0xFF;
		else
			return -1;
	}

	/**
	 * @throws IOException
	 */
	public int read( byte[] b )
		throws 	IOException
	{
		return read( b, 0, b.length );
	}

	/**
	 * @throws IOException
	 */
	public int read(byte[] b,int off,int len)
		throws 	IOException
	{
		// Once end of stream is reached, every later read returns -1.
		if(eof)
			return -1;
		if(b==null) return -1;

		int i = 0;
		// Copies one byte at a time and fetches a new batch whenever the current one is used up.
		// An empty batch marks end of stream, and the count copied so far is returned.
		for(i=0;i<len;i++)
		{
			if(boffset>=blen)
			{
				getMore();
				if(blen<=0)
				{
					eof=true;
					break;
				}
			}
			b[i+off]=buffer[boffset];
			boffset++;
		}
		return ( eof && i == 0 ) ? -1 : i;
	}

	/**
	 * @throws IOException
	 */
	public long skip(long n)
		throws 	IOException
	{
		return super.skip( n );
	}

}
