/*
 * Runs a single named project. The project is loaded from the session's current environment on
 * first use, and any options already given through setProjectOptions are attached to it. hasODS
 * makes the base doRun open the ODS destination before the run and close it afterwards when the
 * project has cash flow or portfolio optimization analysis. The macro call extends the shared
 * values with the market data list and the option list.
 */
package com.ralnoro.analytics.risk.c_midtier.models.iom;

import com.ralnoro.analytics.risk.c_shared.models.Environment;
import com.ralnoro.analytics.risk.c_shared.models.Project;
import com.ralnoro.analytics.risk.c_shared.models.ProjectBase;
import com.ralnoro.analytics.risk.c_shared.models.RiskOptions;
import com.ralnoro.analytics.risk.c_shared.models.RunProjectTask;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;

public class IRunProjectTask extends IRunProjectBaseTask implements RunProjectTask{
	
    private RiskOptions _options;
	
	protected IRunProjectTask(ISession session, Environment env) throws RiskException {
		super(session, env);
	}
	
	protected static IRunProjectTask newInstance(ISession session, Environment env) throws RiskException {
		return new IRunProjectTask(session, env);
	}
	

	@Override
	public Project getProject() {
		ProjectBase base = super.getProjectBase();
		return (Project)base;
	}
	
	@Override
	protected void initProjectObject() {
		Environment env = getSession().getCurrentEnvironment();
		String name = getProjectName();
		if(name==null) {
			setProjectBase(null);
			return;
		}
		Project project = null;
		try {
			project = env.getProject(name);
			// Options are attached only at load time. Options set after the project is cached
			// reach it only once a different project name clears the cache.
			RiskOptions options = getProjectOptions();
			if(options!=null && project!=null)
				project.setProjectOptions(options);
			setProjectBase(project);
		} catch (RiskException e) {
			throw new RuntimeException(e);
		}
		
	}
	
	@Override
	public void validate() throws RiskException {
		getProject().validate();
	}
	
	/**
	 * True if the project has a cash flow or portfolio optimization analysis, which use ODS.
	 */
	@Override
	public boolean hasODS(){
		Project p = getProject();
		if(p==null) return false;
		// If either analysis is present, doRun opens ODS under the project's server output
		// location before the run and closes it afterwards.
		boolean ods = p.hasCashFlowAnalysis() || p.hasPortfolioOptimizationAnalyis();
        return ods;
	}
	
	
	@Override
	protected void addMacroValues(StringBuffer macroCall)  {
		Project project = getProject();
		if(project==null) return;
		super.addMacroValues(macroCall,project);
		
		// nameListToString puts a space after each name, so {"A","B"} becomes "A B " and the call
		// gets data_list=(A B ).
		String str = nameListToString(project.getMarketDataSourceNames());
		if(str!=null&&!str.equals(""))
		 macroCall.append(",\ndata_list=("+str+")");
		
		// The options must be an IRiskOptions, or this cast throws. The option list is added only
		// when toSaveString returns a non-empty string.
		IRiskOptions riskOptions = (IRiskOptions) project.getProjectOptions();
        if (riskOptions!=null) {
        	str = riskOptions.toSaveString();
        	if(str!=null&&!str.equals(""))
        		macroCall.append(",\noption_list=("+str+")");
        }
	}
	
	
	
	@Override
	public String toString(){
		
		String str = super.toString();
		StringBuffer sb = new StringBuffer();
		if(str!=null)
			sb.append(str);
		
		Project project = getProject();
		if(project==null) return sb.toString();
		nameListToString(sb, "portfolioFileNames", project.getPortfolioFileNames());
		nameListToString(sb, "marketDataSourceNames", project.getMarketDataSourceNames());
		return sb.toString();
	}


	@Override
	protected String getRunMacroName() {
		// runProject wraps this name as %rdui_runproject(args);.
		return "rdui_runproject";
	}

	@Override
	public void setProjectOptions(RiskOptions options) {
		// Read by initProjectObject, so call this before the project is first accessed.
		_options = options;	
	}

	@Override
	public RiskOptions getProjectOptions() {
		return _options;
	}
	

}
