/*
 * Stand-in for the platform's com.ralnoro.svcs.form.PromptingApplicationContext (outside code that cannot be had
 * here): the user (and application) that the form service prompts for.
 */
package com.ralnoro.svcs.form;

import com.ralnoro.services.user.UserContextInterface;

public class PromptingApplicationContext implements java.io.Serializable
{
    private final transient UserContextInterface user;
    private final Object application;

    public PromptingApplicationContext(UserContextInterface user, Object application)
    {
        this.user = user;
        this.application = application;
    }

    public UserContextInterface getUserContext() { return user; }
}
