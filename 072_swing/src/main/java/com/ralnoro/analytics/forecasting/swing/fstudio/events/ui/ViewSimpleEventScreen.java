/*
 * Builds a read-only view of one simple event in a modal dialog: the event's name as a fixed
 * label, its scatter plot, a button that opens the event's generated code, and Close and Help
 * buttons. The constructor creates a DefaultSimpleEventViewModel first, because layout, plot setup
 * and the listeners all read from it. The Close button and doOKButtonAction both fire the dialog's
 * first window listener and dispose the dialog, but only the Close path (and cancel()) also
 * cancels the model.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.events.ui;

import com.ralnoro.analytics.forecasting.ForecastingException;
import com.ralnoro.analytics.forecasting.events.SimpleEvent;
import com.ralnoro.analytics.forecasting.swing.framework.actions.ModalViewAction;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.ApplicationErrorHandler;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.BusyStateIndicator;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.ForecastStudioHelp;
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

import javax.help.HelpBroker;
import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingUtilities;

public class ViewSimpleEventScreen extends EventViewScreen
{
    private SimpleEventViewModel eventViewModel;

    private ClassLoader cl = this.getClass().getClassLoader();
    private JPanel topPanel;
    
    private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.events.ui.resources");
    
    ViewSimpleEventScreen(SimpleEvent event, ForecastingProjectHolder projectHolder, ForecastableUnitHolder unitHolder, boolean isNewEvent, boolean isCopyEvent) throws ForecastingException
    {
        super(projectHolder, unitHolder, isCopyEvent);
        // The model must exist before doLayout, which reads the user name from it, and before
        // setPlotUI, which reads its plot model.
        eventViewModel = new DefaultSimpleEventViewModel(event, projectHolder, unitHolder, isNewEvent);

        // The cancel button is relabelled with the close text; it is the only closing button
        // placed in the button bar.
        getOCHPanel().getCancelButton().setText(rb.getString("ViewSimpleEventScreen.closeBtn.title.txt"));
        doLayout();
        setPlotUI();
        registerListeners();

        getOCHPanel().getCancelButton().requestFocus();
    }
    
    private void setPlotUI() throws ForecastingException
    {
        // Hands the model's plot model to the shared event plot, whose scatter plot component
        // doLayout places in the grid.
        getEventPlot().setPlotModel(eventViewModel.getPlotModel());
    }
        
    // Implement layout
    private void doLayout()
    {
        // topPanel grid: row 0 holds the name, row 1 the plot across two columns, row 2 the View
        // Code button, row 3 a separator across two columns, and row 4 the button bar in column 1.
        topPanel = new JPanel();
        
        // show the name of the event in a non-editable label
        JPanel namePanel = new JPanel();
        String txt = eventViewModel.getUserName();
        JLabel eventNameLbl = new JLabel(txt);

        GridBag.addTo(namePanel, getEventNameLabel(), 0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 12, 3));
        GridBag.addTo(namePanel, eventNameLbl,        1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 12, 6));
        GridBag.addTo(topPanel,  namePanel,           0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 12, 9));
        
        // add the scatter plot
        JPanel plotPanel = new JPanel(new BorderLayout());
        BaseElementComponent scatterPlot = getEventPlot().getScatterPlot();
        scatterPlot.setBackground(Color.WHITE);
        
        // placeholder panel above the plot
        JPanel dummyPanel = new JPanel();
        
        plotPanel.add(dummyPanel, BorderLayout.NORTH);
        plotPanel.add(getEventPlot().getScatterPlot(), BorderLayout.CENTER);
        // Borrows the description scroll pane's border so the plot gets the same frame as that
        // field.
        plotPanel.setBorder(getEventDescScroll().getBorder());
        // This is the only cell with non-zero weights and BOTH fill, so the plot takes all extra
        // space when the dialog is resized.
        GridBag.addTo(topPanel, plotPanel, 0, 1, 2, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 3, 9));        
        
        GridBag.addTo(topPanel,  getViewCodeButton(),       0, 2,     1,  1, 0.0, 0.0, GridBagConstraints.NORTHWEST,    GridBagConstraints.NONE, new Insets(0, 0, 0, 9));
        GridBag.addTo(topPanel,  new JSeparator(),          0, 3, 2, 1,    0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(9, 0, 0, 9));
        
        JPanel btnPanel = new JPanel();
        
        ButtonLayout buttonLayout = new ButtonLayout();
        buttonLayout.setOrientation(0);
        buttonLayout.setAnchor(1);
        btnPanel.setLayout(buttonLayout);
        btnPanel.add(getOCHPanel().getCancelButton());
        btnPanel.add(getOCHPanel().getHelpButton());
        
        GridBag.addTo(this.topPanel, btnPanel, 1, 4, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(6, 0, 0, 9));
            
        getView().setLayout(new BorderLayout());
        // The right inset is 0 here because each cell already carries a right inset of 9, so the
        // content ends up 9 pixels from every edge.
        getView().setBorder(BorderFactory.createEmptyBorder(9, 9, 9, 0));
        
        getView().add(topPanel, BorderLayout.CENTER);
    }

    // Set up button bar action listeners and help
    private void registerListeners()
    {
        getOCHPanel().getCancelButton().addActionListener(
                new ActionListener() {

                    @Override
                    public void actionPerformed(ActionEvent ae) {
                        // The cast needs the screen to be hosted in a JDialog.
                        JDialog dialog = ((JDialog) SwingUtilities.getWindowAncestor((Component) ae.getSource()));
                        // Calls the first registered window listener directly, with a null event,
                        // before disposing. At least one listener must be registered, or index 0
                        // throws, and that listener must accept a null event.
                        dialog.getWindowListeners()[0].windowClosing(null);
                        dialog.dispose();
                    	// The busy cursor covers only the model cancel, which runs after the
                    	// dialog is already disposed.
                    	BusyStateIndicator.setCursorBusy(true);
                       	eventViewModel.cancel();
                    	BusyStateIndicator.setCursorBusy(false);
                    }
                    
                });
        
        getViewCodeButton().addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent ae)
            {
                try
                {
                    // Copies the description field's text into the model first, so the generated
                    // code reflects the current description.
                    eventViewModel.setDescription(getEventDescField().getText());
                    String eventCode =  eventViewModel.getCode();
                    CodeViewerApplication codeViewer = new CodeViewerApplication(eventCode);
                    // The code viewer opens as its own modal window above this dialog.
                    ModalViewAction codeAction = new ModalViewAction(codeViewer);
                    codeAction.actionPerformed(ae);
                }
                catch (ForecastingException e)
                {
                    // The shared handler gets the exception first; only an unhandled exception
                    // shows the error dialog, here with an empty title.
                    if(!ApplicationErrorHandler.handleException(e))
                        GenericOptionPane.showErrorDialog(rb.getString("SimpleEventViewScreen.errorDetail3.txt"), "", e);                    
                }
            }
        });
        
        HelpBroker hb = ForecastStudioHelp.getHelpBroker();
        // With no help broker the Help button is disabled. With a broker, both the button and the
        // help key on the view open the same topic.
        if (hb != null) {
            getOCHPanel().getHelpButton().setEnabled(true);
            hb.enableHelpOnButton(getOCHPanel().getHelpButton(),"fsapp_eventscreate", null);
            hb.enableHelpKey(getView(),"fsapp_eventscreate", null);

        } else {
            getOCHPanel().getHelpButton().setEnabled(false);
        }
    }
    
    @Override
    public void cancel()
    {
        // delegate cancellation to the event view model
        eventViewModel.cancel();
    }
    
    /**
     * Does the OK button action
     * @param ae the action event
     */
    @Override
    public void doOKButtonAction(ActionEvent ae)
    {
        // Closes the dialog the same way the Close button does, but leaves the model uncancelled.
        JDialog dialog = ((JDialog) SwingUtilities.getWindowAncestor((Component) ae.getSource()));
        dialog.getWindowListeners()[0].windowClosing(null);
        dialog.dispose();
    }

}
