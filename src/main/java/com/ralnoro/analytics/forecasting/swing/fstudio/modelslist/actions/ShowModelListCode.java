/*
 * Generates the full SAS code for the selected unit's model selection list and shows it in a modal
 * code viewer. The holders come from domain events or from the setters. A session-start event
 * stores the session holder and enables the action according to the user's MODIFY_FORECASTS
 * permission. While that permission holds, project events replace the project holder and
 * hierarchy-selection events replace the unit holder. actionPerformed does nothing until a unit
 * holder exists. During generation it shows a wait cursor on the source window, and it reports
 * ForecastingExceptions in an error dialog.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.modelslist.actions;

import com.ralnoro.analytics.forecasting.client.api.ForecastableUnit;
import com.ralnoro.analytics.forecasting.client.api.ForecastingSession;
import com.ralnoro.analytics.forecasting.client.api.UserAction;
import com.ralnoro.analytics.forecasting.client.api.UserContext;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.swing.framework.actions.ModalViewAction;
import com.ralnoro.analytics.forecasting.swing.framework.actions.ReceiverAction;
import com.ralnoro.analytics.forecasting.swing.framework.notification.DomainEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.DefaultProjectEventHandler;
import com.ralnoro.analytics.forecasting.swing.fstudio.codeviewer.CodeViewerApplication;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.optionpane.ui.GenericOptionPane;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.HierarchySelectionEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.ProjectEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.SessionEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.DomainHolderMap;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingSessionHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.SwingUtil;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Icon;

public class ShowModelListCode extends AbstractAction implements ReceiverAction {
	
	
	
	/**
	 * Null until a hierarchy selection or setUnitHolder supplies it; while null, actionPerformed
	 * returns at once.
	 */
	ForecastableUnitHolder _unitHolder;
	/**
	 * Supplies the models repository holder used in code generation; replaced by project events or
	 * setProjectHolder.
	 */
	ForecastingProjectHolder _projectHolder;
	ForecastingSessionHolder sessionHolder;
	private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.modelslist.resources");

    /**
     * The last MODIFY_FORECASTS value seen. It starts false, so project and hierarchy events are
     * ignored until a session start grants the permission, even when a name constructor left the
     * action enabled.
     */
    private boolean enable;
	
    /**
     * Starts disabled until a session-start event sets the enabled state from the user's
     * permission.
     */
    public ShowModelListCode() {
    	setEnabled(false);
    }
    /**
     * AbstractAction starts enabled, so this constructor and the next leave the action enabled.
     */
    public ShowModelListCode(String name ) {
       super(name);
       
    }

    public ShowModelListCode(String name, Icon icon) {
       super(name, icon);
     }


    public void actionPerformed(ActionEvent e)
    
    {    
        // Stays empty only on the early return; otherwise it is overwritten before use.
        String sasCode = "";
        if ( _unitHolder == null ) {
            return;
        }

        final Cursor waitCursor = new Cursor(Cursor.WAIT_CURSOR);
        Component comp = (Component)e.getSource();
        // The wait cursor and its reset both target the window that contains the event source.
        Window win = SwingUtil.getWindowAncestor( comp ); 
        
        try {

            win.setCursor( waitCursor );

            // Code is built from the unit's model selection list together with the project's
            // models repository holder.
            sasCode = _unitHolder.getModelSelectionListHolder().getFullSASCode(_projectHolder.getModelsRepositoryHolder());
            
            //
            // Launch the code viewer
            //            
            CodeViewerApplication codeViewer = new CodeViewerApplication( sasCode );  
            // The viewer's default title is extended with a bundle suffix and the unit's path.
            codeViewer.setTitle( codeViewer.getTitle() + rb.getString("ShowModelListCode.title.txt") + _unitHolder.getPathAsTitle());

            ModalViewAction codeAction = new ModalViewAction( codeViewer );
            // The triggering event is passed on to the modal view action.
            codeAction.actionPerformed( e );

        } catch( ForecastingException ex ) {
            // the code could not be generated; the error is reported to the user
            win.setCursor( Cursor.getDefaultCursor() );
            // The cursor is reset before the error dialog opens, and the finally block resets it
            // again.
            GenericOptionPane.showErrorDialog(rb.getString("ModelsList.errorDetails.txt"),
                    rb.getString("ModelsList.errorTitle.txt"), ex);
        } finally {
            // Runs on success as well, so the wait cursor is cleared once the modal viewer action
            // returns.
            win.setCursor( Cursor.getDefaultCursor() );
       	}        
     }

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.forecasting.swing.framework.actions.ReceiverAction#processEvent(com.ralnoro.analytics.forecasting.swing.framework.notification.DomainEvent)
	 */
	public void processEvent(DomainEvent event) {
		
        // 11: session status changed, 0: project context changed, 2: hierarchy selection changed
        if (event.getID() == 11) {

            // tag 0: session started
            if (event.getTag() == 0) {

                ForecastingSession session = (ForecastingSession) event.getDomainObject();
                // A session-start event without a session changes nothing.
                if ( session != null ) {
                	try {
						sessionHolder =  DomainHolderMap.getSessionHolder(session);
	            		UserContext context = ( session ).getUserDescription();
	            		// The MODIFY_FORECASTS entry of the user's action map decides both the
	            		// enabled state and whether later project and hierarchy events are
	            		// handled.
	            		enable = ( context.actions.get(UserAction.MODIFY_FORECASTS) ).booleanValue();   
	            		setEnabled(enable);
					} catch (ForecastingException e) {
						// If the holder lookup fails, the enabled state and the enable flag keep
						// their previous values.
						sessionHolder = null;
					}
            	}

            }

            
        	
        } else if ((enable) && (event.getID() == 0) )
        {
            // A new handler is made per event, and the project it last handled replaces the
            // current holder.
            DefaultProjectEventHandler evtHandler = new DefaultProjectEventHandler(this);   

            evtHandler.processEvent( event );
            _projectHolder = evtHandler.getRecentlyHandledProject() ;
        } else if ((enable) && (event.getID() == 2)  ) {
            // The selected unit is the event's domain object. A failed lookup clears the holder,
            // so the action does nothing until the next successful selection.
            ForecastableUnit unit = (ForecastableUnit) event.getDomainObject();
			try {
				_unitHolder =  DomainHolderMap.getUnitHolder(unit);
			} catch (ForecastingException ex)  {
				_unitHolder = null;
			}
        }         
		
	}
	
	public void setProjectHolder(ForecastingProjectHolder holder) {
		// Bypasses the event path and the enable flag.
		_projectHolder = holder;
	}

	public void setUnitHolder(ForecastableUnitHolder holder) {
		// Bypasses the event path and the enable flag.
		_unitHolder = holder;
	}

	
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.forecasting.swing.framework.actions.ReceiverAction#getReceivableEvents()
	 */
	public Class[] getReceivableEvents() {
			// Subscribes to the three event types processEvent handles: hierarchy selection,
			// project and session.
			return new Class[] {
				HierarchySelectionEvent.class,
				ProjectEvent.class,
				SessionEvent.class
		};
	}
}
