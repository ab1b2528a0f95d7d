/*
 * Asks the user to confirm, then strips CHOOSE from the current project's model selection lists,
 * runs the project with 103 and fires a project event. The project holder comes from project
 * events passed through DefaultProjectEventHandler, but only after a session event has set the
 * capable flag from CHANGE_MODEL_SELECTION. A session event must therefore arrive before project
 * events are taken. The click path picks its confirmation text by whether the data specification
 * has a hierarchy, shows errors in option panes and wraps the reset in the busy indicator.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.reforecast;

import com.ralnoro.analytics.forecasting.client.api.ForecastingSession;
import com.ralnoro.analytics.forecasting.client.api.UserAction;
import com.ralnoro.analytics.forecasting.client.api.UserContext;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DataSpecificationException;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProjectException;
import com.ralnoro.analytics.forecasting.swing.framework.actions.ReceiverAction;
import com.ralnoro.analytics.forecasting.swing.framework.notification.DomainEvent;
import com.ralnoro.analytics.forecasting.swing.framework.notification.SubscriptionTokenFactory;
import com.ralnoro.analytics.forecasting.swing.fstudio.DefaultProjectEventHandler;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.BusyStateIndicator;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.optionpane.ui.GenericOptionPane;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.ProjectEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.SessionEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.SwingUtil;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

/**
 * Removes CHOOSE from the project's model selection lists after confirmation. It registers for
 * events when built and starts disabled.
 */
public class ResetToAutomaticSelectionAction extends AbstractAction implements ReceiverAction{
	private ForecastingProjectHolder projectHolder;
	private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.reforecast.resources");
	/**
	 * Gates project events and is set from the session's CHANGE_MODEL_SELECTION permission. Until
	 * that arrives, projectHolder stays null.
	 */
	private boolean capable;
	public ResetToAutomaticSelectionAction(){
		// Registration happens here, so the instance receives the classes from getReceivableEvents
		// as soon as it is built.
		SubscriptionTokenFactory.createToken().register( this, getReceivableEvents() );
		setEnabled(false);
	}
	
	/**
	 * projectHolder must already be set by a project event, because the hierarchy check
	 * dereferences it before anything else.
	 */
	public void actionPerformed( ActionEvent e ){
		// The event source must be a JMenuItem, or the cast throws ClassCastException.
		Frame parent = SwingUtil.getFrameAncestor((JMenuItem)e.getSource());
		String confirmMessage = null;
		try {
			// The hierarchy flag only picks which confirmation text is shown. If the lookup
			// throws, an error dialog appears and the click ends without asking.
			if (projectHolder.getDataSpecificationHolder().isHierarchyPresent()) {
				confirmMessage = rb.getString("ResetToAutomaticSelectionAction.confirmMessage.txt");
			} else {
				confirmMessage = rb.getString("ResetToAutomaticSelectionAction.NoHeirarchy.confirmMessage.txt");
			}
		} catch (DataSpecificationException e1) {
			e1.printStackTrace();
			GenericOptionPane.showMessageDialog(parent, e1.getLocalizedMessage(), rb.getString("ResetToAutomaticSelectionAction.confirmMessage.reset.title.txt"), GenericOptionPane.ERROR_MESSAGE);
			return;
		} catch (ForecastingException e1) {
			e1.printStackTrace();
			GenericOptionPane.showMessageDialog(parent, e1.getLocalizedMessage(), rb.getString("ResetToAutomaticSelectionAction.confirmMessage.reset.title.txt"), GenericOptionPane.ERROR_MESSAGE);
			return;
		}
		// The reset title is shared by this confirmation and by the lookup error dialogs above.
		int option = GenericOptionPane.showConfirmDialog(parent, confirmMessage
				, rb.getString("ResetToAutomaticSelectionAction.confirmMessage.reset.title.txt")
				, JOptionPane.YES_NO_OPTION
				, JOptionPane.WARNING_MESSAGE);
		// Only option 0 runs the reset.
		if (option == 0) {
			try{
				// The busy indicator is raised before the reset starts, and the finally block
				// lowers it again whatever happens.
				BusyStateIndicator.setBusy(true,rb.getString("ResetToAutomaticSelectionAction.confirmMessage.msg.txt"),rb.getString("ResetToAutomaticSelectionAction.confirmMessage.title.txt"));
				resetChooseAndReconcile();
				
			} catch (ForecastingProjectException e2) {
				e2.printStackTrace();
				BusyStateIndicator.setBusy(false);
				// Reset failures are shown under the progress title, not under the reset title
				// used for lookup errors.
				GenericOptionPane.showMessageDialog(parent, e2.getLocalizedMessage(), rb.getString("ResetToAutomaticSelectionAction.confirmMessage.title.txt"), GenericOptionPane.ERROR_MESSAGE);
			}finally {
				// Clears the busy state even when the reset throws, including unchecked
				// exceptions.
				BusyStateIndicator.setBusy(false);
			}
		}
	}

	/**
	 * Runs in this order: strip CHOOSE, run 103, then fire the project event so listeners see the
	 * results. If any step throws, no event is fired.
	 */
	private void resetChooseAndReconcile() throws ForecastingProjectException{
		projectHolder.removeCHOOSEFromMSLs();
		projectHolder.run(103);
		// The event is built from the same holder after the run, so listeners receive the project
		// in its new state.
		ProjectEvent pevent = projectHolder.createDomainEvent(4);
		pevent.fire();
	}
	
	public Class[] getReceivableEvents(){
		// Both classes are needed: session events grant the permission and project events supply
		// the holder.
		return new Class[]{ProjectEvent.class , SessionEvent.class};
	}

	public void processEvent(DomainEvent event) {
		// capable is tested first, so project events that arrive before the permission never reach
		// the handler.
		if ( capable && event.getID() == 0 )
		{
			// A new handler is made for each event, and projectHolder becomes whatever it last
			// handled, replacing any earlier project.
			DefaultProjectEventHandler handler = new DefaultProjectEventHandler( this );
			handler.processEvent(event);
			projectHolder = handler.getRecentlyHandledProject();
		}
		else if (event.getID() == 11 && event.getTag() == 0)
		{
			ForecastingSession session = (ForecastingSession)event.getDomainObject();
			if(session != null)
			{
				UserContext con =  session.getUserDescription();
				// A null context keeps the previous flag. The actions map needs a Boolean for
				// CHANGE_MODEL_SELECTION, since unboxing a missing entry throws
				// NullPointerException.
				if(con != null)
					capable = con.actions.get(UserAction.CHANGE_MODEL_SELECTION);
			}		
		}
	}
}
