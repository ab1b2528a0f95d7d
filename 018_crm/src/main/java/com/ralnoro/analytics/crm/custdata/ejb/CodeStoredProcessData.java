/*
 * Packages the arguments and the user code for a stored process that runs submitted code.
 * getArgsMap turns the input and output table lists, subject IDs and names, campaign and
 * communication codes and a macro-variable table into named arguments, and fillStream sends the
 * code itself as XML. buildCodeXml splits the code into lines, buildXmlStream serializes them and
 * fillStream writes the result. The setters must be called before getArgsMap or fillStream,
 * because both read the fields as they stand at that moment.
 */
package com.ralnoro.analytics.crm.custdata.ejb;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.services.storedprocess.ProcessRunnerException;
import com.ralnoro.analytics.crm.util.XMLUtil;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class CodeStoredProcessData
	extends	StoredProcessData
	{
	private static final long serialVersionUID = 2L;
	private static final String STREAMNAME =  "macode";
	private static final String STOREDPROCESSNAME = "code";
	private String _code; 
	private String _inSubjectID;
	private String _outSubjectID;
	private String _inSubjectName;
	private String _outSubjectName;
	private String _campaignCode;
	private String _communicationCode;
	private String _maTableHoldingMacroVariables;

	public CodeStoredProcessData(SID sid)
		{
		super(sid);
		// Without a procName the process is registered under the fixed name "code".
		setName(STOREDPROCESSNAME);
		}

	public CodeStoredProcessData(SID sid, String procName)
		{
		super(sid);
		setName(procName);
		}

	/**
	 * Created on first call and kept in the inherited _resultData, so every later call returns the
	 * same MACodeResultData.
	 */
	public MAResultData getResultInstance() 
	{
		if (_resultData == null) {
			_resultData = new MACodeResultData(super._sid);
		}
		return _resultData;
	}	
	
	public Map getArgsMap()
		throws CodingException
		{
		Map args = null;
		args = super.getArgsMap();
		
		args.put("InTable", getParameterString(getInputTableList()));
		
		// Input tables are sent twice: once as InTable through getParameterString, and again as a
		// count in InTable0 followed by one numbered entry per table. For two tables this gives
		// InTable0="2", InTable1 and InTable2. A null list skips the numbered entries.
		List inputTables = getInputTableList();
		if ( inputTables != null) {
			args.put("InTable0", "" + inputTables.size());
			for(int i=0;i<inputTables.size(); i++ )
				args.put("InTable" + (i+1), inputTables.get(i));
		}
		
		// With no output table, OutTable is sent empty and no OutTable0 or OutTable1 is added.
		// Otherwise OutTable takes the list's first entry and the count is fixed at one.
		if (getOutputTableList().isEmpty()) {
			args.put("OutTable", "");
			
		} else {
			
			args.put("OutTable", (String)getOutputTableList().get(0));
			args.put("OutTable0", "1");
			args.put("OutTable1", getOutputTable());
		}

		// These values are put as they stand, so a field that was never set is passed as null.
		args.put("InSubjectID", getInSubjectID());
		args.put("CampCode", getCampaignCode());
		args.put("CommCode", getCommunicationCode());
		args.put("MATableForMacro", getMATableHoldingMacroVariables());
		
		args.put("OutSubjectID", getOutSubjectID());
		args.put("OutSubjectName", getOutSubjectName());

		args.put("InSubjectName", getInSubjectName());
	
		return args;
		}

	/**
	 * Reads the first output table, so an empty output list makes List.get throw
	 * IndexOutOfBoundsException.
	 */
	public String getMember()
		{
		return (String) getOutputTableList().get(0);
		}
		
	public String getCode()
		{
		return _code; 
		}
    
	public void setCode(String string)
		{
		_code = string;
		}
    
	public String getInSubjectID()
		{
		return _inSubjectID;
		}
    
	public void setInSubjectID(String string)
		{
		_inSubjectID = string;
		}
	
    
	public String getOutSubjectID()
		{
		return _outSubjectID;
		}
    
	public void setOutSubjectID(String string)
		{
		_outSubjectID = string;
		}
	
	
    
	public boolean hasStreams()
		{
		return true;
		}

	public List getAvailableStreams()
		{
		List streams = new ArrayList();
		streams.add(STREAMNAME);
		return streams;
		}
	
	public void fillStream(String streamName, OutputStream stream) throws ProcessRunnerException
		{
		if (streamName.equals(STREAMNAME)){ }
		
      // All three failure types are rethrown as ProcessRunnerException with the cause attached;
      // only a CodingException gets its own message.
      try
			{
			OutputStreamWriter osw = newOutputStreamWriter(stream);
			String xmlStream = buildXmlStream();
			osw.write(xmlStream);
			// Closing the writer flushes the encoded XML before the method returns.
			osw.close();
			}
		catch (IOException e)
			{
			throw new ProcessRunnerException("Error creating stream for code stored process.", e);
			}
		catch (CodingException e)
			{
			throw new ProcessRunnerException("Coding error creating stream for code stored process.", e);
			}
		catch (ApplicationException e)
			{
			throw new ProcessRunnerException("Error creating stream for code stored process.", e);
			}
		}    
		
	public String getUserCodeError()
		{
		return null;
		}

	/**
	 * Returns the campaignCode.
	 * @return Campaign Code
	 */
	public String getCampaignCode() {
		return _campaignCode;
	}

	/**
	 * Sets the campaignCode.
	 * @param campaignCode The campaignCode to set
	 */
	public void setCampaignCode(String campaignCode) {
		this._campaignCode = campaignCode;
	}

	/**
	 * Returns the communicationCode.
	 * @return String Communication Code
	 */
	public String getCommunicationCode() {
		return _communicationCode;
	}

	/**
	 * Sets the communicationCode.
	 * @param communicationCode The communicationCode to set
	 */
	public void setCommunicationCode(String communicationCode) {
		this._communicationCode = communicationCode;
	}

	/**
	 * Fills root from the code and then serializes the whole doc rather than just root, so
	 * anything already in doc is included. XML failures are wrapped as ApplicationException.
	 */
	public String buildXmlStream(Document doc, Element root)
	throws CodingException, ApplicationException {
		try{
			buildCodeXml(doc, root);
			return XMLUtil.nodeToString(doc);
		}catch (XMLUtil.XMLException e) {
			throw new ApplicationException("Error creating stream xml", e);
		}	
	}

	/**
	 * Appends one CODE element with a LINE child per line of the code.
	 */
	private void buildCodeXml(Document doc, Element root)
	throws ApplicationException {
		
		// Null or empty code adds nothing to root.
		if(!(_code==null || _code.length()==0)){
			Element table;
			
			// Carriage return, line feed and form feed are all delimiters and empty tokens are
			// dropped, so "a\r\n\r\nb" yields only two lines and blank lines disappear.
			StringTokenizer st = new StringTokenizer(_code,"\n\r\f",false);
		
			while(st.hasMoreTokens())
				{
				// Each line gets its own CODE element holding a single LINE, appended to root in
				// source order.
				table = doc.createElement("CODE");
				String line = st.nextToken(); 
				getLog().debug("Line: " + line);
				table.appendChild(	XMLUtil.newTextElement(doc, "LINE", line));
				root.appendChild(table);
				}
		}
	}

	public String getMATableHoldingMacroVariables() {
		return _maTableHoldingMacroVariables;
	}

	public void setMATableHoldingMacroVariables(String maTableHoldingMacroVariables) {
		this._maTableHoldingMacroVariables = maTableHoldingMacroVariables;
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

}
