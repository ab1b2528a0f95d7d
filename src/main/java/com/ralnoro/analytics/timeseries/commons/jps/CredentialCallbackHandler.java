package com.ralnoro.analytics.timeseries.commons.jps;

import java.io.IOException;

import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.callback.UnsupportedCallbackException;

/**
 * Answers the credential challenges of a platform session with the user name and password set on
 * it; with none set it answers nothing.
 */
public class CredentialCallbackHandler implements CallbackHandler
{
    private String userName;
    private char[] password;

    public synchronized void setCredential(String userName, char[] password)
    {
        this.userName = userName;
        this.password = (password == null) ? null : password.clone();
    }

    public synchronized void handle(Callback[] callbacks) throws IOException, UnsupportedCallbackException
    {
        for (Callback callback : callbacks)
        {
            if (callback instanceof NameCallback)
            {
                ((NameCallback) callback).setName(userName);
            }
            else if (callback instanceof PasswordCallback)
            {
                ((PasswordCallback) callback).setPassword(password);
            }
            else
            {
                throw new UnsupportedCallbackException(callback);
            }
        }
    }

    /** The user (of the domain, which the callbacks do not ask for) and password to answer with. */
    public void setCredential(String domain, String userName, String password)
    {
        setCredential(userName, password == null ? null : password.toCharArray());
    }
}
