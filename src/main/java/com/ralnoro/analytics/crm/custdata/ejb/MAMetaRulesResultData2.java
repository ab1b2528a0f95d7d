package com.ralnoro.analytics.crm.custdata.ejb;

import com.ralnoro.analytics.crm.error.client.ErrorCodeHelper;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.StoredProcessException;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.platformservices.storedprocess.StoredProcessResult;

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
 * MAMetaRulesResultData2 collects the status returned by the stored process
 * used by metarules functionality, keeping the return codes separately for
 * each subject reported by the stored process.
 */
public class MAMetaRulesResultData2 extends MAResultData
{

    private static final long serialVersionUID = 1L;

    private static final String MYNAME = "mcrule";

    /**
     * Table name to subject. It is read only when univariateGeneration is false, so it must be
     * non-null in that mode. Values are turned into strings with + "".
     */
    private Map _subjectTableNameMap;
    /**
     * Subject keys in the order first seen, which sets the order of getListOfProblems and
     * getReturnCodes. It is not cleared when _results is replaced, so a lookup by one of its keys
     * can return null.
     */
    private List subjectNameList = new ArrayList();
    /**
     * Subject key to SubjectResultData. It is null until handleResults meets a status stream, and
     * checkStatusResult and getListOfProblems need it set.
     */
    private Map _results;
    private boolean univariateGeneration = false;

    public MAMetaRulesResultData2(SID sid, Map tableNameToSubjectMap)
    {
        super(sid);
        setName(MYNAME);
        this._subjectTableNameMap = tableNameToSubjectMap;
    }

    public MAMetaRulesResultData2(SID sid, boolean isUnivariateSource)
    {
        super(sid);
        setName(MYNAME);
        univariateGeneration = isUnivariateSource;
    }

    /**
     * @param tableName
     * @return the subject mapped to the table name, or the table name itself
     */
    private String getSubjectForTableName(String tableName)
    {
        String subject;

        // the table name is used as the subject when
        // univariate generation has been requested
        if (univariateGeneration == true)
        {
            subject = tableName; // use the table name as the subject
        }
        else
        {
            // A table with no mapping is reported under its own name, e.g. table T1 with no entry
            // gives subject T1.
            if (_subjectTableNameMap.containsKey(tableName))
            {
                // get the subject from the map
                subject = _subjectTableNameMap.get(tableName) + "";
            }
            else
            {
                // use the table name as the subject
                subject = tableName;
            }
        }

        return subject;
    }

    /**
     * Parses every stream whose name starts with status and closes the others. Results stay OK
     * only if every status stream passes.
     */
    public void handleResults(StoredProcessResult[] results)
    {

        setResultsOK(true);
        // Once a stream leaves results not OK, the streams after it are closed unread.
        for (int i = 0; i < results.length; i++)
        {

            // A stream whose name begins with status is parsed while results are OK, e.g. status.txt. Each one starts
            // a fresh subject map, so only the last status stream's subjects remain in _results.
            if (results[i].getName().startsWith("status") && getResultsOK())
            {

                _results = new HashMap();
                setResultsOK(checkStatusResult(results[i].getStream()));
            }
            else
            {
                try
                {
                    getLog().debug("Ignoring unexpected result: ", results[i].getName());
                    // Unexpected streams are closed unread. A failure to close marks the results
                    // not OK.
                    results[i].getStream().close();
                }
                catch (IOException e)
                {
                    setResultsOK(false);
                    getLog().debug("Trying to recover from this exception.", e.getMessage());
                }
            }

        }
    }

    public List getListOfProblems()
    {
        List problemList = new ArrayList();
        Iterator iter = subjectNameList.iterator();
        while (iter.hasNext())
        {
            String key = iter.next() + "";
            SubjectResultData data = (SubjectResultData) _results.get(key);
            // Only subjects marked failed become problems. The "sp" entry is reported with an
            // empty subject name.
            if ((data != null) && (data._statusOK == false))
            {
                MAProblem problem = new MAProblem("spException", data.MAERRORMESSAGE, ErrorCodeHelper
                        .getErrorMessage(StoredProcessException.getErrorCodeForMAErrorCode(data.MAERRORCODE)),
                        data.SYSCC, (key.equals("sp")) ? "" : key);

                problemList.add(problem);
            }
        }

        return problemList;
    }

    /**
     * checkStatusResult examines results of a stored process and updates the
     * value of ResultsOK. Each subject must report the "OK" value for
     * ResultsOK to stay true. Any returned keywords are stored with the
     * subject they were reported for.
     * 
     * @param inStream
     * @return true if all went well and false otherwise
     */
    public boolean checkStatusResult(InputStream inStream)
    {
        // Starts as OK. Within this method only setDefaultsForSubjectResultDataIfNotSuccessFul can
        // clear it.
        setResultsOK(true);
        String str = null;
        boolean firstRead = true;

        BufferedReader in = new BufferedReader(new InputStreamReader(inStream));
        String[] keyValue;
        String val;
        String subjectName = null;
        try
        {
            while ((str = in.readLine()) != null)
            {
                getLog().debug("1.--> Read Line " + str);
                // Keyed lines read before any subject line are filed under "sp", because
                // subjectName is still null.
                keyValue = extractKeyAndValueFromStatusLine(str);

                if (keyValue != null)
                {
                    if (keyValue.length == 1)
                    {
                        // An ok line marks only the current subject successful. A later MAError
                        // line for the same subject turns it back to failed.
                        if (keyValue[0].equalsIgnoreCase("ok"))
                        {
                            getSubjectResultData(subjectName)._statusOK = new Boolean(true);
                        }
                        else
                        {
                            if (!"".equals(keyValue[0]))
                            {
                                getLog().debug("Invalid Line read : " + keyValue[0]);
                            }
                            // A blank line after a subject ends that subject. The "sp" entry is
                            // dropped, and keyed lines that follow go to a new "sp" entry.
                            if ((null != subjectName) && ("".equals(keyValue[0])))
                            {
                                _results.remove("sp");
                                subjectNameList.remove("sp");
                                subjectName = null;
                            }

                        }
                    }
                    else if (keyValue.length == 2)
                    {
                        val = keyValue[1];

                        if (keyValue[0].equalsIgnoreCase("subject"))
                        {
                            // Creating the entry here registers the subject even if no other line
                            // follows. It then counts as failed, since _statusOK starts false.
                            subjectName = keyValue[1];
                            getSubjectResultData(subjectName);
                        }
                        else if (keyValue[0].equalsIgnoreCase("SYSCC"))
                        {
                            getSubjectResultData(subjectName).SYSCC = keyValue[1];
                        }
                        else if (keyValue[0].equalsIgnoreCase("MAError"))
                        {
                            getSubjectResultData(subjectName).MAERRORCODE = keyValue[1];
                            // An MAError line alone fails the subject, whatever came before it.
                            getSubjectResultData(subjectName)._statusOK = new Boolean(false);
                        }
                        else if (keyValue[0].equalsIgnoreCase("MAMsg"))
                        {
                            getSubjectResultData(subjectName).MAERRORMESSAGE = keyValue[1];
                        }
                        else if (keyValue[0].equalsIgnoreCase("MANodeName"))
                        {
                            getSubjectResultData(subjectName).MANODENAME = keyValue[1];
                        }
                        else if (keyValue[0].equalsIgnoreCase("MATableName"))
                        {
                            getSubjectResultData(subjectName).MATABLENAME = keyValue[1];
                        }
                        else if (keyValue[0].equalsIgnoreCase("MAColumnName"))
                        {
                            getSubjectResultData(subjectName).MACOLUMNNAME = keyValue[1];
                        }
                    }
                }
            }

        }
        catch (IOException ioe)
        {
            // A read error is only logged. Whatever was parsed so far is still evaluated below.
            getLog().debug("IOException when checking status.txt in MAMetaRulesResultData2", ioe.getMessage());
        }
        finally
        {
            try
            {
                in.close();
            }
            catch (IOException e)
            {
                getLog().debug("Trying to recover from this exception.", e.getMessage());
            }
        }
        getLog().debug(_results);
        // Defaults must be filled before the final results are copied, so a failed "sp" entry
        // never passes a null code or message to the caller.
        setDefaultsForSubjectResultDataIfNotSuccessFul();
        setFinalResultsWhichWillBeReturnedToUser();

        return getResultsOK();
    }

    /**
     * Get the result data for the subject of the given table, creating it if
     * needed. A null table name selects the "sp" entry.
     * 
     * @param tableName
     */
    private SubjectResultData getSubjectResultData(String tableName)
    {
        String subjectid = "sp";
        if (tableName != null)
        {
            subjectid = getSubjectForTableName(tableName);
        }
        // Entries are created on first use and added to subjectNameList once, so repeated lines
        // for a subject update the same object.
        if (!_results.containsKey(subjectid))
        {
            SubjectResultData data = new SubjectResultData();
            data._subjectname = subjectid;
            _results.put(subjectid, data);
            subjectNameList.add(subjectid);
        }

        return (SubjectResultData) _results.get(subjectid);
    }

    /**
     * Split a status line into key and value at the first equal sign, or
     * return the trimmed line alone if it has none.
     * 
     * @param inputLine
     */
    protected String[] extractKeyAndValueFromStatusLine(String inputLine)
    {
        String[] retValue = null;
        // Splits at the first equal sign only, e.g. MAMsg=a=b gives {MAMsg, a=b}. Neither part is
        // trimmed, but a line with no equal sign is. A line starting with = gives an empty key.
        int equalSign = inputLine.indexOf("=");
        if (equalSign > -1)
        {
            retValue = new String[2];
            String keyWord = inputLine.substring(0, equalSign);
            retValue[0] = keyWord;
            String value = inputLine.substring(equalSign + 1);
            retValue[1] = value;

        }
        else
        {
            retValue = new String[1];
            retValue[0] = (inputLine + "").trim();
        }
        return retValue;
    }

    /**
     * set the map contains <subjectName,subjectResultData> to the private
     * variable _results .
     * 
     * @param _results
     */
    private void setResultsMap(Map _results)
    {
        this._results = _results;
    }

    /**
     * Copy the error details that are reported back to the caller.
     */
    private void setFinalResultsWhichWillBeReturnedToUser()
    {
        SubjectResultData result = (SubjectResultData) _results.get("sp");

        // if "sp" is the only entry, report its error details;
        // otherwise a failure gets the generic error
        if ((_results.size() == 1) && (getResultsOK() == false) && (result != null))
        {
            super.setMAErrorCode(result.MAERRORCODE);
            super.setErrorMessage(result.MAERRORMESSAGE);
            super.setVendorErrorCode(result.SASERRORCODE);

            super.setNodeName(result.MANODENAME);
            super.setColumnName(result.MACOLUMNNAME);
            super.setTableName(result.MATABLENAME);
        }
        else
            if (getResultsOK() == false)
            {
                // Several subjects, or a failure without an "sp" entry, get the generic code 003
                // and message key.
                super.setMAErrorCode("003");
                super.setErrorMessage("metaErrorExecutingProcess");
            }
    }

    /**
     * Fill in default error code and message for each failed subject and
     * mark the results as not OK.
     */
    private void setDefaultsForSubjectResultDataIfNotSuccessFul()
    {
        // No entries means the stream gave no usable lines, which counts as a failure.
        if (_results.size() < 1)
        {
            this.setResultsOK(false);
            return;
        }
        Iterator iter = _results.keySet().iterator();
        while (iter.hasNext())
        {
            String key = iter.next() + "";
            SubjectResultData result = (SubjectResultData) _results.get(key);
            // Entries never marked ok are treated as failed, including subjects that had only a
            // subject line.
            if (result._statusOK == false)
            {
                if (result.MAERRORCODE == null)
                {
                    getLog().error("No MAError code returned by stored process.  Assume default value.");
                    // 000 is the same default code the base class uses when no MAError is given.
                    result.MAERRORCODE = "000";
                }
                
                if(result.MAERRORMESSAGE == null)
                {
                	result.MAERRORMESSAGE = "There was an error in the stored process or a called macro. Check the log for details.";
                }
                
                this.setResultsOK(false);
                getLog().error("Stored process exception" + getReturnCodes(result));
            }

        }

    }

    /**
     * Overridden to provide details on each subject error encountered and the
     * return codes.
     */
    public StringBuffer getReturnCodes()
    {
        getLog().debug("Am I Called");
        StringBuffer stb = new StringBuffer(256);
        StringWriter sw = new StringWriter();
        PrintWriter out = new PrintWriter(sw);
        Iterator iter = subjectNameList.iterator();
        while (iter.hasNext())
        {
            // Output follows subjectNameList order with one block per subject. println adds an
            // extra line break after each block.
            String key = iter.next() + "";
            SubjectResultData data = (SubjectResultData) _results.get(key);
            getLog().debug("Data is " + data);
            if (data != null)
            {
                out.println(getReturnCodes(data));
            }
        }

        return new StringBuffer(sw.toString());
    }

    /**
     * Return the error codes for the given subject
     * 
     * @param result
     * @return
     */
    public StringBuffer getReturnCodes(SubjectResultData result)
    {
        StringBuffer stb = new StringBuffer(256);
        stb.append(", For Subject : ");
        // Each value ends with a newline, and null fields print as null. For example, subject S1
        // with code 000 reads ", For Subject : S1" and then ", MA Return Code: 000" on the next
        // line.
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
     * SubjectResultData holds the data results corresponding to a subject.
     */
    private class SubjectResultData implements Serializable
    {

        private static final long serialVersionUID = 1L;

        public SubjectResultData()
        {
            super();
        }

        private String _subjectname = null;

        /**
         * Collect the SYSCC incase there has been an exception due to a SAS error , the SYSCC is returned In the
         * subject wherein the SAS error occured.
         */
        private String SYSCC = null;

        /**
         * MAERRORCODE is the error code generated using the MetaRules error numbers
         */
        private String MAERRORCODE = null;
        /**
         * MAERRORMESSAGE is the error message generated using the MetaRules error message file.
         */
        private String MAERRORMESSAGE = null;
        /**
         * SASERRORCODE is used to hold the value returned by the SAS error code
         * mapping.
         */
        private String SASERRORCODE = null;
        /**
         * MATABLENAME is the name of the table when the problem occured.
         */
        private String MATABLENAME = null;
        /**
         * MACOLUMNNAME is the name of the column when the problem occured.
         */
        private String MACOLUMNNAME = null;

        /**
         * MANODENAME is the name of the node when the problem occured.
         */
        private String MANODENAME = null;

        /**
         * Starts false, so a subject counts as failed until an ok line is read for it.
         */
        private Boolean _statusOK = new Boolean(false);

        public String toString()
        {
            StringBuffer buffer = new StringBuffer("For Subject " + _subjectname);
            buffer.append("Status is " + _statusOK + '\n');
            buffer.append("SYCC is " + SYSCC + '\n');
            buffer.append("SAS ERROR CODE is " + SASERRORCODE + '\n');
            buffer.append("MA ERROR CODE is " + MAERRORCODE + '\n');
            buffer.append("MA ERROR MESSAGE is " + MAERRORMESSAGE + '\n');
            buffer.append("MA COLUMN NAME is " + MACOLUMNNAME + '\n');
            buffer.append("MA TABLE NAME is " + MATABLENAME + '\n');
            return buffer.toString();
        }
    }
}
