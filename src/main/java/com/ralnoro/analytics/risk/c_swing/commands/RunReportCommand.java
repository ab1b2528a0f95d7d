package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.risk.c_shared.models.ODSOutput;
import com.ralnoro.analytics.risk.c_shared.models.RiskGraphReport;
import com.ralnoro.analytics.risk.c_swing.components.ReportPrompt;
import com.ralnoro.analytics.risk.c_swing.components.RiskItemPrompt;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;
import com.ralnoro.analytics.risk.c_swing.util.UIUtilities;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.util.EventObject;

public class RunReportCommand extends RiskItemCommand 
{
    /**
     * This value is one-shot. The next created prompt receives it, and it is then cleared so later
     * prompts use their default.
     */
    private String _windowClassName;
    private RiskGraphReport _model;
    private RiskItemPrompt _prompt;
    private Exception _exception;
    
    /**
     * Constructor
     *
     */
    public RunReportCommand()
    {
        super();
    }

    /**
     * Set the ui window class name to show. The value is nulled once the prompt has been created
     * @param windowClassName
     */
    public void setWindowClassName(String windowClassName)
    {
        _windowClassName = windowClassName;
    }
    
    /**
     * Create the prompt used in collecting input in invoking the command.
     * 
     * @return RiskItemPrompt
     */
    protected RiskItemPrompt createRiskItemPrompt()
    {
        RiskItem riskItem = getRiskItem();
        // The busy state is held on the main view while setVisible runs and released afterwards.
        ReportPrompt prompt = new ReportPrompt(riskItem)
        {
            /* (non-Javadoc)
             * @see javax.swing.JDialog#setVisible(boolean)
             */
            public void setVisible(boolean visible)
            {
                // HACK HACK -- getting at the main window here just feels wrong. Should be able to easily
                // pass in the 'Component' at the time of construction.
                Component c = RunReportCommand.this.getView().getComponent();
                UIUtilities.setBusy(c, true);
                super.setVisible(visible);
                UIUtilities.setBusy(c, false);
            }
        };
        if(_windowClassName != null)
        {
            prompt.setWindowClassName(_windowClassName);
            _windowClassName = null;
        }
        return (prompt);
    }
    
    /**
     * @see com.ralnoro.analytics.risk.c_swing.commands.RiskItemCommand#getRiskItemPrompt()
     */
    public RiskItemPrompt getRiskItemPrompt()
    {
        // Once canDoCommand has recorded a failure, no prompt is built or returned until
        // commandFinished resets the state.
        _prompt = (_exception == null) ? super.getRiskItemPrompt() : null;
        return (_prompt);        
    }

    /**
     * @see com.ralnoro.analytics.risk.c_swing.commands.RiskItemCommand#canDoCommand(java.util.EventObject, java.lang.Object)
     */
    protected boolean canDoCommand(EventObject event, Object context) throws Exception 
    {
        try
        {
            // A previous failure is cleared first, because getRiskItemPrompt returns null while
            // _exception is set.
            _exception = null;
            _prompt = getRiskItemPrompt();
            if(_prompt == null)
                return (false);
        }
        catch (Exception e)
        {
            // A failure while building the prompt disables the command instead of propagating.
            _exception = e;
            _exception.printStackTrace();
        }
        return (_prompt != null);
    }
    
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.risk.c_swing.commands.RiskItemCommand#commandFinished(com.ralnoro.analytics.risk.c_swing.commands.Command, java.beans.PropertyChangeEvent)
	 */
	protected void commandFinished(Command command, PropertyChangeEvent event)
	{
		// Per-run state is reset so the next run starts without a stale prompt or error.
		_model = null;
        _prompt = null;
        _exception = null;
		super.commandFinished(command, event);
	}

    /**
     * Perform the command implementation
     * 
     * @param event EventObject
     * @param context Object. An object typically used for extended context information
     * @throws Exception
     */
    protected void doCommand(EventObject event, Object context) throws Exception
    {
        // Relies on canDoCommand having stored a ReportPrompt in _prompt.
        _model = ((ReportPrompt)_prompt).getModel();
        if (_model != null && _model instanceof ODSOutput)
        {
            Component c = getView().getComponent();
            UIUtilities.setBusy(c , true);
            try
            {
                ODSOutput ods = (ODSOutput)_model;
                // Only ODS output fetches its HTML file here. Errors are kept in _exception and
                // rethrown once the busy state has been cleared.
                ods.getServerODSHtmlFile();
            }
            catch (Exception e)
            {
                _exception = e;
                _exception.printStackTrace();
            }
            UIUtilities.setBusy(c , false);
            if (_exception != null)
                throw _exception;
        }
    }

}
