/*
 * Creates add staging work for one audience of a communication, as a runnable treatment storage
 * task. It picks the audience's package surrogate key for the communication's highest used
 * occurrence number and pairs it with the audience's treatments and the staging key's date. It
 * then converts that into StagedTreatment objects and hands them, with the key's business context,
 * channel, subject ID code, subject IDs and hash salt, to a TreatmentStorageTask. Failures go to
 * handleException instead of being thrown here directly.
 */
package com.ralnoro.analytics.crm.ma.staging.task;

import com.ralnoro.analytics.crm.cm.client.AudienceDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.ma.staging.CommunicationExportStagingData;
import com.ralnoro.analytics.crm.ma.staging.MAStagingData;
import com.ralnoro.analytics.crm.ma.staging.MATreatmentStagingKey;
import com.ralnoro.analytics.crm.ma.staging.StagingHelper;
import com.ralnoro.analytics.crm.ma.staging.TreatmentData;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.ci.services.staging.dataobjects.StagedTreatment;
import com.ralnoro.ci.services.staging.tasking.TreatmentStorageTask;

import java.util.List;

/**
 * Add staging task for communications
 * 
 * Sets up the add task (treatment storage task) for an audience
 *
 * Requires: SID, communication export data, bcCode, load IDs size
 * 
 */
public class CommunicationAddStagingTask extends CommunicationRunnableProcessor
{
    public CommunicationAddStagingTask(SID sid, 
                                       CommunicationExportStagingData stagingData,
                                       String bcCode, 
                                       int loadIdsSize)
    {
        super(sid, stagingData, bcCode, loadIdsSize);
        setTaskType("add");
        return;
    }
    
    @Override   
    protected Runnable getRunnableTreatmentTask(MATreatmentStagingKey stagingKey, AudienceDO auDO) throws ApplicationException
    {
        MAStagingData stagingData = null;
        TreatmentStorageTask task = null;
        try
        {
            // The occurrence number selects which package surrogate key of the audience is staged,
            // so only the latest used occurrence is added.
            int currOccur = getCommunicationDO().getHighestUsedOccurrenceNumber();
            List<TreatmentDO> trList = auDO.getTreatmentList();
            Long cellSK = auDO.getPackageSurrogateKeyNbr(currOccur);
            TreatmentData tData = new TreatmentData(cellSK, trList, stagingKey.getDate());
            stagingData = new MAStagingData();
            stagingData.addTreatmentDataList(tData, true);
            List<StagedTreatment> treatmentList = generateStagedDataObjects(stagingData);
            task = new TreatmentStorageTask(stagingKey.getBusinessContextCode(), stagingKey.getChannelCode(), stagingKey.getSubjectIdCode(), stagingKey.getSubjectIds(), stagingKey.getSubjectHashSalt(), treatmentList);
        }
        catch (Exception e)
        {
            // stagingData is still null here if the failure happened before it was created, so the
            // debug output may show no data.
            if (getLog().isDebugEnabled())
            {
                getLog().debug(StagingHelper.debugStagingData(stagingData));
            }
            handleException(e);
        }
        // Null when an exception was passed to handleException and that call returned normally.
        return task;
    }
}
