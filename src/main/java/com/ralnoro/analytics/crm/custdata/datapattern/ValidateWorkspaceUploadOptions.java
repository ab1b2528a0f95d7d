package com.ralnoro.analytics.crm.custdata.datapattern;

import com.ralnoro.analytics.crm.custdata.client.SASProgramSubmitInterface;
import com.ralnoro.analytics.crm.custdata.ejb.MAResultDataValidateUploadOptions;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.iquery.metadata.business.InformationMap;

import java.sql.ResultSet;

/**
 * Runs the upload-option check as a SAS program on the workspace server. Failures are recorded in
 * the results object rather than thrown, so read getResults after run completes.
 */
public class ValidateWorkspaceUploadOptions implements Runnable
{
    // Constructor arguments set as final.

    // Session information container
    final SID _sid;

    // URL of the information map
    final String _infoMapUrl;

    // Results object for testing upload options in workspace server
    final MAResultDataValidateUploadOptions _results;

    // SAS program interface
    final SASProgramSubmitInterface _submitIf;

    // Dataset options for database load
    final String _dbdsoptions;

    // Database options for database load
    final String _dbappoptions;

    // Temporary schema location for database load
    final String _schema;

    // Trans table for database load
    final String _dbmstemp;

    // Information map being accessed
    final InformationMap _infoMap;

    // Utility log
    private Log _log = null;


    /**
     * Sets the execution thread to test the upload options for the Workspace Server
     *
     * @param sid, session information container
     * @param infoMapUrl,   URL of the information map
     * @param infoMap,      Information map being accessed
     * @param dbdsoptions,  Dataset options for database load
     * @param dbappoptions, Database options for database load
     * @param schema,       Temporary schema location for database load
     * @param dbmstemp,     Trans table for database load
     * @throws ApplicationException
     */
    public ValidateWorkspaceUploadOptions(final SID sid, final String infoMapUrl, final InformationMap infoMap, final String dbdsoptions, final String dbappoptions, final String schema, final String dbmstemp)
    throws ApplicationException
    {
        _sid = sid;
        _results = new MAResultDataValidateUploadOptions(sid);
        _submitIf = new MAIQService(sid);
        // Null options become empty strings. sasStringLiteral calls replace on its argument and
        // must never receive null.
        _dbdsoptions = null == dbdsoptions ? "" : dbdsoptions;
        _dbappoptions = null == dbappoptions ? "" : dbappoptions;
        _schema = null == schema ? "" : schema;
        _dbmstemp = null == dbmstemp ? "" : dbmstemp;
        _infoMapUrl = infoMapUrl;
        _infoMap = infoMap;
    }

    public MAResultDataValidateUploadOptions getResults()
    {
        return _results;
    }


    @Override
    public void run()
    {
        try {
            // String to hold the code
            StringBuilder sasCode = new StringBuilder(1024);

            // One unique name serves as both the generated table and the upload table.
            String tableName = MATableSet.generateUniqueUploadTableName();

            DataPatternManager dpMgr
                = DataPatternManager.getInstance();

            String subjectId = dpMgr.getDefaultSubject(_sid, _infoMapUrl).getId();

            // Retrieve MAInfoData node from instance of MAInformationMap
            MAInfoData infoData
                = dpMgr.getMAInfoData(_sid, _infoMapUrl, _infoMap, subjectId);

            // Retrieve connection settings
            final String libstmt;
            final String connstmt;
            final String engine;
            // A missing infoData or a missing field yields an empty string, so the macro variable
            // is set to empty instead of the text null.
            if (null == infoData || null == infoData.getLibname()) {
                libstmt = "";
            } else {
                libstmt = infoData.getLibname();
            }
            if (null == infoData || null == infoData.getConnectStatement()) {
                connstmt = "";
            } else {
                connstmt = infoData.getConnectStatement();
            }
            if (null == infoData || null == infoData.getEngine()) {
                engine = "";
            } else {
                engine = infoData.getEngine();
            }

            // Upload lib and table name
            final String libref = "WORK";
            // This data set name is read back by the SQL below. Keep the two in sync.
            final String uploadLib = "uploadTestLib";

            // Prepare the code
            sasCode.
                append("%global MAError MAMsg DBTEMPSCHEMA DBDSOPTIONS DBAPPOPTIONS DBMSTEMP;\n").
                append("options mprint;\n").
                append("%let LIBREF=").append(libref).append(";\n").
                append("%let GENTBL=").append(tableName).append(";\n").
                append("%let UPLTBL=").append(tableName).append(";\n").
                append("data _null_;\n").
                append("   call symputx('DBDSOPTIONS', ").append(sasStringLiteral(_dbdsoptions)).append(");\n").
                append("   call symputx('DBAPPOPTIONS', ").append(sasStringLiteral(_dbappoptions)).append(");\n").
                append("   call symputx('DBTEMPSCHEMA', ").append(sasStringLiteral(_schema)).append(");\n").
                append("   call symputx('DBMSTEMP', ").append(sasStringLiteral(_dbmstemp)).append(");\n").
                append("run;\n").
                append("%let DBDSOPTIONS=%superq(DBDSOPTIONS);\n").
                append("%let DBAPPOPTIONS=%superq(DBAPPOPTIONS);\n").
                append("%let DBTEMPSCHEMA=%superq(DBTEMPSCHEMA);\n").
                append("%let DBMSTEMP=%superq(DBMSTEMP);\n").
                append("%let LIBSTMT=%str(").append(libstmt).append(");\n").
                append("%let CONNSTMT=%str(").append(connstmt).append(");\n").
                append("%let ENGINE=").append(engine).append(";\n").
                append("%mavalupd(&gentbl, &upltbl, &libref, &libstmt, &connstmt, &engine);\n").
                append("data ").append(uploadLib).append(";\n").
                append("   mamsg=\"&MAMsg\";\n").
                append("   maerror=\"&MAError\";\n").
                append("   output;\n").
                append("run;\n");

            // The user options reach SAS as quoted literals through call symputx and are then read
            // with %superq. Quotes, ampersands or percent signs in them are therefore not resolved
            // as macro code.
            _submitIf.submit(sasCode.toString());

            // Reads the one-row data set the program wrote: mamsg is column 1 and maerror is
            // column 2.
            String sql = "select mamsg, maerror from uploadTestLib";
            MASql maSql = new MASql(_sid, sql, null);
            // Must use the connection the program ran on, because the single-level data set name
            // lives in that session's WORK library.
            maSql.setConnection(_submitIf.getUsedConnection());
            ResultSet rs = null;
            try {
                rs = maSql.run();
            } catch (Exception e) {
                // The first failure is logged and the query is retried once. A second failure
                // falls to the outer catch, which records "Error"/"000".
                if (getLog().isWarnEnabled()) {
                    final StringBuffer stb = new StringBuffer();
                    stb.append("Exception ");
                    stb.append(e.getMessage());
                    stb.append(" running SQL MAQuery, backing off and trying again.");
                    getLog().warn(stb);
                    getLog().dumpStack(e, "warn");
                }

                // Retry the query once
                rs = maSql.run();
            }

            if (null != rs && rs.next())
            {
                // A null column value makes trim throw. That lands in the outer catch and is
                // recorded as "Error"/"000".
                final String maError = rs.getString(2).trim();
                final String maMsg = rs.getString(1).trim();
                _results.handleExternalResults(maMsg, maError);
            } else {
                // No row back is treated like any other failure.
                _results.handleExternalResults("Error", "000");
            }
            if (getLog().isDebugEnabled()) {
                final StringBuilder dbgLog = new StringBuilder(512);
                dbgLog.append("ResultsOK: ").append(_results.getResultsOK()).
                append(_results.getReturnCodes());
                getLog().debug(dbgLog);
            }

            maSql.close(rs);

        } catch (Exception e) {
            _results.handleExternalResults("Error", "000");
            getLog().error("Failure testing upload data:", e);
        } finally {
            try {
                // The connection is closed on every path. A failure to close is only logged.
                _submitIf.closeConnection();
            } catch (Exception e) {
                getLog().error("Failure testing upload data:", e);
            }
        }
    }

    /**
     * Returns the value as a single-quoted SAS string literal.
     */
    private static String sasStringLiteral(final String value)
    {
        // Doubling a single quote is the escape inside a single-quoted SAS literal, for example
        // O'Brien becomes 'O''Brien'. Single-quoted literals also keep macro references from
        // resolving.
        return "'" + value.replace("'", "''") + "'";
    }

    public Log getLog()
    {
        if(_log == null) {
            final LoggingService ls = LoggingService.getInstance();
            final String className  = getClass().getName();
            _log = ls.getLog(_sid, className);
        }

        return _log;
    }

}
