/*
 * Persists calculated items as "Group" metadata objects in the business context data repository,
 * placed under the current business context's calculated items folder and, when the item has a
 * category, under that category's path inside it. The folder path is found by asking
 * BusinessContextPersistenceManager for the calculated items folder of the session's business
 * context, so the session must have a business context. The other overrides tell the inherited
 * save and load paths which type, template, IO object and repository to use, and
 * getReferencingObjectsConciseDOs loads concise forms of the objects that point to a given item.
 */
package com.ralnoro.analytics.crm.persistencemanagers;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.custdata.client.CalculatedItemDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;
import com.ralnoro.analytics.crm.persistence.metadata.CalculatedItemIO;
import com.ralnoro.analytics.crm.persistence.metadata.MAOMRQueries;
import com.ralnoro.analytics.crm.persistence.metadata.MASmartObjectIOInterface;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.metadata.FolderInterface;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CalculatedItemPersistenceManager extends MAPersistenceManager {

    public CalculatedItemPersistenceManager(PersistenceSessionDO persistenceSessionDO) throws ApplicationException {
        super(persistenceSessionDO);

    }

    /**
     * Override default behaviour to get the object to be saved's folder name from its category if possible.
     * 
     * @throws ApplicationException
     */
    @Override
    protected String getFolderNameFromObject(final BaseDO baseDO) throws ApplicationException {
        // With folder P and category path C the result is P\C; a null object or an item with no
        // category gives P alone.
        String folderName = "";
        PersistenceSessionDO psdo = getPersistenceSessionDO();

        // first get the Calculated Items Folder.
        BusinessContextPersistenceManager persistor = new BusinessContextPersistenceManager(psdo);
        // Needs a business context on the session; getCalculatedItemsFolder throws if no context
        // has that id.
        FolderDO folder = persistor.getCalculatedItemsFolder(psdo.getBusinessContext().getId());
        folderName = folder.getFullPathName();

        if (baseDO != null) {
            // now append the category if there is one
            FolderDO cat = ((CalculatedItemDO) baseDO).getCategory();
            if (cat != null) {
                folderName += "\\" + cat.getFullPathName();
            }
        }
        return folderName;
    }

    protected String getPublicType() {
        return "CICalculatedItem";
    }

    protected String getConciseFilterOMRTemplate() {
        return "<Templates><Group><Notes/><Trees/><CustomAssociations/></Group></Templates>";
    }

    protected MASmartObjectIOInterface createMI(final BaseDO baseDO, final String id, final String name, final String description, FolderInterface newOMRfi)
                    throws ApplicationException, RemoteException {
        // The base manager's id, name and description arguments are not used; CalculatedItemIO
        // gets them from the item itself.
        return new CalculatedItemIO((CalculatedItemDO) baseDO, newOMRfi);
    }

    @Override
    protected String getMetadataObjectType() {
        return "Group";
    }

    @Override
    protected RepositoryInterface getRepository() throws ApplicationException {
        return getBCDataRepository();
    }

    @Override
    protected boolean isFolderConfigurable() {
        return true;
    }

    /**
     * Get the concise information of the objects that reference the given Calculated Item.
     * 
     * @param calcItemDO
     *            the Calculated Item
     * @return List Containing BaseDO's representing all the objects that the calculated item is referenced by
     * @throws ApplicationException
     */
    public List<BaseDO> getReferencingObjectsConciseDOs(CalculatedItemDO calcItemDO) throws ApplicationException {

        try {
            List<BaseDO> retList = new ArrayList<BaseDO>();
            // The item lists the GUIDs of the objects that refer to it; each is loaded with the
            // template chosen by its public type.
            List<String> referencingObjectsGUIDs = calcItemDO.getReferencedBy();
            Map<String, String> templateMap = new HashMap<String, String>();
            templateMap.put("CICalculatedItem",
                            "<Templates><Group><Notes/><Trees/><CustomAssociations/></Group></Templates>");
            // Campaigns and diagrams share the same template; a GUID whose type has no template
            // here is handled by MAOMRQueries.
            templateMap
                            .put("CICampaign",
                                 "<Templates><TransformationActivity><Notes/><Trees/><Steps/><ReferencedObjects/></TransformationActivity><CustomAssociation>"
                                                 + "<OwningObject/></CustomAssociation><Group><Trees/><Extensions/></Group><Tree><ParentTree/></Tree></Templates>");
            templateMap
                            .put("CIDiagram",
                                 "<Templates><TransformationActivity><Notes/><Trees/><Steps/><ReferencedObjects/></TransformationActivity><CustomAssociation>"
                                                 + "<OwningObject/></CustomAssociation><Group><Trees/><Extensions/></Group><Tree><ParentTree/></Tree></Templates>");
            templateMap.put("CICampaignGroup",
                            "<Templates><Group><Notes/><CustomAssociations/><Trees/></Group>"
                                            + "<CustomAssociation><AssociatedObjects/></CustomAssociation><Tree><ParentTree/></Tree></Templates>");
            List<MASmartObjectIOInterface> miList = MAOMRQueries.getMIsFromGUIDs(referencingObjectsGUIDs, null, templateMap, getRepository());
            // Concise objects are returned in the order the query returns them, one per IO object
            // found.
            for (MASmartObjectIOInterface mi : miList) {
                BaseDO conciseDO = mi.getConcise();
                retList.add(conciseDO);
            }
            return retList;
        } catch (RemoteException e) {
            throw new ApplicationException(e);
        }
    }

}
