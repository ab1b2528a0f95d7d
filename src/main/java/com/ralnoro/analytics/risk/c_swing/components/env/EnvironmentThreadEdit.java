/*
 * Updates an environment's description and inherited environments, then shows it again through the
 * EnvironmentThreadOpen workflow. The constructor fixes the target and turns off the save query.
 * The overridden serverCalls performs the update on the worker thread before the inherited finish
 * installs the environment.
 */
package com.ralnoro.analytics.risk.c_swing.components.env;

import com.ralnoro.analytics.risk.c_shared.models.Environment;
import com.ralnoro.analytics.risk.c_shared.models.Session;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;
import com.ralnoro.analytics.risk.c_swing.components.PromptBuilder;

import java.text.MessageFormat;

public class EnvironmentThreadEdit extends EnvironmentThreadOpen
{

	String[] _inheritEnvNames = null;

	String   _description     = "";

	public EnvironmentThreadEdit(Environment environment, Environment previouslyOpenEnv, PromptBuilder calledFrom,
			Session session, String[] inheritEnvNames, String description)
	{
		// The environment itself is the target and supplies the name, and false skips the save
		// query.
		super(environment, environment.getNameWithLibRef(), false, previouslyOpenEnv, calledFrom, session);
		_inheritEnvNames = inheritEnvNames;
		_description = description;
		_firstBusyMsg = MessageFormat.format(RB.getString("EnvironmentThreadEdit.status.update.fmt.txt"), environment
				.getNameWithLibRef());
	}

	/**
	 * Names are resolved through the session in order, and a null name array means no inherited
	 * environments. The name is read again after the update, so later steps use the updated one.
	 */
	public void serverCalls() throws RiskException
	{
		Environment[] inheritEnv = new Environment[_inheritEnvNames != null ? _inheritEnvNames.length : 0];
		for (int i = 0; i < inheritEnv.length; i++)
		{
			inheritEnv[i] = getSession().getEnvironment(_inheritEnvNames[i]);
		}

		Environment target = getEnvironmentToOpen();
		target.update(_description, inheritEnv);
		_oetEnvironmentName = target.getNameWithLibRef();
	}

	public boolean closeCurrentEnvironment()
	{
		return true;
	}

	/**
	 * The target is already known, so no name prompt is shown.
	 */
	protected boolean shouldCheckEnvName()
	{
		return false;
	}

}
