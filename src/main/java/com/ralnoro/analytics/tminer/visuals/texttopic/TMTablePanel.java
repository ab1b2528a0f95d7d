package com.ralnoro.analytics.tminer.visuals.texttopic;

import com.ralnoro.analytics.tminer.visuals.TMAction;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToggleButton;

  /**
   * Panel that contains a single table in a scroll pane, with a toggle button
   * for collapsing and expanding the table and, optionally, a recalculate button.
   */
  public class TMTablePanel extends JPanel {

    /**
     * Will be true when this panel also shows the recalculate button
     */
    boolean collapse = false;

    /**
     * JToggleButton for collapsing and expanding the table
     */
    private JToggleButton collapseButton;

    /** Button for recalculating the topics */
    private JButton recalculateButton = 
      new JButton(RB.getString("properties.texttopic.recalculate.txt"));

    /**
     * Label to let the end user know what table is represented.
     */
    private JLabel titleLabel;

    /**
     * JPanel containing the table scroll pane
     */
    private JPanel scrollPanePanel;

    /**
     * JPanel containing the title label and the collapseButton
     */
    private JPanel northPanel;

    /**
     * Scroll pane for the table
     */
    private JScrollPane scrollPane;

    /**
     * Vector of all action listeners notified of a collapse/expand event
     */
    private Vector<ActionListener> listeners;

    /**
    * Create a TMTablePanel without the recalculate button
    */
    public TMTablePanel() {
      this(false);
    }

    /**
     * Create a TMTablePanel with toggle button used for collapsing and expanding the table
     * part of the panel. The parameter collapse is true to also show the recalculate
     * button next to the toggle button.
     */
    public TMTablePanel(boolean collapse) {
      // Must be set before init(), which reads it to decide whether the recalculate button is
      // shown and where the toggle button goes.
      this.collapse = collapse;
      init();
    }

    /**
     * Initializes this table editor panel
     */
    public void init() {
      setLayout(new BorderLayout());
      titleLabel = new JLabel();
      northPanel = new JPanel();
      titleLabel.setFont(new Font("Serif", Font.BOLD, 12));
      BorderLayout layout = new BorderLayout();
      northPanel.setLayout(layout);

      // Only the GridBagLayout of the recalculate panel reads these constraints; the BorderLayout
      // panels ignore them.
      GridBagConstraints c = new GridBagConstraints();
      c.fill = GridBagConstraints.HORIZONTAL;
      c.gridx = 0;
      c.gridy = 0;

      northPanel.add(titleLabel, BorderLayout.WEST);

      add(northPanel, BorderLayout.NORTH);
      collapseButton = new JToggleButton(TMAction.getImageIcon("button_View"));
      collapseButton.setOpaque(false);
      collapseButton.setBorder(null);
      collapseButton.setBorderPainted(false);
      // Selected means expanded, so the table starts visible; isViewCollapsed returns the negation
      // of this state.
      collapseButton.setSelected(true);
      collapseButton.setSelectedIcon(TMAction.getImageIcon("button_ViewUp"));
      collapseButton.setToolTipText(RB.getString("properties.texttopic.collapsetooltip.txt"));

      if (collapse) {
        JPanel recalculatePanel = new JPanel();
        recalculatePanel.setLayout(new GridBagLayout());
        
        c.fill = GridBagConstraints.HORIZONTAL;
        c.gridx = 0;
        c.gridy = 0;
        c.anchor = GridBagConstraints.CENTER;
        // Insets are top, left, bottom, right; the 50-pixel right gap separates the recalculate
        // button from the toggle button placed after it.
        c.insets = new Insets(3, 10, 3, 50); 
        recalculatePanel.add(recalculateButton, c);
        // Stays disabled until enableRecalculate(true) is called.
        recalculateButton.setEnabled(false);

        northPanel.add(recalculatePanel, BorderLayout.EAST);
        
        // GridBagLayout copies the constraints on add, so reusing c for the second component
        // leaves the first one's placement intact.
        c.fill = GridBagConstraints.HORIZONTAL;
        // A gridx of 250 only puts the toggle in a column to the right of the button; empty
        // columns between them take no width.
        c.gridx = 250;
        c.gridy = 0;
        c.insets = new Insets(3, 0, 3, 10);        
        recalculatePanel.add(collapseButton, c);
        
      } else {
        northPanel.add(collapseButton, BorderLayout.EAST);
      }
      
      // changeState() also goes through this listener, because doClick fires the button's action
      // listeners.
      collapseButton.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent ae) {
          collapseButtonAction(ae);
        }
      });
      
      // The table area is its own panel so collapsing can remove and re-add it as a whole, keeping
      // the scroll pane and its table.
      scrollPanePanel = new JPanel();
      this.add(scrollPanePanel, BorderLayout.CENTER);
      scrollPanePanel.setLayout(new BorderLayout());
      scrollPane = new JScrollPane();
      scrollPanePanel.add(scrollPane, BorderLayout.CENTER);
    }
 
    /**
     * Action listener for the collapseButton that add or removes the scrollPanePanel
     * from this panel
     */
    private void collapseButtonAction(ActionEvent ae) {
      // Re-adding to CENTER puts back the same panel, so the table reappears with its scroll
      // position and contents unchanged.
      if (collapseButton.isSelected()) {
        this.add(scrollPanePanel, BorderLayout.CENTER);
        collapseButton.setToolTipText(RB.getString("properties.texttopic.collapsetooltip.txt"));
      } else {
        this.remove(scrollPanePanel);
        collapseButton.setToolTipText(RB.getString("properties.texttopic.expandtooltip.txt"));
      }
      // After an add or remove on a visible container, the layout must be redone or the freed or
      // needed space is not reassigned.
      this.repaint();
      this.revalidate();
      this.doLayout();
      // Listeners are notified after the layout change; id 1 and "Collapse" are sent in both
      // directions, so listeners call isViewCollapsed to tell them apart.
      fireActionPerformed(new ActionEvent(this, 1, "Collapse"));
    }

    /**
     * Sets the table stored in this panel to the specified parameter
     * 
     * @param table New table for this panel
     */
    public void setTable(JTable table) {
      // Replaces any previous table; the collapse state is unaffected.
      scrollPane.setViewportView(table);
    }

    /**
     * Enables the Recalculate button
     * 
     * @param flag true to enable, false to disable
     */
    public void enableRecalculate(boolean flag) {
      recalculateButton.setEnabled(flag);
    }

    /**
     * Adds specified action listener to the table. It will be notified when the
     * table gets expanded or collapsed
     * 
     * @param l ActionListener that is notified when an collapse/expand occurs
     */
    public void addActionListener(ActionListener l) {
      // Created on first use; removeActionListener and fireActionPerformed both accept a null
      // list.
      if (listeners == null) {
        listeners = new Vector<ActionListener>();
      }
      listeners.add(l);
    }

    /**
     * Adds specified action listener to the recalculate button. It will be notified 
     * when recalculate button is clicked by user
     * 
     * @param l ActionListener which is notified when recalculate button is clicked
     */
    public void addRecalculateButtonAction(ActionListener l) {
      // When the panel was built without the recalculate button, the button is never shown and
      // user clicks cannot reach this listener.
      recalculateButton.addActionListener(l);
    }

    /**
     * Removes the specified actionlistener from the table. It will no longer be
     * notified of the collapse/expand events
     * 
     * @param l ActionListener that needs to be removed
     */
    public void removeActionListener(ActionListener l) {
      if (listeners != null) {
        listeners.remove(l);
      }
    }

    /**
     * Notifies all the action listeners of the collapse and expand events
     * 
     * @param ae Action event sent to all action linteners
     */
    private void fireActionPerformed(ActionEvent ae) {
      if (listeners != null) {
        // Adding or removing a listener from inside a callback breaks this iteration with
        // ConcurrentModificationException.
        for (ActionListener oneListener : listeners) {
          oneListener.actionPerformed(ae);
        }
      }
    }

    /**
     * Return true if the table panel is in collapsed form, otherwise returns false
     * 
     * @return true if the table panel is in collapsed form, otherwise returns false
     */
    public boolean isViewCollapsed() {
      return !collapseButton.isSelected();
    }

    /**
     * Switches between the collapsed or expanded state of the table panel
     */
    public void changeState() {
      // Behaves exactly like a user click: the selection flips, the table is added or removed, and
      // listeners are notified.
      collapseButton.doClick();
    }
  }
