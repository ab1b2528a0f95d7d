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
 * Invoke this stored process when you want to create the special metadata
 * required for a the sas stored process.
 * <P> 
 * The parameters for this stored process are:
 * <UL>
 * <LI>inTable : The name of the input data set.
 * <LI>outTable : The name of the output data set.
 * <LI>sql : The SQL statement that will produce the variable rows. 
 * <LI>mametalibname : The libname of the dataset where the MAMeta tables live.
 * <LI>dblibname : The libname of the database that points to the database where the table lives.
 * <LI>varList : List of database variables that make up the columns to be counted
 * <LI>idList : List of variable IDs that make up the columns to be counted
 * <LI>subjectKeys : List of name strings for each view, where highest to lowest entries are command separated.
 * <LI>type : The variable type for the resulting counts. Numeric or Char.
 * <LI>mode : If Replace, the output table will be replaced. If append, the outtable will be appended to.
 * <LI>option : If SameTable, insert both rules and counts into table. If None, rules are inserted but not counts. 
 * </UL>
 * <P> 
 * Not every parameter is required for the caller to supply. If the caller needs to figure out parameter values for some
 * reason and the value is not known, the caller should set say 'None' in that case as opposed to leaving the parameter's value as null. 
 */
public class MetaCountsStoredProcessData extends StoredProcessData {
    
    private static final long serialVersionUID = 1L;
    
    private static final String STOREDPROCESSNAME = "MetaCounts";
    /**
     * Name used when the multi-process framework is chosen in the two-argument constructor.
     */
    private static final String STOREDPROCESSNAME2 = "MetaCountsMP";

    private static final String STREAMNAME = "nonhisto";
    
    public static final String MODE_REPLACE = "Replace";
    public static final String MODE_APPEND = "Append";
    
    public static final String TYPE_NUMERIC = "Numeric";
    public static final String TYPE_CHAR = "Char";
    
    public static final String OPTION_SAMETABLE = "SameTable";
    public static final String OPTION_NONE = "None";
    
    private String _sql;
    private String _maMetaLibname;
    private String _dbLibname;
    private String _varList;
    private String _idList;
    private String _subjectKeys;
    
    /**
     * When the setters are never called, the run is Char, Replace and SameTable.
     */
    private String _type = TYPE_CHAR; // Numeric or Char
    private String _mode = MODE_REPLACE; // Replace or Append
    private String _option = OPTION_SAMETABLE; // SameTable or None
    
    /**
     * Passed as the "idListSeparator" argument; fillStream always writes "|" as IDLISTSEPARATOR,
     * whatever this field holds.
     */
    private String _idListSeparator = "<>";
    
    /**
     * Only read when the multi-process result handler is built.
     */
    private Map subjectTableNamesMap;
    
    /**
     * Maps an output table name to the MetaCountsDiscreteVar list added for it; filled by
     * addVariable and read by fillStream.
     */
    private Map varsMap = new HashMap();
    
    /**
     * Constructs a new instance of this handle without any additional parameters specified.
     * Utilizes every inherited constructor requirement not supplied.
     * The list of stored process parameters and their descriptions follows.
     * <UL>
     * <LI>name : The name of the stored process.
     * <LI>sid : The user's credentials used to authenticate this stored process's usage.
     * </UL>
     * 
     * @param sid The security identifier handle of the user running this stored process.
     */
    public MetaCountsStoredProcessData(SID sid) {
        super(sid);
        
        setName(STOREDPROCESSNAME);
        _inputTableList = new ArrayList();
    }
    
    /**
     * Constructs a new instance of this handle without any additional parameters specified.
     * Utilizes every inherited constructor requirement not supplied.
     * The list of stored process parameters and their descriptions follows.
     * <UL>
     * <LI>name : The name of the stored process.
     * <LI>sid : The user's credentials used to authenticate this stored process's usage.
     * </UL>
     * 
     * @param sid The security identifier handle of the user running this stored process.
     * @param isNewDesign If <code>true</code>, the multi-process rules generation framework is used.
     */
    public MetaCountsStoredProcessData(SID sid, boolean isNewDesign) {
       // Only the stored process name is chosen here from the flag; the flag itself is handed to
       // the superclass.
       super(sid,isNewDesign);
       getLog().debug("New design flag is set to :"+isNewDesign);
       if(isNewDesign){
           setName(STOREDPROCESSNAME2);
       }
       else{
           setName(STOREDPROCESSNAME);
       }
        _inputTableList = new ArrayList();
    }
    
    
    /**
     * Returns <code>null</code>; this stored process has no member table.
     */
    public String getMember() {
        return null;
    }
    
    public String getSQL() {
        return _sql;
    }
    
    public void setSQL(String sql) {
        _sql = sql;
    }
    
    public String getMAMetaLibname() {
        return _maMetaLibname;
    }
    
    public void setMAMetaLibname(String maMetaLibname) {
        _maMetaLibname = maMetaLibname;
    }
    
    public String getDbLibname() {
        return _dbLibname;
    }
    
    public void setDbLibname(String dbLibname) {
        _dbLibname = dbLibname;
    }
    
    public String getVarList() {
        return _varList;
    }
    
    public void setVarList(String varList) {
        _varList = varList;
    }
    
    public String getIdList() {
        return _idList;
    }
    
    public void setIdList(String idList) {
        _idList = idList;
    }
    public String getIdListSeparator() {
        return _idListSeparator;
    }
    
    public void setIdListSeparator(String idListSeparator) {
        _idListSeparator = idListSeparator;
    }

    public String getSubjectKeys() {
        return _subjectKeys;
    }
    
    public void setSubjectKeys(String subjectKeys) {
        _subjectKeys = subjectKeys;
    }
    
    public String getType() {
        return _type;
    }
    
    /**
     * Only TYPE_NUMERIC or TYPE_CHAR is accepted, compared case-sensitively; anything else throws
     * and keeps the current value. A null argument throws NullPointerException.
     */
    public void setType(String type) throws ApplicationException {
        if(type.equals(TYPE_NUMERIC) || type.equals(TYPE_CHAR)){
            _type = type;
        }
        else{
            throw new CodingException("Unknown type: "+type);
        }
    }
    
    public String getMode() {
        return _mode;
    }
    
    /**
     * Same rule as setType: only MODE_REPLACE or MODE_APPEND in exact case, and a null argument
     * throws NullPointerException.
     */
    public void setMode(String mode) throws ApplicationException {
        if(mode.equals(MODE_REPLACE) || mode.equals(MODE_APPEND)){
            _mode = mode;
        }
        else{
            throw new CodingException("Unknown mode: "+mode);
        }
    }
    
    public String getOption() {
        return _option;
    }
    
    /**
     * Same rule as setType: only OPTION_SAMETABLE or OPTION_NONE in exact case, and a null
     * argument throws NullPointerException.
     */
    public void setOption(String option) throws ApplicationException {
        if(option.equals(OPTION_SAMETABLE) || option.equals(OPTION_NONE)){
            _option = option;
        }
        else{
            throw new CodingException("Unknown option: "+option);
        }
    }
    
    /**
     * Composes the parameters for invoking the MetaCounts stored process.
     * <P> 
     * @return Map The parameters and their values needed to invoke the meta counts stored process.
     * @throws CodingException Thrown when a required parameter is missing.
     */
    public Map getArgsMap() throws CodingException {
        // Validation runs before the map is built, so a missing required value throws before any
        // argument is set.
        validate();
        
        Map args = super.getArgsMap();
        
        args.put("inTable", getInputTable());
        args.put("outTable", getOutputTable());
        args.put("sql", getSQL());
        args.put("mametalibname", getMAMetaLibname());
        args.put("dblibname", getDbLibname());
        args.put("varList", getVarList());
        args.put("idList", getIdList());
        args.put("idListSeparator", getIdListSeparator());
        args.put("subjectKeys", getSubjectKeys());
        args.put("type", getType());
        args.put("mode", getMode());
        args.put("option", getOption());
        
        return args;
    }    
    
    /** 
     * A MAResultData instance for handling the data this stored process creates.
     * <P>
     * @return A MAResultData instance that can handle the data this stored process produces. 
     */
    public MAResultData getResultInstance() {
        if (_resultData == null) {
            // In multi-process mode, set the subject table names map before the first call,
            // because the handler is created once and a later setSubjectTableNamesMap does not
            // replace it.
            if(isMultiProcesssMDGeneration){
                //MAMetaRulesResultData2 handles multiple output tables.
                _resultData = new MAMetaRulesResultData2(_sid,subjectTableNamesMap);
            }
            else{
                _resultData = new MAMetaRulesResultData(_sid);
            }
        }
        return _resultData;
    }   
    
    /**
     * In the multi-process framework only the two libnames are required; otherwise the input
     * table, output table, SQL, variable list, ID list and subject keys are required too. Only the
     * first missing value is reported.
     */
    private void validate() throws CodingException {
        if (getInputTable() == null && !isMultiProcesssMDGeneration) {
            throw new CodingException("No input table given in meta counts stored process.");
        }
        if (getOutputTable() == null && !isMultiProcesssMDGeneration) {
            throw new CodingException("No output table given in meta counts stored process.");
        }
        if (getSQL() == null && !isMultiProcesssMDGeneration) {
            throw new CodingException("No SQL given in meta counts stored process.");
        }
        if (getDbLibname() == null) {
            throw new CodingException("No database libname given in meta counts stored process.");
        }
        if (getMAMetaLibname() == null) {
            throw new CodingException("No MAMeta libname given in meta counts stored process.");
        }
        if (getVarList() == null && !isMultiProcesssMDGeneration) {
            throw new CodingException("No variable list given in meta counts stored process.");
        }
        if (getIdList() == null && !isMultiProcesssMDGeneration) {
            throw new CodingException("No variable ID list given in meta counts stored process.");
        }
        if (getSubjectKeys() == null && !isMultiProcesssMDGeneration) {
            throw new CodingException("No subject keys given in meta counts stored process.");
        }
    }
    
    /**
     * Lists the same values that getArgsMap sends, one per line, without validating them.
     */
    public String toString (){
        StringBuffer buf=new StringBuffer();
        buf.append("\n");
        buf.append("\ninTable="+this.getInputTable());
        buf.append("\noutTable="+this.getOutputTable());
        buf.append("\nsql="+this.getSQL());
        buf.append("\nmametalibname="+this.getMAMetaLibname());
        buf.append("\ndblibname="+this.getDbLibname());
        buf.append("\nvarList="+ this.getVarList());
        buf.append("\nidList="+this.getIdList());
        buf.append("\nidListSeparator="+this.getIdListSeparator());
        buf.append("\nsubjectKeys="+this.getSubjectKeys());
        buf.append("\ntype="+this.getType());
        buf.append("\nmode="+this.getMode());
        buf.append("\noption="+this.getOption());
        return buf.toString();
    }
    
    /**
     * Adds a discrete variable that this stored process will process.
     * 
     * @param tableName
     *            The output table name where rules and counts will be written out.
     * @param idList
     *            ID of variable to map.
     * @param varList
     *            Variable with characters only.
     * @param subjectKeys
     *            A comma separated list of subject keys that identify the view.
     */
    public void addVariable(String tableName, String idList, String varList, String sql, String subjectKeys,String mode,String option){
        // The first variable for a table creates its list and registers the table as an output
        // table. A failure there is only logged, and fillStream walks the output table list, so
        // variables under an unregistered name are not written.
        if(!this.varsMap.containsKey(tableName)){
            this.varsMap.put(tableName,new ArrayList());
            try{
                this.setOutputTableName(tableName);
            }
            catch(ApplicationException e){
                getLog().error("There was an application exception when setting output table name."
                                , e);
            }
        }
        List varList1=(List)this.varsMap.get(tableName);
        // The input table is always "view1". The constructor takes subject keys before SQL, the
        // reverse of this method's parameter order.
        varList1.add(new MetaCountsDiscreteVar("view1",idList,varList,subjectKeys,sql,mode,option));        
    }
    
    /**
     * Holds one NONHISTO entry for the stream; the outer instance supplies TYPE and the map key
     * supplies OUTTABLE.
     */
    private class MetaCountsDiscreteVar{
        private String _inTable = null;
        private String _idList = null;
        private String _varList = null;
        private String _subjectKeys = null;
        private String _sql = null;
        private String _mode = null;
        private String _option = null;
        
        public MetaCountsDiscreteVar(String inTable,String idList,String varList,String subjectKeys,String sql,String mode, String option){
            this._inTable = inTable;
            this._idList = idList;
            this._varList = varList;
            this._subjectKeys = subjectKeys;
            this._sql = sql;
            this._mode = mode;
            this._option = option;
        }
    }
    /**
     * Writes the non-histo variables as an XML stream when the multi-process framework is used.
     */
    public void fillStream(String streamName, OutputStream stream) throws ProcessRunnerException {
        
        // Only the multi-process framework writes a stream. The old framework throws for any
        // stream name, and the new one ignores names other than "nonhisto" without writing
        // anything.
        if (isMultiProcesssMDGeneration) {
            //Render non-histo data xml stream.
            if (streamName.equals(STREAMNAME)) {
                try {
                    OutputStreamWriter osw = newOutputStreamWriter(stream);
                    
                    // Create the XML Document
                    Document doc = XMLUtil.newDocument();
                    Node table = doc.createElement("TABLE");
                    doc.appendChild(table);
                    
                    String tableName=null;
                    // Tables are written in output table list order, and each table's variables in
                    // the order addVariable added them.
                    Iterator tableNamesIter=this.getOutputTableList().iterator();
                    while(tableNamesIter.hasNext()){
                        // Appending "" gives the element's string form, so it can be looked up
                        // against the String keys of varsMap.
                        tableName=tableNamesIter.next()+"";
                        List vars =(List)this.varsMap.get(tableName);
                        if(vars!=null){
                            Iterator iter=vars.iterator();
                            if(iter!=null){
                                while (iter.hasNext()) {
                                    MetaCountsDiscreteVar var = (MetaCountsDiscreteVar) iter.next();
                                    Node varNode = doc.createElement("NONHISTO");
                                    varNode.appendChild(XMLUtil.newTextElement(doc, "INTABLE", var._inTable));
                                    varNode.appendChild(XMLUtil.newTextElement(doc, "IDLIST", var._idList));
                                    // Always "|", independent of getIdListSeparator.
                                    varNode.appendChild(XMLUtil.newTextElement(doc, "IDLISTSEPARATOR", "|"));
                                    varNode.appendChild(XMLUtil.newTextElement(doc, "VARLIST", var._varList));
                                    varNode.appendChild(XMLUtil.newTextElement(doc, "SUBJECTKEYS", var._subjectKeys));
                                    varNode.appendChild(XMLUtil.newTextElement(doc, "SQL", var._sql));
                                    // Every entry gets this instance's type, so all variables in
                                    // one stream share it.
                                    varNode.appendChild(XMLUtil.newTextElement(doc, "TYPE", this.getType()));
                                    varNode.appendChild(XMLUtil.newTextElement(doc, "OUTTABLE", tableName));
                                    varNode.appendChild(XMLUtil.newTextElement(doc, "MODE", var._mode));
                                    varNode.appendChild(XMLUtil.newTextElement(doc, "OPTION", var._option));
                                    table.appendChild(varNode);
                                }
                            }
                        }
                    }
                    
                    String xmlStream = XMLUtil.nodeToString(doc); // create the stream from the document
                    // A character count of the XML taken before writing; it is used only in the
                    // debug header.
                    int streamLength = xmlStream.length();
                    osw.write(xmlStream);
                    xmlStream = null;
                    
                    // Log the stream as XML.
                    if (getLog().isDebugEnabled()) {
                        XMLLogger xmlLogger = new XMLLogger();
                        String header = "Length of Stream :" + streamLength + " bytes.\n";
                        xmlLogger.logXML(header, doc.getDocumentElement(), getLog());
                    }
                    
                    // Closing flushes the writer so the whole XML reaches the stream.
                    osw.close();
                }
                catch (IOException e) {
                    // I/O failures and XML building failures both become a ProcessRunnerException
                    // with the same message.
                    throw new ProcessRunnerException(
                            "Error creating metadata stream for Non-Histo, Summary way stored process.", e);
                }
                catch (XMLUtil.XMLException e) {  
                    throw new ProcessRunnerException(
                            "Error creating metadata stream for Non-Histo, Summary way stored process.", e);
                }
            }
        }
        else {
            throw new ProcessRunnerException("For old metadata generation framework, no stream is required.");
        }
    }
    
    /**
     * Returns the list of streams provided by this stored process. The elements of the returned list are
     * <code>String</code> names of the streams available.
     */
    @Override
    public List getAvailableStreams() {
        // Lists "nonhisto" even when hasStreams returns false.
        List streams = new ArrayList();
        streams.add(STREAMNAME);
        return streams;
    }
    
    /**
     * Returns <code>true</code> if streams are supported by this stored process instance, otherwise <code>false</code>.
     * 
     * @see com.ralnoro.analytics.crm.custdata.ejb.StoredProcessData#hasStreams()
     */
    public boolean hasStreams() {
        // Streams exist only in the multi-process framework, matching the behaviour of fillStream.
        return isMultiProcesssMDGeneration;
    }

    /**
     * Sets the subject's output table names map.
     *  
     * @param subjectTableNamesMap The mapping of subject's ID to it's respective output table names.
     */
    public void setSubjectTableNamesMap(Map subjectTableNamesMap){
        this.subjectTableNamesMap=subjectTableNamesMap;
    }
}
