/*
 * Handles the orphaned-metadata page in one of two modes chosen by setMetadataType: server objects
 * or domain objects. initializeModel gets the queue manager proxy for the request. With FixUp=Y it
 * asks the proxy to fix the orphans of the current mode and names that mode's page as a redirect.
 * Otherwise it puts the orphaned data headers into the model for the view. setMetadataType must
 * run first, or pageName stays null and the flag stays false.
 */
package com.ralnoro.analytics.mfg.warranty.dcwebapp.controller;

import com.ralnoro.analytics.mfg.queue.dcwebapp.controller.BaseNavigationController;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;
import com.ralnoro.analytics.mfg.warranty.coreapi.queue.client.QueueManagerProxy;
import com.ralnoro.analytics.mfg.warranty.dcwebapp.view.ManageOrphanedMetadataView;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/**
 * Lists the orphaned metadata server objects ("ServerObjects") or orphaned domain objects ("DomainObjects")
 * for ManageOrphanedMetadataView; with FixUp=Y it fixes them and shows the page again.
 */
public class ManageOrphanedMetadataController extends BaseNavigationController
{
    private boolean updateMetadataServer;
    private String pageName;

    public void setMetadataType(String metadataType)
    {
        // Matching ignores case, and a null argument throws NullPointerException here.
        if (metadataType.equalsIgnoreCase("ServerObjects"))
        {
            updateMetadataServer = true;
            pageName = "manageOrphanedMetadataObjects.dc";
        }
        else if (metadataType.equalsIgnoreCase("DomainObjects"))
        {
            updateMetadataServer = false;
            pageName = "manageOrphanedDomainObjects.dc";
        }
        else
        {
            // A rejected value leaves both fields as they were.
            throw new IllegalArgumentException("Invalid metadata type parameter value: [" + metadataType + "]");
        }
    }

    protected String getViewTitleKey()
    {
        return updateMetadataServer ? "jobStat.orphanedMetadataObjects.title.txt" : "jobStat.orphanedDomainObjects.title.txt";
    }

    protected void initializeModel(Map<String, Object> model, HttpServletRequest request) throws QueuingException
    {
        try
        {
            QueueManagerProxy proxy = (QueueManagerProxy) getQM(request);
            String fixUpFlag = request.getParameter("FixUp");
            // A missing parameter or any value but Y, in any case, lists the orphans instead of
            // fixing them.
            if (fixUpFlag != null && fixUpFlag.equalsIgnoreCase("Y"))
            {
                proxy.fixOrphanedData(updateMetadataServer);
                // After a fix, no headers are put into the model.
                model.put("modattrRedirectOverride", pageName);
            }
            else
            {
                model.put(ManageOrphanedMetadataView.MODELATTR_ORPHANED_DATA_HEADERS, proxy.getOrphanedDataManagementInformation());
            }
        }
        catch (Exception e)
        {
            // Every failure, including a ClassCastException from the cast above, is wrapped with
            // its cause kept.
            throw new QueuingException("Failed to initialize the model for " + getClass().getName(), e);
        }
    }
}
