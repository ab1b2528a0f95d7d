package com.ralnoro.analytics.crm.cm.ejb;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupDO;
import com.ralnoro.analytics.crm.cm.client.CampaignOptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.CellOptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.CommOptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.MOMAInputDataForCoreDO;
import com.ralnoro.analytics.crm.cm.client.OptimizationInterface;
import com.ralnoro.analytics.crm.cm.client.OptimizeSummaryDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.mo.model.moma.MOMAInputData;
import com.ralnoro.ci.services.common.error.CIException;
import com.ralnoro.ci.services.common.plugins.bridge.MOMABridgeServiceInterface;
import java.util.List;
import java.util.Map;

/**
 * Static copiers keep MOMAInputData and MOMAInputDataForCoreDO in step, and instance methods
 * maintain the optimization summary of a Campaign Group.
 */
public class OptimizationHelper implements OptimizationInterface {

    /**
     * Updates an existing MOMAInputDataForCoreDO so that its members mirror a MOMAInputData.
     * <p/>
     * 
     * Both the MOMAInputData and the MOMAInputDataForCoreDO have members that contain the same
     * information.
     * 
     * @param miDataForCore An existing MOMAInputDataForCoreDO to update.
     * @param miData The MOMAInputData from which the miDataForCore will be updated.
     * @return MOMAInputDataForCoreDO<br/>
     *         Updated MOMAInputDataForCoreDO, or null if either passed in parameter is null.
     */
    public static MOMAInputDataForCoreDO updateMomaInputDataForCore(
            MOMAInputDataForCoreDO miDataForCore,
            MOMAInputData miData) {

        // When either argument is null, nothing is copied and null is returned instead of the
        // target.
        if ((miDataForCore == null) || (miData == null)) {
            return null;
        }

        // Only the members contained by MOMAInputDataForCoreDO are copied.

        miDataForCore.setAgentIdColumnName(miData.getAgentIdColumnName());
        miDataForCore.setAgentsTableName(miData.getAgentsTableName());
        miDataForCore.setCampaignGroupDescription(miData.getCampaignGroupDescription());
        miDataForCore.setCampaignGroupId(miData.getCampaignGroupId());
        miDataForCore.setCampaignTableName(miData.getCampaignTableName());
        miDataForCore.setChannelTableName(miData.getChannelTableName());
        miDataForCore.setCommunicationHistoryTableName(miData.getCommunicationHistoryTableName());
        miDataForCore.setCommunicationPriorityColumnName(miData.getCommunicationPriorityColumnName());
        miDataForCore.setCommunicationTableName(miData.getCommunicationTableName());
        miDataForCore.setConstraintsTableName(miData.getConstraintsTableName());
        miDataForCore.setContactHistoryTableName(miData.getContactHistoryTableName());
        miDataForCore.setContactPolicyTableName(miData.getContactPolicyTableName());
        miDataForCore.setContainsConstraintsTable(miData.containsConstraintsTable());
        miDataForCore.setContainsContactPolicyTable(miData.containsContactPolicyTable());
        miDataForCore.setCustomerControlTableName(miData.getCustomerControlTableName());
        miDataForCore.setCustomerIdColumnName(miData.getCustomerIdColumnName());
        miDataForCore.setCustomerRankMeasureName(miData.getCustomerRankMeasureName());
        miDataForCore.setCustomerTableName(miData.getCustomerTableName());
        miDataForCore.setErrorMessage(miData.getErrorMessage());
        miDataForCore.setIncludesAgentsTable(miData.isIncludesAgentsTable());
        miDataForCore.setIncludesContactHistory(miData.isIncludesContactHistory());
        miDataForCore.setLibraryMetadataId(miData.getLibraryMetadataId());
        miDataForCore.setPriorityOptimization(miData.isPriorityOptimization());
        miDataForCore.setSid(miData.getSid());
        miDataForCore.setTimePeriodsTableName(miData.getTimePeriodsTableName());

        return miDataForCore;
    }

    /**
     * Updates an existing MOMAInputData so that its members mirror a MOMAInputDataForCoreDO.
     * <p/>
     * 
     * Both the MOMAInputData and the MOMAInputDataForCoreDO have members that contain the same
     * information.
     * 
     * @param miData An existing MOMAInputData to update.
     * @param miDataForCore The MOMAInputDataForCoreDO from which the miData will be updated.
     * @return MOMAInputData<br/>
     *         Updated MOMAInputData, or null if either passed in parameter is null.
     */
    public static MOMAInputData updateMomaInputData(
            MOMAInputData miData,
            MOMAInputDataForCoreDO miDataForCore) {
        // When either argument is null, nothing is copied and null is returned instead of the
        // target.
        if ((miDataForCore == null) || (miData == null)) {
            return null;
        }

        // Only the members contained by MOMAInputDataForCoreDO are copied.

        miData.setAgentIdColumnName(miDataForCore.getAgentIdColumnName());
        miData.setAgentsTableName(miDataForCore.getAgentsTableName());
        miData.setCampaignGroupDescription(miDataForCore.getCampaignGroupDescription());
        miData.setCampaignGroupId(miDataForCore.getCampaignGroupId());
        miData.setCampaignTableName(miDataForCore.getCampaignTableName());
        miData.setChannelTableName(miDataForCore.getChannelTableName());
        miData.setCommunicationHistoryTableName(miDataForCore.getCommunicationHistoryTableName());
        miData.setCommunicationPriorityColumnName(miDataForCore.getCommunicationPriorityColumnName());
        miData.setCommunicationTableName(miDataForCore.getCommunicationTableName());
        miData.setConstraintsTableName(miDataForCore.getConstraintsTableName());
        miData.setContactHistoryTableName(miDataForCore.getContactHistoryTableName());
        miData.setContactPolicyTableName(miDataForCore.getContactPolicyTableName());
        miData.setContainsConstraintsTable(miDataForCore.getContainsConstraintsTable());
        miData.setContainsContactPolicyTable(miDataForCore.getContainsContactPolicyTable());
        miData.setCustomerControlTableName(miDataForCore.getCustomerControlTableName());
        miData.setCustomerIdColumnName(miDataForCore.getCustomerIdColumnName());
        miData.setCustomerRankMeasureName(miDataForCore.getCustomerRankMeasureName());
        miData.setCustomerTableName(miDataForCore.getCustomerTableName());
        miData.setErrorMessage(miDataForCore.getErrorMessage());
        miData.setIncludesAgentsTable(miDataForCore.isIncludesAgentsTable());
        miData.setIncludesContactHistory(miDataForCore.isIncludesContactHistory());
        miData.setLibraryMetadataId(miDataForCore.getLibraryMetadataId());
        miData.setPriorityOptimization(miDataForCore.isPriorityOptimization());
        miData.setSid(miDataForCore.getSid());
        miData.setTimePeriodsTableName(miDataForCore.getTimePeriodsTableName());

        return miData;
    }

    /**
     * Removes input data for a Campaign Group, if it exists. If it does not exist the method will
     * return immediately.
     * <p/>
     * 
     * If the input data exists it is deleted through the MOMA bridge service, the
     * OptimizeSummaryDO of the Campaign Group is updated, and the lastMomaInputDataForMO member on
     * the CampaignGroupDO is nulled out.
     * 
     * @param cgDO Details of the Campaign Group.
     */
    public void removeInputData(SID sid, CampaignGroupDO cgDO) throws ApplicationException {

        // cgDO and its optimization summary must both be non-null.
        OptimizeSummaryDO optSumDO = cgDO.getOptimizationData();

        // When no input data is recorded, the bridge service is never called and nothing is
        // changed.
        if (!optSumDO.getOptimizationDataExists()) {
            // Nothing to do
            return;
        }

        // The summary and the Campaign Group are changed only after the delete succeeds. If the
        // bridge service fails, both keep reporting that input data exists.
        try {

            MOMABridgeServiceInterface momaBridgeService = WebAppContext.getMomaBridgeService();
            momaBridgeService.deleteInputData(cgDO.getId());

        } catch (CIException cie) {
            getLog(sid).error(
                    "Unable to deleteInputData via MOMABridgeServiceInterface",
                    cie);
            // The CIException is logged and then wrapped, so callers see only
            // ApplicationException.
            throw new ApplicationException(cie);
        }

        // Update the summary data
        optSumDO.setOptimizationDataExists(false);
        optSumDO.setMomaLibrary(null);
        optSumDO.setInputGenerationDate(null);

        // Also null out the lastMomaInputDataForMO in the CampaignGroupDO.
        cgDO.setLastMomaInputDataForMO(null);
    }

    /**
     * Updates the input data counts in the summary object, from a given map of counts.
     * <p/>
     * 
     * @param countsByCellID<br/> Map where the key is the unique ID of each Cell and the value is
     *            the input data count.
     * @param optSumDO<br/> OptimizeSummaryDO whose cell and communication counts are updated.
     */
    private void updateLatestInputDataCounts(
            Map<String, Long> countsByCellID,
            OptimizeSummaryDO optSumDO) {

        if (optSumDO == null) {
            return;
        }
        // A null summary or a null campaign list leaves every count untouched.
        List<CampaignOptimizeSummaryDO> campOptSumList = optSumDO.getCampaignList();
        if (campOptSumList == null) {
            return;
        }
        for (CampaignOptimizeSummaryDO campOptSum : campOptSumList) {
            List<CommOptimizeSummaryDO> commOptSumList = campOptSum.getCommunicationList();
            if (commOptSumList == null) {
                continue;
            }
            for (CommOptimizeSummaryDO commOptSum : commOptSumList) {

                // Cleared first so that a Communication whose cell list is null ends up with a
                // null count rather than keeping the value from an earlier update.
                commOptSum.setLatestInputDataCount(null);

                List<CellOptimizeSummaryDO> cellOptSumList = commOptSum.getCellList();
                if (cellOptSumList == null) {
                    continue;
                }
                // The total starts at zero, so a Communication that has a cell list but no
                // matching IDs in the map gets a count of 0, not null. For example, cells A=10, B
                // missing and C=5 give cell counts 10, null and 5, and a Communication count of
                // 15.
                long commPreOptCount = 0;

                for (CellOptimizeSummaryDO cellOptSum : cellOptSumList) {
                    String cellId = cellOptSum.getCellId();
                    // Cells with no entry in the map are set to null, which also clears any count
                    // left from an earlier update. countsByCellID must not be null once any cell
                    // list is reached.
                    cellOptSum.setLatestInputDataCount(countsByCellID.get(cellId));
                    if (countsByCellID.get(cellId) != null) {
                        commPreOptCount = commPreOptCount + countsByCellID.get(cellId);
                    }
                }
                commOptSum.setLatestInputDataCount(commPreOptCount);
            }
        }
    }

    /**
     * This method is deprecated and throws a CodingException if it is called.
     * 
     * @param inputTable The input table to be consumed.
     * @param campaignGroupId The unique ID of the Campaign Group.
     * @param communicationCount The number of Communications.
     */
    @Deprecated
    public void consumeOptimization(
            SID sid,
            String inputTable,
            String campaignGroupId,
            int communicationCount)
            throws ApplicationException {

        // Delegates with a null libstmt and breakLocks false, so this overload also always ends in
        // a CodingException.
        consumeOptimization(sid, null, inputTable, campaignGroupId, communicationCount, false);

    }

    /**
     * This method is deprecated and throws a CodingException if it is called.
     */
    @Deprecated
    public void consumeOptimization(
    		SID sid,
            String libstmt,
            String inputTable,
            String campaignGroupId,
            int communicationCount,
            boolean breakLocks)
            		throws ApplicationException {

        // Every call is logged as an error and then rejected, and no input table is consumed.
        String msg = "The code is calling a non-supported consumeOptimization() method "
                + "in the OptimizationHelper class.";
        getLog(sid).error(msg);
        throw new CodingException(msg);
    }

}
