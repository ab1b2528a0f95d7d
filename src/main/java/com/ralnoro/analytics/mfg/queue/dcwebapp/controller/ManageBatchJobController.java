/*
 * Releases or resets a group of job control table records when an operator asks for it. The
 * operation is fixed by setManageType at configuration time. Each request names one record by
 * subjectId, subjectType, jobName and jobType. The proxy expands that record into its sibling
 * records, and the same operation is then applied to each sibling in list order. The model carries
 * only a redirect target back to the job control table snapshot page.
 */
package com.ralnoro.analytics.mfg.queue.dcwebapp.controller;

import com.ralnoro.analytics.mfg.queueapi.client.JCTActivationRequest;
import com.ralnoro.analytics.mfg.queueapi.client.QueueManagerProxy;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;

import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/**
 * Manage having an operator manage the batch jobs
 * 
 */
public class ManageBatchJobController extends BaseNavigationController {
    /**
     * Only these two values are accepted, and they are compared ignoring case.
     */
    private static final String MANAGETYPE_RELEASE = "Release";
    private static final String MANAGETYPE_RESET = "Reset";

    private String manageType;

    /**
     * Set manage type flag
     * 
     * @param manageType the manage type
     */
    public void setManageType(String manageType) {
        // Rejects a bad value at configuration time; a null argument fails here with
        // NullPointerException instead of IllegalArgumentException.
        if (!(manageType.equalsIgnoreCase(MANAGETYPE_RELEASE)
                || manageType.equalsIgnoreCase(MANAGETYPE_RESET))) {
            throw new IllegalArgumentException("Invalid manageType value: [" + manageType + "]");
        }
        this.manageType = manageType;
    }

    @Override
    protected String getViewTitleKey() {
        return "";
    }

    @Override
    protected void initializeModel(Map<String, Object> model, HttpServletRequest request)
            throws QueuingException {
        try {
            boolean releaseJob = false;

            QueueManagerProxy queueMgr = getQM(request);
            
            // what operation we will conduct (release or reset)
            if (manageType == null) {
                // Catches a controller whose manageType was never configured; it is thrown inside
                // the try, so it surfaces wrapped in a QueuingException.
                throw new IllegalStateException("Did not set manageType value in "
                        + this.getClass().getName());
            } else if (manageType.equalsIgnoreCase(MANAGETYPE_RELEASE)) {
                releaseJob = true;
            } else if (manageType.equalsIgnoreCase(MANAGETYPE_RESET)) {
                releaseJob = false;
            } else {
                // setManageType already rejects every other value, so this branch cannot be
                // reached through the setter.
                throw new IllegalArgumentException("Invalid manageType value: [" + manageType + "]");
            }

            // get request parameters
            String subjectId = request.getParameter("subjectId");
            // The request parameters are passed to the proxy without checks, so a missing one
            // arrives there as null.
            String subjectType = request.getParameter("subjectType");
            String jobName = request.getParameter("jobName");
            String jobType = request.getParameter("jobType");

            // get the sub-id values for the record
            List<JCTActivationRequest> siblingRecords = queueMgr
                    .retrieveAllSiblingsToSpecifiedJCTRecord(subjectId, subjectType, jobName,
                            jobType, releaseJob);

            // go through each record and perform operation
            int cnt = siblingRecords.size();
            // Each sibling is handled by its own proxy call; if one call throws, the loop stops,
            // records already processed keep their new state, and the exception is wrapped.
            for (int i = 0; i < cnt; i++) {
                JCTActivationRequest ar = siblingRecords.get(i);

                // perform operation
                if (releaseJob) {
                    // The key fields come from each sibling record, not from the request
                    // parameters.
                    queueMgr.releaseJobControlTableItem(ar.getSubjectId(), ar.getSubjectType(),
                            ar.getJobName(), ar.getJobType());
                } else {
                    queueMgr.resetJobControlTableItem(ar.getSubjectId(), ar.getSubjectType(),
                            ar.getJobName(), ar.getJobType());
                }
            }
            // This is the only model entry; no listing data is returned for this request.
            model.put("modattrRedirectOverride", "jobControlTableSnapshot.dc");
        } catch (Exception e) {
            throw new QueuingException(
                    "Failed to retrieve values for model in " + getClass().getName(), e);
        }
    }


}
