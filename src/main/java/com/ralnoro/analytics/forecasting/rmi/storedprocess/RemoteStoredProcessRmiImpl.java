package com.ralnoro.analytics.forecasting.rmi.storedprocess;

import com.ralnoro.analytics.forecasting.LibraryDescription;
import com.ralnoro.analytics.forecasting.MetadataUtility;
import com.ralnoro.analytics.forecasting.SASLog;
import com.ralnoro.analytics.forecasting.metadata.MetadataHelper;
import com.ralnoro.analytics.forecasting.rmi.RemoteForecastingSessionRmiImpl;
import com.ralnoro.analytics.forecasting.rmi.RemoteSessionToolkit;
import com.ralnoro.analytics.forecasting.storedprocess.StoredProcessDescription;
import com.ralnoro.analytics.forecasting.util.ConversionUtility;
import com.ralnoro.analytics.forecasting.util.StreamUtility;
import com.ralnoro.apps.session.RemoteSession;
import com.ralnoro.apps.session.server.Main;
import com.ralnoro.prompts.PromptValuesInterface;
import com.ralnoro.prompts.definitions.PromptDefinitionInterface;
import com.ralnoro.prompts.definitions.SelectableDefinitionInterface;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.publish.ResultPackageInterface;
import com.ralnoro.services.storedprocess.Execution2Interface;
import com.ralnoro.services.storedprocess.ExecutionException;
import com.ralnoro.services.storedprocess.StoredProcess2Interface;
import com.ralnoro.services.storedprocess.metadata.StoredProcessInterface;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * An RMI implementation of the remote stored process contact point.
 */
public class RemoteStoredProcessRmiImpl
	extends UnicastRemoteObject
	implements RemoteStoredProcessRmi
{
	/** Being initialized. */
	static final int STATE_INITIALIZED = 0;
	
	/** Executing in progress. */
	static final int STATE_EXECUTING = 1;
	
	/** Error occurred. */
	static final int STATE_ERROR = 2;
	
	/** Executed without errors. */
	static final int STATE_EXECUTED = 3;
	
	/**
	 * These prefixes must match the HTML highlighting that readSASLog(2, -1) produces exactly.
	 * They are stripped from each line and decide its type.
	 */
	static final String ERROR_PREFIX = "<strong><font color=red>";
	static final String WARNING_PREFIX = "<em><font color=green>";
	static final String NOTE_PREFIX = "<font color=blue>";

	private RemoteForecastingSessionRmiImpl session;
	private StoredProcessDescription description;
	private StoredProcessInterface smartObj;
	private StoredProcess2Interface serviceObj;	
	private Execution2Interface executionObj;
	private PromptValuesInterface promptValuesObj;
	private int state = STATE_INITIALIZED;
	private SASLog sasLog;
	private boolean foundError;
	private final String filepath; 

	/** The replacement characters for the escape sequences in the SAS log. */
	protected static String[] specialChars = new String[] { "&", "<", ">" };
	
	/** Escape sequences used in the SAS log. */
	protected static String[] escapeSequences = new String[] { "&amp;", "&lt;", "&gt;" };
	
	/**
	 * Creates one instance.
	 * 
	 * @param spi The stored process metadata object.
	 * @param path The path to the stored process to instantiate.
	 * @param session The containing forecast session.
	 * @throws RemoteException if any errors occur.
	 * @throws ServiceException if the stored process service object cannot be created.
	 */
	public RemoteStoredProcessRmiImpl(StoredProcessInterface spi, String path, RemoteForecastingSessionRmiImpl session)
		throws
			RemoteException,
			ServiceException
	{
		// Exports this object with the server's RMI export strategy, so clients reach it through
		// the same sockets as the server.
		super(
			// Export with the server's port, client socket factory, and server socket factory.
			Main.getRMIExportStrategy().getPortForClass(0, Main.class),
			Main.getRMIExportStrategy().getRMIClientSocketFactoryForClass( Main.class), 
			Main.getRMIExportStrategy().getRMIServerSocketFactoryForClass( Main.class));
			
		this.session = session;
		this.smartObj = spi;
		this.description = MetadataHelper.toStoredProcessDescription(smartObj);
		if (description == null)
			throw new RemoteException("Could not get description for " + path);
		this.description.setPath(path);
		
		this.serviceObj = (StoredProcess2Interface)smartObj.newServiceObject();
		this.promptValuesObj = null;
		// Computed once from the service object. getSourceCode reads this path through the file
		// service of the caller's workspace.
		this.filepath = ConversionUtility.extendPath(
			this.serviceObj.getDirectory(), this.serviceObj.getFileName(), null, false); 
	}

	/**
	 * Execute this stored process.
	 * 
	 * @param session The workspace server session.
	 * @param implicitParams Contains the implicit parameter names (case-agnostic) and values.
	 * @param promptParams Prompt parameter values.
	 * @return True if no error occurred during the execution of the stored process, or during
	 * the retrieval of the SAS log.
	 *  
	 * @throws RemoteException if any errors occur.
	 */
	public boolean execute(RemoteSession session, Map implicitParams, PromptValuesInterface promptParams)
		throws RemoteException
	{
		// Clearing sasLog makes loadSASLog fetch the new log, because it does nothing while a log
		// is already held. If this run throws, state stays STATE_EXECUTING, so getResultPackage
		// refuses it.
		this.state = STATE_EXECUTING;
		this.sasLog = null;
		this.foundError = false;
		
		try
		{
			// A map that is already a TreeMap is used as is, so the entries added below also land
			// in the caller's map. Any other map is copied first.
			if (implicitParams == null)	
				implicitParams = new TreeMap();
			else if (!(implicitParams instanceof TreeMap))
				implicitParams = new TreeMap(implicitParams);			
			
			// Add accessible libraries to implicitParams.
			int counter = 0;
			Iterator iterDefs = Arrays.asList(MetadataUtility.getMetadataLibraryDescriptions(session)).iterator();
			while (iterDefs.hasNext())
			{
				LibraryDescription curr = (LibraryDescription) iterDefs.next();
				if (curr.isReadable())
				{
					// Only readable libraries that are not preassigned are numbered, starting at
					// 1. For example, three readable libraries with one preassigned give
					// HPF_META_LIBNAME1 and HPF_META_LIBNAME2, with a count of "2".
					if (!curr.isPreassigned())
					{
						counter++;
						implicitParams.put("HPF_META_LIBNAME" + counter, curr.getName());
						implicitParams.put("HPF_META_LIBID" + counter, curr.getMetadataID());
						// An empty string marks a writable library.
						implicitParams.put("HPF_META_LIBACCESS" + counter, curr.isWritable() ? "" : "readonly");
					}
				}
			}
			// The count is always set, as "0" when no library qualifies, so the stored process can
			// loop over it.
			implicitParams.put("HPF_META_LIBNAME_COUNT", Integer.toString(counter));
			
			// Add names of multi-select prompt variables (so that they can be treated like arrays in the stored process code).
			int multiSelect = 0;
			if (promptParams != null)
			{
				iterDefs = promptParams.getPromptGroup().getPromptDefinitions(true).iterator();
				while (iterDefs.hasNext())
				{
					PromptDefinitionInterface promptDef = (PromptDefinitionInterface)iterDefs.next();
					if (promptDef instanceof SelectableDefinitionInterface)
					{
						if (((SelectableDefinitionInterface)promptDef).getMaximumValueCount() > 1)
						{
							multiSelect++;
							// Only prompts that allow more than one value are listed, numbered
							// from 1 in definition order.
							implicitParams.put("HPF_MULTISELECT_VAR" + multiSelect, promptDef.getPromptName());
						}
					}
				}
			}
			implicitParams.put("HPF_MULTISELECT_VAR_COUNT", Integer.toString(multiSelect));			
					
			// Add implicit parameters to the stored process service object.
			Iterator iter = implicitParams.entrySet().iterator();
			Map.Entry currEntry;
			
			while (iter.hasNext())
			{
				currEntry = (Map.Entry)iter.next();
				// Keys are lowercased because the stored process takes names case-agnostically.
				// Keys or values that are not Strings raise ClassCastException, which is wrapped
				// below. If two keys differ only in case, the later key in TreeMap order wins.
				serviceObj.setParameterValue(((String)currEntry.getKey()).toLowerCase(), (String)currEntry.getValue());
			}		

			// Add prompt parameters.
			if (promptParams != null)
				serviceObj.setParameterValues(promptParams);
		
			// Execute.
			executionObj = serviceObj.execute(false, null, false, null);
			// Only the first reported exception is rethrown. The catch below wraps it, and
			// waitForCompletion is skipped.
			ExecutionException[] ee = executionObj.getExceptions();
			if (ee != null && ee.length > 0)
				throw ee[0];
			// A completion status of 3 means success.
			this.state = executionObj.waitForCompletion() == 3 ? STATE_EXECUTED : STATE_ERROR;

			this.loadSASLog(); // also sets foundError
			// Execution also counts as failed when completion was 3 but the log has
			// error-highlighted lines or an HPF_ERROR_MESSAGE: line.
			if (foundError || (getSASLog() != null && isErrorMessageInLog(getSASLog())))
				this.state = STATE_ERROR;
		}
		catch (Exception ex)
		{
			throw new RemoteException(ex.getMessage(), ex);
		}
		return state != STATE_ERROR;
	}
	
    /**
     * Returns whether a line starting with HPF_ERROR_MESSAGE: has been
     * recorded in the log.
     * 
     * @param log The SAS log to search; required.
     * @return Whether an HPF_ERROR_MESSAGE: line has been recorded in the log.
     */
    protected boolean isErrorMessageInLog(SASLog log)
    {
		String[] lines = log.getLogLines();
        if (lines != null)
        {
            for (int i = 0; i < lines.length; i++)
            {
                // Matches only at the start of a line. Lines from loadSASLog already have their
                // highlighting tags removed.
                if (lines[i].startsWith("HPF_ERROR_MESSAGE:"))
                {
                    return true;
                }
            }
        }
        return false;
    }
    
	/**
	 * Loads the SAS log for this stored process.
	 * 
	 * @throws RemoteException if any errors occur.
	 */
	private void loadSASLog()
		throws RemoteException
	{
		if (sasLog == null)
		{
			String log = null;
			
			try
			{
				// Get the SAS log in HTML form.
				log = executionObj.readSASLog(2, -1);				
			}
			catch (Exception ex)
			{
				throw new RemoteException(ex.getMessage(), ex);
			}
			
			// With no log, sasLog stays null, so getSASLog returns null after this execution.
			if (log == null)
				return;
			
			try
			{
				BufferedReader reader = new BufferedReader(new StringReader(log));
				StringWriter sw = new StringWriter();
				PrintWriter out = new PrintWriter(sw);
				List lines = new ArrayList();
				List types = new ArrayList();
				String line;
				int type = 0;
				
				// The highlight type carries over to the following lines until a line containing
				// </font> resets it, so continuation lines of a note, warning or error keep its
				// type.
				while ((line = reader.readLine()) != null)
				{
					// Remove the literal pre from the line.
					line = remove(line, "<pre>");
					line = remove(line, "</pre>");
					
					// Note whether this line closes the special log highlighting.
					boolean closesHighlight = line.indexOf("</font>") >= 0;
					
					// Parse the highlighting: 8 note, 7 warning, 6 error.
					if (line.indexOf(NOTE_PREFIX) >= 0)
					{
						line = remove(line, NOTE_PREFIX);
						type = 8;
					}
					if (line.indexOf(WARNING_PREFIX) >= 0)
					{
						line = remove(line, WARNING_PREFIX);
						type = 7;
					}
					// The error prefix is checked last, so it wins when a line holds several
					// prefixes. Any error-highlighted line sets foundError, which fails the whole
					// execution.
					if (line.indexOf(ERROR_PREFIX) >= 0)
					{
						this.foundError = true;
						line = remove(line, ERROR_PREFIX);
						type = 6;
					}

					// Remove the ending highlighting from the line.
					line = remove(line, "</font>");
					line = remove(line, "</strong>");
					line = remove(line, "</em>");

					// Convert escape sequences back to special characters.
					for (int i = specialChars.length - 1; i >= 0; i--)
						line = line.replace(escapeSequences[i], specialChars[i]);
						
					// Add the line to the text log and the string array.
					out.println(line);
					lines.add(line);
					
					// Add the type.
					types.add(new Integer(type));
					
					// Turn off special log highlighting after this line.
					if (closesHighlight)
						type = 0;
				}
				out.close();
				
				// Create the SASLog object.
				Integer[] lineTypes = (Integer[])types.toArray(new Integer[types.size()]);
				String[] l = (String[])lines.toArray(new String[lines.size()]);
				sasLog = new SASLog(sw.toString(), l, lineTypes);
			}
			catch (Exception ex)
			{
				throw new RemoteException(ex.getMessage(), ex);
			}
		}
	}
	
	/**
	 * Gets the SAS log loaded by the last execution.
	 */
	public SASLog getSASLog()
		throws RemoteException
	{
		return sasLog;
	}
	
	/**
	 * Replaces all occurrences of <code>from</code> with <code>to</code> in the
	 * given string  <code>line</code>.
	 * 
	 * @param line The original string.
	 * @param from The substring to replace.
	 * @param to The replacement for <code>from</code> substrings.
	 * @return The substitued string.
	 */
	protected String replace(String line, String from, String to)
	{
		// Each search restarts from the beginning of the line. from must be non-empty and to must
		// not contain it, or the loop never ends.
		int pos = line.indexOf(from);
		
		while (pos >= 0)
		{
			line = line.substring(0, pos) + to + line.substring(pos + from.length());
			pos = line.indexOf(from);
		}
		
		return line;
	}
	
	/**
	 * Removes all occurrences of <code>remove</code> from the given string <code>line</code>.
	 * This is the same as replacing all <code>remove</code> strings with the empty string.
	 * 
	 * @param line The original string.
	 * @param remove The substring to remove.
	 * @return The stripped string.
	 */
	protected String remove(String line, String remove)
	{
		return replace(line, remove, ""); 
	}

	/**
	 * Gets the result package.
	 * 
	 * @throws RemoteException if any errors occur or if the current state is not STATE_EXECUTED or STATE_ERROR.
	 */
	public ResultPackageInterface getResultPackage()
		throws RemoteException
	{
		// A result package exists only once execute has waited for completion, whether it
		// succeeded or not.
		if (state != STATE_EXECUTED && state != STATE_ERROR)
			throw new RemoteException("Invalid state.");
		
		ResultPackageInterface rpi = null;
		try
		{
			rpi = executionObj.getResultPackage();
		}
		catch (Exception ex)
		{
			throw new RemoteException(ex.getMessage(), ex);
		}
		return rpi;
	}

	/**
	 * Gets the description of this stored process.
	 * 
	 * @throws RemoteException if any errors occur.
	 */
	public StoredProcessDescription getDescription()
		throws RemoteException
	{
		return description;
	}
	
	/**
	 * Gets the source code for this stored process.
	 * 
	 * @throws RemoteException if any errors occur.
	 */
	public String getSourceCode(RemoteSession remoteSession)
		throws RemoteException
	{
		try
		{
			return StreamUtility.readFileContents(
				RemoteSessionToolkit.getCurrentIWorkspace(remoteSession).FileService(), filepath, null);
		}
		catch (IOException ex)
		{
			throw new RemoteException("Failed to retrieve source code", ex);
		}
	}
	
	/**
	 * Gets the SAS library names that can be accessed by the current user.
	 * 
	 * @param session The remote session.
	 * @throws RemoteException if any errors occur.
	 */
	public String[] getLibraryNames(RemoteSession session)
		throws RemoteException
	{
		return this.session.getSASLibraryNames(session);
	}
	
	/**
	 * Gets the names of the writable SAS libraries that can be accessed by the current user.
	 * 
	 * @param session The remote session.
	 * @throws RemoteException if any errors occur.
	 */
	public String[] getWritableLibraryNames(RemoteSession session)
		throws RemoteException
	{
		return this.session.getWriteableSASLibraryNames(session);
	}
	
	/**
	 * Gets the names of the OLAP schemas that can be accessed by the current user.
	 * 
	 * @param session The remote session.
	 * @throws RemoteException if any errors occur.
	 */
	public String[] getOLAPSchemas(RemoteSession session)
		throws RemoteException
	{
		return MetadataUtility.getOLAPSchemas(session);
	}

	/**
	 * Gets the current values of the stored process prompts.
	 *
	 * @throws RemoteException if any errors occur.
	 */
	public PromptValuesInterface getPromptValues()
		throws RemoteException
	{
		// Fetched once from the service object and then cached, so later calls return the same
		// object.
		if (promptValuesObj == null)
			promptValuesObj = serviceObj.getPromptValues();
			
		return promptValuesObj;
	}
	
	/**
	 * Destroys the stored process.
	 * 
	 * @throws RemoteException if any errors occur.
	 */
	public void destroy()
		throws RemoteException
	{
		try
		{
			// The execution is destroyed before its service object. Fields are nulled so a second
			// call does nothing.
			if (executionObj != null)
			{
				executionObj.destroy();
				executionObj = null;
			}
			
			if (serviceObj != null)
			{
				serviceObj.destroy();
				serviceObj = null;
			}
		}
		catch(Throwable t)
		{
			// Any Throwable, including errors, reaches the client as a RemoteException.
			throw new RemoteException("Failed to destroy stored process", t);
		}
	}
}
