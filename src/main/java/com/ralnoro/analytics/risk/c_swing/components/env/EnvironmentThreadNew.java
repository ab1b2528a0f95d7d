/*
 * Creates a new environment and then opens it through the EnvironmentThreadOpen workflow. It is
 * built either from scratch with a list of inherited environments or as a working copy of a
 * sample. The constructor picks the busy message for the kind of creation. serverCalls creates the
 * environment on the worker thread and makes it the target, and the inherited finalSwingStuff
 * installs it in the main window.
 */
package com.ralnoro.analytics.risk.c_swing.components.env;

import com.ralnoro.analytics.cmp.utilities.StringUtility;
import com.ralnoro.analytics.risk.c_shared.models.Environment;
import com.ralnoro.analytics.risk.c_shared.models.Session;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;
import com.ralnoro.analytics.risk.c_swing.components.PromptBuilder;

import java.text.MessageFormat;

public class EnvironmentThreadNew extends EnvironmentThreadOpen
{

	String[] _inheritEnvNames = null;

	String   _description     = "";

	boolean  _isFromSample    = false;
	
	String	 _desiredName	 = null;
	
	/**
	 * envName is the name to create or, for a sample, the name of the sample to copy; desiredName
	 * is read only for samples.
	 */
	public EnvironmentThreadNew(Environment environment, String envName, String desiredName,
			boolean querySaveOldBeforeOpen, Environment previouslyOpenEnv, PromptBuilder calledFrom, Session session,
			String[] inheritEnvNames, String description, boolean isFromSample)
	{
		super(environment, envName, querySaveOldBeforeOpen, previouslyOpenEnv, calledFrom, session);
		_desiredName = desiredName;		
		_inheritEnvNames = inheritEnvNames;
		_description = description;
		_isFromSample = isFromSample;
		String resourceString = null;
		if (_isFromSample)
		{
			resourceString = "EnvironmentInitialPrompt.infomsg.creatingWorkingSample";
		}
		else
		{
			resourceString = "EnvironmentInitialPrompt.infomsg.creatingNewEnv";

		}
		// The message is formatted with envName, so for a sample it names the sample.
		_firstBusyMsg = MessageFormat.format(RB.getString(resourceString), envName);

	}

	public boolean closeCurrentEnvironment()
	{
		return true;
	}

	public void serverCalls() throws RiskException
	{
		// Each inherited name is resolved through the session; a null array gives no parents.
		Environment[] inheritEnv = new Environment[_inheritEnvNames != null ? _inheritEnvNames.length : 0];
		for (int i = 0; i < inheritEnv.length; i++)
		{
			inheritEnv[i] = getSession().getEnvironment(_inheritEnvNames[i]);
		}

		Environment env = null;
		// For a sample, the sample is looked up by name and becomes the single parent, and an
		// empty desiredName leaves the name choice to the session.
		if (_isFromSample)
		{
			env = getSession().getEnvironment(_oetEnvironmentName);
			if (StringUtility.isNullOrEmpty(_desiredName))
			{
				// Create the working sample with a default name
				env = getSession().createEnvironment(null, new Environment[] { env }, _description);
			}
			else
			{
				//Create the working sample with the desired name
				env = getSession().createEnvironment(_desiredName, env != null ? new Environment[]{env} : null, _description);				
			}
		}
		else
		{
			env = getSession().createEnvironment(_oetEnvironmentName, inheritEnv, _description);			
		}
		// The created environment's full name and object replace the requested ones, so the finish
		// installs what was actually created.
		_oetEnvironmentName = env.getNameWithLibRef();
		setEnvironmentToOpen(env);
	}
	
	/**
	 * Samples skip the name prompt; other creations prompt only when no environment was supplied,
	 * and this class answers true from isEnvCreate to that prompt.
	 */
	protected boolean shouldCheckEnvName()
	{
		return (_isFromSample ? false : super.shouldCheckEnvName());
	}

	public boolean isEnvCreate()
	{
		return true;
	}

}
