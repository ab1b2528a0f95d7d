package com.ralnoro.rtdm.smartobj.impl;

import com.ralnoro.rtdm.smartobj.serializable.RDMSmartObjectException;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.OMIRepositoryInterface;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.session.SessionContextInterface;
import com.ralnoro.services.user.UserContextInterface;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * object that is used to access the repository and return directories that are
 * usable
 * 
 */
public class SessionContextServices
{
    /** logger */
    private static Logger m_logger = LogManager.getLogger(SessionContextServices.class.getName());

    /** session context interface */
    private final SessionContextInterface m_sessionContext;
    
    /** user context */
    private final UserContextInterface m_userContext;

    /** all repositories */
    private final List<OMRRepository> m_omrRepositories;
    
    /**
     * constructor takes a SessionContextInterface instance
     * 
     * @param sessionContext the SessionContextInterface instance
     * @throws RemoteException on underlying error
     */
    public SessionContextServices(SessionContextInterface sessionContext)
        throws RemoteException, ServiceException
    {
        // Rejects null up front, so every later member can use the session.
        if (sessionContext == null)
        {
            throw new NullPointerException("Session Context");
        }

        m_sessionContext =sessionContext;

        // Both a thrown IllegalStateException and a null result are rejected. After construction
        // m_userContext is never null, and the other methods rely on that.
        try
        {
            // get User Context
            m_userContext = m_sessionContext.getUserContext();                 
        }
        catch (IllegalStateException  exc)
        {
            // should not occur
            throw new RDMSmartObjectException(RDMSmartObjectException.ResourceKey.methodFailed, 
                    new Object[] {"getUserContext"}, exc);
        }
        if (m_userContext == null)
        {
            // should not occur
            throw new RDMSmartObjectException(RDMSmartObjectException.ResourceKey.methodReturnedNull, 
                    new Object[] {"getUserContext"});            
        }
        
        // get all repositories and find the OMR repository
        m_logger.debug("Getting repositories");
        // Only OMI repositories are kept, and the list may end up empty. Each wrapper receives
        // this object while the constructor is still running.
        List<RepositoryInterface> allRepositories = m_userContext.getRepositories();
        m_omrRepositories = new ArrayList<OMRRepository>();
        
        // loop through and find OMRRepositories
        for (RepositoryInterface ri : allRepositories)
        {
            if (ri instanceof OMIRepositoryInterface)
            {
                OMIRepositoryInterface omi = (OMIRepositoryInterface) ri;
                // create OMR services for this repository
                OMRServices omrServices = 
                    new OMRServices(omi, this);
                
                m_omrRepositories.add(new OMRRepository(omrServices));
            }
        }
    }
    
    /**
     * get the UserContextInterface
     * 
     * @return the user context
     */
    public UserContextInterface getUserContext()
    {
        return m_userContext;
    }
    
    /**
     * get this user name from the user context
     * 
     * @return the user name that is in the user context
     * @throws SecurityException on remote error
     */
    public String getUserName()
        throws SecurityException
    {
        // This never returns null. Remote failures and null names both become the unchecked
        // RDMSmartObjectException.
        String _userName = null;
        try
        {
            _userName = m_userContext.getName();
        }
        catch (RemoteException e)
        {
            // should not occur
            throw new RDMSmartObjectException(RDMSmartObjectException.ResourceKey.methodFailed, 
                    new Object[] {"UserContext.getName"}, e);
        }
        if (_userName == null)
        {
            // should not occur
            throw new RDMSmartObjectException(RDMSmartObjectException.ResourceKey.methodReturnedNull, 
                    new Object[] {"UserContext.getName"});             
        }
        
        return _userName;
    }
    
    /**
     * get the auth repository.
     * 
     * @return the OMRRepository
     */
    public OMRRepository getAuthOMRRepository()
    {
        // The auth repository is not type-checked here. All three failures are reported as
        // userNotAuthenticated. Building that message calls getUserName, which can itself throw
        // instead.
        try
        {
            RepositoryInterface ri = m_userContext.getAuthRepository();
            OMRServices omrServices = new OMRServices(ri, this);
            return new OMRRepository(omrServices);
        }
        catch (ServiceException e1)
        {
            throw new RDMSmartObjectException(RDMSmartObjectException.ResourceKey.userNotAuthenticated, 
                    new Object[] {getUserName()}, e1);
        }
        catch (RemoteException e1)
        {
            throw new RDMSmartObjectException(RDMSmartObjectException.ResourceKey.userNotAuthenticated, 
                    new Object[] {getUserName()}, e1);
        }
        catch (ClassCastException e1)
        {
            throw new RDMSmartObjectException(RDMSmartObjectException.ResourceKey.userNotAuthenticated, 
                    new Object[] {getUserName()}, e1);
        }
    }
    
    /**
     * get an RDMDirectory for the specified path
     * 
     * @param repos the repository to search
     * @param metaRoot the metadata root of the desired Directory
     * @param path the path
     * @return the RDMDirectory within the repository, or null if the path is not a folder.
     * 
     */
    public static RDMDirectory getDirectoryByPathString(OMRRepository repos, String metaRoot, String path)
        throws RemoteException, ServiceException
    {
        // get the OMRRepository interface
        OMIRepositoryInterface omi = repos.getOMIRepository();
        
        // Returns null when the path resolves to nothing or to a non-folder, since instanceof is
        // false for null.
        MetadataInterface mi = omi.getObjectByPathString(metaRoot, path, "Folder");
        
        FolderInterface folder = null;

        if (mi instanceof FolderInterface)
        {
            folder = (FolderInterface) mi;
        }
        
        if (folder == null)
        {           
            return null;
        }
        
      
        return new RDMDirectory(folder, repos.getOMRServices());
    }
    
    /**
     * find repository that matches name, or null if not found
     * 
     * @param name the name to find
     * @return OMRRepository or null if not found
     */
    public OMRRepository getOMRRepositoryByName(String name)
    {
        // A blank name is treated like null. Only the argument is trimmed, repository names must
        // match exactly, and the first match in list order wins.
        if (name == null || name.trim().length() == 0)
        {
            throw new NullPointerException("repository name");
        }
        
        String rName = name.trim();
        
        // check every repository for a matching name
        for (OMRRepository curRepository : m_omrRepositories)
        {  
            String curName = curRepository.getName();
            if (rName.equals(curName))
            {
                return curRepository;
            }
        }
        
        return null;        
    }
}
