package com.ralnoro.analytics.crm.persistence.logicalobject;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.SecurityManagerInterface;

import java.rmi.RemoteException;

/**
 * The login of an import to the customer intelligence core: the security manager and the user that
 * the import logged on as, switched to the business context of the folder an object goes to, and
 * the class loader context of the thread, saved before the core is called and restored after.
 */
public class CICoreLoginContext
{
    private final SecurityManagerInterface _securityManager;
    private MAUser _user;
    private ClassLoader _savedClassLoader;

    public CICoreLoginContext(SecurityManagerInterface securityManager, MAUser user)
    {
        _securityManager = securityManager;
        _user = user;
    }

    public void saveClassLoaderContext()
    {
        _savedClassLoader = Thread.currentThread().getContextClassLoader();
        Thread.currentThread().setContextClassLoader(CICoreLoginContext.class.getClassLoader());
    }

    public void restoreClassLoaderContext()
    {
        Thread.currentThread().setContextClassLoader(_savedClassLoader);
        _savedClassLoader = null;
    }

    /** The user of the import, switched to the business context that holds the folder path. */
    public MAUser switchBusinessContextByFolderPath(String folderPath) throws ApplicationException, RemoteException
    {
        _user = _securityManager.switchBusinessContextByFolderPath(_user.getSessionId(), folderPath);
        return _user;
    }
}
