package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.risk.c_swing.components.MainView;
import com.ralnoro.analytics.risk.c_swing.components.RiskItemPrompt;
import com.ralnoro.analytics.risk.c_swing.components.ToolsJMPStartThread;

import java.awt.Component;
import java.util.EventObject;

/**
 * A command which opens JMP on a table
 */
public class ToolsJMPOpenCommand extends JmpDSOpenCommand {
    /**
     * Constructor
     */
    public ToolsJMPOpenCommand() {
        // Validation of forms on canDo is on by default.
        this(true);
    }

    /**
     * Constructor
     * @param validateOnCanDo - should the command validate forms on canDo
     */
    public ToolsJMPOpenCommand(boolean validateOnCanDo) {
        super(validateOnCanDo);
    }
    
    /** @see JmpDSOpenCommand#createRiskItemPrompt() */
    protected RiskItemPrompt createRiskItemPrompt() {
    	// No prompt is built for this command; doCommand starts JMP directly.
    	return null;
    }
    

    /**
     * @return a boolean indicating if this command can execute on the passed data
     * @throws Exception in case of errors
     */
    protected boolean canDoCommand(EventObject e, Object context) throws Exception {
    	// Availability depends only on whether JMP is installed; the event and context are not
    	// looked at.
    	return isJMPInstalled();
    }

    
    /** 
     * @see com.ralnoro.analytics.risk.c_swing.commands.JmpDSOpenCommand#doCommand(java.util.EventObject, java.lang.Object)
     */
    protected void doCommand(EventObject ev, Object context) throws Exception {
        // Use this command's own view component as the parent, and fall back to the main view's
        // component when there is no view or it has no component.
        Component parent =
            (getView() != null && getView().getComponent() != null
                ? getView().getComponent()
                : MainView.getView().getComponent());
        // JMP starts on its own thread, so doCommand returns at once instead of waiting for the
        // launch.
        Thread t = new ToolsJMPStartThread(parent, MainView.getView().getSession());
        t.start();
    }


	/**
	 * @see com.ralnoro.analytics.risk.c_swing.commands.JmpDSOpenCommand#getDataSetName()
	 */
	public String getDataSetName() {
		// No need for this one
		return null;
	}

}
