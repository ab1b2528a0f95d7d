/*
 * Builds a read-only panel for an event combination on top of EventViewScreen. A
 * DefaultCombinationEventViewModel backs it and supplies the user name, the plot model and the
 * generated code. The constructor must create the model before doLayout, which reads the name from
 * it. It must also lay out before registerListeners, which attaches to the buttons placed there.
 * The close button cancels the model and closes the enclosing dialog, and the view-code button
 * copies the description field into the model and opens the code in a modal viewer.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.events.ui;

import com.ralnoro.analytics.forecasting.client.api.UserContext;
import com.ralnoro.analytics.forecasting.client.api.events.EventCombination;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.swing.framework.actions.ModalViewAction;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.ApplicationErrorHandler;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.ForecastStudioHelp;
import com.ralnoro.analytics.forecasting.swing.fstudio.codeviewer.CodeViewerApplication;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.optionpane.ui.GenericOptionPane;
import com.ralnoro.analytics.forecasting.swing.fstudio.events.models.CombinationEventViewModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.events.models.DefaultCombinationEventViewModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.ButtonLayout;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.GridBag;
import com.ralnoro.graphics.silk.base.BaseElementComponent;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.help.HelpBroker;
import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingUtilities;

/**
 * The view screen for viewing the details of an event combination.
 */
public class ViewCombinationEventScreen extends EventViewScreen {

  /**
   * The model is created once in the constructor and is used by layout, plot setup, code viewing
   * and cancellation.
   */
  private CombinationEventViewModel eventViewModel;
  private ClassLoader cl = getClass().getClassLoader();
  private JPanel topPanel;
  private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.events.ui.resources");

  /**
   * Constructs a ViewCombinationEventScreen.
   * 
   * @param projectHolder  The forecasting project owning the event.
   * @param unitHolder The forecastable unit for which the event combination is defined.
   * @param event The event combination to be viewed.
   * @param isNewEvent Whether this is a new event.
   * @param isCopyEvent Whether this is a copied event.
   * @param userContext A handle to user controlled environment.
   * @throws ForecastingException - if unable to view the event combination.
   */
  ViewCombinationEventScreen(ForecastingProjectHolder projectHolder, ForecastableUnitHolder unitHolder, EventCombination event, boolean isNewEvent,
      boolean isCopyEvent, UserContext userContext) throws ForecastingException {
    super(projectHolder, unitHolder, isCopyEvent, userContext);
    eventViewModel = new DefaultCombinationEventViewModel(projectHolder, unitHolder, event, isNewEvent);
    // The inherited cancel button gets the close text, since the button row built in doLayout
    // holds only this button and help.
    getOCHPanel().getCancelButton().setText(rb.getString("ViewSimpleEventScreen.closeBtn.title.txt"));
    doLayout();
    setPlotUI();
    registerListeners();
  }
  
  /**
   * Defines the layout of the UI.
   */
  private void doLayout() {
    topPanel = new JPanel();

    JPanel namePanel = new JPanel();
    
    String txt = eventViewModel.getUserName();
    JLabel eventNameLbl = new JLabel(txt);

    // The event name label and the model's user name sit side by side in columns 0 and 1 of a
    // nested row, with 12 pixels below. That row then becomes cell 0,0 of the top panel.
    GridBag
        .addTo(namePanel, getEventNameLabel(), 0, 0, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 12, 3));
    GridBag
        .addTo(namePanel, eventNameLbl, 1, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 12, 6));
    GridBag
        .addTo(topPanel, namePanel, 0, 0, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 12, 9));

    JPanel plotPanel = new JPanel(new BorderLayout());
    BaseElementComponent scatterPlot = getEventPlot().getScatterPlot();
    // The scatter plot gets a white background, and an empty panel sits in the NORTH region above
    // it.
    scatterPlot.setBackground(Color.WHITE);

    JPanel dummyPanel = new JPanel();
    plotPanel.add(dummyPanel, BorderLayout.NORTH);
    plotPanel.add(getEventPlot().getScatterPlot(), BorderLayout.CENTER);
    // Reusing the description scroll pane's border frames the plot the same way as that pane.
    plotPanel.setBorder(getEventDescScroll().getBorder());
    // Row 1 spans both columns with weight 1 in x and y and BOTH fill, so the plot takes all extra
    // space when the dialog grows.
    GridBag.addTo(topPanel, plotPanel, 0, 1, 2, 1, 1, 1, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 3, 9));
    GridBag.addTo(topPanel, getViewCodeButton(), 0, 2, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 9));
    GridBag.addTo(topPanel, new JSeparator(), 0, 3, 2, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(9, 0, 0, 9));

    JPanel btnPanel = new JPanel();
    ButtonLayout buttonLayout = new ButtonLayout();
    buttonLayout.setOrientation(0);
    buttonLayout.setAnchor(1);
    btnPanel.setLayout(buttonLayout);
    btnPanel.add(getOCHPanel().getCancelButton());
    btnPanel.add(getOCHPanel().getHelpButton());

    // The close and help buttons go in column 1 of row 4, anchored east, so they line up at the
    // right under the separator.
    GridBag.addTo(topPanel, btnPanel, 1, 4, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(6, 0, 0, 9));

    getView().setLayout(new BorderLayout());
    // The outer border has no right edge because each component above already carries a 9-pixel
    // right inset.
    getView().setBorder(BorderFactory.createEmptyBorder(9, 9, 9, 0));

    getView().add(topPanel, BorderLayout.CENTER);
  }

  /**
   * Puts the UI elements in model-defined state.
   * 
   * @throws ForecastingException - if it is unable to get the plot model.
   */
  private void setPlotUI() throws ForecastingException {
    // A ForecastingException from getPlotModel propagates out of the constructor.
    getEventPlot().setPlotModel(eventViewModel.getPlotModel());
  }

  /**
   * Registers listeners for the UI elements.
   */
  private void registerListeners() {
    // Closing goes through doCancelBtnAction, so the model is cancelled before the dialog is torn
    // down.
    getOCHPanel().getCancelButton().addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent ae) {
        doCancelBtnAction(ae);
      }
    });
    getViewCodeButton().addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent ae) {
        try {
          // The current description text is pushed into the model before its code is read. The
          // code string is then shown in a modal CodeViewerApplication.
          eventViewModel.setDescription(getEventDescField().getText());
          String eventCode = eventViewModel.getCode();
          CodeViewerApplication codeViewer = new CodeViewerApplication(eventCode);
          ModalViewAction codeAction = new ModalViewAction(codeViewer);
          codeAction.actionPerformed(ae);
        } catch (ForecastingException e) {
          // The error dialog appears only when the application error handler reports that it did
          // not handle the exception.
          if (!ApplicationErrorHandler.handleException(e)) {
            GenericOptionPane.showErrorDialog(rb.getString("CombinationEventViewScreen.errorDetail1.txt"), 
                rb.getString("Events_UI_errorTitle.txt"), e);
          }
        }
      }
    });
    
    HelpBroker hb = ForecastStudioHelp.getHelpBroker();
    // With no help broker, help is not wired at all. Otherwise the help button and the view's help
    // key both open the same topic.
    if (hb!=null){
      hb.enableHelpOnButton(getOCHPanel().getHelpButton(), "fsapp_eventscombine",null);
      hb.enableHelpKey(getView(), "fsapp_eventscombine",null);
    }
  }

  /**
   * Handles the action when the cancel button is pressed.
   * 
   * @param ae The action event from the cancel button.
   */
  void doCancelBtnAction(ActionEvent ae) {
    eventViewModel.cancel();
    // The dialog is found from the button that fired the event and cast to JDialog. Its first
    // registered window listener gets windowClosing with a null event, and then the dialog is
    // disposed.
    JDialog dialog = (JDialog)SwingUtilities.getWindowAncestor((Component)ae.getSource());
    dialog.getWindowListeners()[0].windowClosing(null);
    dialog.dispose();
  }
  
  /**
   * Cancels the viewing of the event combination.
   */
  public void cancel(){
    // This cancels only the model and, unlike doCancelBtnAction, leaves the dialog open.
    eventViewModel.cancel();    
  }

  /**
   * Return the preferred size for the table
   * 
   */
  private Dimension getTableScrollSize() {
    // The size is 90% of the plot width and 40% of its height, using integer division; for
    // example, a 500 by 300 plot gives 450 by 120.
    Dimension size = getPlotSize();
    int width = size.width * 9 / 10;
    int height = size.height * 2 / 5;

    return new Dimension(width, height);
  }
}
