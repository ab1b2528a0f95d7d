/*
 * Collects login details through a LoginPrompt and stores them as MetaData properties. The
 * constructor preloads the saved user name, the remember flag and, only when that flag is true,
 * the saved password, so the prompt built by createRiskItemPrompt can be prefilled. doCommand
 * writes the name, password and flag back from the prompt. A parent frame given to setParent
 * before the prompt is created is passed to the prompt.
 */
package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.risk.c_shared.util.MetaData;
import com.ralnoro.analytics.risk.c_shared.util.MetaDataException;
import com.ralnoro.analytics.risk.c_swing.components.LoginPrompt;
import com.ralnoro.analytics.risk.c_swing.components.RiskItemPrompt;

import java.awt.Frame;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.util.EventObject;

/**
 * A Command for logging in to the Session.
 *
 */
public class LoginCommand extends RiskItemCommand
{
    /**
     * Prefix for this command's own MetaData keys; the user name and password are kept under
     * Session. keys instead.
     */
    private static final String MDKEY = "LoginCommand.";

    private Frame _parent;
    private String _username;
    private String _password;
    private boolean _remember;

    /**
     * Create the LoginCommand
     */
    public LoginCommand()
    {
        super();

        // Each lookup is wrapped separately, so a MetaDataException on one property leaves only
        // that field at its default and does not stop the others.
        try
        {
            _username = MetaData.getProperty("Session.username");
        }
        catch (MetaDataException mde)
        {
            // suppressed
        }

        try
        {
            String property = MetaData.getProperty(MDKEY + "remember");
            // Only the text true, ignoring case and surrounding spaces, turns the flag on; a
            // missing property leaves it false and the saved password unread.
            _remember = (property != null && "true".equalsIgnoreCase(property.trim()));
        }
        catch (MetaDataException mde)
        {
            // suppressed
        }

        if (_remember)
        {
            try
            {
                _password = MetaData.getProperty("Session.password");
            }
            catch (MetaDataException mde)
            {
                // suppressed
            }
        }
    }

    /**
     * Set the parent frame for the LoginCommand.
     * @param parent the parent frame
     */
    public void setParent(Frame parent)
    {
        _parent = parent;
    }

    /**
     * Retrieve the parent frame for the LoginCommand.
     * @return the parent frame
     */
    public Frame getParent()
    {
        return _parent;
    }

    @Override
    protected void commandStart(Command command, PropertyChangeEvent event) throws PropertyVetoException
    {
        super.commandStart(command, event);
    }

    @Override
    protected boolean canDoCommand(EventObject event, Object context) throws Exception
    {
        return true;
    }

    @Override
    protected void doCommand(EventObject event, Object context) throws Exception
    {
        LoginPrompt prompt = (LoginPrompt)getRiskItemPrompt();

        MetaData.setProperty("Session.username", prompt.getUserName());
        MetaData.setProperty("Session.password", prompt.getPassword());

        // Stored as the string true or false, which the constructor's parse reads back the next
        // time the command is created.
        String remember = String.valueOf(prompt.canRemember() ? Boolean.TRUE : Boolean.FALSE);
        MetaData.setProperty(MDKEY + "remember", remember);
    }

    /**
     * Create a LoginPrompt.
     * @return a LoginPrompt
     */
    @Override
    protected RiskItemPrompt createRiskItemPrompt()
    {
        LoginPrompt prompt =  new LoginPrompt(getParent(), _username, _password, _remember);
        return prompt;
    }
}
