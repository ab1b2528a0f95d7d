/*
 * Exposes campaign group operations as a session bean by forwarding each call, with its arguments
 * unchanged, to one CICampaignGroupService held in a field. Most methods wrap that call in a try
 * block that catches any Exception. The catch passes the session, a message naming the failed
 * action and the exception to SystemCheck.handleExceptionForEJB. If that handler returns rather
 * than throws, the method falls through to a default result: null for objects, false for
 * permission checks, an empty string for break-lock reasons, and a fresh ProblemReport for the two
 * validation calls. The two publish methods, updateReferencedCalcItems and
 * optimizationGroupDeletionNotification have no wrapper, so whatever the delegate throws reaches
 * the caller directly. Methods here never call one another.
 */
package com.ralnoro.analytics.crm.cm.ejb;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.cm.CICampaignGroupService;
import com.ralnoro.analytics.crm.cm.client.AssociationDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupDefinitionConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupInterface;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupServiceInterface;
import com.ralnoro.analytics.crm.cm.client.OptimizeSummaryDO;
import com.ralnoro.analytics.crm.ejb.AbstractSessionBean;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.util.SystemCheck;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;

import javax.ejb.SessionBean;

/**
 * Session bean whose business methods all forward to _cgInterface. It implements both SessionBean
 * and CampaignGroupServiceInterface, so changing a public signature below also means changing that
 * interface, or the class stops implementing it.
 */
public class CampaignGroupServiceBean extends AbstractSessionBean 
  implements SessionBean, CampaignGroupServiceInterface  
{
  
  /**
   * Fixed serialization version for the bean class, kept constant so the serialized form's
   * identity does not depend on the compiler's computed default.
   */
  private static final long serialVersionUID = 1L;
  
  /**
   * The single delegate that does all the work. It is created when the bean instance is
   * constructed, so each bean instance holds its own CICampaignGroupService. It has package
   * access, so other code in this package can read or replace it.
   */
  CICampaignGroupService _cgInterface = new CICampaignGroupService();
  
  /**
   * Create Campaign Group
   */
  public CampaignGroupDO createCampaignGroup(SID sid, CampaignGroupDefinitionDO def) 
    throws ApplicationException
  {
    // Returns whatever the delegate builds from the definition. The catch below takes every
    // Exception, checked or unchecked, including any ApplicationException the delegate itself
    // throws.
    try
    {
      return _cgInterface.createCampaignGroup(sid, def);
    }
    catch(Exception e)
    {
      // The SID is joined into the message by string concatenation, which calls its toString; a
      // null sid prints as "null" instead of failing here.
      SystemCheck.handleExceptionForEJB(sid, "Error creating campaign group for session: "+sid, e);
      // Reached only if the handler returns normally, so callers must be ready for a null group
      // rather than an exception.
      return null;
    }
  }
  
  /**
   * Unfiltered listing. The two overloads below narrow the same query by folder or by business
   * context, and all three follow the same null-on-failure rule.
   */
  public List getAllCampaignGroupConcise(SID sid)
      throws ApplicationException
    {
      try
      {
        return _cgInterface.getAllCampaignGroupConcise(sid);
      }
      catch(Exception e)
      {
        SystemCheck.handleExceptionForEJB(sid, "Error getting list of campaign group concise for session: "+sid, e);
        return null;
      }
    }

  /**
   * Folder-scoped listing. The folder is passed on as given, so what a null folder means is
   * decided by the delegate, not here.
   */
  public List getAllCampaignGroupConcise(SID sid, FolderDO folder)
    throws ApplicationException
  {
    try
    {
      return _cgInterface.getAllCampaignGroupConcise(sid, folder);
    }
    catch(Exception e)
    {
      SystemCheck.handleExceptionForEJB(sid, "Error getting list of field info groups for session: "+sid, e);
      return null;
    }
  }
  
  /**
   * Business-context-scoped variant of the listing, with the same null-on-failure rule as the two
   * above.
   */
  public List getAllCampaignGroupConcise(SID sid, BusinessContextDO bcDO)
    throws ApplicationException
  {
    try
    {
      return _cgInterface.getAllCampaignGroupConcise(sid, bcDO);
    }
    catch(Exception e)
    {
      SystemCheck.handleExceptionForEJB(sid, "Error getting list of field info groups for session: "+sid, e);
      return null;
    }
  }
  
  /**
   * Lists definition concise records, not groups. The List is raw, so its element type is fixed
   * only by what the delegate puts in it.
   */
  public List getAllCampaignGroupDefinitionConcise(SID sid)
    throws ApplicationException
  {
    try
    {
      return _cgInterface.getAllCampaignGroupDefinitionConcise(sid);
    }
    catch(Exception e)
    {
      SystemCheck.handleExceptionForEJB(sid, "Error getting list campaign group definitions for session: "+sid, e);
      return null;
    }
  }
  
  /**
   * Optimization-group listing. getCampaignGroupsReadyForOptimization below is a separate delegate
   * query, not a filter applied here.
   */
  public List getAllOptimizationCampaignGroupConcise(SID sid)
    throws ApplicationException
  {
    try
    {
      return _cgInterface.getAllOptimizationCampaignGroupConcise(sid);
    }
    catch(Exception e)
    {
      SystemCheck.handleExceptionForEJB(sid, "Error getting list of all optimization campaign groups for session: "+sid, e);
      return null;
    }
  }

  /**
   * Get campaign groups that are Ready to Optimize
   */
  public List getCampaignGroupsReadyForOptimization(SID sid) 
    throws ApplicationException 
  {
    try
    {
      return _cgInterface.getCampaignGroupsReadyForOptimization(sid);
    }
    catch(Exception e)
    {
      SystemCheck.handleExceptionForEJB(sid, 
        "Error getting list of campaign groups that are ready for optimization for session: "+sid, e);
      return null;
    }
  }

  /**
   * Load Campaign Group
   */
  public CampaignGroupDO loadCampaignGroup(SID sid, String id, FolderDO folderDO, boolean updateMRU)
    throws ApplicationException
  {
    // The four-argument load passes updateMRU straight through. The five-argument overload below
    // adds readOnly, and each overload makes its own delegate call rather than one calling the
    // other.
    try
    {
      return _cgInterface.loadCampaignGroup(sid, id,folderDO, updateMRU);
    }
    catch(Exception e)
    {
      SystemCheck.handleExceptionForEJB(sid, "Error loading campaign group for session: "+sid, e);
      return null;
    }
  }

  /**
   * Load Campaign Group
   */
  public CampaignGroupDO loadCampaignGroup(SID sid, String id, FolderDO folderDO, boolean readOnly, boolean updateMRU) 
    throws ApplicationException
  {
    // Same as the load above but with readOnly placed ahead of updateMRU. Both are boolean, so
    // swapping them at a call site compiles silently and changes what the delegate is asked to do.
    try
    {
      return _cgInterface.loadCampaignGroup(sid, id, folderDO, readOnly, updateMRU);
    }
    catch(Exception e)
    {
      SystemCheck.handleExceptionForEJB(sid, "Error loading campaign group for session: "+sid, e);
      return null;
    }
  }

  /**
   * Delete Campaign Group 
   */
  public void deleteCampaignGroup(SID sid, String id,FolderDO folderDO)
    throws ApplicationException 
  {
    // Void methods like this have no fallback value. A failure is visible to the caller only if
    // the handler throws; otherwise the method simply returns.
    try
    { 
      _cgInterface.deleteCampaignGroup(sid, id,folderDO);
    }
    catch ( Exception e )
    {
      SystemCheck.handleExceptionForEJB(sid, "Error deleting campaign group for session: " + sid, e);
    }
  }

  /**
   * Delete Campaign Groups
   */
  public void deleteCampaignGroups(SID sid, List concises)
    throws ApplicationException 
  {
    // Deletes the whole concise list in one delegate call. A failure is reported once for the
    // list, with no per-item message built here.
    try
    {
      _cgInterface.deleteCampaignGroups(sid, concises);
    }
    catch ( Exception e )
    {
      SystemCheck.handleExceptionForEJB(sid, "Error deleting campaign groups for session: " + sid, e);
    }
  }

  /**
   * Release Campaign Group
   */
  public void releaseCampaignGroup(SID sid, String id)
    throws ApplicationException 
  {
    // Release takes only the id; unlike load and delete, no folder is passed.
    try
    {
      _cgInterface.releaseCampaignGroup(sid, id);
    }
    catch ( Exception e )
    {
      SystemCheck.handleExceptionForEJB(sid, "Error releasing campaign group for session: " + sid, e);
    }
  }
  
  /**
   * Save Campaign Group
   */
  public CampaignGroupDO saveCampaignGroup(SID sid, CampaignGroupDO cg)
    throws ApplicationException 
  {
    // Callers get back the delegate's returned group, or null if the save fails and the handler
    // returns.
    try
    {
      return _cgInterface.saveCampaignGroup(sid, cg);
    }
    catch ( Exception e )
    {
      SystemCheck.handleExceptionForEJB(sid, "Error saving campaign group for session: " + sid, e);
      return null;
    }
  }
  
  public CampaignGroupDefinitionDO createCampaignGroupDefinition(SID sid)
    throws ApplicationException 
  {
    // Starts as null so that the single return below yields null whenever the delegate call fails
    // and the handler returns. This is the same outcome as the explicit return-null methods above,
    // written in a different shape.
    CampaignGroupDefinitionDO ret = null;
    try
    {
      ret = _cgInterface.createCampaignGroupDefinition(sid);
    }
    catch(Exception ex )
    {
      SystemCheck.handleExceptionForEJB(sid, "Error creating campaign group definition for session: " + sid, ex );
    }
    return ret;
  }
  
  /**
   * fullLoad is forwarded untouched; its effect is decided by the delegate.
   */
  public CampaignGroupDefinitionDO loadCampaignGroupDefinition(SID sid, String id, boolean fullLoad)
    throws ApplicationException 
  {
    CampaignGroupDefinitionDO ret = null;
    try
    {
      ret = _cgInterface.loadCampaignGroupDefinition(sid, id, fullLoad);
    }
    catch(Exception ex )
    {
      SystemCheck.handleExceptionForEJB(sid, "Error loading campaign group definition for session: " + sid, ex );
    }
    return ret;    
  }
  
  /**
   * Counterpart of loadCampaignGroupDefinition, keyed by id alone.
   */
  public void releaseCampaignGroupDefinition(SID sid, String id)
    throws ApplicationException 
  {
    try
    {
      _cgInterface.releaseCampaignGroupDefinition(sid, id);
    }
    catch(Exception ex )
    {
      SystemCheck.handleExceptionForEJB(sid, "Error releasing campaign group definition for session: " + sid, ex );
    }
  }

  /**
   * Unlike saveCampaignGroup, nothing is returned, so the caller keeps using its own def object
   * after the save.
   */
  public void saveCampaignGroupDefinition(SID sid, CampaignGroupDefinitionDO def)
    throws ApplicationException 
  {
    try
    {
      _cgInterface.saveCampaignGroupDefinition(sid, def);
    }
    catch(Exception ex)
    {
      SystemCheck.handleExceptionForEJB(sid, "Error saving campaign group definition for session: " + sid, ex );
    }
  }
  
  /**
   * Deletes a definition by id. As with the other void methods, a failure surfaces only through
   * the handler.
   */
  public void deleteCampaignGroupDefinition(SID sid, String id)
  throws ApplicationException
  {
    try
    {
      _cgInterface.deleteCampaignGroupDefinition(sid, id);
    }
    catch ( Exception exception )
    {
      SystemCheck.handleExceptionForEJB(sid, "Error deleting campaign group definition for session: " + sid, exception );
    }
  }
  
  /**
   * Returns the group through CampaignGroupInterface rather than as a DO. forFileCopy and addToMRU
   * are adjacent booleans, so argument order must be checked at each call site.
   */
  public CampaignGroupInterface getCampaignGroupInstance(
      SID sid, 
      String id,FolderDO folderDO,
      boolean forFileCopy, 
      boolean addToMRU) 
    throws ApplicationException
  {
    CampaignGroupInterface ret = null;
    try
    {
      ret = _cgInterface.getCampaignGroupInstance(sid,id,folderDO, forFileCopy,addToMRU);
    }
    catch ( Exception exception )
    {
      SystemCheck.handleExceptionForEJB(sid, "Error creating campaign group instance for session: " + sid, exception );
    }
    return ret;
  }

  /**
   * Builds a new instance from a definition concise record. It shares its failure message with
   * getCampaignGroupInstance, so the logged text alone does not tell the two apart.
   */
  public CampaignGroupInterface createCampaignGroupInstance(
    SID sid, CampaignGroupDefinitionConciseInfoDO defconcise)
    throws ApplicationException
  {
    CampaignGroupInterface ret = null;
    try
    {
      ret = _cgInterface.createCampaignGroupInstance(sid, defconcise);
    }
    catch ( Exception exception )
    {
      SystemCheck.handleExceptionForEJB(sid, "Error creating campaign group instance for session: " + sid, exception );
    }
    return ret;
  }

  /**
   * Eight positional arguments, six of them Strings, are forwarded in the same order. A reordering
   * at a call site would still compile and pass the wrong text to the delegate.
   */
  public void updatePreferredScenario(SID sid,String campaignGroupId,String campaignGroupName,int scenarioId,String scenarioName,
                                      String scenarioDescription,String projectName,String projectDescription)
    throws ApplicationException
  {
    try
    {
      _cgInterface.updatePreferredScenario(sid, campaignGroupId,campaignGroupName, scenarioId, scenarioName, 
                                           scenarioDescription, projectName, projectDescription);
    }
    catch ( Exception exception )
    {
		  SystemCheck.handleExceptionForEJB(sid, "Error updating Scenario on Campaign Group for session: " + sid, exception );
	  }
  }

  /**
   * Identifies the scenario by id plus an int version, not by campaign group.
   */
  public void unassignPreferredScenario(SID sid, String optScenarioId, int optScenarioVersion)
    throws ApplicationException
  {
    try
    {
      _cgInterface.unassignPreferredScenario(sid, optScenarioId, optScenarioVersion);
    }
    catch ( Exception exception )
    {
      SystemCheck.handleExceptionForEJB(sid, "Error unassigning Scenario on Campaign Group for session: " + sid, exception );
    }
  }

  public ProblemReport runOptimization(SID sid, String opaqueCampaignGroupId)
    throws ApplicationException
  {
	  // Stays null if the delegate throws and the handler returns, so callers must treat a null
	  // report separately from one the delegate actually returned.
	  ProblemReport status = null;
    try
    {
      status = _cgInterface.runOptimization(sid, opaqueCampaignGroupId);
    }
    catch ( Exception exception )
    { 
		  SystemCheck.handleExceptionForEJB(sid, "Error updating Scenario on Campaign Group for session: " + sid, exception );
	  }
    return status;
  }

  /**
   * Overload that adds forceUnlock. The two-argument form above calls its own delegate overload
   * rather than this one with false.
   */
  public ProblemReport runOptimization(SID sid, String opaqueCampaignGroupId, boolean forceUnlock)
    throws ApplicationException
  {
    ProblemReport status = null;
    try
    {
      status = _cgInterface.runOptimization(sid, opaqueCampaignGroupId, forceUnlock);
    }
    catch ( Exception exception )
    { 
      SystemCheck.handleExceptionForEJB(sid, "Error updating Scenario on Campaign Group for session: " + sid, exception );
    }
    return status;
  }

  public String getNextCode(SID sid)
    throws ApplicationException
  {
    try
    {
      // On success the method returns from inside the try. The return after the catch is reached
      // only on failure.
      return _cgInterface.getNextCode(sid);
    }
    catch ( Exception exception )
    {
      SystemCheck.handleExceptionForEJB(sid, "Error getting next campaign group code for session: " + sid, exception );
    }
    return null;
  }

  /**
   * Forwards the raw errorCodes list as given, with the group id.
   */
  public void reportMOMALightsOutError(SID sid,String campaignGroupId, List errorCodes) throws ApplicationException
  {
    try
    {
      _cgInterface.reportMOMALightsOutError(sid, campaignGroupId, errorCodes);
    }
    catch ( Exception exception )
    {
      SystemCheck.handleExceptionForEJB(sid, "Error Reporting MOMA LightsOut Error for session: " + sid, exception );
    }
  }
  
  /**
   * Takes an MAUser instead of a SID, so the handler below is keyed by the session taken from
   * user.
   */
  public List getPotentialMembers(
      MAUser user,
      CampaignGroupDO cgDO)
      throws ApplicationException
    {
    List memberCamps = null;
      try
      {
        memberCamps = _cgInterface.getPotentialMembers(user, cgDO);
      }
      catch ( Exception exception )
      {
        // user.getSessionId() is evaluated twice, once for the handler's session argument and once
        // for the message text.
        SystemCheck.handleExceptionForEJB(user.getSessionId(), "Error getting member campaigns of all groups for session: " + user.getSessionId(), exception );
      }
      return memberCamps;
    }
  
  /**
   * Returns a raw Map built by the delegate, or null if the lookup fails and the handler returns.
   */
  public Map getCommunicationUdfsMap(
      MAUser user,
      CampaignGroupDO cgDO) 
  throws ApplicationException
{
    Map udfsMap = null;
  try
  {
    udfsMap = _cgInterface.getCommunicationUdfsMap(user, cgDO);
  }
  catch ( Exception exception )
  {
    SystemCheck.handleExceptionForEJB(user.getSessionId(), "Error getting Custom Details of a group for session: " + user.getSessionId(), exception );
  }
  return udfsMap;
}


  /**
   * Five inputs are forwarded positionally, three of them raw Lists, so swapping newMembers and
   * membersConciseList would compile. The result is the delegate's report or null.
   */
  public ProblemReport validateGroupMembership(
      MAUser user,
      List newMembers,
      List membersConciseList,
      CampaignGroupDO cgDO,
      List subjectIdList)
      throws ApplicationException
    {
    ProblemReport probRpt = null;
      try
      {
        probRpt = _cgInterface.validateGroupMembership(user, newMembers, membersConciseList, cgDO,subjectIdList);
      }
      catch ( Exception exception )
      {
        SystemCheck.handleExceptionForEJB(user.getSessionId(), "Error validating member campaigns for session: " + user.getSessionId(), exception );
      }
      return probRpt;
    }
  
  public void publish(
      SID       sessionID,
      boolean   ignoreStepFlowChecks,
      CampaignGroupDO cg) 
    throws ApplicationException 
  {
    // No try/catch here: exceptions from publish reach the caller as thrown and do not pass
    // through SystemCheck.
    _cgInterface.publish(sessionID, ignoreStepFlowChecks, cg);
  }
  
  public void publish(
      SID       sessionID,
      boolean   ignoreStepFlowChecks,
      CampaignGroupDO cg,
      boolean   leaveLocksInPlace 
    ) 
    throws ApplicationException 
  {
    // The same unwrapped call with leaveLocksInPlace added. The three-argument form does not route
    // through this one.
    _cgInterface.publish(sessionID, ignoreStepFlowChecks,  cg, leaveLocksInPlace);
  }

  public void repairCampaignGroup(SID sid, String id, FolderDO folderDO)
    throws ApplicationException
  {
    try
    {
      _cgInterface.repairCampaignGroup(sid, id, folderDO);
    }
    catch ( Exception exception )
    {
      // Unlike most messages here, this one names the group id as well as the session.
      SystemCheck.handleExceptionForEJB(sid, "Error repairing campaign group with ID: " + id + " for session: " + sid, exception );
    }
  }

  public void lockCampaignGroup(SID sessionID, String id, boolean renewLock, String breakLockReason) throws ApplicationException
  {
    try
    {
      // renewLock and breakLockReason are forwarded untouched. The overload below also takes
      // cgFolder, and its message names the folder instead of the id.
      _cgInterface.lockCampaignGroup(sessionID, id, renewLock, breakLockReason);
    }
    catch ( Exception exception )
    {
      SystemCheck.handleExceptionForEJB(sessionID, "Error locking campaign group with ID: " + id + " for session: " + sessionID, exception );
    }
  }

  public void lockCampaignGroup(SID sessionID, String id, String cgFolder, boolean renewLock, String breakLockReason) throws ApplicationException
  {
    try
    {
      _cgInterface.lockCampaignGroup(sessionID, id, cgFolder, renewLock, breakLockReason);
    }
    catch ( Exception exception )
    {
      SystemCheck.handleExceptionForEJB(sessionID, "Error locking campaign group " + cgFolder + " for session: " + sessionID, exception );
    }
  }

  public void unlockCampaignGroup(SID sessionID, String id) throws ApplicationException
  {
    try
    {
      // Counterpart to the two lock methods, keyed by id only.
      _cgInterface.unlockCampaignGroup(sessionID, id);
    }
    catch ( Exception exception )
    {
      SystemCheck.handleExceptionForEJB(sessionID, "Error unlocking campaign group with ID: " + id + " for session: " + sessionID, exception );
    }
  }
  
  /**
  * Lock the member campaigns of a campaign group.
  * 
  * @param sessionID           The session ID.
  * @param campaignGroupID     The campaign group ID.
  * @param breakLocks          If true, break existing locks.
  */
  public void lockMemberCampaigns( SID sessionID, String campaignGroupID, boolean breakLocks ) throws ApplicationException
  {
    try
    {
      // Locks the member campaigns rather than the group itself. The four-argument overload below
      // adds a reason code and calls its own delegate overload.
      _cgInterface.lockMemberCampaigns(sessionID, campaignGroupID, breakLocks);
    }
    catch ( Exception e )
    {
      SystemCheck.handleExceptionForEJB( sessionID, "Error locking member campaigns of campaign group ID: " + campaignGroupID + " for session: " + sessionID, e );
    }
  }

  /**
  * Lock the member campaigns of a campaign group.
  * 
  * @param sessionID           The session ID.
  * @param campaignGroupID     The campaign group ID.
  * @param breakLocks          If true, break existing locks.
  * @param reason              The reason code for the lock.
  */
  public void lockMemberCampaigns( SID sessionID, String campaignGroupID, boolean breakLocks, String reason) throws ApplicationException
  {
    try
    {
      // Same as the overload above with reason passed last; the message text is identical, so logs
      // do not show which overload failed.
      _cgInterface.lockMemberCampaigns(sessionID, campaignGroupID, breakLocks, reason);
    }
    catch ( Exception e )
    {
      SystemCheck.handleExceptionForEJB( sessionID, "Error locking member campaigns of campaign group ID: " + campaignGroupID + " for session: " + sessionID, e );
    }
  }

  /**
   * lockCampaigns
   */
  public void lockCampaigns(SID sessionID, List ids, Boolean getLocksIfLockedSameSession, boolean renewLock )
      throws ApplicationException
  {
    try
    {
      // getLocksIfLockedSameSession is a boxed Boolean, so null can be passed and is forwarded as
      // null. The ids List is concatenated into the message, so its toString output appears there.
      _cgInterface.lockCampaigns(sessionID, ids, getLocksIfLockedSameSession, renewLock);
    }
    catch ( Exception e )
    {
      SystemCheck.handleExceptionForEJB( sessionID, "Error locking campaigns of List: " + ids +" for session: " + sessionID, e ); 
    }
 
  }

  /**
   * Lock a List of campaigns.
   * 
   * @param sessionID           The session ID.
   * @param ids                 The campaign IDs.
   * @param renewLock           If true, break existing locks.
   * @param reason              The reason code for the lock.
   */
  public void lockCampaigns( SID sessionID, List ids, Boolean getLocksIfLockedSameSession, boolean renewLock, String reason)
      throws ApplicationException
  {
    try
    {
      // Overload with a reason code after renewLock, forwarded to the matching delegate overload.
      _cgInterface.lockCampaigns(sessionID, ids, getLocksIfLockedSameSession, renewLock, reason);
    }
    catch ( Exception e )
    {
      SystemCheck.handleExceptionForEJB( sessionID, "Error locking campaigns of List: " + ids + " for session: " + sessionID, e ); 
    }
  }

  public void unlockMemberCampaigns(SID sessionID, String id) throws ApplicationException {
	    try
	    {
	      // Releases the locks on the members of the group with the given id.
	      _cgInterface.unlockMemberCampaigns(sessionID, id);
	    }
	    catch ( Exception e )
	    {
	      SystemCheck.handleExceptionForEJB( sessionID, "Error unlocking member campaigns of campaign group ID: " + id + " for session: " + sessionID, e );
	    }
	  } 

  public void unlockCampaigns(SID sessionID, List ids) throws ApplicationException
  {
    try
    {
      // Unlocks the listed campaigns in one delegate call; the list's toString appears in the
      // failure message.
      _cgInterface.unlockCampaigns(sessionID, ids);
    }
    catch ( Exception e )
    {
      SystemCheck.handleExceptionForEJB( sessionID, "Error unlocking campaigns  of List: " + ids + " for session: " + sessionID, e );
    } 
  }

  public String getBreakLockReasonForGroupSchedExecution(String campGroupName) throws ApplicationException
  {
    // Defaults to the empty string, so if the lookup fails and the handler returns, callers get ""
    // rather than null.
    String reason = "";

    try
    {
      reason = _cgInterface.getBreakLockReasonForGroupSchedExecution(campGroupName);
    }
    catch ( Exception e )
    {
      // No SID is available here, so the handler overload without a session is used, and the group
      // name is the only context recorded.
      SystemCheck.handleExceptionForEJB( "Error getting break-lock reason for scheduled execution on campaign group "+ campGroupName, e );
    }
    return reason;
  }

  public String getBreakLockReasonCodeForCampSchedExecution() throws ApplicationException
  {
    // Same empty-string default as above; this method takes no arguments at all.
    String reason = "";

    try
    {
      reason = _cgInterface.getBreakLockReasonCodeForCampSchedExecution();
    }
    catch ( Exception e )
    {
      SystemCheck.handleExceptionForEJB( "Error getting break-lock reason for scheduled execution on campaign." , e );
    }
    return reason;
  }

  public void reserveForMembership(SID sessionID, List campaignIds,
      String campaignGroupId, String campaignGroupName, String cgFolderID) throws ApplicationException
  {
    try
    {
      // Reserves campaigns by id. reserveCampaignsForMembership below takes campaign reference DOs
      // instead, and its message names the group rather than the list.
      _cgInterface.reserveForMembership(sessionID, campaignIds, campaignGroupId, campaignGroupName, cgFolderID);
    }
    catch ( Exception exception )
    {
      SystemCheck.handleExceptionForEJB(sessionID, "Error reserving campaign membership of List: " + campaignIds + " for session: " + sessionID, exception );
    }
  }

  public void reserveCampaignsForMembership(SID sessionID,
      List campaignRefDOList, String campaignGroupId,
      String campaignGroupName, String cgFolderID) throws ApplicationException
  {
    try
    {
      // Same reservation using reference objects; the group id, name and folder id are forwarded
      // in the same positions as above.
      _cgInterface.reserveCampaignsForMembership(sessionID, campaignRefDOList, campaignGroupId, campaignGroupName, cgFolderID);
    }
    catch ( Exception exception )
    {
      SystemCheck.handleExceptionForEJB(sessionID, "Error reserving campaign membership for campaign group: " + campaignGroupName + " for session: " + sessionID, exception );
    }
  }

  public void unreserveForMembership(SID sessionID, List ids,
      String campaignGroupId, String campaignGroupName) throws ApplicationException
  {
    try
    {
      // Inverse of reserveForMembership; it takes no folder id.
      _cgInterface.unreserveForMembership(sessionID, ids, campaignGroupId, campaignGroupName);
    }
    catch ( Exception exception )
    {
      SystemCheck.handleExceptionForEJB(sessionID, "Error unreserving campaign membership of List: " + ids + " for session: " + sessionID, exception );
    }
  }

  public void deploy(SID sessionID, String eventId, boolean isEvent, List campIdsInEvent)
      throws ApplicationException
  {
    try
    {
      // deploy and schedule take the same four parameters and forward them in the same order. Only
      // the delegate method and the error message differ.
      _cgInterface.deploy(sessionID, eventId, isEvent, campIdsInEvent);
    }
    catch ( Exception exception )
    {
      SystemCheck.handleExceptionForEJB(sessionID, "Error deploying Campaign Group for session: " + sessionID, exception );
    }
  }
  
  public void schedule(SID sessionID, String eventId, boolean isEvent, List campIdsInEvent)
      throws ApplicationException
  {
    try
    {
      // The scheduling counterpart of deploy, with the same parameters.
      _cgInterface.schedule(sessionID, eventId, isEvent, campIdsInEvent);
    }
    catch ( Exception exception )
    {
      SystemCheck.handleExceptionForEJB(sessionID, "Error scheduling Campaign Group for session: " + sessionID, exception );
    }
  }
  
 
  public void deleteScheduledFlows(SID sessionID, List schedFlowsToBeRemoved)
    throws ApplicationException
  {
    try
    {
      // Passes the whole list of scheduled flows to the delegate in one call.
      _cgInterface.deleteScheduledFlows(sessionID, schedFlowsToBeRemoved);
    }
    catch ( Exception exception )
    {
      SystemCheck.handleExceptionForEJB(sessionID, "Error deleting Scheduled Flows for session: " + sessionID, exception );
    }
  }

  public void sendInstantNotification(
      SID sessionID,
      CampaignGroupDO cgdo,
      String           category,
      String           type) 
    throws ApplicationException, RemoteException
  {
    try
    {
      // The method also declares RemoteException, but the catch takes every Exception, so a
      // RemoteException from the delegate goes to the handler like any other.
      _cgInterface.sendInstantNotification(sessionID, cgdo, category, type);
    }
    catch ( Exception exception )
    {
      SystemCheck.handleExceptionForEJB(sessionID, "Error sending GROUP notification " + category + "/" + type + " for session: " + sessionID, exception );
    }
  }
  
  public ProblemReport validateRequiredUDFsHaveValues(
      SID              sessionID,
      CampaignGroupDO  cgdo) 
    throws ApplicationException 
  {
    // Created before the try, so whenever this method returns, the result is non-null; on failure
    // the caller gets this report as it stood when the exception was thrown.
    ProblemReport problems = new ProblemReport();
    try
    {
      // The delegate's report and the fresh one are both passed to ProblemReport.addAll. The fresh
      // one is returned, not the delegate's object.
      ProblemReport.addAll( _cgInterface.validateRequiredUDFsHaveValues(sessionID, cgdo),
                           problems );
    }
    catch ( Exception exception )
    {
      SystemCheck.handleExceptionForEJB(sessionID, "Error validating required UDFs for session: " + sessionID, exception );
    }
    return problems;
    
  }
  
  public ProblemReport validateReadyToOptimize(SID sessionID,
      CampaignGroupDO campaignGroupDO,
      OptimizeSummaryDO optimizeSummaryDO)
    throws ApplicationException
  {
    // Same pattern as validateRequiredUDFsHaveValues: a non-null report is returned whether or not
    // the delegate succeeds.
    ProblemReport problems = new ProblemReport();
    try
    {
      ProblemReport.addAll( _cgInterface.validateReadyToOptimize(sessionID, campaignGroupDO, optimizeSummaryDO),
                           problems );
    }
    catch ( Exception exception )
    {
      SystemCheck.handleExceptionForEJB(sessionID, "Error Validating Campaign Group ready for Optimization for session: " + sessionID, exception );
    }
    return problems;
  }

  public boolean hasPermissionToCampaignGroup(SID sessionID, String cgID)
      throws ApplicationException
  {
    // Starts false, so a failed check that the handler does not turn into an exception reads as
    // "no permission".
    boolean result = false;
    try
    {
      result = _cgInterface.hasPermissionToCampaignGroup(sessionID, cgID);
    }
    catch ( Exception exception )
    {
      SystemCheck.handleExceptionForEJB(sessionID, "Error validating Group can be seen for session: " + sessionID, exception );
    }
    return result;
  }
  
  public boolean hasPermissionToCampaignGroupAndMembers(SID sessionID, String cgID)
  throws ApplicationException
{
  // The same false default as above, applied to the group together with its members.
  boolean result = false;
  try
  {
    result = _cgInterface.hasPermissionToCampaignGroupAndMembers(sessionID, cgID);
  }
  catch ( Exception exception )
  {
    SystemCheck.handleExceptionForEJB(sessionID, "Error validating Group and Members can be seen for session: " + sessionID, exception );
  }
  return result;
}

  public void assertEditPermissionToCampaignGroupAndMembers(SID sessionID, String cgID, String cgName)
      throws ApplicationException
  {
    try
    {
      // Returns nothing. A denied permission can only show up as an exception from the delegate,
      // which is then routed through the handler like any other failure.
      _cgInterface.assertEditPermissionToCampaignGroupAndMembers(sessionID, cgID, cgName);
    }
    catch ( Exception exception )
    {
      SystemCheck.handleExceptionForEJB(sessionID, "Error asserting edit permission to Group and Members can be seen for session: " + sessionID, exception );
    }  
  }

	  public void fireMomaOptGroupMessage(SID sid, CampaignGroupDO cgd, boolean isOptimized, boolean isDeleting) throws ApplicationException {
		try {
			// isOptimized and isDeleting are adjacent booleans forwarded positionally.
			_cgInterface.fireMomaOptGroupMessage(sid, cgd, isOptimized, isDeleting);
		} catch (Exception exception) {
			SystemCheck.handleExceptionForEJB(sid, "Error firing MO event can be seen for session: " + sid, exception);
		}
	}

	  public void updateMembersConciseWithParentGroupInfo(SID sid, CampaignGroupDO cgd,
			List<AssociationDO> assocList, List<String> memberIDList) throws ApplicationException {
		try {
			// The only method here with generic Lists; both are passed through as given.
			_cgInterface.updateMembersConciseWithParentGroupInfo(sid, cgd, assocList, memberIDList);
		} catch (Exception exception) {
			SystemCheck.handleExceptionForEJB(sid,
					"Error updating member concise DO with parent group information can be seen for session: " + sid,
					exception);
		}

	}
  public ProblemReport updateReferencedCalcItems(
      SID             sessionID, 
      CampaignGroupDO cgdo, 
      OptimizeSummaryDO proposedSummaryDO )
    throws ApplicationException
  {
    // No try/catch: the delegate's report, or its exception, goes straight back to the caller.
    return _cgInterface.updateReferencedCalcItems(sessionID, cgdo, proposedSummaryDO);
  }

  public void optimizationGroupDeletionNotification(SID sid, List<String> fileNames)
    throws RemoteException ,ApplicationException
  {
   // Forwards to optimizationDeletionNotification on the delegate, whose name differs from this
   // method's. With no try/catch, both declared exceptions pass straight through.
   _cgInterface.optimizationDeletionNotification(sid, fileNames);
  }

}
