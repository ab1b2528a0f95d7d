package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.cmp.util.ClassOp;
import com.ralnoro.analytics.cmp.utilities.StringUtility;
import com.ralnoro.analytics.risk.c_shared.models.RiskObject;
import com.ralnoro.analytics.risk.c_swing.components.DatasetPropertiesPrompt;
import com.ralnoro.analytics.risk.c_swing.components.MainView;
import com.ralnoro.analytics.risk.c_swing.components.PropertiesPrompt;
import com.ralnoro.analytics.risk.c_swing.components.RiskItemPrompt;
import com.ralnoro.analytics.risk.c_swing.components.View;
import com.ralnoro.analytics.risk.c_swing.components.env.EnvironmentPropertiesPrompt;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.ResultsDatasetItem;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;

import java.util.EventObject;

/**
 * A Properties Command just allows the user to view a properties dialog for a RiskObject...
 * so really, the Command is more like an "Open" than a Properties command.
 * 
 *
 */
public class PropertiesCommand extends RiskItemCommand
{
	public PropertiesCommand()
	{
		super();
	}

	/**
	 * @see com.ralnoro.analytics.risk.c_swing.commands.Command#canDoCommand(EventObject, Object)
	 */
	protected boolean canDoCommand(EventObject e, Object context) 
	{
		RiskItem ri = getRiskItem();
		if(ri == null)
			return false;
			
		// A null or empty object type disables the command, even for a results dataset item.
		if (StringUtility.isNullOrEmpty(ri.getObjectType()))
			return false;
			
		// Environment and results dataset items are accepted before the class checks, so they need
		// no RiskObject class.
		if ("Environment".equals(ri.getObjectType()))
            return true;
			
		if (ri instanceof ResultsDatasetItem)
			return true;
			
		// A null object class is rejected before ClassOp.isA is asked.
		if(ri.getObjectClass()==null)
			return false;
			
		//remaining cases should be a RiskObject.
		if(!ClassOp.isA(ri.getObjectClass(), RiskObject.class)) 
			return false;

		return true;
	}

	protected void doCommand(EventObject cause, Object context) throws Exception
	{
	}

	/**
	 * @see com.ralnoro.analytics.risk.c_swing.commands.Command#createRiskItemPrompt()
	 */
	protected RiskItemPrompt createRiskItemPrompt()
	{
		RiskItemPrompt riprompt = null;
		
		RiskItem ri = getRiskItem();
		View v = MainView.getView();
		// Branch order matches canDoCommand: Environment first, then results datasets, then the
		// generic properties prompt.
		if("Environment".equals(ri.getObjectType()))
		{
		    riprompt = new EnvironmentPropertiesPrompt(v, ri);
		}
		else if (ri instanceof ResultsDatasetItem)
		{
		    riprompt = new DatasetPropertiesPrompt(v, ri);
		}
		else
		{
		    riprompt = new PropertiesPrompt(v, ri);
		}
		
		return riprompt;
	}

  protected void updateRiskItem(RiskItem riskItem) 
  {
    //The properties dialog does not update the item.
  }
	
}
