/*
 * Runs a named project sequence. The base task loads the sequence from the session's current
 * environment the first time it is needed, through initProjectObject, and caches it until the
 * project name changes. runProject then validates it and submits a %rdui_runprojectsequence(...)
 * call built from the values shared with single projects.
 */
package com.ralnoro.analytics.risk.c_midtier.models.iom;

import com.ralnoro.analytics.risk.c_shared.models.Environment;
import com.ralnoro.analytics.risk.c_shared.models.Project;
import com.ralnoro.analytics.risk.c_shared.models.ProjectBase;
import com.ralnoro.analytics.risk.c_shared.models.ProjectSequence;
import com.ralnoro.analytics.risk.c_shared.models.RunProjectSequenceTask;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;

public class IRunProjectSequenceTask extends IRunProjectBaseTask implements RunProjectSequenceTask {

	Project _lastProject = null;
	
	protected IRunProjectSequenceTask(ISession session, Environment env) throws RiskException {
		super(session, env);
	}
	

	protected static IRunProjectSequenceTask newInstance(ISession session, Environment env) throws RiskException {
		return new IRunProjectSequenceTask(session, env);
	}

	@Override
	public ProjectSequence getProjectSequence() {
		// Returns null when no project name is set, because initProjectObject stores null in that
		// case.
		ProjectBase base = super.getProjectBase();
		return (ProjectSequence)base;
	}

	/**
	 * Returns the last project recorded for a run; may be null.
	 */
	protected Project _lastProjectAfterRun() {
		return _lastProject;
	}
	
	@Override
	protected void initProjectObject() {
		Environment env = getSession().getCurrentEnvironment();
		String name = getProjectName();
		// A null name leaves no project, so doRun returns without submitting anything. An empty
		// name is not caught here and goes to the environment lookup.
		if(name==null) {
			setProjectBase(null);
			return;
		}
		ProjectSequence projectSequence = null;
		try {
			projectSequence = env.getProjectSequence(name);
			setProjectBase(projectSequence);
		} catch (RiskException e) {
			// initProjectObject cannot throw checked exceptions, so a failed lookup surfaces as an
			// unchecked exception from whichever getter first triggered the load.
			throw new RuntimeException(e);
		}
		
	}
	
	@Override
	public void validate() throws RiskException {
		getProjectSequence().validate();
	}

	
	
	//these don't include the Run macro
	@Override
	protected void addMacroValues(StringBuffer macroCall)  {
		ProjectSequence project = getProjectSequence();
		// With no sequence loaded, the macro call gets no arguments.
		if(project==null) return;
		super.addMacroValues(macroCall,project);
	}
	
	
	
	@Override
	public String toString(){
		String str = super.toString();
		return str; 
	}


	@Override
	protected String getRunMacroName() {
		// runProject wraps this name as %rdui_runprojectsequence(args);.
		return "rdui_runprojectsequence";
	}
}
