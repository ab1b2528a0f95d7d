package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.cmp.ui.messages.UserMessage;
import com.ralnoro.analytics.cmp.utilities.StringUtility;
import com.ralnoro.analytics.risk.c_shared.models.Environment;
import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;

import java.awt.Component;
import java.util.EventObject;

/**
 * This class is for a JMP-from-Text field options.
 * 
 */
public class JmpFromFieldCommand extends JmpDSOpenCommand
{

    /**
     * Creates a new command. Turns off validation in canDoCommand().
     */
    public JmpFromFieldCommand()
    {
        // Existence is not checked when enabling. doCommand checks it instead, so a missing
        // dataset shows an error rather than disabling the command.
        super(false);
    }


    /*
     * The dataset name is always validated at execution
     */
    protected boolean validateDataSetNameAtExecute()
    {
        // Always true here, so doCommand always validates before launching.
        return true;
    }

    /**
     * Checks that the dataset exists and shows an error message if it does not.
     * @return
     */
    protected boolean validateDataSetName()
    {
        boolean isValid = false;

        Environment env = getEnvironment();
        try
        {
            String datasetName = getDataSetName();
            // A null or empty name is invalid without asking the environment.
            if (StringUtility.isNullOrEmpty(datasetName))
            {
                isValid = false;
            } else
            {
                isValid = (env != null && env.resultSetExists(datasetName));
            }
        } catch (RiskException e)
        {
            throw new RuntimeException(e);
        }
        // An invalid name shows an error over the component, and doCommand then skips the launch.
        if (!isValid)
        {
            Component c = getComponent();
            UserMessage.showErrorMessage(c, ResourceManager.getResource(JmpFromFieldCommand.class, "JmpFromFieldCommand.datasetDoesntExist.txt"));
        }
        return isValid;
    }

    /**
     * {@inheritDoc}
     */
    protected boolean supportsJMP()
    {
        // Enabled for any item type, so only the superclass checks and the install check apply.
        return true;
    }

    /**
     * 
     * {@inheritDoc}
     */
    protected void doCommand(EventObject event, Object context) throws Exception
    {
        if (validateDataSetNameAtExecute())
        {
            boolean canExecute = validateDataSetName();
            if (!canExecute)
            {
                return;
            }
        }
        super.doCommand(event, context);
    }
}
