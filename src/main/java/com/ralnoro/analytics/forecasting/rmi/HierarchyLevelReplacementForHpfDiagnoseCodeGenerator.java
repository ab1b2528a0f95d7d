package com.ralnoro.analytics.forecasting.rmi;

import com.ralnoro.analytics.forecasting.HierarchyLevelException;
import com.ralnoro.analytics.forecasting.dataspec.ByVariable;
import com.ralnoro.analytics.forecasting.dataspec.DependentVariable;
import com.ralnoro.analytics.forecasting.project.ForecastingProject;
import com.ralnoro.analytics.forecasting.project.ForecastingProjectException;
import com.ralnoro.analytics.forecasting.project.ProjectPreferences;

/**
 * Builds data steps that write the est data set directly from the level's DATA, one row per BY
 * group per dependent variable.
 */
public class HierarchyLevelReplacementForHpfDiagnoseCodeGenerator {

	
	private HierarchyLevelRmi level;
	private ProjectPreferences projectPreferences;

	/**
	 * Constructor for HierarchyLevelReplacementForHpfDiagnoseCodeGenerator.
	 * @param l the hierarchy level to generate code for
	 */
	public HierarchyLevelReplacementForHpfDiagnoseCodeGenerator(HierarchyLevelRmi l) 
	throws HierarchyLevelException 
	{
		level = l;
		ForecastingProject project = level.getProject();
        try {
        	projectPreferences = project.openProjectPreferences();
        } catch (ForecastingProjectException ex) {
            throw new HierarchyLevelException("Can not open project preferences", 
            	44, null, ex);
        }

	}

	public String getCode() throws HierarchyLevelException 
	{
		StringBuffer sb = new StringBuffer();
		DependentVariable[] dependentVariables = level.getDependentVariables();
		String s;
		// With two or more dependents, each gets its own est_<name> data set, and these are then
		// concatenated into est.
		if (dependentVariables!=null && dependentVariables.length>1) {
			for (int i=0; i<dependentVariables.length; i++) {
				boolean singleDependent = false;
				s = getDataStepReplacingDiagnoseForDependent(projectPreferences, dependentVariables[i].getSystemName(), singleDependent);
				sb.append(s);
			}
			// Append statement for accumulating est_y est_x into est
			String accumStatement = getESTAccumulateStatement();
			sb.append(accumStatement);
		} else {
			boolean singleDependent = true;
			// This branch assumes exactly one dependent. It needs a non-null, non-empty array and
			// writes est directly.
			s = getDataStepReplacingDiagnoseForDependent(projectPreferences, dependentVariables[0].getSystemName(), singleDependent);
			sb.append(s);
		}
		return sb.toString();
	}
	
	private String getESTAccumulateStatement() 
	throws HierarchyLevelException 
	{
		String libName = level.getLibName();
		DependentVariable[] dependentVariables = level.getDependentVariables();
		ByVariable[] byVariables = level.getByVariables();
		StringBuffer sb = new StringBuffer();
		sb.append("*Data step accumulating est data sets for each dependent variable;\n");
		sb.append("data ").append(libName).append(".est;\n ");
		sb.append("set "); 
		for (int i=0; i< dependentVariables.length; i++) {
			sb.append(" ").append(libName).append(".est_").append(dependentVariables[i].getSystemName());
		}
		sb.append(";\n");
		sb.append(level.getByPartOfStatement(null));
		sb.append("run;\n");
		// Sorting runs only when the level has BY variables.
		if (byVariables!=null && byVariables.length>0) {
			sb.append("proc sort data=").append(libName).append(".est;\n");
			sb.append(level.getByPartOfStatement(null));
			sb.append("run;\n");
		}
		return sb.toString();
	}
	
	private String getDataStepReplacingDiagnoseForDependent(ProjectPreferences projectPreferences,
															String depVarName,
															boolean singleDependent) 
	throws HierarchyLevelException 
	{
		StringBuffer sb = new StringBuffer();
		String libName = level.getLibName();
		ByVariable[] byVariables = level.getByVariables();
		StringBuffer byVariableNames = new StringBuffer();
		if (byVariables!=null && byVariables.length>0) {
			for (int i=0; i<byVariables.length; i++) {
				byVariableNames.append(byVariables[i].getSystemName()).append(" ");
			}
		}
		String byPartOfStatement = level.getByPartOfStatement(null);
		String globalModelSelectionListName = projectPreferences.getModelSelectionListName();

		sb.append("*Data Step for hierarchy level")
			.append(libName).append("and dependent variable: ")
			.append(depVarName).append(" to create est data set used as input in hpfengine;\n")
			.append("data ").append(libName).append(".est");
		if (!singleDependent) {
			sb.append("_").append(depVarName);
		}
	    // All character columns are fixed at length 32, so longer values are truncated.
	    sb.append(";\n ")
			.append("keep ").append(byVariableNames)
			.append(" _NAME_ _SELECT_ _MODEL_ _SCORE_ _MODELVAR_ _DSVAR_ _VARTYPE_;\n ")
			.append("length _NAME_ _SELECT_ _MODEL_ _SCORE_ _MODELVAR_ _DSVAR_ _VARTYPE_ $ 32;\n")
			.append("set ").append(libName).append(".DATA").append(";\n ");
		// The BY statement is needed for the last. test below, which requires DATA sorted by the
		// BY variables.
		if (byVariables!=null && byVariables.length>0) {
			sb.append(byPartOfStatement);
		}
		sb.append("_NAME_ = \"").append(depVarName).append("\";\n ")
		  .append("_SELECT_ = \"").append(globalModelSelectionListName).append("\";\n ")
		  .append("_MODEL_ = \"\";\n")
		  .append("_SCORE_ = \"\";\n")
		  .append("_MODELVAR_ = \"Y\";\n")
		  .append("_DSVAR_ = \"").append(depVarName).append("\";\n")
		  .append("_VARTYPE_ = \"DEPENDENT\";\n");
		// Keeps only the last observation of each BY group. Without BY variables only the first
		// observation is kept, giving a single row.
		if (byVariables!=null && byVariables.length>0) {
			sb.append("if last.")
			    .append(byVariables[byVariables.length-1].getSystemName())
			    .append(";\n ");
		} else {
			sb.append("if _N_=1;\n");
		}
		sb.append("run;\n");
		return sb.toString();	
	}
	
}
