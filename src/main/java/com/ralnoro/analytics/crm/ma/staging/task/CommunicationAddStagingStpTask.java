/*
 * Builds the stored-process input for add staging of one communication. The constructor tags the
 * task as "add", and getStoredProcessData then resolves the communication's subject through
 * DataPatternManager. It combines that subject with the task's business context code, hashing
 * salt, reporting library and the communication's channel into one
 * MAAddStagedTreatmentsStoredProcessData. When the subject cannot be resolved, no data object is
 * built.
 */
package com.ralnoro.analytics.crm.ma.staging.task;

import com.ralnoro.analytics.crm.bctx.client.UploadOptionsDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.custdata.client.SubjectDO;
import com.ralnoro.analytics.crm.custdata.datapattern.DataPatternManager;
import com.ralnoro.analytics.crm.custdata.ejb.MAAddStagedTreatmentsStoredProcessData;
import com.ralnoro.analytics.crm.custdata.ejb.StoredProcessData;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.ContactHistoryHelper;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigBean;
import com.ralnoro.analytics.crm.ma.staging.CommunicationExportStagingData;
import com.ralnoro.analytics.crm.ma.staging.StagingUtil;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.spring.WebAppContext;

import java.util.Map;

/**
 * Add staging task run through a stored process
 * 
 */
public class CommunicationAddStagingStpTask extends CommunicationStagingStpTask 
{
    public CommunicationAddStagingStpTask(SID sid, 
                                          CommunicationExportStagingData stagingData,
                                          String bcCode,
                                          int loadIdsSize)
    {   
        super(sid, stagingData,  bcCode, loadIdsSize);
        // Uses the same "add" task type that CommunicationAddStagingTask sets for the direct add
        // path.
        setTaskType("add");
        return;
    }
    
    @Override
    protected StoredProcessData getStoredProcessData(String tableName, String libname, long tableCount) throws ApplicationException 
    {
        // Stays null, and is returned as null, when the communication has no subject ID or the
        // subject lookup returns nothing; both cases only log a warning, and only when warn
        // logging is on.
        MAAddStagedTreatmentsStoredProcessData spData = null;            	
        CommunicationDO commDO = getCommunicationDO();
        String subjId = commDO.getSubjectID();
        if (subjId != null)
        {
        	DataPatternManager dpmgr = DataPatternManager.getInstance();
            SubjectDO subjDO = dpmgr.getSubject(getSid(), subjId);
            if (subjDO != null)
            {
                String bcCode = getBusinessContextCode();
                String subIdCd = StagingUtil.getSubjectIDCode(subjDO);
                String hashSalt = getHashingSalt();
                String channelCd = commDO.getChannelCd();
                
                MAConfigBean maConfig = WebAppContext.getMAConfigBean();
                
                // The reporting library here is the one CampaignStagingTask copies from the
                // campaign export data via setReportingLib before submitting the task.
                String tgtLibStmt = maConfig.getLibRefStatement(getSid(), this.getReportingLib());
                Map<String, String> subjCols = getColumnNames(subjDO, dpmgr);
                String codeCol = getCodeColumnName();
                
                // The export table name and library passed in go straight into the stored-process
                // data together with the resolved subject columns and code column.
                spData = new MAAddStagedTreatmentsStoredProcessData(getSid(), bcCode, subIdCd, hashSalt, channelCd, commDO, libname, tgtLibStmt, tableName, subjCols, codeCol);
                UploadOptionsDO uploadOptions = dpmgr.getUploadOptionsDO(getSid(), true);
                spData.setUploadOptions(uploadOptions);
                String connStmt = maConfig.getLibConnectStatement(getSid(), getReportingLib(), null);

                // Only the presence of a non-empty connect statement is logged, never its text.
                if (getLog().isDebugEnabled())
                {
                    getLog().debug("Connect statement found: " + (connStmt != null && connStmt.length() > 0));
                }

                // Set even when the statement is null or empty.
                spData.setDbConnect(connStmt);
                // target schema of the reporting library
                String targetSchema = ContactHistoryHelper.schemaNameForLibRefName(getSid(), getReportingLib());
                // The target schema is derived from the same reporting library name used for the
                // library reference and connect statements.
                spData.setTgtSchema(targetSchema);
            }
            else if (getLog().isWarnEnabled())
            {
                getLog().warn("Staging subject not found - Subject ID: " + subjId + " - Communication: " + getCommunicationCode());
            }
        }
        else if (getLog().isWarnEnabled())
        {
            getLog().warn("Staging subject ID not found - Communication: " + getCommunicationCode());
        }
        return spData;
    }
}
