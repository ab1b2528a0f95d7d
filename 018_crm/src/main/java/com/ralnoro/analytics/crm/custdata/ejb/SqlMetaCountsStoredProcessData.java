/*
 * Collects variables, each with its own SQL, and hands them to the "MaSqlMetaCount" stored process
 * as an XML stream named "varsql"; only the two libnames travel as ordinary arguments. The
 * inherited isMultiProcesssMDGeneration flag picks one of two flows. In the single-table flow,
 * variables go into one list and every VARSQL entry names the inherited output table. In the
 * multi-process flow, variables are grouped by output table and fillStream2 emits them table by
 * table. Callers set the libnames, add variables, then getArgsMap validates and fillStream writes
 * the XML; getResultInstance picks the result class matching the flow.
 */
package com.ralnoro.analytics.crm.custdata.ejb;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.services.storedprocess.ProcessRunnerException;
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

public class SqlMetaCountsStoredProcessData extends StoredProcessData {

    /**
     * Default serial version UID.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The stored process name of the MaSqlMetaCount program.
     */
    private static final String STOREDPROCESSNAME = "MaSqlMetaCount";

    // name of the stream carrying the variable SQL XML
    private static final String STREAMNAME = "varsql";

    /**
     * Only these two values pass setMode.
     */
    public static final String REPLACE = "Replace";
    public static final String APPEND = "Append";

    public static final String TYPE_NUMERIC = "Numeric";
    public static final String TYPE_CHAR = "Char";

    /**
    * The mode of compute: "Replace|Append"
    */
    private String _mode = REPLACE;

    /**
     * List of outputs variables.
     */
    private List _vars = new ArrayList();

    /**
     * Both libnames are required by validate in either flow and are the only entries getArgsMap
     * adds to the base map.
     */
    private String _maMetaLibname;
    private String _dbLibname;

    /**
     * Passed to MAMetaRulesResultData2 when the multi-process result object is first created;
     * setting it after that does not change the cached result.
     */
    private Map subjectTableNamesMap;

    // output variables keyed by output table name
    private Map _varsMap = new HashMap();

    /**
     * Plain holder for one variable; the outer class reads its fields directly when writing VARSQL
     * nodes. As a non-static inner class, each instance also keeps a reference to the enclosing
     * object.
     */
    public class SqlDiscreteVar
    {
        private String _var;
        private String _varId;
        private String _type;
        private String _sql;
        private String _mode;

        public SqlDiscreteVar(String var, String varId, String type, String sql, String mode) {
            _var = var;
            _varId = varId;
            _type = type;
            _sql = sql;
            _mode = mode;
        }
    }

    /**
     * Constructor for SqlMetaCountsStoredProcessData.
     * @param sid
     */
    public SqlMetaCountsStoredProcessData( SID sid ) {
        super(sid);
        setName(STOREDPROCESSNAME);
    }

    public SqlMetaCountsStoredProcessData( SID sid, boolean isNewDesign ) {
        // isNewDesign is passed straight to the base constructor; the stored process name is the
        // same as in the other constructor.
        super(sid, isNewDesign);
        setName(STOREDPROCESSNAME);
    }


    public String getMAMetaLibname() {
        return _maMetaLibname;
    }

    public void setMAMetaLibname( String maMetaLibname ) {
        _maMetaLibname = maMetaLibname;
    }

    public String getDbLibname() {
        return _dbLibname;
    }

    public void setDbLibname( String dbLibname ) {
        _dbLibname = dbLibname;
    }

    public String getMode() {
        return _mode;
    }

    public void setMode( String mode ) throws ApplicationException {
        // Any value other than exactly Replace or Append is rejected with CodingException; the
        // comparison is case-sensitive, so "replace" fails.
        if ( !(mode.equals( REPLACE ) || mode.equals( APPEND)) ) {
            throw new CodingException("Unknown mode: " + mode);
        }
        _mode = mode;
    }

    /**
     * <code>getArgsMap</code> returns a map of arguments as expected by the
     * arguments to the sas code of the stored process.
     *
     * @return Map
     */
    public Map getArgsMap() throws CodingException {
        // Validation comes first, so a missing table or libname throws before any argument is
        // built.
        validate();

        Map args = super.getArgsMap();

        // Variable definitions are not arguments; they reach the program through the varsql
        // stream.
        args.put( "mametalibname", getMAMetaLibname() );
        args.put( "dblibname", getDbLibname() );

        return args;
    }

    /**
     * <code>getResultInstance</code> returns an MAMetaRulesResultData2 object for
     * multi-process generation, otherwise an MAMetaRulesResultData object.
     */
    public MAResultData getResultInstance() {
        if (_resultData == null) {
            // The choice is made once, on the first call, so the flow flag and, for the
            // multi-process flow, subjectTableNamesMap must be set before then.
            if (isMultiProcesssMDGeneration) {
                _resultData = new MAMetaRulesResultData2(super._sid, subjectTableNamesMap);
            } else {
                _resultData = new MAMetaRulesResultData(super._sid);
            }
        }
        return _resultData;
    }

    public void addVariable(String var, String varId, String type, String sql, String mode) {
        // Single-table flow: fillStream reads this list only when isMultiProcesssMDGeneration is
        // false.
        _vars.add( new SqlDiscreteVar(var, varId, type, sql, mode) );
    }

    public void addVariable(String var, String varId, String type, String sql, String mode, String tableName) {
        // The first variable for a table creates its list and passes the table name to
        // setOutputTableName. If that throws, the error is logged and the variable is still
        // stored. Later variables for the same table only append, so each name is set once.
        if (!_varsMap.containsKey(tableName)) {
            _varsMap.put(tableName, new ArrayList());
            try {
                setOutputTableName(tableName);
            } catch (ApplicationException e) {
                getLog().error("There was an error in setting the table name.", e);
            }
        }
        List vars = (List) _varsMap.get(tableName);
        vars.add(new SqlDiscreteVar(var, varId, type, sql, mode) );
    }

    public String getMember() {
        return null;
    }


    /**
     * Writes the registered variables and their SQL as XML to the "varsql" stream.
     */
    public void fillStream(String streamName, OutputStream stream ) throws ProcessRunnerException {

            getLog().debug("fillStream called with streamName " + streamName);

            // Requests for any other stream name write nothing and leave the stream untouched.
            if (streamName.equals(STREAMNAME)) {

            try {
                // get the binary stream and set it
                OutputStreamWriter osw = newOutputStreamWriter(stream);

                // The document has one TABLE root with a VARSQL child per variable, in the order
                // the variables were added.
                Document doc = XMLUtil.newDocument();
                Node table = doc.createElement("TABLE");
                doc.appendChild(table);

                // handle the XML
                if (isMultiProcesssMDGeneration) {
                    fillStream2(doc, table);
                } else {
                    // process vars for a single table flow
                    for (int i = 0; i < _vars.size(); i++) {
                        SqlDiscreteVar var = (SqlDiscreteVar) _vars.get(i);

                        Node varNode = doc.createElement("VARSQL");
                        varNode.appendChild(XMLUtil.newTextElement(doc, "var", var._var));
                        varNode.appendChild(XMLUtil.newTextElement(doc, "dataitem", var._varId));
                        varNode.appendChild(XMLUtil.newTextElement(doc, "datatype", var._type));
                        varNode.appendChild(XMLUtil.newTextElement(doc, "sql", var._sql));
                        // Every entry repeats the same inherited input and output table, since the
                        // single-table list keeps no per-variable table.
                        varNode.appendChild(XMLUtil.newTextElement(doc, "inTable", getInputTable()));
                        varNode.appendChild(XMLUtil.newTextElement(doc, "outtable", getOutputTable()));
                        varNode.appendChild(XMLUtil.newTextElement(doc, "Mode", var._mode));
                        // rule is always the literal Any, in both flows.
                        varNode.appendChild(XMLUtil.newTextElement(doc, "rule", "Any" ));

                        table.appendChild(varNode);
                    }
                }

				String xmlStream = XMLUtil.nodeToString(doc); 
				// The length is the character count of the XML string, taken before the string is
				// written.
				int streamLength = xmlStream.length();
				 
				// write the stream out
				osw.write(xmlStream);
				xmlStream = null; 
				
				// Logging happens after the write and reads the DOM, so it does not change what is
				// sent.
				if (getLog().isDebugEnabled()) {
                    // log the set of parameters
					XMLLogger xmlLogger = new XMLLogger();
					String header = "Length of Stream :" + streamLength + " bytes.\n";
					xmlLogger.logXML( header, doc.getDocumentElement(), getLog());
				}	
				
                // flush and close
                osw.close();
            }
            catch (IOException e) {
                // Write failures and XML-building failures are both wrapped in
                // ProcessRunnerException with the same message.
                throw new ProcessRunnerException("Error creating metadata stream for MaSqlMetaCounts stored process.", e);
            } catch (XMLUtil.XMLException e) {
                throw new ProcessRunnerException("Error creating metadata stream for MaSqlMetaCounts stored process.", e);
            }
        }

    }

    /**
     * Appends a VARSQL node for each variable of each output table.
     */
    public void fillStream2(Document doc, Node table) throws ProcessRunnerException {

        // Tables are visited in the order of getOutputTableList. A table with no entry in _varsMap
        // is skipped, and variables stored under a table that is not in that list are never
        // written.
        for (Iterator iter = getOutputTableList().iterator(); iter.hasNext(); ) {
            // Concatenation turns each element into a String for the map lookup; a null element
            // becomes "null".
            String tableName = iter.next() + "";
            List vars = (List) _varsMap.get(tableName);
            if (vars != null) {
                Iterator iter1 = vars.iterator();
                if (iter1 != null) {
                    while (iter1.hasNext()) {
                        SqlDiscreteVar var = (SqlDiscreteVar) iter1.next();

                        Node varNode = doc.createElement("VARSQL");
                        varNode.appendChild(XMLUtil.newTextElement(doc, "var", var._var));
                        varNode.appendChild(XMLUtil.newTextElement(doc, "dataitem", var._varId));
                        varNode.appendChild(XMLUtil.newTextElement(doc, "datatype", var._type));
                        varNode.appendChild(XMLUtil.newTextElement(doc, "sql", var._sql));
                        varNode.appendChild(XMLUtil.newTextElement(doc, "inTable", getInputTable()));
                        // Unlike the single-table flow, outtable is the table the variable was
                        // grouped under.
                        varNode.appendChild(XMLUtil.newTextElement(doc, "outtable", tableName));
                        varNode.appendChild(XMLUtil.newTextElement(doc, "Mode", var._mode));
                        varNode.appendChild(XMLUtil.newTextElement(doc, "rule", "Any" ));

                        table.appendChild(varNode);
                    }
                }
            }
        }
    }

    /**
     * Returns a list of available streams.  Currently only one stream is available.
     *
     * @return A <code>List</code> containing the string <code>"varsql"</code>.
     */
    public List getAvailableStreams() {
        // Each call returns a fresh list holding only the varsql stream name.
        List streams = new ArrayList();
        streams.add(STREAMNAME);
        return streams;
    }

    /**
     * Returns <code>true</code> as this handles one stream called <code>"varsql".</code>
     */
    public boolean hasStreams() {
        return true;
    }

    /**
     * <code>validate</code> checks that all required settings are present.
     *
     * @throws CodingException
     */
    private void validate() throws CodingException {

        // In the multi-process flow a null input or output table is accepted; both libnames are
        // required in every flow. The first failing check wins.
        if (this.getInputTable() == null && (isMultiProcesssMDGeneration == false)) {
            throw new CodingException("No input table given in no meta counts stored process.");
        } else if (this.getOutputTable() == null && (isMultiProcesssMDGeneration == false)) {
            throw new CodingException("No output table given in no meta counts stored process.");
        } else if (this.getDbLibname() == null) {
            throw new CodingException("No database libname given in no meta counts stored process.");
        } else if (this.getMAMetaLibname() == null) {
            throw new CodingException("No MAMeta libname given in no meta counts stored process.");
        }
    }

    /**
     * Shows the tables and libnames only, not the added variables or the mode.
     */
    public String toString() {
        StringBuffer buf = new StringBuffer();
        buf.append("\n");
        buf.append("\ninTable=" + getInputTable());
        buf.append("\noutTable=" + getOutputTable());
        buf.append("\nmametalibname=" + getMAMetaLibname());
        buf.append("\ndblibname=" + getDbLibname());
        return buf.toString();
    }

    /**
     * @param subjectTableNamesMap The subjectTableNamesMap to set.
     */
    public void setSubjectTableNamesMap(Map subjectTableNamesMap) {
        this.subjectTableNamesMap = subjectTableNamesMap;
    }
}
