/*
 * Implements the export manager interface with fixed in-memory data and no server behind it. A
 * static block fills one shared list with six export definitions. getExportDefinitions filters
 * that list by subject ID, getAllExportDefinitions(SID) returns all of it, and
 * getExportDefinitionConciseInfoList projects it into concise info objects. Whenever a full
 * definition is returned, a freshly built pair of line items from createLineItems is set on it.
 * Seed-list getters and getExportDefinition build new objects on each call. Save, delete and
 * release methods do nothing, so the shared list never changes after class load, and many
 * remaining members return null.
 */
package com.ralnoro.analytics.crm.export.test;

import com.ralnoro.analytics.crm.client.UUID;
import com.ralnoro.analytics.crm.cm.client.CampaignInterface;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.export.client.ExportDefinitionConciseInfoDO;
import com.ralnoro.analytics.crm.export.client.ExportDefinitionDO;
import com.ralnoro.analytics.crm.export.client.ExportDefinitionLineItemDO;
import com.ralnoro.analytics.crm.export.client.ExportManagerInterface;
import com.ralnoro.analytics.crm.export.client.ExtractDefinitionDO;
import com.ralnoro.analytics.crm.export.client.MasterSeedTemplateDO;
import com.ralnoro.analytics.crm.export.client.SeedListDO;
import com.ralnoro.analytics.crm.security.client.SID;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class ExportManagerTest implements ExportManagerInterface
{
  /**
   * Shared by every instance and every call; the result lists hold these same objects, not copies
   * of them.
   */
  private static List _exportDefinitions = new ArrayList();
  /**
   * Adds six definitions in this order: subject "1" gets two, "2" gets one and "3" gets three,
   * with output types 2, 3, 4, 3, 2 and 4. Only subject ID, name, description and output type are
   * set.
   */
  static
  {
	  ExportDefinitionDO def = new ExportDefinitionDO();
	  def = new ExportDefinitionDO();
        def.setSubjectID("1");
        def.setName("Another Email Export Def");
        def.setDescription("Test Data Export Definition.. generated in ExportManagerTest");
        def.setOutputType(2);        
        _exportDefinitions.add(def);
        
        def = new ExportDefinitionDO();
        def.setSubjectID("1");
        def.setName("Phone Export Def");
        def.setDescription("Test Data Export Definition.. generated in ExportManagerTest");
        def.setOutputType(3);        
        _exportDefinitions.add(def);
        
        def = new ExportDefinitionDO();
        def.setSubjectID("2");
        def.setName("Mail Export Def");
        def.setDescription("Test Data Export Definition.. generated in ExportManagerTest");
        def.setOutputType(4);        
        _exportDefinitions.add(def);
        
        def = new ExportDefinitionDO();
        def.setSubjectID("3");
        def.setName("Another Mail Export Def");
        def.setDescription("Test Data Export Definition.. generated in ExportManagerTest");
        def.setOutputType(3);        
        _exportDefinitions.add(def);
        
        def = new ExportDefinitionDO();
        def.setSubjectID("3");
        def.setName("Yet Another Mail Export Def");
        def.setDescription("Test Data Export Definition.. generated in ExportManagerTest");
        def.setOutputType(2);        
        _exportDefinitions.add(def);
        
        def = new ExportDefinitionDO();
        def.setSubjectID("3");
        def.setName("Last Mail Export Def");
        def.setDescription("Test Data Export Definition.. generated in ExportManagerTest");
        def.setOutputType(4);        
        _exportDefinitions.add(def);
        
        
  }

  /**
   * Gives a new empty list whatever the subject, so getAllExtractDefinitions, which delegates
   * here, is empty too.
   */
  public List getExtractDefinitions(SID sid, String subjectID) throws ApplicationException
  {
	  return new ArrayList();
  }
  public List getAllExtractDefinitions(SID sid, String subjectID) throws ApplicationException
  {
	return getExtractDefinitions(sid, subjectID);
  }
  /**
   * Walks the shared list in insertion order and keeps the definitions whose stored subject ID
   * equals the argument; for "3" that is the last three entries, and for an ID no entry has, such
   * as "9", it is an empty list.
   */
  public List getExportDefinitions(SID sid, String subjectID) throws ApplicationException
  {
    try
    {
      List rval = new ArrayList();
      for (Iterator iter = _exportDefinitions.iterator(); iter.hasNext();)
      {
        ExportDefinitionDO exportDef = (ExportDefinitionDO) iter.next();
        if (exportDef.getSubjectID().equals(subjectID))
        {
          // Sets the line items on the shared object itself, so after each call every matched
          // definition holds the list from the latest createLineItems call.
          exportDef.setLineItems(createLineItems());
          rval.add(exportDef);
        }
      }
      return rval;
    }
    catch (Exception e)
    {
      // Any exception raised in the loop, checked or runtime, comes out as an ApplicationException
      // that carries only the original message, not the original exception.
      throw new ApplicationException(e.getMessage());
    }
  }
  
  public List getAllExportDefinitions(SID sid, String subjectID) throws ApplicationException
  {
	  return getExportDefinitions(sid, subjectID);
  }
  
  /**
   * Same walk as getExportDefinitions without the subject test, so all six definitions come back,
   * each given new line items.
   */
  public List getAllExportDefinitions(SID sid) throws ApplicationException
  {
    try
    {
      List rval = new ArrayList();
      for (Iterator iter = _exportDefinitions.iterator(); iter.hasNext();)
      {
        ExportDefinitionDO exportDef = (ExportDefinitionDO) iter.next();
          exportDef.setLineItems(createLineItems());
          rval.add(exportDef);
      }
      return rval;
    }
    catch (Exception e)
    {
      throw new ApplicationException(e.getMessage());
    }
  }

  /**
   * Ignores ExportDefID and builds a new definition from fixed values on every call, stamped with
   * the current time; only the read-only flag comes from the caller.
   */
  public ExportDefinitionDO getExportDefinition(SID sid, String ExportDefID, boolean readOnly)
      throws ApplicationException
  {
    ExportDefinitionDO objExpDef = new ExportDefinitionDO();
    objExpDef.setDescription("The standard export Definition for marketing upsale");
    objExpDef.setName("Upsale Export");
    objExpDef.setAppend(false);
    objExpDef.setChannelID("1");
    objExpDef.setDateModified(new Date());
    objExpDef.setWhoModified("testuser");
    objExpDef.setIncludeColumnHeadings(true);
    objExpDef.setLineItems(createLineItems());
    objExpDef.setReadOnly(readOnly);
    
    return objExpDef;
  }
  
  /**
   * The new definition is keyed by a fresh UUID string but is never added to the shared list, so
   * no getter returns it afterwards; createExtractDefinition below works the same way.
   */
  public ExportDefinitionDO createExportDefinition(SID sid) throws ApplicationException
  {
	  ExportDefinitionDO def = new ExportDefinitionDO(new UUID().getUUID());
	  return def;
  }

  public ExtractDefinitionDO createExtractDefinition(SID sid) throws ApplicationException
  {
	  ExtractDefinitionDO def = new ExtractDefinitionDO(new UUID().getUUID());
	  return def;
  }
  
  
  
  /**
   * Keeps nothing: a definition passed here is not stored, so the getters go on returning the six
   * built at class load.
   */
  public void SaveExportDefinition(SID sid, ExportDefinitionDO exportDef) throws ApplicationException
  {
    
  }
  
  public void SaveExtractDefinition(SID sid, ExtractDefinitionDO exportDef) throws ApplicationException
  {
    
  }
  
  /**
   * Leaves the shared list as it is, so later getter results are unchanged.
   */
  public void deleteExportDefinition(SID sid, String ExportDefinitionID) throws ApplicationException
  {
    
  }

  public void deleteExtractDefinition(SID sid, String ExportDefinitionID) throws ApplicationException
  {
    
  }
  
  /**
   * Builds two new seed lists on every call, both with the same creator and dated at call time;
   * both getAllSeedLists overloads return this same result.
   */
  public List getSeedLists(SID sid) throws ApplicationException
  {
    List retList = new ArrayList();
    SeedListDO list = new SeedListDO();
    list.setName("My Seed List");
    list.setCreatedBy("crmuser");
    list.setDateCreated(new Date());
    retList.add(list);
    
    list = new SeedListDO();
    list.setName("The Seed List");
    list.setCreatedBy("crmuser");
    list.setDateCreated(new Date());
    retList.add(list);
    
    return retList;
  }
  
  public List getAllSeedLists(SID sid) throws ApplicationException
  {
	return getSeedLists(sid);  
  }
  
  /**
   * urlInfoMap is not used, so the result matches getSeedLists.
   */
  public List getAllSeedLists(SID sid, String urlInfoMap) throws ApplicationException
  {
	return getSeedLists(sid);  
  }
  
  /**
   * Returns null, not an empty list, so a caller that iterates the result must check for null
   * first.
   */
  public List getAdapterList(SID sid) throws ApplicationException
  {
    return null;
  }

  /**
   * No definition, template or seed list is held per caller, so the release calls have nothing to
   * free.
   */
  public void releaseExportDefinition(SID sid, String id) {}

  public void releaseMasterSeedTemplate(SID sid, String id) {}

  public void releaseSeedList(SID sid, String id) {}

  public MasterSeedTemplateDO loadMasterSeedTemplate(SID sid, String infoMapUrl) throws ApplicationException
  {
    return null;
  }

  public void deleteMasterSeedTemplate(SID sid, String infoMapUrl) throws ApplicationException {}

  public void saveMasterSeedTemplate(SID sid, MasterSeedTemplateDO template) throws ApplicationException {}

  public SeedListDO createSeedList(SID sid) throws RemoteException, ApplicationException
  {
    return null;
  }

  public SeedListDO loadSeedList(SID sid, String id, boolean readOnly) throws RemoteException, ApplicationException
  {
    return null;
  }

  public void saveSeedList(SID sid, SeedListDO seed) throws RemoteException, ApplicationException {}

  public void deleteSeedList(SID sid, String id) throws RemoteException, ApplicationException {}

  /**
   * Unlike getExportDefinition, this gives null for any ID.
   */
  public ExtractDefinitionDO getExtractDefinition(SID sid, String ExportDefID, boolean readOnly) throws ApplicationException
  {
    return null;
  }
  
  /**
   * Builds a new list on each call holding two line items: "Account Balance" at field position 1
   * and "Transaction Time" at field position 10, both with sort type 0.
   */
  private List createLineItems() throws ApplicationException
  {
    List allLineItems = new ArrayList();
    ExportDefinitionLineItemDO edli = new ExportDefinitionLineItemDO();
    edli.setName("Account Balance");
    edli.setFieldPosition(1);
    edli.setFormat("BEST w,d");
    edli.setSortType(0);
    allLineItems.add(edli);
    
    edli = new ExportDefinitionLineItemDO();
    edli.setName("Transaction Time");
    edli.setFieldPosition(10);
    edli.setFormat("Time");
    edli.setSortType(0);
    allLineItems.add(edli);
    
    edli = new ExportDefinitionLineItemDO();
    
    edli = new ExportDefinitionLineItemDO();

    return allLineItems;
  }

  /**
   * Ignores subjectID: all six shared definitions are copied into new concise objects, so asking
   * for subject "2" still yields six entries, not one. Only subject ID, name, description and
   * output type are carried over, and line items are not.
   */
  public List getExportDefinitionConciseInfoList(SID sid, String subjectID) throws RemoteException, ApplicationException
  {
     List rval = new ArrayList();
      for (Iterator iter = _exportDefinitions.iterator(); iter.hasNext();)
      {
        ExportDefinitionDO exportDef = (ExportDefinitionDO) iter.next();
        ExportDefinitionConciseInfoDO concise = new ExportDefinitionConciseInfoDO();
        concise.setSubjectID(exportDef.getSubjectID());
        concise.setName(exportDef.getName());
        concise.setDescription(exportDef.getDescription());
        concise.setOutputType(exportDef.getOutputType());
          rval.add(concise);
      }
      return rval;
  }

  /**
   * This overload and both infoMapUrl overloads return the same six entries as
   * getExportDefinitionConciseInfoList.
   */
  public List getAllExportDefinitionConciseInfoList(SID sid, String subjectID)
      throws RemoteException, ApplicationException
  {
	  return getExportDefinitionConciseInfoList(sid, subjectID);
  }
  
  public List getAllExportDefinitionConciseInfoList(SID sid, String subjectID, String infoMapUrl)
throws RemoteException, ApplicationException
{
return getExportDefinitionConciseInfoList(sid, subjectID);
}

  /**
   * infoMapUrl and the folder flag are ignored.
   */
  public List getAllExportDefinitionConciseInfoList(SID sid, String subjectID, String infoMapUrl, boolean useOldFolder)
      throws RemoteException, ApplicationException
  {
    return getExportDefinitionConciseInfoList(sid, subjectID);
  }
  
  
  public List getExtractDefinitionConciseInfoList(SID sid, String subjectID) throws RemoteException, ApplicationException
  {
      return null;
  }

 
  /**
   * Delegates to a method that returns null, so the result is null too.
   */
  public List getAllExtractDefinitionConciseInfoList(SID sid, String subjectID)
  throws RemoteException, ApplicationException
  {
    return getExtractDefinitionConciseInfoList(sid, subjectID);
  }
  
  
  public MasterSeedTemplateDO createMasterTemplateDefinition(SID sid) throws RemoteException, ApplicationException
  {
    return null;  
    
  }
  
  /**
   * Accepts the campaign and does nothing, so nothing is exported or recorded.
   */
  public void publishCampaign(SID sid, boolean async, CampaignInterface campDO, boolean saveClosedDate) throws ApplicationException
  {
	  
  }

  public List getBroadcasts(SID sid) throws RemoteException, ApplicationException
  {
    return null;
  }

  public List getBroadcasts(SID sid, String path) throws RemoteException, ApplicationException
  {
    return null;
  }
  
  public List getExportDefinitionConciseInfoListForExportNode(SID sid, String subjectID) throws RemoteException, ApplicationException
  {
	    return null;
  }
  
  public List getAllMasterSeedTemplates(SID sid) throws ApplicationException, RemoteException{
	  return null;
  }

    public ExportDefinitionDO getExportDefinitionForMigration(SID sid, String ExportDefID, boolean readOnly) throws ApplicationException, RemoteException {
        // like the other members of this test stand-in, it keeps nothing
        return null;
    }

    public ExportDefinitionDO saveExportDefinitionAs(SID sid, ExportDefinitionDO definition, String folder) throws ApplicationException, RemoteException {
        // like the other members of this test stand-in, it keeps nothing
        return null;
    }

    public ExportDefinitionDO saveExportDefinitionAs(SID sid, ExportDefinitionDO definition, String newId, String folder) throws ApplicationException, RemoteException {
        // like the other members of this test stand-in, it keeps nothing
        return null;
    }

    public SeedListDO loadSeedListFromPreviousRelease(SID sid, String id, boolean readOnly) throws ApplicationException, RemoteException {
        // like the other members of this test stand-in, it keeps nothing
        return null;
    }

    public SeedListDO createSeedList(SeedListDO oldSeedListDO, String bcId, com.ralnoro.analytics.crm.ma.client.FolderDO newFolder) {
        // like the other members of this test stand-in, it keeps nothing
        return null;
    }

    public List getAllSeedListsFromPreviousRelease(SID sid) {
        // like the other members of this test stand-in, it keeps nothing
        return null;
    }
}
