package com.ralnoro.analytics.crm.app.prompts;

import java.io.IOException;

import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.UnsupportedCallbackException;

import org.apache.ws.security.WSPasswordCallback;

/**
 * Password callback of the prompts service client's outgoing security (the options' "passwordCallbackRef"): when the
 * message's UsernameToken is written for the user set here, it gives the password set here. The user and password are
 * the security token's context key and secret, set once the token is had.
 */
public class CIClientPwcbHandler implements CallbackHandler
{
    private String username;
    private String password;

    public void setUsername(String username)
    {
        this.username = username;
    }

    public void setPassword(String password)
    {
        this.password = password;
    }

    public void handle(Callback[] callbacks) throws IOException, UnsupportedCallbackException
    {
        for (int i = 0; i < callbacks.length; i++)
        {
            if (!(callbacks[i] instanceof WSPasswordCallback))
            {
                throw new UnsupportedCallbackException(callbacks[i], "Unrecognized callback");
            }
            WSPasswordCallback pc = (WSPasswordCallback) callbacks[i];
            if (username != null && username.equals(pc.getIdentifer()))
            {
                pc.setPassword(password);
            }
        }
    }
}
