/*
 * Prices instruments for a portfolio file or filter through a PriceInstrumentsPrompt, then
 * navigates to the output. The command is enabled only when the current environment holds at least
 * one portfolio file. doCommand takes the task from the prompt and runs it, refreshes the
 * ResultGroup node of the analysis tree, and finds the Results node named after the task's output
 * directory. It then dispatches a DatasetOpenCommand for the last dataset name that node lists.
 */
package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.cmp.util.ClassOp;
import com.ralnoro.analytics.event.JTreeItemEventAdapter;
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
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;

import java.util.EventObject;

import javax.swing.JTree;
import javax.swing.tree.TreePath;

public class PriceInstrumentsCommand extends RiskItemCommand
{
	@Override
	protected boolean canDoCommand(EventObject event, Object context) throws Exception
	{
		if (!super.canDoCommand(event, context))
		{
			return false;
		}
		Session session = MainView.getView().getSession();
		Environment env = session.getCurrentEnvironment();
		// A count of zero PortfolioFile objects disables pricing, even when the selected item is a
		// filter.
		int cnt = env.getRiskObjectCount(PortfolioFile.OBJECT_TYPE, false);
		return cnt > 0;

	}
	
	@Override
	protected void doCommand(EventObject event, Object context) throws Exception
	{
		// The cast assumes the prompt came from createRiskItemPrompt below.
		PriceInstrumentsPrompt prompt = (PriceInstrumentsPrompt) getRiskItemPrompt();
		PriceInstrumentsTask task = prompt.getPriceInstrumentsTask();
		try 
		{ 
			// run the task, refresh the results group and open the last result dataset
			if (task != null) 
			{
				task.run();
				MainWindowBuilder builder = getMainWindowBuilder();
				JTree tree = builder.getAnalysisTree();
				// A probe item carrying only the type is matched against the tree's items to
				// locate the real ResultGroup node.
				RiskItem analysisResults = new RiskItem();
				analysisResults.setObjectType("ResultGroup");
				TreePath treepath = JTreeItemEventAdapter.getTreePath(tree, analysisResults);
				if (treepath != null)
				{
					// When no path is found, analysisResults stays the probe, and the find below
					// searches that unrefreshed probe.
					analysisResults = (RiskItem ) treepath.getLastPathComponent();
					analysisResults.refresh();
				}
				
				// Matched by class and by a name equal to the task's output directory, so the
				// run's output location identifies its Results node.
				RiskItem results = new RiskItem();
				results.setObjectClass(Results.class);
				results.setName(task.getOutputDirectory());
				results = analysisResults.find(results);
				if (results != null)
				{
					// The class is checked before the cast; a node whose object is not Results
					// gives null and stops the navigation.
					Results r = ClassOp.isA(results.getObjectClass(), Results.class) ? (Results) results.getObject() : null;
					if (r != null)
					{
						String[] names = r.getDataSetNames();
						if (names != null && names.length > 0)
						{
							RiskItem dataset = new RiskItem();
							dataset.setObjectType("Dataset");
							// The last name is opened: for names a, b, c the command opens c. A
							// null or empty array opens nothing.
							dataset.setName(names[names.length - 1]);
							dataset = results.find(dataset);
							Command command = new DatasetOpenCommand();
							// The found dataset node goes to the dispatcher as context rather than
							// being opened directly.
							CommandDispatcher.dispatchCommand(command, null, dataset);
						}
					}
				}
			}
		} 
		catch (RiskException e) 
		{
			// A RiskException from the run or the refresh leaves this command unchecked.
			throw new RuntimeException(e);
		}
	}

	@Override
	protected RiskItemPrompt createRiskItemPrompt()
	{
		RiskItem item = getRiskItem();
		// PortfolioFile and PortfolioFilter items also pass their name to the prompt; any other
		// item gets the two-argument prompt.
		if (ClassOp.isA(item.getObjectClass(), PortfolioFile.class))
		{
			PortfolioFile pf = (PortfolioFile) item.getObject();
			return new PriceInstrumentsPrompt(MainView.getView(), item, new String(pf.getName()));
		}
		else if (ClassOp.isA(item.getObjectClass(), PortfolioFilter.class))
		{
			PortfolioFilter fltr = (PortfolioFilter) item.getObject();
			return new PriceInstrumentsPrompt(MainView.getView(), item, new String(fltr.getName()));
		}
		return new PriceInstrumentsPrompt(MainView.getView(), item);
	}
}
