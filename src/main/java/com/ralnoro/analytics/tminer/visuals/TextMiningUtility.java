/*
 * Static helpers for a text-mining viewer. They read and write the current node's property map
 * through WorkspaceAction.getWorkspace() and NodeAction.node, build SAS and XML request text,
 * parse XML replies, copy server files into a local folder, and turn exceptions into dialogs. The
 * static field exception is shared state: getFolderContents and the publish copy step store
 * failures there, and publish clears it before copying and reads it afterwards to decide whether
 * to open the browser. Methods that touch node properties need the workspace and NodeAction.node
 * set before they are called.
 */
package com.ralnoro.analytics.tminer.visuals;

import com.ralnoro.analytics.eminer.MiningInputStream;
import com.ralnoro.analytics.eminer.MiningServerException;
import com.ralnoro.analytics.eminer.MiningWorkspace;
import com.ralnoro.analytics.eminer.SASService;
import com.ralnoro.analytics.eminer.SASServiceStatus;
import com.ralnoro.analytics.eminer.exception.ApplicationException;
import com.ralnoro.apps.session.util.XML;
import com.ralnoro.analytics.eminer.visuals.ExceptionHandler;
import com.ralnoro.analytics.eminer.visuals.ProcessRunner;
import com.ralnoro.analytics.eminer.visuals.actions.NodeAction;
import com.ralnoro.analytics.eminer.visuals.actions.WorkspaceAction;
import com.ralnoro.swing.visuals.util.Util;
import com.ralnoro.text.Message;

import java.awt.Component;
import java.awt.Image;
import java.awt.Window;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTable;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class TextMiningUtility {

	/**
	 * Last failure stored by getFolderContents or the publish copy process; it is static, so every
	 * caller sees the same value.
	 */
	private static Exception exception = null;
	private static Logger logger = Logger.getLogger("com.ralnoro.analytics.tminer.visuals");
	
	public static final String VIEWER_DOCUMENT = "DOCUMENTS";
	public static final String VIEWER_TERMS = "TERMS";
	
	
	// Client Settings
	public static final String NOBS = "nobs";
	/**
	 * Keys of the client settings table; getSearchClientSettings matches DSNAME and VIEWVARIABLES
	 * case-insensitively and returns them under these names.
	 */
	public static final String IDVARIABLE = "idvariable";
	public static final String DSNAME = "dsname";
	public static final String VIEWVARIABLES = "viewvariables";
	
	public static final String SORTVARIABLES = "SortVariable";
	public static final String SORTORDER = "SortOrder";
	
	/**
	 * Finds a term in a column of a given table and scrolls to the row cell containing which meets the find criteria
	 * @param table The table to the search is to be done on
	 * @param columnIndex the index of the columns on which the search is to be performed
	 * @param term The search term
	 * @return the row on which the term was found
	 */
	public static int findTermAndHighlightTable(TMSASJTable table, int columnIndex, int repeatFindOrFind, Object term)
	{
		// A null term returns -1 with no message, the same value as a term that is not found.
		if (term == null)
			return -1;

		logger.debug("term.toString() = " + term.toString());

		// An open cell editor is cancelled, discarding its unsaved value, before the model is
		// scanned.
		if (table.isEditing())
			table.getCellEditor().cancelCellEditing();

		// The search itself is done by the model; repeatFindOrFind and the current viewer
		// selection are passed through unchanged.
		int rowId = table.getTMModel().scanTermInColumn(columnIndex, repeatFindOrFind, term,
				table.getTMViewerSelection());

		// When nothing is found, the message is shown with the table as dialog parent, and the
		// method still returns -1.
		if (rowId == -1)
		{
			String msg = TabularView.RB_2.getString("messages.tm.norecordfound.txt");
			TextMiningUtility.handleException(new Exception(msg), table);
			return -1;
		}

		// scroll table to show new cell
		table.scrollRectToVisible(table.getCellRect(rowId, columnIndex, false));

		return rowId;
	}
	/**
	 * Method to parse return list specific to search
	 * @param returnList
	 * @param nodeName
	 * @param childKey
	 * @param requiredAttr
	 * @return
	 */
	public static HashMap parseReturnList(String returnList, String nodeName, String childKey, String[] requiredAttr)
	{
		// A null reply gives null; nodeName and requiredAttr must not be null.
		if (returnList == null)
			return null;

		HashMap attrMap = new HashMap();

		Document doc = null;
		try
		{
			// Any parse failure, including an Error, is rethrown as IllegalArgumentException that
			// carries only the message.
			doc = XML.parse(returnList);
		}
		catch (Throwable t)
		{
			throw new IllegalArgumentException(t.getMessage());
		}

		Node n = doc.getDocumentElement();

		Node parentNode = null;
		Node keyNode = null;
		NodeList children = null;
		NamedNodeMap keyAndValues = null;
		int noOfChildren = 0;
		int noOfAttrs = requiredAttr.length;
		String value;
		// For "root" (case-insensitive), each map value is a single String taken from the document
		// element's own attributes, e.g. <R a="1"/> with {"a"} gives {a="1"}.
		if (nodeName.equalsIgnoreCase("root"))
		{
			parentNode = n;
			keyAndValues = parentNode.getAttributes();
			for (int k = 0; k < noOfAttrs; k++)
			{
				value = XML.getAttribute(keyAndValues, requiredAttr[k]);
				attrMap.put(requiredAttr[k], value);
			}

			return attrMap;
		}

		// Otherwise each map value is a String[] indexed by child position under the first node
		// found by name.
		parentNode = XML.findNode(n, nodeName);

		// get repeating node
		keyNode = parentNode;
		children = keyNode.getChildNodes();
		noOfChildren = children.getLength();

		// Rows are allocated only while i is 0, so with no children every map value is null.
		String[][] attrs = new String[requiredAttr.length][];

		for (int i = 0; i < noOfChildren; i++)
		{
			Node nthNode = children.item(i);
			// Every child counts, text nodes included, so index i matches children.item(i) rather
			// than the count of elements.
			keyAndValues = nthNode.getAttributes();

			int j = 0;
			for (j = 0; j < noOfAttrs; j++)
			{
				if (i == 0)
					attrs[j] = new String[noOfChildren];

				// Example: children <T n="a"/><T n="b"/> with requiredAttr {"n"} give n ->
				// {"a","b"}.
				attrs[j][i] = XML.getAttribute(keyAndValues, requiredAttr[j]);
			}
		}
		for (int i = 0; i < requiredAttr.length; i++)
		{
			attrMap.put(requiredAttr[i], attrs[i]);
		}

		return attrMap;
	}
	
	/**
	 * Method to convert a string array to an int array.
	 * @param stringArray
	 * @return
	 */
	public static int[] stringToIntArray(String[] stringArray)
	{
		// Each string is parsed as a double and narrowed toward zero, so "3.7" gives 3 and "-2.5"
		// gives -2; text that is not a number throws NumberFormatException.
		int[] intArray = new int[stringArray.length];
		for(int i=0; i<stringArray.length;i++)
			intArray[i] = (int)Double.parseDouble(stringArray[i]);
		return intArray;
	}
	
	
	/**
	 * Get listing of a folder on the server
	 * @param ws
	 * @param nodeid
	 * @param path
	 * @return
	 */
	public static String[] getFolderContents(MiningWorkspace ws, String nodeid, String path)
	{
		ArrayList<String> fileList = new ArrayList<String>();
		try
		{
			// The request is one GetFiles element, with path placed as is in its FOLDER attribute.
			String ipList = "<GetFiles FOLDER=\"" + path + "\"/>";
			logger.debug("ipList = " + ipList);
			String xml = ws.doRequest(nodeid, "Em_GetFiles", ipList);
			Document d = XML.parse(xml);
			Element root = d.getDocumentElement();
			// The listing is taken from the first child of the reply's root; only FILE elements
			// that have a Name attribute are added, in document order.
			Node filesRoot = root.getFirstChild();
			NodeList children = filesRoot.getChildNodes();
			for (int i=0; i<children.getLength(); i++)
			{
				Node child = children.item(i);
				if (child.getNodeType() == Node.ELEMENT_NODE)
				{
					String name = child.getNodeName();
					if (name.equals("FILE"))
					{
						NamedNodeMap attributes = child.getAttributes();
						Node fileNameNode = attributes.getNamedItem("Name");
						if (fileNameNode != null)
						{
							fileList.add(fileNameNode.getNodeValue());
			            }
			        }
			    }
			}
		}
		catch (Exception e)
		{
			// Failures are logged, stored in the shared field and shown, but not thrown, so
			// callers get whatever names were read before the error.
			TextMiningUtility.logStackTrace(e);
			exception = e;
			TextMiningUtility.handleException(e);
		}
		// The result is never null; an error or an empty folder gives an empty array.
		return fileList.toArray(new String[fileList.size()]);
	}


	/**
	 * Method to convert Array of selected keys to
	 * <code>int</code> format.
	 * @param integerObject
	 * @return
	 */
	public static int[] integerToIntArray (Object[] integerObject)
	{
		// Null or empty input gives null rather than an empty array; each element's text must
		// parse as an int, so "3.0" throws.
		if (integerObject == null || integerObject.length == 0)
			return null;
		int[] integer= new int[integerObject.length];
		if (integerObject.length != 0)
		{
			for (int i=0;i<integerObject.length;i++)
				integer[i] = Integer.parseInt(integerObject[i].toString());
		}
		return integer;
	}

	/**
	 * Method to convert <code>int[]</code> to<code>String []</code>
	 * @param keys
	 * @return
	 */
	public static String[] intToStringArray (int[] keys)
	{
		// Same null convention as integerToIntArray: null or empty input gives null.
		if (keys == null || keys.length == 0)
			return null;
		String[] stringKeys= new String[keys.length];
		for (int i=0;i<keys.length;i++)
			stringKeys[i] = Integer.toString(keys[i]);
		return stringKeys;
	}

	/**
	 * Checks whether at least one row (and, unless multiple are allowed, only one) is selected and reports an error if not.
	 * @return
	 */
	protected static Object checkIfZeroOrMultipleRows(JTable table, boolean allowMultiple)
	{
		// Returns null when the selection is acceptable, otherwise the exception after it has been
		// shown; e.g. two selected rows with allowMultiple false give the selectonlyonerow
		// message.
		try
		{
			int[] selectedRows = table.getSelectedRows();
			if (selectedRows.length < 1)
				{
				logger.debug("\n\nInto selectedRows.length < 1 of TabularView");
				String atleastOneRow = TabularView.RB_2.getString("messages.tm.selectonerow.txt");
				throw new Exception(atleastOneRow);
				}
			if (!allowMultiple && selectedRows.length > 1)
			{
				logger.debug("\n\n Into selectedRows.length > 1 of TabularView ");
				String onlyOneRow = TabularView.RB_2.getString("messages.tm.selectonlyonerow.txt");
				throw new Exception(onlyOneRow);
			}
			return null;
		}
		catch (Exception e)
		{
			handleException(e);
			return e;
		}
	}
	
	/**
	 * Method that return XML input for specified list/variables.
	 * @param intArray
	 * @param listName
	 * @return
	 */
	public static String arrayToXml(int[] intArray, String listName){
		
		// Values go one per line inside CDATA, e.g. {3,7} with "KEYS" gives
		// <KEYS><![CDATA[3\n7\n]]></KEYS>; an empty array gives an empty CDATA section.
		StringBuffer xmlString = new StringBuffer("<" + listName + ">"+"<![CDATA[");
		
		for(int i=0; i<intArray.length;i++)
			xmlString.append(intArray[i]+"\n");
			
		xmlString.append("]]></" + listName + ">");
		return xmlString.toString();
	}
	
	
	/***
	 * Method to Publish Results
	 * @param fDir
	 * @param pDir
	 * @param htmlTreeFile
	 */
	protected static void publish(String fDir, String pDir, final String htmlTreeFile)
	{
		// check if directories end with '/'
		final String fromDir;
		// A trailing separator is added so file names can be appended directly, e.g. "out" becomes
		// "out" plus File.separator.
		if (!fDir.endsWith(File.separator))
			fromDir = fDir + File.separator;
		else
			fromDir = fDir;

		final String publishDir;
		if (!pDir.endsWith(File.separator))
			publishDir = pDir + File.separator;
		else
			publishDir = pDir;

		// start publisher
		if (publishDir == null)
		{
			String message = TabularView.RB_2.getString("messages.tm.tempnull.txt");
			handleException(new Exception(message));
		}

		String title = TabularView.RB_2.getString("messages.tm.linkpublish.txt");
		logger.debug("Title is: " + title);
		String message = TabularView.RB_2.getString("messages.tm.publishmessage.txt") + "\n\n" + publishDir;
		logger.debug("Message is " + message);
		// The copy runs inside a Process driven by ProcessRunner, which shows message with
		// TMAction.WINDOW as parent; errors inside run are stored in exception instead of being
		// thrown.
		com.ralnoro.analytics.eminer.visuals.Process process = new com.ralnoro.analytics.eminer.visuals.Process()
		{
			public void run() throws Throwable
			{
				try
				{
					downloadFilestoDir(fromDir, publishDir);
				}
				catch (Exception e)
				{
					exception = e;
				}
			}
		};

		// Cleared before the run so an earlier failure does not stop this publish from opening its
		// page.
		exception = null;
		try
		{
			ProcessRunner prun = new ProcessRunner(process, message, TMAction.WINDOW);
			prun.runProcess();
		}
		catch (Throwable t)
		{
			TextMiningUtility.handleException(t);
		}

		// Only failures stored in exception stop here; a Throwable caught from ProcessRunner is
		// shown but does not set it.
		if (exception != null)
			return;

		logger.debug("Opening File: " + publishDir + htmlTreeFile);
		new EMBrowser(TMAction.WINDOW).openURI(publishDir + htmlTreeFile);

	}
	/**
	 * Method that does actual publishing feature
	 * @param fromDir
	 * @param toDir
	 * @throws Exception
	 */
	protected static void downloadFilestoDir(String fromDir, String toDir) throws Exception
	{
		// getFolderContents shows its own errors and returns what it has, so a failed listing
		// leads to fewer files rather than an exception here.
		String[] files = getFolderContents(WorkspaceAction.getWorkspace(), NodeAction.node, fromDir);

		logger.debug("Number of Files is : " + files.length);

		for (int i = 0; i < files.length; i++)
		{
			String file = fromDir + files[i];
			// The target is checked before the server file is opened; a name that resolves outside
			// toDir throws IOException and ends the whole copy.
			File target = resolveInDir(toDir, files[i]);
			MiningInputStream stream = null;
			// Open File
			try
			{
				stream = WorkspaceAction.getWorkspace().openInputStream(file);
			}
			catch (Exception e)
			{
				// After this message the stream stays null, so the method returns below and the
				// remaining files are not copied.
				String message = TabularView.RB_2.getString("messages.tm.fnf.txt") + file;
				handleException(new Exception(message));
			}

			if (stream == null)
			{
				logger.debug("\r\n\r\n s is null");
				return;
			}

			BufferedInputStream bis = new BufferedInputStream((InputStream) stream, 2048);
			FileOutputStream fos;
			try
			{
				// If the local file cannot be created, the input is closed and the IOException is
				// passed on.
				fos = new FileOutputStream(target);
			}
			catch (IOException e)
			{
				bis.close();
				throw e;
			}
			BufferedOutputStream bos = new BufferedOutputStream(fos, 2048);

			try
			{
				if (fos == null)
				{
					logger.debug("\n\n fos is null");
					return;
				}
				byte[] buf = new byte[2048];
				int len = 0;
				// Copies in 2048-byte chunks until read returns -1; the finally block closes all
				// streams whether the copy finishes or throws.
				while ((len = bis.read(buf)) != -1)
				{
					bos.write(buf, 0, len);
				}
			}
			finally
			{
				bis.close();
				bos.close();
				fos.close();
				((InputStream) stream).close();
			}
		}
	}

	private static File resolveInDir(String dir, String name) throws IOException
	{
		// Both paths are made canonical so ".." and links are resolved before comparing.
		File base = new File(dir).getCanonicalFile();
		File target = new File(base, name).getCanonicalFile();
		String basePath = base.getPath();
		// The prefix ends with a separator so a sibling such as "/outer/a" does not match base
		// "/out"; e.g. dir "/out" with name "../a.html" resolves to "/a.html" and throws.
		String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
		if (!target.getPath().startsWith(prefix))
			throw new IOException(TabularView.RB_2.getString("messages.tm.fnf.txt") + name);
		return target;
	}
	/**
	 * Checks if dir exists on client and it it does not creates it on verification from user.
	 * @param dir
	 * @return
	 */
	protected static boolean createDirIfNotExisting(JDialog errorComp, String dir)
	{
		File f = new File(dir);
		// Any existing path, file or directory, returns true without asking.
		if (f.exists())
			return true;

		String msg = TabularView.RB_2.getString("messages.tm.directorynotfound.txt") + "\n\n"
				+ TabularView.RB_2.getString("messages.tm.createdirectory.txt");

		String errortitle = TabularView.RB_2.getString("titles.exceptions.general.txt");
		int create = JOptionPane.showConfirmDialog(errorComp, msg, errortitle, JOptionPane.OK_CANCEL_OPTION,
				JOptionPane.WARNING_MESSAGE);

		// OK returns the result of mkdirs; Cancel or closing the dialog returns false, as does any
		// exception, which is shown first.
		if (create == JOptionPane.OK_OPTION)
		{

			try
			{
				f = new File(dir);
				boolean createdFile = f.mkdirs();

				if (!createdFile)
				{
					return false;
				}
				else
				{
					return true;
				}
			}
			catch (Exception e)
			{
				TextMiningUtility.handleException(e);
			}
		}
		return false;
	}
	/**
	 * Return int property from node properties
	 * @param property
	 * @param allowNull
	 * @return
	 * @throws Exception
	 */
	static Integer getIntegerProperty(String property, boolean allowNull) throws Exception
	{
		// A missing nHierarchyLevels (case-insensitive) defaults to -1; another missing key gives
		// null when allowNull is set, otherwise -1; values must parse as int, so "2.0" throws.
		Map propertyMap = WorkspaceAction.getWorkspace().getNodeProperties(NodeAction.node);

		Object objectValue = propertyMap.get(property);

		if(objectValue == null)
		{
			if(property.equalsIgnoreCase("nHierarchyLevels"))
				objectValue = "-1";
			else
			{
			if(allowNull == true)
				return null;
			}
		}

		int value = -1;
		if(objectValue != null)
			value = Integer.parseInt(objectValue.toString());


		return value;
	}
	
	static Double getDoubleProperty(String property, boolean allowNull) throws Exception{
		Map propertyMap = WorkspaceAction.getWorkspace().getNodeProperties(NodeAction.node);
		
		Object objectValue = propertyMap.get(property);
		
	
		// A missing value gives null when allowNull is set, otherwise -1.0.
		if(objectValue == null && allowNull == true)
			return null;
		
		double doubleValue = -1.0;
		if(objectValue != null)
			doubleValue = Double.parseDouble(objectValue.toString());
		
		
		return doubleValue;
	}
	
	
	/**
	 * Return boolean property from client properties
	 * @param property
	 * @param allowNull
	 * @return
	 * @throws Exception
	 */
	public static Boolean getBooleanProperty(String property, boolean allowNull) throws Exception{
		// Reads the client map TabularView.PROPERTIES, not the node properties.
		Map propertyMap = TabularView.PROPERTIES;
		Boolean value = null;
		
		Object objectValue = propertyMap.get(property);
		// A missing key gives false, not null, when allowNull is set; otherwise the cast below
		// yields null, and a value that is not a Boolean throws ClassCastException.
		if(objectValue == null && allowNull == true)
			return false;
		else if(objectValue == null && allowNull == false)
			TabularView.RB_2.getString("exception.gui.property.propertyisnull");
		
		value = (Boolean) objectValue;
		return value;
	}
	
	/**
	 * Return string property from node property map
	 * @param property
	 * @param allowNull
	 * @return
	 * @throws Exception
	 */
	public static String getStringProperty(String property, boolean allowNull) throws Exception
	{
		Map propertyMap = WorkspaceAction.getWorkspace().getNodeProperties(NodeAction.node);
		Object objectValue = propertyMap.get(property);
		// A missing key gives null or "" depending on allowNull; any other value is returned
		// through toString.
		if (objectValue == null)
			if (allowNull == true)
				return null;
			else
				return "";

		String value = objectValue.toString();

		return value;
	}
	/**
	 * Puts all given key,value pairs in node properties and reports keys that were not present before
	 * @param updatedProperties
	 * @throws Exception
	 */
	static void updateTMProperties(Map updatedProperties) throws Exception
	{
		// The message starts with the propertynotfound text; each key absent from the node map is
		// appended as a numbered line, e.g. "\n1. A\n2. B".
		StringBuffer propertylist = new StringBuffer(TabularView.RB_2.getString("exceptions.server.property.propertynotfound"));


		String nodeid = NodeAction.node;
		MiningWorkspace ws = WorkspaceAction.getWorkspace();
		Map propertyMap = ws.getNodeProperties(nodeid);
		Iterator it = updatedProperties.keySet().iterator();
		int cnt = 0;
		while(it.hasNext()){
			Object o = it.next();
			if(!propertyMap.containsKey(o))
				propertylist.append("\n" + ++cnt + ". " + o.toString());
		}

		// All keys, unknown ones included, plus _RUNRESET_ = N are saved before the exception is
		// thrown, so the update is kept even when the caller gets the exception.
		propertyMap.putAll(updatedProperties);
		propertyMap.put("_RUNRESET_", "N");
		ws.setNodeProperties(nodeid, propertyMap);
		if(cnt != 0)
			throw new Exception(propertylist.toString());

	}
	/**
	 * Puts a key,value pair in node properties
	 * @param property
	 * @param value
	 * @throws Exception
	 */
	public static void putProperty(String property, Object value) throws Exception
	{
		String nodeid = NodeAction.node;
		MiningWorkspace ws = WorkspaceAction.getWorkspace();
		Map propertyMap = ws.getNodeProperties(nodeid);

		// A null map throws with the listisnull message; otherwise the whole map is read, changed
		// and written back.
		if (propertyMap == null)
		{
			String mapnull = TabularView.RB_2.getString("exceptions.server.property.listisnull");
			throw new Exception(mapnull);
		}

		propertyMap.put(property, value);
		ws.setNodeProperties(nodeid, propertyMap);
	}

	/**
	 * Method to show a message through a message dialog
	 * @param parent
	 * @param msg
	 * @param type
	 */
	protected static void displayMessage(Component parent, String msg, int type)
	{
		String title = TabularView.RB_2.getString("titles.exceptions.general.txt");
		// type is a JOptionPane message type such as JOptionPane.WARNING_MESSAGE.
		JOptionPane.showMessageDialog(parent, msg, title, type);
	}
	/**
	 * Handle global exceptions throughout the application.
	 * @param t
	 */
	public static void handleException(Throwable t)
	{
		Exception e = null;

		// A Throwable that is not an Exception goes straight to ExceptionHandler and is not logged
		// here.
		if (t instanceof Exception)
			e = (Exception) t;
		else
		{
			ExceptionHandler.handle(t);
		}

		if (e == null)
			return;

		Window window = TMAction.WINDOW;

		logger.debug("\n\nInto handleException - class: " + e.getClass());
		logger.debug("\n\nInto handleException = " + e.getMessage());

		logStackTrace(e);

		// Model-related exceptions show only their message, wrapped near 100 characters, under the
		// general title.
		if (e instanceof ModelException || e instanceof MissingParentException || e instanceof FilterOnChildRowsException)
		{
			logger.debug("\n\nInto ModelException");

			String title = TabularView.RB_2.getString("titles.exceptions.general.txt");
			String message = getWrappedString(e.getMessage(), 100);
			ExceptionHandler.handle(message, title, window);
		}
		else if (e instanceof MiningServerException)
			ExceptionHandler.handle(e, window);
		else if (e instanceof SQLException)
		{
			String sqlException = ((SQLException) e).getMessage();

			String title = TabularView.RB_2.getString("titles.exceptions.sql.txt");
			String errorMessage;
			try
			{
				// The SQL message is first tried as a resource key; if the lookup throws, the raw
				// message is wrapped instead.
				errorMessage = getWrappedString(TabularView.RB_2.getString(sqlException), 100);
			}
			catch (Exception ex)
			{
				errorMessage = getWrappedString(sqlException, 100);
			}
			logger.debug("\nerrorMessage= " + errorMessage);

			ExceptionHandler.handle(errorMessage, title, window);
		}
		else if (TMAction.WINDOW != null && TMAction.WINDOW.isShowing())
			ExceptionHandler.handle(e, TMAction.WINDOW);
		else
			ExceptionHandler.handle(e);
		return;
	}

	/**
	 * Handle global exceptions throughout the application.
	 * @param e
	 */
	public static void handleException(Exception e, Component c)
	{
		if (e == null)
			return;

		logger.debug("\n\nInto handleException - class: " + e.getClass());
		logger.debug("\n\nInto handleException = " + e.getMessage());

		logStackTrace(e);

		// Unlike the one-argument overload, only ModelException gets wrapped text here, and every
		// dialog uses c as parent.
		if (e instanceof ModelException)
		{
			logger.debug("\n\nInto ModelException");

			String title = TabularView.RB_2.getString("titles.exceptions.general.txt");
			String message = getWrappedString(e.getMessage(), 100);
			ExceptionHandler.handle(message, title, c);
		}
		else if (e instanceof MiningServerException)
			ExceptionHandler.handle(e, c);
		else
		{
			Exception ex = e;
			ExceptionHandler.handle(ex, c);
		}
		return;
	}

	/** Wraps the given input string on word boundaries i.e. space characters.
	*
	* @param _strInput Input string to wrap
	* @param _intApproximateWidth Approximate width at which to wrap
	* @return Wrapped string
	*/
	public static String getWrappedString( String _strInput, int _intApproximateWidth )
	{
		final String NEW_LINE = "\n";

		if( _strInput == null )
		{
			return( "" );
		}

		// Input is trimmed first; null gives "" and text within the width is returned as is.
		_strInput = _strInput.trim();

		if( _strInput.length() <= _intApproximateWidth )
		{
			return( _strInput );
		}

		StringBuffer _objBuf = new StringBuffer( _strInput.length() );
		int _intStart = 0, _intEnd = 0;

		while( _intStart >= 0 )
		{
			// Each break goes at the first space at or after start plus width, so every line but
			// the last is at least width long; e.g. "aaaa bbbb cccc" with width 5 gives "aaaa
			// bbbb\ncccc".
			_intEnd = _strInput.indexOf( ' ', _intStart + _intApproximateWidth );

			if( _intEnd > 0 )
			{
				_objBuf.append(_strInput.substring( _intStart, _intEnd ) );
				_objBuf.append(NEW_LINE);
				_intEnd++;
			}
			else
			{
				_objBuf.append(_strInput.substring( _intStart ));
			}

			// When no space is left, _intEnd is -1, which ends the loop after the tail is
			// appended.
			_intStart = _intEnd;
		}

		return( _objBuf.toString() );
	}
	
	public static String getWrappedText( String _strText )
	{

		if( _strText == null )
		{
			return( null );
		}

		StringBuffer _objBuf = new StringBuffer (_strText.length());

		// Newlines become <br> inside <html>, e.g. "a\nb" gives "<html>a<br>b</html>"; split drops
		// trailing empty lines, so text made only of newlines gives "".
		if(_strText.indexOf('\n') != -1){
			String[] lines = _strText.split("\\n");
			if(lines.length > 0){
				_objBuf.append("<html>");
				for(int i=0; i < lines.length; i++){
					_objBuf.append(lines[i]);
					if(i < (lines.length -1))
						_objBuf.append("<br>");
					
				}
				_objBuf.append("</html>");
				
			}
		}
		else
			_objBuf.append(_strText);
		return( _objBuf.toString() );
	}
	/**
	 * Prints all properties of the node
	 * @throws Exception
	 */
	static void printPropertyClass() throws Exception
	{
		Map propertyMap = WorkspaceAction.getWorkspace().getNodeProperties(NodeAction.node);
		Iterator it = propertyMap.keySet().iterator();
		Object o;
		while(it.hasNext())
		{
			o = it.next();
			// Logs key, value class and value for each entry whose value is not null.
			if(propertyMap.get(o)!= null)
			logger.debug("\nProperty: " + o.toString() + "\t\t Class: " + propertyMap.get(o).getClass().getName() + "\t Default: " + propertyMap.get(o));
			
		}
	}

	
	static void printProperty()
	{
		try
		{
			Map propertyMap = WorkspaceAction.getWorkspace().getNodeProperties(NodeAction.node);
			logger.debug("Server Property Map is = " + propertyMap);
		}
		catch (Exception e)
		{
			logStackTrace(e);
		}
	}
	
	static void printClientProperty()
	{
		try
		{
			Map propertyMap = TabularView.PROPERTIES;
			logger.debug("Client Property Map is = " + propertyMap);
		}
		catch (Exception e)
		{
			logStackTrace(e);
		}
	}

	
	/**
	 * Generates an exception message that is displayed on top table cell exceptions
	 * @param resourceString
	 * @return
	 */
	protected static Exception createGUIException(Exception e, String resourceString)
	{
		// The message has three lines: the resource text, the details heading and the original
		// message; the original exception is not attached as a cause.
		StringBuffer msg = new StringBuffer(TabularView.RB_2.getString(resourceString));
		msg.append("\n");
		msg.append(TabularView.RB_2.getString("exceptions.gui.tmmodel.rscellerrordetails"));
		msg.append("\n");
		msg.append(e.getMessage());

		return new Exception(msg.toString());
	}
	
	/**
	 * Logs each stack trace element of the exception at debug level.
	 * @param e
	 */
	public static void logStackTrace(Exception e){
		// Only stack frames are logged, not the message or any cause.
		StackTraceElement[] trace = e.getStackTrace();
		for (int i = 0; i < trace.length; i++) {
			logger.debug(trace[i].toString());
		}
	}

	/**
	 * Sets the text and mnemonic of the <code>menuItem</code>. The label
	 * may be a string in the format "&my mnemonic & stuff"; the marked
	 * character becomes the displayed mnemonic.
	 *
	 * @param menuItem MenuItem that is set up
	 * @param label    Text to display for menuItem (w/ & mnemonic format)
	 */
	public static void setup(AbstractButton menuItem, String label)
	{
		String text = Util.getLabelWithoutMnemonic(label);
		menuItem.setText(text);
		int index = Util.getDisplayedMnemonicIndex(label);
		// The mnemonic is set only when Util gives an index above -1; otherwise only the text
		// changes.
		if (index > -1)
		{
			menuItem.setMnemonic(Util.getDisplayedMnemonic(label));
			menuItem.setDisplayedMnemonicIndex(index);
		}
	}
	
	/**
	 * Returns the macro code
	 * @param catalog
	 * @param macro
	 * @return
	 */
	public static String getMacro(String catalog, String macro) 
	{
		String code = null;
		
			// Example: catalog "lib.cat" and macro "run" give filename temp catalog 'lib.cat';
			// then %include temp ; then %run; on separate lines.
			code = "filename temp " + "catalog " + "\'" + catalog + "\';";
			code += "\n %include temp ;";		
		
			code += "\n %" + macro + ";";
		
		return code;
	}
	
	/**
	 * Submits query
	 * @param sasWs
	 * @param query
	 * @throws Throwable
	 */
	public static void submitQuery(SASService sasWs, String query) throws Throwable {

        SASServiceStatus status = sasWs.submitSASCode(query, false);

        Integer sysCC = status.getSYSCC();
        // A SYSCC above 4 is treated as failure; when no server message is present, the generic
        // noresourcekeyfound text is thrown.
        if ((sysCC.intValue()) > 4) {
            String exceptionStringMessage = (status.getEMExceptionString());
            String excpt = RB.getString("exception.server.noresourcekeyfound.txt");
            if (exceptionStringMessage == null || (exceptionStringMessage.trim().equals("")))
            {
                //do nothing
            }
            else
            {
                try{
                    if (!exceptionStringMessage.startsWith("exception.server")) {
                    	exceptionStringMessage = "exception.server." + exceptionStringMessage;
                    }

                    // The server string is split on commas; the first part, prefixed with
                    // exception.server. if needed, is the resource key, and all parts, key
                    // included, are format arguments, e.g. "abc,X" gives key
                    // "exception.server.abc" and arguments {"exception.server.abc","X"}.
                    String[] parts = exceptionStringMessage.split(",");
                    String msg = RB.getString(parts[0]);
                    excpt = Message.format(msg, (Object[]) parts);
                }
                catch(Exception e){
                    //DO NOT throw this exception; this is used for i18n
                }
            }
            throw new Exception(excpt);
        }
    }
	
	public static void print(String text)
	{
	}
	
	public static String viewVariables(String viewVariables) {
        StringBuffer sb = new StringBuffer();
        sb.append("<VIEWVARIABLES>");

        // Names are split on whitespace and upper-cased, e.g. "id text" gives
        // <VIEWVARIABLES><VARIABLE Name="ID"/><VARIABLE Name="TEXT"/></VIEWVARIABLES>.
        StringTokenizer tokenizer = new StringTokenizer(viewVariables);
        while (tokenizer.hasMoreTokens()) {
        	String variable = tokenizer.nextToken().toUpperCase();
            sb.append("<VARIABLE Name=\"" + variable + "\"/>");
        }

        sb.append("</VIEWVARIABLES>");
        return sb.toString();
    }
	
	
	public static void createSerachDS(String searchData, String _datasetName) throws Exception {
        StringBuilder insertQuery = new StringBuilder();
        // Two PROC SQL steps: the first empties the dataset, the second inserts one row into its
        // query column, with the trimmed text's quotes doubled, e.g. it's becomes 'it''s'.
        insertQuery.append("proc sql UNDO_POLICY=NONE;");
        insertQuery.append("\n");
        insertQuery.append("DELETE * FROM " + _datasetName + ";");
        insertQuery.append("\n");
        insertQuery.append("quit;");
        insertQuery.append("\n");
        insertQuery.append("proc sql UNDO_POLICY=NONE;");
        insertQuery.append("\n");
        insertQuery.append("INSERT INTO " + _datasetName + " (");
        insertQuery.append("query) ");
        insertQuery.append("VALUES ('" + handleSpecialChars(searchData.trim()) + "');");
        insertQuery.append("\n");
        insertQuery.append("quit;");
        MiningWorkspace ws = WorkspaceAction.getWorkspace();
        ws.submitSASCode(insertQuery.toString());
        logger.debug("sascode = " + insertQuery.toString());
    }
	
	

// For Search Dialog
	
	/**
     * Method that returns client and server settings for search
     * @return searchClienMap
     */
    public static Map<String,String> getSearchClientSettings() {
    	Map<String,String> searchClienMap=new HashMap<String, String>();
        // The table is named <workspace id>.<node>_TM_CLIENT_SETTINGS and only rows with
        // viewer='SEARCH' are read.
        String clientSettingsTable = WorkspaceAction.getWorkspace().getId() + "." + NodeAction.node +
											"_TM_CLIENT_SETTINGS";
	    ResultSet rs = null;
		try
		{
			String query = ("select key,value from " + clientSettingsTable + " where viewer='SEARCH';");
			rs = WorkspaceAction.getWorkspace().submitSQLQuery(query);

			String key, value;
			String dsName="";
			String viewvariable ="";
		    while (rs.next()) {
		    	key=rs.getString(1);
		    	value=rs.getString(2);
		    	// A later row with the same key overwrites an earlier one, and a key with no row
		    	// is returned as "".
		    	if(key!=null && key.trim().equalsIgnoreCase(DSNAME)){
		    		dsName=value;
		    	}
		    	if(key!=null && key.trim().equalsIgnoreCase(VIEWVARIABLES)){
		    		viewvariable=value;
		    	}
		    	
		    }
		    searchClienMap.put(DSNAME, dsName);
		    searchClienMap.put(VIEWVARIABLES, viewvariable);
		    
		    return searchClienMap;
		}
		catch (Exception e){
			// Any failure gives null; errors from closing rs below are ignored, including when rs
			// is still null.
			return null;	
		}
		finally {
		    try {
		    	rs.close();
		    }
		    catch (Exception e) { }
		}
	}
	
	/**
     * If the value contains ', escape it by doubling to pass to procsql
     * @param _value
     * @return _updatedValue
     */
    public static String handleSpecialChars(String _value){
    	String value = null;
    	
    	// Example: O'Neil becomes O''Neil for use inside a single-quoted SQL string.
    	if(_value.indexOf("'")>-1){
    		value = _value.replaceAll("'","''");
    	}
    	else{
    		value = _value;
    	}
    	return value;
    }
    
    public static String getSearchString(String[] terms) {
    	StringBuilder str = new StringBuilder();
    	for (int i = 0;i < terms.length;i++) {
    		String strTerm=terms[i];
    		int index=strTerm.indexOf("+");
    		
    		if(index>-1){
    			// A term holding "+" keeps the text starting two characters after it and is
    			// prefixed with ">#"; terms with spaces are quoted, e.g. {"a + big cat","dog"}
    			// gives >#"big cat" dog.
    			strTerm=strTerm.substring(index+2);
    		}
    		if (strTerm.indexOf(" ") != -1) {
    			strTerm = "\"" + strTerm + "\"";
    		}
    			if(index>-1){
    				str.append(">#"+strTerm);
    			}
    			else{
    				str.append(strTerm);
    			}
    		
    		str.append(" ");
    	}
    	return str.toString().trim();
    }
    
    public static void replaceData(String fromData, String toData) throws ApplicationException {
    	StringBuffer query = new StringBuffer();
    	// A non-empty fromData replaces toData with a copy of it; an empty fromData with an
    	// existing toData empties toData while keeping its columns through obs=0; otherwise no
    	// code is submitted.
    	if(!fromData.isEmpty()){
    		query.append("data " + toData + ";\n");
	    	query.append("set " + fromData + ";\n");
	    	query.append("run;\n");
    	} else if(WorkspaceAction.getWorkspace().doesTableExist(toData)){
    		query.append("data " + toData + ";\n");
        	query.append("set " + toData +"(obs=0);\n");
        	query.append("run;\n");
    	}
    	if(query.toString().length()>0){
    		WorkspaceAction.getWorkspace().submitSASCode(query.toString());
    	}
    }
    
    public static Icon getImageIcon(String gifImage) {
		// ".gif" is appended and a 16-pixel image is requested; a null image gives null.
		String imgName = gifImage + ".gif";
		Image img = ImageLoader.getIcon(imgName, 16);
		ImageIcon icon = null;
		if (img != null) {
			try {
				icon = new ImageIcon(img);
			} catch (NullPointerException e) {
				logger.debug("\nImage " + gifImage + " not found!!!!");
				return null;
			}
		} else {
			return null;
		}
		return icon;
    }
    
    public static String getFormatName(SASService sas, String datasetName, String columnName) {
    	// Without a dot the dataset is looked up in WORK; otherwise it is split at the first dot
    	// and both parts are upper-cased, while the column name is used as given.
    	String lib = "WORK";
    	String memName = datasetName.toUpperCase(), column = columnName;    	
    	List<String> returnColumns = new ArrayList<String>();
    	returnColumns.add("FORMAT_NAME");    	
    	
		if (datasetName.contains("."))
		{
			lib = datasetName.substring(0, datasetName.indexOf(".")).toUpperCase();
			memName = datasetName.substring(datasetName.indexOf(".") + 1, datasetName.length()).toUpperCase();
		}
    	 
    	
    	StringBuffer procSqlQuery = new StringBuffer();

    	procSqlQuery.append("proc sql noprint;\n");
    	procSqlQuery.append("select format into:format_name from dictionary.columns where libname=\"" + lib
    			+ "\" and memname=\"" + memName + "\" and name=\"" + column + "\";\n");
    	procSqlQuery.append("quit;\n");    	    
   
    	SASServiceStatus status;
		String formatName = "";
    	try {
			// SELECT INTO stores the format in macro variable format_name, which is read back as
			// FORMAT_NAME; on failure the trace is printed and "" is returned.
			status = sas.submitSASCode(procSqlQuery.toString(), returnColumns);
			formatName = status.getMacroVariables().get("FORMAT_NAME");
		} catch (Exception e) {
			e.printStackTrace();
		}    	
		
    	return formatName;
    }
    
    public static String toLocaleSpecificUpperCase(String str){
    	// The English locale keeps the mapping the same on every machine, e.g. "i" becomes "I"
    	// even under a Turkish default locale.
    	return str.toUpperCase(Locale.ENGLISH);
        }

        /**
        * Convenience method to return a String in lower case using the English locale.
        */
        public static String toLocaleSpecificLowerCase(String str) {
            return str.toLowerCase(Locale.ENGLISH);
        }

}
