/*
 * Builds the argument map and the XML input stream for the "NoMetaCounts" stored process. Callers
 * register variables either in one flat list or grouped by output table name. The inherited
 * isMultiProcesssMDGeneration flag decides which collection fillStream reads and which result
 * class getResultInstance creates. In single mode getArgsMap first checks that both tables and
 * both libnames are set. In multi mode that check is skipped, and fillStream2 writes the grouped
 * variables table by table.
 */
package com.ralnoro.analytics.crm.custdata.ejb;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.platformservices.storedprocess.ProcessRunnerException;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.util.XMLLogger;
import com.ralnoro.analytics.crm.util.XMLUtil;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * This class is used to create metadata for a "no meta counts" stored process.
 */
public class NoMetaCountsStoredProcessData extends StoredProcessData
{
	private static final long serialVersionUID = 1L;
	private static final String STOREDPROCESSNAME = "NoMetaCounts";
	private static final String STREAMNAME = "nometasq";	

	public static final String REPLACE = "Replace";
	public static final String APPEND = "Append";
	public static final String TYPE_NUMERIC = "Numeric";
	public static final String TYPE_CHAR = "Char";
	
	/**
	 * Starts as REPLACE, and setMode accepts only REPLACE or APPEND; the per-variable mode held in
	 * each DiscreteVar is what fillStream writes.
	 */
	private String _mode = REPLACE;
	/**
	 * DiscreteVar entries in insertion order, read only in single mode; the NOMETASQ elements
	 * follow this order.
	 */
	private List _vars = new ArrayList();
	/**
	 * Maps an output table name to its list of DiscreteVar entries, read by fillStream2 only for
	 * names that also appear in getOutputTableList.
	 */
	private Map _varsMap = new HashMap();

	/**
	 * Handed to MAMetaRulesResultData2 when the result is first created in multi mode, so it must
	 * be set before the first getResultInstance call.
	 */
	private Map subjectTableNamesMap;
	
	private String _maMetaLibname;
	private String _dbLibname;

	/**
	 * Holds one variable's name, id, type, SQL and mode, each written as a child element of a
	 * NOMETASQ element.
	 */
	public class DiscreteVar
	{
		private String _var;
		private String _varId;
		private String _type;
		private String _sql;
		private String _mode;

		public DiscreteVar(String var, String varId, String type, String sql, String mode)
		{
			_var = var;
			_varId = varId;
			_type = type;
			_sql = sql;
			_mode = mode;
		}
	}


	public NoMetaCountsStoredProcessData(SID sid)
	{
		super(sid);
		setName(STOREDPROCESSNAME);
	}	

	public NoMetaCountsStoredProcessData(SID sid, boolean isNewDesign)
	{
		super(sid, isNewDesign);
		setName(STOREDPROCESSNAME);
	}
	
	public String getMAMetaLibname()
	{
		return _maMetaLibname;
	}

	public void setMAMetaLibname(String maMetaLibname)
	{
		_maMetaLibname = maMetaLibname;
	}

	public String getDbLibname()
	{
		return _dbLibname;
	}

	public void setDbLibname(String dbLibname)
	{
		_dbLibname = dbLibname;
	}

	public String getMode()
	{
		return _mode;
	}

	public void setMode(String mode) throws ApplicationException
	{
		// Case-sensitive check, so "replace" is rejected with a CodingException; a null mode fails
		// on the equals call.
		if (!mode.equals(REPLACE) && !mode.equals(APPEND))
		{
			throw new CodingException("Unknown mode: " + mode);
		}
		_mode = mode;
	}

// Overriden Methods	

	/**
	 * Returns the parameter arguments for running the registered stored process,
	 * as a <code>Map</code>.
	 */
	public Map getArgsMap() throws CodingException
	{
		// Multi mode skips validation because each variable carries its own output table, set
		// through the six-argument addVariable.
		if (!isMultiProcesssMDGeneration)
			validate();
		
		// Adds both libnames to the superclass arguments; in multi mode an unset libname goes in
		// as a null value.
		Map args = super.getArgsMap();
		
		args.put("mametalibname", getMAMetaLibname());
		args.put("dblibname", getDbLibname());

		return args;
	}		

	/**
	 * Returns the name of the member (data) for running the registered stored process.
	 */
	public String getMember()
	{
		return null;
	}	
	
	/**
	 * Returns the result data object.
	 */
	public MAResultData getResultInstance()
	{
		// Created once and cached, so the flag's value at the first call fixes the result class
		// for this object.
		if (_resultData == null)
		{
			if(isMultiProcesssMDGeneration)
				_resultData = new MAMetaRulesResultData2(_sid, subjectTableNamesMap);
			else
				_resultData = new MAMetaRulesResultData(_sid);
		}
		return _resultData;
	}	

	public void addVariable(String var, String varId, String type, String sql, String mode)
	{
		_vars.add(new DiscreteVar(var, varId, type, sql, mode));
	}	

	public void addVariable(String var, String varId, String type, String sql, String mode, String tableName)
	{
		// The first variable for a new table creates its list and registers the table through
		// setOutputTableName. For tables "A", "B", "A", setOutputTableName runs twice, and "A"
		// ends up with two variables. If registration throws, the error is only logged and the
		// variable is still stored.
		if(!_varsMap.containsKey(tableName)){
			_varsMap.put(tableName, new ArrayList());
			try {
				setOutputTableName(tableName);
			} catch (ApplicationException e) {
				getLog().error(	"There was an application exception when setting output table name.", e);
			}
		}
		List vars = (List)_varsMap.get(tableName);
		vars.add(new DiscreteVar(var, varId, type, sql, mode));
		
	}	
	
	/**
	 * Create the content of the stream which is provided to the stored 
	 * process. For the NOMETASQ stream this writes a TABLE document with
	 * one NOMETASQ element per variable; other stream names are ignored.
	 * 
	 * @param streamName The name of the stream.
	 * @param stream The stream in which the outputStream should be written.
	 */
	public void fillStream(String streamName, OutputStream stream) throws ProcessRunnerException
	{
		getLog().debug("fillStream called with streamName " + streamName);
		OutputStreamWriter osw;		
		// Any other stream name writes nothing and leaves the stream open.
		if (streamName.equals(STREAMNAME))
		{
			try
			{
				osw = newOutputStreamWriter(stream);
				
				Document doc = XMLUtil.newDocument();
				Node table = doc.createElement("TABLE");
				doc.appendChild(table);
				
				// Multi mode appends its elements to the same TABLE root, so the serialization
				// below is shared by both modes.
				if(isMultiProcesssMDGeneration)
					fillStream2(doc, table);
				else {

					Node varNode;	
					DiscreteVar var;
					for (int i =0; i < _vars.size(); i++)
					{
						var = (DiscreteVar)_vars.get(i);
						varNode = doc.createElement("NOMETASQ");
						varNode.appendChild(XMLUtil.newTextElement(doc, "var", var._var));
						varNode.appendChild(XMLUtil.newTextElement(doc, "varid", var._varId));
						varNode.appendChild(XMLUtil.newTextElement(doc, "type", var._type));
						varNode.appendChild(XMLUtil.newTextElement(doc, "sql", var._sql));
						// In single mode every element gets the same inTable and outTable, taken
						// from the superclass getters.
						varNode.appendChild(XMLUtil.newTextElement(doc, "inTable", getInputTable()));
						varNode.appendChild(XMLUtil.newTextElement(doc, "outTable", getOutputTable()));
						varNode.appendChild(XMLUtil.newTextElement(doc, "Mode", var._mode));
						table.appendChild(varNode);
					}
				}
				
				// The whole document is turned into one string before writing, so streamLength
				// counts characters even though the log header says bytes.
				String xmlStream = XMLUtil.nodeToString(doc);
				int streamLength = xmlStream.length();
				osw.write(xmlStream);
				xmlStream = null;
				
				// The document is logged only at debug level, after it has already been written.
				if (getLog().isDebugEnabled())
				{
					XMLLogger xmlLogger = new XMLLogger();
					String header = "Length of Stream :" + streamLength + " bytes.\n";
					xmlLogger.logXML(header, doc.getDocumentElement(), getLog());					
				}
				// Closing the OutputStreamWriter also closes the underlying stream passed in by
				// the caller.
				osw.close();
			}			
			catch(IOException e)
			{
				// IO and XML failures are wrapped in the same ProcessRunnerException message, with
				// the cause attached.
				throw new ProcessRunnerException("Error creating metadata stream for " + STOREDPROCESSNAME + " stored process.", e);
			}
			catch(XMLUtil.XMLException e)
			{
				throw new ProcessRunnerException("Error creating metadata stream for " + STOREDPROCESSNAME + " stored process.", e);
			}
		}
	}	
	
	public void fillStream2(Document doc, Node table) throws ProcessRunnerException
	{
		// Output order follows getOutputTableList, and a listed table with no registered variables
		// adds nothing.
		Iterator iter = this.getOutputTableList().iterator();
		while (iter.hasNext()){
			// Concatenating with "" turns each list element into a String, and a null element
			// becomes the key "null".
			String tableName = iter.next() + "";
			List vars = (List)_varsMap.get(tableName); 
			if(vars != null){
				Iterator iter1 = vars.iterator();
				if(iter1 != null){
					while (iter1.hasNext()){
						DiscreteVar var =(DiscreteVar)iter1.next();
						Node varNode = doc.createElement("NOMETASQ");
						varNode.appendChild(XMLUtil.newTextElement(doc, "var", var._var));
						varNode.appendChild(XMLUtil.newTextElement(doc, "varid", var._varId));
						varNode.appendChild(XMLUtil.newTextElement(doc, "type", var._type));
						varNode.appendChild(XMLUtil.newTextElement(doc, "sql", var._sql));
						varNode.appendChild(XMLUtil.newTextElement(doc, "inTable", getInputTable()));
						// Unlike single mode, outTable is the map key for this group rather than
						// getOutputTable.
						varNode.appendChild(XMLUtil.newTextElement(doc, "outTable", tableName));
						varNode.appendChild(XMLUtil.newTextElement(doc, "Mode", var._mode));
						table.appendChild(varNode);
					}					
				}
			}
		}		
	}	

	/**
	 * Returns a <code>List</code> of Strings containing the names of the streams which
	 * can be written to this stored process.  
	 */
	public List getAvailableStreams()
	{
		// A new list is built on each call, so callers may change it freely.
		List streams = new ArrayList();
		streams.add(STREAMNAME);

		return streams;		
	}

	/**
	 * Whether this stored process uses streams.  
	 */
	public boolean hasStreams()
	{
		return true;
	}	

	/**
	 * Returns a brief summary of the metadata.
	 */
	public String toString()
	{
		// The summary covers tables and libnames only; variables and mode are left out.
		StringBuffer buf = new StringBuffer();
		buf.append("\n");
		buf.append("\ninTable=" + getInputTable());
		buf.append("\noutTable=" + getOutputTable());
		buf.append("\nmametalibname=" + getMAMetaLibname());
		buf.append("\ndblibname=" + getDbLibname());

		return buf.toString();
	}

	/**
	 * Checks that the minimal set of information was given before running
	 * the stored process.
	 * 
	 * @throws CodingException
	 */
	private void validate() throws CodingException
	{
		// Checks run in this order, and the first missing value ends validation with its own
		// message.
		if (getInputTable() == null)
			throw new CodingException("No input table given in no meta counts stored process.");

		if (getOutputTable() == null)
			throw new CodingException("No output table given in no meta counts stored process.");
		
		if (getDbLibname() == null)
			throw new CodingException("No database libname given in no meta counts stored process.");
		
		if (getMAMetaLibname() == null)
			throw new CodingException("No MAMeta libname given in no meta counts stored process.");
	}
	
	public void setSubjectTableNamesMap(Map subjectTableNamesMap)
	{
		this.subjectTableNamesMap = subjectTableNamesMap;
	}	
	
}
