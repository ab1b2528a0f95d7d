/*
 * A remote callback handler that also offers reset, which can fail remotely.
 */
package com.ralnoro.apps.session.util;

import com.ralnoro.services.security.RemoteCallbackHandler;

import java.rmi.RemoteException;

public interface ResetableCallbackHandler extends RemoteCallbackHandler {

  void reset() throws RemoteException;

}
