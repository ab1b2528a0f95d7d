/*
 * Reads and writes data sets through a DataModel, choosing the route by the file's suffix.
 * Suffixes containing ".sas" go through a ServiceCenter ticket, which is requested, used and
 * released in a finally block. ".jmp" files are sent as SimQuery requests to a JMPSimClient. A
 * name with no dot gets the default extension, which is read from the simulation preferences when
 * the class loads and kept current by a preference listener. While a .jmp load waits for its
 * reply, a helper thread watches for a GUI marker thread and disposes the client when it is
 * interrupted or finds no such marker.
 */
package com.ralnoro.analytics.simulation.utility;

import com.ralnoro.analytics.simulation.SimContext;
import com.ralnoro.analytics.simulation.integration.JMPSimClient;
import com.ralnoro.analytics.simulation.integration.SASServerInfo;
import com.ralnoro.analytics.simulation.integration.ServiceCenter;
import com.ralnoro.analytics.simulation.integration.SimQuery;
import com.ralnoro.sg.datamodel.DataModel;
import com.ralnoro.sg.datamodel.impl.SgDataModel;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.util.prefs.PreferenceChangeEvent;
import java.util.prefs.PreferenceChangeListener;
import java.util.prefs.Preferences;

import javax.xml.XMLConstants;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMResult;
import javax.xml.transform.stream.StreamSource;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/** Utility class to handle various file formats
 */
public final class DataSetDriver
{
	/**
	 * Extension used when a file name has no dot. It starts as ".sas7bdat" and is overwritten by
	 * the stored preference in the static block and by later preference changes, so it is not
	 * final.
	 */
	private static String
	SAS_FILE_EXT = ".sas7bdat";
	
	/**
	 * Loads the stored default format, keeping the initial value when the key is unset, and
	 * registers a listener so later edits to that key update the extension. Any exception here
	 * ends the JVM with status 1.
	 */
	static
	{
		try
		{
			Preferences simPref = SimUtilities.getSimPreferences();
			String format = simPref.get(SimConstants.DEFAULT_DATA_FORMAT_KEY, SAS_FILE_EXT);
		
			SAS_FILE_EXT = format;
			simPref.addPreferenceChangeListener(new PreferenceChangeListener() 
			{
				/** Listener callback method to track changes in preferences relateds to simulation
				 * @param e
				 */
				public void preferenceChange(PreferenceChangeEvent e)
				{
					if (SimConstants.DEFAULT_DATA_FORMAT_KEY.equals(e.getKey()))
					{
						SAS_FILE_EXT = e.getNewValue();
					}
				}
			});
		}
		catch (Exception e)
		{
			System.exit(1);
		}
	}
	
	// return registered default file extension of data sets 
	public static String getDefaultFileExtension()
	{
		return SAS_FILE_EXT;
	}
	
	/**
	 * Reads the whole data set with a null host alias and no column filter.
	 */
	public static DataModel readDataSet(File filePath, DataModel dataModel) throws IOException
	{
		return readDataSet(null, filePath, dataModel, null);
	}
	
	// read in data only of those variables in the varNames array
	public static DataModel readDataSet(String SASServiceHostAlias, File filePath, 
			DataModel dataModel, String[] varNames) throws IOException
	{
		// A null model is replaced by a new SgDataModel, so callers must use the returned model
		// rather than their argument.
		if (dataModel == null)
			dataModel = new SgDataModel();
		
		SASServerInfo server = SimContext.getSASServerInfo(SASServiceHostAlias);
		
		// The file is looked up remotely only when a server entry exists for the alias and reports
		// itself remote; a null entry falls through to the local lookup.
		boolean useRemoteHost = server != null && server.isRemote();
		
		String name = filePath.getName();
		// The suffix keeps its dot: "cars.jmp" gives ".jmp". "cars" has no dot, so it takes the
		// default extension both as its suffix and on its path, giving "cars.sas7bdat" with the
		// initial default.
		int dotIndex = name.lastIndexOf('.');
		String suffix = dotIndex < 0 ? SAS_FILE_EXT : name.substring(dotIndex);
		
		if (dotIndex < 0)
			filePath = new File(filePath.getPath() + SAS_FILE_EXT);
		
		String absoluteFilePath = null;
		
		// A remote path is translated by SimContext. Locally, findRealFile resolves the file and
		// the result replaces filePath, so the .jmp branch below loads that resolved location.
		if (useRemoteHost)
		{
			absoluteFilePath = SimContext.getRemoteFilePath(filePath, true);
		}
		else // local
		{
			File realFile = SimContext.findRealFile(filePath);
			if (realFile != null)
			{
				filePath = realFile;
				absoluteFilePath = filePath.getAbsolutePath();
			}
		}
		
		// Neither lookup produced a path. The message rebuilds the path from the original name, so
		// an appended default extension does not appear in it.
		if (absoluteFilePath == null)
		{
			filePath = new File(filePath.getParent(), name);
			throw new IOException("data '" + filePath.getPath() + "' does not exist");
		}
		
		// indexOf is used rather than equals, so any suffix containing ".sas", such as
		// ".sas7bdat", takes the service path. A suffix matching neither branch returns the model
		// untouched.
		if (suffix.indexOf(".sas") >= 0)
		{
			try
			{
				ServiceCenter.ServiceTicket ticket = 
					ServiceCenter.requestServiceTicket(SASServiceHostAlias);
				
				try
				{
					ServiceCenter.readData(ticket, dataModel, absoluteFilePath, varNames, null);
				}
				finally
				{
					// Releasing in finally frees the ticket even when the read fails. Any failure,
					// including the ticket request itself, is rethrown as an IOException that
					// carries only the message.
					ServiceCenter.releaseServiceTicket(ticket);
				}
				
			}
			catch (Exception ex)
			{
				throw new IOException(ex.getMessage());
			}
		}
		else if (suffix.equalsIgnoreCase(".jmp"))
			loadJMPData(filePath, dataModel, varNames);
		
		return dataModel;
	}

	/**
	 * Uses the same suffix rules as readDataSet, but a null alias becomes LOCAL_HOST and an
	 * unsupported suffix throws IllegalArgumentException instead of being ignored.
	 */
	public static void writeDataSet(String SASServiceHostAlias, File filePath, 
			DataModel dataModel) throws IOException
	{
		String name = filePath.getName();
		String suffix, path;
		
		if (SASServiceHostAlias == null)
			SASServiceHostAlias = SimConstants.LOCAL_HOST;
		
		if (name.lastIndexOf('.') < 0)
			suffix = SAS_FILE_EXT;
		else
			suffix = name.substring(name.lastIndexOf('.'));
		
		path = filePath.getPath();
		// Backslashes become forward slashes before the path is resolved, so out\res.sas7bdat
		// becomes out/res.sas7bdat.
		path = path.replace("\\", "/");
		
		if (suffix.indexOf(".sas") >= 0)
		{
			try
			{
				String absFilePath = null;

				// For REMOTE_HOST a null absolute path makes the method print two lines and return
				// without writing or throwing.
				absFilePath = SimContext.buildAbsoluteFilePath(SASServiceHostAlias, path);
				// invalid file location when -remdfp is not specified
				if (SASServiceHostAlias.equals(SimConstants.REMOTE_HOST)
						&& absFilePath == null)
				{
					System.out.println("The file location specified for saving results is invalid. Check if -remdfp with absolute path value has been provided");
					System.out.println("The file " + filePath.getName() + " could not be saved.");
					return;
				}
				
				ServiceCenter.ServiceTicket ticket = 
					ServiceCenter.requestServiceTicket(SASServiceHostAlias);
				
				try
				{
					ServiceCenter.writeData(ticket, dataModel, absFilePath);
				}
				finally
				{
					ServiceCenter.releaseServiceTicket(ticket);
				}
			}
			catch (Exception ex)
			{
				throw new IOException(ex.getMessage());
			}
		}
		else if (suffix.equalsIgnoreCase(".jmp"))
		{
			// A name can lack ".jmp" only when it has no dot and the default extension is ".jmp";
			// the suffix is then appended before saving.
			if (name.indexOf(suffix) < 0)
				filePath = new File(filePath.getParent(), name + suffix);
			saveJMPData(filePath, dataModel);
		}
		else
			throw new IllegalArgumentException("data format " + suffix + " not supported");
	}
	
	public static void writeDataSet(File filePath, DataModel dataModel) throws IOException
	{
		writeDataSet(null, filePath, dataModel);
	}

	/**
	 * Thread that waits on its own monitor until it is interrupted, then disposes the client
	 * through close(). If no GUI marker thread exists when it starts, it skips the wait and
	 * disposes the client at once.
	 */
	private static class JMPClientDisposer extends Thread implements Closeable
	{
		private JMPSimClient _client;
		
		public JMPClientDisposer(JMPSimClient client)
		{
			super("_JMPSimClientDisposer_");
			_client = client;
		}
		
		/**
		 * Clearing the field after disposing makes a second call do nothing. The interrupt ends
		 * the wait in run().
		 */
		public void close() throws IOException
		{
			if (_client != null)
			{
				_client.dispose();
				interrupt();
			}
			_client = null;
		}
		
		public void run()
		{
			// Holding its own monitor is what lets wait() be called. Nothing here calls notify, so
			// the wait ends through an interrupt.
			synchronized (this)
			{
				try
				{
					boolean toStop = isGUIDead();
					while (!toStop)
					{
						toStop = isGUIDead();
						wait();
					}
				}
				catch (InterruptedException e)
				{
					
				}
				finally
				{
					try
					{
						close();
					}
					catch (Exception e) {
					}
				}
			}
		}
		
		/**
		 * Reports the GUI dead unless this thread's group holds a non-interrupted thread named
		 * "_sim_GUIModeRunner_alive_sign". A null group, meaning the thread has ended, also counts
		 * as dead. The count returned by enumerate bounds the scan.
		 */
		public boolean isGUIDead()
		{
			boolean toStop = true;
			
			ThreadGroup tg = getThreadGroup();
			if (tg != null)
			{
				Thread[] threads = new Thread[tg.activeCount()];
				int threadCount = tg.enumerate(threads);
				// the GUI is alive as long as its marker thread is running
				for (int i = 0; toStop && i < threadCount; i++)
				{
					if (!threads[i].isInterrupted())
					{
						String name = threads[i].getName();
						if ("_sim_GUIModeRunner_alive_sign".equals(name))
							toStop = false;
					}
				}							
			}
			return toStop;
		}
	}
	
	/**
	 * Asks the client to load the table, parses the XML reply into a DOM, adds one variable per
	 * ColumnDef and one observation per content line, and then keeps only the requested columns.
	 */
	private static void loadJMPData(File filePath, DataModel dm, String[] varNames) throws IOException
	{
		SimQuery request = null;
		
		try
		{
			request = SimQuery.createRequest("LoadDataTable");
			request.setContentAttribute("Name", filePath.getAbsolutePath());
			// Requested columns are added with a null data type and a null modeling type.
			if (varNames != null)
				for (int i = 0; i < varNames.length; i++)
					request.addDataColumn(varNames[i], null, null);
		}
		catch (Exception ex)
		{
			throw new IOException("Can't compose a request to load data: " + ex.getMessage());
		}

		JMPSimClient _myClient = null;

		try
		{
			_myClient = new JMPSimClient();
			// submit the request, get the reply, done
			_myClient.submit(request);
			BufferedReader replyReader = _myClient.getReplyReader();
			Transformer transformer;
			Document _doc = null;
			boolean toStop = true;

			try
			{
				StreamSource source = new StreamSource(replyReader);
				DOMResult result = new DOMResult();
				TransformerFactory tFactory = TransformerFactory.newInstance();	
				try
				{
					// Empty values for these attributes stop the transform from fetching external
					// DTDs and stylesheets. The catch lets processors that reject these attributes
					// still run.
					tFactory.setAttribute(XMLConstants.ACCESS_EXTERNAL_DTD, "");
					tFactory.setAttribute(XMLConstants.ACCESS_EXTERNAL_STYLESHEET, "");
				}
				catch (IllegalArgumentException ex)
				{
					// older processors do not support these attributes
				}
				// The helper starts before the blocking transform so the client is disposed at
				// once if the GUI marker is already gone. It is interrupted afterwards in every
				// case, which also disposes the client.
				JMPClientDisposer terminator = new JMPClientDisposer(_myClient);
				terminator.start();
				try
				{
					transformer = tFactory.newTransformer();
					transformer.transform(source, result);
					// If the GUI is gone, the method returns with the model unfilled, no error and
					// no column filtering.
					toStop = terminator.isGUIDead();
				}
				finally
				{
					terminator.interrupt();
				}
				if (toStop)
					return; // simulation GUI interface is dead
				_doc = (Document) result.getNode();
			}
			catch (TransformerException ex)
			{
				throw new IOException("can't load reply from JMP simulation server");
			}
			
			// Only the first Reply and the first Content element are read. Any Status other than
			// "Completed" leaves the model unchanged without an error.
			Element root = _doc.getDocumentElement();
			NodeList nl = root.getElementsByTagName("Reply");
			Element reply = (Element) nl.item(0);
			
			if (reply.getAttribute("Status").equalsIgnoreCase("Completed"))
			{
				nl = root.getElementsByTagName("Content");
				Element content = (Element) nl.item(0);
				
				// fill in the definitions of columns (obtain var names first)
				nl = content.getElementsByTagName("ColumnDef");
				Element columnDef;
				String varDataType, varModelingType;
				// Each ColumnDef adds one variable at index i, so variables keep the reply's
				// order. Any DataType other than "Numeric" makes a character variable, and only
				// numeric columns can be marked nominal.
				for (int i = 0; i < nl.getLength(); i++)
				{
					columnDef = (Element) nl.item(i);
					varDataType = columnDef.getAttribute("DataType");
					varModelingType = columnDef.getAttribute("ModelingType");
					if (varDataType.equalsIgnoreCase("Numeric"))
					{
						dm.addVars(i, 1, "Numeric Variable");
						if (varModelingType.equalsIgnoreCase("Nominal"))
							dm.setVarNominal(i, true);
					}
					else
					{
						dm.addVars(i, 1, "Charater Variable");
					}

					dm.setVarName(i, columnDef.getAttribute("Name"));

				}
				
				// fill in the data (using the definition of columns)
				String contentValues = content.getTextContent();
				BufferedReader contentReader = new BufferedReader(new StringReader(contentValues));
				String row;
				int obsIdx, varIdx;
				
				while ((row = contentReader.readLine()) != null)
				{
					if (row.length() == 0)
						continue;
					// The trailing comma of the saved form "3.0,.," is removed before splitting, so
					// it gives two values. Rows whose field count differs from the column count are skipped.
					String[] rowValues = (row.endsWith(",") ? row.substring(0, row.length() - 1) : row).split(",", -1);
					if (rowValues.length != dm.getNumVars())
						continue;
					// The index is taken before addObs, so it points at the row just appended at
					// the end.
					obsIdx = dm.getNumObs();
					dm.addObs(dm.getNumObs(), 1);
					
					for (varIdx = 0; varIdx < dm.getNumVars(); varIdx++)
					{
						if (dm.getVarType(varIdx) == "Numeric Variable")
						{
							// A numeric field of exactly "." stays missing. Others go through
							// Double.valueOf, so "3.0" becomes 3.0.
							if (rowValues[varIdx].length() > 1 || rowValues[varIdx].charAt(0) != '.')
								dm.setValue(varIdx, obsIdx, Double.valueOf(rowValues[varIdx]));
						}
						else
							dm.setValue(varIdx, obsIdx, rowValues[varIdx]);
					}
				}
			}

		}
		catch (Exception ex)
		{
			// Every failure, including number parsing and a malformed reply, becomes an
			// IOException carrying only the original message.
			throw new IOException(ex.getMessage());
		}
		finally
		{
			try
			{
				// Failures to dispose are printed rather than thrown, so they never replace the
				// method's own exception.
				if (_myClient != null)
					_myClient.dispose();

				_myClient = null;
			}
			catch (IOException e)
			{
				e.printStackTrace();
				// dont throw
			}
		}
		
		// Variables whose names match none of varNames, compared without case, are deleted.
		// Walking from the last index down keeps deletions from shifting indexes not yet checked.
		// With columns A, B, C and varNames {"c","a"}, only B is removed.
		if (varNames != null && varNames.length > 0)
		{
			boolean found;
			for (int varIdx = dm.getNumVars() - 1; varIdx >= 0; varIdx--)
			{
				found = false;
				for (int i = 0; !found && i < varNames.length; i++)
				{
					if (dm.getVarName(varIdx).equalsIgnoreCase(varNames[i]))
						found = true;
				}
				if (!found)
					dm.deleteVars(varIdx, varIdx);
			}		
		}
	}
	
	/**
	 * Builds a SaveDataTable request with one column per variable, typed "double" or "text" and
	 * "nominal" or "continuous". Each observation becomes a text line in which every value is
	 * followed by a comma.
	 */
	private static void saveJMPData(File filePath, DataModel dm) throws IOException
	{
		SimQuery request = null;
		
		try
		{
			request = SimQuery.createRequest("SaveDataTable");
			request.setContentAttribute("Name", filePath.getAbsolutePath());
			request.setContentAttribute("TotalCount", "1");
			request.setContentAttribute("Index", "1");
			int varIdx;
			
			for (varIdx = 0; varIdx < dm.getNumVars(); varIdx++)
			{
				request.addDataColumn(dm.getVarName(varIdx), 
						(dm.isVarNumeric(varIdx)) ? "double" : "text", 
				    (dm.isVarNominal(varIdx)) ? "nominal" : "continuous");
			}			
		
			if (dm.getNumObs() > 0)
			{
				int obsIdx;
				StringBuffer valueBuffer = new StringBuffer("\n");
				
				for (obsIdx = 0; obsIdx < dm.getNumObs(); obsIdx++)
				{
					for (varIdx = 0; varIdx < dm.getNumVars(); varIdx++)
					{
						if (dm.isVarNumeric(varIdx))
						{
							// Missing values and positive infinity are both written as ".", so a
							// row of 3.0 and a missing value becomes "3.0,.,".
							if (dm.isValueMissing(varIdx, obsIdx) || dm.getDoubleValue(varIdx, obsIdx) == 
								Double.POSITIVE_INFINITY)
								valueBuffer.append('.');
							else
								valueBuffer.append(dm.getDoubleValue(varIdx, obsIdx));
						}
						else
							valueBuffer.append(dm.getValue(varIdx, obsIdx).toString());
						
						valueBuffer.append(',');
					}
					
					valueBuffer.append('\n');
				}
			
				request.setContentData(valueBuffer.toString());
			}
		}
		catch (InstantiationException ex)
		{
			throw new IOException("Can't compose a request to save data: " + ex.getMessage());
		}

		JMPSimClient _myClient = null;

		try
		{
			_myClient = new JMPSimClient();
			// submit the request, get the reply, done
			_myClient.submit(request);
			BufferedReader in = _myClient.getReplyReader();
			// Only the first reply line is read before the client is disposed.
			in.readLine(); // the reply content is not used
		}
		catch (Exception ex)
		{
			throw new IOException(ex.getMessage());
		}
		finally
		{
			try
			{
				if (_myClient != null)
					_myClient.dispose();

				_myClient = null;
			}
			catch (IOException e)
			{
				e.printStackTrace();
				// dont throw
			}
		}
	}
	
	/**
	 * Returns the lowercased text after the last dot, without the dot: "Data.JMP" gives "jmp". The
	 * result is null for "data", ".profile" and "a.", which differs from readDataSet's suffix,
	 * which keeps the dot.
	 */
	public static String getFileExtension(File f)
	{
		String ext = null;
		String fname = f.getName();
		int i = fname.lastIndexOf('.');
		
		if (i > 0 && i < fname.length() - 1)
			ext = fname.substring(i+1).toLowerCase();
		return ext;
	}
}
