package com.ralnoro.analytics.mfg.pam.common.sasexec.metadata;

import com.ralnoro.analytics.mfg.pam.common.command.ExecutorBase;
import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMException;
import com.ralnoro.analytics.riskhp.mid.utils.AppSpringContext;
import com.ralnoro.analytics.mfg.pam.common.util.PlatformServicesAndPropertiesReferent;
import com.ralnoro.analytics.mfg.pam.dc.util.DCConst;
import com.ralnoro.analytics.mfg.pam.dc.util.DCUtil;
import com.ralnoro.analytics.mfg.warranty.metadata.BaseDocumentSmartObjectStubInterface;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.IdentityInterface;
import com.ralnoro.services.information.metadata.PersonInterface;
import com.ralnoro.services.user.UserContextInterface;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Template for metadata operations. execute chooses the user context, sets user and reposIfc,
 * calls doExecute, and records run time.
 */
public abstract class InfoServiceExecutorBase extends ExecutorBase
{
	
  protected static Logger logger = Logger.getLogger(InfoServiceExecutorBase.class.getName());

  /**
   * Defaults to false, which means the logged-in user's context.
   */
  private boolean isPrivilegedOperation;
	
  /**
   * User metadata context
   */
	protected UserContextInterface user;
	/**
	 * Set by execute before doExecute. deleteSmartObjects and getUserNameToCredentialMap use this
	 * field, not a repository built from their user argument, so they need execute to have run.
	 */
	protected RepositoryInterface reposIfc;

		
	
	public void execute() throws PAMException
	{
		// Timing also covers the bean lookup and repository access, not only doExecute.
		long startTime = System.currentTimeMillis();
		
		try 
		{
			PlatformServicesAndPropertiesReferent pfsRef = (PlatformServicesAndPropertiesReferent) AppSpringContext.getApplicationContext().getBean("beanPFSProperties");
			
			if (isPrivilegedOperation)
			{
	      user = pfsRef.getSasAdminUserContext();

			} else {
			  user = pfsRef.getLoggedInUserContext();  
			}
			
			reposIfc = PAMMetadataUtils.getUserFoundationRepository(user);

			doExecute();
			
		} catch (Exception e) {
			// A PAMException thrown by doExecute is wrapped again here, adding one cause level.
			throw new PAMException("Failed to execute information service operation", e);
			
		} finally {
			// Statistics failures are swallowed so they can never replace the exception or result
			// from the try block.
			try
			{
				long endTime = System.currentTimeMillis();
				getStatistics().setExecutorRunTime(endTime - startTime);
				dumpBasicStatsToCommandLog();
				ci.accumulateExecutorTimings(getStatistics(), 3);
				
			} catch (Exception e) {
				// do nothing
			}
		}
		
	}

	
	/**
	 * Should be called by calling code BEFORE execute() is invoked; defaults to <em>false</em> if not set
	 * @param isPrivilegedOperation true -> use sasAdminUserContext, false -> use the logged-in user context
	 * @see #execute()
	 */
	public void setIsPrivilegedOperation(boolean isPrivilegedOperation)
	{
		this.isPrivilegedOperation = isPrivilegedOperation;
	}

	
	/**
   * Subclasses (ONLY) should implement this as necessary to perform some Information Service operation<br>
   * You can assume a valid user context exists<br>
   * The protected instance variable {@link #user} will be set prior to calling this method
   * @see #execute()
	 * @see #user
	 */
	public abstract void doExecute() throws PAMException;
	
	
	
  /**
   * Creates a list of smart objects and sets the minimum required permissions for them
   * @param smartObjInfo A list of information about the smart objects; the size of this collection will determine how many eclipse/java objects get created
   * @return List<BaseDocumentSmartObjectStubInterface> smart objects that were created
   * @see PAMMetadataUtils#createSmartObjectAndSetPrivileges
   */
  protected List<BaseDocumentSmartObjectStubInterface> createSmartObjects(UserContextInterface user, String contentType, String folderPathToContent, Collection<SmartObjectInfo> smartObjInfo) throws PAMException
  {   
    List<BaseDocumentSmartObjectStubInterface> createdObjects = new ArrayList<BaseDocumentSmartObjectStubInterface>();
    
    try
    {
      RepositoryInterface reposIfc = PAMMetadataUtils.getUserFoundationRepository(user);
            
      FolderInterface objectParentFolder = PAMMetadataUtils.getContentFolder(folderPathToContent, contentType, user);
      
      // Here we build a map --> user name to credential, we're just trying to eliminate duplicate lookups 
      Map<String, IdentityInterface> userNameToCredentialMap = getUserNameToCredentialMap(smartObjInfo);
      
      Iterator<SmartObjectInfo> itr = smartObjInfo.iterator();
      while (itr.hasNext())
      {
        SmartObjectInfo info = itr.next();
        
        IdentityInterface creatorIdentIfc = null;
        
        String personName = info.getOwningPersonName();
        
        // The map lookup is non-null, because any name that could not be resolved has already made
        // the map builder throw.
        if (personName != null) 
        { 
          creatorIdentIfc  = userNameToCredentialMap.get(personName);
        } else {
          // Default to current user
          creatorIdentIfc = user.getPerson();
        }
        
        BaseDocumentSmartObjectStubInterface pubTypeStub =  PAMMetadataUtils.createSmartObjectAndSetPrivileges(reposIfc, contentType, user, info, creatorIdentIfc, objectParentFolder);
                                       
        createdObjects.add(pubTypeStub);
        
      }
      
    } catch (PAMException we) {
      throw we;
    } catch (Exception e) {
      // Prefers the cause's message. If it is empty, the class name is used instead, for example
      // java.lang.NullPointerException.
      Throwable t = e.getCause() != null ? e.getCause() : e;
      String message = t.getMessage();
      if (DCUtil.isEmpty(message)) { message = t.getClass().getName();}
      throw new PAMException("Failed to create public type object, content type: [" + contentType + "] message: [" + message + "]" );
    }
                
    // Order matches the iteration order of smartObjInfo.
    return createdObjects;
      
  }

  
  /** 
   * Deletes a list of metadata objects<br/>
   * Be careful here, just because the current user has delete permission for a particular object does not mean that we should delete it
   * @param user User context with which to connect to metadata server
   * @param contentType the string representation (class name) of the smart object type for all objects to be deleted
   * @param folderPathToContent client interface path to the folder containing the objects of type contentType
   * @param smartObjInfo A list of database key/name info for all objecs that should be deleted
   * @return none
   * @see PAMMetadataUtils#findContentSmartObjectByTypeAndNameOrIdentifier
   */
  protected void deleteSmartObjects(UserContextInterface user, String contentType, String folderPathToContent, List<SmartObjectInfo> smartObjInfo) throws PAMException
  {        
    
    try
    {
      FolderInterface objectParentFolder = PAMMetadataUtils.getContentFolder(folderPathToContent, contentType, user);
      
      Iterator<SmartObjectInfo> itr = smartObjInfo.iterator();
      while (itr.hasNext())
      {
        SmartObjectInfo info = itr.next();
        
        // Lookup uses only the database key; the name in each info is not used here.
        BaseDocumentSmartObjectStubInterface pubTypeStub = PAMMetadataUtils.findContentSmartObjectByTypeAndNameOrIdentifier(user, reposIfc, contentType, info.getDatabaseKey(), objectParentFolder, true);              
        
        // A key with no matching object is skipped silently, not treated as an error.
        if (pubTypeStub != null)
        {
        	pubTypeStub.delete();
        }      
      }
      
    } catch (Exception e) {
      throw new PAMException("Failed to delete list of metadata objects of type [" + contentType + "]", e);
    }
      
  }
  
  /**
   * Resolves each distinct non-null owner name once. Null names are skipped, and the caller treats
   * them as the current user.
   */
  private Map<String, IdentityInterface> getUserNameToCredentialMap(Collection<SmartObjectInfo> smartObjInfo) throws PAMException
  {
    Map<String, IdentityInterface> userNameToCredentialMap = new HashMap<String, IdentityInterface>();
    
    Map<String, String> undefinedUsers = new HashMap<String, String>();
    
    try
    {

      Iterator<SmartObjectInfo> itr = smartObjInfo.iterator();
      while (itr.hasNext())
      {
        SmartObjectInfo info = itr.next();
        
        IdentityInterface creatorIdentIfc = null;
        
        String personName = info.getOwningPersonName();
        
        if (personName != null) 
        { 
          if (userNameToCredentialMap.get(personName) == null)
          {
            if (undefinedUsers.get(personName) == null)
            {
              PersonInterface person = PAMMetadataUtils.getPerson(personName, reposIfc);
                        
              if (person == null)
              {
                // Might not want to throw here since this might be a group
                undefinedUsers.put(personName, personName);
              } else {
              
                // No duplicates at this point
                userNameToCredentialMap.put(personName, person);
              }
              
            }
          }
        } 
        
      }
      
      // Unknown names are reported together, for example "a, b". The order is that of HashMap
      // iteration, so it is unspecified.
      if (undefinedUsers.size() > 0)
      {
        Iterator<String> iter = undefinedUsers.keySet().iterator();
        StringBuffer sb = new StringBuffer();
        while (iter.hasNext())
        {
          String undefinedUser = iter.next();
          if (sb.length() > 0)  { sb.append(", ");}
          sb.append(undefinedUser);
        }
        // This is caught by the catch below and wrapped in a second PAMException.
        throw new PAMException("Failed to find user names in credential map: [" + sb.toString() + "]");
      }
      
    } catch (Exception e) {
      throw new PAMException("Failed to get user credentials for user names", e);
    }
    
    return userNameToCredentialMap;
    
  }

  @Override
  protected void dumpBasicStatsToCommandLog() 
  {
    // With this fixed to false, the milliseconds are always displayed.
    boolean suppressMillis = false;  //TODO - need to find out how to read the config file
    
  
    StringBuffer sb = new StringBuffer();
    sb.append(DCConst.EL).append(DCConst.EL);
                
    sb.append("Information Service Timings: ").append(getExecutorGenericName()).append(DCConst.EL);
    sb.append("  Executor run time=").append(DCUtil.displayTimeStandard(getStatistics().getExecutorRunTime(), suppressMillis)).append(DCConst.EL);
    
    String runStats = sb.toString();
    
    // Written straight to the command log.
    ci.putLogContent(runStats);  // dump directly
        
  }
	
}
