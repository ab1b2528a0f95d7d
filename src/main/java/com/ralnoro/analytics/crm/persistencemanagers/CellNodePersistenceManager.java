/*
 * Manages cell nodes with public type CICellNode and answers which selection campaigns reference a
 * given cell. One method returns a count from a referencing-objects query. The other collects the
 * GUIDs of the defining objects of the associations between CICampaign_Selection objects and the
 * cell. It then loads those GUIDs as TransformationActivity management objects and returns their
 * concise info.
 */
package com.ralnoro.analytics.crm.persistencemanagers;

import com.ralnoro.analytics.crm.client.CIReferenceDO;
import com.ralnoro.analytics.crm.cm.client.AssociationDO;
import com.ralnoro.analytics.crm.cm.client.CampaignConciseInfoDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;
import com.ralnoro.analytics.crm.persistence.metadata.MAOMRQueries;
import com.ralnoro.analytics.crm.persistence.metadata.MASmartObjectIOInterface;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

public class CellNodePersistenceManager extends NodePersistenceManager {


    public CellNodePersistenceManager( PersistenceSessionDO persistenceSessionDO ) throws ApplicationException {
        super( persistenceSessionDO );
    }

    protected String getPublicType() {
        return "CICellNode";
    }

    /**
     * Counts CICampaign_Selection objects that reference the cell id, passing the association name
     * prefix exactly as given.
     */
    public int getCampaignsAssocWithCellNoSecurityCount(String cellId) throws ApplicationException {
        return MAOMRQueries.getReferencingObjectsCount(getRepository(), "CICampaign_Selection", cellId, "Camp_Links_");
    }

    public List<CampaignConciseInfoDO> getCampaignsAssocWithCell(String cellId) throws ApplicationException {
        try {
            List<String> referencingObjectsGUIDs = new ArrayList<String>();

            // The defining object of each association is the campaign side, so its id is
            // collected; a cell with no associations yields an empty list.
            List<AssociationDO> refObjs = MAOMRQueries.getReferencingObjectAssociations(getRepository(), "CICellNode", cellId, "CICampaign_Selection", null);

            for (AssociationDO refObj : refObjs) {
                CIReferenceDO ref = refObj.getDefiningObject();

                referencingObjectsGUIDs.add(ref.getId());
            }

            List<CampaignConciseInfoDO> retList = new ArrayList<CampaignConciseInfoDO>();
            // Loads all collected GUIDs in one query, using a template that brings in notes,
            // trees, steps and referenced objects.
            List<MASmartObjectIOInterface> miList = MAOMRQueries.getMIsFromGUIDs(referencingObjectsGUIDs, "TransformationActivity", "<Templates><TransformationActivity><Notes/><Trees/><Steps/><ReferencedObjects/></TransformationActivity><CustomAssociation><OwningObject/></CustomAssociation><Group><Trees/><Extensions/></Group><Tree><ParentTree/></Tree></Templates>", getRepository());

            for (MASmartObjectIOInterface mi :miList) {
                CampaignConciseInfoDO conciseDO = (CampaignConciseInfoDO)mi.getConcise();
                retList.add(conciseDO);
            }

            return retList;
        } catch (RemoteException e) {
            // A remote failure while reading any concise object aborts the whole list.
            throw new ApplicationException(e);
        }
    }
}
