package com.ralnoro.analytics.crm.ma.api;

import com.ralnoro.analytics.crm.auxdataio.util.ClassTester;
import com.ralnoro.analytics.crm.auxdataio.util.Loggable;
import com.ralnoro.analytics.crm.auxdataio.util.SearchOrLoadDefinition;
import com.ralnoro.analytics.crm.auxdataio.util.XMLHandler;
import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.client.LockableDO;
import com.ralnoro.analytics.crm.cm.client.CampaignConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignInterface;
import com.ralnoro.analytics.crm.cm.client.CampaignManagerInterface;
import com.ralnoro.analytics.crm.cm.client.IdNameAndFolderDO;
import com.ralnoro.analytics.crm.cm.client.NameAndFolderDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentCampaignSet;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.export.client.LiveSeedsDO;
import com.ralnoro.analytics.crm.export.client.SeedListDO;
import com.ralnoro.analytics.crm.flow.inbound.client.TreatmentCampaignSetConciseInfoDO;
import com.ralnoro.analytics.crm.flow.inbound.client.TreatmentCampaignSetDO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.ma.client.UserAndGroupDO;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.SID;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Holds the user, the SID passed on every remote call, and the campaign and treatment campaign set
 * interfaces. It also keeps session-wide state used while fixing imported definitions.
 */
public class APISession extends Loggable
{
    private MAUser _maUser = null ;
    private SID _sid = null;
    private CampaignManagerInterface _campaignManagerInterface = null;
    private TreatmentCampaignSet _treatmentCampaignSetInterface = null ;
  
    private List<LockableDO> _nonTearOffDefinitionTemplates = null ;
    private List<LiveSeedsDO> _processedLiveSeeds = null ;
 

    
    public List<TreatmentCampaignSetConciseInfoDO> getConciseTreatmentCampaignSets() throws ApplicationException {
        List<TreatmentCampaignSetConciseInfoDO> allConcises = _treatmentCampaignSetInterface.getTreatmentCampaignSets(_sid);
        // cleanList drops entries that are not TreatmentCampaignSetConciseInfoDO.
        List<TreatmentCampaignSetConciseInfoDO> concises = ClassTester.cleanList(allConcises, TreatmentCampaignSetConciseInfoDO.class, true);
        return concises ;
    } 
    
    public TreatmentCampaignSetDO getTreatmentCampaignSet(TreatmentCampaignSetConciseInfoDO concise) throws ApplicationException {
        TreatmentCampaignSetDO found = null ;

        if( concise != null ){
            
            String id = concise.getId();
            // The full path is worked out before the load and is used only in the log message.
            String fullPathAndName = getXmlHandler().getFullPathAndName(concise, getRootFolder()) ;

            if( id != null ){
                found = getTreatmentCampaignSet(id);

                // The referenced ids are turned into names and folders with maintainOrder true, so
                // the priority order is kept. Ids that are not found are dropped, so each name
                // list can be shorter than its id list.
                if( found != null ){
                    
                    // Compare the concise object folder with the loaded object folder; if they differ, the concise folder is used:
                    String conciseFolderPath = getXmlHandler().getFolderPathAndName(concise);
                    String fullFolderPath = getXmlHandler().getFolderPathAndName(found);
                    // A null folder path on the concise object leaves the loaded folder in place.
                    if( conciseFolderPath != null && !conciseFolderPath.equals(fullFolderPath) ){
                        String msg = "For treatment campaign set <" + fullPathAndName + "> a bad folder value was found. This has been substituted."; 
                        getLog().log(5, msg);
                        found.setFolder(concise.getFolder());
                    }
                    
                    List<String> campaignIdsReferenced = found.getCampaignsReferenced();
                    List<CampaignConciseInfoDO> campaigns = getCampaignConciseInfos(campaignIdsReferenced,true);
                    List<NameAndFolderDO> campaignNameAndFolderDOList = getXmlHandler().getNameAndFolderDOList(campaigns);
                    found.setCampaignsReferencedNameAndFolder(campaignNameAndFolderDOList);

                    List<String> campaignsReferencedPriorityIds = found.getCampaignsReferencedPriority();
                    List<CampaignConciseInfoDO> campaignPriorities = getCampaignConciseInfos(campaignsReferencedPriorityIds,true);
                    List<NameAndFolderDO> campaignPriorityNameAndFolderDOList = getXmlHandler().getNameAndFolderDOList(campaignPriorities);
                    found.setCampaignsReferencedPriorityNameAndFolder(campaignPriorityNameAndFolderDOList);
                }
            }

        }
     
        return found ;
    } 
    
    public TreatmentCampaignSetDO getTreatmentCampaignSet(String id) throws ApplicationException {
        TreatmentCampaignSetDO found = null ;
        if( id != null ){
            found = _treatmentCampaignSetInterface.load(_sid, id, true, false);
        }
        return found ;
    }    

    private List<TreatmentCampaignSetConciseInfoDO> getTreatmentCampaignSetConciseInfos() throws ApplicationException {

        List<TreatmentCampaignSetConciseInfoDO> untested = _treatmentCampaignSetInterface.getTreatmentCampaignSets(_sid);
        List<TreatmentCampaignSetConciseInfoDO> concises = ClassTester.cleanList(untested, TreatmentCampaignSetConciseInfoDO.class, true);
        return concises ;
    } 
    
    /**
     * Note: that the consise campaign info list is effectively an unordered set.
     */
    private List<CampaignConciseInfoDO> getCampaignConciseInfos(List<String> ids) throws ApplicationException {
        List<CampaignConciseInfoDO> list = new ArrayList<CampaignConciseInfoDO>();

        // Null or empty ids return an empty list without a remote call. RemoteException is wrapped
        // as ApplicationException. Entries of any other type are dropped, so the result can be
        // shorter than ids.
        if( ids != null && ids.size() > 0 ) {
            
            List rawConcices = null ;
            try{
                rawConcices = _campaignManagerInterface.getCampaignsConciseInfo(_sid, ids);
            }catch(RemoteException e){
                throw new ApplicationException(e);
            }
           if( rawConcices != null ){
                Iterator it = rawConcices.iterator();
                while( it.hasNext() ){
                    Object next = it.next();
                    if( next instanceof CampaignConciseInfoDO ) {
                        list.add((CampaignConciseInfoDO)next) ;
                    }
                }
           }
        }
        return list ;
    }
  
    /**
     * If maintainOrder is true, the ids are looked up one at a time so that the result keeps their order.
     * Ids that are not found are skipped.
     */
    private List<CampaignConciseInfoDO> getCampaignConciseInfos(List<String> ids, boolean maintainOrder) throws ApplicationException{
        List<CampaignConciseInfoDO> list = new ArrayList<CampaignConciseInfoDO>() ;

        if( ids != null ){
            if( !maintainOrder ){
                list = getCampaignConciseInfos(ids);
            }else{
                Iterator<String> it = ids.iterator();
                while( it.hasNext() ){
                    String nextId = it.next();
                    // One remote call per non-null id. Only the first result is kept, so each id
                    // adds at most one entry, in input order.
                    if( nextId != null ){
                        List<String> idList = new ArrayList<String>();
                        idList.add(nextId);
                        List<CampaignConciseInfoDO> concises = getCampaignConciseInfos(idList);
                        if( concises != null ){
                            if( concises.size() > 0 ){
                                list.add(concises.get(0));
                            }
                        }
                    }
                }
            }    
        }
        
        return list ;
        
    }
    
    /**
     * Resolves the campaign names and folders referenced by the treatment campaign set to the ids of the
     * campaigns that are visible, keeps the ones that are not visible and logs them.
     */
    private void updateCampaignsReferencedIds(TreatmentCampaignSetDO treatmentCampaignSet) throws ApplicationException{
        if( treatmentCampaignSet != null ){
            boolean changes = false ;

            List<String> campNameAndPathsNotVisible = new ArrayList<String>() ;

            List<IdNameAndFolderDO> missing = new ArrayList<IdNameAndFolderDO>() ; 
            
            // Every priority name-and-folder entry goes into the missing campaigns with id ".".
            // This happens before any of them is resolved below.
            if( treatmentCampaignSet.getCampaignsReferencedPriorityNameAndFolder() != null && treatmentCampaignSet.getCampaignsReferencedPriorityNameAndFolder().size() > 0 ) {
                for (NameAndFolderDO ref : treatmentCampaignSet.getCampaignsReferencedPriorityNameAndFolder() ) {
                    String name = ref.getName();
                    String id = ".";
                    FolderDO relative = new FolderDO(name, getFolderPath(ref.getFolder())); 
                    IdNameAndFolderDO item = new IdNameAndFolderDO(id,name,relative);
                    missing.add(item);
                }            
            }

            // Adjust the missing object for all priority arrays:
            treatmentCampaignSet.setMissingCampaigns(missing) ;       
            //
            // Adjust the campaigns referenced for good values and create a list of bad values
            //
            if( treatmentCampaignSet.getCampaignsReferencedNameAndFolder() != null ) {

                List<NameAndFolderDO> campNameAndFoldersToKeep = new ArrayList<NameAndFolderDO>() ;
                List<NameAndFolderDO> campNameAndFolders = treatmentCampaignSet.getCampaignsReferencedNameAndFolder() ;
                List<String> campaignsReferenced = treatmentCampaignSet.getCampaignsReferenced() ;
                if( campaignsReferenced == null ) {
                    campaignsReferenced = new ArrayList<String>() ;
                    treatmentCampaignSet.setCampaignsReferenced(campaignsReferenced);
                }

                Iterator<NameAndFolderDO> it = campNameAndFolders.iterator();
                while( it.hasNext() ){
                    NameAndFolderDO nameAndFolderDO = it.next();
                    String fullPathAndName = getXmlHandler().getFullPathAndName(nameAndFolderDO, null);
                    boolean campaignFound = false;

                    SearchOrLoadDefinition search = new SearchOrLoadDefinition(nameAndFolderDO.getName(), "CampaignDO", "treatmentCampaign", nameAndFolderDO.getFolder(), null);
                    List<String> objectIDs = countOrloadRootObjects(search, false);
                    boolean visible = false;
                    if( objectIDs != null && objectIDs.size() > 0 ){

                        if( objectIDs.size() > 1 ){
                            String msg = "More than one treatment campaign found <" + fullPathAndName + ">";
                            throw new ApplicationException(msg);
                        }

                        String campaignId = objectIDs.get(0);
                        if( campaignId != null ){
                            if( campaignId.trim().length() > 0 ){
                                visible = true ; 
                                if( !campaignsReferenced.contains(campaignId) ){
                                    campaignsReferenced.add(campaignId) ;
                                }
                                changes = true ;
                                // A resolved entry is kept as null so the kept list stays the same
                                // length as the input. For example, [A, B] with only A found to id
                                // c1 gives kept [null, B], "c1" added to the referenced ids, and B
                                // logged as not visible.
                                nameAndFolderDO = null ;
                            }
                        }
                    }
                    // For the plain references, the kept list is set back even when every entry is
                    // null.
                    campNameAndFoldersToKeep.add(nameAndFolderDO);

                    if( !visible && !campNameAndPathsNotVisible.contains(fullPathAndName)){
                        campNameAndPathsNotVisible.add(fullPathAndName);
                    }
                }

                // Set the NameAndFolderDO objects that should remain, keeping in mind that it could be zero length - setters should look out for that.
                treatmentCampaignSet.setCampaignsReferencedNameAndFolder(campNameAndFoldersToKeep);
            }
            
            // do the same again with priority data
            if( treatmentCampaignSet.getCampaignsReferencedPriorityNameAndFolder() != null ) {

                List<NameAndFolderDO> campNameAndFoldersToKeep = new ArrayList<NameAndFolderDO>() ;
                List<NameAndFolderDO> campPriorityNameAndFolders = treatmentCampaignSet.getCampaignsReferencedPriorityNameAndFolder() ;
                List<String> campaignsReferencedPriority = treatmentCampaignSet.getCampaignsReferencedPriority() ;
                if( campaignsReferencedPriority == null ) {
                    campaignsReferencedPriority = new ArrayList<String>() ;
                    treatmentCampaignSet.setCampaignsReferencedPriority(campaignsReferencedPriority);
                }

                Iterator<NameAndFolderDO> it = campPriorityNameAndFolders.iterator();
                while( it.hasNext() ){
                    NameAndFolderDO nameAndFolderDO = it.next();
                    String fullPathAndName = getXmlHandler().getFullPathAndName(nameAndFolderDO, null);
                    boolean campaignFound = false;

                    SearchOrLoadDefinition search = new SearchOrLoadDefinition(nameAndFolderDO.getName(), "CampaignDO", "treatmentCampaign", nameAndFolderDO.getFolder(), null);
                    List<String> objectIDs = countOrloadRootObjects(search, false);
                    boolean visible = false;
                    if( objectIDs != null && objectIDs.size() > 0 ){

                        if( objectIDs.size() > 1 ){
                            String msg = "More than one treatment campaign found <" + fullPathAndName + ">";
                            throw new ApplicationException(msg);
                        }

                        String campaignId = objectIDs.get(0);
                        if( campaignId != null ){
                            if( campaignId.trim().length() > 0 ){
                                visible = true ; 
                                if( !campaignsReferencedPriority.contains(campaignId) ){
                                    campaignsReferencedPriority.add(campaignId) ;
                                }
                                changes = true ;
                                nameAndFolderDO = null ;
                            }
                        }
                    }
                    campNameAndFoldersToKeep.add(nameAndFolderDO);

                    if( !visible && !campNameAndPathsNotVisible.contains(fullPathAndName)){
                        campNameAndPathsNotVisible.add(fullPathAndName);
                    }
                }

                 // Ref has already been set for the actual campaign priorities
                 // The kept list is cleared down to null when it holds no NameAndFolderDO objects.
                 
                boolean clearItDown = true ;
                // A null entry is not an instance of NameAndFolderDO, so a kept list holding only
                // nulls, or nothing, is replaced by null before it is set.
                if( campNameAndFoldersToKeep != null ){
                    Iterator<NameAndFolderDO> iterator = campNameAndFoldersToKeep.iterator();
                    while( iterator.hasNext() ){
                        if( iterator.next() instanceof NameAndFolderDO ){
                            clearItDown = false ;
                            break ;
                        }
                    }  
                    if( clearItDown ){
                        campNameAndFoldersToKeep = null ;
                    }
                }

                
                treatmentCampaignSet.setCampaignsReferencedPriorityNameAndFolder(campNameAndFoldersToKeep);
            }


            if( campNameAndPathsNotVisible.size() > 0 ){
                getLog().log(5,"");
                getLog().log(5, "The following decision treatment campaign(s) were not visible.");

                for( String camp : campNameAndPathsNotVisible ){
                    getLog().log(5,"   " + camp);
                }

                String msg = "These decision treatment campaign(s) must be made visible before the decision treatment campaign set is saved or the references to them will be lost." ;
                
                getLog().log(5, msg);
                getLog().log(5,"");
            }
            
            
            // Push the summary count value for the tcs
            int referencedCount = 0 ;
            // The count is read after the additions above, so it includes newly resolved ids. A
            // null id list gives 0.
            if( treatmentCampaignSet.getCampaignsReferenced() != null ){
                referencedCount = treatmentCampaignSet.getCampaignsReferenced().size() ;
            }
            treatmentCampaignSet.setCampaignsReferencedCount(referencedCount);
        }
    }
    
    
    private String getFolderPath(FolderDO folder ) throws ApplicationException {
        String rval = "" ;
        if( folder != null ){
            FolderDO rootDataFolder = _maUser.getBusinessContext().getRootDataFolder();
            // Returns the folder's full path with the root data folder prefix chopped off. A null
            // folder gives "".
            rval = FolderDO.chopPrefix(rootDataFolder.getFullPathName(), folder.getFullPathName());
        }
        return rval ;
    }


   
    private boolean deleteTreatmentCampaignSetDO(FolderDO folder, String name ) throws ApplicationException {
        boolean deleted = false ;

        // Returns false without a call when the name or folder is null or no id is found. Errors
        // from the delete propagate.
        if( name != null && folder != null ){
            String id  = findTreatmentCampaignSetId(folder, name) ;
            if( id != null ){
                try{
                    _treatmentCampaignSetInterface.delete(_sid,id);
                    deleted = true ;
                }catch( ApplicationException e ){
                    throw e ;
                }
            }
        }
        return deleted ;
    }

    
    private boolean isCampaignWriteAccessAvailable(String campaignId){
        boolean writable = false ;
            CampaignInterface ci = null ;
        
            // Any exception from the load or from assertCanModify gives false. A loaded campaign
            // is always closed, and errors from closing are ignored.
            if( campaignId != null ){
                try{
                    ci = _campaignManagerInterface.loadCampaign(_sid, campaignId,null,false);
                    if( ci != null ){
                        ci.assertCanModify();
                        writable = true ;
                    }
                }catch( Exception e ){
                    // Nothing much to do
                }finally{
                    try{
                        if( ci != null ){
                            ci.closeCampaign() ;
                        }
                    }catch( Exception e ){
                        // Nothing much to do
                    }
                }
            }
       return writable ;
    }


    /**
     * Sets the owner and user roles of the target from the source.
     * If the owner is not found, it is replaced with the best user match, or else with the context user.
     * The owner and the session user are then made sure to be able to edit.
     */
    private void fixOwnerAndUserRoles(TreatmentCampaignSetDO source,TreatmentCampaignSetDO target) throws ApplicationException{
        // The owner is found exactly by name first. Failing that, a best user match at level 3 or
        // lower is taken. Otherwise the context user is used. If still none is found, the target
        // owner is left unchanged.
        if( source != null && target != null ){
            
            UserAndGroupDO ownerUser = null ;
            String campOwner = source.getOwner();
            if( campOwner != null && campOwner.trim().length() > 0 ){
                ownerUser = findUserExact(null, campOwner,null, false);
            }

            if( ownerUser == null ){
                XMLHandler.UserMatchingObject userMatch = getXmlHandler().getBestUserMatch(getContextUserAndGroups(), source.getOwner() );
                
                if( userMatch.getMatchingLevel() <= 3 ){
                    // old source owner user object has been matched and replaced:
                    ownerUser = userMatch.copyTheUser();
                }else{  
                    // Fall back to the context user:
                    ownerUser = findUserExact(_maUser.getUserName(),_maUser.getDisplayableUserName(),_maUser.getUserId(),true);
                }
            }

            // Adjust the treatment campaign set DO owner value
            if( ownerUser != null ){
                String owner = ownerUser.getDisplayName() ;
                target.setOwner(owner);
            }

            // Adjust the user rights values:
            List<UserAndGroupDO> requiredUserInfo = ClassTester.cleanList(source.getUserRoles(), UserAndGroupDO.class);
            List<UserAndGroupDO> availableUsers = ClassTester.cleanList(target.getUserRoles(), UserAndGroupDO.class);
            List<UserAndGroupDO> newUsers = consolidateUserInfo(requiredUserInfo, availableUsers, 6 , false, false );

            // make sure both the context user and this new owner are in it with adequate permission:
            ensureUserCanEditMatchOnId(ownerUser,newUsers);
            // Both the owner and the session user are ensured after consolidation, so the
            // consolidated roles cannot leave either without edit rights.
            UserAndGroupDO sessionUser = getSessionUser();
            ensureUserCanEditMatchOnId(sessionUser,newUsers);
            // And then set back to the callers new user with permissions object:
            target.setUserRoles(newUsers);
        }
    }
  
    /**
     * Walks the object graph reachable through the getters of the object and fixes up every live seeds object found.
     */
    private void fixUpLiveSeedLists(BaseDO baseDO) throws ApplicationException{
        fixUpLiveSeedLists(baseDO, new ArrayList());
    }

    /**
     * Walks the getters recursively. The visited list is a trail of the current path only: each
     * call adds its own object and removes it on exit. Cycles along one path are cut, but an
     * object reachable by two paths is walked again. allowProcessLiveSeedsOnce keeps such repeats
     * from fixing a LiveSeedsDO twice.
     */
    private void fixUpLiveSeedLists(BaseDO baseDO,List<BaseDO> visited) throws ApplicationException{

        
        if( visited == null ){
            visited = new ArrayList<BaseDO>();
        }
        if( ClassTester.listContains(visited, baseDO)){
            return ;
        }else{
            visited.add(baseDO) ;
        }
        
        if( baseDO instanceof LiveSeedsDO ) {
            fixUpLiveSeedList((LiveSeedsDO)baseDO);
        }
      
        Class cls = baseDO.getClass();
        Method[] methods = cls.getMethods();
        for( Method method : methods ){
            String methodName = method.getName() ;
            if( methodName != null && methodName.startsWith("get") ){

                try {
                    // Every public method starting with "get" is invoked with no arguments. Ones
                    // needing parameters throw IllegalArgumentException and are skipped. Results
                    // that are neither a BaseDO nor a List, such as getClass(), are ignored.
                    Object obj = method.invoke(baseDO, (Object[]) null);

                    if( obj instanceof BaseDO ){    
                        fixUpLiveSeedLists((BaseDO)obj,visited);
                    }else if(obj instanceof List ){
                        // Only direct BaseDO elements are followed. A List nested inside a List is
                        // not descended into.
                        Iterator it = ((List)obj).iterator();
                        while( it.hasNext() ){
                            Object contained = it.next();
                            if( contained instanceof BaseDO  ) {
                                fixUpLiveSeedLists((BaseDO)contained,visited) ;                          
                            }
                        }
                    }
                } catch (IllegalArgumentException  | IllegalAccessException | InvocationTargetException e ) {
                    // Getters that cannot be invoked are skipped
                }
            }
        }
        
        
        int numTrailObjs = visited.size();
        // This call always adds baseDO before reaching here, so an empty trail can only mean the
        // list was changed elsewhere. It is logged rather than thrown.
        if( numTrailObjs < 1 ){
            getLog().log(6,"!!! Visited object trail empty. At least one object expected.");
        }else{
            // The last entry is this call's own baseDO, because every nested call has already
            // removed what it added. Removing it here keeps the trail aligned with the recursion
            // depth.
            visited.remove(numTrailObjs-1);
        }
    }

    
    /**
     * Rebuilds the seed list ids and path names as two index-aligned lists. Null ids, and ids with
     * no matching SeedListDO template, are dropped, so the new lists can be shorter than the old
     * one. A null id list leaves both set to empty lists.
     */
    private void fixUpLiveSeedList(LiveSeedsDO liveSeedsDO) throws ApplicationException{
        if( allowProcessLiveSeedsOnce(liveSeedsDO) ){

            List<String> oldSeedListIds = liveSeedsDO.getSeedListIds() ;
            List<String> newSeedListIds = new ArrayList<String>();
            List<String> newSeedListPathNames = new ArrayList<String>();

            if( oldSeedListIds != null ){

                for( String oldSeedListId : oldSeedListIds ){
                    SeedListDO seedListToUse = null ;

                    if( oldSeedListId != null ){
                        SeedListDO seedListTemplate = null ;
                        List<LockableDO> nonTearOffDefinitionTemplates = new ArrayList<LockableDO>() ;
                        if( _nonTearOffDefinitionTemplates != null ){
                            nonTearOffDefinitionTemplates = _nonTearOffDefinitionTemplates ;
                        }
                        for( LockableDO definitionTemplate : nonTearOffDefinitionTemplates ){
                            if( !(definitionTemplate instanceof SeedListDO) ){
                                continue ;
                            }
                            SeedListDO thisSeedListTemplate = (SeedListDO)definitionTemplate;
                            String thisId = definitionTemplate.getId() ;
                            if( oldSeedListId.equals(thisId) ){
                                // The matching template's fullClone() result is used for the
                                // lookup and create below, not the entry held in
                                // _nonTearOffDefinitionTemplates.
                                seedListTemplate = (SeedListDO)definitionTemplate.fullClone() ;
                                break ;
                            }
                        }
                        if( seedListTemplate == null ){
                            String msg = "The SeedListDO id <" + oldSeedListId + "> does not reference a SeedListDO from the source system."; 
                            getLog().log(5, msg) ;                        
                        }else{

                            // An existing seed list with the template's name and folder is reused.
                            // One is created only when none is found, and a failed create throws.
                            seedListToUse = getSeedListDO( seedListTemplate.getName(), seedListTemplate.getFolder() ) ;

                            String fullPathAndName = getXmlHandler().getFullPathAndName(seedListTemplate, null) ;

                            if( seedListToUse == null ){
                                // create the seed list, either it does not exist or it has been deleted:
                                seedListToUse = createSeedListDO(seedListTemplate);
                            }
                           
                            if( seedListToUse == null ){
                                String msg = "Failed to find or create the seed list definition <" + fullPathAndName + ">";
                                throw new ApplicationException(msg);
                            }

                            // If all is good, change the id to the found/new seed list obect:
                            String newSeedListId = seedListToUse.getId() ;
                            String newFullPathAndName = getXmlHandler().getFullPathAndName(seedListToUse, null) ;
                            newSeedListIds.add(newSeedListId);
                            newSeedListPathNames.add(newFullPathAndName);
                        }
                    }
                }
            }
            //--Set the id values in the live seed object to the new ids:
            liveSeedsDO.setSeedListIds(newSeedListIds);
            liveSeedsDO.setSeedListPathNames(newSeedListPathNames);
        }
    }
    
    
    /**
     * Creates and saves a seed list definition from the template, then reloads it by name and folder.
     */
    public SeedListDO createSeedListDO( SeedListDO template ) throws ApplicationException{

        SeedListDO created = null; 

        if( template != null ){

            // Only the first created object is considered. It is saved only when it is a
            // SeedListDO.
            List<BaseDO> createdDOs = createContainingDO(template) ;
            if( createdDOs != null ){
                if( createdDOs.size() > 0 ){
                    BaseDO baseDO = createdDOs.get(0);
                    if( baseDO instanceof SeedListDO ){
                        saveDO(baseDO);
                    }
                    // If the save completed without exception - ensure that there is something usable there with a reload:
                    created = getSeedListDO( template.getName(), template.getFolder() ); 
                }
            }
        }
        return created ;
    }
  
    
    /**
     * Returns true if the object is not already in the list.
     */
    private boolean allowProcessLiveSeedsOnce(LiveSeedsDO liveSeedsDO){
        // The processed list lives in the session field, so a given LiveSeedsDO is fixed at most
        // once per session, across every walk.
        boolean allow = false ;
        if( liveSeedsDO != null ){
            if( _processedLiveSeeds == null ){
                _processedLiveSeeds = new ArrayList<LiveSeedsDO>() ;
            }
            allow = !ClassTester.listContains(_processedLiveSeeds, liveSeedsDO)  ;
            if( allow ){
                _processedLiveSeeds.add(liveSeedsDO);
            }
        }
        return allow ;
    }
    
    
    /**
     * Returns true if there was one or more folders that was re-assigned as a consequence of being unsaveable.
     */
    public boolean fixBadImportedFolders(BaseDO dataDO) {
        boolean fixCount = false;
        // A null object returns false without walking anything.
        if( dataDO != null ){
            List<BaseDO> visited = new ArrayList<BaseDO>();
            fixCount = fixBadImportedFolders(dataDO, visited);
        }
        return fixCount;
    }
    
}
