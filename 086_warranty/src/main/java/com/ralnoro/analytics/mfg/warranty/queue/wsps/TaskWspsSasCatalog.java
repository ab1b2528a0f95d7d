/*
 * Reads, writes, tests and deletes SAS catalog entries on a workspace server reached through
 * getIWorkspace. Each public catalog method builds a schema.catalog.entry name and gets a fileref
 * for it from getFileRefInfo with device CATALOG. It then opens a text stream on that fileref,
 * checks its file status, or submits PROC CATALOG code. Filerefs this class assigns itself are
 * marked new and must be deassigned: the existence and delete methods release them directly, the
 * stream objects are handed them, and every failure path releases them before rethrowing. Read and
 * write record elapsed time through QueueUtil in a finally block, so timings are logged even when
 * the call fails.
 */
package com.ralnoro.analytics.mfg.warranty.queue.wsps;

import com.ralnoro.analytics.mfg.warranty.queue.JobInterface;
import com.ralnoro.analytics.mfg.warranty.queue.QueueUtil;
import com.ralnoro.analytics.mfg.warranty.queueapi.client.QueuingException;
import com.ralnoro.apps.session.PlatformException;
import com.ralnoro.apps.session.RemoteOutputStream;
import com.ralnoro.apps.session.WorkspaceServerAccessException;
import com.ralnoro.apps.session.server.RemoteOutputStreamImpl;
import com.ralnoro.apps.session.util.SASOutputStream;
import com.ralnoro.iom.SAS.IFileInfo;
import com.ralnoro.iom.SAS.IFileInfoHelper;
import com.ralnoro.iom.SAS.IFileInfoPackage.Status;
import com.ralnoro.iom.SAS.IFileService;
import com.ralnoro.iom.SAS.IFileref;
import com.ralnoro.iom.SAS.ILanguageService;
import com.ralnoro.iom.SAS.ITextStream;
import com.ralnoro.iom.SAS.IWorkspace;
import com.ralnoro.iom.SAS.StreamOpenMode;
import com.ralnoro.iom.SASIOMDefs.GenericError;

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
	public TaskWspsSasCatalog(JobInterface owningJob)
	{
		super(owningJob);
	}
	/**
	 * MessageFormat pattern that joins the three name parts with dots.
	 */
	private final static String CATALOG_FILE_ENTRY_PATTERN = "{0}.{1}.{2}";
	/**
	 * Returns the whole text of a catalog entry, read through a cumulative reader. A missing entry
	 * comes back as FileNotFoundException from getIOMTextInputReader and is not caught here; other
	 * platform failures become QueuingException.
	 */
	public String readCatalog(String schema, String catalog, String file) 
		throws FileNotFoundException, IOException, QueuingException
	{
		IOMTextInputCumulativeReader ris = null;
		
		String catContent = null;
		long start = System.currentTimeMillis();
		try
		{
			String fullCatalogFilename = this.createCatalogFileRefName(schema, catalog, file);
			System.out.println("Reading catalog entry:" + fullCatalogFilename);
	        HashMap options = new HashMap();
	        // Device CATALOG makes getFileRefInfo assign a new fileref of that type instead of
	        // reusing an existing one by name.
	        options.put("device", "CATALOG");
	        ris = this.getIOMTextInputReader(fullCatalogFilename, options);
	        catContent = ris.readCumulative();
		}
		catch(PlatformException e)
        {
            throw new QueuingException("Failed to read catalog [" + schema + "." + catalog + "." + file, e);
        }
        finally
        {
            // ris stays null if building the reader failed, and in that case getIOMTextInputReader
            // has already released the fileref.
            if (ris != null)
            {
                try
                {
                	ris.close();
                }
                catch(IOException e)
                {
                	// there should be nothing we can really do since we are only reading from a Catalog
                	e.printStackTrace();
                }
            }
            // Timing is recorded in finally, so both successful and failed reads are logged under
            // CatRead.
            long finish = System.currentTimeMillis();
            QueueUtil.writeTimingsToSummaryIndex("CatRead", this.getInvokingUserUniqueName(), this.getOwningJob().getJobId(), start, -1L, finish);
        }

        return catContent;
	}

	/**
	 * Writes each element of lines as one line of the catalog entry. The entry stream is wrapped
	 * in a SASOutputStream, then an OutputStreamWriter, then a PrintWriter. Every exception,
	 * including one from a null lines array, is wrapped in QueuingException.
	 */
	public void writeCatalog(String schema, String catalog, String file, String[] lines) throws QueuingException
	{
	
		PrintWriter writer = null;
		
		long start = System.currentTimeMillis();
		
		try
		{
			String fullCatalogFilename = this.createCatalogFileRefName(schema, catalog, file);
			System.out.println("Writing catalog entry:" + fullCatalogFilename);

	        HashMap options = new HashMap();
	        options.put("device", "CATALOG");
	        RemoteOutputStream ros = this.getTextOutputStream(fullCatalogFilename, options);
	        SASOutputStream sos = new SASOutputStream(ros);
	        writer = new PrintWriter(new OutputStreamWriter(sos));
	        int nLines = lines.length;
	        for (int i = 0; i < nLines; i++)
	        {
	        	writer.println(lines[i]);
	        }
	        // Closing flushes the buffered text before the error check. PrintWriter does not throw
	        // when a write fails, so checkError is the only signal; a failure becomes an
	        // IOException and then a QueuingException.
	        writer.close();
	        if (writer.checkError())
	        {
	        	throw new IOException("Error writing catalog entry " + fullCatalogFilename);
	        }
		}
        catch(Exception e)
        {
            throw new QueuingException("Failed to write to SAS catalog", e);
        }
        finally
        {
   			// This close covers exceptions thrown before the close inside try; closing a
   			// PrintWriter a second time has no further effect.
   			if (writer != null)
   			{
    			writer.close();
    		}
          
            long finish = System.currentTimeMillis();
            QueueUtil.writeTimingsToSummaryIndex("CatWrite", this.getInvokingUserUniqueName(), this.getOwningJob().getJobId(), start, -1L, finish);
        }
	  
	}

	/**
	 * Returns true only when the entry's file status equals StatusFileExists; any other status
	 * gives false rather than an exception. Failures to get the fileref or its status become
	 * QueuingException.
	 */
	public boolean getCatalogExists(String schema, String catalog, String file) throws QueuingException
	{
		

		boolean catalogExists = true;		
		
	       FileRefInfo fref = null;
	       IFileService fileService = null;
	       
	       try
	       {
			String fullCatalogFilename = this.createCatalogFileRefName(schema, catalog, file);
			System.out.println("Reading catalog entry:" + fullCatalogFilename);

	       HashMap options = new HashMap();
	       options.put("device", "CATALOG");
	       
	       IWorkspace workspace = this.getIWorkspace();
	               fileService = workspace.FileService();
	       
	       fref = this.getFileRefInfo(fullCatalogFilename, options, fileService);
	       
	       IFileInfo fileinfo = IFileInfoHelper.narrow(fref._fileRef);
	       int status = fileinfo.StatusValue();
	       if(status != Status.StatusFileExists.value())
	       {
	    	   catalogExists = false;
	       }
	       // The fileref assigned for CATALOG is always new, so it is released before returning; a
	       // failed release is only logged.
	       if (fref._isNew)
	       {
	           try {fileService.DeassignFileref(fref._fileRef.FilerefName());}
	           catch(Throwable t2)
	           {
	               _logger.error("Failed to release catalog fileref: " + t2.getLocalizedMessage());
	           }
	       }
	      
	       return catalogExists;
	       }
	       
	       catch (Exception e)
	       {
	           // fref is null if the assignment itself failed, and then there is nothing to
	           // release.
	           if ((fref != null) && (fref._fileRef != null) && (fref._isNew))
	           {
	               try {fileService.DeassignFileref(fref._fileRef.FilerefName());}
	               catch(Throwable t2)
	               {
	                   _logger.error("Failed to determine if catalog entry exists: " + t2.getLocalizedMessage());
	               }
	           }
	           throw new QueuingException("Failed to determine if catalog entry exists", e);
	       }
	       

		
	}

	/**
	 * Deletes a catalog entry by submitting PROC CATALOG code, but only when the status check says
	 * the entry exists. A missing entry is a quiet no-op.
	 */
	public void deleteCatalog(String schema, String catalog, String file) throws QueuingException
	{
			
		FileRefInfo fref = null;
		IFileService fileService = null;

		
		try
		{
			String fullCatalogFilename = this.createCatalogFileRefName(schema, catalog, file);
			
			HashMap options = new HashMap();
			options.put("device", "CATALOG");
			
			IWorkspace workspace = this.getIWorkspace();
			fileService = workspace.FileService();
			
			fref = this.getFileRefInfo(fullCatalogFilename, options, fileService);
			
			IFileInfo fileinfo = IFileInfoHelper.narrow(fref._fileRef);
			int status = fileinfo.StatusValue();
			if(status == Status.StatusFileExists.value())
			{
				ILanguageService languageService = workspace.LanguageService();
				// For schema "work", catalog "fmt" and file "x.source", this submits "proc catalog
				// cat=work.fmt; delete x.source; run;".
				String catDeleteCode = "proc catalog cat=" + schema + "." + catalog + "; delete " + file + "; run;";
				languageService.Submit(catDeleteCode);
			}
			if (fref._isNew)
			{
				try {fileService.DeassignFileref(fref._fileRef.FilerefName());}
				catch(Throwable t2)
				{
					_logger.error("Failed to release catalog fileref: " + t2.getLocalizedMessage());
				}
			}
			
		}
		
		catch (Exception e)
		{
		if ((fref != null) && (fref._fileRef != null) && (fref._isNew))
		{
		try {fileService.DeassignFileref(fref._fileRef.FilerefName());}
		catch(Throwable t2)
		{
		_logger.error("Failed to delete catalog entry: " + t2.getLocalizedMessage());
		}
		}
		throw new QueuingException("Failed to determine if catalog entry exists", e);
		}
		

	}

	/**
	 * Opens a catalog entry for reading and returns it as a cumulative reader. The reader gets the
	 * fileref only if it was newly assigned, otherwise null. On any failure a new fileref is
	 * released. FileNotFoundException passes through unchanged, and every other Throwable is
	 * wrapped in WorkspaceServerAccessException.
	 */
	private IOMTextInputCumulativeReader getIOMTextInputReader(String fullCatalogFilename, Map options) throws PlatformException, FileNotFoundException
	{
		IWorkspace workspace = this.getIWorkspace();
		IFileService fileService = workspace.FileService();

		FileRefInfo fref = null;

		// This method throws an exception if the file doesn't exist.
		try
		{
			fref = this.getFileRefInfo(fullCatalogFilename, options, fileService);
			IFileInfo fileinfo = IFileInfoHelper.narrow(fref._fileRef);
			int status = fileinfo.StatusValue();

			if(status != Status.StatusFileExists.value())
			{
				//  May be a file missing error
				throw new FileNotFoundException(fullCatalogFilename + ": " + fileinfo.StatusMessage());
			}

			StreamOpenMode readmode = StreamOpenMode.StreamOpenModeForReading;
			ITextStream bs = fref._fileRef.OpenTextStream(readmode, fref._maxLineSize);
			return new IOMTextInputCumulativeReader(bs, fileService, fref._isNew ? fref._fileRef : null, _logger);
		}
		catch (Throwable t)
		{
			if ((fref != null) && (fref._fileRef != null) && (fref._isNew))
			{
				try {fileService.DeassignFileref(fref._fileRef.FilerefName());}
				catch(Throwable t2)
				{
					_logger.error("Failed to get text input stream: " + t2.getLocalizedMessage());
				}
			}
			if (t instanceof FileNotFoundException)
			{
				throw (FileNotFoundException) t;
			}
			throw new WorkspaceServerAccessException(t);
		}
	}

	/**
	 * Follows the same steps as getIOMTextInputReader but returns an IOMTextInputStream. It is
	 * public and takes the caller's options, so a device of fref reuses an existing fileref, which
	 * this class does not release.
	 */
	public IOMTextInputStream getTextInputStream(String fullCatalogFilename, Map options) throws PlatformException, FileNotFoundException
	{
		IWorkspace workspace = this.getIWorkspace();
		IFileService fileService = workspace.FileService();
	
		FileRefInfo fref = null;

		// This method throws an exception if the file doesn't exist.
		try
		{
			fref = this.getFileRefInfo(fullCatalogFilename, options, fileService);
			IFileInfo fileinfo = IFileInfoHelper.narrow(fref._fileRef);
			int status = fileinfo.StatusValue();

			if(status != Status.StatusFileExists.value())
			{
				//  May be a file missing error
				throw new FileNotFoundException(fullCatalogFilename + ": " + fileinfo.StatusMessage());
			}

			StreamOpenMode readmode = StreamOpenMode.StreamOpenModeForReading;
			ITextStream bs = fref._fileRef.OpenTextStream(readmode, fref._maxLineSize);
			return new IOMTextInputStream(bs, fileService, fref._isNew ? fref._fileRef : null, _logger);
		}
		catch (Throwable t)
		{
			if ((fref != null) && (fref._fileRef != null) && (fref._isNew))
			{
				try {fileService.DeassignFileref(fref._fileRef.FilerefName());}
				catch(Throwable t2)
				{
					_logger.error("Failed to get text input stream: " + t2.getLocalizedMessage());
				}
			}
			if (t instanceof FileNotFoundException)
			{
				throw (FileNotFoundException) t;
			}
			throw new WorkspaceServerAccessException(t);
		}
	}
	
	/**
	 * Opens an entry for writing and, unlike the read methods, does not check first that it
	 * exists. The text stream is wrapped in an IOMTextOutputStream, which gets the fileref only if
	 * it is new, and then in a RemoteOutputStreamImpl. Any failure releases a new fileref, prints
	 * the stack trace and throws WorkspaceServerAccessException.
	 */
	public RemoteOutputStream getTextOutputStream(String fullCatalogFilename, Map options) throws PlatformException
	{
		IWorkspace workspace = this.getIWorkspace();
		IFileService fileService = workspace.FileService();
		
		FileRefInfo fref = null;
		try
		{
			fref = this.getFileRefInfo(fullCatalogFilename, options, fileService);
			
			StreamOpenMode writemode = StreamOpenMode.StreamOpenModeForWriting;
			
			ITextStream bs = null;
			bs = fref._fileRef.OpenTextStream(writemode, fref._maxLineSize);

			return new RemoteOutputStreamImpl(new IOMTextOutputStream(bs, fileService, fref._isNew ? fref._fileRef : null, _logger));
		}
		catch (Throwable t)
		{
			if ((fref != null) && (fref._fileRef != null) && (fref._isNew))
			{
				try {fileService.DeassignFileref(fref._fileRef.FilerefName());}
				catch(Throwable t2)
				{
					_logger.error("Failed to get text output stream: " + t2.getLocalizedMessage());
				}
			}
			
			t.printStackTrace();
			throw new WorkspaceServerAccessException(t);
		}
	}

	/**
	 * For "work", "fmt" and "x.source", the result is "work.fmt.x.source".
	 */
	private String createCatalogFileRefName(String schema, String catalog, String file)
	{
		Object[] pieces = new Object[] {schema, catalog, file};
		final String fullCatalogFilename = MessageFormat.format(CATALOG_FILE_ENTRY_PATTERN, pieces);

		return fullCatalogFilename;

	}

	/**
	 * Resolves the options into a fileref. device defaults to DISK when it is absent or null, or
	 * when options is null. max_line_size is parsed from the value's string form: an unparsable
	 * value such as "abc" keeps 8192, while 32767 or "32767" both give 32767.
	 */
	private FileRefInfo getFileRefInfo(String fullCatalogFilename, Map options, IFileService fileService) throws PlatformException, FileNotFoundException, GenericError
	{
		FileRefInfo fref = new FileRefInfo();
		StringHolder temp = new StringHolder();

		String device = "DISK";
		if (options != null)
		{
			if (options.containsKey("device"))
			{
				device = (String) options.get("device");
			}
			if (device == null) device = "DISK";
			if (options.containsKey("max_line_size"))
			{
				Object o = options.get("max_line_size");
				try
				{
					String s = o.toString();
					fref._maxLineSize = Integer.parseInt(s);
				}
				catch (Throwable t)
				{
					// ignore and use default of 8192
				}
			}
		}
		
		if (device == null) device = "DISK";
		// The comparison ignores case, so both "FREF" and "fref" look up an existing fileref by
		// name. Such a fileref is never marked new, so this class never deassigns it.
		if (device.toLowerCase().equals("fref"))
		{
			//  Direct fileref access to, for example, "work.abc"
			fref._fileRef = fileService.UseFileref(fullCatalogFilename);
		}
		else
		{
			//  Assign fileref and set the flag to true
			fref._fileRef = fileService.AssignFileref("", device, fullCatalogFilename, "", temp);
			// Every other device, including CATALOG and DISK, gets a freshly assigned fileref,
			// which the caller then owns and must deassign.
			fref._isNew = true;
		}
		return fref;
	}

	/**
	 * Holds the fileref, whether this class assigned it, and the line size passed to
	 * OpenTextStream.
	 */
	private class FileRefInfo
	{
		IFileref _fileRef = null;
		/**
		 * True only for filerefs from AssignFileref; it decides which filerefs the error paths and
		 * stream objects release.
		 */
		boolean _isNew = false;
		int _maxLineSize = 8192;
	}
}
