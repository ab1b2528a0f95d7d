/*
 * Applies the risk options chosen in a RiskOptionsPrompt to an environment. getRiskItem resolves
 * the target item and the prompt is built for that item. doCommand then copies the prompt's
 * options onto the item's environment when the item does not hold a Project.
 */
package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.cmp.util.ClassOp;
import com.ralnoro.analytics.risk.c_shared.models.Environment;
import com.ralnoro.analytics.risk.c_shared.models.Project;
import com.ralnoro.analytics.risk.c_swing.components.MainView;
import com.ralnoro.analytics.risk.c_swing.components.MainWindowBuilder;
import com.ralnoro.analytics.risk.c_swing.components.RiskItemPrompt;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;
import com.ralnoro.analytics.risk.c_swing.components.options.RiskOptionsPrompt;

import java.util.EventObject;

public class RiskOptionsOpenCommand extends OpenCommand {
	@Override
	protected void doCommand(EventObject event, Object context) throws Exception {
		RiskItem item = this.getRiskItem();
		// The item counts as a Project when its object class is Project or a subtype according to
		// ClassOp.isA; otherwise project stays null, which is the only case in which options are
		// written.
		Project project = ClassOp.isA(item.getObjectClass(), Project.class) ? 
				(Project)item.getObject(): null;
		if(project == null) {
			Environment env = item.getEnvironment();
			RiskOptionsPrompt prompt = (RiskOptionsPrompt )this.getRiskItemPrompt();
			env.setRiskOptions(prompt.getRiskOptions());
		}
	}

	@Override
	protected RiskItemPrompt createRiskItemPrompt() {
		return new RiskOptionsPrompt(MainView.getView(), getRiskItem());
	}
	
	@Override
	public RiskItem getRiskItem() {
		// When the context is not a RiskItem, including a null context, the item becomes one
		// wrapping the main window builder's current environment.
		Object context = getContext();
		if(context instanceof RiskItem)
			return (RiskItem)context;
        MainWindowBuilder builder = getMainWindowBuilder();
        return  new RiskItem(builder.getCurrentEnvironment());
	}

}
