/*
 * Retrieves the final analysis result of each threshold alert in a given list and wraps each one
 * in an EIAlertGraphicsDescriptor, keeping the order of the alert IDs. The result list is
 * published under eiInternal.finalGraphicResults. getCatalogEntryName derives catalog entry names
 * from the report ID on the EICatalogAttributes. doExecute sets that report ID to each alert's
 * internal representation before fetching the alert's result.
 */
package com.ralnoro.analytics.mfg.warranty.core.ei;

import com.ralnoro.analytics.mfg.warranty.core.Configuration;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.AnalysisResult;
import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIAlertGraphicsDescriptor;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIType;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;

import java.util.ArrayList;
import java.util.List;

public class FetchEIThresholdAlertResultsListTask extends BaseEISASCatalogTask {
    private List _alertIds;     // List<ID>
    // Name under which this task's result is stored in the inter task
    // communication parameters.
    private static final String RESULT_NAME = "eiInternal.finalGraphicResults";   

    public FetchEIThresholdAlertResultsListTask(SessionInfo si, ID alertOrganizerId, List alertIds, boolean clone) {
        super(si, alertOrganizerId, clone);
        _alertIds = alertIds;
    }
    public String getResultName() {
        return RESULT_NAME;
    }

    protected Object doExecute() throws WarrantyException {
        List results = new ArrayList();
        
        try {
            // One attributes object is reused for every alert, so the report ID must be reset
            // before each fetch or the previous alert's ID would still be set.
            EICatalogAttributes catAttrs = new EICatalogAttributes(EIType.THRESHOLD);
            
            for (int alertIdx=0; alertIdx < _alertIds.size(); alertIdx++) {
                ID alertId = (ID)_alertIds.get(alertIdx);
                String alertIdStr = alertId.getInternalRep();
                catAttrs.setReportId(alertIdStr);
                AnalysisResult result = null;
    
                try {
                    result = getAnalysisResult(EIType.THRESHOLD, _alertOrganizerId, alertId, catAttrs);
                } catch (Exception e) {
                    // The first failing alert aborts the whole list. This exception is then caught
                    // by the outer handler and wrapped a second time.
                    throw new WarrantyException("Failed to get analysis results for alert ["+alertId.getInternalRep()+"]", e);
                }
                results.add(new EIAlertGraphicsDescriptor(alertId, result));
            }
        } catch (Exception e) {
            throw new WarrantyException("Failed to execute results retrieval task for Emerging Issues", e);
        }
        
        return results;
    }

    protected String getCatalogEntryName(EICatalogAttributes catAttrs) {
        String metaFileName = null;
        // For report ID 42 the name is 42 followed by the configured meta XML suffix.
        metaFileName = catAttrs.getReportId()+Configuration.ANALYSIS_RESULTS_META_XML_FILE_SUFFIX.getValue();
        return metaFileName;
    }
}
