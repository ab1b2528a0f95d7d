/*
 * An abstract base dialog that places a subclass-built main panel above a row of buttons. The row
 * shows OK and Cancel, or Apply and Close, depending on the OptionSet. Each button handler records
 * its choice in m_option, which callers read through isOk, isApply, isCancel and isClose. OK and
 * Apply first commit any table cell edit in progress anywhere in the dialog. setModified enables
 * OK and Apply except while initializing, and isModified reads that enabled state back.
 */
package com.ralnoro.analytics.simulation.visual;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.border.EmptyBorder;

public abstract class SimDialog extends BaseDialog {

  public enum OptionSet {
    OK_CANCEL, APPLY_CLOSE
  }

  protected final static String CANCEL = SimDialogProperties.CANCEL;
  protected final static String OK = SimDialogProperties.OK;
  protected final static String APPLY = SimDialogProperties.APPLY;
  protected final static String CLOSE = SimDialogProperties.CLOSE;

  protected JPanel m_mainPanel;
  protected JPanel _buttonPanel;
  protected JButton m_okBtn;
  protected JButton m_applyBtn;
  protected JButton m_cancelBtn;

  private boolean m_isInitializing = false;

  /**
   * Starts as CANCEL, so isCancel is true until a button handler records another choice. The value
   * persists across showings of the dialog.
   */
  protected String m_option = CANCEL;
  /**
   * JDialog is not a JComponent and has no client properties of its own, so these are kept in this
   * map.
   */
  protected HashMap m_clientProperties = new HashMap();

  private OptionSet _optionSet = OptionSet.OK_CANCEL;

  public SimDialog(Window owner, String title, boolean modal) {
    super(owner, title, modal);

    Container contentPane = getContentPane();
    contentPane.setLayout(new BorderLayout());

    m_mainPanel = new JPanel();
    contentPane.add(m_mainPanel, BorderLayout.CENTER);
    m_mainPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
    // Runs during this constructor, so a subclass override executes before the subclass's own
    // field initializers and constructor body.
    installMainPanel(m_mainPanel);

    _buttonPanel = new JPanel();
    contentPane.add(_buttonPanel, BorderLayout.SOUTH);

    // The field is reassigned to an inner GridLayout panel with equal-width cells and 5 px gaps,
    // nested in the outer default-layout panel. From here on the buttons go into the inner panel.
    _buttonPanel.add(_buttonPanel = new JPanel(new GridLayout(1, 0, 5, 5)));

    m_okBtn = new JButton(OK);
    m_okBtn.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        okPressed();
      }
    });
    _buttonPanel.add(m_okBtn);

    m_applyBtn = new JButton(APPLY);
    m_applyBtn.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        applyPressed();
      }
    });
    _buttonPanel.add(m_applyBtn);

    m_cancelBtn = new JButton(CANCEL);
    m_cancelBtn.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // In APPLY_CLOSE mode the same button acts as Close.
        if(getOptionSet().equals(OptionSet.OK_CANCEL)){
          cancelPressed();
        }else{
          closePressed();
        }
      }
    });
    _buttonPanel.add(m_cancelBtn);

    // Make OK the default button
    getRootPane().setDefaultButton(m_okBtn);

    // Initialize button states
    setModified(false);

    pack();
    setOptionSet(OptionSet.OK_CANCEL);
  }

  /**
   * Removes all three buttons and adds back either OK or Apply, followed by the cancel button. The
   * grid therefore holds exactly two buttons. Example: APPLY_CLOSE gives Apply, then Close.
   */
  public void setOptionSet(OptionSet options){
    boolean isOkVisible = options.equals(OptionSet.OK_CANCEL);
    _optionSet = options;
    m_okBtn.setVisible(isOkVisible);
    m_applyBtn.setVisible(!m_okBtn.isVisible());
    _buttonPanel.remove(m_okBtn);
    _buttonPanel.remove(m_applyBtn);
    _buttonPanel.remove(m_cancelBtn);
    _buttonPanel.add(isOkVisible ? m_okBtn : m_applyBtn);
    m_cancelBtn.setText(isOkVisible ? CANCEL : CLOSE);
    _buttonPanel.add(m_cancelBtn);
  }

  public OptionSet getOptionSet(){
    return _optionSet;
  }

  public void putClientProperty(Object key, Object value) {
    m_clientProperties.put(key, value);
  }

  public Object getClientProperty(Object key) {
    return m_clientProperties.get(key);
  }

  /**
   * Calls made between setInitializing(true) and setInitializing(false) leave the buttons
   * unchanged. Each effective call also makes OK the default button again.
   */
  protected void setModified(boolean isModified) {
    if (!isInitializing()) {
      m_okBtn.setEnabled(isModified);
      if (m_applyBtn != null) {
        m_applyBtn.setEnabled(isModified);
      }
      getRootPane().setDefaultButton(m_okBtn);
    }
  }

  /**
   * Derived from the OK button's enabled state, so it reports whatever the last effective
   * setModified call set.
   */
  protected boolean isModified() {
    return m_okBtn.isEnabled();
  }

  protected void setInitializing(boolean isInitializing) {
    m_isInitializing = isInitializing;
  }

  protected boolean isInitializing() {
    return m_isInitializing;
  }

  protected abstract void installMainPanel(JPanel mainPanel);

  /**
   * For each editing table, editCellAt first asks the current editor to stop, which stores its
   * value. If it returns false, the whole commit fails and OK or Apply is abandoned; otherwise the
   * editor it opens again is removed.
   */
  private boolean commitTableEditing() {
    ArrayList<JTable> tables = findTables(this, null);
    for (JTable table : tables) {
      if (table.isEditing()) {
        int column = table.getEditingColumn();
        int row = table.getEditingRow();

        if (column >= 0 && row >= 0) {
          if (table.editCellAt(row, column)) {
            table.removeEditor();
          } else {
            return false;
          }
        }
      }
    }
    return true;
  }

  /**
   * Searches depth-first and creates the list on the first call. A JTable's own child components
   * are not searched.
   */
  private ArrayList<JTable> findTables(Container container, ArrayList<JTable> tables) {
    if (tables == null) {
      tables = new ArrayList<JTable>();
    }

    Component children[] = container.getComponents();

    for (int i = 0; i < children.length; i++) {
      if (children[i] instanceof JTable) {
        tables.add((JTable) children[i]);
      } else if (children[i] instanceof Container) {
        tables = findTables(((Container) children[i]), tables);
      }
    }

    return tables;
  }

  /**
   * Disposes only when the default close operation is DISPOSE_ON_CLOSE; otherwise the hidden
   * dialog can be shown again.
   */
  protected void cancelPressed() {
    setVisible(false);
    m_option = CANCEL;

    if (getDefaultCloseOperation() == JDialog.DISPOSE_ON_CLOSE) {
      dispose();
    }
  }

  protected void closePressed() {
    setVisible(false);
    m_option = CLOSE;

    if (getDefaultCloseOperation() == JDialog.DISPOSE_ON_CLOSE) {
      dispose();
    }
  }

  /**
   * If table editing cannot be committed, the dialog stays open and m_option keeps its previous
   * value.
   */
  protected void okPressed() {
    if (!commitTableEditing()) {
      return;
    }

    setVisible(false);
    m_option = OK;

    if (getDefaultCloseOperation() == JDialog.DISPOSE_ON_CLOSE) {
      dispose();
    }
  }

  /**
   * Keeps the dialog open and disables OK and Apply until the next modification.
   */
  protected void applyPressed() {
    if (!commitTableEditing()) {
      return;
    }

    setModified(false);
    m_option = APPLY;
  }

  public boolean isOk() {
    return m_option.equals(OK);
  }

  public boolean isApply() {
    return m_option.equals(APPLY);
  }

  public boolean isCancel() {
    return m_option.equals(CANCEL);
  }

  public boolean isClose() {
    return m_option.equals(CLOSE);
  }
}
