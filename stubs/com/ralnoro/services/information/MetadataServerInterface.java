// Stand-in for the platform's metadata server client API (com.ralnoro.services.information.MetadataServerInterface):
// the metadata server, searched by a filter of an object type and its components.
package com.ralnoro.services.information;

import com.ralnoro.services.ServiceException;

import java.rmi.RemoteException;
import java.util.List;

public interface MetadataServerInterface extends ServerInterface
{
  /** The objects of the filter's type that its components select. */
  List search(FilterInterface filter) throws ServiceException, RemoteException;

  // ---- members used by the CRM core
  /** The signed-in user's identity information: no user classes on the stand-in. */
  default IdentityInfo getIdentityInfo() { return new IdentityInfo(); }

  // ---- members used by the manufacturing quality parts
  /** The authorizations (com.ralnoro.services.information.Authorization) on a resource: the stand-in's metadata server holds none. */
  default List getAuthorizationsOnObj(String resource, String identityType, String identityName, int flags) throws ServiceException, RemoteException { return new java.util.ArrayList(); }
  // ---- members used by the CRM persistence
  /** Writes the changes made through the server's repository. */
  default void flush() throws ServiceException, RemoteException { }

    // ---- members used by the CRM core
  /** How many objects the filter selects, counted without the user's permissions. */
  default int getCountNoSecurity(FilterInterface filter, String association) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { throw new UnsupportedOperationException("getCountNoSecurity"); }
  default void setAuthorizationsOnObj(String resource, List authorizations, int flags) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { throw new UnsupportedOperationException("setAuthorizationsOnObj"); }
  default List getAuthorizationsForObjects(List objects, List<String> permissions) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { throw new UnsupportedOperationException("getAuthorizationsForObjects"); }
  /** Applies the access control template to the object. */
  default void applyACTToObj(String resource, String template) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { throw new UnsupportedOperationException("applyACTToObj"); }
  default List getACTsOnObj(String resource) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { throw new UnsupportedOperationException("getACTsOnObj"); }
  default void removeACTFromObj(String resource, String template) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { throw new UnsupportedOperationException("removeACTFromObj"); }
  // ---- members used by the optimization mid tier's metadata server (095)
  /** The applications' actions (com.ralnoro.services.security.ApplicationAuthorization) of the software component, granted or not: the stand-in's metadata server holds none. */
  default List getApplicationActionsAuthorizations(com.ralnoro.services.information.metadata.SoftwareComponentInterface component) throws ServiceException, RemoteException { return new java.util.ArrayList(); }
}
