/*
 * Runs user code from a flow code node as a stored process, passing tables, subjects and codes as
 * parameters and offering up to three optional streams. setDynamicStreamNames keeps only names
 * that filterStream accepts, records whether macroVar or neighbor was chosen, and fetches their
 * data up front. fillStream then writes one of three outputs. macode is written through an
 * XMLBuilder, macroVar is delegated to the attached CodeNodeMacroVarExportStoredProcessData, and
 * neighbor is a hand-built XML string of adjacent nodes. The macro-variable helper can be attached
 * before or after the stream names, because whichever call comes second triggers its fetch.
 */
package com.ralnoro.analytics.crm.custdata.ejb;

import com.ralnoro.analytics.crm.custdata.storedprocess.XMLBuilder;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.flow.MACodeNode;
import com.ralnoro.analytics.crm.flow.MANode;
import com.ralnoro.analytics.crm.platformservices.storedprocess.ProcessRunnerException;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.util.MAUtil;
import com.ralnoro.analytics.crm.util.XMLLoggingStream;
import com.ralnoro.analytics.crm.util.XMLUtil;

import edu.umd.cs.findbugs.annotations.NonNull;

import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class CodeStoredProcessData extends StoredProcessData {
	/**
	 * Stream names are matched ignoring case wherever this class compares them.
	 */
	public static final String STREAM_MACROVAR = "macroVar";
	public static final String STREAM_NEIGHBOR = "neighbor";
    /**
     * Element names for the neighbor stream's rows of input and output nodes.
     */
    protected static final String TABLE_INPUT = "INPUTNODES";
    protected static final String TABLE_OUTPUT = "OUTPUTNODES";
    /**
     * Element name passed to writeSasCodeXml for the code lines in the macode stream.
     */
    protected static final String TABLE_CODE = "CODE";
    
	private static final long	serialVersionUID = 2L;
        public static final String	STREAM_CODE = "macode";
	private static final String	STOREDPROCESSNAME = "code";
	
	private String	_code;
	private String _inSubjectID;
	private String _outSubjectID;
        private String _outSubjectTypes;
	private String _inSubjectName;
	private String _outSubjectName;
	private String _campaignCode;
	private String _communicationCode;
	private String _maTableHoldingMacroVariables;
	/**
	 * "Y" or "N", set through setCountOnly and passed as the countOnly parameter.
	 */
	private String _countOnly = "N";
	private int _numberOfOutputCells;
	@NonNull
	private List<String> dynamicStreamNames = new ArrayList<>(3);
	/**
	 * Non-null once filterStream has accepted the macroVar name; it gates that fillStream branch
	 * and the helper's fetch.
	 */
	private String macroVarStream = null;
	/**
	 * Non-null once filterStream has accepted the neighbor name; it gates the neighbor fillStream
	 * branch and fetchNeighborData.
	 */
	private String neighborStream = null;
	/**
	 * Rows gathered by fetchNeighborData for the neighbor stream.
	 */
	@NonNull private final List<NodeData> inputNodeData = new ArrayList<>();
	@NonNull private final List<NodeData> outputNodeData = new ArrayList<>();
	@NonNull protected final MACodeNode codeNode;
	/**
	 * Optional helper that produces the macroVar stream and holds the CDM libname read-only flag.
	 */
	private CodeNodeMacroVarExportStoredProcessData codeNodeMacroVarData;
	/**
	 * Dummy row written first in every neighbor table, so that each
	 * table in the neighbor stream always has at least one row.
	 */
	private static final NodeData placeholder = new NodeData("abc", "abc", "abc", "abc", "abc", "abc");
	/**
	 * true means stored process must check that a SAS table exists when accessing this
	 * StoredProcessData; default is true
	 */
	private boolean _checkOutputTableExists = true;
	
	public CodeStoredProcessData( SID sid, MACodeNode codeNode )
	{
		super(sid);
		setName( STOREDPROCESSNAME );
		this.codeNode = codeNode;
	}
	
	public CodeStoredProcessData( SID sid, String procName, MACodeNode codeNode )
	{
		super(sid);
		setName( procName );
		this.codeNode = codeNode;
	}
	
	
	@Override
	public MAResultData getResultInstance()
	{
		// The result object is built once with errors suppressed.
		if (_resultData == null) {
			MACodeResultData resultData = new MACodeResultData(_sid);
			resultData.setSuppressErrors(true);
			_resultData = resultData;
		}
                ((MACodeResultData)_resultData).setCheckOutputTableExists(this._checkOutputTableExists);
		return _resultData;
	}
	
	@Override
	public Map getArgsMap() throws CodingException
	{
		Map args = null;
		args = super.getArgsMap();
		// Besides the combined InTable value, inputs are numbered; for example tables A and B give
		// InTable0 "2", InTable1 A and InTable2 B.
		args.put("InTable",getParameterString(this.getInputTableList()));
                List inputTables = this.getInputTableList();
                if ( inputTables != null ){
                    args.put("InTable0", ""+inputTables.size());
                    for (int i = 0; i < inputTables.size(); i++) {
                        args.put("InTable" + (i + 1), inputTables.get(i));
                    }
                }
		// An empty output list yields an empty OutTable and no numbered output entries; otherwise
		// exactly one numbered output is passed.
		if ( getOutputTableList().isEmpty()){
			args.put("OutTable","");
		}else{
                    args.put("OutTable", getOutputTableList().get(0));
                    args.put("OutTable0", "1");
                    args.put("OutTable1", getOutputTable());
                }
		args.put("InSubjectID", this.getInSubjectID());
		args.put("CampCode", this.getCampaignCode());
		args.put("CommCode", this.getCommunicationCode());
		args.put("MATableForMacro", this.getMATableHoldingMacroVariables());
		args.put("OutSubjectID", this.getOutSubjectID());
                args.put("OutSubjectType", this.getOutSubjectTypes());
		args.put("OutSubjectName", this.getOutSubjectName());
                // The boolean is passed as "1" or "0".
                args.put("OutTablesRequired", this.isCheckOutputTableExists() ? "1" : "0");
		args.put("InSubjectName", this.getInSubjectName());	
		args.put("countOnly", this.getCountOnly());
		// The int goes into the raw map as an Integer, unlike the string values around it.
		args.put("NumberOfOutputCells", this.getNumberOfOutputCells());
		// CINodeName is added only when a code node was supplied.
		if( null != codeNode) {
			args.put("CINodeName", codeNode.getNodeName());
		}
		// Names are joined with single spaces; for example [macode, neighbor] gives "macode
		// neighbor", and no streams give an empty string.
		StringBuilder streamBuilder = new StringBuilder();
		for(String stream: this.getDynamicStreamNames()) {
			if(streamBuilder.length() > 0) {
				streamBuilder.append(' ');
			}
			streamBuilder.append(stream);
		}
		args.put("StreamNames", streamBuilder.toString());
		return args;
	}

	@Override
	public String getMember() 
	{
		// Returns null instead of failing when there is no output table.
		return (String) ((null != getOutputTableList() && !getOutputTableList().isEmpty()) ? getOutputTableList().get(0) : null);
	}

	
	public String getCode()
	{
		return _code;
	}

	public void setCode( String code )
	{
		_code = code;
	}

	
	public String getInSubjectID()
	{
		return _inSubjectID;
	}

	public void setInSubjectID( String code )
	{
		_inSubjectID = code;
	}

	
	public String getOutSubjectID()
	{
		return _outSubjectID;
	}

    public String getOutSubjectTypes() {
        return _outSubjectTypes;
    }

    public void setOutSubjectTypes(String _outSubjectTypes) {
        this._outSubjectTypes = _outSubjectTypes;
    }

	public void setOutSubjectID( String code )
	{
		_outSubjectID = code;
	}
	
	public String getCampaignCode()
	{
		return _campaignCode;
	}

	public void setCampaignCode( String code )
	{
		_campaignCode = code;
	}


	
	public String getCommunicationCode()
	{
		return _communicationCode;
	}

	public void setCommunicationCode( String code )
	{
		_communicationCode = code;
	}
	public void setCdmLibnameReadOnly(boolean b) {
		// Does nothing when no helper is attached.
		if(null != codeNodeMacroVarData) codeNodeMacroVarData.setCdmLibnameReadOnly(b);
	}
	public boolean isCdmLibnameReadOnly() {
		// Reports read-only when no helper is attached.
		return null == codeNodeMacroVarData ? true : codeNodeMacroVarData.isCdmLibnameReadOnly();
	}
	
	public int getNumberOfOutputCells() {
		return _numberOfOutputCells;
	}

	public void setNumberOfOutputCells(int numberOfOutputCells) {
		this._numberOfOutputCells = numberOfOutputCells;
	}

        	@Override
    public String buildXmlStream(Document doc, Element root) throws CodingException, ApplicationException
	{
		try
		{
			buildCodeXml( doc, root );
			return XMLUtil.nodeToString(doc);
		}
		catch (XMLUtil.XMLException e)
		{
			throw new ApplicationException("Error creating stream xml", e);
		}
	}

     
	    protected void addInputNodeData(NodeData nodeData){
    	if (null != nodeData){
    		inputNodeData.add(nodeData);
    	}
    }
    protected void addOutputNodeData(NodeData nodeData){
    	if ( null != nodeData){
    		outputNodeData.add(nodeData);
    	}
    }
    
	   private void buildCodeXml( Document doc, Element root) throws ApplicationException
		    {
		        // Null or empty code adds no CODE elements.
		        if (_code != null && _code.length() > 0)
		        {

		            // Consecutive delimiters merge, so blank lines disappear; for example
		            // "a\r\n\r\nb" gives two CODE elements. Leading spaces and tabs are kept.
		            StringTokenizer    st    = new StringTokenizer(_code, "\n\r\f", false);

		            while (st.hasMoreTokens())
		            {
		                Element    table  = doc.createElement("CODE");
		                String  line      = st.nextToken();
		              
		                this.getLog().debug("Line: " + line);
		                table.appendChild(XMLUtil.newTextElement(doc, "LINE", line));
		                root.appendChild(table);

		            }
		        }

		    }


	public String getMATableHoldingMacroVariables() {
		return _maTableHoldingMacroVariables;
	}

	public void setMATableHoldingMacroVariables(
			String holdingMacroVariables) {
		_maTableHoldingMacroVariables = holdingMacroVariables;
	}
	public String getInSubjectName() {
		return _inSubjectName;
	}

	public void setInSubjectName(String subjectName) {
		_inSubjectName = subjectName;
	}
	
	public String getOutSubjectName() {
		return _outSubjectName;
	}

	public void setOutSubjectName(String subjectName) {
		_outSubjectName = subjectName;
	}

	
    
	@Override
    protected boolean isDefaultExecutableInWorkspace()
    {
        return true;
    }
	
	public void setCheckOutputTableExists(boolean b) {
		_checkOutputTableExists = b;
	}
	protected boolean isCheckOutputTableExists() {
		return _checkOutputTableExists;
	}
	
	/**
	 * Sets the value passed as the countOnly parameter of the stored process.  This 
	 * value determines if the sas code will be run only in Count mode or not.  By default,
	 * this value is set to false.
	 * @param countOnly
	 */
	public void setCountOnly(boolean countOnly) {
		if(countOnly) {
			_countOnly ="Y";
		}
		else {
			_countOnly ="N";
		}
	}
	public String getCountOnly() {
		return _countOnly;
	}

    @Override
    public boolean hasStreams() {
        // True only when setDynamicStreamNames kept at least one recognized name.
        return !getDynamicStreamNames().isEmpty();
    }
    @Override
    public List getAvailableStreams() {
        // Returns the live internal list, not a copy.
        return getDynamicStreamNames();
    }
    
	
    @Override
    public void fillStream(String streamName, OutputStream stream) throws ProcessRunnerException
    {
        if (STREAM_CODE.equalsIgnoreCase(streamName))
        {
            XMLLoggingStream loggingStream = null;
            try
            {
                loggingStream = new XMLLoggingStream(getLog(), stream);
                // The logging stream wraps the target stream, and the writer writes through it.
                final XMLStreamWriter writer = createDefaultXMLStreamWriter(loggingStream);
                final XMLBuilder builder = new XMLBuilder(writer);
                builder.startTag("TABLE");
                writeInputTableXml(builder);
                writeSasCodeXml(builder, TABLE_CODE, _code);
                builder.endTag();
                // Flushes before closing so that buffered XML reaches the stream; the finally
                // block still closes the logging stream if writing fails.
                writer.flush();
                writer.close();
            }
            catch (final Exception e)
            {
                // Every failure, including XML and I/O errors, is wrapped in
                // ProcessRunnerException.
                throw new ProcessRunnerException("Error creating metadata stream for " + getName() + " stored process.", e);
            }
            finally
            {
                MAUtil.closeQuietly(loggingStream);
            }
        }
        else if (null != macroVarStream && STREAM_MACROVAR.equalsIgnoreCase(streamName))
        {
        	if(null != codeNodeMacroVarData) {
        		// Delegates to the helper's first stream after naming its macro table macroVar.
        		// Nothing is written when no helper is attached.
        		String innerName = (String) codeNodeMacroVarData.getAvailableStreams().get(0);
        		codeNodeMacroVarData.setMacroTableName(STREAM_MACROVAR);
        		codeNodeMacroVarData.fillStream(innerName, stream);
        	}
        }
        else if (null != neighborStream && STREAM_NEIGHBOR.equalsIgnoreCase(streamName))
        {
        	OutputStreamWriter osw = null;
        	try {
        		// This stream is built as a string through the StringBuffer overloads below, not
        		// through XMLBuilder.
        		StringBuffer xmlBuffer = new StringBuffer();
        		startTag("TABLE", xmlBuffer);
        		writeNeighborTableList(inputNodeData, TABLE_INPUT, xmlBuffer);
        		writeNeighborTableList(outputNodeData, TABLE_OUTPUT, xmlBuffer);
        		endTag("TABLE", xmlBuffer);
        		String xmlString = xmlBuffer.toString();
        		osw = newOutputStreamWriter(stream);
        		osw.write(xmlString);
        		// The full XML is logged only when debug logging is on.
        		if(null != getLog() &&  getLog().isDebugEnabled()) {
        			getLog().debug(xmlString);
        		}
        	}
        	catch(final Exception e) {
        		throw new ProcessRunnerException("Error creating metadata stream for " + getName() + " stored process.", e);
        	}
        	finally {
        		// Closing the writer quietly also closes the target stream.
        		MAUtil.closeQuietly(osw);
        	}
        	      	
        }
    }
    /**
     * The fetch runs here only if macroVar was already accepted; otherwise setDynamicStreamNames
     * performs it. A null argument at that point would fail in the fetch.
     */
    public void setCodeNodeMacroVarData(CodeNodeMacroVarExportStoredProcessData data) throws ApplicationException {
    	codeNodeMacroVarData = data;
    	if(hasMacroVarStream()) {
    		codeNodeMacroVarData.fetchCICommonInfo();
    	}
    }
    public void setDynamicStreamNames(List<String> names) throws ApplicationException {
       // Replaces the previous selection; a null list leaves no streams.
       dynamicStreamNames.clear();
       if(null != names) {
    	   for(String s: names) {
    		   // filterStream returns the name in its original case, or null for an unknown name,
    		   // and records the macroVar and neighbor choices as a side effect.
    		   s = filterStream(s);
    		   if(null != s) {
    			   dynamicStreamNames.add(s);
    		   }
    	   }
       }
       if(hasMacroVarStream() && null != codeNodeMacroVarData) {
    	   codeNodeMacroVarData.fetchCICommonInfo();
       }
       // Neighbor rows are fetched here, so fillStream later only formats data already collected.
       if(hasNeighborStream()) {
    	   fetchNeighborData();
       }
       
    }
    @NonNull
    public List<String> getDynamicStreamNames() {
    	return dynamicStreamNames;
    }
    /**
     * Determines if the supplied String is allowable as a stream name for this stored process.
     * Caller knows that this class will generate any stream for which this method returns a
     * non-null value, and the returned value is the one the caller should retain.
     * @param stream
     * @return a non-<code>null</code> value if the argument stream is to be respected by this stored
     * 		process; <code>null</code> if the argument stream is not to be handled for this stored
     * 		process.
     */
    protected String filterStream( String stream) {
    	// Subclasses can override this to accept further names, and they must return null for
    	// names they will not fill.
    	if(STREAM_CODE.equalsIgnoreCase(stream))
    	{
    		return stream;
    	}
    	else if(STREAM_MACROVAR.equalsIgnoreCase(stream))
    	{
    		macroVarStream = stream;
        	return stream;
    	}
    	else if(STREAM_NEIGHBOR.equalsIgnoreCase(stream)) {
    		neighborStream = stream;
    		return stream;
    	}
    	// Unknown names are dropped by the caller.
    	return null;
    }
    private boolean hasMacroVarStream() {
    	return null != macroVarStream;
    }
    private boolean hasNeighborStream() {
    	return null != neighborStream;
    }
    private void writeNeighborTableList(@NonNull List<NodeData> nodeData,
			@NonNull String tableName, @NonNull XMLBuilder builder) throws XMLStreamException 
	{
    	// The placeholder row comes first, so each table has at least one row even when the node
    	// list is empty.
    	writeNeighborTable(placeholder, tableName, builder);
		for(NodeData nd: nodeData) {
			writeNeighborTable(nd, tableName, builder);
		}
	}
	private void writeNeighborTable(@NonNull NodeData nd, @NonNull String tableName,
			@NonNull XMLBuilder builder) throws XMLStreamException {
    	builder
    		.startTag(tableName)
    			.writeValue("NAME", nd.name)
    			.writeValue("DESCRIPTION", nd.description)
    			.writeValue("ID", nd.id)
    			.writeValue("CODE", nd.code)
    			.writeValue("SUBJECTID", nd.subjectId)
    			.writeValue("TABLENAME", nd.tableName)
    		.endTag();
		
	}
    public static boolean containsMacroVarStream(List<String> streams) {
    	// A null list counts as not containing the stream; names are matched ignoring case.
    	if(null == streams) return false;
    	for(String s: streams) {
    		if(STREAM_MACROVAR.equalsIgnoreCase(s)) 
    			return true;
    	}
    	return false;
    }
    /**
     * Immutable row of neighbor fields; the constructor turns null arguments into empty strings,
     * so writers never see null.
     */
    protected static class NodeData {
    	@NonNull public final String name;
    	@NonNull public final String description;
    	@NonNull public final String code;
    	@NonNull public final String id;
    	@NonNull public final String subjectId;
    	@NonNull public final String tableName;
    	public NodeData(String name, String description, String code, String id, String subjectId, String tableName) {
    		this.name = notNull(name);
    		this.description = notNull(description);
    		this.code = notNull(code);
    		this.id = notNull(id);
    		this.subjectId = notNull(subjectId);
    		this.tableName = notNull(tableName);
    	}
    	private String notNull(String s) {
    		return null == s ? "" : s;
    	}
    }
    protected void fetchNeighborData() throws ApplicationException {
    	// Inputs come first and are passed true, so they carry a table name; null IDs, unknown
    	// nodes and root nodes are skipped through createNodeData.
    	for(String id: MAUtil.nonNullList(codeNode.getInputNodeIDList())) {
    		NodeData nd = createNodeData(id, true);
    		if(null == nd) continue;
    		addInputNodeData(nd);
    	}
    	// Output neighbors are passed false and get an empty table name.
    	for(String id: MAUtil.nonNullList(codeNode.getOutputNodeIDList())) {
    		NodeData nd = createNodeData(id, false);
    		if(null == nd) continue;
    		addOutputNodeData(nd);
    	}
    }
    
    protected NodeData createNodeData(String id, boolean getTableName) throws ApplicationException {
    	if(null == id) return null;
    	// Looks the ID up in the code node's flow; a missing node or a root node produces no row.
    	MANode node = codeNode.getMAFlow().getMANodeReference(id);
    	if(null == node || node.isRootNode()) return null;
    	String tableName = getTableName ? node.getMemberTableName() : "";
    	return new NodeData(node.getNodeName(), node.getNodeDescription(), node.getNodeCode(), id, node.getSubjectID(), tableName);
    	
    }
    /**
     * Writes a bare tag with no attributes or escaping, so tag names must already be valid XML
     * names.
     */
    private void startTag(String tagName, StringBuffer xmlBuffer) {
    	xmlBuffer.append("<");
    	xmlBuffer.append(tagName);
    	xmlBuffer.append(">");
    }
    private void endTag(String tagName, StringBuffer xmlBuffer) {
    	xmlBuffer.append("<");
    	xmlBuffer.append("/");
    	xmlBuffer.append(tagName);
    	xmlBuffer.append(">");
    }
    private void writeNeighborTable(@NonNull NodeData nd, @NonNull String tableName,
			@NonNull StringBuffer xmlBuffer) {
    	startTag(tableName, xmlBuffer);
		writeValue("NAME", nd.name, xmlBuffer);
		writeValue("DESCRIPTION", nd.description, xmlBuffer);
		writeValue("ID", nd.id, xmlBuffer);
		writeValue("CODE", nd.code, xmlBuffer);
		writeValue("SUBJECTID", nd.subjectId, xmlBuffer);
		writeValue("TABLENAME", nd.tableName, xmlBuffer);
		endTag(tableName, xmlBuffer);
		
	}
	private void writeNeighborTableList(@NonNull List<NodeData> nodeData,
			@NonNull String tableName, @NonNull StringBuffer xmlBuffer) 
	{
    	writeNeighborTable(placeholder, tableName, xmlBuffer);
		for(NodeData nd: nodeData) {
			writeNeighborTable(nd, tableName, xmlBuffer);
		}
	}
	private void writeValue(@NonNull String tagName, @NonNull String value, 
			@NonNull StringBuffer xmlBuffer) {
		startTag(tagName, xmlBuffer);
		// Only the value is escaped; the tag name is written as given.
		xmlBuffer.append(XMLUtil.escape(value));
		endTag(tagName, xmlBuffer);
		
	}
}
