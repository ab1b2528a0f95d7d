/*
 * Creates metadata smart objects of one content type in a content folder, one per SmartObjectInfo,
 * and publishes each created stub as an inter-task result named "itcCreatedMetadataObject".
 * doExecute() picks the specs in a fixed order: a single object given by database key, then an
 * explicit collection, then a collection left by an earlier task under this class's runtime name.
 * Before any object is created, every named owner is resolved to a person. If any name is unknown,
 * the task fails before creating anything. Failures are stored as the task's execution error
 * rather than thrown.
 */
package com.ralnoro.analytics.mfg.warranty.core.persistence.cmd;

import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.ErrorCode;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.metadata.BaseDocumentSmartObjectStubInterface;
import com.ralnoro.analytics.mfg.queue.jobmgmt.JobInterface;
import com.ralnoro.analytics.mfg.queue.misc.ExecContext;
import com.ralnoro.analytics.mfg.warranty.queue.infoserv.MetadataUtils;
import com.ralnoro.analytics.mfg.warranty.queueapi.client.QueueClientUtil;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.IdentityInterface;
import com.ralnoro.services.information.metadata.PersonInterface;
import com.ralnoro.services.session.SessionContextInterface;
import com.ralnoro.services.user.UserContextInterface;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class TaskMetaCreateContentSmartObject
    extends BaseInfoServiceTask
{
  
    /**
     * Folder and content type apply to every object. The key, name and owner fields are used only
     * by the single-object constructors.
     */
    private String _contentType;
    private String _folderPathToContent;
    private String _objectName;
    private String _databaseKey;
    private String _owningPersonName;
    /**
     * Collection of SmartObjectInfo instances, or null when the specs come from the key fields or
     * an earlier task.
     */
    private /* SmartObjectInfo */ Collection _specsForCreation;

    /**
     * Single object with no owner name, so the current user becomes its creator.
     */
    public TaskMetaCreateContentSmartObject(JobInterface owningJob, String contentType, String folderPathToContent, String objectName, String databaseKey)
    {
        super(owningJob);

        _contentType = contentType;
        _folderPathToContent = folderPathToContent;        
        _objectName = objectName;
        _databaseKey = databaseKey;       
    }
    
    public TaskMetaCreateContentSmartObject(JobInterface owningJob, String contentType, String folderPathToContent, String objectName, String databaseKey, String owningPersonName)
    {
        super(owningJob);

        _contentType = contentType;
        _folderPathToContent = folderPathToContent;        
        _objectName = objectName;
        _databaseKey = databaseKey;
        _owningPersonName = owningPersonName;
    }
    
    
    /**
     * This constructor expects a former
     * task result named after this class,
     * which is a Collection of SmartObjectInfo instances.
     */
    public TaskMetaCreateContentSmartObject(JobInterface owningJob, String contentType, String folderPathToContent)
    {
        // With neither a database key nor explicit specs, doExecute() falls back to the earlier
        // task's result.
        super (owningJob);
    
        _contentType = contentType;
        _folderPathToContent = folderPathToContent;        
    }    
    
    /**
     * 
     * @param owningJob
     * @param contentType
     * @param folderPathToContent
     * @param specsForCreation of SmartObjectInfo
     */
    public TaskMetaCreateContentSmartObject(JobInterface owningJob, String contentType, String folderPathToContent, Collection specsForCreation)
    {
        // The collection is used as given, not copied.
        super(owningJob);
        
        _contentType = contentType;
        _folderPathToContent = folderPathToContent;
        _specsForCreation = specsForCreation;
    }
    
    public String getResultName()
    {
        return "itcCreatedMetadataObject";
    }

    public void doExecute()
        throws QueuingException
    {        
        try 
        {
            Collection smartObjInfo;
            // A database key takes priority over any collection, even if both are set.
            if (_databaseKey != null)
            {
                smartObjInfo = new ArrayList(1);
                smartObjInfo.add( new SmartObjectInfo(_databaseKey, _objectName, _owningPersonName ) );
            }
            else
            {
                if (_specsForCreation != null)
                {
                    smartObjInfo = _specsForCreation;
                }
                else
                {
                    // The lookup name is getClass().getName(), so a subclass looks up its own
                    // class name.
                    smartObjInfo = (Collection) getInterTaskResult( getClass().getName() );
                }
            }

            // A null or empty collection creates nothing and is not an error.
            if( smartObjInfo != null && ! smartObjInfo.isEmpty() )
            {
                createSmartObjects( smartObjInfo );
            }
        }
        catch (Exception e)
        {
            // This also catches the WarrantyException from createSmartObjects, so no exception
            // leaves doExecute().
            setExecutionError(e);
        }
    }

    protected void createSmartObjects( Collection smartObjInfo )
        throws WarrantyException
    {
        try 
        {
            ExecContext userCredential = _userServerResources.getUserCredential();
    
            RepositoryInterface reposIfc = MetadataUtils.getUserFoundationRepository( userCredential );

            // The parent folder is resolved once and shared by all created objects.
            FolderInterface objectParentFolder = getContentFolder(_folderPathToContent, _contentType, userCredential);
            
            // Obtain identity interfaces for the persons corresponding to the owner names in
            // the smart object info collection.   Use the user's identity as a default.
            Map userNameToCredentialMap = getUserNameToCredentialMap(reposIfc, smartObjInfo, userCredential);
            
            
            Iterator itr = smartObjInfo.iterator();
            while( itr.hasNext() )
            {
                SmartObjectInfo info = (SmartObjectInfo) itr.next();            
                IdentityInterface creatorIdentIfc = null;
                String personName = info.getOwningPersonName();
                // The map lookup cannot miss here: getUserNameToCredentialMap throws if any
                // non-null owner name is unresolved.
                if( personName != null )
                {
                    creatorIdentIfc = (IdentityInterface)userNameToCredentialMap.get(personName);
                    
                }
                else // use user's credential
                {
                    // Objects with no owner name are created under the person of the current
                    // session's user.
                    SessionContextInterface sctx = userCredential.getSession();
                    UserContextInterface uctx = sctx.getUserContext();
                    creatorIdentIfc = uctx.getPerson();                
                }
                BaseDocumentSmartObjectStubInterface warrantyStub = 
                    MetadataUtils.createSmartObjectAndSetPrivileges(reposIfc, _contentType, 
                                                          userCredential, 
                                                          info, 
                                                          creatorIdentIfc, 
                                                          objectParentFolder);
                                
                // One inter-task result per created object, all under the same result name, in
                // collection order.
                insertInterTaskResult( warrantyStub );
            }
        }
        catch(WarrantyException we )
        {
            throw we;
        }
        catch(Exception e)
        {
            // Non-warranty failures are reported with the root cause's message. If that message is
            // empty, the exception class name is used instead.
            Throwable t = QueueClientUtil.getRootCause(e);
            String message = t.getMessage();
            if (QueueClientUtil.isEmpty(message) ){
            	message = t.getClass().getName();
            }
            throw new WarrantyException(
                ErrorCode.WARRANTY_DOMAIN_OBJECT_CREATION_ERROR, 
                new String[] { _contentType, message });
                
        }  
    }

    /**
     * Builds a map from owner name to PersonInterface for every distinct non-null owner. Each name
     * is looked up in the repository at most once, because both maps are checked first. A name
     * that is not found goes into undefinedUsers.
     */
    private Map getUserNameToCredentialMap(RepositoryInterface reposIfc, Collection smartObjInfo, ExecContext userCredential)
        throws WarrantyException
    {
        Map userNameToCredentialMap = new HashMap();
        Map undefinedUsers = new HashMap();
        try
        {
            Iterator itr = smartObjInfo.iterator();
            while (itr.hasNext())
            {
                SmartObjectInfo info = (SmartObjectInfo)itr.next();
                IdentityInterface creatorIdentIfc = null;
                String personName = info.getOwningPersonName();
                if (personName != null)
                {
                    if (userNameToCredentialMap.get(personName) == null && undefinedUsers.get(personName) == null)
                    {
                        PersonInterface person = MetadataUtils.getPerson(personName, reposIfc);
                        if (person == null)
                        {
                            undefinedUsers.put(personName,personName);
                        }
                        else
                        {
                            userNameToCredentialMap.put(personName,person);
                        }
                    }
                }
            }
            // Every unknown name is reported in one exception. Example: unknown owners "a" and "b"
            // give the text "a, b", in the key set's unspecified order.
            if (undefinedUsers.size() > 0)
            {   
                Iterator iter = undefinedUsers.keySet().iterator();
                StringBuffer sb = new StringBuffer();
                while (iter.hasNext())
                {
                    String undefinedUser = (String)iter.next();
                    if (sb.length() > 0)
                    {
                        sb.append(", ");
                    }
                    sb.append(undefinedUser);
                }
                
                throw new WarrantyException(ErrorCode.MIGRATION_FAILED_TO_FIND_OBJECT_OWNER_CREDENTIAL, sb.toString());
            }
        }
        catch (WarrantyException we)
        {
            throw we;
        }
        catch (Exception e)
        {
            throw new WarrantyException("Failed to get user credentials for user names", e);
        }
        return userNameToCredentialMap;
    }
}
