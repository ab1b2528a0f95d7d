/*
 * Builds a read-only panel for a simple event on top of EventViewScreen. A
 * DefaultSimpleEventViewModel backs it and supplies the user name, the plot model and the
 * generated code. The constructor creates the model, relabels the inherited cancel button as close
 * and lays out the name row, plot, view-code button, separator and a close-only button row. It
 * then loads the plot, attaches listeners and requests focus on the close button. Pressing close
 * disposes the dialog before cancelling the model under a busy cursor, while doOKButtonAction
 * closes the dialog without touching the model.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.events.ui;

import com.ralnoro.analytics.forecasting.client.api.UserContext;
import com.ralnoro.analytics.forecasting.client.api.events.SimpleEvent;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.swing.framework.actions.ModalViewAction;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.ApplicationErrorHandler;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.BusyStateIndicator;
import com.ralnoro.analytics.forecasting.swing.fstudio.codeviewer.CodeViewerApplication;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.optionpane.ui.GenericOptionPane;
import com.ralnoro.analytics.forecasting.swing.fstudio.events.models.DefaultSimpleEventViewModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.events.models.SimpleEventViewModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.ButtonLayout;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.GridBag;
import com.ralnoro.graphics.silk.base.BaseElementComponent;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingUtilities;

/**
 * The view screen for viewing the details of a simple event.
 */
public class ViewSimpleEventScreen extends EventViewScreen {

  /**
   * The model is built in the constructor before layout, which reads the user name from it, and
   * every later step uses it.
   */
  private SimpleEventViewModel eventViewModel;
  private ClassLoader cl = getClass().getClassLoader();
  private JPanel topPanel;
  private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.events.ui.resources");

  /**
   * Constructs a ViewSimpleEventScreen.
   * 
   * @param projectHolder
   *          The forecasting project owning the event.
   * @param unitHolder
   *         The forecastable unit for which the event is defined.
   * @param event
   *          The event to be viewed.
   * @param isNewEvent
   *          Whether this is a new event.
   * @param isCopyEvent
   *          Whether this is a copied event.
   * @param userContext
   *          A handle to user controlled environment.
   * @throws ForecastingException
   *           - if unable to view the event.
   */
  ViewSimpleEventScreen(SimpleEvent event, ForecastingProjectHolder projectHolder, ForecastableUnitHolder unitHolder, boolean isNewEvent,
      boolean isCopyEvent, UserContext userContext) throws ForecastingException {
    super(projectHolder, unitHolder, isCopyEvent, userContext);
    // This model takes the event first, unlike DefaultCombinationEventViewModel, which takes the
    // holders first.
    eventViewModel = new DefaultSimpleEventViewModel(event, projectHolder, unitHolder, isNewEvent);
    getOCHPanel().getCancelButton().setText(rb.getString("ViewSimpleEventScreen.closeBtn.title.txt"));
    doLayout();
    setPlotUI();
    registerListeners();
    // The focus request runs last, after the button has been placed in the layout and given its
    // listener.
    getOCHPanel().getCancelButton().requestFocus();
  }

  /**
   * Puts the UI elements in model-defined state.
   * 
   * @throws ForecastingException
   *           - if it is unable to get the plot model.
   */
  private void setPlotUI() throws ForecastingException {

    // A ForecastingException from getPlotModel propagates out of the constructor.
    getEventPlot().setPlotModel(eventViewModel.getPlotModel());
  }

  /**
   * Defines the layout of the UI.
   */
  private void doLayout() {
    topPanel = new JPanel();

    JPanel namePanel = new JPanel();
    
    String txt = eventViewModel.getUserName();
    JLabel eventNameLbl = new JLabel(txt);

    // The name label and the user name occupy columns 0 and 1 of a nested row, with 12 pixels
    // below. That row becomes cell 0,0 of the top panel.
    GridBag
        .addTo(namePanel, getEventNameLabel(), 0, 0, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 12, 3));
    GridBag
        .addTo(namePanel, eventNameLbl, 1, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 12, 6));
    GridBag.addTo(topPanel, namePanel, 0, 0, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 12, 9));

    JPanel plotPanel = new JPanel(new BorderLayout());
    BaseElementComponent scatterPlot = getEventPlot().getScatterPlot();
    scatterPlot.setBackground(Color.WHITE);

    JPanel dummyPanel = new JPanel();
    plotPanel.add(dummyPanel, BorderLayout.NORTH);

    plotPanel.add(getEventPlot().getScatterPlot(), BorderLayout.CENTER);
    // The plot panel borrows the description scroll pane's border. Below, it spans both columns
    // with weight 1 and BOTH fill, so it absorbs any extra space.
    plotPanel.setBorder(getEventDescScroll().getBorder());
    GridBag.addTo(topPanel, plotPanel, 0, 1, 2, 1, 1, 1, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 3, 9));
    GridBag.addTo(topPanel, getViewCodeButton(), 0, 2, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 9));

    GridBag.addTo(topPanel, new JSeparator(), 0, 3, 2, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(9, 0, 0, 9));

    JPanel btnPanel = new JPanel();
    ButtonLayout buttonLayout = new ButtonLayout();
    buttonLayout.setOrientation(0);
    buttonLayout.setAnchor(1);
    btnPanel.setLayout(buttonLayout);
    // Only the close button is placed here, and this screen adds no help button and registers no
    // help.
    btnPanel.add(getOCHPanel().getCancelButton());

    GridBag.addTo(topPanel, btnPanel, 1, 4, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(6, 0, 0, 9));

    getView().setLayout(new BorderLayout());
    // The outer border has no right edge, since every component above already has a 9-pixel right
    // inset.
    getView().setBorder(BorderFactory.createEmptyBorder(9, 9, 9, 0));

    getView().add(topPanel, BorderLayout.CENTER);

  }

  /**
   * Registers listeners for the UI elements.
   * 
   */
  private void registerListeners() {
    getOCHPanel().getCancelButton().addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent ae) {
    	// The dialog is located from the button, and its first window listener receives
    	// windowClosing with a null event. The dialog is then disposed before the model is
    	// cancelled.
    	JDialog dialog = (JDialog)SwingUtilities.getWindowAncestor((Component)ae.getSource());
		dialog.getWindowListeners()[0].windowClosing(null);
		dialog.dispose();
		// The busy cursor is shown only while the model's cancel call runs.
		BusyStateIndicator.setCursorBusy(true);
		eventViewModel.cancel();
		BusyStateIndicator.setCursorBusy(false);
      }
    });
    
    getViewCodeButton().addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent ae) {
        try {
          // The description text is copied into the model before its code is fetched and shown in
          // a modal code viewer.
          eventViewModel.setDescription(getEventDescField().getText());
          String eventCode = eventViewModel.getCode();
          CodeViewerApplication codeViewer = new CodeViewerApplication(eventCode);
          ModalViewAction codeAction = new ModalViewAction(codeViewer);
          codeAction.actionPerformed(ae);
        } catch (ForecastingException e) {
          // The error dialog is shown only if the application error handler did not handle the
          // exception.
          if (!ApplicationErrorHandler.handleException(e)) {
            GenericOptionPane.showErrorDialog(rb.getString("SimpleEventViewScreen.errorDetail3.txt"), 
                rb.getString("Events_UI_errorTitle.txt"), e);
          }
        }
      }
    });
    
  }
  
/**
 * Cancels the view of the event.
 */
public void cancel(){
	 // This cancels the model only and leaves the dialog as it is.
	 eventViewModel.cancel();
}

public void doOKButtonAction(ActionEvent ae) {
	// This closes the dialog the same way as the close button but leaves the model uncancelled.
	JDialog dialog = (JDialog)SwingUtilities.getWindowAncestor((Component)ae.getSource());
	dialog.getWindowListeners()[0].windowClosing(null);
	dialog.dispose();
	}
  
 
}
