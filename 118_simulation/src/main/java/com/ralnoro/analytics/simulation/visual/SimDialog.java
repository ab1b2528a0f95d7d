package com.ralnoro.analytics.simulation.visual;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;

/**
 * Basic dialog with content in the center and OK/Cancel buttons at the bottom.
 */
public abstract  class SimDialog extends JDialog 
{
  public enum OptionSet 
  {
    OK_CANCEL,
    APPLY_CLOSE
  }

  protected static final String CANCEL = "Cancel";
  protected static final String OK     = "OK";
  protected static final String APPLY  = "Apply";
  protected static final String CLOSE  = "Close";

  protected JPanel  m_mainPanel;
  protected JPanel  _buttonPanel;

  protected JButton m_okBtn;
  protected JButton m_applyBtn;
  protected JButton m_cancelBtn;

  private boolean   m_isInitializing = false;
  protected String  m_option         = CANCEL;

  protected HashMap m_clientProperties = new HashMap();

  private OptionSet _optionSet = OptionSet.OK_CANCEL;

  /**
   * Only constructor.
   */
  public SimDialog(Frame owner, String title, boolean modal) 
  {
    super(owner, title, modal);

    Container contentPane = getContentPane();
    contentPane.setLayout(new BorderLayout());

    m_mainPanel = new JPanel();
    contentPane.add(m_mainPanel, BorderLayout.CENTER);
    m_mainPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
    // This is called from the superclass constructor, before the subclass's own field initializers
    // have run.
    installMainPanel(m_mainPanel);

    _buttonPanel = new JPanel();
    contentPane.add(_buttonPanel, BorderLayout.SOUTH);
    // The receiver is evaluated before the assignment. The grid panel therefore sits inside the
    // south panel, and the field refers to the grid from here on. The grid has one row, any number
    // of columns, and 5-pixel gaps.
    _buttonPanel.add(_buttonPanel = new JPanel(new GridLayout(1, 0, 5, 5)));

    m_okBtn     = new JButton(OK);
    m_okBtn.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) 
      {
        okPressed();
      }
    });
    _buttonPanel.add(m_okBtn);

    m_applyBtn     = new JButton(APPLY);
    m_applyBtn.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) 
      {
        applyPressed();
      }
    });
    _buttonPanel.add(m_applyBtn);
    
    m_cancelBtn = new JButton(CANCEL);
    m_cancelBtn.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) 
      {
        // In the APPLY_CLOSE set this button reads Close.
        if (getOptionSet().equals(OptionSet.OK_CANCEL))
        {
          cancelPressed();
        } else
        {
          closePressed();
        }
      }
    });
    _buttonPanel.add(m_cancelBtn);

    getRootPane().setDefaultButton(m_okBtn);
    // m_isInitializing is still false, so OK and Apply start disabled.
    setModified(false);
    pack();

    if (owner == null) {
      Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
      // Without an owner the packed dialog is centred on screen. Example: a 1920-pixel screen and
      // a 400-pixel dialog give x = 760.
      setBounds((screenSize.width  - getWidth() ) / 2,
                (screenSize.height - getHeight()) / 2,
                 getWidth(), getHeight());
    }
    setOptionSet(OptionSet.OK_CANCEL);
  } // end of (constructor) SimDialog


  /**
   * Defines buttons, which are available to the user.
   * @param options Either OK_CANCEL or APPLY_CLOSE
   */
  public void setOptionSet(OptionSet options)
  {
    boolean isOkVisible = options.equals(OptionSet.OK_CANCEL);
    _optionSet = options;

    // m_okBtn is already instantiated at this point
    m_okBtn.setVisible(isOkVisible);
    m_applyBtn.setVisible(!m_okBtn.isVisible());

    // Hidden buttons are taken out of the grid so it reserves no cell for them. The remaining
    // buttons are re-added so Cancel/Close comes last. options must not be null.
    _buttonPanel.remove(m_okBtn);
    _buttonPanel.remove(m_applyBtn);
    _buttonPanel.remove(m_cancelBtn);
    _buttonPanel.add(isOkVisible ? m_okBtn : m_applyBtn);

    m_cancelBtn.setText(isOkVisible ? CANCEL : CLOSE);
    _buttonPanel.add(m_cancelBtn);
  } // end (void) setOptionSet(OptionSet)


  /**
   * Get all available buttons.
   * @return OptionSet
   */
  public OptionSet getOptionSet()
  {
    return _optionSet;
  }


  /**
   * Add a basic storage for key,value.
   */
  public void putClientProperty(Object key, Object value) 
  {
    // A dialog-level map, not JComponent's. A missing key yields null.
    m_clientProperties.put(key, value);
  }
  /**
   * Get the value for a key.
   */
  public Object getClientProperty(Object key) 
  {
    return m_clientProperties.get(key);
  }
  /**
   * Enable/Disable the OK button.
   */
  protected void setModified(boolean isModified) 
  {
    // avoid enabling of the btn during initialization
    if (!isInitializing()) {
      m_okBtn.setEnabled(isModified);
      if (m_applyBtn != null ) {			
        m_applyBtn.setEnabled(isModified);				
      }
      getRootPane().setDefaultButton(m_okBtn);
    }
  }
  /**
   * Query if the OK button is enabled.
   */
  protected boolean isModified() 
  {
    // This also reflects the Apply state, since setModified() enables both buttons together.
    return m_okBtn.isEnabled();
  }
  protected void setInitializing(boolean isInitializing) 
  {
    m_isInitializing = isInitializing;
  }
  protected boolean isInitializing() {
    return m_isInitializing;
  }

  /**
   * Derived classes must fill the main panel.
   */
  protected abstract void installMainPanel(JPanel mainPanel);


  /**
   * Commit the currently-edited value in every table.
   *
   * @return true if all values could be committed, false as soon as
   * one value could not be committed.
   */
  private boolean commitTableEditing() 
  {
    ArrayList tables = findTables(this, null);
    for (Iterator iter = tables.iterator(); iter.hasNext();) 
    {
      JTable table = (JTable) iter.next();
      if (table.isEditing()) 
      {
        int column = table.getEditingColumn();
        int row    = table.getEditingRow();
        if (column >= 0 && row >= 0) 
        {
          // JTable.editCellAt first stops the running editor and returns false if that fails, so
          // this commits the pending value. The new edit it starts is removed right away. Tables
          // after a failing one are not processed.
          if (table.editCellAt(row, column)) 
          {
            table.removeEditor();
          } else 
          {
            return false;
          }
        }
      }
    }
    return true;
  }

  /**
   * Traverse the component hierarchy and find all component instances
   * of JTable.
   *
   * @param container the component container to search.
   * @param result the list of tables.  If null, a new list will be
   * created.
   */
  private ArrayList findTables(Container container, ArrayList result) 
  {
    if (result == null) 
    {
      result = new ArrayList();
    }
    // Components inside a found JTable are not searched.
    Component[] children = container.getComponents();
    for (int i = 0; i < children.length; ++i) {
      if (children[i] instanceof JTable) {
        result.add(children[i]);
      } else if (children[i] instanceof Container) {
        result = findTables((Container) children[i], result);
      }
    }
    return result;
  }


  /**
   * Handler of the Cancel button.
   */
  protected void cancelPressed() 
  {
    setVisible(false);
    m_option = CANCEL;
    if (getDefaultCloseOperation() == WindowConstants.DISPOSE_ON_CLOSE) 
    {
      dispose();
    }
  }

  protected void closePressed() 
  {
    setVisible(false);
    m_option = CLOSE;
    if (getDefaultCloseOperation() == WindowConstants.DISPOSE_ON_CLOSE) 
    {
      dispose();
    }
  }

  /**
   * Handler of the OK button.
   */
  protected void okPressed() 
  {
    // When a value cannot be committed, the dialog stays open and m_option is unchanged.
    if (!commitTableEditing()) 
    {
      return;
    }

    setVisible(false);
    m_option = OK;

    if (getDefaultCloseOperation() == WindowConstants.DISPOSE_ON_CLOSE) 
    {
      dispose();
    }
  }
  /**
   * Handler of the Apply button.
   */
  protected void applyPressed() 
  {
    if (!commitTableEditing()) 
    {
      return;
    }

    // The dialog stays open; OK and Apply stay disabled until the next modification.
    setModified(false);
    m_option = APPLY;
  }
  /**
   * Query whether to state was OK
   */
  public boolean isOk() 
  {
    // m_option starts as CANCEL, so closing through the window frame reports isCancel() unless
    // Apply was pressed earlier.
    return m_option.equals(OK);
  }

  public boolean isApply() 
  {
    return m_option.equals(APPLY);
  }
  public boolean isCancel() 
  {
    return m_option.equals(CANCEL);
  }
  public boolean isClose() 
  {
    return m_option.equals(CLOSE);
  }
} // end of (class) SimDialog
