/*
 * Supplies the calculated-item specifics for the shared persistence manager base: the folder path,
 * public type, metadata type, concise template, I/O object and lock type. Each item is stored
 * under its business context's calculated items folder, with its category path appended when it
 * has one. It can also list the objects that reference an item. Campaign-flow concise objects in
 * that list are converted to campaign concise objects.
 */
package com.ralnoro.analytics.crm.persistencemanagers;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.cm.client.CampaignConciseInfoDO;
import com.ralnoro.analytics.crm.custdata.client.CalculatedItemDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.client.FlowConciseInfoDO;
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

/*-----------------------------  START OF JAVADOC --- Class declaration--------------------------------
CI Persistence Manager Class.
----------------------------- END OF JAVADOC---------------------------------------- */
public class CalculatedItemPersistenceManager extends MAPersistenceManager {
  public CalculatedItemPersistenceManager(PersistenceSessionDO persistenceSessionDO) throws ApplicationException {
    super(persistenceSessionDO);
  }


  /**
   * With a base folder path "CI" and a category path "Sales\\East", this returns
   * "CI\\Sales\\East". A null argument or a null category yields only "CI". A non-null argument
   * must be a CalculatedItemDO, or the cast fails.
   */
  protected String getFolderNameFromObject(BaseDO ciDO) throws ApplicationException {
    String folderName = "";
    PersistenceSessionDO psdo = getPersistenceSessionDO();
    BusinessContextPersistenceManager persistor = new BusinessContextPersistenceManager(psdo);
    // The business context manager finds the context's calculated items folder by search and
    // creates it if none exists, so a first save can add that folder. It throws when more than one
    // such folder is found.
    FolderDO folder = persistor.getCalculatedItemsFolder(psdo.getBusinessContext().getId());  //folder name for CI depends on BusinessContext
    folderName = folder.getFullPathName();
    if (ciDO != null) {
      FolderDO cat = ((CalculatedItemDO)ciDO).getCategory();            //folder name for CI depends also on its category
      if (cat != null) {
        folderName += ("\\" + cat.getFullPathName());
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

  /**
   * Only the DO and the target folder reach the I/O object. The id, name and description arguments
   * are ignored here.
   */
  protected MASmartObjectIOInterface createMI(BaseDO baseDO, String id, String name, String description, FolderInterface newOMRfi) throws ApplicationException, RemoteException {
    return new CalculatedItemIO((CalculatedItemDO)baseDO, newOMRfi);
  }

  protected String getMetadataObjectType() {
    return "Group";  //CalculatedItem object is of Group type.
  }

  protected boolean isFolderConfigurable() {
    return true;
  }

  /** Provides list of calculated Item's referencing object */
  public List<BaseDO> getReferencingObjectsConciseDOs(CalculatedItemDO calcItemDO) throws ApplicationException {
    try {
      List<BaseDO> retList = new ArrayList<BaseDO>();
      List<String> referencingObjectsGUIDs = calcItemDO.getReferencedBy();
      // The map's keys are public types, and its values are the metadata templates used to fetch
      // each type. The calculated item key and template match the values from getPublicType and
      // getConciseFilterOMRTemplate.
      Map<String, String> templateMap = new HashMap<String, String>();
      templateMap.put("CICalculatedItem", "<Templates><Group><Notes/><Trees/><CustomAssociations/></Group></Templates>");
      templateMap.put("CICampaign", "<Templates><TransformationActivity><Notes/><Trees/><Steps/><ReferencedObjects/></TransformationActivity><CustomAssociation><OwningObject/></CustomAssociation><Group><Trees/><Extensions/></Group><Tree><ParentTree/></Tree></Templates>");
      templateMap.put("CICampaign_Selection", "<Templates><TransformationActivity><Notes/><Trees/><Steps/><ReferencedObjects/></TransformationActivity><CustomAssociation><OwningObject/></CustomAssociation><Group><Trees/><Extensions/></Group><Tree><ParentTree/></Tree></Templates>");
      templateMap.put("CIDiagram", "<Templates><TransformationActivity><Notes/><Trees/><Steps/><ReferencedObjects/></TransformationActivity><CustomAssociation><OwningObject/></CustomAssociation><Group><Trees/><Extensions/></Group><Tree><ParentTree/></Tree></Templates>");
      templateMap.put("CICampaignGroup", "<Templates><Group><Notes/><CustomAssociations/><Trees/></Group><CustomAssociation><AssociatedObjects/></CustomAssociation><Tree><ParentTree/></Tree></Templates>");

      // The GUIDs come from the item's own referenced-by list, so the result reflects what the DO
      // holds rather than a fresh search.
      List<MASmartObjectIOInterface> miList = MAOMRQueries.getMIsFromGUIDs(referencingObjectsGUIDs, null, templateMap, getRepository());
      for (MASmartObjectIOInterface mi : miList) {
        BaseDO conciseDO = mi.getConcise();

        // Adjust a Flow concise object to look like the Campaign API
        if ((Object)conciseDO instanceof FlowConciseInfoDO) {
          conciseDO = new CampaignConciseInfoDO((FlowConciseInfoDO)(Object)conciseDO);
        }
        retList.add(conciseDO);
      }
      return retList;
    }
    catch (RemoteException e) {
      throw new ApplicationException(e);
    }
  }

  /**
   * This repository serves both the base class and the referencing-object query above.
   */
  protected RepositoryInterface getRepository() throws ApplicationException {
    return getBCDataRepository();
  }

  protected String getDefaultLockType() {
    return "lockOutAllSession";
  }
}
