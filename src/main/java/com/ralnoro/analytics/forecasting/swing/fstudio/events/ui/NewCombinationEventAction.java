package com.ralnoro.analytics.forecasting.swing.fstudio.events.ui;

import com.ralnoro.analytics.forecasting.client.api.UserContext;
import com.ralnoro.analytics.forecasting.client.api.events.EventCombination;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProject;
import com.ralnoro.analytics.forecasting.swing.framework.actions.ModalViewAction;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.ApplicationErrorHandler;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.BusyStateIndicator;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.optionpane.ui.GenericOptionPane;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.DomainHolderMap;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.SwingUtil;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.JDialog;

/**
 *  Provides an action to open the editor for a new combination event
 *
 */
public class NewCombinationEventAction extends AbstractAction {
	
	/**
	 * The forecasting event object to be opened.
	 */
	private EventCombination event;
	
	/**
	 * The associated forecasting project.
	 */
	private ForecastingProjectHolder projectHolder;
    
    /**
     * The forecastable unit associated with the event.
     */
    private ForecastableUnitHolder unitHolder;
    
    /**
     * The user context.
     */
    private UserContext  userContext;
    
	/**
	* Resource bundle.
	*/
	private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.events.ui.resources");	
	
    /**
     * Creates a new instance from a <code>ForecastingProject</code>.
     * @param project the associated forecasting project.
     * @param event the new combination event.
     */
    public NewCombinationEventAction(ForecastingProject project,
                                     ForecastableUnitHolder unitHolder,
                                     EventCombination event,
                                     UserContext userContext) 
        throws ForecastingException
    {
        // Resolves the project to its holder. A lookup failure is thrown to the caller here, not
        // reported through actionPerformed.
        this(DomainHolderMap.getProjectHolder(project), unitHolder, event, userContext);
    }

    /**
     *  Constructs a <code>NewCombinationEventAction</code> object for the
     *  given combination event.
     *  @param projectHolder the associated forecasting project.
     *  @param event the new combination event.
     */
    NewCombinationEventAction(ForecastingProjectHolder projectHolder,
                              ForecastableUnitHolder unitHolder,
                              EventCombination event,
                              UserContext userContext)
     {
        // No null checks are made here. actionPerformed skips the editor when the holder or the
        // event is null.
        this.projectHolder = projectHolder;
        this.unitHolder = unitHolder;
        this.event = event;
        this.userContext = userContext;
     }
		
	/**
	 *  Opens an editor for the event associated with this action
	 *  @param ae the action event that caused this action to be performed.
	 */
	public void actionPerformed(ActionEvent ae)
	{
        // The busy indicator covers building the editor, which may contact the project and throw.
        BusyStateIndicator.setBusy(true);
		try
		{
			if(projectHolder != null && event != null)
			{
                CombinationEventEditorComponent combinationEventEditorComponent =
				    new CombinationEventEditorComponent(projectHolder, unitHolder, event, true, false,userContext);

				// The indicator is cleared before the editor opens, so it is not left on while the
				// user edits.
				BusyStateIndicator.setBusy(false);
				ModalViewAction action = new ModalViewAction(combinationEventEditorComponent);
				// The source of ae must be a Component inside a JDialog. That dialog becomes the
				// editor's parent.
				action.setParent((JDialog)(SwingUtil.getWindowAncestor((Component)ae.getSource())));
				action.actionPerformed(ae);
				
			}
		}
		catch (ForecastingException e)
		{
			// A fallback error dialog appears only if the central handler returns false.
			if (!ApplicationErrorHandler.handleException(e))
            {
                GenericOptionPane.showErrorDialog(
                    rb.getString("NewCombinationEventAction.errorDetails.txt"),
                    rb.getString("Events_UI_errorTitle.txt"),
                    e);
            }
		}
		finally {
			// This resets the indicator after an exception or the null-guard skip. On the normal
			// path it repeats the earlier reset.
			BusyStateIndicator.setBusy(false);
		}
	}
}
