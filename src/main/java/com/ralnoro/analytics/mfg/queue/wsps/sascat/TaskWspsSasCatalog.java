/*
 * Reads, writes, tests and deletes SAS catalog entries on an IOM workspace server, naming each
 * entry schema.catalog.file. Each public catalog method builds that name, asks for device CATALOG
 * and goes through getFileRefInfo, which either reuses a fileref the caller names (device fref) or
 * assigns a new one marked _isNew. The stream getters open a text or binary stream on that fileref
 * and give the fileref to an IOM stream wrapper only when it was assigned here; on failure they
 * deassign such filerefs themselves. The read and write methods wrap failures in QueuingException
 * and record timings when job timings are enabled.
 */
package com.ralnoro.analytics.mfg.queue.wsps.sascat;

import com.ralnoro.apps.session.PlatformException;

import com.ralnoro.analytics.mfg.queue.dcwebapp.command.util.LogCaptureUtil;
import com.ralnoro.analytics.mfg.queue.jobmgmt.JobInterface;
import com.ralnoro.analytics.mfg.queue.jobmgmt.QueueUtil;
import com.ralnoro.analytics.mfg.queue.wsps.IOMBinaryOutputStream;
import com.ralnoro.analytics.mfg.queue.wsps.IOMTextInputCumulativeReader;
import com.ralnoro.analytics.mfg.queue.wsps.IOMTextInputStream;
import com.ralnoro.analytics.mfg.queue.wsps.IOMTextOutputStream;
import com.ralnoro.analytics.mfg.queue.wsps.TaskWsps;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;
import com.ralnoro.iom.SAS.IBinaryStream;
import com.ralnoro.iom.SAS.IFileInfo;
import com.ralnoro.iom.SAS.IFileInfoHelper;
import com.ralnoro.iom.SAS.IFileInfoPackage.Status;
import com.ralnoro.iom.SAS.IFileService;
import com.ralnoro.iom.SAS.IFileref;
import com.ralnoro.iom.SAS.ITextStream;
import com.ralnoro.iom.SAS.IWorkspace;
import com.ralnoro.iom.SAS.StreamOpenMode;
import com.ralnoro.iom.SASIOMDefs.GenericError;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

import org.omg.CORBA.StringHolder;

public abstract class TaskWspsSasCatalog extends TaskWsps
{
	/**
	 * Joins the three parts with dots; for example schema WORK, catalog MYCAT and file ENTRY give
	 * WORK.MYCAT.ENTRY.
	 */
	private static final String CATALOG_FILE_ENTRY_PATTERN = "{0}.{1}.{2}";
	
	/**
	 * Keys that getFileRefInfo looks up in the options map; DISK_OPTION is the device used when no
	 * device is given.
	 */
	private static final String DEVICE_OPTION = "device";
	private static final String MAX_LINE_SIZE_OPTION = "max_line_size";
	private static final String DISK_OPTION = "DISK";

	public TaskWspsSasCatalog(JobInterface owningJob)
	{
		super( owningJob );
	}

	/* 
	 * Read text catalog entry and return it as a String (WOULD NOT BE APPROPRIATE FOR REALLY BIG FILES)
	 */
	public String readCatalogEntry( String schema, String catalog, String file ) throws FileNotFoundException, IOException, QueuingException 
	{
		// Stays null until the reader is opened, so the finally block closes only a reader that
		// exists.
		IOMTextInputCumulativeReader ris = null;
		String catContent = null;

		long start = System.currentTimeMillis();

		try
		{
			String fullCatalogFilename = createCatalogFileRefName( schema, catalog, file );

			_logger.info( "Reading text catalog entry: " + fullCatalogFilename );

			// Create options for catalog location
			Map<String, String> options = new HashMap<String, String>();
			options.put(DEVICE_OPTION, "CATALOG");

			ris = getIOMTextInputReader( fullCatalogFilename, options );

			// The whole entry is gathered into one String in memory.
			catContent = ris.readCumulative();
		}
		catch (Exception e)
		{
			// Every failure, including the FileNotFoundException for a missing entry, is caught
			// here and rethrown as QueuingException.
			throw new QueuingException( "Failed to read catalog [" + schema + "." + catalog + "." + file, e );
		}
		finally
		{
			if ( ris != null )
			{
				try {ris.close();} catch (IOException e) {e.printStackTrace();}
			}
			// Timing is recorded whether the read succeeded or failed, labelled CatRead with the
			// invoking user, the job id and the start and finish times.
			if ( LogCaptureUtil.isJobTimingsEnabled() )
			{
				long finish = System.currentTimeMillis();
				QueueUtil.writeTimingsToSummaryIndex( "CatRead", this.getInvokingUserUniqueName(), this.getOwningJob().getJobId(), start, -1, finish );
			}
		}

		return catContent;
	}


	/* 
	 * Read text catalog entry to specifed file
	 */
	public void readCatalogEntry( String schema, String catalog, String file, File outFile ) throws FileNotFoundException, IOException, QueuingException
	{
		IOMTextInputCumulativeReader ris = null;

		long start = System.currentTimeMillis();

		try
		{
			String fullCatalogFilename = createCatalogFileRefName( schema, catalog, file );

			_logger.info( "Reading text catalog entry: " + fullCatalogFilename );

			// Create options for catalog location
			Map<String, String> options = new HashMap<String, String>();
			options.put(DEVICE_OPTION, "CATALOG");

			ris = getIOMTextInputReader( fullCatalogFilename, options );

			// readToFile copies the entry into outFile rather than holding it in memory; failures
			// are wrapped the same way as in the String variant.
			ris.readToFile( outFile );
		}
		catch (Exception e)
		{
			throw new QueuingException("Failed to read catalog [" + schema + "." + catalog + "." + file, e );
		}
		finally
		{
			if ( ris != null )
			{
				try {ris.close();} catch (IOException e) {e.printStackTrace();}
			}
			if ( LogCaptureUtil.isJobTimingsEnabled() )
			{
				long finish = System.currentTimeMillis();
				QueueUtil.writeTimingsToSummaryIndex( "CatRead", this.getInvokingUserUniqueName(), this.getOwningJob().getJobId(), start, -1, finish );
			}
		}
	}


	/* 
	 * Write one or more lines of text to a text catalog entry
	 */
	public void writeCatalogEntry( String schema, String catalog, String file, String[] lines ) throws QueuingException 
	{
		PrintWriter writer = null;
		RemoteOutputStream ros = null;
		
		long start = System.currentTimeMillis();

		try
		{
			String fullCatalogFilename = createCatalogFileRefName( schema, catalog, file );
			
			_logger.info( "Writing text catalog entry: " + fullCatalogFilename );
			
			// Create options for catalog location
			Map<String, String> options = new HashMap<String, String>();
			options.put(DEVICE_OPTION, "CATALOG");
			
			ros = getTextOutputStream(fullCatalogFilename, options);
			// PrintWriter encodes the text as UTF-8 and writes it through SASOutputStream into the
			// remote stream.
			writer = new PrintWriter(new OutputStreamWriter(new SASOutputStream( ros ), "UTF-8"));
			
			// A null lines array throws NullPointerException, which the catch wraps in
			// QueuingException; an empty array writes no lines. println ends each line with the
			// platform line separator.
			int nLines = lines.length;
			for ( int i = 0; i < nLines; i++ ) {
				writer.println( lines[i] );
			}
			// Closing pushes the buffered text down the chain and closes the SASOutputStream,
			// which closes ros. checkError must come after close because PrintWriter swallows
			// IOExceptions and only records them in a flag.
			writer.close();
			if ( writer.checkError() ) { throw new IOException( "Error writing catalog entry: " + fullCatalogFilename ); }
		}
		catch (Exception e)
		{
			throw new QueuingException( "Failed to write to SAS catalog", e );
		}
		finally
		{ 
			// Also runs on the failure path; on success writer and ros are already closed, and a
			// second close of a PrintWriter has no effect.
			if (writer != null) { writer.close(); }
			// A failure while closing is only logged, so it never replaces the exception thrown
			// from the try block.
			if (ros != null) { try { ros.close(); } catch (Exception re ) { _logger.error( "Failed to close RemoteOutputStream", re ); } }
			if ( LogCaptureUtil.isJobTimingsEnabled() )
			{
				long finish = System.currentTimeMillis();
				QueueUtil.writeTimingsToSummaryIndex( "CatWrite", this.getInvokingUserUniqueName(), this.getOwningJob().getJobId(), start, -1, finish );
			}
		}
	}


	/* 
	 * Write a binary catalog entry
	 */
	public void writeCatalogEntry( String schema, String catalog, String file, byte[] binaryContent ) throws QueuingException
	{
		SASOutputStream writer = null;
		RemoteOutputStream ros = null;
		
		long start = System.currentTimeMillis();

		try
		{
			String fullCatalogFilename = createCatalogFileRefName( schema, catalog, file );
			
			_logger.info( "Writing binary catalog entry: " + fullCatalogFilename );
			
			// Create options for catalog location
			Map<String, String> options = new HashMap<String, String>();
			options.put(DEVICE_OPTION, "CATALOG");
			
			// Binary entries use a binary stream, so no line size applies.
			ros = getBinaryOutputStream(fullCatalogFilename, options);
			writer = new SASOutputStream( ros );

			// OutputStream.write(byte[]) passes offset 0 and the full length, so SASOutputStream
			// sends the array without copying it; a null array fails here and is wrapped in
			// QueuingException.
			writer.write( binaryContent );
		}
		catch (Exception e)
		{
			throw new QueuingException( "Failed to write to SAS catalog", e );
		}
		finally
		{ 
			// Closing SASOutputStream also closes ros, and ros is then closed again; a failure
			// from either close is logged, not thrown.
			if (writer != null) { try { writer.close(); } catch (Exception re ) { _logger.error( "Failed to close SASOutputStream", re ); } }
			if (ros != null) { try { ros.close(); } catch (Exception re ) { _logger.error( "Failed to close RemoteOutputStream", re ); } }
			if ( LogCaptureUtil.isJobTimingsEnabled() )
			{
				long finish = System.currentTimeMillis();
				QueueUtil.writeTimingsToSummaryIndex( "CatWrite", this.getInvokingUserUniqueName(), this.getOwningJob().getJobId(), start, -1, finish );
			}
		}
	}


	/* 
	 * Check if a catalog entry exists
	 */
	public boolean getCatalogEntryExists( String schema, String catalog, String file ) throws QueuingException
	{
		boolean catalogExists = true;
		FileRefInfo fref = null;
		IFileService fileService = null;

		try
		{
			String fullCatalogFilename = createCatalogFileRefName( schema, catalog, file );

			_logger.info( "Testing if catalog exists: " + fullCatalogFilename );
			
			Map<String, String> options = new HashMap<String, String>();
			options.put( DEVICE_OPTION, "CATALOG" );
			
			IWorkspace workspace = getIWorkspace();
			fileService = workspace.FileService();
			fref = getFileRefInfo( fullCatalogFilename, options, fileService );
			IFileInfo fileinfo = IFileInfoHelper.narrow( fref._fileRef );
			// StatusValue reports the state of the file behind the fileref; only StatusFileExists
			// counts as present, and any other status makes the method return false.
			int status = fileinfo.StatusValue();
			
			if ( status != Status.StatusFileExists.value() ) 
			{
				catalogExists = false;
			}
			// A fileref this class assigned is released once its status is known; a fileref the
			// caller named under device fref is left assigned.
			if ( fref._isNew )
			{
				try { fileService.DeassignFileref( fref._fileRef.FilerefName() ); }
				catch (Throwable t2) { _logger.error( "Failed to release catalog fileref: " + t2.getLocalizedMessage() ); }
			}
		}
		catch (Exception e)
		{
			// fref is set only after fileService, so a non-null fref means fileService is non-null
			// here; a failed release is logged and the original exception is still thrown.
			if ( fref != null && fref._fileRef != null && fref._isNew )
			{
				try 
				{
					fileService.DeassignFileref( fref._fileRef.FilerefName() );
				}
				catch (Throwable t2)
				{
					_logger.error( "Failed to determine if catalog entry exists: " + t2.getLocalizedMessage() );
				}
			}
			throw new QueuingException( "Failed to determine if catalog entry exists", e );
		}
		return catalogExists;
	}

	
	/* 
	 * Delete a catalog entry
	 */
	public void deleteCatalogEntry( String schema, String catalog, String file ) throws QueuingException
	{
		FileRefInfo fref = null;
		IFileService fileService = null;

		try
		{
			String fullCatalogFilename = createCatalogFileRefName( schema, catalog, file );

			Map<String, String> options = new HashMap<String, String>();
			options.put( DEVICE_OPTION, "CATALOG" );
			
			IWorkspace workspace = getIWorkspace();
			fileService = workspace.FileService();
			fref = getFileRefInfo( fullCatalogFilename, options, fileService );
			IFileInfo fileinfo = IFileInfoHelper.narrow( fref._fileRef );
			int status = fileinfo.StatusValue();
			
			// A missing entry is not an error: nothing is deleted, and the method returns normally
			// after releasing the fileref.
			if ( status == Status.StatusFileExists.value() ) 
			{
				fref._fileRef.DeleteFile();
			}
			if ( fref._isNew )
			{
				try { fileService.DeassignFileref( fref._fileRef.FilerefName() ); }
				catch (Throwable t2) { _logger.error( "Failed to release catalog fileref: " + t2.getLocalizedMessage() ); }
			}
		}
		catch (Exception e)
		{
			if ( fref != null && fref._fileRef != null && fref._isNew )
			{
				try 
				{
					fileService.DeassignFileref( fref._fileRef.FilerefName() );
				}
				catch (Throwable t2)
				{
					_logger.error( "Failed to delete catalog entry: " + t2.getLocalizedMessage() );
				}
			}
			throw new QueuingException( "Failed to delete catalog entry", e );
		}
	}


	/**
	 * Opens a reading text stream on an entry that must exist; the status check throws
	 * FileNotFoundException carrying the server's status message before any stream is opened.
	 */
	private IOMTextInputCumulativeReader getIOMTextInputReader(String fullCatalogFilename, Map<String, String> options) throws PlatformException, FileNotFoundException
	{
		IWorkspace workspace = getIWorkspace();
		IFileService fileService = workspace.FileService();
		FileRefInfo fref = null;
		try
		{
			fref = getFileRefInfo( fullCatalogFilename, options, fileService );
			IFileInfo fileinfo = IFileInfoHelper.narrow( fref._fileRef );
			int status = fileinfo.StatusValue();
			if ( status != Status.StatusFileExists.value() ) 
			{
				throw new FileNotFoundException( fullCatalogFilename + ": " + fileinfo.StatusMessage());
			}

			StreamOpenMode readmode = StreamOpenMode.StreamOpenModeForReading;

			// The line size comes from getFileRefInfo and is 8192 unless the options set
			// max_line_size.
			ITextStream bs = fref._fileRef.OpenTextStream( readmode, fref._maxLineSize );

			// The reader receives the fileref only when this class assigned it; for a fileref
			// named by the caller it receives null.
			return new IOMTextInputCumulativeReader(bs, fileService, fref._isNew ? fref._fileRef : null);
		}
		catch (Throwable t1)
		{
			// Catching Throwable means errors as well as exceptions release a newly assigned
			// fileref before the method leaves.
			if ( fref != null && fref._fileRef != null && fref._isNew )
			{
				try 
				{
					fileService.DeassignFileref(fref._fileRef.FilerefName());
				}
				catch (Throwable t2)
				{
					_logger.error("Failed to get text input stream: " + t2.getLocalizedMessage());
				}
			}

			// A FileNotFoundException is rethrown unchanged so a missing entry stays distinct from
			// other failures; anything else becomes WorkspaceServerAccessException.
			if (t1 instanceof FileNotFoundException ) 
			{
				throw (FileNotFoundException)t1;
			} 
			else 
			{
				throw new WorkspaceServerAccessException(t1);
			}
		}
	}


	/**
	 * Follows the same steps as getIOMTextInputReader but returns an IOMTextInputStream; null
	 * options select device DISK.
	 */
	public IOMTextInputStream getTextInputStream( String fullCatalogFilename, Map<String, String> options) throws PlatformException, FileNotFoundException
	{
		IWorkspace workspace = getIWorkspace();
		IFileService fileService = workspace.FileService();
		FileRefInfo fref = null;
		try
		{
			fref = getFileRefInfo(fullCatalogFilename, options, fileService);
			IFileInfo fileinfo = IFileInfoHelper.narrow(fref._fileRef);
			int status = fileinfo.StatusValue();
			if (status != Status.StatusFileExists.value()) 
			{
				throw new FileNotFoundException(fullCatalogFilename + ": " + fileinfo.StatusMessage());
			}

			StreamOpenMode readmode = StreamOpenMode.StreamOpenModeForReading;

			ITextStream bs = fref._fileRef.OpenTextStream(readmode, fref._maxLineSize);

			return new IOMTextInputStream(bs, fileService, fref._isNew ? fref._fileRef : null);
		}
		catch (Throwable t1)
		{
			if (fref != null && fref._fileRef != null && fref._isNew)
			{
				try 
				{
					fileService.DeassignFileref(fref._fileRef.FilerefName());
				}
				catch (Throwable t2)
				{
					_logger.error("Failed to get text input stream: " + t2.getLocalizedMessage());
				}
			}

			if (t1 instanceof FileNotFoundException ) 
			{
				throw (FileNotFoundException) t1;
			} 
			else 
			{
				throw new WorkspaceServerAccessException(t1);
			}
		}
	}

	/**
	 * Opens a text stream for writing and, unlike the read paths, makes no existence check. The
	 * IOM text output stream is wrapped in RemoteOutputStreamImpl, so the result is an exported
	 * RMI object.
	 */
	public RemoteOutputStream getTextOutputStream(String fullCatalogFilename, Map<String, String> options) throws PlatformException
	{
		IWorkspace workspace = getIWorkspace();
		IFileService fileService = workspace.FileService();
		FileRefInfo fref = null;
		try
		{
			fref = getFileRefInfo(fullCatalogFilename, options, fileService);

			StreamOpenMode writemode = StreamOpenMode.StreamOpenModeForWriting;

			ITextStream bs = null;
			bs = fref._fileRef.OpenTextStream(writemode, fref._maxLineSize);

			return new RemoteOutputStreamImpl(new IOMTextOutputStream(bs, fileService, fref._isNew ? fref._fileRef : null));
		}
		catch (Throwable t1)
		{
			if (fref != null && fref._fileRef != null && fref._isNew)
			{
				try 
				{
					fileService.DeassignFileref(fref._fileRef.FilerefName());
				}
				catch (Throwable t2)
				{
					_logger.error("Failed to get text output stream: " + t2.getLocalizedMessage());
				}
			}
			t1.printStackTrace();
			throw new WorkspaceServerAccessException(t1);
		}
	}

	/**
	 * Binary counterpart of getTextOutputStream; OpenBinaryStream takes no line size, so
	 * max_line_size has no effect here.
	 */
	public RemoteOutputStream getBinaryOutputStream(String fullCatalogFilename, Map<String, String> options) throws PlatformException
	{
		IWorkspace workspace = getIWorkspace();
		IFileService fileService = workspace.FileService();
		FileRefInfo fref = null;
		try
		{
			fref = getFileRefInfo(fullCatalogFilename, options, fileService);

			StreamOpenMode writemode = StreamOpenMode.StreamOpenModeForWriting;

			IBinaryStream bs = null;
			bs = fref._fileRef.OpenBinaryStream(writemode);

			return new RemoteOutputStreamImpl(new IOMBinaryOutputStream(bs, fileService, fref._isNew ? fref._fileRef : null));
		}
		catch (Throwable t1)
		{
			if (fref != null && fref._fileRef != null && fref._isNew)
			{
				try 
				{
					fileService.DeassignFileref(fref._fileRef.FilerefName());
				}
				catch (Throwable t2)
				{
					_logger.error("Failed to get binary output stream: " + t2.getLocalizedMessage());
				}
			}
			t1.printStackTrace();
			throw new WorkspaceServerAccessException(t1);
		}
	}


	/**
	 * MessageFormat inserts the three strings in order, and a null part appears as the text null.
	 */
	private String createCatalogFileRefName(String schema, String catalog, String file)
	{
		Object[] pieces = new Object[] { schema, catalog, file };
		return MessageFormat.format( CATALOG_FILE_ENTRY_PATTERN, pieces );
	}

	/**
	 * Turns the options into a device and a line size, then either reuses or assigns a fileref for
	 * the name.
	 */
	private FileRefInfo getFileRefInfo(String fullCatalogFilename, Map<String, String> options, IFileService fileService) throws PlatformException, FileNotFoundException, GenericError
	{
		FileRefInfo fref = new FileRefInfo();

		StringHolder temp = new StringHolder();

		String device = DISK_OPTION;

		if ( options != null ) 
		{
			if ( options.containsKey( DEVICE_OPTION ) ) 
			{
				device = options.get( DEVICE_OPTION );
			}
			// A device key mapped to null falls back to DISK.
			if ( device == null ) 
			{
				device = DISK_OPTION;
			}
			// A max_line_size value that is null or not a decimal integer leaves the default 8192;
			// for example "16384" sets 16384, while "abc" fails in parseInt, the failure is
			// ignored, and 8192 is kept.
			if ( options.containsKey( MAX_LINE_SIZE_OPTION ) ) {
				Object o = options.get( MAX_LINE_SIZE_OPTION );
				try 
				{
					String s = o.toString();
					fref._maxLineSize = Integer.parseInt( s );
				} 
				catch (Throwable t) {
					// continue
				}
			}
		}


		// Makes sure device is non-null before toLowerCase is called below.
		if (device == null) 
		{
			device = DISK_OPTION;
		}

		// Device fref, in any letter case, means fullCatalogFilename is already a fileref name;
		// that fileref is reused and _isNew stays false, so callers never deassign it.
		if (device.toLowerCase().equals("fref")) 
		{
			fref._fileRef = fileService.UseFileref( fullCatalogFilename );
		} 
		else 
		{
			// Any other device, such as CATALOG or DISK, assigns a new fileref with an empty name
			// and empty options; the StringHolder receives the CORBA out value, which is not read.
			// The _isNew mark tells callers to release the fileref.
			fref._fileRef = fileService.AssignFileref( "", device, fullCatalogFilename, "", temp );
			fref._isNew = true;
		}
		return fref;
	}

	/**
	 * _isNew marks a fileref assigned by getFileRefInfo, which callers deassign when done.
	 * _maxLineSize is the line length used when opening text streams.
	 */
	private class FileRefInfo
	{
		/**
		 * Null until getFileRefInfo sets it, which is why the catch blocks test it before
		 * deassigning.
		 */
		IFileref _fileRef = null;
		boolean _isNew = false;
		int _maxLineSize = 8192;
	}
}
