package com.ralnoro.analytics.forecasting.swing.fstudio.modelslist.actions;

import com.ralnoro.analytics.forecasting.swing.framework.actions.AbstractToggleViewAction;
import com.ralnoro.analytics.forecasting.swing.framework.actions.ReceiverAction;
import com.ralnoro.analytics.forecasting.swing.framework.notification.DomainEvent;
import com.ralnoro.analytics.forecasting.swing.framework.views.ToggleView;
import com.ralnoro.analytics.forecasting.swing.framework.views.View;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.ProjectEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelslist.ModelAnalyzerFullScreenViewComponent;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelslist.ModelSelectionListComponent;

import java.util.ResourceBundle;

/**
 * The action associated with the model-selection-list viewer & editor toggle view.
 */
public class ModelSelectionListAction
extends AbstractToggleViewAction implements ReceiverAction {

    // The <code> ModelSelectionListComponent </code> associated with this action
    private ModelSelectionListComponent modelSelectionListComponent = new ModelSelectionListComponent();

    // resource bundle
	protected static ResourceBundle rb=ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.modelslist.resources");

    /**
     * Constructor for ModelSelectionListAction.
     */
    public ModelSelectionListAction() {
        // The title key is read from the shared bundle at construction. A missing key throws
        // MissingResourceException here.
        super(rb.getString("ModelSelectionListAction.title.txt"));
        setEnabled(true);
    }
    
    /**
     * Gets the view component managed by this action.
     *
     * @return The view component.
     */
    @Override
    public View getView() {
        // getView and getToggleView both return the same component, which is created once with the
        // action.
        return modelSelectionListComponent;
    }


    /**
     * Gets the toggle view component managed by this action.
     *
     * @return The toggle view component.
     */
    public ToggleView getToggleView() {
        return modelSelectionListComponent;
    }
    
    /**
     * Gets an array of domain event types which this action is prepared to receive.
     *
     * @return An array of domain event types.
     */
	public Class[] getReceivableEvents() {
		// Only ProjectEvent is listed. processEvent below takes no action on any event.
		return new Class[] {
				ProjectEvent.class
		};
	}

    /**
     * Processes incoming domain events.
     *
     * @param event  The domain event to process.
     */
    public void processEvent(DomainEvent event) {
    }
    
    /**
     * Gets the FullScreen viewing component associated with the action
     * @return The FullScreeenViewComponent
     */
	public ModelAnalyzerFullScreenViewComponent getModelAnalyzerFullScreenViewComponent() {
		// Delegates to the component. The action keeps no full-screen state of its own.
		return modelSelectionListComponent.getModelAnalyzerFullScreenViewComponent();
	}
}
