package com.ralnoro.rtdm.implementation.ds2;

import com.ralnoro.analytics.ph.RTDMException;
import com.ralnoro.iom.SAS.IFileref;
import com.ralnoro.iom.SAS.ILanguageService;
import com.ralnoro.iom.SAS.ILanguageServicePackage.CarriageControlSeqHolder;
import com.ralnoro.iom.SAS.ILanguageServicePackage.LineTypeSeqHolder;
import com.ralnoro.iom.SAS.ITextStream;
import com.ralnoro.iom.SAS.IWorkspace;
import com.ralnoro.iom.SAS.IWorkspaceHelper;
import com.ralnoro.iom.SAS.StreamOpenMode;
import com.ralnoro.iom.SASIOMDefs.GenericError;
import com.ralnoro.iom.SASIOMDefs.LongSeqHolder;
import com.ralnoro.iom.SASIOMDefs.StringSeqHolder;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.connection.ConnectionFactoryConfiguration;
import com.ralnoro.services.connection.ConnectionFactoryException;
import com.ralnoro.services.connection.ConnectionInterface;
import com.ralnoro.services.connection.platform.PlatformConnectionFactoryConfiguration;
import com.ralnoro.services.connection.platform.PlatformConnectionFactoryInterface;
import com.ralnoro.services.connection.platform.PlatformConnectionFactoryManager;
import com.ralnoro.services.information.Filter;
import com.ralnoro.services.information.OMIRepositoryInterface;
import com.ralnoro.services.information.metadata.LogicalServerInterface;
import com.ralnoro.services.session.SessionContextInterface;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.rmi.RemoteException;
import java.util.List;

import org.omg.CORBA.StringHolder;

public class WorkSpaceConnection 
{
	/**
	 * Used for issuing commands to SAS
	 */
	private IWorkspace m_iWorkspace = null;
	/**
	 * Currently open connection
	 */
	private ConnectionInterface m_connection = null;
	/**
	 * Factory for obtaining SAS connections
	 */
	private PlatformConnectionFactoryInterface m_connectionFactory = null;

	/**
	 * Creates a connection to the SAS application server and instantiates the workspace server
	 * @param cxfRepos Represents connection to a metadata server
	 * @param session Context to use when accessing the SAS server
	 * @param logicalServerName Pooled workspace server logical server
	 */
	public WorkSpaceConnection(OMIRepositoryInterface cxfRepos, SessionContextInterface session, String logicalServerName)
	{
		// Uses the first object returned by the metadata search that is a LogicalServerInterface
		// and skips objects of any other type.
		try
		{
			Filter filter = new Filter();
			filter.setName(logicalServerName);
			List<Object> objects = cxfRepos.search(filter);
			LogicalServerInterface logicalServer = null;
			for (Object obj : objects)
				if (obj instanceof LogicalServerInterface)
				{
					logicalServer = (LogicalServerInterface) (obj);
					break;
				}
			
			// If no logical server of that name exists, construction fails with the name in the
			// message, before any factory or connection is created.
			if (logicalServer == null)
				throw new RTDMException("Could not locate Pooled Workspace Server with Name \"" + logicalServerName + "\".");
			
			ConnectionFactoryConfiguration cxfConfig = new PlatformConnectionFactoryConfiguration(logicalServer);
			PlatformConnectionFactoryManager cxfManager = new PlatformConnectionFactoryManager();
			m_connectionFactory = cxfManager.getPlatformFactory(cxfConfig);	
			boolean connected = false;
			try
			{
				m_connection = m_connectionFactory.getConnection(session.getUserContext());
				connected = true;
			}
			finally
			{
				if (!connected)
					m_connectionFactory.getAdminInterface().destroy();
			}
			org.omg.CORBA.Object obj = m_connection.getObject();
			// The connection's CORBA object is narrowed to IWorkspace, and every other method in
			// this class goes through m_iWorkspace.
			m_iWorkspace = IWorkspaceHelper.narrow(obj);
		}
		catch (IllegalStateException e)
		{
			// Each checked failure is rewrapped as the unchecked RTDMException, so callers see
			// only that one type.
			throw new RTDMException(e);
		}
		catch (RemoteException e)
		{
			throw new RTDMException(e);
		}
		catch (ServiceException e)
		{
			throw new RTDMException(e);
		}
		catch (ConnectionFactoryException e)
		{
			throw new RTDMException(e);
		}
	}

	/**
	 * Closes the connection
	 */
	public void close()
	{
		// The connection is closed before the factory that produced it is destroyed.
		m_connection.close();		
		try
		{
			m_connectionFactory.getAdminInterface().destroy();
		}
		catch (ConnectionFactoryException e)
		{
			throw new RTDMException(e);
		}
	}
	
	/**
	 * Submits SAS code for execution
	 * @param sas_code SAS code that will be executed
	 * @return ExecutionResults object with SAS log and list output
	 */
	public ExecutionResults submitCode(String sas_code)
	{
		ILanguageService sasLanguage = m_iWorkspace.LanguageService();
		try 
		{
			sasLanguage.Submit(sas_code);
			CarriageControlSeqHolder logCarriageControlHldr = new CarriageControlSeqHolder();
			LineTypeSeqHolder logLineTypeHldr = new LineTypeSeqHolder();
			StringSeqHolder logHldr = new StringSeqHolder();
			// Integer.MAX_VALUE asks for every pending log line in a single flush. Only the line
			// text is kept; the carriage-control and line-type holders are dropped.
			sasLanguage.FlushLogLines(Integer.MAX_VALUE, logCarriageControlHldr, logLineTypeHldr, logHldr);
			String[] logLines = logHldr.value;
			
			CarriageControlSeqHolder listCarriageControlHldr = new CarriageControlSeqHolder();
			LineTypeSeqHolder listLineTypeHldr  = new LineTypeSeqHolder();
			StringSeqHolder listHldr = new StringSeqHolder();
			// The listing output is flushed after the log, in the same all-lines manner.
			sasLanguage.FlushListLines(Integer.MAX_VALUE, listCarriageControlHldr, listLineTypeHldr, listHldr);

			return new ExecutionResults(logLines, listHldr.value);
		}
		catch (GenericError e) 
		{
			throw new RTDMException(e);
		}
	}

	/**
	 * Reads a score package file and rewrites the package named in the package statement
	 * @param fullPathAndFileName Physical location of the score package to read
	 * @param packageName Name of package to rewrite
	 * @return Score package as a string with a specific package name
	 */
	public String retreiveScorePackage(String fullPathAndFileName, String packageName)
	{
		StringWriter fileWriter = new StringWriter();
		PrintWriter file = new PrintWriter(fileWriter);
		
		// The stream record length is 32767. Any longer line is reported through truncatedLines
		// and aborts the read instead of being cut short.
		final int MAX_LINE_LEN = 32767;
		final int MAX_LINES_PER_READ = 10;
		StringHolder filerefName = new StringHolder();
		ITextStream ts = null;
		try
		{
			IFileref fr = m_iWorkspace.FileService().AssignFileref("", "", fullPathAndFileName, "", filerefName);
			ts = fr.OpenTextStream(StreamOpenMode.StreamOpenModeForReading, MAX_LINE_LEN);
			LongSeqHolder truncatedLines = new LongSeqHolder();
			StringSeqHolder textLines = new StringSeqHolder();
			// Each read returns at most 10 lines. The loop stops at the first read that returns
			// none, so an empty file yields an empty string.
			ts.ReadLines(MAX_LINES_PER_READ, truncatedLines, textLines);
			while (textLines.value.length > 0)
			{
				// A single truncated line in any batch discards everything gathered so far and
				// throws.
				if (truncatedLines.value.length > 0)
					throw new RTDMException("Error: Unable to read file \"" + fullPathAndFileName + "\". File contains lines that are longer than the maximum readable length.");
				
				// The match is case-sensitive. The whole matching line is replaced by the package
				// statement, so any other text on that line is lost.
				for (int i=0;i<textLines.value.length;++i)
					if (textLines.value[i].contains("package &SCOREPACK"))
						file.println("package " + packageName + " /overwrite=yes;");
					else
						file.println(textLines.value[i]);

				ts.ReadLines(MAX_LINES_PER_READ, truncatedLines, textLines);
			}
		}
		catch (GenericError e)
		{
			throw new RTDMException(e);
		}
		finally
		{
			releaseFile(ts, filerefName.value);
		}

		// The PrintWriter is flushed before its buffer is read.
		file.flush();
		return fileWriter.toString();
	}

	/**
	 * Reads an input file that contains one DS2 method and assigns it a package level scope.  
	 * A new method name is also assigned.
	 * @param fullPathAndFileName Physical location of the file containing the DS2 method to read
	 * @param methodName New name to assign to the DS2 method
	 * @param ds2Package Caller supplied package writer must be instantiated prior to this call
	 * @param methods Caller supplied methods writer must be instantiated prior to this call
	 */
	public void retreiveDS2Method(String fullPathAndFileName, String methodName, PrintWriter ds2Package, PrintWriter methods)
	{
		final int MAX_LINE_LEN = 32767;
		final int MAX_LINES_PER_READ = 10;

		StringHolder filerefName = new StringHolder();
		ITextStream ts = null;
		try
		{
			IFileref fr = m_iWorkspace.FileService().AssignFileref("", "", fullPathAndFileName, "", filerefName);
			ts = fr.OpenTextStream(StreamOpenMode.StreamOpenModeForReading, MAX_LINE_LEN);
			LongSeqHolder truncatedLines = new LongSeqHolder();
			StringSeqHolder textLines = new StringSeqHolder();
			ts.ReadLines(MAX_LINES_PER_READ, truncatedLines, textLines);
			// Before a "method score" line, only dcl/declare lines are kept (sent to ds2Package)
			// and all others are dropped. From that line on, every line except "endpackage;" goes
			// to methods.
			boolean inMethod = false;
			while (textLines.value.length > 0)
			{
				if (truncatedLines.value.length > 0)
					throw new RTDMException("Error: Unable to read file \"" + fullPathAndFileName + "\". File contains lines that are longer than the maximum readable length.");
				
				for (int i=0;i<textLines.value.length;++i)
				{
					// The trimmed, lowercased copy is used only for matching; the original line is
					// what gets written.
					String line = textLines.value[i].trim().toLowerCase();
					if (!inMethod)
					{
						if (line.startsWith("dcl") || line.startsWith("declare"))
							ds2Package.println(textLines.value[i]);
						else if (line.startsWith("method score"))
						{
							// The rename ignores case, like the test above, and allows blanks before the
							// parenthesis. Otherwise the line is copied unchanged, but inMethod is still set.
							methods.println(textLines.value[i].replaceFirst("(?i)method\\s+score\\s*\\(","method " + methodName + "("));
							inMethod = true;
						}
					}
					else {
						// The line is skipped only when "endpackage;" stands alone on it, in any
						// case, after trimming.
						if (!line.equalsIgnoreCase("endpackage;"))
							methods.println(textLines.value[i]);
					}
				}
				ts.ReadLines(MAX_LINES_PER_READ, truncatedLines, textLines);
			}
			// A blank line is written after the method, so output from successive calls stays
			// separated.
			methods.println();
		}
		catch (GenericError e)
		{
			throw new RTDMException(e);
		}
		finally
		{
			releaseFile(ts, filerefName.value);
		}
	}

	/**
	 * Closes the text stream, if open, and deassigns the fileref, if assigned
	 */
	private void releaseFile(ITextStream ts, String filerefName)
	{
		try
		{
			if (ts != null)
				ts.Close();
		}
		catch (GenericError e)
		{
			throw new RTDMException(e);
		}
		finally
		{
			try
			{
				if (filerefName != null)
					m_iWorkspace.FileService().DeassignFileref(filerefName);
			}
			catch (GenericError e)
			{
				throw new RTDMException(e);
			}
		}
	}
}
