package com.ralnoro.analytics.mfg.warranty.core.security;

import com.ralnoro.analytics.mfg.warranty.core.RemoteWarrantyAnalysisApplicationImpl;
import com.ralnoro.analytics.mfg.warranty.core.WarrantyApplicationInitializer;
import com.ralnoro.analytics.mfg.warranty.core.WarrantyJobService;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.security.SystemValueInMemoryCache;
import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.UserPrivs;
import com.ralnoro.analytics.mfg.warranty.coreapi.security.client.CurrencyItem;
import com.ralnoro.analytics.mfg.warranty.coreapi.security.client.RemoteSecurityManagerInterface;
import com.ralnoro.analytics.mfg.warranty.coreapi.security.client.UserAttributes;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.user.client.LocaleList;
import com.ralnoro.analytics.mfg.queueapi.client.IdentityInfo;
import com.ralnoro.analytics.mfg.queueapi.client.JobSpec;
import com.ralnoro.analytics.mfg.warranty.queueapi.client.QueueClientUtil;
import com.ralnoro.apps.session.RemoteSession;
import com.ralnoro.apps.session.server.RemoteListenerHelper;
import com.ralnoro.apps.session.server.RemoteSessionImpl;
import com.ralnoro.net.ssl.SSLRMISocketFactories;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * Server-based implementation of the RemoteSecurityManagerInterface. This class is the basis for most user and group
 * level security operations.
 * </p>
 */
public class RemoteSecurityManagerImpl extends java.rmi.server.UnicastRemoteObject
   implements RemoteSecurityManagerInterface
{
   	
   private static final long serialVersionUID = 16448L;
   private RemoteListenerHelper _listenerHelper;
   private SessionInfo _sessionInfo;
   public static final String SESSIONPROPNAME_MINIMUM_SECURITY_LEVEL = "minSecurityLevel";
   
   //- This is the default constructor.
   public RemoteSecurityManagerImpl()
      throws RemoteException
   {
      
      // The port and both socket factories are looked up for this class, and this
      // UnicastRemoteObject constructor exports the object before returning. A failed export
      // surfaces as RemoteException from construction.
      super(SSLRMISocketFactories.getInstance().getPortForClass(0, RemoteSecurityManagerImpl.class),
          SSLRMISocketFactories.getInstance().getRMIClientSocketFactoryForClass(RemoteSecurityManagerImpl.class), 
          SSLRMISocketFactories.getInstance().getRMIServerSocketFactoryForClass(RemoteSecurityManagerImpl.class));
    // The helper is created on every constructor path, so addRemoteListener and
    // deleteRemoteListener never see a null helper.
    _listenerHelper = new RemoteListenerHelper();
   }
   
   /**
    * <p> Basic constructor requires SessionInfo object.
    * </p>
    * @param si  an instance of SessionInfo that has been filled out.
    */
   public RemoteSecurityManagerImpl(SessionInfo si) throws RemoteException
   {
      // Java requires this() first, so the object is already exported and the helper created
      // before the session is checked.
      this();
      // Only this constructor sets _sessionInfo. Objects built with the no-argument constructor
      // return null from getSessionInfo.
      if(si == null) 
         throw new IllegalArgumentException("null user session information");
      _sessionInfo = si;
   }


   //- Basic getter
   public SessionInfo getSessionInfo(){return _sessionInfo;}

   /**
    * <p> Used to associate an external remote application with the server object instance.
    * </p>
    * @param session  an instance of a remote session that may be used to notify the client.
    */
   public void addRemoteListener(com.ralnoro.apps.session.RemoteSession session)
   {
      _listenerHelper.addRemoteListener(session);
   }

   /**
    * <p> Used to disassociate an external remote application from the server object instance.
    * </p>
    * @param session  the remote session to be removed.
    */
   public void deleteRemoteListener(RemoteSession session)
   {
      _listenerHelper.deleteRemoteListener(session);
   }
   
   public synchronized void close()
      throws RemoteException
   { 
   }

   /**
    * <p> Used to determine if the queue system has been initialized so we can present some 
    * data as "frozen" until the queue is ready to process information.
    * </p>
    * @return  true if the job service is initialized, false for other cases (including null WarrantyJobService instance).
    */
	public boolean getQueuingIsInitialized()throws WarrantyException
	{
		// A static check with no per-session state, so every caller gets the same answer.
		return WarrantyJobService.isInitialized();
	}
	
   /**
    * <p> Used to determine if the server has encountered fatal errors in the initializer code.
    * </p>
    * @param sbErrorInfo  gets the message of each fatal error, one a line.
    * @return  true if the server has registered fatal errors with WarrantyApplicationInitializer singleton class, false otherwise.
    */
   public boolean getServerHasFatalErrors(StringBuffer sbErrorInfo)throws WarrantyException
	{
		for (Object error : WarrantyApplicationInitializer.getServerFatalErrors())
			sbErrorInfo.append(((Throwable) error).getLocalizedMessage()).append(QueueClientUtil.EL);
		return WarrantyApplicationInitializer.hasServerFatalErrors();
	}

   /**
    * <p> Used to determine if the server passed its license-check code during static initialization.
    * </p>
    * @return  true if the server's license check code never failed, false otherwise.
    */
   public boolean getLicenseCheckPassed()throws WarrantyException
	{
		return WarrantyApplicationInitializer.getLicenseCheckPassed();
	}

   /**
    * <p> Used to determine if the server passed its empty library check code during static initialization.
    * </p>
    * @return  true if the server's empty library check code never failed, false otherwise.
    */
   public boolean getEmptyLibraryCheckPassed()throws WarrantyException
	{
		return WarrantyApplicationInitializer.getEmptyLibraryCheckPassed();
	}
	

   /**
    * <p> Used to obtain the multiple currency support flag from the system values.
    * </p>
    * @return  the multiple currency support flag.
    */
   public String getMultipleCurrencySupportFlag()throws WarrantyException
	{
      // Read from the in-memory system-value cache. getAvailableCurrencies treats only "Y", in any
      // case, as on.
      return SystemValueInMemoryCache.instance().getMultipleCurrencySupportFlag();
	}
   
   public String getMultipleReferenceBaseCurrencyCode()throws WarrantyException
   {
      return SystemValueInMemoryCache.instance().getMultipleReferenceBaseCurrencyCode();
   }
   

	
	/**
    * <p> Used to return all available non-role identity groups.
    * </p>
	* @param sessionInfo 	    session information.
    * @return  a list of LinkedIdentityInfo POJOs, sorted in ascending order based on name.
    */
   public List getGroups(SessionInfo sessionInfo) throws WarrantyException
   {
      List groups = null;

      // Every failure, checked or runtime, is wrapped into WarrantyException with the cause
      // attached. The same pattern repeats in the methods below.
      try{
         FetchAllNonRoleIdentityGroupsCommand cmd = new FetchAllNonRoleIdentityGroupsCommand(sessionInfo);
         // The cast expects the command to return a List. Any other type throws
         // ClassCastException, which the catch wraps like any other failure.
         groups = (List) cmd.execute();
      }
      catch(Exception e){
         throw new WarrantyException("Failed to get the list of available identity groups", e);
      }

      return groups;
   }
   

   public List getUsers(SessionInfo sessionInfo) throws WarrantyException
   {
      List users = null;

      try{
         FetchAllWarrantyUsersCommand cmd = new FetchAllWarrantyUsersCommand(sessionInfo);
         users = (List) cmd.execute();
      }
      catch(Exception e){
         throw new WarrantyException("Failed to get the list of available users", e);
      }

      return users;
   }

   
   
	
	/**
    * <p> Used to return the user/identity privileges of a particular individual.
    * </p>
	* @param sessionInfo 	    session information.
	* @param metadataUserName 	the metadata user name that should have an identity in the security tree
    * @return  the user's privileges.
    */
   public UserPrivs getUserPrivileges(SessionInfo sessionInfo, String metadataUserName) throws WarrantyException
   {
	   
      UserPrivs userPrivs = null;

      try{
         FetchUserPrivilegesCommand cmd = new FetchUserPrivilegesCommand(sessionInfo);
         userPrivs = (UserPrivs) cmd.execute();
      }
      catch(Exception e){
         throw new WarrantyException("Failed to get the user's privileges", e);
      }

      return userPrivs;
   }
	   
   
   /**
    * <p> Used to fill the security structures that mirror the metadata objects the user may see.
    * The command that fills them (PopulateMetadataMirrorWithWithAllMetadataObjectsCommand, which the
    * later initializer names) is held by no part, nor does any file name their data, so this answers
    * that it cannot.
    * </p>
    */
   public void populateMetadataObjectMirror(SessionInfo si) throws RemoteException
   {
      throw new RemoteException("The mid tier holds no command to populate the metadata object mirror");
   }

   /**
    * sessionInfo is not used; every caller gets the same server-wide locale list.
    */
   public LocaleList getApprovedLocales(SessionInfo sessionInfo) throws WarrantyException
   {
      return WarrantyApplicationInitializer.getSASApprovedLocales();
   }
   

   /**
    * Returns true if any other session under the same user login already carries minSecurityLevel. It
    * also stamps that level on the session whose ID equals sessionId, compared ignoring case.
    */
   public boolean seeIfUserLoggedIntoAnotherSession(SessionInfo sessionInfo, 
      int minSecurityLevel, String sessionId)
      throws WarrantyException
   {
      boolean isAlreadyLoggedIn = false;
   
      try{
         // A null sessionInfo throws NullPointerException here, which is reported as
         // WarrantyException.
         String targetUserId = sessionInfo.getUserUniqueName();
         
         
         //- Retrieve all sessions for the user's login.
         List sessions = 
            RemoteWarrantyAnalysisApplicationImpl.getInstance().getRemoteSessionsForUserLogin(targetUserId);
      
         //- Look at all remote sessions. Is there one that has the same minimum security level?
         for(int sessionIdx = 0; sessionIdx < sessions.size(); sessionIdx++){
      	    // Every entry must be a RemoteSessionImpl. Any other type aborts the whole check with
      	    // ClassCastException.
      	    RemoteSessionImpl testSession = (RemoteSessionImpl) sessions.get(sessionIdx);
             
            if(testSession == null) continue;
            
            Integer testMinSecurityLevel = 
         	      (Integer) testSession.getAttribute(SESSIONPROPNAME_MINIMUM_SECURITY_LEVEL);
            // A session with no level stored never counts as a match.
            if(testMinSecurityLevel != null && !testSession.getID().equalsIgnoreCase(sessionId)){
           	   if(testMinSecurityLevel.intValue() == minSecurityLevel)
               	  isAlreadyLoggedIn = true;
            }
            
        	    //- If we encounter the test session, we set its security level.
        	    String testSessionId = testSession.getID();
        	    // The caller's own session is never counted as a match; it is only stamped.
        	    if(testSessionId.equalsIgnoreCase(sessionId)){
        	       // Stored under the same key the loop reads, so later calls compare against this
        	       // level.
        	       testSession.setAttribute(SESSIONPROPNAME_MINIMUM_SECURITY_LEVEL, new Integer(minSecurityLevel));
     	      }
         }
      }
      catch(Exception e){
         throw new WarrantyException("Failed to check if user is already logged in somewhere", e);
      }
      
	   return isAlreadyLoggedIn;
   }
   


   /**
    * <p> Used to refresh the user's (identity object) attributes. System Administrators and Administrators
    * may have defined new user/group relationships.
    * </p>
	* @param sessionInfo 	    session information.
    * @return  a UserAttributes object containing general attributes about the user/identity (like locale, for instance).
    */
   public UserAttributes refreshUserAttributes(SessionInfo sessionInfo) throws WarrantyException
   {
	   
      UserAttributes userAttributes = null;

      try{
         RefreshUserAttributesCommand cmd = new RefreshUserAttributesCommand(sessionInfo);
         userAttributes = (UserAttributes) cmd.execute();
      }
      catch(Exception e){
         throw new WarrantyException("Failed to refresh the user's privileges", e);
      }

      return userAttributes;
   }
   /**
    * <p> Used to refresh the user's (identity object) attributes.
    * </p>
	* @param sessionInfo 	    session information.
	* @param currencyCode 	    the currency code to be used.
    * @return  a UserAttributes object containing general attributes about the user/identity (like locale, for instance).
    */
   public UserAttributes refreshUserAttributes(SessionInfo sessionInfo, String currencyCode) throws WarrantyException
   {
	   
      UserAttributes userAttributes = null;

      try{
         //- Uses specified currency code.
         RefreshUserAttributesCommand cmd = new RefreshUserAttributesCommand(sessionInfo, currencyCode);
         userAttributes = (UserAttributes) cmd.execute();
      }
      catch(Exception e){
         throw new WarrantyException("Failed to refresh the user's privileges", e);
      }

      return userAttributes;
   }
   

   /**
    * <p> Used to fetch available currencies. This can be a simple call based on the
    * currency code in system values or a query of all currencies in system. 
    * It really depends on the multiple currency awareness flag setting.
    * </p>
	* @param sessionInfo 	    session information.
    * @return  a List of CurrencyItem POJOs.
    */
   public List getAvailableCurrencies(SessionInfo sessionInfo) 
      throws WarrantyException
   {
	   
      List currencies = null;

      try{
         //- If multiple currency awareness is off, we return a single record. With awareness being on,
         //  we go find all currencies.
         
         String mcFlag = SystemValueInMemoryCache.instance().getMultipleCurrencySupportFlag();
         // Null, empty or any value other than "Y" (ignoring case) takes the single-currency
         // branch.
         if(QueueClientUtil.isEmpty(mcFlag) || !mcFlag.equalsIgnoreCase("Y")){
            
            //- The first entry is used as the "default", so with multiple currencies off
            //  the base currency code acts as the default.
            currencies = new ArrayList();
            // In single-currency mode the list holds at most one item, with the base code used as
            // both CurrencyItem arguments. If the code is empty, the list is empty rather than
            // null.
            String defaultCurrencyCode = SystemValueInMemoryCache.instance().getMultipleReferenceBaseCurrencyCode();
            if(!QueueClientUtil.isEmpty(defaultCurrencyCode)){
               currencies.add(new CurrencyItem(defaultCurrencyCode, defaultCurrencyCode));
            }
         }
         else{
            // With multiple currencies on, the command's list is returned as is.
            FetchAllAvailableCurrenciesCommand cmd = new FetchAllAvailableCurrenciesCommand(sessionInfo);
            currencies = (List) cmd.execute();
         }
      }
      catch(Exception e){
         throw new WarrantyException("Failed to refresh the user's privileges", e);
      }

      return currencies;
   }
   
   
   /**
    * <p> Used to obtain the set of IdentityInfo objects representing users and groups,
    * together with their read access to a data selection.
    * </p>
	* @param sessionInfo 	    session information.
	* @param dataSelectId 	the data selection identifier.
    * @return  a List of IdentityInfo POJOs including group membership and sorted in ascending order based on name.
    */
   public List getIdentitiesAndReadAccessPrivsForDataSelection(SessionInfo sessionInfo, 
      ID dataSelectId) throws WarrantyException
   {
      List authorizedIdents = null;
	   
      try{
         // Data selections and reports share this command and differ only in the type name passed.
         FetchIdentitiesHavingReadAccessToObjectCommand cmd = 
            new FetchIdentitiesHavingReadAccessToObjectCommand(sessionInfo, dataSelectId,
               "WarrantyDataSelectionDefinition");
            
         authorizedIdents = (List) cmd.execute();
      }
      catch(Exception e){
         throw new WarrantyException("Failed to retrieve identities who can access data selection", e);
      }
      
      return authorizedIdents;
   }
   
   
   
   /**
    * <p> Used to obtain the set of IdentityInfo objects representing users and groups,
    * together with their read access to an analytic report.
    * </p>
	* @param sessionInfo 	    session information.
	* @param reportId 	the analytic report identifier.
    * @return  a List of IdentityInfo POJOs including group membership and sorted in ascending order based on name.
    */
   public List getIdentitiesAndReadAccessPrivsForAnalyticReport(SessionInfo sessionInfo, 
      ID reportId) throws WarrantyException
   {
      List authorizedIdents = null;
   
      try{
         FetchIdentitiesHavingReadAccessToObjectCommand cmd = 
            new FetchIdentitiesHavingReadAccessToObjectCommand(sessionInfo, reportId,
               "WarrantyAnalyticReportDefinition");
         
         authorizedIdents = (List) cmd.execute();
      }
      catch(Exception e){
         throw new WarrantyException("Failed to retrieve identities who can access report", e);
      }
   
      return authorizedIdents;
   }

   

   
   /**
    * <p> Used to share (or unshare) a data selection object. The task should already know which
    * identity is associated with the sharing user.
    * </p>
	* @param sessionInfo 	    session information.
	* @param dataSelectId 	the data selection identifier.
    * @param identsToGrantReadPrivs 	- list of Identity objects that are to gain explicit Read access, except for the user (which
    *                                  is assumed).
    * @param setSharedFlag - true if object should be shared, false, if  it should not (primarily used by owner)
    */
   public void shareDataSelection(SessionInfo sessionInfo, ID dataSelectId,
           List identsToGrantReadPrivs, boolean setSharedFlag)
            throws WarrantyException
   {
      try{
         // This is the same update command as shareReport with the data-selection type name. A
         // false setSharedFlag is passed straight through for unsharing.
         UpdateIdentitiesWhoCanAccessObjectCommand cmd = 
            new UpdateIdentitiesWhoCanAccessObjectCommand(sessionInfo, dataSelectId, 
               "WarrantyDataSelectionDefinition", identsToGrantReadPrivs, setSharedFlag);
         
         cmd.execute();
      }
      catch(Exception e){
         throw new WarrantyException("Failed to retrieve identities who can access report", e);
      }
   }

   /**
    * <p> Used to share (or unshare) an analytic report object. The task should already know which
    * identity is associated with the sharing user.
    * </p>
	* @param sessionInfo 	    session information.
	* @param reportId 	the analytic report identifier.
    * @param identsToGrantReadPrivs 	- list of Identity objects that are to gain explicit Read access, except for the user (which
    *                                  is assumed).
    * @param setSharedFlag - true if object should be shared, false, if  it should not (primarily used by owner)
    */
   public void shareReport(SessionInfo sessionInfo, ID reportId,
           List identsToGrantReadPrivs, boolean setSharedFlag)
            throws WarrantyException
   {
      try{
         UpdateIdentitiesWhoCanAccessObjectCommand cmd = 
            new UpdateIdentitiesWhoCanAccessObjectCommand(sessionInfo, reportId, 
               "WarrantyAnalyticReportDefinition", identsToGrantReadPrivs, setSharedFlag);
         
         cmd.execute();
      }
      catch(Exception e){
         throw new WarrantyException("Failed to retrieve identities who can access report", e);
      }
   }

   
   

   public List getDirectMembersOfGroup(SessionInfo sessionInfo, 
      IdentityInfo group)
      throws WarrantyException
   {
      List members = null;
       
      try{
         FetchDirectMembersOfGroupCommand cmd = 
            new FetchDirectMembersOfGroupCommand(sessionInfo, group);
         members = (List) cmd.execute();
      }
      catch(Exception e){
         throw new WarrantyException("Failed to retrieve identities that are direct members of a group", e);
      }
      
      return members;
   }


   public boolean isAnalysisRunningInJob(SessionInfo sessionInfo, ID analysisId)
      throws WarrantyException
   {
      boolean matched = false;
       
      try{
         //- Find job, if not null, return true.
         JobSpec runningJobSpec = 
            WarrantyJobService.instance().findJobBySubjectId("AnalyticRunJob", analysisId.getInternalRep(), true);
         // True when a job of type "AnalyticRunJob" is found for this subject.
         matched = (runningJobSpec != null);
      }
      catch(Exception e){
         throw new WarrantyException("Failed to retrieve identities that are direct members of a group", e);
      }
      
      return matched;
   }


   /**
    * <p> Used to obtain the set of IdentityInfo objects representing users and groups
    * for a new analytic report.
    * </p>
	* @param sessionInfo 	    session information.
    * @return  a List of IdentityInfo POJOs for a new object.
    */
   public List getIdentitiesAndReadAccessPrivsForAnalyticReport(SessionInfo sessionInfo) 
      throws WarrantyException
   {
      List authorizedIdents = null;
	   
      try{
         // Without a report ID there is no existing object to query, so this overload uses a
         // command that takes only the session.
         FetchIdentitiesForNewObjectCommand cmd = new FetchIdentitiesForNewObjectCommand(sessionInfo);
         authorizedIdents = (List) cmd.execute();
      }
      catch(Exception e){
         throw new WarrantyException("Failed to retrieve identities who can access report", e);
      }
      
      return authorizedIdents;
   }

   
}
