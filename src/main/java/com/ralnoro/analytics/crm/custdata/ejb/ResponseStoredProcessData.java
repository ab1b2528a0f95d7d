package com.ralnoro.analytics.crm.custdata.ejb;

import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.platformservices.storedprocess.ProcessRunnerException;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.util.MAUtil;
import com.ralnoro.analytics.crm.util.XMLUtil;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Response stored process data.
 * 
 */
public class ResponseStoredProcessData extends StoredProcessData {

    /*
     * Serializer version ID.
     */
    private static final long serialVersionUID = 1L;

    /*
     * Stored process name.
     */
    private static final String STOREDPROCESSNAME = "response";
    
    /*
     * Stream names.
     */
    private static final String STREAMNAME = "respmeta";

    /*
     * XML tags.
     */
    private static final String TABLE_TAG = "TABLE";

    /* ------------------------------------------------------------- */
    /* Response stored process parameters. */

    /* Campaign ID. */
    private String _campaignID;

    /* Communication ID. */
    private String _communicationID;

    /* Response ID. */
    private String _responseID;

    /* Response code. */
    private String _responseCode;

    /* Incoming subject ID. */
    private String _inSubjectID;

    /* Generated output table name. */
    private String _outputTableName;

    /* Libname used to extract data, perform SP calc, and create output table. */
    private String _libstmt;

    /* Response table name. */
    private String _responseTable;

    /* ------------------------------------------------------------- */

    /**
     * Constructor.
     * 
     * @param sid The SID.
     */
    public ResponseStoredProcessData(SID sid) {
        super(sid);
        // Set the name on the superclass.
        this.setName(STOREDPROCESSNAME);
    }

    /**
     * Created on first call and cached in the inherited _resultData field.
     */
    @Override
    public MAResultData getResultInstance() {

        if (null == _resultData)
        {
            _resultData = new MAResponseResultData(super._sid);
        }
        return _resultData;
    }

    /**
     * Passes false, so the returned map keeps libname passwords unmasked for the stored process.
     */
    @Override
    public Map getArgsMap() throws CodingException {
        return getArgsMap(false);
    }
    
    /**
     * validate() runs first, so every required field is non-null before the superclass map is
     * extended. Passwords are always masked in the debug log, whatever the flag.
     */
    @Override
    public Map getArgsMap(final boolean hidePasswords) throws CodingException {

        Map args = null;

        validate();
        args = super.getArgsMap();
        
        String libStatement = getLibstmt();
        if (hidePasswords) {
        	libStatement = MAUtil.hideLibnamePasswords(libStatement);
        }

        // OutTable comes from getMember(), which is the output table name, not a library member.
        args.put("ResponseTable", getResponseTable());        
        args.put("InTable", getInputTable());
        args.put("OutTable", getMember());
        args.put("Campaign", getCampaignID());
        args.put("Communication", getCommunicationID());
        args.put("Response", getResponseID());
        //If passed just as an argument.
        if(getResponseCode() != null){
        	args.put("ResponseCode", getResponseCode());
    	}
        args.put("InSubjectID", getInSubjectID());
        
        if (getLog().isDebugEnabled()) {
            StringBuilder stb = new StringBuilder();
            stb.append("Response Stored Process has requested args, getting: ");
            stb.append(MAUtil.hidePasswords(args.toString()));
            getLog().debug(stb);
        }

        return args;
    }

    /**
     * The member is the generated output table name. validate() requires it to be set.
     */
    @Override
    public String getMember() {
        return _outputTableName;
    }
    
    @Override
    public void setOutputTableName(String tableName) {
        _outputTableName = tableName;
    }

    /**
     * Returns the campaign ID for the stored process.
     * 
     * @return The campaign ID.
     */
    public String getCampaignID() {
        return _campaignID;
    }

    /**
     * Sets the campaign ID for the stored process.
     * 
     * @param campID The campaign ID.
     */
    public void setCampaignID(String campID) {
        _campaignID = campID;
    }

    /**
     * Returns the communication ID for the stored process.
     * 
     * @return The communication ID.
     */
    public String getCommunicationID() {
        return _communicationID;
    }

    /**
     * Sets the communication ID for the stored process.
     * 
     * @param communicationID The communication ID.
     */
    public void setCommunicationID(String communicationID) {
        _communicationID = communicationID;
    }

    /**
     * Returns the response ID for the stored process.
     * 
     * @return The response ID.
     */
    public String getResponseID() {
        return _responseID;
    }

    /**
     * Sets the response ID for the stored process.
     * 
     * @param responseID The response ID.
     */
    public void setResponseID(String responseID) {
        _responseID = responseID;
    }

    /**
     * Returns the response code produce by an external call for the stored process.
     * 
     * @return the response code.
     */
    public String getResponseCode(){
		return _responseCode;
	}

    /**
     * Sets the response code produce by an external call for the stored process.
     * 
     * @param responseCode The response code.
     */
	public void setResponseCode(String responseCode) {
		_responseCode = responseCode;
	}

    /**
     * Returns the incoming subject ID for the stored process.

     * @return The subject ID.
     */
    public String getInSubjectID() {
        return _inSubjectID;
    }

    /**
     * Sets the subject ID for the stored process.
     * 
     * @param sid The SID.
     * @param inSubjectID The subject ID.
     * @throws ApplicationException If the subject variables cannot be retrieved.
     */
    public void setInSubjectID(SID sid, String inSubjectID) throws ApplicationException {
        
        // The SID passed here is used for the lookup, not the one given to the constructor.
        DataPatternManagerBean dpMgr = WebAppContext.getDataPatternManagerBean();
        List subjectVariableList = dpMgr.getSubjectVariableList(sid, inSubjectID);
        
        // Stores the subject's SAS variable names rather than the ID passed in. Each name is
        // followed by one space, so variables CUST_ID and HH_ID give "CUST_ID HH_ID ". With no
        // variables the result is "", which still passes validate's null check.
        StringBuffer subjCols = new StringBuffer();
        // if we have subject variables, make a list of them to send into the stored process
        Iterator i = subjectVariableList.iterator();
        while (i.hasNext()) {
            VarInfoDO vido = (VarInfoDO) i.next();
            String sasVarName = vido.getSasName();
            subjCols.append(sasVarName).append(" ");
        }
        _inSubjectID = subjCols.toString();
    }

    /**
     * Validates the RESPONSE stored process inputs.
     * 
     * @exception CodingException Thrown if there is an error in the definition.
     */
    private void validate() throws CodingException {

        // Fields are checked in a fixed order, and only the first missing one is logged and
        // thrown. Empty strings pass. The response code is never required.
        if (getLibstmt() == null) {
            getLog().error("No Libname specified for updating counts on response node.");
            throw new CodingException("No Libname specified for updating counts on response node.");
        }

        if (getResponseTable() == null) {
            getLog().error("Name of response table not specified for updating counts on response node.");
            throw new CodingException("Name of response table not specified for updating counts on response node.");
        }

        if (getCampaignID() == null) {
            getLog().error("No Campaign ID specified for updating counts on response node.");
            throw new CodingException("No Campaign ID specified for updating counts on response node.");
        }

        if (getCommunicationID() == null) {
            getLog().error("No Communication ID specified for updating counts on response node.");
            throw new CodingException("No Communication ID specified for updating counts on response node.");
        }

        if (getResponseID() == null) {
            getLog().error("No Response ID specified for updating counts on response node.");
            throw new CodingException("No Response ID specified for updating counts on response node.");
        } 
        
        if (getInSubjectID() == null) {
            getLog().error("No Subject ID specified for updating counts on response node.");
            throw new CodingException("No Subject ID specified for updating counts on response node.");
        } 

        // Check if an output table name is specified
        if (getMember() == null) {
        	getLog().error("No output table name specified for updating counts on response node.");
            throw new CodingException("No output table name specified for updating counts on response node.");
        }            
    }

    /**
     * Sets the libstmt under which the output table resides.
     * 
     * @param libstmt The libstmt.
     */
    public void setLibstmt(String libstmt) {
        _libstmt = libstmt;
    }

    /**
     * Gets the libstmt under which the output table resides.
     * 
     * @return The libstmt.
     */
    public String getLibstmt() {
        return _libstmt;
    }

    /**
     * Sets the name of the table.
     * 
     * @param responseTable The table name.
     */
    public void setResponseTable(String responseTable) {
        _responseTable = responseTable;
    }

    /**
     * Returns the name of the table.
     * 
     * @return The table name.
     */
    public String getResponseTable() {
        return _responseTable;
    }

    /**
     * This stored process always runs in a workspace, whatever the superclass default.
     */
    @Override
    protected boolean isDefaultExecutableInWorkspace() {
    	//always execute this SP in a workspace
        return true;
    }
    
    /**
     * Builds a TABLE document with two INVOKE_LIBRARIES rows: "abc", and LIBSTMT holding the
     * trimmed library statement. Both XML failures are wrapped in ApplicationException.
     */
    private String buildInvokedLibraryXML() throws ApplicationException {
    	Element root = null;
        Document doc = null;
        String xmlString = null;
        try {
			doc = XMLUtil.newDocument();
		} catch (XMLUtil.XMLException e) {
			throw new ApplicationException("Error generating reporting libref XML", e);
		}
        root = doc.createElement(TABLE_TAG);
        
        Element entityElement = doc.createElement("INVOKE_LIBRARIES");
        entityElement.appendChild(XMLUtil.newTextElement(doc, "name", "abc"));
        entityElement.appendChild(XMLUtil.newTextElement(doc, "libstmt", "abc"));
        root.appendChild(entityElement);
        
        Element entityElement2 = doc.createElement("INVOKE_LIBRARIES");
		entityElement2.appendChild(XMLUtil.newTextElement(doc, "name",
				"LIBSTMT"));
		
		String trimmedLibRef = trimLibRef(getLibstmt());
		entityElement2.appendChild(XMLUtil.newTextElement(doc,"libstmt", trimmedLibRef));
		root.appendChild(entityElement2);
        
		doc.appendChild(root);
        try {
			xmlString = XMLUtil.nodeToString(doc);
		} catch (XMLUtil.XMLException e) {
			throw new ApplicationException(
					"Error generating reporting libref XML for response node", e);
		}
		return xmlString;
    }
    
	@Override
    public boolean hasStreams()
    {
        getLog().debug("hasStreams called, returning TRUE");
        return true;
    }

    @Override
    public List getAvailableStreams()
    {
        getLog().debug("getAvailableStreams called, returning " + STREAMNAME);
        List streams = new ArrayList();
        streams.add(STREAMNAME);
        return streams;
    }

    /**
     * Only respmeta is handled. Any other name writes nothing. Closing the writer also closes the
     * caller's stream.
     */
    @Override
    public void fillStream(String streamName, OutputStream stream) throws ProcessRunnerException
    {
        getLog().debug("fillStream called with streamName " + streamName);
        if (streamName.equals(STREAMNAME)) {
            try {
                OutputStreamWriter osw = newOutputStreamWriter(stream);
                
                String xmlString = buildXmlStream();
                
                if (getLog().isDebugEnabled()) {
                	getLog().debug("Wrote the following to xml stream for response stored process: ");
                    getLog().debug(xmlString);
                }
                
                osw.write(xmlString);

                osw.close();

            } catch (IOException e) {
                throw new ProcessRunnerException("Error creating metadata stream for export stored process.", e);
            } catch (CodingException e) {
                throw new ProcessRunnerException("Coding error creating metadata stream for export stored process.", e);
            } catch (ApplicationException e) {
                throw new ProcessRunnerException("Error creating metadata stream for export stored process.", e);
            }

        }

    }
    /**
     * The catch-all wraps every failure, including runtime exceptions and the ApplicationException
     * from the builder, in a new ApplicationException.
     */
    @Override
    public String buildXmlStream() throws CodingException, ApplicationException {

        try {
        	
        	String libXMLString = buildInvokedLibraryXML();
            if (getLog().isDebugEnabled()) {
                StringBuffer stb = new StringBuffer(2048);
                stb.append("wrote the following xml to the stream for response stored process");
                stb.append(libXMLString);
                getLog().debug(stb);
            }

        	return libXMLString; 

        } catch (Exception e) {
            throw new ApplicationException("Error creating stream xml for response stored process", e);
        }
    }
}
