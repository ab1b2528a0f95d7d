package com.ralnoro.analytics.crm.custdata.ejb;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.platformservices.storedprocess.ProcessRunnerException;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.util.XMLLogger;
import com.ralnoro.analytics.crm.util.XMLUtil;

import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Class <code>SqlMetaCountsStoredProcessData</code> represents the inputs for the
 * "No Meta Counts" stored process stream. As well as the parameters described
 * in the superclass input files for the stored process.
 */
public class SqlMetaCountsStoredProcessData extends StoredProcessData {
	// ---------------------------------------------------------
	// Constants
	// ---------------------------------------------------------
	private static final long serialVersionUID = 1L;
	/**
	 * Name registered through setName by both constructors, so every instance runs this stored
	 * process.
	 */
	private static final String STOREDPROCESSNAME = "MaSqlMetaCount";
	/**
	 * fillStream writes only when the requested stream has exactly this name; any other name
	 * leaves the stream untouched.
	 */
	private static final String STREAMNAME = "varsql";
	public static final String REPLACE = "Replace";
	public static final String APPEND  = "Append";
	public static final String TYPE_NUMERIC = "Numeric";
	public static final String TYPE_CHAR = "Char";
	// ---------------------------------------------------------
	// Private Members
	// ---------------------------------------------------------
	private String _mode = REPLACE;
	/**
	 * Read only when isMultiProcesssMDGeneration is false; filled by the five-argument
	 * addVariable.
	 */
	private List   _vars = new ArrayList();
	private String _maMetaLibname;
	private String _dbLibname;
        /**
         * Handed to MAMetaRulesResultData2 only when getResultInstance first builds the result, so
         * it must be set before that call.
         */
        private java.util.Map subjectTableNamesMap;
        /**
         * Output table name to its list of SqlDiscreteVar, filled by the six-argument addVariable
         * and read only by fillStream2.
         */
        private Map _varsMap = new HashMap();
	/**
	 * Simple class encapsulating the information to execute an SQL against a
	 * specific variable.
	 */
	public class SqlDiscreteVar {
		private String _var;
                private String _varId;
		private String _type;
		private String _sql;
		private String _mode;

		/**
		 * Full constructor.
		 * @param var
		 * @param sql
		 */
		public SqlDiscreteVar(String var,String dataitemId, String type, String sql, String mode) {
			_var = var;
                        _varId = dataitemId;
			_type = type;
			_sql = sql;
			_mode = mode;
		}
	}
	// ---------------------------------------------------------
	// Constructors
	// ---------------------------------------------------------
	/**
	 * Simple constructor.
	 * @param sid SID The security identifier used for logging onto the
	 * authorization service.
	 */
	public SqlMetaCountsStoredProcessData(SID sid) {
		super(sid);
		setName(STOREDPROCESSNAME);
	}

	public SqlMetaCountsStoredProcessData(SID sid, boolean isNewDesign) {
		super(sid,isNewDesign);
		setName(STOREDPROCESSNAME);
	}
	// ---------------------------------------------------------
	// Applications Interface
	// ---------------------------------------------------------
	/**
	 * Retrieves the metadata library name.
	 * @return String
	 */
	public String getMAMetaLibname() { return _maMetaLibname; }

	/**
	 * Sets the metadata library name.
	 * @param maMetaLibname the name of the metadata library.
	 */
	public void setMAMetaLibname(String maMetaLibname) { _maMetaLibname = maMetaLibname; }

	/**
	 * Retrieves the data library name.
	 * @return String
	 */
	public String getDbLibname() { return _dbLibname; }

	/**
	 * Sets the data library name.
	 * @param dbLibname the name of the data library.
	 */
	public void setDbLibname(String dbLibname) { _dbLibname = dbLibname; }

	/**
	 * Gets the update mode.
	 * @return String {@link #REPLACE} or {@link #APPEND}.
	 */
	public String getMode() { return _mode; }

	/**
	 * Sets the update mode.
	 * @param mode String {@link #REPLACE} or {@link #APPEND}.
	 */
	public void setMode(String mode) throws ApplicationException {
		// A null mode throws NullPointerException here rather than CodingException.
		if (mode.equals(REPLACE) || mode.equals(APPEND)) {
			_mode = mode;
		} else {
			throw new CodingException("Unknown mode: " + mode);
		}
	}

	/**
	 * Retrieves the argument map for supply to the stored process. Not to be
	 * called externally by clients.
	 * @return Map The name/value arguments for the stored process.
	 * @exception CodingException If there is an error building the parameter
	 * map.
	 */
	@Override
	public Map getArgsMap() throws CodingException {
		// Runs before the superclass parameters are built, so a missing libname or table fails
		// before any argument is added.
		validate();
		// Add standard parameters up the chain.
		Map args = super.getArgsMap();
		// Add IN stream specific parameters.
		args.put("mametalibname",getMAMetaLibname());
		args.put("dblibname",getDbLibname());
		return args;
	}

	@Override
	public MAResultData getResultInstance() {
          
            // Built once and cached; the multi-process flag and subject table map are read only on
            // this first call.
            if (_resultData == null) { 
                      if(isMultiProcesssMDGeneration)
		 _resultData = new MAMetaRulesResultData2(_sid, subjectTableNamesMap); 
                     else
		 _resultData = new MAMetaRulesResultData(_sid); 
             }
              return _resultData; 
        }
	/**
	 * Adds information about the SQL to execute to the stored process. This
	 * will take effect when the stored process is executed.
	 * @param var The variable to execute the SQL against, if the type is
	 * numeric then only numeric items will be counted.
	 * @param type One of {@link #TYPE_NUMERIC} or {@link #TYPE_CHAR} nominating
	 * the type of variable to execute the SQL against.
	 * @param sql The SQL to execute, make sure you use the correct SQL dialect
	 * and ensure the data requiring counting is not null etc.
	 * @param mode One of {@link #REPLACE} or {@link #APPEND} nominating how to
	 * replace or apend the count data for this variable.
	 */
        public void addVariable(String var,String varid, String type, String sql, String mode) {
		// Mode is stored as given, without the REPLACE/APPEND check that setMode applies.
		_vars.add(new SqlDiscreteVar(var,varid,type,sql,mode));
	}
        
        public void addVariable(String var,String varid, String type, String sql, String mode,String outputTable ) {
            // The first variable for a table creates its list and registers the table through
            // setOutputTableName. A failure there is only logged, and the variable is still added.
            if(!_varsMap.containsKey(outputTable)){
                _varsMap.put(outputTable, new ArrayList());
                try {
                        setOutputTableName(outputTable);
                    } catch (com.ralnoro.analytics.crm.error.client.ApplicationException e) {
                        getLog().error("There was an error in setting the table name.", e);
                    }
		}
            
            List vars = (List)_varsMap.get(outputTable);
            vars.add(new SqlDiscreteVar(var,varid,type,sql,mode));
        }

	/**
	 * Returns <code>null</code>.
	 * @return String Always <code>null</code>, you cannot supply a member to
	 * this stored process.
	 */
	@Override
	public String getMember() { return null; }

	/**
	 * Fill the supplied stream with Stream data for this stored process.
	 * @param stream OutputStream The stream to fill with data.
	 * @exception ProcessRunnerException If the stream data cannot be written.
	 */
	@Override
	public void fillStream(String streamName,OutputStream stream) throws ProcessRunnerException {
		getLog().debug("fillStream called with streamName "+streamName);
		// Any other stream name is ignored without error, and the stream is neither written nor
		// closed.
		if (streamName.equals(STREAMNAME)) {
		  try {
			// Build XML document object.
			OutputStreamWriter osw = newOutputStreamWriter(stream);
			org.w3c.dom.Document doc = XMLUtil.newDocument();
			org.w3c.dom.Node table = doc.createElement("TABLE");
			doc.appendChild(table);
                        // In multi-process mode each VARSQL takes its outtable from its own map
                        // key; otherwise every entry shares the single getOutputTable value.
                        if(isMultiProcesssMDGeneration)
                            fillStream2(doc, table);
                        else{
			// Loop through the SQL statements.
			for (int i=0;i<_vars.size();i++) {
				SqlDiscreteVar var = (SqlDiscreteVar)_vars.get(i);
				org.w3c.dom.Node varNode = doc.createElement("VARSQL");
				varNode.appendChild(XMLUtil.newTextElement(doc,"var",var._var));
                                varNode.appendChild(XMLUtil.newTextElement(doc,"dataitem",var._varId));
				varNode.appendChild(XMLUtil.newTextElement(doc,"datatype",var._type));
				varNode.appendChild(XMLUtil.newTextElement(doc,"sql",var._sql));
				varNode.appendChild(XMLUtil.newTextElement(doc,"inTable",getInputTable()));
				varNode.appendChild(XMLUtil.newTextElement(doc,"outtable",getOutputTable()));
				varNode.appendChild(XMLUtil.newTextElement(doc,"Mode",var._mode));
				varNode.appendChild(XMLUtil.newTextElement(doc,"rule","Any"));
				table.appendChild(varNode);
			}
                        }
			// Write it out.
			
			String xmlStream  = XMLUtil.nodeToString(doc);
			// Character count of the string, taken before the reference is dropped; it feeds only
			// the debug header.
			int streamLength = xmlStream.length();
			// The string is released right after writing so a large document is not held twice;
			// the debug log works from doc instead.
			osw.write(xmlStream);  xmlStream = null;
			if(getLog().isDebugEnabled()){
			XMLLogger xmlLogger = new XMLLogger();
			String header = "Length of Stream :"+streamLength+" bytes.\n";
			xmlLogger.logXML(header,doc.getDocumentElement(),getLog());
			}
			// Finished.
			osw.close();
		  } catch (java.io.IOException e) {
			throw new ProcessRunnerException("Error creating metadata stream for MaSqlMetaCounts stored process.",e);
		  } catch (XMLUtil.XMLException e) {
			throw new ProcessRunnerException("Error creating metadata stream for MaSqlMetaCounts stored process.",e);
		  }
		}
	}
        
        /**
         * Order follows getOutputTableList, not _varsMap. A listed table with no variables adds
         * nothing.
         */
        public void fillStream2(org.w3c.dom.Document doc,org.w3c.dom.Node table ) throws com.ralnoro.analytics.crm.platformservices.storedprocess.ProcessRunnerException{
           
            Iterator iter = getOutputTableList().iterator();
            while(iter.hasNext()){
                // String concatenation turns each entry into its text, so a null entry becomes the
                // key "null".
                String tableName = iter.next()+"";
            
                List vars = (List)_varsMap.get(tableName);
                    if(vars != null){
                  Iterator iter1 = vars.iterator();
                  if(iter1 != null){
                    while(iter1.hasNext()){
                        SqlDiscreteVar var = (SqlDiscreteVar)iter1.next();
                        org.w3c.dom.Node varNode = doc.createElement("VARSQL");
				varNode.appendChild(XMLUtil.newTextElement(doc,"var",var._var));
                                varNode.appendChild(XMLUtil.newTextElement(doc,"dataitem",var._varId));
				varNode.appendChild(XMLUtil.newTextElement(doc,"datatype",var._type));
				varNode.appendChild(XMLUtil.newTextElement(doc,"sql",var._sql));
				varNode.appendChild(XMLUtil.newTextElement(doc,"inTable",getInputTable()));
				varNode.appendChild(XMLUtil.newTextElement(doc,"outtable",tableName));
				varNode.appendChild(XMLUtil.newTextElement(doc,"Mode",var._mode));
				varNode.appendChild(XMLUtil.newTextElement(doc,"rule","Any"));
				table.appendChild(varNode);
                    }
                  }
                }
            }
                
        }

	/**
	 * Has one single stream for the meta count SQL statements.
	 * @return List The names of the streams.
	 */
	@Override
	public List getAvailableStreams() {
		// A new list on each call, so callers cannot alter the stream set.
		List streams = new ArrayList();
		streams.add(STREAMNAME);
		return streams;
	}

	/**
	 * Always true as we have a single stream for SQL count statements.
	 * @return boolean Always <code>true</code>.
	 */
	@Override
	public boolean hasStreams() { return true; }
	// ---------------------------------------------------------
	// Private Methods
	// ---------------------------------------------------------
	/**
	 * Make sure each of the various inputs are adequate or throw an exception.
	 * @exception CodingException Thrown if any of the various arguments are not
	 * supplied as the stored process requires.
	 */
	private void validate() throws CodingException {
		// In multi-process mode the single input and output tables are not required, since each
		// table comes from _varsMap. Both libnames are always required.
		if (getInputTable() == null && !isMultiProcesssMDGeneration) {
			throw new CodingException("No input table given in no meta counts stored process.");
		}
		if (getOutputTable() == null && !isMultiProcesssMDGeneration) {
			throw new CodingException("No output table given in no meta counts stored process.");
		}
		if (getDbLibname() == null) {
			throw new CodingException("No database libname given in no meta counts stored process.");
		}
		if (getMAMetaLibname() == null) {
			throw new CodingException("No MAMeta libname given in no meta counts stored process.");
		}
	}
	// ---------------------------------------------------------
	// Overidden Methods
	// ---------------------------------------------------------
	/**
	 * Returns a string representation of this object.
	 */
	@Override
	public String toString() {
		// Lists tables and libnames only; mode and variables are left out.
		StringBuffer buf = new StringBuffer();
		buf.append("\n");
		buf.append("\ninTable="      + getInputTable());
		buf.append("\noutTable="     + getOutputTable());
		buf.append("\nmametalibname="    + getMAMetaLibname());
		buf.append("\ndblibname="        + getDbLibname());
                
		return buf.toString();
	}
        
        /**
         * @param subjectTableNamesMap the subjectTableNamesMap to set
         */
        public void setSubjectTableNamesMap(java.util.Map subjectTableNamesMap) {
            this.subjectTableNamesMap = subjectTableNamesMap;
        }
}
