package com.ralnoro.analytics.forecasting.swing.fstudio.events.ui;

import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProject;
import com.ralnoro.analytics.forecasting.swing.framework.application.SwingDialogApplication;
import com.ralnoro.analytics.forecasting.swing.framework.views.View;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.FsApplication;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.DomainHolderMap;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingSessionHolder;

import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;

import javax.swing.JDialog;

/**
 * Manages the manage events component.
 */
public class ManageEventsComponent extends SwingDialogApplication implements View{
    /**
     * The screen manages the view component.
     */
    private ManageEventsScreen manageEventsScreen;    
    
    /**
    * Resource bundle.
    */
   private static ResourceBundle rb = ResourceBundle
         .getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.events.ui.resources");
    
    /**
     * Creates a new component.
     * 
     * @param sessionHolder The holder for the forecasting session
     * @param project The forecasting project owning the events
     * @param unitHolder The holder for the forecasting unit of interest
     *               
    */
    public ManageEventsComponent(ForecastingSessionHolder sessionHolder, ForecastingProject project,
                                 ForecastableUnitHolder unitHolder, int defaultSelection) throws ForecastingException {
        // The project is first resolved to its holder, so a lookup failure surfaces here as a
        // ForecastingException before any screen is built.
        this(sessionHolder, DomainHolderMap.getProjectHolder(project), unitHolder, defaultSelection);
    }
    
    /**
     * Creates a new component.
     * 
     * @param sessionHolder The holder for the forecasting session
     * @param projectHolder The holder for the forecasting project
     * @param unitHolder The holder for the forecasting unit of interest
     *               
     */
     ManageEventsComponent(ForecastingSessionHolder sessionHolder, ForecastingProjectHolder projectHolder,
                          ForecastableUnitHolder unitHolder, int defaultSelection) throws ForecastingException{
        // The screen must exist before anything asks for getViewComponent(), which returns the
        // screen's view rather than building one here.
        manageEventsScreen = new ManageEventsScreen(sessionHolder, projectHolder, unitHolder, defaultSelection);
        
        setTitle(rb.getString("ManageEventsComponent.title.txt")); //$NON-NLS-1$
        setResizeable(true);
    }
    
    /**
     * Overrides for escape button feature.
     *
     * @param ae
     *        Resulting action event
     */
    protected void executeEscapeButtonAction(ActionEvent ae) 
    {
        // The escape message is shown before the superclass runs its own escape handling.
        FsApplication.showMessageOnEscapeAction(getApplicationWindow());
    	super.executeEscapeButtonAction(ae);
    }
    
    
    /**
     * Performs any initialization needed on this view.
     */
    protected void init() {
    }
    
    /**
     * Closes the application window.
     */
    public void close() {
    }
    
    /**
     * Returns the view.
     * 
     * @return The view for this view.
     */
    public View getView() {
       return (View)this;
    }
    
    /**
     * Retrieves the view component
     * 
     * This method should return the java.awt.Component 
     * portion of this view.
     * 
     * @return The component for this view.
     */
    public java.awt.Component getViewComponent() {
       // The returned component belongs to the screen; this class adds no widgets of its own.
       return manageEventsScreen.getView(); 
    }
    
    /**
     * Indicates whether this view is editable.
     * 
     * @return <code>true</code> if the UI is editable;
     *         <code>false</code> otherwise.
     */
    public boolean isEditable()
    {
       // Always false; setEditable ignores its argument, so this never changes.
       return false;
    }
    
    /**
     * Shows the view.
     */
    public void show()
    {
        // Closing from the window frame goes through the same handler as the Close button. The
        // cast and index assume the application window is a JDialog with at least one child
        // component, which becomes the source of the new event.
        getApplicationWindow().addWindowListener(
			    new java.awt.event.WindowAdapter() {
			    	public void windowClosing(WindowEvent e)
			    	{
			    	    manageEventsScreen.doCloseButtonAction(new ActionEvent(((JDialog)e.getWindow()).getComponents()[0],0,"")); // Generate Action for window close event. //$NON-NLS-1$
			    	}
			    });
        // The listener is added before super.show(), so it is in place from the first moment the
        // window can be closed.
        super.show();
    }
    
    /**
     * Sets whether editing is enabled for this view.
     * 
     * @param editable
     *          If <code>true</code>, then editing is enabled; If
     *          <code>false</code>, then editing is disabled.
     */
    public void setEditable(boolean editable)
    {
    }
    
    /**
     * Closes the screen on Enter/close button.
     * 
     * @param ae
     *        Resulting action event
     */
    public void doDefaultButtonAction(ActionEvent ae) {
       // Enter is treated as Close, not as a separate confirm action.
       manageEventsScreen.doCloseButtonAction(ae);
    }
    
    /**
     * Delete requests are handed to the screen unchanged.
     */
    protected void executeDeleteButtonAction(ActionEvent ae) {
        manageEventsScreen.doDeleteButtonAction(ae);
        
    }        

}
