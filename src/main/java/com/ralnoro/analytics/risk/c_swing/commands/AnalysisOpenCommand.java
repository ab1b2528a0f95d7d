/*
 * Opens an analysis in an AnalysisEditorPrompt and, when the prompt ends with return code 0,
 * resets the analysis cache of that analysis's environment.
 */
package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.risk.c_shared.models.Analysis;
import com.ralnoro.analytics.risk.c_shared.models.Environment;
import com.ralnoro.analytics.risk.c_swing.components.MainView;
import com.ralnoro.analytics.risk.c_swing.components.RiskItemPrompt;
import com.ralnoro.analytics.risk.c_swing.components.analysis.AnalysisEditorPrompt;

import java.util.EventObject;

/**
 * This command opens an Analysis object for editing.
 * 
 *
 */
public class AnalysisOpenCommand extends OpenCommand 
{

@Override
protected void doCommand(EventObject event, Object context) throws Exception
{
	AnalysisEditorPrompt prompt = null;
	try {			
		prompt = (AnalysisEditorPrompt )getRiskItemPrompt();
		// Any return code other than 0 leaves the environment's analysis cache untouched.
		if (prompt.getReturnCode()==0) {
			Analysis orig = prompt.getAnalysis();
			Environment env = orig.getEnvironment();
			env.resetAnalysisCache();
		}		
	} catch (Exception ex) {
        // Exceptions, including a failed cast of the prompt, reach the caller unchanged.
        throw ex;
	}

}
protected RiskItemPrompt createRiskItemPrompt()
{
	return new AnalysisEditorPrompt( MainView.getView(), getRiskItem() ); 
}

}
