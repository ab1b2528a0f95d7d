/*
 * Parses the status output of the meta rules stored process into one record per subject and turns
 * those records into the overall outcome. handleResults creates a fresh record map when it meets a
 * status stream. The overridden checkStatusResult then reads key=value lines and routes each one
 * to the current subject's record through getSubjectResultData. After reading, it fills in
 * defaults for failed subjects and copies error details to the inherited fields. getListOfProblems
 * and getReturnCodes read the same record map and subject list, so they must run after a status
 * stream has been handled.
 */
package com.ralnoro.analytics.crm.custdata.ejb;

import com.ralnoro.analytics.crm.error.client.ErrorCodeHelper;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.StoredProcessException;
import com.ralnoro.analytics.crm.platformservices.storedprocess.StoredProcessResult;
import com.ralnoro.analytics.crm.security.client.SID;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.Serializable;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * This object holds the results of a call to the meta rules stored
 *  process, tracked per subject
 * 
 */
public class MAMetaRulesResultData2 extends MAResultData {

    private static final long serialVersionUID = 1L;
    
    private static final String MYNAME = "mcrule";
    /**
     * Consulted by getSubjectForTableName to turn a table name from the status stream into a
     * subject key; only the first constructor sets it.
     */
    private Map _subjectTableNameMap; //maps a table name to a subject
    /**
     * Subject keys in the order they were first seen; getListOfProblems and getReturnCodes walk
     * this list and look each key up in _results.
     */
    private List subjectNameList =new ArrayList();
    /**
     * Maps a subject key to its SubjectResultData; replaced with an empty map each time a status
     * result is handled.
     */
    private Map _results;
    /**
     * When true, table names are used directly as subject keys and the table name map is never
     * consulted.
     */
    private boolean univariateGeneration=false;
    
        
    public MAMetaRulesResultData2(SID sid,Map subjectTableNameMap) {
        super(sid);
        this.setName(MAMetaRulesResultData2.MYNAME);
        _subjectTableNameMap = subjectTableNameMap;
    }
    
    public MAMetaRulesResultData2(SID sid,boolean univariateGeneration) {
        super(sid);
        this.setName(MAMetaRulesResultData2.MYNAME);
        this.univariateGeneration=univariateGeneration;
    }

    /**
     * Returns the mapped subject as a string when the map holds the table name, otherwise the
     * table name itself; with univariateGeneration the short-circuit returns before the map is
     * touched.
     */
    private String getSubjectForTableName(String tableName){
    	if(univariateGeneration||(!_subjectTableNameMap.containsKey(tableName))) return tableName;
    	else
    	return _subjectTableNameMap.get(tableName)+"";
    }
    /**
     * Handle the results
     */
    @Override
    public void handleResults(StoredProcessResult[] results) {
    
    setResultsOK(true);

    for(int i=0; i<results.length && getResultsOK(); i++) {
        if(results[i].getName().startsWith("status")) {
        	// A new map per status stream keeps out the records of an earlier status stream;
        	// checkStatusResult writes into it, so it must exist before that call.
        	_results = new HashMap();
            setResultsOK(checkStatusResult(results[i].getStream()));
        } else {
            try {
                getLog().debug("Ignoring unexpected result: ",
						new Object[]{results[i].getName()});
                results[i].getStream().close();
            }
            catch (IOException e) {
                setResultsOK(false);
		        getLog().debug("Trying to recover from this exception.", new Object[]{e.getMessage()});
            } 
        }
    }
    
    }


    /**
     * Builds one MAProblem per subject whose status is not OK, in first-seen order. Each problem
     * uses the stored message, the error text looked up from the MA error code, and SYSCC; the
     * default subject "sp" is reported with an empty subject name.
     */
    public List getListOfProblems() {
        List problemList = new ArrayList();
        Iterator iter = subjectNameList.iterator();
        while(iter.hasNext()) {
            String key = iter.next()+"";
            SubjectResultData data = (SubjectResultData)_results.get(key);
            if((data != null)&&(!data._statusOK)) {
                MAProblem problem = new MAProblem("spException",
                        data.MAERRORMESSAGE,
                        ErrorCodeHelper.getErrorMessage(StoredProcessException.getErrorCodeForMAErrorCode(data.MAERRORCODE)),
                        data.SYSCC,key.equals("sp")?"":key);
                problemList.add(problem);
            }
        }

        return problemList;
    }

    @Override
    public boolean checkStatusResult(InputStream inStream) {
        // Resets the flag for this stream; the outcome is decided afterwards by
        // setDefaultsForSubjectResultDataIfNotSuccessFul.
        setResultsOK(true);
        String str=null;
        boolean firstRead=true;

        BufferedReader in = new BufferedReader(new InputStreamReader(inStream));
        // The current subject; while it is null, values go to the default "sp" record.
        String subjectName = null;
   		try {
                while((str = in.readLine())  != null) {

                    getLog().debug("1.--> Read Line "+str);
                    String[] keyValue = extractKeyAndValueFromStatusLine(str);
                    if(keyValue != null) {
                        if(keyValue.length == 1) {
                            // A bare "ok" line, in any case, marks the current subject successful.
                            if(keyValue[0].equalsIgnoreCase("ok")) {
                            	getSubjectResultData(subjectName)._statusOK = new Boolean(true);
                                continue;
                            }
                            if(!"".equals(keyValue[0]))		//-- Throw away line
                            	getLog().debug("Invalid Line read : "+keyValue[0]);
                            // A blank line after a subject has been set drops any "sp" record and
                            // clears the current subject, so the lines that follow build a fresh
                            // "sp" record.
                            if((null !=subjectName)&&("".equals(keyValue[0]))){
                            	_results.remove("sp");
                    			subjectNameList.remove("sp");
                            	subjectName = null; //-- Force use of default subject name
                        	}
                 			
                        	continue;

                        } 
                        // Only the text before the first '=' is the key, so a value may itself
                        // contain '='; keys other than the ones listed below are ignored.
                        if(keyValue.length == 2) {
                            String val = keyValue[1];
                        	// For example, subject=T1 then MAError=012 creates the record for T1's
                        	// subject, sets its code to 012 and marks it failed; a later MAMsg
                        	// line attaches the message to the same record.
                        	if(keyValue[0].equalsIgnoreCase("subject")){
                            	subjectName = keyValue[1];
                            	//creates a place holder for the subject name
                            	getSubjectResultData(subjectName);
                            }
                            else if(keyValue[0].equalsIgnoreCase("SYSCC")) {
                               getSubjectResultData(subjectName).SYSCC =keyValue[1];                                
                            }
                            else if(keyValue[0].equalsIgnoreCase("MAError")) {
                               getSubjectResultData(subjectName).MAERRORCODE = keyValue[1];
                               getSubjectResultData(subjectName)._statusOK = new Boolean(false);                                                                                
                            }
                            else if(keyValue[0].equalsIgnoreCase("MAMsg")) {
                               getSubjectResultData(subjectName).MAERRORMESSAGE=keyValue[1];                                                              
                            }
                            else if(keyValue[0].equalsIgnoreCase("MANodeName")) {
                               getSubjectResultData(subjectName).MANODENAME =keyValue[1];                                                              
                            }
                            else if(keyValue[0].equalsIgnoreCase("MATableName")) {
                               getSubjectResultData(subjectName).MATABLENAME =keyValue[1];
                            }
                            else if(keyValue[0].equalsIgnoreCase("MAColumnName")) {
                               getSubjectResultData(subjectName).MACOLUMNNAME =keyValue[1];
                            }
                        }
                    }
                }
            }
            catch (IOException ioe) {
                // A read failure is only logged; the records parsed so far are still evaluated
                // below.
                getLog().debug("IOException when checking status.txt in MAMetaRulesResultData2", new Object[] {ioe.getMessage()});
            }
            finally {
                try {
                    in.close();
                }
                catch (IOException e) {
                    getLog().debug("Trying to recover from this exception.", new Object[]{e.getMessage()});
                }
            }
            getLog().debug(_results);
            // Order matters: defaults and the failure flag must be settled before the final
            // results step reads getResultsOK.
            setDefaultsForSubjectResultDataIfNotSuccessFul();
            setFinalResultsWhichWillBeReturnedToUser(); 

        return getResultsOK();
    }
    
    /**
     * Returns the result data for the subject of the given table name,
     * creating it if it does not exist yet.
     * @param tableName
     * @return
     */
    private SubjectResultData getSubjectResultData(String tableName){
    	String subjectid = "sp"; //default subject name when running for specific campaign, so at least it is not null and loops in getReturnCodes() gets executed  
    	if(tableName!= null)
    		subjectid = getSubjectForTableName(tableName);
    	// The first request for a key creates its record and appends the key to subjectNameList,
    	// so each key appears in the list once.
    	if(!_results.containsKey(subjectid)){
    		SubjectResultData data = new SubjectResultData();
    		data._subjectname=subjectid;
    		_results.put(subjectid,data);
    		subjectNameList.add(subjectid);
    	}
    	return (SubjectResultData)_results.get(subjectid);
    }

    
    /**
     * Splits at the first '=': "MAMsg=a=b" gives key MAMsg and value a=b, with neither part
     * trimmed. A line without '=' gives a one-element array holding the trimmed line.
     */
    protected String[] extractKeyAndValueFromStatusLine(String inputLine) {
        String[] retValue = null;
        int equalSign = inputLine.indexOf("=");
        if(equalSign>-1) {
        retValue = new String[2];
        String keyWord = inputLine.substring(0,equalSign);
        retValue[0] = keyWord;
        String value = inputLine.substring(equalSign+1);
        retValue[1] = value;
        
       } else {
           retValue = new String[1];
           retValue[0] = inputLine.trim();
       }
        return retValue;
    }
    
    private void setResultsMap(Map results){
    	_results = results;
    }
    
    /**
     * When the run failed and the only record is keyed "sp", that record's codes, message, node,
     * column and table are copied to the inherited fields. Any other failed run, with several
     * subjects or no sp record, gets the generic code 003 and the message key
     * metaErrorExecutingProcess.
     */
    private void setFinalResultsWhichWillBeReturnedToUser(){
    	SubjectResultData result = (SubjectResultData)_results.get("sp");
    	//only for specific campaign runs (sp) , look for the subject name sp in _results map
    	if((_results.size() == 1)&&(!getResultsOK())&&(result != null)){
	    	 super.setMAErrorCode(result.MAERRORCODE);
	    	 super.setErrorMessage(result.MAERRORMESSAGE);
	    	 super.setVendorErrorCode(result.SASERRORCODE);
	    	 super.setNodeName(result.MANODENAME);
	    	 super.setColumnName(result.MACOLUMNNAME);
	    	 super.setTableName(result.MATABLENAME);
    	}
    	//universal run ,which means,we can expect more than one  error code, here putting generic error code which is not 0
    	else if(!getResultsOK()) {
			super.setMAErrorCode("003");
	        super.setErrorMessage("metaErrorExecutingProcess");
    	}
	}
    
    /**
     * An empty record map, where no status line reached any record, counts as failure. Each failed
     * record gets code 000 if it has no code and a generic text if it has no message; the run is
     * then marked not OK and the record's codes are logged.
     */
    private void setDefaultsForSubjectResultDataIfNotSuccessFul(){
    	if(_results.size()<1){
    		setResultsOK(false);
    		return;
    	}
    	Iterator iter=   _results.keySet().iterator();
        while(iter.hasNext()) {
            String key = iter.next()+"";
            SubjectResultData result = (SubjectResultData)_results.get(key);
            if(!result._statusOK){
            	if(result.MAERRORCODE == null) { // Error returned from stored proc has no error code.  Assign a default.
            		getLog().error("No MAError code returned by stored process.  Assume default value.");
            		result.MAERRORCODE = "000";
            	}
            	
            	if(result.MAERRORMESSAGE == null) {
    				result.MAERRORMESSAGE ="There was an error in the stored process or a called macro. Check the log for details.";
    			}
            	setResultsOK(false);
            	getLog().error("Stored process exception"+getReturnCodes(result));

            }
        }
    }
    
    @Override
    public StringBuffer getReturnCodes(){
    	getLog().debug("Am I Called");
    	StringBuffer stb = new StringBuffer(256);
    	StringWriter sw = new StringWriter();
        PrintWriter out = new PrintWriter(sw);
        Iterator iter = subjectNameList.iterator();
        SubjectResultData data;
        String key;
        while(iter.hasNext()) {
            key = iter.next()+"";
            data = (SubjectResultData)_results.get(key);
            getLog().debug("Data is "+data);
            if(data != null)
                out.println(getReturnCodes(data));
        }
    	return new StringBuffer(sw.toString());
    }
    
    /**
     * Formats one record as labelled lines, each label starting with a comma except SYSCC; null
     * fields print as "null".
     */
    public StringBuffer getReturnCodes(SubjectResultData result){
        StringBuffer stb = new StringBuffer(256);
        stb.append(", For Subject : ");
        stb.append(result._subjectname + '\n');
        stb.append(", MA Return Code: ");
        stb.append(result.MAERRORCODE + '\n');
        stb.append(", MA Return Message: ");
        stb.append(result.MAERRORMESSAGE + '\n');
        stb.append(", SAS Return Code: ");
        stb.append(result.SASERRORCODE + '\n');
        stb.append(" SYSCC : ");
        stb.append(result.SYSCC + '\n');
        return stb;
    }
    
    /**
     * Per-subject status record filled by checkStatusResult. _statusOK starts false, so a subject
     * that never receives an ok line counts as failed.
     */
    private class SubjectResultData implements Serializable {
        private static final long serialVersionUID = 1L;
        private String  _subjectname = null;
        private String SYSCC= null;
        private String MAERRORCODE = null;
        private String MAERRORMESSAGE= null;
        private String SASERRORCODE = null;
        private String MATABLENAME = null;
        private String MACOLUMNNAME = null;
        private String MANODENAME = null;
        private Boolean _statusOK = new Boolean(false); 
        
        
        public SubjectResultData() {}
        
        @Override
        public String toString(){
        	StringBuffer buffer = new StringBuffer("For Subject " + _subjectname);
        	buffer.append("Status is " +_statusOK +'\n');
        	buffer.append("SYCC is " +SYSCC+'\n');
        	buffer.append("SAS ERROR CODE is "+SASERRORCODE+'\n');
        	buffer.append("MA ERROR CODE is " +MAERRORCODE+'\n');
        	buffer.append("MA ERROR MESSAGE is "+MAERRORMESSAGE+'\n');
        	buffer.append("MA COLUMN NAME is " +MACOLUMNNAME+'\n');
        	buffer.append("MA TABLE NAME is "+MATABLENAME+'\n');
        	return buffer.toString();
        }
    }

}
