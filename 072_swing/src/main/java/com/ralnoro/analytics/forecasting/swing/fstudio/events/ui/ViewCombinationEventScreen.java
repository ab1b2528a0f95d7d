/*
 * Shows an event combination without editing it: its name, a plot of the combined event, a button
 * to view its generated code, and Close and Help buttons. The constructor builds a
 * DefaultCombinationEventViewModel first, then relabels Cancel as Close, lays out the panel, loads
 * the plot model and wires the listeners. View Code pushes the description text into the model,
 * asks it for code and opens that code in a modal CodeViewerApplication. Close cancels the model,
 * tells the window's first listener it is closing and disposes the dialog.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.events.ui;

import com.ralnoro.analytics.forecasting.ForecastingException;
import com.ralnoro.analytics.forecasting.events.EventCombination;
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
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

public class ViewCombinationEventScreen extends EventViewScreen
{

   /**
    * Source of the user name, plot model and generated code; cancel() on it is how closing
    * discards the view's state.
    */
   private CombinationEventViewModel   eventViewModel;

   private ClassLoader                 cl     = this.getClass().getClassLoader();

   private JPanel            topPanel;
   
   private static ResourceBundle       rb     = ResourceBundle
                                                    .getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.events.ui.resources");
   

   /**
    * The superclass receives only isCopyEvent; isNewEvent goes to the view model. The model must
    * exist before doLayout, which reads its user name.
    */
   ViewCombinationEventScreen(ForecastingProjectHolder projectHolder,
         ForecastableUnitHolder unitHolder, EventCombination event, boolean isNewEvent, boolean isCopyEvent) throws ForecastingException
   {
      super(projectHolder,
            unitHolder, isCopyEvent);

      eventViewModel = new DefaultCombinationEventViewModel(projectHolder, unitHolder,
            event, isNewEvent);

      // The Cancel button keeps its Cancel role but carries the Close label.
      getOCHPanel().getCancelButton()
            .setText(rb.getString("ViewSimpleEventScreen.closeBtn.title.txt"));

      doLayout();
      setPlotUI();
      registerListeners();
   }

   /**
    * Grid rows: 0 name, 1 plot spanning two columns with all the spare space, 2 View Code button,
    * 3 separator, 4 Close and Help buttons at the right.
    */
   private void doLayout()
   {
      topPanel = new JPanel();

      JPanel namePanel = new JPanel();
      String txt = eventViewModel.getUserName();
      JLabel eventNameLbl = new JLabel(txt);

      GridBag.addTo(namePanel,   getEventNameLabel(),  0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0,0,12,3));
      GridBag.addTo(namePanel,   eventNameLbl,         1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,0,12,6));
      GridBag.addTo(topPanel , namePanel,              0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0,0,12,9));

      // The plot sits in the centre below an empty north panel and borrows the description scroll
      // pane's border so both look alike.
      JPanel plotPanel = new JPanel(new BorderLayout());
      BaseElementComponent scatterPlot = getEventPlot().getScatterPlot();
      scatterPlot.setBackground(Color.WHITE);
      JPanel dummyPanel = new JPanel();
      plotPanel.add(dummyPanel, BorderLayout.NORTH);
      plotPanel.add(getEventPlot().getScatterPlot(), BorderLayout.CENTER);
      plotPanel.setBorder(getEventDescScroll().getBorder());
      GridBag.addTo(topPanel,    plotPanel,      0, 1, 2, 1,  1.0,  1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,       new Insets(0,0,3,9));
      GridBag.addTo(topPanel,    getViewCodeButton(), 0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0,0,0,9));
      GridBag.addTo(topPanel,    new JSeparator(), 0, 3, 2, 1,  0.0,  0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(9,0,0,9));

      // Lay out the Cancel button and the Help button
      JPanel btnPanel = new JPanel();
      // Close and Help go into their own horizontal button panel placed in grid column 1 and
      // anchored east.
      ButtonLayout buttonLayout = new ButtonLayout();
      buttonLayout.setOrientation(SwingConstants.HORIZONTAL);
      buttonLayout.setAnchor(1);
      btnPanel.setLayout(buttonLayout);
      btnPanel.add(getOCHPanel().getCancelButton());
      btnPanel.add(getOCHPanel().getHelpButton());
      GridBag.addTo(topPanel, btnPanel, 1, 4, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(6, 0, 0, 9));

      // Add the top panel that holds everything
      getView().setLayout(new BorderLayout());
      // No right edge in the outer border; each grid cell's right inset of 9 gives that spacing
      // instead.
      getView().setBorder(BorderFactory.createEmptyBorder(9, 9, 9, 0));
      getView().add(topPanel, BorderLayout.CENTER);
   }

   /**
    * Loads the model's plot into the plot component; a ForecastingException here propagates out of
    * the constructor.
    */
   private void setPlotUI() throws ForecastingException
   {
      getEventPlot().setPlotModel(eventViewModel.getPlotModel());
   }

   private void registerListeners()
   {
      getOCHPanel().getCancelButton().addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent ae)
         {
            doCancelBtnAction(ae);
         }
      });

      // The description field's current text is written to the model before getCode, so the code
      // shown reflects it. If ApplicationErrorHandler does not handle a failure, an error dialog
      // shows it.
      getViewCodeButton().addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent ae)
         {
            try
            {
               eventViewModel.setDescription(getEventDescField().getText());

               String eventCode = eventViewModel.getCode();

               CodeViewerApplication codeViewer = new CodeViewerApplication(eventCode);
               ModalViewAction codeAction = new ModalViewAction(codeViewer);

               codeAction.actionPerformed(ae);
            }
            catch (ForecastingException e)
            {
               if (!ApplicationErrorHandler.handleException(e))
               {
                  GenericOptionPane
                        .showErrorDialog(
                              rb.getString("CombinationEventViewScreen.errorDetail1.txt"),
                              rb.getString("Events_UI_errorTitle.txt"),
                              e);
               }
            }
         }
      });
      
   // Add context help support
      HelpBroker hb = ForecastStudioHelp.getHelpBroker();
      // Help is tied both to the Help button and to the help key on the view when a broker exists.
      if (hb != null)
      {
         hb.enableHelpOnButton(
                   getOCHPanel().getHelpButton(), "fsapp_eventscombine", null);
         hb.enableHelpKey   (
                   getView(),                     "fsapp_eventscombine", null);
      }

   }

   /**
    * The event source must sit inside a JDialog with at least one window listener, and that
    * listener must accept a null event, since windowClosing is called directly before disposal.
    */
   void doCancelBtnAction(ActionEvent ae)
   {
      eventViewModel.cancel();
      JDialog dialog = (JDialog) SwingUtilities.getWindowAncestor((Component) ae.getSource());
      dialog.getWindowListeners()[0].windowClosing(null);
      dialog.dispose();
   }

   /**
    * Cancels the model without closing any window.
    */
   public void cancel()
   {
      eventViewModel.cancel();
   }

   /**
    * Example: a plot size of 500 x 300 gives 500*9/10 = 450 wide and 300*2/5 = 120 high.
    */
   private Dimension getTableScrollSize()
   {
      Dimension size = getPlotSize();
      int width = size.width * 9 / 10;
      int height = size.height * 2 / 5;
      return new Dimension(width, height);
   }

}
