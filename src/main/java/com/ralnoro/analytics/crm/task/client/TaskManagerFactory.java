package com.ralnoro.analytics.crm.task.client;

import com.ralnoro.analytics.crm.client.BusinessInterfaceFactory;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.security.client.MAUser;

import java.rmi.RemoteException;
import java.util.Hashtable;

/**
 * TaskManagerFactory Used to obtain a TaskManagerInterface.
 */
public class TaskManagerFactory extends BusinessInterfaceFactory {

    /**
     * Created lazily on the first getInstance call, which is synchronized on the class, so
     * concurrent first calls still create only one instance.
     */
    private static TaskManagerFactory _singleton = null;

    /**
     * Constructs the manager. This constructor is hidden to enforce the use of the
     * getInstance static factory method.
     */
    private TaskManagerFactory() {
	super();
    }

    /**
     * Gets the singleton instance of the TaskManagerFactory.
     *
     * @return TaskManagerFactory the factory to create a <code>TaskManagerInterface</code>.
     */
    public synchronized static TaskManagerFactory getInstance() {

	if (_singleton == null)
	    _singleton = new TaskManagerFactory();

	return _singleton;
    }
     
     /**
      * Returns the TaskManagerInterface for the given user.
      * 
      * @param maUser
      * @return the TaskManagerInterface
      * @throws ApplicationException
      * @throws RemoteException
      */
      @Override
      public synchronized TaskManagerInterface getBusinessInterfaceImpl(MAUser maUser)
      	throws ApplicationException, RemoteException {
    	  // Delegates with a null hashtable.
    	  return getBusinessInterfaceImpl(maUser, null);
      }

      /**
       * Returns the TaskManagerInterface for the given user and hashtable.
       * 
       * @param maUser
       * @param ht
       * @return the TaskManagerInterface
       * @throws ApplicationException
       * @throws RemoteException
       */
      @Override
      public synchronized TaskManagerInterface getBusinessInterfaceImpl(MAUser maUser, Hashtable ht)
      	throws ApplicationException, RemoteException {
	// The shared _factoryName field is set on every call before delegating. The method is
	// synchronized, so concurrent callers on this instance do not interleave the set and the
	// lookup.
	_factoryName = "TaskManagerFactory";
	return (TaskManagerInterface)super.getBusinessInterfaceImpl(maUser, ht);
    }
}
