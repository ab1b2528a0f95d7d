package com.ralnoro.analytics.crm.custdata.datapattern;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.ma.client.MAConst;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.util.TempLibUtil;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.CreateTableDataSelection;
import com.ralnoro.iquery.metadata.business.DataSelection;
import com.ralnoro.iquery.util.FilterOptimizer;

import java.io.Serializable;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Context for accessing the key objects like the iquery information map and data selections.
 */
@SuppressWarnings({"nls","rawtypes","unchecked"})
class MAIQService implements Serializable, DataConstInterface, SASProgramSubmitInterface
{
    private Log _log = null;

    private boolean _isGetDataAsync = false;
    private boolean _uploadHTStatusOK=false;

    private String _tempMember;

    // This is shared by every instance and changed only while holding _lockObject.
    private static int _uploadIndex = 0;
    private static Object _lockObject = new Object();

    private String _dbtmplib;
    private String generateHoldingTableUploadStmt(Object inObject, List htNames, String option) throws ApplicationException
    {
        //generate table names, id vars and id formats
        StringBuffer tableNamesBuf = new StringBuffer();
        StringBuffer uploadTableNamesBuf = new StringBuffer();
        Iterator it = htNames.iterator();
        while (it.hasNext()) {
            HoldingTableData htData = (HoldingTableData)it.next();
            String tableName = htData.getMemberName();
            String uploadTableName = htData.getUploadTableName();

            // The table names and upload names are space-separated, in the order of htNames, so
            // the macro can pair them by position.
            if (tableNamesBuf.length() > 0)
                tableNamesBuf.append(" ");
            tableNamesBuf.append(tableName);
            if (uploadTableNamesBuf.length() > 0)
                uploadTableNamesBuf.append(" ");
            uploadTableNamesBuf.append(uploadTableName);
        }
        String tableNames = tableNamesBuf.toString();
        String uploadTableNames = uploadTableNamesBuf.toString();

        StringBuffer idVarsBuf = new StringBuffer();
        StringBuffer idFormatsBuf = new StringBuffer();
        List outVarsList = null;
        if (inObject != null) {
            if (inObject instanceof String) {
                String subjectItemOrId = (String)inObject;
                // A string starting with SUBJECT_ID_, in any case, names a subject and expands to
                // its output variables. Any other string is looked up as a single variable.
                if (subjectItemOrId.toUpperCase().startsWith("SUBJECT_ID_"))
                {
                    if (!subjectItemOrId.equals("sAsSubjectNotDefined"))
                    {
                        outVarsList = DataPatternManager.getInstance().getOutputVariableList(getSid(), subjectItemOrId);
                    }
                }
                else
                {
                    DataPatternVar dpVar = DataPatternManager.getInstance().getDataPatternVar(getSid(), (String) subjectItemOrId);
                    if (null != dpVar)
                    {
                        outVarsList = new ArrayList(1);
                        outVarsList.add(dpVar);
                    }
                }
            } else if (inObject instanceof List) {
                List inList = (List) inObject;
                outVarsList = new ArrayList(inList.size());
                Iterator iter = inList.iterator();
                while (iter.hasNext())
                {
                    // Each list element's toString is used as a variable id. Ids that resolve to
                    // nothing are dropped, not reported.
                    DataPatternVar dpVar = DataPatternManager.getInstance().getDataPatternVar(getSid(), iter.next().toString());
                    if (null != dpVar)
                    {
                        outVarsList.add(dpVar);
                    }
                }
            }
        }
        if (null != outVarsList)
        {
            Iterator iter = outVarsList.iterator();
            while (iter.hasNext())
            {
                DataPatternVar dpVar = (DataPatternVar) iter.next();
                if (idVarsBuf.length() > 0)
                {
                    idVarsBuf.append(" ");
                    idFormatsBuf.append(" ");
                }
                idVarsBuf.append(dpVar.getSasName());
                if (null != dpVar.getSasFormat() && dpVar.getSasFormat().trim().length() != 0)
                {
                    idFormatsBuf.append(dpVar.getSasFormat());
                } else
                {
                    // The X placeholder keeps the format list in step with the variable list, word
                    // for word. For example, vars A and B with formats $8. and none give "A B" and
                    // "$8. X".
                    idFormatsBuf.append("X");
                }
            }
        }
        String idVars = idVarsBuf.toString();
        String idFormats = idFormatsBuf.toString();

        //apply the macro parameter
        String macroParams = MessageFormat.format("options mprint;\n%let LibStmt = %str({0});\n%let TableNames = {1};\n%let IdVars = {2};\n%let Option = {3};\n%let DataBase = {4};\n%let ConnectStmt = %str({5});\n%let UploadTableNames = {6};\n%let SasFormats = {7};\n%{8}(&libStmt, &TableNames, &IdVars, &Option, &DataBase, &ConnectStmt, &UploadTableNames, &SasFormats);\n",
                                                  new Object[] {getLibStmt(), tableNames, idVars, option, getEngine(), getConnectStmt(), uploadTableNames, idFormats, getUploadMacroName()});
        return macroParams;
    }

    private boolean uploadProcess(DataSelection ds, int type) throws ApplicationException
    {
        // It is reset first so that a null selection, or a failed submit, leaves the status false.
        _uploadHTStatusOK = false;
        if (null == ds)
        {
            return false;
        }
        // type 1 uploads, type 2 drops, anything else assigns the dbtmplib library
        String option = ((type == 1)?"UploadTable":((type == 2)?"DropTable":"AssignDbtmplib"));

        // When only SQL is generated, nothing is submitted and the step counts as successful.
        if (isSqlGenerationOnly()) {
            _uploadHTStatusOK = true;
            return _uploadHTStatusOK;
        }

        // This is outside the try, so an exception while building the statement reaches the caller
        // instead of being logged as a failed upload.
        String stmt = getUploadProcessStmt(option);
        try {
            getLog().debug("Starting to upload holding tables.");
            startTimer();

            // Only an upload passes work.dbtmplib to submit. A drop or an assign passes null.
            _uploadHTStatusOK = submit(ds, stmt, ((type == 1)?"work.dbtmplib":null));

            stopTimer("\nTime taken uploading holding tables : ");
        }
        catch (Exception e)
        {
            _uploadHTStatusOK = false;

            if (getLog().isErrorEnabled())
            {
                StringBuffer buf = new StringBuffer();
                buf.append("\nError: Uploading matable encountered a problem: ");
                buf.append(e.getMessage());
                buf.append("\nThe submitted statement is the followings.\n");
                buf.append(stmt);
                buf.append(", Stack trace follows");
                getLog().error(buf.toString());
                getLog().dumpStack(e, "error");
            }
            stopTimer();
        }

        return _uploadHTStatusOK;
    }

    boolean uploadHT(DataSelection ds) throws ApplicationException
    {
        return uploadProcess(ds, 1);
    }
    boolean dropHT(DataSelection ds) throws ApplicationException
    {
        return uploadProcess(ds, 2);
    }
    boolean assignDbtmplib(DataSelection ds) throws ApplicationException
    {
        return uploadProcess(ds, 3);
    }

    // The sid is not used.
    String getDbtmplib(SID sid) throws ApplicationException {
        return _dbtmplib;
    }

    private String getTempLibName(DataSelection ds) throws ApplicationException {
        try {
            return TempLibUtil.getTempLibname(ds);
        } catch (MetadataException e) {
            throw new ApplicationException(e);
        }
    }

    private String generateTempMember(DataSelection ds) throws ApplicationException {
        // The name is also kept in _tempMember, which callers clear once it is no longer needed.
        _tempMember = generateTempTableName(getTempLibName(ds),"");
        return _tempMember;
    }

    // The counter runs 0 to 999 and then wraps, so names repeat after 1000 calls across all
    // instances. For example, library WORK and prefix "" give WORK.MA17.
    private String generateTempTableName(String library, String prefix) {
        int uniquifier;
        synchronized(_lockObject) {
            uniquifier = _uploadIndex++;
            if (_uploadIndex > 999) {
                _uploadIndex = 0;
            }
        }
        String tempName = library + "." + "MA" + prefix + uniquifier;
        if(tempName.length() > ((32 + library.length()) + 1)) {
            tempName = tempName.substring(0, 32);
        }
        return tempName;
    }
    
    // Errors are logged and treated as no assignment needed.
    private boolean needAssign()
    {
        try
        {
            boolean needsAssign = false;
            String matablesLibname = DataPatternManager.getInstance().getMATablesLibname(getSid());
            if (null != matablesLibname && matablesLibname.length() > 0)
            {
                needsAssign = true;
            } else {
                // The report export library counts only when the MA tables libname is empty and
                // the MASTATIC libref is in use.
                if (needsReportExportLibrefAssign())
                {
                    matablesLibname = DataPatternManager.getInstance().getReportExportLibname(getSid());
                    if (null != matablesLibname && matablesLibname.length() > 0)
                    {
                        needsAssign = true;
                    }
                }
            }
            return needsAssign;
        } catch(ApplicationException e)
        {
            getLog().error(e.getMessage(), e);
            return false;
        }
    }
    
    // The table set libref is compared ignoring case. The member must start with MASTATIC followed
    // by a dot, so MASTATICX.T does not match.
    private boolean needsReportExportLibrefAssign()
    {
        boolean needsAssign = false;
        if (null != getTableSet())
            needsAssign = MAConst.LibRef.MASTATIC.name().equalsIgnoreCase(getTableSet().getLibrefName());
        if (!needsAssign && null != getMember())
            needsAssign = getMember().toUpperCase().startsWith(MAConst.LibRef.MASTATIC.name()+".");
        
        return needsAssign;
    }
    
    // Both libnames are joined with a newline. The result is empty when neither exists, and null
    // when the lookup fails.
    public String getMATablesLibname()
    {
        try
        {
            StringBuilder builder = new StringBuilder(512);
            boolean addle = false;
            String libname = DataPatternManager.getInstance().getMATablesLibname(getSid());
            if (null != libname)
            {
                builder.append(libname);
                addle=true;
            }
            if (needsReportExportLibrefAssign())
            {
                libname = DataPatternManager.getInstance().getReportExportLibname(getSid());
                if (null != libname)
                {
                    if (addle)
                    {
                        builder.append('\n');
                    }
                    builder.append(libname);
                }
            }
            return builder.toString();
        } catch(ApplicationException e)
        {
            getLog().error(e.getMessage(), e);
            return null;
        }
    }
    
    private void assignMATablesLibname(DataSelection ds)
    {
        try
        {
            if (ds != null &&  ds instanceof CreateTableDataSelection)
            {
                StringBuffer buf = new StringBuffer();
                CreateTableDataSelection ds1 = (CreateTableDataSelection) ds;
                if (null != ds1.getPreProcessingCommand() && ds1.getPreProcessingCommand().trim().length() > 0)
                {
                    buf.append(ds1.getPreProcessingCommand());
                    buf.append('\n');
                }
                // This is appended after any existing pre-processing command, so that command
                // still runs first.
                buf.append(getMATablesLibname());
                ds1.setPreProcessingCommand(buf.toString());
            }
        }catch(Exception e)
        {
            getLog().error(e.getMessage(), e);
        }
    }

    private DataSelection convertThenAssignMATablesLibname(DataSelection ds)
    {
        try
        {
            if (needAssign() && ds != null)
            {
                // A selection that cannot carry a pre-processing command is first turned into a
                // holding table. The temp member is cleared because the table is named after the
                // selection instead.
                if (!(ds instanceof CreateTableDataSelection))
                {
                    ds = IQueryUtil.createHoldingTable(ds, getInformationMap(), generateTempMember(ds), ds.getID()+"_HT", false);
                    _tempMember = null;
                }
                assignMATablesLibname(ds);
            }
        } catch(Exception e)
        {
            getLog().error(e.getMessage(), e);
        }
        return ds;
    }
    
    // replace MA Tables with holding tables; returns null on failure
    private DataSelection replaceMATables(boolean isGetData, boolean wrapCountStar, boolean isDistinctCounts, DataSelection ds,
                                          String modelID, Set columnMap, List selectedValues, String dateType, String subjectId, DataPatternVar dpVar) throws ApplicationException
    {
        // The old selection is removed from the information map before its replacement is built.
        IQueryUtil.removeDS(getInformationMap(), ds);

        setUploadTS(true);
        try {
            if (columnMap == null ) {
                ds = getDataSelection(modelID);
            }
            else if (isDistinctCounts)
            {
                ds = createDistinctCountDS(dpVar, getInformationMap(), columnMap, modelID);
            } else if (selectedValues == null)
            {
                ds = createDataSelection(getInformationMap(), columnMap, modelID, true);
            } else
            {
                ds =  createDataSelection(getInformationMap(), columnMap, modelID, selectedValues, dateType, subjectId, dpVar);
            }
            if (!(ds instanceof CreateTableDataSelection)) {
                // A count-star wrapper is added only for a plain count, never for reporting,
                // get-data or async get-data.
                if (wrapCountStar && !isReporting() && !isGetData && !_isGetDataAsync) {
                    ds = IQueryUtil.wrapCountstarDS(ds);
                }
                ds = IQueryUtil.createHoldingTable(ds, getInformationMap(), generateTempMember(ds), ds.getID(), false);
            }
            // When _dbtmplib is set, it replaces any pre-processing command already on the
            // selection; it does not add to it.
            if (ds instanceof CreateTableDataSelection && null != _dbtmplib) {
                CreateTableDataSelection ds1 = (CreateTableDataSelection) ds;
                ds1.setPreProcessingCommand(_dbtmplib);
            }
        }
        catch (Exception e) 
        {
            if (getLog().isErrorEnabled()) 
            {
                StringBuffer errMess = new StringBuffer();
                errMess.append("Caught exception, returning null dataset:");
                errMess.append(e.getMessage());
                errMess.append(", Stack trace follows");
                getLog().error(errMess);
                getLog().dumpStack(e, "error");
            }
            ds = null;
        }

        return ds;
    }

    private DataSelection replaceMATablesPostCommand(boolean isGetData, boolean wrapCountStar, boolean isDistinctCounts, DataSelection ds,
                                                     String modelID, Set columnMap, List selectedValues, String dateType, String subjectId, DataPatternVar dpVar) throws ApplicationException
    {
        // This may return null. The post command is then skipped and null is passed on.
        ds = replaceMATables(isGetData, wrapCountStar, isDistinctCounts, ds, modelID, columnMap, selectedValues, dateType, subjectId, dpVar);

        // The drop statement runs after the query, so the holding tables are removed once it
        // finishes.
        String postCommand = getUploadProcessStmt("DropTable");
        if (ds instanceof CreateTableDataSelection) {
            CreateTableDataSelection ds1 = (CreateTableDataSelection) ds  ;
            try {
                if (null != postCommand) ds1.setPostProcessingCommand(postCommand);
            }
            catch (MetadataException e) {
                if (getLog().isErrorEnabled()) {
                    StringBuffer errMess = new StringBuffer();
                    errMess.append("Caught exception, Throwing ApplicationException:");
                    errMess.append(e.getMessage());
                    errMess.append(", Stack trace follows");
                    _log.error(errMess);
                    getLog().dumpStack(e, "error");
                }
                throw new ApplicationException(e);
            }
        }
        return ds;
    }

    // Any failure here ends in an ApplicationException carrying a short code: NUPOK when the
    // upload failed, DSNULL when no replacement selection was built, and EXCEPT when something
    // threw. This lets execute move on to the next way.
    private void executeUploadHT(boolean isGetData, boolean supportGettingCount, DataSelection ds, boolean countStar) throws ApplicationException
    {
        final String modelID = "MAmodel";
        boolean uploadOK = false;
        String isError = null;
        try
        {
            uploadOK = uploadHT(ds);
            if (uploadOK)
            {
                ds = replaceMATablesPostCommand(isGetData, true, false, ds, modelID, null, null, null, null, null);
                if (null != ds)
                {
                    executeCount(isGetData, supportGettingCount, ds, countStar);
                } else
                {
                    isError = "DSNULL";
                }
            } else
            {
               isError = "NUPOK";
            }
        } catch (Exception e)
        {
            if (getLog().isWarnEnabled())
            {
                StringBuffer buf = new StringBuffer();
                buf.append("\nA problem was occurred at uploading holding table : ");
                buf.append(e.getMessage());
                buf.append("\nTry to recover it by using a non-maupload way. Stack trace follows");

                getLog().warn(buf.toString());
                getLog().dumpStack(e, "warn");
            }
            isError = "EXCEPT";
        } finally
        {
            if (null != isError)
            {
                if (getLog().isWarnEnabled())
                {
                    StringBuffer stb = new StringBuffer();
                    stb.append("Error "+isError+" while trying to execute optimized MAQuery, backing off and trying unoptimized execution.");
                    getLog().warn(stb);
                }
                // Holding tables are dropped only if the upload succeeded, since otherwise there
                // is nothing to drop.
                if (uploadOK)
                {
                    dropHT(ds);
                }
                if (null != ds)
                {
                    IQueryUtil.removeDS(getInformationMap(), ds);
                    ds=null;
                }
                // The upload state and the temp member are reset so the next attempt starts
                // without holding tables.
                setUploadTS(false);
                _tempMember=null;
                throw new ApplicationException(isError);

            }
        }
    }


    private FilterOptimizer _optimizer=null;

    private void closeOptimizer()
    {
        try
        {
            if (null != _optimizer)
            {
                // Closing is synchronized on the information map. The field is cleared only after
                // close returns, so a failed close leaves it set for a later try.
                synchronized (getInformationMap())
                {
                    _optimizer.close();
                    _optimizer = null;
                }
            }
        } catch (Exception e)
        {
            if (getLog().isWarnEnabled())
            {
                StringBuffer errMess = new StringBuffer();
                errMess.append("Caught exception closing optimizer:");
                errMess.append(e.getMessage());
                errMess.append(", Dump stack trace & continue.");
                getLog().warn(errMess);
                getLog().dumpStack(e, "warn");
            }
        }
    }

    /**
     * Executes the query, first with joins, then by uploading holding tables, then without either,
     * moving to the next way each time an attempt fails.
     *
     * @throws ApplicationException when every way of execution has failed
     */
    public void execute(boolean isGetData, boolean countStar, boolean supportGettingCount) throws ApplicationException
    {
        final String modelID = "MAmodel";

        prepareForExecution();

        // The fast path choice is read once and kept for every attempt. Only useJoins and uploadHT
        // change between attempts.
        boolean fastPathQuery = isFastPathQuery();
        boolean uploadHT = isUploadHT();

        boolean useJoins = true;
        boolean success = false;
        boolean exhausted = false;
        Exception lastException = null;

        while (true)
        {
            if (getLog().isDebugEnabled())
            {
                StringBuilder builder = new StringBuilder(256);
                builder.append("Executing using flags: useJoins=").append(useJoins).append(" uploadHT=").append(uploadHT);
                builder.append(" fastPathQuery=").append(fastPathQuery);
                builder.append(" ffr=").append(Integer.toHexString(getForcedErrorFlags()).toUpperCase());
                getLog().debug(builder);
            }
            
            DataSelection ds = null;

            try
            {
                // Bit 1 fails the join attempt, bit 2 the holding-table upload attempt and bit 4
                // the last attempt. For example, flags 3 make the first two attempts throw, so
                // execution ends on the plain path.
                if (getForcedErrorFlags() > 0)
                {
                    boolean fail = false;
                    if (useJoins)
                    {
                        if ((1 & getForcedErrorFlags()) > 0)
                        {
                            fail = true;
                        }
                    } else
                    {
                        if (uploadHT)
                        {
                            if ((2 & getForcedErrorFlags())>0)
                            {
                                fail = true;
                            }
                        } else
                        {
                            if ((4 & getForcedErrorFlags())>0)
                            {
                                fail = true;
                            }
                        }
                    }
                    if (fail)
                        throw new RuntimeException("sas.ci.iqserviceFailureFlags");
                }

                if (fastPathQuery)
                {
                    ds = IQueryUtil.getSimpleDS(
                            getSid(), getSubjectId(), 
                            getInformationMap(), modelID, !isSameTable());
                    executeFastPath(isGetData, supportGettingCount, ds, countStar);
                } else
                {
                    if (uploadHT && !isSqlGenerationOnly())
                    {
                        ds = IQueryUtil.getSimpleDS(getSid(), getSubjectId(), getInformationMap(), modelID, !isSameTable());
                        executeUploadHT(isGetData, supportGettingCount, ds, countStar);
                    } else
                    {
                        ds = getDataSelection(modelID);
                        executeCount(isGetData, supportGettingCount, ds, countStar);
                    }
                }
                success = true;
            } catch (Exception e)
            {
                lastException = e;
                closeOptimizer();
            } finally
            {
                try
                {
                    if (null != ds)
                    {
                        IQueryUtil.removeDS(getInformationMap(), ds);
                        ds = null;
                    }
                } finally
                {
                    // The next way is picked here, even when removing the data selection throws.
                    // Without joins, select-in is forced. Without upload, the plain path is left.
                    // When uploadHT starts false, there are only two attempts.
                    if (!success)
                    {
                        if (useJoins)
                        {
                            useJoins = false;
                            setForceSelectIn(true);
                        } else
                        {
                            if (uploadHT)
                            {
                                uploadHT = false;
                            } else
                            {
                                exhausted = true;
                            }
                        }
                        if (null != lastException)
                        {
                            if (exhausted)
                            {
                                getLog().error("Exhausted all avenues of execution. Giving up.", lastException);
                                // An ApplicationException is rethrown as it is. Any other
                                // exception is wrapped.
                                throw lastException instanceof ApplicationException ? (ApplicationException) lastException : new ApplicationException(lastException);
                            } else
                            {
                                if (getLog().isWarnEnabled())
                                {
                                    StringBuilder stb = new StringBuilder(256);
                                    stb.append("Exception ").append(lastException.getMessage());
                                    stb.append(" executing MAQuery.  Dumping stack, backing off and trying unoptimized execution.");
                                    getLog().warn(stb);
                                    getLog().dumpStack(lastException, "warn");
                                }
                                // Cleared after warning so that a later attempt is judged on its
                                // own failure, not on this one.
                                lastException = null;
                            }
                        } else
                        {
                            getLog().warn("Failed to execute for an unknown reason.");
                        }

                    }
                }
            }
            if (success || exhausted)
            {
                break;
            }

        }
        // This is reached only when the last attempt failed without recording an exception, as in
        // the unknown-reason branch.
        if (!success && exhausted)
        {
            throw new CodingException("Exhausted all avenues of execution without throwing an error, check the log!");
        }

    }


}
