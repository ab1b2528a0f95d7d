package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.risk.c_shared.models.Environment;
import com.ralnoro.analytics.risk.c_shared.models.MarketDataSource;
import com.ralnoro.analytics.risk.c_swing.components.MainView;
import com.ralnoro.analytics.risk.c_swing.components.RiskItemPrompt;
import com.ralnoro.analytics.risk.c_swing.components.ToolsJMPStartThread;
import com.ralnoro.analytics.risk.c_swing.components.View;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.ResultsDatasetItem;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.ResultsJMPItem;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;
import com.ralnoro.analytics.risk.c_swing.util.JMPUtils;

import java.awt.Component;
import java.util.EventObject;

/**
 * A Command to open/run JMP.
 */
public class JmpCommand extends RiskItemCommand
{
	/**
	 * Cached result of the install check. It stays null until the first check.
	 */
	protected Boolean _jmpInstalled = null;
    protected Component _component = null;

    public JmpCommand()
    {   }

    /**
     * @param c The view component to use
     */
    public JmpCommand(Component c)
    {
    	_component = c;
    }
    
    /**
     * {@inheritDoc}
     */
    protected boolean conditionalCanDoCheck()
    {
        // Subclasses override this to add checks. By default the command is enabled only when JMP
        // is installed.
        return isJMPInstalled();
    }


    /**
     * Return TRUE to run the command. FALSE to override command operation
     * @return
     */
    protected boolean isOkayToLaunch()
    {
    	// Subclasses return false to skip the launch. JmpDSEditCommand checks this before editing.
    	return true;
    }
    
    /**
     * Checks the superclass conditions, whether the item supports JMP and
     * the conditional check.
     */
    protected boolean canDoCommand(EventObject event, Object context) throws Exception {

        // Order of checks: superclass conditions, then the item type, then the conditional check,
        // which runs only for supported items.
        if (!super.canDoCommand(event, context))
        {
            return false;
        }
    	
    	// is this an instance we can support?
    	if (!supportsJMP())
    	{
    		return false;
    	}
    	
    	// return the conditional check
    	return conditionalCanDoCheck();
    }

    
    /**
     * Returns the environment of the risk item. Without a risk item the current
     * environment of the session of the view, or of the MainView, is used.
     * @return
     */
    protected Environment getEnvironment()
    {
    	RiskItem item = getRiskItem();
    	// Stays null when there is no risk item and no view is found.
    	Environment env = null;
    	if (item != null)
    	{
    		env = item.getEnvironment();
    	}else
    	{
            View view = getView(); 
            if (view == null)
            {
            	view = MainView.getView();
            }
            if(view != null)
            {
                env = view.getSession().getCurrentEnvironment();
            }
    	}
    	return env;
    }
    
    /**
     * {@inheritDoc}
     */
    protected boolean isJMPInstalled()
    {
    	// The install check runs once per command instance. Later calls reuse the cached value.
    	if (!(_jmpInstalled == null))
    	{
    		return _jmpInstalled.booleanValue();
    	}

    	JMPUtils jmpUtil = new JMPUtils(getSession());
    	if (jmpUtil != null)
    	{
    	    _jmpInstalled = new Boolean(jmpUtil.isJMPInstalled());
    	}
		return _jmpInstalled.booleanValue();
    }

    /**
     * Determines if the command was called from a Dataset,
     * jmp file or a market data source
     */
    protected boolean supportsJMP()
    {
    	boolean result = false;
    	RiskItem item = getRiskItem();
        // Supported items are results data sets, JMP result files, and items whose object class is
        // MarketDataSource.
        if(item instanceof ResultsDatasetItem ||
        		item instanceof ResultsJMPItem ||
        		MarketDataSource.class.equals(item.getObjectClass()))
        {
        	result = true;
        }
    	return result;
    }

    /**
     * 
     * {@inheritDoc}
     */
    protected Component getComponent()
    {
    	// The component given at construction wins over the view's component, which wins over the
    	// main view's component.
    	Component c = _component;
    	if (c != null)
    	{
			return _component;
		}

    	if(getView() != null)
    	{
    		c = getView().getComponent();
    	}
        if (c == null)
        {
            c = MainView.getView().getComponent();
        }
		return c;
	}


    /** 
     * {@inheritDoc}
     */
    protected RiskItemPrompt createRiskItemPrompt()
    {
        return null;
    }
    
    /**
     * 
     * {@inheritDoc}
     */
    protected void doCommand(EventObject event, Object context) throws Exception
    {
    	Component c = getComponent();
    	ToolsJMPStartThread t = new ToolsJMPStartThread(c, MainView.getView().getSession());
    	// JMP is started through ToolsJMPStartThread; doCommand only starts it and returns.
    	t.start();
    }
}
