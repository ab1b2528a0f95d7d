/*
 * Lets the user choose how a time ID is displayed: keep the default format passed to the
 * constructor (shown with a sample of today's date), or pick a base date/time format from a sorted
 * list and set its width. The constructor builds the whole panel once, and select() then sets up
 * the radio buttons and spinner from the current value, clears retValue, calls show() and returns
 * whatever retValue holds afterwards. Only the OK action (button or default button) writes
 * retValue, so Cancel makes select() return null. widthSpinnerModel is created by select(), and
 * both list listeners skip spinner updates while it is still null.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.property;

import com.ralnoro.analytics.forecasting.swing.framework.application.SwingDialogApplication;
import com.ralnoro.analytics.forecasting.swing.framework.views.View;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.ForecastStudioHelp;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.SelectablePopup;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.optionpane.ui.GenericOptionPane;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.ButtonLayout;
import com.ralnoro.swing.visuals.util.Util;
import com.ralnoro.text.FormatDescription;
import com.ralnoro.text.SASDateTimeFormat;
import com.ralnoro.text.SASFormat;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.ResourceBundle;

import javax.help.HelpBroker;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

public class TimeIDFormatPopup extends SwingDialogApplication implements View, SelectablePopup {

  /**
   * Loaded once per class; every label, message and pattern in the dialog is looked up from this
   * bundle by key.
   */
  private static ResourceBundle rb;
  
  static {
    rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.property.resources");
  }


  private JPanel mainPanel;
  private JRadioButton systemRecoButton;
  private JRadioButton listButton;
  private JLabel format;
  private JComboBox formatList;
  private JSpinner widthSpinner;
  private JLabel message;

  private JButton okButton;
  private JButton cancelButton;
  private JButton helpButton;

  // return value;
  private Object retValue = null;

  /**
   * Format name that counts as "system recommended"; it is compared with the incoming value in
   * select() and returned unchanged when that option is chosen.
   */
  private String defaultFormat;
  /**
   * Sorted base format names backing the combo box; select() searches this same array to find the
   * index to preselect.
   */
  private Object formats[];

  /**
   * Stays null until select() installs a model, which is why both listeners test it before
   * touching the spinner.
   */
  private SpinnerNumberModel widthSpinnerModel;

  /**
   * Base format names that the UI excludes from the format list.
   */
  public enum ExcludedFormat {
    /**
     * Matched case-insensitively against base format names in isExcludedFormat, so adding a
     * constant here removes that name from the list.
     */
    AFRDFDDB, AFRDFDDC, AFRDFDDD, AFRDFDDP, AFRDFDDS, CATDFDDB, CATDFDDC, CATDFDDD, CATDFDDP, CATDFDDS, CRODFDDB,
    CRODFDDC, CRODFDDD, CRODFDDP, CRODFDDS, CSYDFDDB, CSYDFDDC, CSYDFDDD, CSYDFDDP, CSYDFDDS, DANDFDDB, DANDFDDC,
    DANDFDDD, DANDFDDP, DANDFDDS, DESDFDDB, DESDFDDC, DESDFDDD, DESDFDDP, DESDFDDS, DEUDFDDB, DEUDFDDC,
    DEUDFDDD, DEUDFDDP, DEUDFDDS, ENGDFDDB, ENGDFDDC, ENGDFDDD, ENGDFDDP, ENGDFDDS, ESPDFDDB, ESPDFDDC, ESPDFDDD,
    ESPDFDDP, ESPDFDDS, EURDFDDB, EURDFDDC, EURDFDDD, EURDFDDP, EURDFDDS, FINDFDDB, FINDFDDC, FINDFDDD, FINDFDDP,
    FINDFDDS, FRADFDDB, FRADFDDC, FRADFDDD, FRADFDDP, FRADFDDS, FRSDFDDB, FRSDFDDC, FRSDFDDD, FRSDFDDP, FRSDFDDS,
    HUNDFDDB, HUNDFDDC, HUNDFDDD, HUNDFDDP, HUNDFDDS, ITADFDDB, ITADFDDC, ITADFDDD, ITADFDDP, ITADFDDS, MACDFDDB,
    MACDFDDC, MACDFDDD, MACDFDDP, MACDFDDS, MMYYB, NLBEST, NLDDFDDB, NLDDFDDC, NLDDFDDD, NLDDFDDP, NLDDFDDS,
    NORDFDDB, NORDFDDC, NORDFDDD, NORDFDDP, NORDFDDS, POLDFDDB, POLDFDDC, POLDFDDD, POLDFDDP, POLDFDDS, PTGDFDDB,
    PTGDFDDC, PTGDFDDD, PTGDFDDP, PTGDFDDS, RUSDFDDB, RUSDFDDC, RUSDFDDD, RUSDFDDP, RUSDFDDS, SLODFDDB,
    SLODFDDC, SLODFDDD, SLODFDDP, YYWEEKW, YYWEEKV, YYWEEKU, SLODFDDS, SVEDFDDB, SVEDFDDC, SVEDFDDD, SVEDFDDP,
    SVEDFDDS, YYMMB, YYQB, YYQRB
  };


  /*
   * Constructor
   */
  public TimeIDFormatPopup(Dialog parent, String defaultFormat){
    setParent(parent);

    this.defaultFormat = defaultFormat;
    // Must run after defaultFormat is assigned, because getSystemFormatString reads it while
    // building the label.
    createMainPanel();
  }

  /*
   * Create main Panel
   */
  private void createMainPanel(){
 
    int margin = 9; 
    mainPanel = new JPanel(new BorderLayout());
    mainPanel.setBorder(new EmptyBorder(margin, margin, margin, margin));

    // Instantiate panel with 4 rows and 2 columns.
    JPanel formatPanel = new JPanel(new GridLayout(4, 2, 6, 6));
    
    // The glue fills the second grid cell so each later row pairs a control with its value.
    message = new JLabel(rb.getString("TimeIDFormatPopup.FormatMessage.txt"));
    formatPanel.add(message);
    formatPanel.add(Box.createHorizontalGlue());
    
    systemRecoButton = new JRadioButton(rb.getString("TimeIDFormatPopup.SystemRecommended.txt"));
    listButton = new JRadioButton(rb.getString("TimeIDFormatPopup.SelectFromList.txt"));
    ButtonGroup group = new ButtonGroup();
    group.add(systemRecoButton);
    group.add(listButton);
   
    // Shows either the bare default name or a localized example built from it; see
    // getSystemFormatString.
    format = new JLabel(getSystemFormatString());
    // Choosing the system option only disables the list and spinner; the previous list selection
    // and width are kept.
    systemRecoButton.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent arg0) {
        formatList.setEnabled(false);
        widthSpinner.setEnabled(false);
      }
    });
    formatPanel.add(systemRecoButton);
    formatPanel.add(format);
    

    // Must be computed before the combo box is created, since the combo is built directly on this
    // array.
    formats = getFormatList();
    formatList = new JComboBox(formats);
    // On each new selection the spinner takes the format's own width, then its minimum and maximum
    // from the format description when one exists.
    formatList.addItemListener(new ItemListener(){
      public void itemStateChanged(ItemEvent e) {
        if (e.getStateChange() == ItemEvent.SELECTED) {
          if(widthSpinnerModel != null){
            SASFormat fmt = SASFormat.getInstance(formatList.getSelectedItem().toString());
            if (fmt != null) {
              FormatDescription fd = fmt.getFormatDescription();
              widthSpinnerModel.setValue(fmt.getWidth());
              if(fd != null){
                widthSpinnerModel.setMinimum(fd.getMinWidth());
                widthSpinnerModel.setMaximum(fd.getMaxWidth());
              }
            }
          }
        }
      }
    });
    // The list stays disabled until the list option is chosen.
    formatList.setEnabled(false);
    // Same width refresh as the item listener, so switching to the list option picks up the
    // currently shown format's width and bounds.
    listButton.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent arg0) {
        if(widthSpinnerModel != null){
          widthSpinner.setEnabled(true);
          SASFormat fmt = SASFormat.getInstance(formatList.getSelectedItem().toString());
          if (fmt != null) {
            FormatDescription fd = fmt.getFormatDescription();
            widthSpinnerModel.setValue(fmt.getWidth());
            if(fd != null){
              widthSpinnerModel.setMinimum(fd.getMinWidth());
              widthSpinnerModel.setMaximum(fd.getMaxWidth());
             }
           }
        }
        formatList.setEnabled(true);
      }
    });
    formatPanel.add(listButton);
    formatPanel.add(formatList);
    JLabel formatLabel = new JLabel(rb.getString("TimeIDFormatPopup.format.width.txt"));
    formatLabel.setBorder(BorderFactory.createEmptyBorder(0, 21, 0, 0));
    formatPanel.add(formatLabel);
    widthSpinner = new JSpinner();
    formatPanel.add(widthSpinner);
   
    // Add panel to dialog
    formatPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, margin, 0));
    mainPanel.add(formatPanel, BorderLayout.NORTH);
    mainPanel.add(new JSeparator(), BorderLayout.CENTER);
    mainPanel.add(createButtonsPanel(), BorderLayout.SOUTH);
  }

  /*
   * Create Button Panel
   */
  private JPanel createButtonsPanel() {
    ButtonLayout layout = new ButtonLayout(3);
    JPanel buttonsPanel = new JPanel(layout);
    okButton = new JButton(rb.getString("TimeIDFormatPopup.OKButtonText.txt"));
    okButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent ae) {
        doOKButtonAction(ae);
      }
    });
    buttonsPanel.add(okButton);
    cancelButton = new JButton(rb.getString("TimeIDFormatPopup.CancelButtonText.txt"));
    cancelButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent ae) {
        // Closes the dialog without writing retValue, so select() returns null.
        getApplicationWindow().dispose();
      }
    });
    buttonsPanel.add(cancelButton);
    helpButton = new JButton();
    String help = rb.getString("TimeIDFormatPopup.HelpButtonText.txt");
    helpButton.setText(Util.getLabelWithoutMnemonic(help));
    helpButton.setMnemonic(Util.getDisplayedMnemonic(help));
    // Help is enabled only when a broker exists; the same help id serves both the button and the
    // help key on the main panel.
    HelpBroker hb = ForecastStudioHelp.getHelpBroker();
    if(hb != null) {
      helpButton.setEnabled(true);
      hb.enableHelpOnButton(helpButton,"fsapp_editidformatwin", null);
      hb.enableHelpKey(mainPanel,"fsapp_editidformatwin", null);
    } else {
      helpButton.setEnabled(false);
    }
    buttonsPanel.add(helpButton);
    return buttonsPanel;
  }

  /*
   * Helper method to fire Warning dialog
   */
  private void showWrongFormatMessage() {
    // The window holding mainPanel is used as the message dialog's parent.
    JDialog dialog = (JDialog)SwingUtilities.getWindowAncestor(mainPanel);
    GenericOptionPane.showMessageDialog(dialog, rb.getString("TimeIDFormatPopup.wrongFormat.message.txt"),
        rb.getString("TimeIDFormatPopup.ApplicationTitle.txt"),
        JOptionPane.ERROR_MESSAGE);
  }

  /*
   * Implement select
   */
  public Object select(ActionEvent ae, String title, Object value) {

    // value must be non-null; its string form is what gets compared with the default.
    String currentFormat = value.toString();

    if(currentFormat.equals(defaultFormat)){
     /*
      * If current option is same as default, i.e. format.timeid variable has same format,
      * then User's option should be System Recommended  and formatList elements will not have
      * anything selected.
      */
      systemRecoButton.doClick();
      // A fresh default model with no width bounds; the spinner stays disabled on this path.
      widthSpinnerModel = new SpinnerNumberModel();
      widthSpinner.setModel(widthSpinnerModel);
      widthSpinner.setEnabled(false);
    } else {
        /*
        * If current option is different from default, i.e. format.timeid variable was explicitly 
        * set, then correct option should be highlighted by default
        */
      widthSpinner.setEnabled(true);
      // If the value cannot be parsed, or has no description, no radio button is selected, the
      // spinner model is left as it was, and OK will then return null.
      SASFormat fmt = SASFormat.getInstance(currentFormat);
      if (fmt != null) {
        FormatDescription fd = fmt.getFormatDescription();
        if(fd != null){ 
          // Example: a value whose base name is in formats gets that entry selected; a base name
          // that was excluded or is unknown gives -1 and leaves the list option unselected.
          int index = Arrays.asList(formats).indexOf(fd.getBaseFormatName());
          if(index != -1){
            formatList.setSelectedIndex(index);
            // The click runs the list listener against the previous model (if any); the model
            // built just below then replaces it with this value's width and bounds.
            listButton.doClick();
          }
          widthSpinnerModel = new SpinnerNumberModel(new Integer(fmt.getWidth()), new Integer(fd.getMinWidth()), new Integer(fd.getMaxWidth()), new Integer(1));
          widthSpinner.setModel(widthSpinnerModel);
        } 
      }
    }

    // Cleared before showing so an answer from an earlier call is not returned again.
    retValue = null;
    setTitle(title);
    show();

    return retValue;
  }

  private Object[] getFormatList() {
    // Collects every base name the date/time formats describe, drops excluded ones, and sorts them
    // in natural string order; duplicates are not removed.
    FormatDescription[] formatDescriptions = SASDateTimeFormat.getDescriptions();
    List tempList = new ArrayList();
    for (int i = 0; i < formatDescriptions.length; i++) {
      String baseFormatName = formatDescriptions[i].getBaseFormatName();
      if (!isExcludedFormat(baseFormatName)) {
        tempList.add(baseFormatName);
      }
    }
    Collections.sort(tempList);
    return tempList.toArray();
  }

  /*
   * Check which format is included in excluded format list
   */
  private boolean isExcludedFormat(String format) {
    // Linear scan over every excluded constant; returns on the first match.
    for (ExcludedFormat ef : ExcludedFormat.values()) {
      if (ef.toString().equalsIgnoreCase(format)) {
        return true;
      }
    }
    return false;
  }

  /*
   * Get system recommended format
   */
  private String getSystemFormatString(){
    // Returns the bare default name when no format instance exists, when formatting today's date
    // throws IllegalArgumentException, or when the result is null; otherwise it fills the resource
    // pattern with the name and a second formatting of the current date.
    SASFormat systemFormat = SASDateTimeFormat.getInstance(defaultFormat);
    String formattedString = null;
    try {
      if(systemFormat != null)
        formattedString = systemFormat.format(new Date());
    } catch (IllegalArgumentException e) {
      formattedString = null;
    }
    if (formattedString == null) {
      return defaultFormat;
    }
    return MessageFormat.format(rb.getString("TimeIDFormatPopup.SystemFormatExample.fmt"),
        defaultFormat, systemFormat.format(new Date()).toString());
  }
 
  /*
   * Implement Abstract Application class 
   */
  @Override
  protected void init() {
  }

  /*
   * Implement View interface
   */
  public View getView() {
    // The popup serves as its own view, with mainPanel as the displayed component.
    return this;
  }

  public Component getViewComponent() {
    return mainPanel;
  }

  public boolean isEditable() {
    // Always reports read-only, and setEditable ignores its argument.
    return false;
  }

  public void setEditable(boolean value) {
  }

  @Override
  public void doDefaultButtonAction(ActionEvent ae){
    // The default button (for example Enter) behaves exactly like OK.
    doOKButtonAction(ae);
  }

  private void doOKButtonAction(ActionEvent ae){
   // System option returns defaultFormat unchanged; list option rebuilds the chosen base format
   // with the spinner width and returns its name followed by a period.
   if(systemRecoButton.isSelected()){
     // Don't change
     retValue = defaultFormat;
   } else if(listButton.isSelected()){
     retValue = formatList.getSelectedItem();
     int width = ((Integer)widthSpinner.getValue()).intValue();
     
    /*
     * Instance of SASFormat is created with width to get format string in correct format
     */
     SASFormat newFormat = SASFormat.getInstance((String)retValue, width);
     // If no format can be made for that name and width, retValue keeps the plain base name
     // without the period.
     if(newFormat != null){
      retValue = newFormat.getName() + "."; 
     }
    }
    // Closes the window that contains the component which fired the event, so the dialog
    // disappears once retValue is set.
    JDialog dialog = (JDialog) SwingUtilities.getWindowAncestor ((Component) ae.getSource ( ));
    if (dialog != null){
      dialog.dispose();
    }
  }
}
