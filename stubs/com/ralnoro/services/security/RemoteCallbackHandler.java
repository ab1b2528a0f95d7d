// Stand-in for the platform's remote credentials prompt (com.ralnoro.services.security.RemoteCallbackHandler).
package com.ralnoro.services.security;

import java.io.IOException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import javax.security.auth.callback.Callback;
import javax.security.auth.callback.UnsupportedCallbackException;

public interface RemoteCallbackHandler extends Remote {
    void handle(Callback[] callbacks) throws IOException, UnsupportedCallbackException, RemoteException;
}
