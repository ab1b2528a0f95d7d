/*
 * Shows a resizable dialog that lists time IDs as a check list and reports the chosen row indices
 * to a DateSelectorObserver. The constructors store the IDs and the initial selection before
 * createUI builds the label, the CheckListManager-backed list and the OK, Cancel and Help buttons,
 * then lays them out. actionPerformed tells the buttons apart by their action command. OK with at
 * least one row selected disposes the window and passes the indices to the observer. OK with none
 * shows an error and keeps the dialog open. Cancel only disposes the window.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.dateSelector;

import com.ralnoro.analytics.forecasting.swing.framework.application.SwingDialogApplication;
import com.ralnoro.analytics.forecasting.swing.framework.views.View;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.ForecastStudioHelp;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.optionpane.ui.GenericOptionPane;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.ButtonLayout;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.GridBag;
import com.ralnoro.swing.visuals.util.Util;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.help.HelpBroker;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;

public class DateSelectorView extends SwingDialogApplication implements View,ActionListener
{
   JPanel mainpane;

   CheckListManager checkListManager;

   /**
    * Initial selection handed to CheckListManager; it must be non-null, since that constructor
    * reads its length.
    */
   int[] selectedItemsIndex =null;
   private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.dateSelector.resources");

   private String[] dateSelectorList;

   private JButton okbutton;
   private JButton cancelbutton;
   private JButton helpbutton;
   private JLabel label;
   private JList list;
   private JScrollPane scrollpane;

   private DateSelectorObserver observer;
   /**
    * Instantiates a new dialog.
    *
    * @param parent
    *           the parent frame.
    */
   public DateSelectorView(Frame parent, int[] selectedHorizonColumnIndex, String[] horizonTimeIdList, DateSelectorObserver observer)
   {
      setTitle(rb.getString("DateSelectorView.title.txt"));
      setParent(parent);
      // The list data and the initial selection must be stored before createUI, which reads both
      // to build the check list.
      selectedItemsIndex=selectedHorizonColumnIndex;
      setDateSelectorList(horizonTimeIdList);
      setResizeable(true);
      createUI();
	  this.observer = observer;
   }

   /**
    * Same setup as the Frame constructor, for a dialog parent.
    */
   public DateSelectorView(JDialog parent, int[] selectedHorizonColumnIndex, String[] horizonTimeIdList, DateSelectorObserver observer)
   {
      setTitle(rb.getString("DateSelectorView.title.txt"));
      setParent(parent);
      selectedItemsIndex=selectedHorizonColumnIndex;
      setDateSelectorList(horizonTimeIdList);
      setResizeable(true);
      createUI();
	  this.observer = observer;
   }
   protected void init()
   {}

   public Component getViewComponent()
   {
      return mainpane;
   }

   public boolean isEditable()
   {
      return false;
   }

   public void setEditable(boolean editable)
   {
   // this is a nonfunctional stub.
   }

   public void doDefaultButtonAction(ActionEvent ae)
   {
   // this is a nonfunctional stub.

   }

   public void actionPerformed(ActionEvent ae)
   {
      // A JButton's action command defaults to its text. OK and Cancel are created with the raw
      // resource strings, so comparing against those strings identifies the button.
      if(ae.getActionCommand().equals(rb.getString("DateSelectorView.ok.txt")))
      {
         int[] selectedIndices = checkListManager.getList().getSelectedIndices();
         String selectedItems = "";
         if(selectedIndices.length == 0)
         {
           GenericOptionPane.showMessageDialog(mainpane,rb.getString("DateSelectorView.error.selectTimeID.message.txt"),rb.getString("DateSelectorView.error.selectTimeID.title.txt"),JOptionPane.ERROR_MESSAGE);
           return;
         }
         for( int i = 0; i < selectedIndices.length; i++)
         {
           selectedItems = (selectedItems+dateSelectorList[selectedIndices[i]]);
         }
		 // The dialog is disposed first, so the observer runs after the window has closed.
		 getApplicationWindow().dispose();
		 // The indices are positions in dateSelectorList, in increasing order as JList returns
		 // them.
		 observer.sendNotify(selectedIndices);
      }
	  if(ae.getActionCommand().equals(rb.getString("DateSelectorView.cancel.txt")))
	  {
	    getApplicationWindow().dispose();
	  }
   }

   /**
    * Get the actual View instance.
    *
    * @return View
    */
   public View getView()
   {
      return this;
   }

   /**
    * Create the UI component.
    */
   private void createUI()
   {
      mainpane = new JPanel();
      mainpane.setLayout( new BorderLayout(0, 12));

      String labelText = rb.getString("DateSelectorView.label.txt");
      label = new JLabel();
      label.setText(Util.getLabelWithoutMnemonic(labelText));
      label.setDisplayedMnemonic(Util.getDisplayedMnemonic(labelText));
      list = new JList(getMonthsList());
      checkListManager = new CheckListManager(list,selectedItemsIndex);
      // CheckListManager hands back the same JList it was given, now with its toggle selection
      // model, renderer and listeners installed.
      list = checkListManager.getList();

      scrollpane = new JScrollPane(list);
      // The label's mnemonic moves focus to the scroll pane that holds the list.
      label.setLabelFor(scrollpane);

      // Ok - cancel and help buttons.
      okbutton = new JButton(rb.getString("DateSelectorView.ok.txt"));
      cancelbutton = new JButton(rb.getString("DateSelectorView.cancel.txt"));

      String help = rb.getString("DateSelectorView.help.txt");
      helpbutton = new JButton();
      helpbutton.setText(Util.getLabelWithoutMnemonic(help));
      helpbutton.setMnemonic(Util.getDisplayedMnemonic(help));

      HelpBroker hb = ForecastStudioHelp.getHelpBroker();
      // Without a help broker the Help button stays visible but disabled. With one, pressing the
      // button opens the help topic whose ID is passed here.
      if (hb != null)
      {
         hb.enableHelpOnButton(helpbutton, "fsapp_selecttimeover", null);
      }
      else
      {
         helpbutton.setEnabled(false);
      }
			  // Help is not routed through actionPerformed; only OK and Cancel report to this
			  // view.
			  okbutton.addActionListener(this);
			  cancelbutton.addActionListener(this);

      doLayout();
   }

   private JPanel createButtonPanel()
   {
      ButtonLayout buttonLayout = new ButtonLayout();
      buttonLayout.setOrientation(0);
      buttonLayout.setAnchor(3);
      buttonLayout.setHgap(6);
      JPanel buttonPanel = new JPanel(buttonLayout);
      buttonPanel.add(okbutton);
      buttonPanel.add(cancelbutton);
      buttonPanel.add(helpbutton);

      return buttonPanel;
   }

   private void doLayout()
   {
      JPanel buttonPanel = createButtonPanel();

      // Four rows: the label, the list spanning two columns, a separator, then an empty filler
      // label beside the east-anchored button panel. Only the scroll pane is passed non-zero
      // weights and fill BOTH.
      GridBag.addTo(mainpane,label, 0,0, 1,1, 0,0, GridBagConstraints.NORTHWEST,
            GridBagConstraints.HORIZONTAL, new Insets( 9,9,3,9));
      GridBag.addTo(mainpane,scrollpane, 0,1, 2,1, 1,1, GridBagConstraints.WEST,
            GridBagConstraints.BOTH, new Insets( 0,9,12,9));
      GridBag.addTo(mainpane,new JSeparator(), 0,2, 2,1, 0,0, GridBagConstraints.CENTER,
            GridBagConstraints.HORIZONTAL, new Insets( 0,9,12,9));
      GridBag.addTo(mainpane,new JLabel(), 0,3, 1,1, 0,0, GridBagConstraints.WEST,
            GridBagConstraints.CENTER, new Insets( 0,0,0,0));
      GridBag.addTo(mainpane,buttonPanel, 1,3, 1,1, 0,0, GridBagConstraints.EAST,
            GridBagConstraints.NONE, new Insets( 0,9,9,9));
   }

   /**
    * Accept a new array of timeIdList.
    *
    * @param horizonTimeIdList
    *           a new string array containing the list of time IDs.
    */
   public void setDateSelectorList(String[] horizonTimeIdList)
   {
      // Copies the caller's array element by element, so later changes to that array do not alter
      // the dialog's list. The argument must not be null.
      dateSelectorList= new String[horizonTimeIdList.length];
      for(int i=0; i< horizonTimeIdList.length; i++)
         dateSelectorList[i]= horizonTimeIdList[i];
   }

   /**
    * Get fetched list of available timeIds.
    *
    * @return String[] array of values to be shown as time id list.
    */
   String[] getMonthsList()
   {
      // Returns the stored array itself, not a copy.
      return dateSelectorList;
   }
}
