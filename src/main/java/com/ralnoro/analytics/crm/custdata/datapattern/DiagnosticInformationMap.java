/*
 * Wraps one information map, opened through MAInformationMap for the current security ID, and
 * turns its folder and item tree into DataPatternDO nodes and VarInfoDO leaves, cached until a new
 * URL is set. setInformationMapUrl must run before any of the processing methods, because
 * processInformationMap dereferences the wrapped map. The diagnostic path walks the cached tree,
 * checks extended attributes for subject ids, key claims and measurement levels, and collects
 * sorted, de-duplicated DiagnosticMessage objects into a ProblemReport. A second path runs SAS
 * code against the library named by the root "MAMeta" attribute, queries its dictionary tables,
 * and renders the rows as a text table through MAMetaDirectoryHandler. When the caller supplies a
 * StringBuffer, every step appends indented trace text to it.
 */
package com.ralnoro.analytics.crm.custdata.datapattern;

import com.ralnoro.analytics.crm.custdata.client.CustdataResources;
import com.ralnoro.analytics.crm.custdata.client.DataPatternDO;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.platformservices.JPSUtility;
import com.ralnoro.analytics.crm.platformservices.sascode.SasCodeResultsHandler;
import com.ralnoro.analytics.crm.platformservices.sascode.SasCodeRunner;
import com.ralnoro.analytics.crm.platformservices.sascode.SasCodeRunnerFactory;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.entities.AttributeDescriptorInterface;
import com.ralnoro.entities.EntityInterface;
import com.ralnoro.iom.SAS.ILanguageServicePackage.CarriageControl;
import com.ralnoro.iom.SAS.ILanguageServicePackage.LineType;
import com.ralnoro.iom.SAS.IWorkspace;
import com.ralnoro.iom.SAS.IWorkspaceHelper;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.BusinessModelObject;
import com.ralnoro.iquery.metadata.business.DataItem;
import com.ralnoro.iquery.metadata.business.DataItemActionType;
import com.ralnoro.iquery.metadata.business.InformationMap;
import com.ralnoro.iquery.metadata.business.MapFolder;
import com.ralnoro.rio.MVAConnection;
import com.ralnoro.services.connection.ConnectionInterface;
import com.ralnoro.services.user.UserContextInterface;

import java.rmi.RemoteException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Properties;
import java.util.TreeSet;

/**
 * This class interfaces with the Metadata API
 * to provide services for manipulating or inspecting an
 * information map.
 */
@SuppressWarnings("unchecked")
public class DiagnosticInformationMap implements DataConstInterface {

	/**
	 * Created lazily by getLog for the SID current at first use; a later setSid does not replace
	 * it.
	 */
	private Log _log = null;
	
	private SID _sid = null;
	private String _infomapUrl = null;
	/**
	 * Set only by setInformationMapUrl; it stays null until then, so processing before a URL is
	 * set fails on this null.
	 */
	private MAInformationMap _maInfoMap = null;
	
	/**
	 * Caller-owned trace buffer; null turns every println into a no-op, otherwise text is appended
	 * after whatever the caller already put there.
	 */
	private StringBuffer _buf = null;
  /**
   * Cached result of processInformationMap, cleared by resetMapInfo so that a new URL forces a
   * rebuild.
   */
  private List _preProcessedData = null;

	/**
	 * Class for holding individual messages
	 */
	private static class DiagnosticMessage implements Comparable {
		/**
		 * These values drive the first comparison in compareTo, so sorted output lists exceptions
		 * first, then errors, warnings and generic messages.
		 */
		private static final int TYPE_EXCEPTION = 1;
		private static final int TYPE_ERROR = 2;
		private static final int TYPE_WARNING = 3;
		private static final int TYPE_GENERIC = 4;
		private int _type = 0;
		private String _sort = "";
		private MAProblem _problem = null;
		/**
		 * Sorts by the message text itself; without the flag no problem is built, and problemText
		 * then yields "" for the tie-break.
		 */
		DiagnosticMessage(String message, boolean convertedForMAProblem) {
			_sort = message;
			_type = TYPE_GENERIC;
			if (convertedForMAProblem)
				_problem = new MAProblem("nonMAException", message);
		}
		/**
		 * The sort value, usually the node path, orders messages of the same type, and the
		 * localized text is formatted from the resource key.
		 */
		DiagnosticMessage(String key, String sort, Object[] format) {
			_sort = sort;
			 // Keys containing ".warn." are treated as warnings, all others as errors
 			_type = ((-1 != key.indexOf(".warn."))? TYPE_WARNING : TYPE_ERROR);
			_problem = new MAProblem(
				"nonMAException",
				CustdataResources.getResource(key, format));
		}
		DiagnosticMessage(Exception e) throws ApplicationException {
			_type = TYPE_EXCEPTION;
			_sort = String.valueOf(e);
			_problem = new MAProblem(null, null, null, null, e);
		}
		public MAProblem getProblem() { return _problem; }
		public String getSort() { return _sort; }
		/**
		 * Equality follows compareTo, so a TreeSet drops messages whose type, sort value and text
		 * all match.
		 */
		public boolean equals(Object o) {
			DiagnosticMessage right = (DiagnosticMessage)o;
			return 0 == compareTo(right);
		}
		/**
		 * Orders by type, then sort string, then problem text, so two errors on "/Map/F/" fall
		 * back to alphabetical order of their messages.
		 */
		public int compareTo(Object o) {
			DiagnosticMessage right = (DiagnosticMessage)o;
			if (_type != right._type) return _type - right._type;
			int c = _sort.compareTo(right._sort);
			return 0 != c ? c : problemText().compareTo(right.problemText());
		}
		private String problemText() {
			return null == _problem ? "" : String.valueOf(_problem.getMessage());
		}
	}

	/**
	 * Renders a ResultSet as a fixed-width, pipe-separated text table in _buf; as a SAS results
	 * handler it also captures log and output lines into _logBuf, but only after
	 * setLogDebug(true).
	 */
	private static class MAMetaDirectoryHandler implements SasCodeResultsHandler {

		private boolean _logDebug = false;		
		private StringBuffer _logBuf = null;
		private StringBuffer _buf = new StringBuffer();
		
		final static char HEADINGSEP = '+';
		final static char HEADINGPAD = '-';
		final static char SEPARATOR = '|';
		final static char NORMALPAD = ' ';
		final static String EXCEPTSTR = "-";
		/**
		 * Each headings row is laid out as [heading text, Boolean right-align flag, StringHandler
		 * used to read that column].
		 */
		final static int IDX_HEADING = 0;
		final static int IDX_PAD = 1;
		final static int IDX_HNDL = 2;

		/**
		 * Reads a column through getObject().toString(); subclasses override this for dates and
		 * integer sizes.
		 */
		public static class StringHandler {
			public String processResult(ResultSet rs, int index) throws SQLException {
				return rs.getObject(index).toString();
			}
		}
		public static class DateHandler extends StringHandler {
			public String processResult(ResultSet rs, int index) throws SQLException {
				return rs.getDate(index).toString();
			}
		}
		public static class SizeHandler extends StringHandler {
			public String processResult(ResultSet rs, int index) throws SQLException {
				return Integer.toString(rs.getInt(index));
			}
		}
				
		/**
		 * Works in two passes: it first buffers every row as trimmed strings while measuring the
		 * widest value per column, then writes the heading, the underline and the rows using those
		 * widths.
		 */
		public void processResults(Object[][] headings, ResultSet results) throws SQLException {
		
			LinkedList values = new LinkedList();  // all entries are String[] arrays
			// Starts as the heading lengths and grows to the widest value; the heading pass later
			// makes an entry negative for right-aligned columns.
			int[] padding = new int[headings.length]; // mirrors "headings".  neg val for left padding

			// 1 = Pre-populate padding array with heading lengths
			for (int i = 0; i < headings.length; i++)
				padding[i] = headings[i][IDX_HEADING].toString().length();

			// 2 = Iterate through results to get necessary padding values
			while(results.next()) {
				String[] store = new String[headings.length];
				for (int i = 0; i < headings.length; i++) 
					try {
						StringHandler sh = (StringHandler)headings[i][IDX_HNDL];
						// Trimming before measuring keeps stray spaces from widening the column.
						String s = sh.processResult(results, i + 1).trim() ; // JDBC is 1-based
						if (s.length() > padding[i])
							padding[i] = s.length();
						store[i] = s;
					}
					catch (SQLException e) { store[i] = EXCEPTSTR; }
				values.addLast(store); 
			}
			
			// 3 = Construct Header Line
			for (int which = 0; which < 2; which++) { // 0 = Heading.  1 = Underline
				for (int i = 0; i < padding.length; i++) {
					if (0 == which) {
						// Adds 2 for the single pad on each side and sets the sign only once, on
						// the heading pass, so the underline and rows reuse it; for example,
						// heading "Name" (4) with a longest value of 10 gives 12, or -12 when
						// right-aligned.
						padding[i] = (padding[i] + 2) * (Boolean.TRUE.equals(headings[i][IDX_PAD]) ? -1 : 1);
						if (i > 0) _buf.append(SEPARATOR);
						_buf.append(padTo((String)headings[i][IDX_HEADING], NORMALPAD, padding[i]));
					} else { 
						if (i > 0) _buf.append(HEADINGSEP);
						_buf.append(padTo("", HEADINGPAD, padding[i])); 
					}
				}
				_buf.append('\n');
			}

			// 4 = Process each entry
			Iterator iter = values.iterator();
			while (iter.hasNext())
				processArray((Object[])iter.next(), padding);
		}

		/**
		 * Puts one pad character on the short side and the rest on the other, and a negative width
		 * pads on the left. Trace for "abc" with -8: padOne=1, padNum=8-3-1=4, giving "    abc ";
		 * with +8 it gives " abc    ". An input already at or over the width comes back unchanged.
		 */
		private static String padTo(String input, char padChar, int toLength) {
			boolean leftPad = toLength < 0;
			toLength = Math.abs(toLength);
 			int padOne = toLength > input.length() ? 1 : 0;
 			int padNum = toLength - 1 > input.length() ? (toLength - input.length() - 1) : 0;
 			int lpadNum = leftPad ? padNum : padOne;
 			int rpadNum = leftPad ? padOne : padNum;
 			StringBuffer pad = new StringBuffer();
 			for (int i = 0; i < lpadNum; i++)
 				pad.append(padChar);
 			pad.append(input);
 			for (int i = 0; i < rpadNum; i++)
 				pad.append(padChar);
 			return pad.toString();
		}

		/**
		 * Rows shorter than the column count print empty cells, so the separators still line up.
		 */
		private void processArray(Object[] data, int[] padding) {
			for (int i = 0; i < padding.length; i++) {
				Object o = i < data.length ? data[i] : ""; // missing entries are printed as empty
				if (i > 0) _buf.append(SEPARATOR);
				_buf.append(padTo(o.toString(), NORMALPAD, padding[i]));
			}
			_buf.append('\n');
		}
		
		public void setLogDebug(boolean log) { _logDebug = log; }		

		/**
		 * Everything is dropped unless debug logging was enabled; log lines get a "LOG: " prefix,
		 * and output lines are trimmed.
		 */
		public void handleResults(
			CarriageControl[] logCarriageControls,
			LineType[] logLineTypes,
			String[] logLines,
			CarriageControl[] outputCarriageControls,
			LineType[] outputLineTypes,
			String[] outputLines) {
				
			if (_logDebug) {
				if (null == _logBuf)
					_logBuf = new StringBuffer();
				for (int i = 0; i < logLines.length; i++) {
					CarriageControl control = logCarriageControls[i];
					// Skip-line carriage controls become one or two blank lines ahead of the log
					// line they precede.
					if (CarriageControl.CarriageControlNormal != control) {
						if (CarriageControl.CarriageControlSkipLine == control)
							_logBuf.append("\n");
						else if (CarriageControl.CarriageControlSkipTwoLines == control)
							_logBuf.append("\n\n");
					};
 					 _logBuf.append("LOG: " + logLines[i] + "\n");
				}
				for (int i = 0; i < outputLines.length; i++)
					_logBuf.append(outputLines[i].trim() + "\n");
			}

		}
		
		/**
		 * Returns an empty string when debug capture never ran.
		 */
		public String logString() { return null == _logBuf ? "" : _logBuf.toString(); }
		
		/**
		 * Returns only the formatted table; getMAMetaAttributes adds this text to its result.
		 */
		public String toString() {
			return _buf.toString();
		}
	};


	/**
	 * Constructor.
	 * @param sid - security ID, must not be null.
	 */
	public DiagnosticInformationMap(SID sid) {
		// Only the SID is set here; the map itself comes from a later setInformationMapUrl call.
		setSid(sid);
	}


	/**
	 * Gets security ID.
	 */
	public SID getSid() { return _sid; }

	/**
	 * Sets security ID.
	 */
	public void setSid(SID sid) { _sid = sid; }
	
	/**
	 * Gets information map URL.
	 */
	public String getInformationMapUrl() { return _infomapUrl; }

	/**
	 * Resets the set map information map url.
	 */
	private void resetMapInfo() {
		// Clearing the cache here stops a tree built for the previous map from being returned for
		// a new one.
		_infomapUrl = null;
	  _preProcessedData = null;
		_maInfoMap = null;
	}

	/**
	 * Sets the value of the information map url and resets
	 * any other information map related properties. 
	 */
	public void setInformationMapUrl(String infomapUrl)
	throws ApplicationException {
		// Resets before building, so if the MAInformationMap constructor throws, the new URL is
		// recorded while the map and the cache stay null.
		resetMapInfo();
		_infomapUrl = infomapUrl;
		_maInfoMap = new MAInformationMap(getSid(), infomapUrl, true);
	}

	/**
	 * Gets wrapped MAInformationMap.
	 */
	public MAInformationMap getMAInformationMap() {
		return _maInfoMap;
	}

	/**
	 * Recursively builds the subtree under dpDO_parent, depth first, with each subfolder's whole
	 * subtree finished before its next sibling.
	 */
	private void processFolder(MapFolder folder, DataPatternDO dpDO_parent, int level)
	throws MetadataException, ApplicationException {
		// The children list is attached first and filled in place, so subfolders come before items
		// in the parent's list.
		List childrenDO = new ArrayList();
		dpDO_parent.setChildren(childrenDO);
		
		List folders = folder.getSubfolders();
		Iterator it = folders.iterator();
		while (it.hasNext()) {
			MapFolder subFolder = (MapFolder)it.next();
			DataPatternDO dpDO = new DataPatternDO(subFolder.getDisplayPath());
			dpDO.setParent(dpDO_parent);	
			dpDO.setName(subFolder.getLabel());
			dpDO.setDescription(subFolder.getDescription());			
			childrenDO.add(dpDO);
			Properties props = getEA(subFolder, level);
			dpDO.setExtendedAttributes(props);
			processFolder(subFolder, dpDO, level+1);
		}
		List items = folder.getItems();
		Iterator it2 = items.iterator();
		while (it2.hasNext()) {
			BusinessModelObject bmo = (BusinessModelObject)it2.next();
			VarInfoDO varDO = new VarInfoDO(bmo.getID());
			varDO.setDataPattern(dpDO_parent);			
			varDO.setName(bmo.getLabel());
			varDO.setDescription(bmo.getDescription());
			
      // Only aggregate-usage data items get "Interval"; items directly under the root folder are
      // built in processInformationMap, which sets no level.
      varDO.setLevel(""); // Default to empty
			// Find the usage value of AGGREGATE to set as an "Interval"
			if (bmo instanceof DataItem) {
				DataItem dataItem = (DataItem) bmo;
				if (dataItem.getUsage() == DataItemActionType.USAGE_AGGREGATE) {
				    varDO.setLevel("Interval");
			    }
			}
			
			Properties prop = getEA(bmo, level);
			varDO.setExtendedAttributes(prop);
			childrenDO.add(varDO);
		}
	}
	
	/**
	 * Copies the extended attribute names and default values into Properties, skipping "entityKey"
	 * and any name starting with '_'. An unrecognized object or a null entity gives empty
	 * Properties, and a RemoteException is wrapped.
	 */
	private Properties getEA(Object obj, int level)
	throws ApplicationException {
		EntityInterface ent = null;
		if (obj instanceof InformationMap) {
			ent = ((InformationMap)obj).getExtendedAttributes();
		} else if (obj instanceof MapFolder) {
			ent = ((MapFolder)obj).getExtendedAttributes();
		} else if (obj instanceof BusinessModelObject) {
			ent = ((BusinessModelObject)obj).getExtendedAttributes();
		}
		try {
			Properties props = new Properties();
			if (ent != null) {
			AttributeDescriptorInterface[] extAttrs = ent.getAttributeDescriptors();
			for (int i=0; i < extAttrs.length; i++) {
				if (extAttrs[i].getName().equals("entityKey")) {
					continue;
				} else if (extAttrs[i].getName().charAt(0) == '_') {
					continue;
				} else {
					String name = extAttrs[i].getName();
					String value = (String)extAttrs[i].getDefault();
					props.setProperty(name, value);
				}
			}
			}
			return props;
		} catch (RemoteException re) {
			throw new ApplicationException(re);
		}
	}

	/**
	 * Appends nothing when no buffer was supplied, so tracing only costs something when a caller
	 * asked for it.
	 */
	private void println(String msg) {
		if (null != _buf) {
			_buf.append(msg);
			_buf.append("\n");
		}
	}

	/**
	 * Indents three spaces per level before delegating to println.
	 */
	private void println(String msg, int level) {
		if (null != _buf) {
			for (int i=0; i < level; i++)
				_buf.append("   ");
			println(msg);
		}
	}

	/**
	 * Returns a string of the buffer info.
	 */
	public String bufferText()
	throws com.ralnoro.analytics.crm.error.client.ApplicationException {
		return (null == _buf) ? "" : _buf.toString();
	}

	/**
	 * Sets the buffer for collecting process text.
	 */
	public void setBuf(StringBuffer buf) { _buf = buf; }

  /**
   * Indicates whether or not a buffer has been passed in.
   */
  public boolean hasBuffer() { return null != _buf; }



	/**
	 * Process this information map, returning the hierarchy of the metadata as a
	 * List of DataPatternDO (left-most) and VarInfoDO
	 */
	public List processInformationMap()
	throws ApplicationException {

    // If we have pre-processed the data, just use it.
    if (null != _preProcessedData)
      return _preProcessedData;

		// Past this point the tree is built fresh, which requires setInformationMapUrl to have
		// been called.
		InformationMap map = getMAInformationMap().getInformationMap();
		int level = 0;
		List outList = new ArrayList();
		
		//Add top level informationMap with EAs
		DataPatternDO dpDO_imap = new DataPatternDO(map.getID());
		outList.add(dpDO_imap);
		dpDO_imap.setName(map.getLabel());
		dpDO_imap.setDescription(map.getDescription());
		List childrenDO = new ArrayList();
		dpDO_imap.setChildren(childrenDO);
		Properties props = getEA(map,level);
    dpDO_imap.setExtendedAttributes(props);
		try {
			if (map.getRootMapFolder() != null) {
				MapFolder mapFolder = map.getRootMapFolder();
				// This result is not stored, so the root folder's own attributes appear nowhere in
				// the tree.
				getEA(mapFolder,level);
				List folders = mapFolder.getSubfolders();
				Iterator it = folders.iterator();
				while (it.hasNext()) {
					MapFolder folder = (MapFolder)it.next();
					// Top-level folders become direct children of the map node, and their
					// subfolders start at level 1.
					DataPatternDO dpDO = new DataPatternDO(folder.getDisplayPath());
					dpDO.setParent(dpDO_imap);					
					dpDO.setName(folder.getLabel());
					dpDO.setDescription(folder.getDescription());
					childrenDO.add(dpDO);
					props = getEA(folder,level);
					dpDO.setExtendedAttributes(props);
					processFolder(folder, dpDO, level+1);
				}
				List items = mapFolder.getItems();
				Iterator it2 = items.iterator();
				// Items in the root folder attach straight to the map node as VarInfoDO leaves.
				while (it2.hasNext()) {
					BusinessModelObject bmo = (BusinessModelObject)it2.next();
					VarInfoDO varDO = new VarInfoDO(bmo.getID());
					varDO.setDataPattern(dpDO_imap);
					varDO.setName(bmo.getLabel());
					varDO.setDescription(bmo.getDescription());
					childrenDO.add(varDO);
					props = getEA(bmo,level);
					varDO.setExtendedAttributes(props);
				}
	    }
	  } catch (MetadataException e) {
	    throw new ApplicationException(e);
	  }

    // The whole trace gathered so far is logged at debug level once the tree is built.
    if (null != _buf)
      getLog().debug(_buf.toString());
 
    // Later calls return this same list instance until the URL changes.
    _preProcessedData = outList; // Store it on teh object

		return outList;
	}

  // Helper function to contruct a full path name from a DataPatternDO
  private static String getPathForDO(DataPatternDO obj) {
  	String path = "/";
  	for (; null != obj; obj = obj.getParent())
  	  path = "/" + obj.getName() + path;
  	    return path;
  }

  /**
   * Performs basic diagnostics on the metadata, returning a list of results.
   */
	private List diagnoseDataPatternDO(String parentPath, DataPatternDO obj, HashMap subjects, int level) throws ApplicationException {

  	// For example, parentPath "/" and name "Map" give "/Map/".
  	String myPath = parentPath + obj.getName() + "/";

    println("Processing DataPatternDO: " + obj.getName(), level);

		List rv = new ArrayList();
    Properties pr = obj.getExtendedAttributes();
    Enumeration e = pr.propertyNames();
    while (e.hasMoreElements()) {
			String key = (String)e.nextElement();
      String value = pr.getProperty(key);
      println("{ " + key + " = " + value + " }", level+1);

      // The prefix match is case-insensitive because the key is upper-cased first.
      if (key.toUpperCase().startsWith("SUBJECT_ID_")) {
      	if (1 == obj.getLevel())
          subjects.put(key, null); // The value is not really know at this time, so just record it for later
      	else if (!subjects.containsKey(value)) {
          Object[] formatObj = new Object[] { myPath, value }; 
          DiagnosticMessage message = new DiagnosticMessage("diag.dataPatternDiag.err.subject.notDefined.fmt", myPath, formatObj);
          rv.add(message);
          println(message.getProblem().getMessage());
      	}
      }
    }
    List children = obj.getChildren();
    Iterator child = children.iterator();
    while (child.hasNext()) {
      Object cobj = child.next();
      println("Processing child of type: " + cobj.getClass().getName(), level+1);
      // A failing child becomes an exception message, so its siblings are still checked.
      try {
        if (cobj instanceof DataPatternDO) {
  	  		rv.addAll(diagnoseDataPatternDO(myPath, (DataPatternDO)cobj, subjects, level+2));
  	  	} else if (cobj instanceof VarInfoDO) {
  	  	  rv.addAll(diagnoseVarInfoDO(myPath, (VarInfoDO)cobj, subjects, level+2));
  	  	} else {
  	  	  throw new ApplicationException("Unexpected child Object type: " + cobj.getClass().getName());
  	  	}
      }
      catch(ApplicationException e1) {
        println("Caught exception: " + e1.toString());
        rv.add(new DiagnosticMessage(e1));
      }
    }
    // This runs after the children, because only diagnoseVarInfoDO binds declared subjects to
    // variables.
    if (1 == obj.getLevel()) {
    	// Confirm that no subject id was left undefined
    	Iterator si = subjects.keySet().iterator();
    	while(si.hasNext()) {
    		String key = (String)si.next();
    		if (null == subjects.get(key)) {
          String[] formatObj = new String[] { key };
          DiagnosticMessage message = new DiagnosticMessage("diag.dataPatternDiag.err.subject.noId.fmt", key, formatObj);
          println(message.getProblem().getMessage());
          rv.add(message);
    		}
    	}
    }
    println("");
  	return rv;
  }

  // Diagnose the DO object.
	private List diagnoseVarInfoDO(String DOPath, VarInfoDO obj, HashMap subjects, int level) throws ApplicationException {
		List rv = new ArrayList();
    println("Processing VarInfoDO: " + obj.getName(), level);
    boolean hasPrimaryKeyOrder = false;  // Did we find attributes indicating it can be a key?
    boolean hasPrimaryKey = false;       // Did we actually find attributes that defined it as a key?
    boolean hasLevelAttribute = false;       // find the "level" attribute
    boolean warnedDuplicateKeys = false;  // Keep track that we've warned of too many keys already
    Properties pr = obj.getExtendedAttributes();
    Enumeration e = pr.propertyNames();
    while (e.hasMoreElements()) {
			String key = (String)e.nextElement();
      String value = pr.getProperty(key);
      println("{ " + key + " = " + value + " }", level);
      if (key.toLowerCase().startsWith("UseInSubjectId".toLowerCase())) {
      	if (key.equalsIgnoreCase("UseInSubjectIdTop")) {
      		hasPrimaryKeyOrder = true;
      	} else if (subjects.containsKey(value)) {
      		// A second claim on the same variable gives a single duplicate-keys warning, however
      		// many more claims follow.
      		if (hasPrimaryKey) {
            if (!warnedDuplicateKeys) {
            	warnedDuplicateKeys = true;
              String[] formatObj = new String[] { DOPath + obj.getName() };
          	  DiagnosticMessage message = new DiagnosticMessage("diag.dataPatternDiag.warn.duplicateKeys.fmt", formatObj[0], formatObj);
            	rv.add(message);
	            println(message.getProblem().getMessage());	            
            }
      		} else {
      			hasPrimaryKey = true;
      		}
        	// The first variable to claim a subject binds it; a later claimant gets a warning
        	// naming its own path and the path of the variable already bound, such as
        	// "/Map/F/cust" and "/Map/G/acct".
        	VarInfoDO subj = (VarInfoDO)subjects.get(value);
    	  	if (null == subj)
    	  		subjects.put(value, obj);
    	    else {
            String[] formatObj = new String[] { DOPath + obj.getName(), value, getPathForDO(subj.getDataPattern()) + subj.getName() };
          	DiagnosticMessage message = new DiagnosticMessage("diag.dataPatternDiag.warn.duplicateKeys.fmt", formatObj[0], formatObj);
    	  		rv.add(message);
	            println(message.getProblem().getMessage());
    	  	}
      	} else {
          String[] formatObj = new String[] { DOPath + obj.getName(), value };
          DiagnosticMessage message = new DiagnosticMessage("diag.dataPatternDiag.err.subject.notDefined.fmt", formatObj[0], formatObj);
          rv.add(message);
          println(message.getProblem().getMessage());
      	}
      }
      else if (key.equals("Level")) {
        hasLevelAttribute = true; 
        // A continuous measure must be INTERVAL; any level must be one of the six known values
        if (!obj.isDiscrete() && !"Interval".equalsIgnoreCase(value)) {
        	String[] formatObj = new String[] { DOPath + obj.getName() };
          DiagnosticMessage message = new DiagnosticMessage("diag.dataPatternDiag.err.measure.notInterval.fmt", formatObj[0], formatObj);
          rv.add(message);
	        println(message.getProblem().getMessage(), 0);
        }
        else if (!"Id".equalsIgnoreCase(value) && !"Binary".equalsIgnoreCase(value) && 
                 !"Interval".equalsIgnoreCase(value) && !"Nominal".equalsIgnoreCase(value) &&
                 !"Ordinal".equalsIgnoreCase(value) && !"Unary".equalsIgnoreCase(value)) {
        	String[] formatObj = new String[] { DOPath + obj.getName() };
          DiagnosticMessage message = new DiagnosticMessage("diag.dataPatternDiag.err.levelBadValue.fmt", formatObj[0], formatObj);
          rv.add(message);
	        println(message.getProblem().getMessage());
        }
      }
    }
    
    // Reported after the loop so a variable gets at most one missing-level error.
    if (!hasLevelAttribute) {
    	// must have this attribute
    	String[] formatObj = new String[] { DOPath + obj.getName() };
      DiagnosticMessage message = new DiagnosticMessage("diag.dataPatternDiag.err.levelMissing.fmt", formatObj[0], formatObj);
      rv.add(message);
	    println(message.getProblem().getMessage());
    }
    
    // Warns when UseInSubjectIdTop is present but no claim of a declared subject was found.
    if (hasPrimaryKeyOrder && !hasPrimaryKey) {
    	String[] formatObj = new String[] { DOPath + obj.getName(), "UseInSubjectIdTop", "UseInSubjectId" };
    	DiagnosticMessage message = new DiagnosticMessage("diag.dataPatternDiag.warn.missingDependentAttribute.fmt", formatObj[0], formatObj);
      rv.add(message);
      println(message.getProblem().getMessage());
    }
    println("");
  	return rv;
  }

	/**
	 * Process this information map, returning the set of custom extended
	 * attributes present at the root of the map.
	 */
	public List collectRootCustomAttributes()
	throws ApplicationException {

		// Returns the root node's attributes as sorted "name.key = value" lines, or a single
		// "ERROR" entry when the tree does not have exactly one root.
		List rv = new ArrayList();

    List infoMap = processInformationMap();
    if (infoMap.size() != 1) {
    	rv.add("ERROR");
      getLog().debug("Error: Expected an infoMap size of 1 but received a size of " + infoMap.size());
    } else {
    	try {
    	  DataPatternDO obj = (DataPatternDO)infoMap.get(0);
        Properties pr = obj.getExtendedAttributes();
        // The TreeSet sorts the lines alphabetically and removes duplicates.
        TreeSet tempRv = new TreeSet();
        Enumeration e = pr.propertyNames();
        while (e.hasMoreElements()) {
			    String key = (String)e.nextElement();
          String value = pr.getProperty(key);
          tempRv.add(obj.getName() + "." + key + " = " + value );
        }
    	  rv.addAll(tempRv);
        }
      catch (Exception e) {
        throw new ApplicationException(e);
      }
    }

		return rv;
	}

	/**
	 * Process this information map, returning a directory listing of the
	 * library named by the "MAMeta" attribute at the root of the map.
	 */
	public List getMAMetaAttributes(String serverName)
	throws ApplicationException {

		List rv = new ArrayList();

    List infoMap = processInformationMap();
    if (infoMap.size() != 1) {
    	rv.add("ERROR");
      getLog().debug("Error: Expected an infoMap size of 1 but received a size of " + infoMap.size());
    } else {
    	try {
      	  DataPatternDO obj = (DataPatternDO)infoMap.get(0);
          Properties pr = obj.getExtendedAttributes();
          // The entry of "MAMeta" is mandatory for this type of map
          if (pr.containsKey("MAMeta")) {
              // The library name is passed as the only line of SAS code given to the runner.
              String libname = pr.get("MAMeta").toString();
              // Express the MAMeta directory metadata.
              UserContextInterface proxyUser = MASessionHelper.getProxyUser();
              // This connection is closed in the outer finally, even when running the SAS code
              // fails.
              ConnectionInterface conn = JPSUtility.getServerConnection(proxyUser, getSid().asString(), serverName);
              try {
              String[] sasCode = new String[] { libname };
              MAMetaDirectoryHandler resultHandler = new MAMetaDirectoryHandler();
              SasCodeRunnerFactory sasFactory = new SasCodeRunnerFactory(proxyUser, getSid().asString());
              SasCodeRunner sasRunner = sasFactory.newCodeRunner(sasCode, resultHandler, conn);
              sasRunner.run();	
	
              // Use the SQL connection to get at the file dates
              IWorkspace workspace = IWorkspaceHelper.narrow(conn.getObject());
              if (null == workspace) throw new ApplicationException("not a Workspace connection");
	      			MVAConnection sqlConn = new MVAConnection(workspace, new java.util.Properties());
              PreparedStatement stmt = null;
              ResultSet rs = null;
              try {
               // The column order must match the headings rows, because the handler reads column
               // i+1 with the handler in row i.
               stmt = sqlConn.prepareStatement("select memname, crdate, modate, filesize from dictionary.tables where libname='MAMETA';");
               rs = stmt.executeQuery();
               MAMetaDirectoryHandler.DateHandler dateH = new MAMetaDirectoryHandler.DateHandler();
               // FALSE keeps the name column left-aligned, while the date and size columns are
               // right-aligned.
               Object[][] headings = new Object[][] {
               	{ CustdataResources.getResource("diag.dataPatternMeta.heading.name.txt"),
               	  Boolean.FALSE, 
               	  new MAMetaDirectoryHandler.StringHandler() },
               	{ CustdataResources.getResource("diag.dataPatternMeta.heading.cdate.txt"),
               	  Boolean.TRUE, 
               	  dateH }, // Date handler
               	{ CustdataResources.getResource("diag.dataPatternMeta.heading.mdate.txt"),
               	  Boolean.TRUE, 
               	  dateH }, // Date handler
               	{ CustdataResources.getResource("diag.dataPatternMeta.heading.fsize.txt"),
               	  Boolean.TRUE, 
               	  new MAMetaDirectoryHandler.SizeHandler() }  // Integer handler
               };
	             resultHandler.processResults(headings, rs);

             rv.add(resultHandler.toString());
                
              } catch (Exception e) {
               	// A failure while querying or formatting becomes a message line in the result
               	// instead of an exception.
               	rv.add(e.getMessage() + '\n');         		
              } finally {
                // Each close swallows its own failure, so all three are attempted in order: result
                // set, statement, connection.
                try { if (null != rs) rs.close(); } catch (SQLException e) { }
                try { if (null != stmt) stmt.close(); } catch (SQLException e) { }
                try { sqlConn.close(); } catch (SQLException e) { }
              }
              } finally {
                conn.close();
              }
	        } else {
	        	// A map without "MAMeta" yields a localized message instead of an error.
	        	String[] formatObj = new String[] { obj.getName(), "MAMeta" }; // for localization
	        	rv.add(CustdataResources.getResource("diag.dataPatternMeta.err.noAttribute.fmt", formatObj));
	        }

    } catch (Exception e) {
    	throw new ApplicationException(e);
    }
    }

	return rv;
}
	

	/**
	 * Process this information map, returning diagnostic information as
	 * a ProblemReport
	 */
	public ProblemReport diagnoseInformationMap()
	throws ApplicationException {
    
    // The TreeSet orders messages through compareTo and merges exact duplicates before they reach
    // the report.
    TreeSet tempRv = new TreeSet();

		List process = processInformationMap();
		if (null != process) {
			// One subjects map per call, shared by every top-level pattern node.
			HashMap subjects = new HashMap();
			Iterator it = process.iterator();
			while (it.hasNext()) {
				Object obj = it.next();
				// We expect on DataPatternDO items at this level.
				if (!(obj instanceof DataPatternDO))
					throw new ApplicationException("OOPS: Invalid object type in the data pattern list.");
				DataPatternDO dp = (DataPatternDO)obj;
				// Starts at path "/" and indentation level 1.
				tempRv.addAll(diagnoseDataPatternDO("/", dp, subjects, 1));
			}
		}

		// Iterate through the tempRv to populate the return array
    ProblemReport rv = new ProblemReport();
    Iterator iter = tempRv.iterator();
    while (iter.hasNext())
      rv = ProblemReport.addProblem(((DiagnosticMessage)iter.next()).getProblem(), rv);
		return rv;
	}


  /**
   * Looks the log up once, by class name and the current SID.
   */
  private Log getLog() {

    if (_log == null) {

      LoggingService ls = LoggingService.getInstance();
      String className = this.getClass().getName();
      _log = ls.getLog(getSid(), className);
    }
    return _log;
  }


}
