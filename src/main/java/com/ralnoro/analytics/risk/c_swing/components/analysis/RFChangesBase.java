/*
 * Base for panels that split a list of available variables from a table of selected risk factor
 * changes. createComponents builds both sides once and starts PopulateSwingComponents. That loader
 * shows a busy prompt on the Swing thread, reads the variable names and the analysis's risk
 * factors off that thread, and then fills both tables back on the Swing thread. Subclasses supply
 * the select panel, the code that fills the select table, and the code that pushes it back to the
 * analysis.
 */
package com.ralnoro.analytics.risk.c_swing.components.analysis;

import com.ralnoro.analytics.cmp.AbstractSystemManager;
import com.ralnoro.analytics.risk.c_shared.models.Environment;
import com.ralnoro.analytics.risk.c_shared.models.RFVector;
import com.ralnoro.analytics.risk.c_shared.models.RiskFactorAnalysis;
import com.ralnoro.analytics.risk.c_shared.models.Variables;
import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;
import com.ralnoro.analytics.risk.c_swing.components.PromptBuilder;
import com.ralnoro.analytics.risk.c_swing.components.UnhandledExceptionPrompt;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;

public abstract class RFChangesBase extends AvailListBase
{
	/**
	 * Background loader in which _quit and _rfactors carry results from the Swing-thread steps and
	 * the server step back to run.
	 */
	protected class PopulateSwingComponents extends Thread
	{
		boolean _quit =false;
		List<RFVector> _rfactors = null; 
		
		public PopulateSwingComponents()
		{
		}

		protected void finalSwingStuff()
		{
			populateSelectTable(_rfactors);
			populateAvailableTable(getDefaultAvailType());
			// Set only after both tables are filled, and from then on the avail type selector
			// reacts to events.
			_firstPopulateDone = true;
		}


		public void initialSwingStuff() throws RiskException
		{
			String msg = ResourceManager.getResource(ScenarioAnalysisVarChanges.class, "ScenarioAnalysisVarChanges.dataload.progressbar.txt");
			setBusy(true, msg);
		}

		public void run()
		{
	        AbstractSystemManager asm = AbstractSystemManager.getInstance();
	        try
	        {
	        	Runnable r = asm.getNewRunnable(new Runnable()
	            {
	                public void run()
	                {
	                    try
	                    {
	                    	PopulateSwingComponents.this.initialSwingStuff();
	                    }
	                    catch(Exception e)
	                    {
	                        UnhandledExceptionPrompt.handleUnhandledException(getMainPanel(), e);
	                        PopulateSwingComponents.this._quit = true; 
	                    }
	                }
	            },asm);
	        	
	            // invokeAndWait blocks this thread until the busy prompt step has finished, so
	            // _quit is known before the server step, and if that step failed the load stops
	            // here.
	            SwingUtilities.invokeAndWait(r);
	            if (_quit)
	            	return;
	            
	            try
	            {
	            	serverCalls();
	            }
	            catch (Exception e)
	            {
	               // The busy prompt is cleared before the error goes to the outer handler,
	               // because the final step that would clear it never runs.
	               setBusy(false,""); 
	               throw e;
	            }
	            
	            SwingUtilities.invokeLater(asm.getNewRunnable(new Runnable()
	            {
	                public void run()
	                {
	                	try
	                	{
	                		finalSwingStuff();
	                	}
	                	finally
	                	{
	                		// finally clears the busy prompt even when filling a table throws.
	                		setBusy(false,"");
	                	}
	                }
	            },asm));
	        }
	        catch(Exception e)
	        {
	            UnhandledExceptionPrompt.handleUnhandledException(getMainPanel(), e);
	        }	
		}
		
		public void serverCalls() throws RiskException
		{
			populateAvailLists();
			// _analysis must be set through setRiskFactorAnalysis beforehand, otherwise this call
			// throws and the outer handler reports the error.
			_rfactors = (getRiskFactorAnalysis().getRiskFactors()); 
		}
		
		protected void setBusy(boolean busy, String msg)
		{
			PromptBuilder.setBusy(busy, msg, getMainPanel());
		}
	}
	
	
	boolean _firstPopulateDone = false;

	protected RiskFactorAnalysis _analysis = null;

	protected JPanel _mainPanel;

	public RFChangesBase(Environment env)
	{
		super(env);
	}

	protected void availTypeDisplayActionPerformed(ActionEvent evt)
	{
		// Selector events that arrive before the first load finishes are dropped, so the available
		// table is not filled while the loader is still fetching names.
		if (!_firstPopulateDone)
			return; 
		super.availTypeDisplayActionPerformed(evt);
	}
	
	public JPanel createComponents()
	{		
		// The panel is built once, and later calls return the same panel without reloading.
		if(_mainPanel!=null)
			return _mainPanel; 
		// available list panel
		JSplitPane simSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, createAvailablePanel(), createSelectPanel());
		simSplitPane.setDividerSize(2);
		simSplitPane.setBorder(BorderFactory.createTitledBorder(""));
		
		// _mainPanel is assigned before populate because the loader uses it as the parent of its
		// busy and error prompts.
		_mainPanel = new JPanel();
		_mainPanel.setLayout(new BorderLayout());
		_mainPanel.add(simSplitPane, BorderLayout.CENTER);
		
		populate();
		
		return _mainPanel;
	}

	public abstract Component createSelectPanel();

	public Environment getEnvironment()
	{
		return _env;
	}
	
	protected Component getMainPanel()
	{
		return _mainPanel;
	}

	protected RiskFactorAnalysis getRiskFactorAnalysis()
	{
		return _analysis;
	}
	
	protected void populate()
	{
		clear();
		// Each call clears the tables and then starts a new loader thread.
		PopulateSwingComponents psc = new PopulateSwingComponents(); 
		psc.start();
	}

	protected void populateAvailLists() throws RiskException
	{
		Environment env = getEnvironment();

		// A missing environment or variable set leaves the name lists untouched rather than
		// failing.
		if (env == null)
			return;

		Variables vars = env.getVariables();
		if (vars == null)
			return;

		// Collect the risk factor and risk factor curve names.
		List<String> l = vars.getRiskFactorVariableNames();
		if (l!=null)
		{
			if (_availRFNames == null)
				_availRFNames = new ArrayList<String>();
			// Names are appended to the existing list rather than replacing it, and the list is
			// created on first use.
			_availRFNames.addAll(l);
		}

		l = vars.getRiskFactorCurveNames();
		if (l!=null)
		{
			if (_availRFCurveNames == null)
				_availRFCurveNames = new ArrayList<String>();
			_availRFCurveNames.addAll(l);
		}
	}

	public abstract void populateSelectTable(List rfactors);

	public abstract void pushToAnalysis();

	public void setRiskFactorAnalysis(RiskFactorAnalysis analysis)
	{
		_analysis = analysis;
	}
}
