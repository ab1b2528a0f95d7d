// Stand-in for the platform's remote credentials prompt (com.ralnoro.services.security.RemotePasswordCallback):
// asks a remote prompt for a password.
package com.ralnoro.services.security;

import java.io.Serializable;

import javax.security.auth.callback.Callback;

public class RemotePasswordCallback implements Callback, Serializable {
    private static final long serialVersionUID = 1L;
    private final String prompt;
    private char[] password;

    public RemotePasswordCallback(String prompt) { this.prompt = prompt; }

    public String getPrompt() { return prompt; }

    public char[] getPassword() { return password == null ? null : password.clone(); }

    public void setPassword(char[] password) { this.password = password == null ? null : password.clone(); }
}
