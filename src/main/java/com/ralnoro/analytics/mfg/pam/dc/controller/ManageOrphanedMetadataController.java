/*
 * Shows or repairs orphaned data-selection items, either the metadata-side list or the table-side
 * list, depending on how the instance is configured. setMetadataType must be called before
 * requests arrive, because it fixes the title key, the page to return to after a repair, and which
 * list is processed. Each request runs GetOrphanedObjectManagementListsCommand and picks one of
 * its two unmatched lists. It then either shows that list or passes it to
 * FixUpOrphanedObjectsCommand and asks for a redirect.
 */
package com.ralnoro.analytics.mfg.pam.dc.controller;

import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMException;
import com.ralnoro.analytics.mfg.pam.dc.command.FixUpOrphanedObjectsCommand;
import com.ralnoro.analytics.mfg.pam.dc.command.GetOrphanedObjectManagementListsCommand;
import com.ralnoro.analytics.mfg.pam.model.dto.OrphanedDataHeader;
import com.ralnoro.analytics.mfg.pam.dc.util.DCUtil;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;

public class ManageOrphanedMetadataController extends BaseNavigationController{

    private String metadataType;
    private String titleKey;
    private String redirectPage;
    private boolean updateMetadataServer = false;

    /**
     * Accepts only ServerObjects or DomainObjects, in any letter case. ServerObjects selects the
     * unmatched metadata items, and DomainObjects selects the unmatched table items. Any other
     * value throws IllegalArgumentException, and a null argument fails on the equalsIgnoreCase
     * call.
     */
    public void setMetadataType(String metadataType)
    {
        this.metadataType = metadataType;
        if(metadataType.equalsIgnoreCase("ServerObjects")){
            titleKey = "orphanedDataView.orphanedMetadataObjects.title.txt";
            redirectPage = "manageOrphanedMetadataObjects.dc";
            updateMetadataServer = true;
        }
        else if(metadataType.equalsIgnoreCase("DomainObjects")){
            titleKey = "orphanedDataView.orphanedDomainObjects.title.txt";
            redirectPage = "manageOrphanedDomainObjects.dc";
            updateMetadataServer = false;
        }
        else{
            throw new IllegalArgumentException("Invalid metadata type parameter value: ["+metadataType+"]");
        }
    }

    @Override
    protected String getViewTitleKey() 
    {
        // Returns null until setMetadataType has been called.
        return titleKey;
    }

    @Override
    protected void initializeModel(Map<String, Object> model, HttpServletRequest request) throws PAMException
    {
        try{
            if(metadataType == null){
                throw new IllegalArgumentException("No value for metadata type was configured.");
            }

            String fixUpFlag = request.getParameter("FixUp");

            // Only Y or y requests a fix-up; any other value, or no parameter, just lists the
            // items.
            boolean isFixUpRequest = fixUpFlag != null && fixUpFlag.equalsIgnoreCase("Y");

            // get an object that will provide info on any unmatched meta items
            GetOrphanedObjectManagementListsCommand getOrphanedInfoCmd = 
                new GetOrphanedObjectManagementListsCommand
                (
                    "PredictiveAssetMaintenanceDataSelectionDefinition", 
                    DCUtil.getOrphanedDataSelectionMetadataObjectsLabel(), 
                    DCUtil.getOrphanedDataSelectionMetadataObjectsLabel()
                );
            getOrphanedInfoCmd.execute();
            OrphanedDataHeader unmatchedMetaItems = getOrphanedInfoCmd.getUnmatchedMetaItems();
            OrphanedDataHeader unmatchedTableItems = getOrphanedInfoCmd.getUnmatchedTableItems();

            // For example, a ServerObjects instance processes unmatchedMetaItems and passes true
            // as the fix-up command's second argument.
            OrphanedDataHeader itemsToProcess =
                updateMetadataServer ? unmatchedMetaItems : unmatchedTableItems;
            
            // After a fix-up only the redirect page goes into the model, not the item list.
            if(isFixUpRequest){
                // a fix up request was made
                FixUpOrphanedObjectsCommand fixUpDataCmd = new FixUpOrphanedObjectsCommand(itemsToProcess, updateMetadataServer);
                fixUpDataCmd.execute();

                // use a redirect override to just let the fix request have happened and disregard all else
                // after the fix up request.  the redirect should pick up appropriate page.
                model.put("modattrRedirectOverride", redirectPage);
            }
            else{
                // no fix request was specified, proceed as normal
                model.put("modattrOrphanedItemsHeader", itemsToProcess);
            }
        }
        catch(Exception e){
            throw new PAMException("Failed to initialize the model for " + this.getClass().getName(),e);
        }
    }
}
