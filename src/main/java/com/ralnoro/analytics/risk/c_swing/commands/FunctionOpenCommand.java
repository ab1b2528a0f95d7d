/*
 * Opens a function chosen in the item tree. The command is enabled when the parent allows it and
 * the item holds a Function. The prompt depends on the library type, but only SAS functions are
 * opened here, by running the editor's open action for the function entity on a FEMEActionThread.
 */
package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.cmpfunceditor.data.ETSEntitySummary;
import com.ralnoro.analytics.cmpfunceditor.visuals.actions.ActionFactory;
import com.ralnoro.analytics.risk.c_shared.models.Function;
import com.ralnoro.analytics.risk.c_shared.models.FunctionLibraryType;
import com.ralnoro.analytics.risk.c_shared.models.Function_SAS;
import com.ralnoro.analytics.risk.c_swing.components.FEMEActionThread;
import com.ralnoro.analytics.risk.c_swing.components.MainView;
import com.ralnoro.analytics.risk.c_swing.components.RISK32FunctionBrowsePrompt;
import com.ralnoro.analytics.risk.c_swing.components.RiskItemPrompt;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;

import java.util.EventObject;

public class FunctionOpenCommand extends OpenCommand {

	protected boolean canDoCommand(EventObject event, Object context) throws Exception {

		if (!super.canDoCommand(event, context)){
			return false;
		}

		try {
			RiskItem item = getRiskItem();
			Object o = item.getObject();
			if (o instanceof Function) {
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return true;
		}
	}

	protected void doCommand(EventObject event, Object context) throws Exception {
		RiskItem item = getRiskItem();
		Object o = item.getObject();
		Function function = (Function) o;
		
		// Functions that are not Function_SAS do nothing here, even though a browse prompt is
		// created for C functions.
		if (function instanceof Function_SAS){

			ToolsFCMPFunctionToolCommand.FCmpFunctionViewerPrompt prompt = (ToolsFCMPFunctionToolCommand.FCmpFunctionViewerPrompt)getRiskItemPrompt();
			ETSEntitySummary element = ((Function_SAS)function).getETSFunctionEntity();
			FEMEActionThread thread= new FEMEActionThread(prompt,new ActionFactory().createOpenAction(null,element), element);
			thread.start();
		}
		
	}

	protected RiskItemPrompt createRiskItemPrompt() {
		RiskItem item = getRiskItem();
		Object o = item.getObject();
		Function function = (Function) o;
		FunctionLibraryType type = function.getFunctionLibraryType();
		// The C library check is made first, so it wins over the Function_SAS check; any other
		// function gets no prompt.
		if (FunctionLibraryType.C.equals(type)) {
			return new RISK32FunctionBrowsePrompt(MainView.getView(), getRiskItem());
		}else if (function instanceof Function_SAS){
			return new ToolsFCMPFunctionToolCommand.FCmpFunctionViewerPrompt();
		}else
			return null;
	}

}
