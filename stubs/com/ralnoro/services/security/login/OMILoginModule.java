// Stand-in for the platform's login services (com.ralnoro.services.security.login.OMILoginModule): the login
// module that signs users on at the metadata server. Sign-in is not rebuilt here: every login fails.
package com.ralnoro.services.security.login;

import java.util.Map;

import javax.security.auth.Subject;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.login.FailedLoginException;
import javax.security.auth.login.LoginException;
import javax.security.auth.spi.LoginModule;

public class OMILoginModule implements LoginModule {
    public void initialize(Subject subject, CallbackHandler handler, Map sharedState, Map options) { }
    public boolean login() throws LoginException { throw new FailedLoginException("The metadata server is not available here."); }
    public boolean commit() { return false; }
    public boolean abort() { return false; }
    public boolean logout() { return false; }
}
