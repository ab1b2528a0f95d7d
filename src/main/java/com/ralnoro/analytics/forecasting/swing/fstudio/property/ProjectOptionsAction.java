/*
 * Opens the options dialog for one option group as a modal dialog built around a lazily created
 * PSView. The action starts disabled, and processEvent switches it on or off as project events
 * arrive. Session events refresh the session holder, and both holders are handed to the view the
 * next time the action runs. Each actionPerformed call creates a fresh SwingDialogApplication,
 * picks a title from the group and passes the application to a ModalViewAction for display.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.property;

import com.ralnoro.analytics.forecasting.client.api.ForecastingSession;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.swing.framework.actions.ModalViewAction;
import com.ralnoro.analytics.forecasting.swing.framework.actions.ReceiverAction;
import com.ralnoro.analytics.forecasting.swing.framework.application.SwingDialogApplication;
import com.ralnoro.analytics.forecasting.swing.framework.notification.DomainEvent;
import com.ralnoro.analytics.forecasting.swing.framework.views.Capable;
import com.ralnoro.analytics.forecasting.swing.framework.views.View;
import com.ralnoro.analytics.forecasting.swing.fstudio.DefaultProjectEventHandler;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.ApplicationErrorHandler;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.optionpane.ui.GenericOptionPane;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.ProjectEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.SessionEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.DomainHolderMap;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingSessionHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.SwingUtil;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JDialog;

/**
 * The action for handling the operation associated with "Project Options" menu item
 */
public class ProjectOptionsAction extends AbstractAction implements ReceiverAction
{
	private static ResourceBundle rb  = ResourceBundle.getBundle( "com.ralnoro.analytics.forecasting.swing.fstudio.property.resources");
    
	private ForecastingProjectHolder projectHolder;
	private ForecastingSessionHolder sessionHolder;
	/**
	 * Option group code passed to PSView. The value -3 also marks the view as new, and -2 selects
	 * the project structure title.
	 */
	private int group;
    
    /**
     * Constructor 
     * @param group the option group shown by the dialog
     */
    public ProjectOptionsAction(int group)
    {
    	this.group = group;
        // Stays disabled until processEvent sees a project event with a current project.
        this.setEnabled(false);
    }

    public ProjectOptionsAction(int group, ForecastingProjectHolder projectHolder, ForecastingSessionHolder sessionHolder)
    {
        this(group);
        this.projectHolder = projectHolder;
        this.sessionHolder = sessionHolder;
    }

    /**
     * Lists the event classes this action subscribes to; they decide which events reach
     * processEvent.
     */
    public Class[] getReceivableEvents(){
        Class[] events = {
                ProjectEvent.class,
                SessionEvent.class
              };
        return events;
    }

    public void actionPerformed( ActionEvent arg0 )
	{
		//Wrap the action in a dialog application
        SwingDialogApplication app = new SwingDialogApplication()
        {
            private View psView;
            
            protected void init()
            {
            }
		    
		   public View getView()
		    {
		        // The view is built once per dialog application and then reused, but its user
		        // context is refreshed on every call.
		        if(psView == null)
		        {
		            boolean isNew = (group == -3);
		            psView = new PSView( group, projectHolder, sessionHolder, isNew );
		        }
		        ((Capable)psView).updateUserContext();
		        return psView;
		    }
		    
		    public void show()
		    {
		    	JDialog _baseDialog = (JDialog)this.getApplicationWindow(); // <-- This is the 'real' application dialog
		    	
		    	_baseDialog.setDefaultCloseOperation(this.getDefaultCloseOperation());
		    	// Runs when the user closes the dialog from its window frame. By then show has
		    	// already called getView, so psView has been created.
		    	_baseDialog.addWindowListener( new WindowAdapter(){
                    public void windowClosing(WindowEvent e)
                    {
                    	((PSView) psView).cancelTimeIdSettings(); 
                    }                
		    	});
		    	
		        JComponent viewComponent =  (JComponent)this.getView().getViewComponent(); // <-- This is the Main Application Panel
		        _baseDialog.setContentPane(viewComponent);
		        
		        // Key listeners are added only while the dialog has none, so showing the same
		        // dialog again does not register them twice.
		        if(_baseDialog.getKeyListeners().length == 0)
		        {
		            addApplicationKeyListeners(); // <-- Add any key listeners associated with the application dialog
		        }
		        
		        _baseDialog.pack(); // <-- pack the dialog
		        _baseDialog.setTitle(this.getTitle()); // <-- Set the title of the dialog
		        
		        Window currentParent = SwingUtil.getWindowAncestor(viewComponent);
		        _baseDialog.setLocationRelativeTo(currentParent); // <-- center it about the parent
		        _baseDialog.setResizable(false);
		        _baseDialog.show(); // <-- Finally show it.
			}
        };

        // Group -2 gets the project structure title. Group -1 and every other group share the
        // forecasting settings title.
        if(group == -2)
        {
            app.setTitle(rb.getString( "ProjectOptionsAction.ProjectStructure.txt"));
        }
        else if(group == -1)
        {
            app.setTitle(rb.getString( "ProjectOptionsAction.ForecastingSettings.txt"));            
        }
        else
        {
            app.setTitle(rb.getString( "ProjectOptionsAction.ForecastingSettings.txt"));
        }
        
        
		//Wrap the (wrapped) application with a modal view
        //action
        ModalViewAction action = new ModalViewAction(app);
        
        // The modal action displays the wrapped application, using the same event as its trigger.
        action.actionPerformed(arg0);
	}

    public void processEvent(DomainEvent event){
        // event ID 0: project event
        if(event.getID() == 0){
            //Handle with Default handler
			DefaultProjectEventHandler handler = new DefaultProjectEventHandler(this);
			handler.processEvent(event);
			// DefaultProjectEventHandler receives this action and the event. The project it
			// reports replaces the held one, even when it is null.
			projectHolder = handler.getRecentlyHandledProject();
            
            
            //Handle with local custom logic
            if (projectHolder == null)
                this.setEnabled(false);
            else{
                // With a current project, an event tagged 1 disables the action and any other tag
                // enables it.
                if(event.getTag() == 1){
                    this.setEnabled(false);
                }
                else{
                    this.setEnabled(true);
                }
            }
            
        }
        // event ID 11 with tag 0: session event
        else if(event.getID() == 11 &&
                event.getTag() == 0){
            ForecastingSession session = (ForecastingSession)event.getDomainObject();
            
            try
            {
                // Looks up the holder for the session carried by the event. If the lookup fails,
                // the previous holder is kept and the exception goes to the application error
                // handler. The generic error dialog appears only when that handler returns false.
                this.sessionHolder = DomainHolderMap.getSessionHolder(session);
            }
            catch (ForecastingException ex)
            {
                if(!ApplicationErrorHandler.handleException(ex))
                {            
                    GenericOptionPane.showErrorDialog(
                            rb.getString("Property.errorDialog.message.txt"),
						rb.getString( "Property.errorDialog.title.txt" ),
                            ex);
				}
			}
		}
	}

}
