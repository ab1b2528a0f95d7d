package com.ralnoro.analytics.forecasting.swing.fstudio.events.ui;

import com.ralnoro.analytics.forecasting.ForecastingException;
import com.ralnoro.analytics.forecasting.events.EventCombination;
import com.ralnoro.analytics.forecasting.project.ForecastingProject;
import com.ralnoro.analytics.forecasting.swing.framework.application.SwingDialogApplication;
import com.ralnoro.analytics.forecasting.swing.framework.views.View;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.DomainHolderMap;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.JPanel;

/**
 * This ViewComponent represents the Combination Event Viewer (main screen) for adding and modifying Event Combination Definition.  
 */
public class CombinationEventEditorComponent extends SwingDialogApplication implements View {
    
    private JPanel panel;
    private CombinationEventViewScreen comboEventViewScreen; // view screen containing the logic
    private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.events.ui.resources");

    /**
     * Constructor for CombinationEventEditorComponent
     * @param project the parent ForecastingProject / this could be null 
     * @param unitHolder ForecastableUnitHolder witch unit is to be invoked
     * @param event the event to be modified
     * @param isNewEvent true - if new event has to be created
     * @param isCopyEvent true - if new event is copy of the provided one
     * @throws ForecastingException if an error occurs
     */
    public CombinationEventEditorComponent(ForecastingProject project, ForecastableUnitHolder unitHolder, EventCombination event, boolean isNewEvent, boolean isCopyEvent) throws ForecastingException {
        // The project is mapped to its holder, and all real setup happens in the package
        // constructor.
        this(  DomainHolderMap.getProjectHolder( project ), unitHolder, event, isNewEvent, isCopyEvent );
    }
   
    /**
     * Constructor for the CombinationEventEditorComponent
     * @param projectHolder parent ForecastingProject / this could be null
     * @param unitHolder ForecastableUnitHolder, witch unit is to be invoked
     * @param event the event to be modified
     * @param isNewEvent true if new event has to be created
     * @param isCopyEvent true if new event is copy of the provided one
     * @throws ForecastingException if an error occurs
     */
    /*package*/ CombinationEventEditorComponent( ForecastingProjectHolder projectHolder, ForecastableUnitHolder unitHolder, EventCombination event,boolean isNewEvent, boolean isCopyEvent ) throws ForecastingException {
        // All editing state and logic live in this view screen. This component only hosts it and
        // sets the dialog title.
        comboEventViewScreen = new CombinationEventViewScreen( projectHolder, unitHolder, event, isNewEvent, isCopyEvent );
        setTitle( rb.getString("CombinationEventEditorComponent.event.title.txt") );
    }
    
    /**
     * @return the main viewScreen
     */
    public Component getViewComponent() {
        return comboEventViewScreen.getView();
    }
    
    /**
     * @return the editable state of the component. Defaluts to false.
     */
    public boolean isEditable() {
        // Always false. setEditable below ignores its argument, so the state cannot change.
        return false;
    }
    
    /**
     * Overrides setEditable.
     * @param editable -- the editable state
     */
    public void setEditable(boolean editable) {
    }
    
    /**
     * Init this component and all its subcomponents.
     * For EventsComboView it is differently implemented , so empty here.
     */
    protected void init() {}

    /**
     * Closes this Component - cancels all activities and cleans up itself.
     **/
    public void close() {
        // The base close runs first, and then the screen's pending work is cancelled.
        super.close();
        comboEventViewScreen.cancel();
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.forecasting.swing.framework.application.AbstractComponent#getView()
     */
    public View getView() {
        // This component is its own View, so it returns itself.
        return this;
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.forecasting.swing.framework.application.SwingDialogApplication#doDefaultButtonAction(java.awt.event.ActionEvent)
     */
    public void doDefaultButtonAction(ActionEvent ae) {
        // The default button, such as Enter, triggers the screen's add-events action.
        comboEventViewScreen.doAddEventsAction(ae);
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.forecasting.swing.framework.application.SwingDialogApplication#executeEscapeButtonAction(java.awt.event.ActionEvent)
     */
    protected void executeEscapeButtonAction(ActionEvent ae) {
        // The screen is cancelled before the base escape handling runs.
        comboEventViewScreen.cancel();
        super.executeEscapeButtonAction(ae);
    }
}
