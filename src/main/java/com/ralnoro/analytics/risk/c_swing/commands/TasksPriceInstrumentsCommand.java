package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.cmp.util.ClassOp;
import com.ralnoro.analytics.risk.c_shared.models.Environment;
import com.ralnoro.analytics.risk.c_shared.models.PortfolioFile;
import com.ralnoro.analytics.risk.c_shared.models.PortfolioFilter;
import com.ralnoro.analytics.risk.c_shared.models.PriceInstrumentsTask;
import com.ralnoro.analytics.risk.c_shared.models.Results;
import com.ralnoro.analytics.risk.c_shared.models.Session;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;
import com.ralnoro.analytics.risk.c_swing.components.MainView;
import com.ralnoro.analytics.risk.c_swing.components.MainWindowBuilder;
import com.ralnoro.analytics.risk.c_swing.components.PriceInstrumentsPrompt;
import com.ralnoro.analytics.risk.c_swing.components.RiskItemPrompt;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.ResultGroupItem;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;

import java.util.EventObject;

/** 
 * Class <code>TasksPriceInstrumentsCommand</code> defines the behavior of the 
 * component that provides the Price Instruments functionality.
 */
public class TasksPriceInstrumentsCommand extends RiskItemCommand
{
	/** 
	 * Constructor creates a new TasksPriceInstrumentsCommand.
	 */
	public TasksPriceInstrumentsCommand()
	{
		super();
	}

	/** 
	 * Method canDoCommand returns a boolean indicating if 
	 * the command is valid.
	 * @param event The event that provoked the child
	 * @param context The object for which the child is being requested
	 * @return Boolean
	 */
	protected boolean canDoCommand(EventObject event, Object context) throws Exception
	{
		// Besides the base check, the current environment must hold at least one PortfolioFile;
		// with a count of zero there is nothing to price.
		if (!super.canDoCommand(event, context)) return false;
		Session session = MainView.getView().getSession();
		Environment env = session.getCurrentEnvironment();
		int cnt = env.getRiskObjectCount(PortfolioFile.OBJECT_TYPE, false);
		return (0<cnt);
	}

	/** 
	* Method doCommand executes the command
	* @param event The event that provoked the child
	* @param context The object for which the child is being requested
	* @throw Exception
	*/
	protected void doCommand(EventObject event, Object context) throws Exception
	{
		// The cast holds because createRiskItemPrompt returns a PriceInstrumentsPrompt on every
		// path.
		PriceInstrumentsPrompt prompt = (PriceInstrumentsPrompt)getRiskItemPrompt();
		PriceInstrumentsTask task = prompt.getPriceInstrumentsTask();
		try
		{
			// With a null task nothing runs and no dataset is opened.
			if (null!=task)
			{
				// The task runs on this thread and finishes before the tree is refreshed, so the
				// lookup below can see its output.
				task.run();
				MainWindowBuilder builder = getMainWindowBuilder();
				ResultGroupItem analysisResults = ResultGroupItem.getResultGroupItem(builder);
				// Refreshed after the run so the new output directory is present before the
				// search.
				analysisResults.refresh();
				RiskItem results = new RiskItem();
				results.setObjectClass(Results.class);
				// The results item is matched by a name equal to the task's output directory.
				results.setName(task.getOutputDirectory());
				results = analysisResults.find(results);
				// If the item is not found, or its class is not Results, r is null and nothing is
				// opened.
				Results r = (null!=results && ClassOp.isA(results.getObjectClass(), Results.class))?(Results)results.getObject():null;
				if (null!=r)
				{
					String[] names = r.getDataSetNames();
					if (null!=names && 0<names.length)
					{
						RiskItem dataset = new RiskItem();
						dataset.setObjectType("Dataset");
						// Opens the last data set name; with three names, names[2] is opened.
						dataset.setName(names[names.length-1]);
						dataset = results.find(dataset);
						// Open the dataset
						Command command = new DatasetOpenCommand();
						CommandDispatcher.dispatchCommand(command, null, dataset);
					}
				}
			}
		}
		catch (RiskException e)
		{
			// A RiskException is rethrown unchecked; other exceptions pass through as declared.
			throw new RuntimeException(e);
		}
	}

	/** 
	 * Method createRiskItemPrompt creates the TasksPriceInstrumentsCommand 
	 * prompt
	 * @return The TasksPriceInstrumentsCommand Prompt
	 */
	protected RiskItemPrompt createRiskItemPrompt()
	{
		RiskItem item = getRiskItem();
		// Portfolio file and filter items give the prompt a copy of their name; any other item
		// uses the constructor without a name.
		if (ClassOp.isA(item.getObjectClass(), PortfolioFile.class))
		{
			PortfolioFile pf = (PortfolioFile)item.getObject();
			return new PriceInstrumentsPrompt(MainView.getView(), item, new String(pf.getName()));
		}
		if (ClassOp.isA(item.getObjectClass(), PortfolioFilter.class))
		{
			PortfolioFilter fltr = (PortfolioFilter)item.getObject();
			return new PriceInstrumentsPrompt(MainView.getView(), item, new String(fltr.getName()));
		}
		return new PriceInstrumentsPrompt(MainView.getView(), item);
	}
}
