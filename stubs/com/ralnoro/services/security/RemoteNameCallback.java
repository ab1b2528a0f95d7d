// Stand-in for the platform's remote credentials prompt (com.ralnoro.services.security.RemoteNameCallback):
// asks a remote prompt for a user name.
package com.ralnoro.services.security;

import java.io.Serializable;

import javax.security.auth.callback.Callback;

public class RemoteNameCallback implements Callback, Serializable {
    private static final long serialVersionUID = 1L;
    private final String prompt;
    private String name;

    public RemoteNameCallback(String prompt) { this.prompt = prompt; }

    public String getPrompt() { return prompt; }

    public String getName() { return name; }

    public void setName(String name) { this.name = name; }
}
