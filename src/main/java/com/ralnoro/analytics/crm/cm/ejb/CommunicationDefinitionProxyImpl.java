/*
 * Serves client requests for communication definitions: listing them flat, by subject or as a
 * folder tree, and creating, loading, saving, saving under a new name, renaming, releasing and
 * deleting them. Most methods get the MAConfigBean from WebAppContext, call it with the session
 * SID, and turn the returned DOs into VOs using the business context's root data folder and the
 * full channel definition list. Both save paths follow the same order: fill a DO, give it a single
 * fresh StatusDO, copy in the VO fields, rebuild the exports, fill in response surrogate keys,
 * recompute calculated item references, then persist. Loading for edit is paired with
 * releaseCommunicationDefinition, which a failed load and a completed save both call.
 */
package com.ralnoro.analytics.crm.cm.ejb;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.cm.client.ChannelDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.ChannelDefinitionVO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDefinitionConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDefinitionConciseVO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDefinitionProxy;
import com.ralnoro.analytics.crm.cm.client.CommunicationDefinitionVO;
import com.ralnoro.analytics.crm.cm.client.ResponseListItemDO;
import com.ralnoro.analytics.crm.cm.client.StatusDO;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.ejb.BaseProxyImpl;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.export.client.ExportDO;
import com.ralnoro.analytics.crm.export.client.ExportFieldKeyDO;
import com.ralnoro.analytics.crm.export.client.ExportVO;
import com.ralnoro.analytics.crm.export.client.SeedListDO;
import com.ralnoro.analytics.crm.export.ejb.ExportManagerBean;
import com.ralnoro.analytics.crm.export.ejb.ExportProxyHelper;
import com.ralnoro.analytics.crm.export.ejb.ExportProxyImpl;
import com.ralnoro.analytics.crm.flow.FlowExportUtilities;
import com.ralnoro.analytics.crm.flow.MAExportBaseNode;
import com.ralnoro.analytics.crm.flow.client.ChannelCodesHelper;
import com.ralnoro.analytics.crm.flow.client.ChannelDefinitionComparator;
import com.ralnoro.analytics.crm.flow.client.ExportNodeDataDO;
import com.ralnoro.analytics.crm.ma.client.MAConfigInterface;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigBean;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;
import com.ralnoro.analytics.crm.persistencemanagers.CommunicationDefinitionPersistenceManager;
import com.ralnoro.analytics.crm.security.CapabilityHelper;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.util.MAUtil;
import com.ralnoro.analytics.crm.util.PathTrie;
import com.ralnoro.ci.services.common.error.CIException;
import com.ralnoro.framework.commons.holders.LocaleHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * <p>
 * This class is responsible for handling all requests for communication
 * definitions from the client.
 * </p>
 * <p>
 * For each request, this class: (i) makes appropriate calls to MAConfigBean to
 * obtain CommunicationDefinitionDO objects, (ii) converts CommunicationDefinitionDO
 * into data-only value objects ready to ship to the client side, and (iii) returns
 * the data-only value objects to the client.
 * </p>
 * 
 */
public class CommunicationDefinitionProxyImpl
  extends BaseProxyImpl
  implements CommunicationDefinitionProxy
  {

  /**
   * Get the communication definitions arranged in their folder hierarchy.
   */
  @SuppressWarnings("rawtypes")
  public List getCommunicationDefinitionHierarchy()
    throws
    CIException
    {
    // Starts empty so that, if a step below throws and handleException returns without throwing,
    // the caller gets an empty list.
    List
      result = new ArrayList();

    try
      {
      // Checked before any definition is read, so a failed capability check stops the method
      // before the config bean is queried; the flat and by-subject listings below make no such
      // check.
      CapabilityHelper.assertMACapability(null,
        "MAUseCommunicationDefinitionsPlugin",
        getLog(getSID()),
        getSID());
      
      MAConfigBean
        config = WebAppContext.getMAConfigBean();

      // The trie root has no name of its own; each definition is filed under its folder path name
      // and the trie builds the folder nodes from those paths.
      PathTrie
        root = new PathTrie(null);

      String rootDataFolder = getMAUser().getBusinessContext().getRootDataFolderPath();
      
      List<CommunicationDefinitionConciseInfoDO> 
        conciseDOs = config.getCommunicationDefinitionsConciseInfo(getSID());

      Locale locale = LocaleHolder.getLocale();
        
      // Fetched once, outside the loop, so every concise DO conversion reuses the same channel
      // list instead of querying it per definition.
      List<ChannelDefinitionDO> allChannels;
      allChannels = config.getAllChannelDefinitions(getSID());

      for (CommunicationDefinitionConciseInfoDO
        conciseDO : conciseDOs)
        {
        CommunicationDefinitionConciseVO
          conciseVO = conciseDO.toVO(allChannels, rootDataFolder);
        
        String
          pathName;
        
        // A definition with no folder is added with a null path rather than skipped.
        pathName =
          conciseVO.folder == null ? null : conciseVO.folder.pathName;
        root.add(pathName, conciseVO);
        }
      
      // Built only after every definition has been added, so the folder model reflects the full
      // set.
      result = root.getFolderModel(locale);
      }
    catch (Throwable throwable)
      {
      handleException(throwable);
      }

    return result;
    }

  /**
   * Get a list of communication definitions as VOs for the hierarchy: no nested definitions in
   * folder objects
   * 
   * @return List
   */
  public List<CommunicationDefinitionConciseVO> getCommunicationDefinitions()
    throws
    CIException
    {
    // Kept in the order the config bean returns; unlike getCommunicationDefinitionsBySubject, this
    // list is not sorted by name.
    ArrayList<CommunicationDefinitionConciseVO>
      rv = new ArrayList<CommunicationDefinitionConciseVO>();

    try
      {
      MAConfigBean
        config = WebAppContext.getMAConfigBean();

      String rootDataFolder = getMAUser().getBusinessContext().getRootDataFolderPath();
      
      List<ChannelDefinitionDO> allChannels;
      allChannels = config.getAllChannelDefinitions(getSID());
      
      List<CommunicationDefinitionConciseInfoDO>
        commDefDOs = config.getCommunicationDefinitionsConciseInfo(getSID());

      for (CommunicationDefinitionConciseInfoDO
        rdo : commDefDOs)
        {
        CommunicationDefinitionConciseVO
          rvo;
        
        rvo = rdo.toVO(allChannels, rootDataFolder);

        rv.add(rvo);
        }
      }
    catch (Throwable throwable)
      {
      handleException(throwable);
      }

    return rv;
    }
  
  /**
   * Get list of all communication definitions as VOs for the given
   * subject, sorted by name. 
   */
  @SuppressWarnings("unchecked")
  public List<CommunicationDefinitionConciseVO> getCommunicationDefinitionsBySubject(String subjectId)
    throws
    CIException
    {
    List<CommunicationDefinitionConciseVO>
      result = new ArrayList<CommunicationDefinitionConciseVO>();

    try
      {
      MAConfigBean
        cm = WebAppContext.getMAConfigBean();

      List<ChannelDefinitionDO> allChannels;
      allChannels = cm.getAllChannelDefinitions(getSID());

      // The null middle argument leaves that filter open, so only the subject id narrows the
      // query; toVO then converts the results and sorts them by name.
      result
        = toVO(cm.getCommunicationDefinitionsConciseInfo(getSID(), null, subjectId), allChannels);
      }
    catch (Throwable throwable)
      {
      handleException(throwable);
      }

    return result;
    }

  /**
   * Applies to the method below; the raw ArrayList assignments to exportList and responseList are
   * why both warnings are suppressed.
   */
  @SuppressWarnings({ "unchecked", "rawtypes" })
  /**
   * Create a new blank communication definition
   * 
   * @return CommunicationDefinitionVO
   */
  public CommunicationDefinitionVO createCommunicationDefinition()
    throws
    CIException
    {
    CommunicationDefinitionVO
      cdVO = null;

    try
      {
      MAConfigBean
        config = WebAppContext.getMAConfigBean();

      CommunicationDefinitionDO
        cdDO;

      // The DO comes from the config bean and has not been stored yet, which is why saved is set
      // to false at the end.
      cdDO = config.createCommunicationDefinition(getSID());

      Locale locale = 
        MASessionHelper.getMASession(getSID()).getLocale();

      String rootDataFolder = getMAUser().getBusinessContext().getRootDataFolderPath();
      
      // The seed list map must be built first, because the VarInfo map is derived from its values.
      HashMap<String,SeedListDO>
        seedListMap = getSeedListMap(getSID(), cdDO);

      HashMap<String,VarInfoDO>
        varInfoMap = getVarInfoMap(getSID(), new ArrayList<SeedListDO>(seedListMap.values()));
      
      List<ChannelDefinitionDO> allChannels;
      allChannels = config.getAllChannelDefinitions(getSID());
      
      // Passes the session locale rather than the LocaleHolder locale that the listing methods
      // use.
      cdVO = cdDO.toDataVO(getSID(), locale, rootDataFolder, config, seedListMap, varInfoMap, allChannels);
      
      cdVO.codeAutoGenerated = true;
      cdVO.codeEditable = true;
      cdVO.codeSettingFromBC = true;
      // A new definition starts with a threshold whose lower bound is 0 and whose upper bound is
      // -1.
      cdVO.threshold.lowerBound = Long.valueOf(0L);
      cdVO.threshold.upperBound = Long.valueOf(-1L);

      // just a convenience duplication on the client
      cdVO.allChannels = 
        getValidClientChannels(null, allChannels);
      
      // Defaults to the first valid channel in ChannelDefinitionComparator order, or null when no
      // channel passes the filter; for example, if the sorted list is [Email, SMS], Email is
      // chosen.
      cdVO.channel = 
        (cdVO.allChannels != null && !cdVO.allChannels.isEmpty()) ? cdVO.allChannels.get(0) : null;
      
      // A new definition starts with no exports or responses, and its export list is editable.
      cdVO.exportList = new ArrayList();
      cdVO.exportEditable = true;

      cdVO.responseList = new ArrayList();
      cdVO.availableFields = ExportProxyImpl.getAvailableFieldsForSID(getSID());
      
      // saveAsCommunicationDefinition reads this flag through !defVO.saved to decide whether the
      // definition is new.
      cdVO.saved = false;
      }
    catch (Throwable throwable)
      {
      handleException(throwable);
      }

    return cdVO;
    }

  /**
   * get the valid channels for the client, keeping the channels with the
   * given selected codes, sorted for display
   */
  @SuppressWarnings("unchecked")
  private
    List<ChannelDefinitionVO> getValidClientChannels
    ( 
    List<String>
      includeSelectedCodes,
    List<ChannelDefinitionDO> allChannels
    )
    {
 
      // createCommunicationDefinition passes null here, while load and save-as pass the
      // definition's current channel code, so the filter also keeps that channel.
      List<ChannelDefinitionDO>
      validChannels = ChannelCodesHelper.filterValidChannelDefinitions(allChannels, includeSelectedCodes);

    List<ChannelDefinitionVO>
      validChannelsVOs = ChannelDefinitionDO.getVOs(validChannels);

    // order channels
    Collections.sort(validChannelsVOs, new ChannelDefinitionComparator(2, LocaleHolder.get()));

    // Sorted with the same comparator settings as the channel lists in ChannelDefinitionProxyImpl,
    // so both show channels in the same order.
    return validChannelsVOs;
    }

  /**
   * get the communication definition to edit. If loading fails, the
   * definition is released again.
   * 
   * @param defId
   * @param readOnly
   * @return CommunicationDefinitionVO
   */
  @SuppressWarnings("unchecked")
  public CommunicationDefinitionVO loadCommunicationDefinition(String defId, boolean readOnly)
    throws
    CIException
    {
    // Starts as an empty VO, not null, so the saved flag can still be set after the try block if
    // loading fails and handleException returns.
    CommunicationDefinitionVO
      cdVO = new CommunicationDefinitionVO();

    try
      {
      MAConfigBean
        config = WebAppContext.getMAConfigBean();

      CommunicationDefinitionDO
        cdDO;

      // readOnly is passed through unchanged; saveCommunicationDefinition calls this method with
      // false when it re-loads after saving.
      cdDO = config.loadCommunicationDefinition(getSID(),
        defId,
        readOnly);

      // verify if it is in current business context.
      assertDefnIsInCurrentBC(getSID(), cdDO);
      
      Locale locale = MASessionHelper.getMASession(getSID()).getLocale();

      String rootDataFolder = getMAUser().getBusinessContext().getRootDataFolderPath();
      
      HashMap<String,SeedListDO>
        seedListMap = getSeedListMap(getSID(), cdDO);

      HashMap<String,VarInfoDO>
        varInfoMap = getVarInfoMap(getSID(), new ArrayList<SeedListDO>(seedListMap.values()));
      
      List<ChannelDefinitionDO> allChannels;
      allChannels = config.getAllChannelDefinitions(getSID());
 
      cdVO = cdDO.toDataVO(getSID(), locale, rootDataFolder, config, seedListMap, varInfoMap, allChannels);

      // Holds at most one code: the channel the definition already uses, when there is one.
      List<String>
      includeSelected = new ArrayList<String>();
      if (cdVO.channel != null && cdVO.channel.code != null) 
        includeSelected.add(cdVO.channel.code);

      // just a convenience duplication on the client
      cdVO.allChannels = 
        getValidClientChannels(includeSelected, allChannels);

      cdVO.availableFields = ExportProxyImpl.getAvailableFieldsForSID(getSID());
      
      }
    catch (Throwable throwable)
      {
      // Called before handleException so that a definition whose load started is released even
      // when a later step, such as the business context check, fails; the release routes its own
      // failure through handleException.
      releaseCommunicationDefinition(defId);
      handleException(throwable);
      }
        
    // A definition with no folder is reported as unsaved, so a loaded but never-filed definition
    // makes the client treat the next save as a save-as of a new definition.
    if (cdVO.folder == null)
      cdVO.saved = false;
    else
      cdVO.saved = true;
    return cdVO;
    }

  /**
   * Release the communication definition currently being edited, so that
   * it is available to other users again.
   * 
   * @param defId
   */
  public void releaseCommunicationDefinition(String defId)
    throws
    CIException
    {
    // Failures from the config bean go through handleException like the other public methods, so
    // callers inside this class, such as the failure path of loadCommunicationDefinition, also
    // pass through it.
    try
      {
      MAConfigBean
        config = WebAppContext.getMAConfigBean();

      config.releaseCommunicationDefinition(getSID(),
        defId);
      }
    catch (Throwable throwable)
      {
      handleException(throwable);
      }
    }

  /**
   * Applies to the method below, despite sitting above its Javadoc.
   */
  @SuppressWarnings("unchecked")
  /**
   * Save a previously loaded communication definition to the database.
   * - Load CommunicationDefinitionVO defVO into definition DO, save it, then release and re-load it.
   * 
   * @param defVO
   * @return CommunicationDefinitionVO
   */
  public CommunicationDefinitionVO saveCommunicationDefinition(CommunicationDefinitionVO defVO)
    throws
    CIException
    {
    CommunicationDefinitionVO
      reLoadedDefVO = null;

    try
      {
      MAConfigBean
        config = WebAppContext.getMAConfigBean();

      CommunicationDefinitionDO
        defDO;

      // Reads the stored definition read-only, so the save starts from the stored state and then
      // overwrites it with the VO fields.
      defDO = config.loadCommunicationDefinition(getSID(),
        defVO.id,
        true);

      // Replaces any existing status list with one default StatusDO before the VO fields are
      // copied in.
      List<StatusDO> statusList =
        new ArrayList<StatusDO>();
      StatusDO statusDO =
        new StatusDO();
      statusList.add(statusDO);
      defDO.setStatusList(statusList);

      // Needed so that updateCommunicationDefinitionDO can resolve the VO's channel against the
      // full channel list.
      List<ChannelDefinitionDO> allChannels;
      allChannels = config.getAllChannelDefinitions(getSID());
      defDO.updateCommunicationDefinitionDO(defVO, allChannels);
      
      // Exports must be rebuilt before updateReferencedCalculatedItems, which reads getExportData
      // to collect the calculated item IDs.
      updateExportsForCommDefinition(defVO, defDO, config);
      
      // Fills in missing response surrogate keys on the DO's own list before the DO is saved.
      updateResponses(config, getSID(), defDO.getResponseList());
      
      updateReferencedCalculatedItems(getSID(), defDO);

      config.saveCommunicationDefinition(getSID(), defDO);
      
      // release DO before re-loading it
      releaseCommunicationDefinition(defVO.id);
      
      // Re-loading with readOnly false returns the stored state, with a fresh channel list and
      // available fields, instead of echoing the client's VO.
      reLoadedDefVO =
        this.loadCommunicationDefinition(defVO.id, false);
      // Forced to true because the re-load sets saved from the folder, which could report a
      // folderless definition as unsaved.
      reLoadedDefVO.saved = true;
      }
    catch (Throwable throwable)
      {
      handleException(throwable);
      }
    return reLoadedDefVO;
    }

  /**
   * Save a POSSIBLY NEW communication definition to the database under a new name. If it is an
   * existing one, it is released after saving.
   * 
   * @param defVO
   * @param newName
   * @param folder
   * @return CommunicationDefinitionVO
   */
  @SuppressWarnings("unchecked")
  public CommunicationDefinitionVO saveAsCommunicationDefinition(CommunicationDefinitionVO defVO,
    String newName, String folder)
    throws
    CIException
    {
    CommunicationDefinitionVO
      resultDefVO = null;

    // Taken from the client's flag before the try block, so the same value drives both the choice
    // of id and the final release.
    boolean newlyCreatedDefn = !defVO.saved;
    
    try
      {
      MAConfigBean
        config = WebAppContext.getMAConfigBean();

      CommunicationDefinitionDO
        defDO;

      // A fresh DO is always created, even for an existing definition; the old one is loaded
      // read-only only to borrow its export data.
      defDO = config.createCommunicationDefinition(getSID());

      if (!newlyCreatedDefn)
        {
        CommunicationDefinitionDO
          oldDefDO = config.loadCommunicationDefinition(getSID(), defVO.id, true);

        // Copy pre-existing exports to replace the set that was just allocated for the definition.
        defDO.setExportData(oldDefDO.getExportData());
        }
      
      List<StatusDO> statusList =
        new ArrayList<StatusDO>();
      StatusDO statusDO =
        new StatusDO();
      statusList.add(statusDO);
      // Same single default status as in saveCommunicationDefinition.
      defDO.setStatusList(statusList);
      
      List<ChannelDefinitionDO> allChannels;
      allChannels = config.getAllChannelDefinitions(getSID());
      
      defDO.updateCommunicationDefinitionDO(defVO, allChannels);
      // Set after the VO fields are copied, so newName wins over the name carried in defVO.
      defDO.setName(newName);

      updateExportsForCommDefinition(defVO, defDO, config);
      
      updateResponses(config, getSID(), defDO.getResponseList());
      
      updateReferencedCalculatedItems(getSID(), defDO);

      CommunicationDefinitionDO newDefDO;
      // Only a definition that was never saved passes its own id to saveCommunicationDefinitionAs;
      // a previously saved one passes null. The returned DO, not defDO, is what the result is
      // built from.
      if (newlyCreatedDefn)
        {
        newDefDO = config.saveCommunicationDefinitionAs(getSID(), defVO.id, defDO, folder);
        }
      else
        {
        newDefDO = config.saveCommunicationDefinitionAs(getSID(), null, defDO, folder);
        }
      
      Locale locale = 
        MASessionHelper.getMASession(getSID()).getLocale();

      String rootDataFolder = getMAUser().getBusinessContext().getRootDataFolderPath();
      
      // Seed lists are read from the DO the save returned, so the VO reflects what was stored.
      HashMap<String,SeedListDO>
        seedListMap = getSeedListMap(getSID(), newDefDO);

      HashMap<String,VarInfoDO>
        varInfoMap = getVarInfoMap(getSID(), new ArrayList<SeedListDO>(seedListMap.values()));
      
      resultDefVO = newDefDO.toDataVO(getSID(), locale, rootDataFolder, config, seedListMap, varInfoMap, allChannels);

      List<String>
      includeSelected = new ArrayList<String>();
      if (resultDefVO.channel != null && resultDefVO.channel.code != null) 
        includeSelected.add(resultDefVO.channel.code);

      // just a convenience duplication on the client
      resultDefVO.allChannels = 
        getValidClientChannels(includeSelected, allChannels);
      
      resultDefVO.availableFields = ExportProxyImpl.getAvailableFieldsForSID(getSID());

      // Set to true whatever the folder, unlike the folder-based check in
      // loadCommunicationDefinition.
      resultDefVO.saved = true;
      
      // Only an existing definition was loaded for edit, so only it is released, and only after
      // the new copy has been fully built; a failure above skips the release.
      if (!newlyCreatedDefn)
        releaseCommunicationDefinition(defVO.id);
      }
    catch (Throwable throwable)
      {
      handleException(throwable);
      }

    return resultDefVO;
    } 
  
  
  
  /**
   * Replaces the DO's export data with a list computed from the VO's export list, the field key
   * map and a null export node; a checked failure while reading the field keys is wrapped in an
   * ApplicationException.
   */
  private void updateExportsForCommDefinition(
    CommunicationDefinitionVO commDefVO, 
    CommunicationDefinitionDO commDefDO,
    MAConfigBean config)
    throws ApplicationException, CIException
    {
    List<ExportVO> expVOs = commDefVO.exportList;

    // Create the updated export list from the data map for the communication definition
    ExportNodeDataDO  exportNodeDO = null;    
    Map<String, ExportFieldKeyDO> fieldKeys = new HashMap<String, ExportFieldKeyDO>();
    try
      {
      ExportProxyHelper helper = ExportProxyImpl.getExportHelper(getSID(), true);
      fieldKeys = helper.getKeyToFieldsMap();
      }
    catch (Exception e)
      {
      throw new ApplicationException(e);
      }
    List<ExportDO> newExportDOs = MAExportBaseNode.computeExportDOList(
      getSID(), commDefDO, exportNodeDO, expVOs, fieldKeys);

    commDefDO.setExportData(newExportDOs);
    }

  /**
   * For each response item, loads the stored response read-only and copies its surrogate key only
   * when the item lacks one; the items are changed in place and the same list is returned, and a
   * null list comes back as null.
   */
  private List<ResponseListItemDO> updateResponses(
    MAConfigInterface conf,
    SID sid,
    List<ResponseListItemDO> rlidoList
    )
    throws CIException
    {
    if(rlidoList == null)
      return rlidoList;
    Iterator<ResponseListItemDO> it = rlidoList.iterator();
    
    while(it.hasNext())
      {
      ResponseListItemDO rlido =
        it.next();
      
      // A failure for one item goes to handleException inside the loop, so the remaining items are
      // still processed if it returns.
      try
        {
        ResponseListItemDO
        response = conf.loadResponse(sid, rlido.getID(), true);
        
        // For example, an item with a null key whose stored response has key 42 receives 42, while
        // an item that already has key 7 keeps 7.
        if(rlido.getSurrogateKeyNbr() == null && 
          response.getSurrogateKeyNbr() != null) 
          rlido.setSurrogateKeyNbr(response.getSurrogateKeyNbr());
        }
      catch(Exception ex)
        {
        handleException(ex);
        }
      }
    
    return rlidoList;
    }
  

  /**
   * Update the calculated item references in the Communication Definition DO 
   * based on calculated items used by each export in the definition. 
   * @param sid session ID
   * @param commDef the Communication Definition object
   * @throws ApplicationException
   */
  private void updateReferencedCalculatedItems(SID sid, CommunicationDefinitionDO commDef)
    throws ApplicationException
    {
    // The TreeSet removes duplicates and sorts the IDs: if two exports reference A and a third
    // references B, the result is [A, B].
    Set<String> referencedItems = new TreeSet<String>();

    for (ExportDO exportDO : commDef.getExportData())
      {
      // Skips null exports and exports without a definition, and nonNullList covers a null result
      // from the lookup.
      if ((null != exportDO && null != exportDO.getExportDefinitionDO()))
        {
        referencedItems.addAll(MAUtil.nonNullList(FlowExportUtilities.getReferencedCalculatedItemIDs(sid, exportDO.getExportDefinitionDO())));
        }
      }
    // The new list replaces the DO's previous references entirely, so references from removed
    // exports are dropped.
    commDef.setCalculatedItemsReferenced(new ArrayList<String>(referencedItems));
    }
  
  
  /**
   * Delegates to the config bean with the session SID; no capability check is made here.
   */
  public void deleteCommunicationDefinition(String defId)
    throws
    CIException
    {
    try
      {
      MAConfigBean
        config = WebAppContext.getMAConfigBean();

      config.deleteCommunicationDefinition(getSID(),
        defId);
      }
    catch (Throwable throwable)
      {
      handleException(throwable);
      }

    }

  /**
   * Convenience conversion method.
   */
  @SuppressWarnings("unchecked")
  private List<CommunicationDefinitionConciseVO> toVO(List commDefinitionConcise, List<ChannelDefinitionDO> allChannels)
    throws CIException
    {
    // Presized to the input count because exactly one VO is added per concise DO.
    List<CommunicationDefinitionConciseVO>
      result = new ArrayList<CommunicationDefinitionConciseVO>(commDefinitionConcise.size());
    Iterator
      iter;
    CommunicationDefinitionConciseInfoDO
      conciseDO;

    // Read once and captured by the comparator below, so every comparison uses the same locale.
    Locale locale = 
      LocaleHolder.getLocale();

    String rootDataFolder = getMAUser().getBusinessContext().getRootDataFolderPath();

    @SuppressWarnings("unused")
    MAConfigBean
      config = WebAppContext.getMAConfigBean();

    // The raw list forces the cast below; an element of any other type would fail with a
    // ClassCastException.
    for (iter = commDefinitionConcise.iterator(); iter.hasNext();)
      {
      conciseDO = (CommunicationDefinitionConciseInfoDO)iter.next();
      
      result.add(conciseDO.toVO(allChannels, rootDataFolder));
      }

    // sort by name
    Collections.sort(result, new Comparator()
      {
      // Orders by name through BaseDO.compareStrings with the captured locale, rather than by
      // plain String comparison.
      public int compare(Object o1, Object o2)
        {
        CommunicationDefinitionConciseVO vo1 = (CommunicationDefinitionConciseVO) o1;
        CommunicationDefinitionConciseVO vo2 = (CommunicationDefinitionConciseVO) o2;

        return BaseDO.compareStrings(vo1.name, vo2.name, locale);
        }

      });

    return result;
    }

  /**
   * Retrieves the seed list DOs associated with the communication definition.
   *  
   * @param sid The SID
   * @param commDefDO The communication definition DO
   * @return A map keyed on seed list id
   * @throws ApplicationException
   */
  
  protected HashMap<String, SeedListDO> getSeedListMap(SID sid, CommunicationDefinitionDO commDefDO)
    throws ApplicationException
    {
    // Seed list lookup is delegated to the export manager bean, not to the MAConfigBean.
    ExportManagerBean emb = WebAppContext.getExportManagerBean();
    return emb.getSeedListMap(sid, commDefDO);
    }

  /**
   * Load the VarInfo details for the fields used in the seed lists specified
   * @param sid
   * @param seedLists
   * @return A map of VarInfo objects keyed by the seed list field ID
   * @throws ApplicationException
   */
  protected HashMap<String, VarInfoDO> getVarInfoMap(SID sid, List<SeedListDO> seedLists)
    throws ApplicationException
    {
    // Keyed by seed list field ID, as the Javadoc states.
    ExportManagerBean exportManager = WebAppContext.getExportManagerBean();
    return exportManager.getVarInfoHashMap(sid, seedLists);
    }

  @SuppressWarnings({ "unchecked" })
  public void
    renameCommunicationDefinition
    (
    java.lang.String
      id,
    java.lang.String
      oldName,
    java.lang.String
      newName
    )
    throws
    CIException
    {
    try
      {
      // Renaming goes through a persistence manager built from the session rather than through the
      // MAConfigBean, and passes the old name alongside the new one.
      getCommDefPersistence().renameObject(id, oldName, newName);
      }
    catch (Throwable th)
      {
      handleException(th);
      }
    }

  /**
   * Creates a persistence manager for Communication Definitions
   * @return A persistence manager for Communication Definitions
   * @throws CIException
   * @throws ApplicationException
   */
  protected CommunicationDefinitionPersistenceManager
    getCommDefPersistence() throws CIException, ApplicationException
    {
    // A new manager is built on each call from the current session's persistence session DO, so
    // nothing is cached between requests.
    PersistenceSessionDO
      psdo = MASessionHelper.getMASession(getSID()).getPersistenceSessionDO();

    return new CommunicationDefinitionPersistenceManager(psdo);
    }

  }
