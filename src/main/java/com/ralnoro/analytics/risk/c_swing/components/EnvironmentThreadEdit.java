package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.risk.c_shared.models.Environment;
import com.ralnoro.analytics.risk.c_shared.models.Session;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;

import java.text.MessageFormat;

/**
 * Thread that updates an environment's description and inherited environments on the server.
 * 
 */
public class EnvironmentThreadEdit extends EnvironmentThreadOpen {

    // Arguments to pass to the update method
    String[] _inheritEnvNames = null;
    /**
     * Replaced by the constructor's description argument.
     */
    String _description = "";

    /**
     * Constructor.
     * 
     * @param environment
     *            the environment to update (may not be null)
     * @param previouslyOpenEnv
     *            the previously open environment
     * @param calledFrom
     *            the calling UI component 
     * @param session
     *            the session from which the environment is opened
     * @param inheritedEnvironmentNames
     *            the environment names to be linked 
     *            (null for none)
     * @param description
     *            the new description of the environment 
     *            
     */
    public EnvironmentThreadEdit(Environment environment, Environment previouslyOpenEnv, PromptBuilder calledFrom, Session session, String[] inheritedEnvironmentNames, String description) {
        // environment must not be null; it is dereferenced while the super arguments are built.
        // Its name with libref is passed as the name to open.
        super(environment, environment.getNameWithLibRef(), false, previouslyOpenEnv, calledFrom, session);
        _inheritEnvNames = inheritedEnvironmentNames;
        _description = description;
        // The first busy message names the environment being updated.
        _firstBusyMsg = MessageFormat.format(RB.getString("EnvironmentThreadEdit.status.update.fmt.txt"), environment.getNameWithLibRef());
    }

    /**
     * Method overriden to perform the actual server call
     * 
     * @throws RiskException
     */
    @Override
    public void serverCalls()throws RiskException {
        // Resolve the inherited environments and update the target environment with them
        Environment[] inheritedEnvironments = new Environment[_inheritEnvNames != null ? _inheritEnvNames.length : 0];
        // A null name array gives a zero-length array, so update receives no inherited
        // environments. Each name is resolved through the session.
        for (int i = 0; i < inheritedEnvironments.length; i++) {
            inheritedEnvironments[i] = getSession().getEnvironment(_inheritEnvNames[i]);
        }
        Environment environmentToOpen = getEnvironmentToOpen();
        environmentToOpen.update(_description, inheritedEnvironments);
        // Records the name with libref after the update has been made.
        _oetEnvironmentName = environmentToOpen.getNameWithLibRef();
    }

    @Override
    public boolean closeCurrentEnvironment() {
        return true;
    }

    @Override
    protected boolean shouldCheckEnvName() {
        return false;
    }
    
}
