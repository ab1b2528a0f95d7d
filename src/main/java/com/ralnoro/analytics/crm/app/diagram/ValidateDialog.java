/*
 * Shows the problems and warnings from validating a diagram in two read-only tabs, with OK, Cancel
 * and Help buttons below them. The constructor stores both lists and then calls init, which builds
 * every panel from them, so the lists must be set before init runs. The warnings tab opens first
 * when there are warnings but no problems. Its clear button empties the warnings text, sets the
 * stored warnings list to null and sets a flag that the caller reads through getClearButtonPressed
 * once the dialog closes.
 */
package com.ralnoro.analytics.crm.app.diagram;

import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.Const;
import com.ralnoro.analytics.crm.app.utils.BaseDialog;
import com.ralnoro.analytics.crm.app.utils.TextAreaPanel;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * Implements the dialog for displaying errors and warning associated with the
 * validation of the current diagram.
 */
public class ValidateDialog extends BaseDialog {
  /**
   * Each entry is appended through its string form, so the lists may hold any objects; a null list
   * is treated the same as an empty one.
   */
  private List _problems;
  private List _warnings;
  private JTabbedPane _tabbedPane;
  private JButton _clearButton;
  /**
   * Only the clear button's action sets this to true; setClearButtonPressed lets a caller reset it
   * before reusing the dialog.
   */
  private boolean _clearButtonPressed = false;
  private TextAreaPanel _warningsTextArea;
  
  /**
   * Constructor
   * @param owner Parent frame
   * @param problems List of problem messages
   * @param warnings List of warning messages
   */
  public ValidateDialog(Frame owner, List problems, List warnings) {
    super(owner);
    _problems = problems;
    _warnings = warnings;
    // Must run after both lists are stored, because the tab panels read them while being built.
    init();
  }
  
  public boolean getClearButtonPressed() {
      return _clearButtonPressed;
  }
  
  public void setClearButtonPressed(boolean clearButtonPressed) {
      _clearButtonPressed=clearButtonPressed;
  }
  
  /**
   * This method is overridden to return false to prevent this dialog's
   * size from being saved.  
   */
  protected boolean shouldSaveDialogSize() { 
    return false;
  }
  
  /**
   * Builds the panel
   */
  private void init() {
    setTitle(AppResources.getResource("ValidateDialog.title")); 
    JPanel mainPanel = new JPanel(new BorderLayout());
    mainPanel.setBorder(BorderFactory.createEmptyBorder(11, 11, 11, 11));
    getContentPane().add(mainPanel);
    mainPanel.add(createCenterPanel(), BorderLayout.CENTER);
    mainPanel.add(createButtonPanel(), BorderLayout.SOUTH);
    setOKDefaultButton(true);
  }
  
  /**
   * Creates the center panel containing the tabs for problems and warnings
   */
  private JPanel createCenterPanel() {
    JPanel panel = new JPanel(new GridBagLayout());
    GridBagConstraints gc = new GridBagConstraints();
    gc.gridy = 0;
    gc.weightx = 1;
    gc.weighty = 0.5;
    gc.fill = GridBagConstraints.BOTH;
    // gridy goes from 0 to 1 before use, so the tabbed pane sits in row 1; weight and BOTH fill
    // let it take up the extra space.
    gc.gridy++;
    gc.insets = new Insets(12, 0, 0, 0);
    // messages
    _tabbedPane = new JTabbedPane();
    _tabbedPane.addTab(AppResources.getResource("ValidateDialog.problems.tab.title"), createProblemsPanel()); 
    _tabbedPane.addTab(AppResources.getResource("ValidateDialog.warnings.tab.title"), createWarningsPanel()); 
    // With 0 problems and 2 warnings, index 1 (the warnings tab) is selected; with 1 problem and 2
    // warnings, the problems tab added first stays selected; null problems count as none.
    if (   (_warnings != null && _warnings.size() > 0) 
        && (_problems == null || _problems.size() == 0)
        ) {
      _tabbedPane.setSelectedIndex(1);
    }
    panel.add(_tabbedPane, gc);
    return panel;
  }
  
  /**
   * Creates the panel for the problems tab.
   */
  private JComponent createProblemsPanel() {
    JComponent rval = new JPanel(new BorderLayout());
    rval.setBorder(BorderFactory.createEmptyBorder(15, 15, 15, 15));
    StringBuffer messages = new StringBuffer();
    if (_problems != null) {
      for (int i = 0; i < _problems.size(); i++) {
        // The separator goes only before the second and later entries, so ["A", "B"] becomes
        // "A\n\nB" with no trailing blank lines; an empty or null list gives empty text.
        if (messages.length() > 0) {
          messages.append("\n\n");
        }
        messages.append(_problems.get(i));
      }
    }
    TextAreaPanel txtArea = new TextAreaPanel(messages.toString(), 400, 150);
    txtArea.getTextComponent().setEditable(false);
    txtArea.getTextComponent().setOpaque(false);
    rval.add(txtArea, BorderLayout.CENTER);
    return rval;
  }
  
  /**
   * Creates the panel for the warnings tab.
   */
  private JComponent createWarningsPanel() {
    JComponent rval = new JPanel(new BorderLayout());
    rval.setBorder(BorderFactory.createEmptyBorder(15, 15, 15, 15));
    StringBuffer messages = new StringBuffer();
    if (_warnings != null) {
      for (int i = 0; i < _warnings.size(); i++) {
        if (messages.length() > 0) {
          messages.append("\n\n");
        }
        messages.append(_warnings.get(i));
      }
    }
    // Unlike the problems area, this one is kept in a field so that clearWarnings can blank it
    // after the dialog is built.
    _warningsTextArea = new TextAreaPanel(messages.toString(), 400, 150);
    _warningsTextArea.getTextComponent().setEditable(false);
    _warningsTextArea.getTextComponent().setOpaque(false);
    rval.add(_warningsTextArea, BorderLayout.CENTER);
    
    JPanel clearButtonPanel = new JPanel();
    clearButtonPanel.setLayout(new BoxLayout(clearButtonPanel, BoxLayout.X_AXIS));
    clearButtonPanel.setBorder(BorderFactory.createEmptyBorder(12, 0, 0, 0));
    
    clearButtonPanel.add(Box.createHorizontalGlue());
    _clearButton = new JButton();
    _clearButton.setText(AppResources.getResource("ValidateDialog.clearButton.txt")); 
    _clearButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        clearWarnings();
        setClearButtonPressed(true);
      }
    });
    
    // The enabled state is decided only here at build time, from the warnings passed to the
    // constructor.
    if ((_warnings == null) || (_warnings.size() == 0)) {
      _clearButton.setEnabled(false);
    }
    
    rval.add(clearButtonPanel, BorderLayout.SOUTH);
    // Both glues sit before the button, so the button ends up against the right edge of the tab.
    clearButtonPanel.add(Box.createHorizontalGlue());
    clearButtonPanel.add(_clearButton);
    
    return rval;
  }
  
  /**
   * Clears the list of warning messages from the dialog UI.
   */
  public void clearWarnings() {    
      // This reassigns only this dialog's field; the list object the caller passed in keeps its
      // entries.
      _warnings=null;
      _warningsTextArea.setText("");
  }
  
  /**
   * Creates and returns the button panel.
   */
  private JPanel createButtonPanel() {
    JPanel buttonPanel = new JPanel();
    buttonPanel.setBorder(BorderFactory.createEmptyBorder(10, 0, 0, 0));
    buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
    buttonPanel.add(Box.createHorizontalGlue());
    buttonPanel.add(createOKButton());
    buttonPanel.add(Box.createHorizontalStrut(Const.BUTTON_GAP));
    buttonPanel.add(createCancelButton());
    buttonPanel.add(Box.createHorizontalStrut(Const.BUTTON_GAP));
    // The string is the help topic id that BaseDialog's help button opens.
    buttonPanel.add(createHelpButton("maug_validate_diagram"));
    return buttonPanel;
  }
}
