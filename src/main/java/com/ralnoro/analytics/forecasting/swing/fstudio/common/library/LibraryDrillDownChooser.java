package com.ralnoro.analytics.forecasting.swing.fstudio.common.library;

import com.ralnoro.analytics.forecasting.swing.framework.application.SwingDialogApplication;
import com.ralnoro.analytics.forecasting.swing.framework.views.View;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.SelectablePopup;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingSessionHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.ButtonLayout;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.GridBag;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeNode;

/**
 * Modal chooser that lets the user drill down through the libraries of the
 * current server (with a <code>LibraryListDrillDown</code>) and pick a node
 * of the drill-down level. <code>select</code> returns the dot-separated
 * path of the chosen node, starting with the server ("SERVER.LIB.MEMBER"),
 * or null when the chooser is cancelled.
 */
public class LibraryDrillDownChooser extends SwingDialogApplication
    implements DataSelectionListener, MouseListener, SelectablePopup, View {

  private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.common.library.resources");

  protected LibraryListDrillDown drillDownComponent;
  /** The path of the current selection, starting with the server name. */
  protected StringBuffer value;
  /** True when the selected node is of the drill-down level, i.e. can be chosen. */
  protected boolean isLeafNodeSelected = false;
  protected JButton ok_btn;
  protected JButton cancel_btn;
  private String selectionPath;
  private boolean isOKClicked;
  private JPanel panel;

  /**
   * @param selectionType one of the <code>LibraryListDrillDown</code> SELECT_ constants
   * @param selectionPath the path the list starts at (the server name)
   * @param sessionHolder the session the libraries are read from
   */
  public LibraryDrillDownChooser(int selectionType, String selectionPath,
      ForecastingSessionHolder sessionHolder) {
    LibraryModelHelper.setSessionHolder(sessionHolder);
    this.selectionPath = selectionPath;
    this.value = new StringBuffer(selectionPath == null ? "" : selectionPath);
    drillDownComponent = new LibraryListDrillDown(selectionType);
    drillDownComponent.setDrillUpLevel(LibraryTreeNode.NODE_TYPE_SERVER);
    drillDownComponent.setSelection(selectionPath);
    drillDownComponent.addMouseListener(this);
    constructUI();
    ok_btn.setEnabled(false);
    ok_btn.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent ae) {
        doOKButtonAction(ae);
      }
    });
    cancel_btn.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent ae) {
        isOKClicked = false;
        SwingUtilities.getWindowAncestor((Component) ae.getSource()).setVisible(false);
      }
    });
    drillDownComponent.addSelectionListener(this);
  }

  private void constructUI() {
    panel = new JPanel();
    ButtonLayout buttonLayout = new ButtonLayout();
    buttonLayout.setOrientation(0);
    buttonLayout.setAnchor(3);
    buttonLayout.setHgap(6);
    JPanel buttonPanel = new JPanel(buttonLayout);
    ok_btn = new JButton(rb.getString("LibraryDrillDownChooser.okBtn.txt"));
    cancel_btn = new JButton(rb.getString("LibraryDrillDownChooser.cancelBtn.txt"));
    buttonPanel.add(ok_btn);
    buttonPanel.add(cancel_btn);
    GridBag.addTo(panel, new JScrollPane(drillDownComponent), 0, 0, 1, 1, 1.0, 1.0,
                  GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5));
    GridBag.addTo(panel, new JSeparator(), 0, 1, 1, 1, 1.0, 0.0,
                  GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 5, 0));
    GridBag.addTo(panel, buttonPanel, 0, 2, 1, 1, 0.0, 0.0,
                  GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 9, 9, 9));
  }

  private void doOKButtonAction(ActionEvent ae) {
    if (!ok_btn.isEnabled())
      return;
    isOKClicked = true;
    SwingUtilities.getWindowAncestor((Component) ae.getSource()).setVisible(false);
  }

  /** The default button (Enter) acts as OK. */
  public void doDefaultButtonAction(ActionEvent ae) {
    doOKButtonAction(ae);
  }

  /**
   * Shows the chooser modally over the window of the event's source.
   *
   * @return the path of the chosen node, or null if the chooser was cancelled
   */
  public Object select(ActionEvent ae, String title, Object currentValue) {
    isOKClicked = false;
    setTitle(title);
    if (ae != null && ae.getSource() instanceof Component) {
      Window parent = SwingUtilities.getWindowAncestor((Component) ae.getSource());
      if (parent instanceof Frame)
        setParent((Frame) parent);
      else if (parent instanceof Dialog)
        setParent((Dialog) parent);
    }
    drillDownComponent.fireSelectionChange();
    show();
    return isOKClicked && isLeafNodeSelected ? value.toString() : null;
  }

  /**
   * A node of the drill-down level can be chosen: its path from the server
   * becomes the value and OK is enabled.
   */
  public void dataSelectionChanged(TreeNode newSelection) {
    if (!(newSelection instanceof LibraryTreeNode)) {
      ok_btn.setEnabled(false);
      isLeafNodeSelected = false;
      return;
    }
    LibraryTreeNode node = (LibraryTreeNode) newSelection;
    isLeafNodeSelected = node.getNodeType() == drillDownComponent.getDrillDownLevel();
    ok_btn.setEnabled(isLeafNodeSelected);
    if (isLeafNodeSelected) {
      StringBuffer path = new StringBuffer();
      Object[] nodes = node.getPath();
      // The root ("all libraries") is not part of the path.
      for (int i = 1; i < nodes.length; i++) {
        if (path.length() > 0)
          path.append('.');
        path.append(nodes[i].toString());
      }
      value = path;
    }
  }

  /** A double-click on a node that cannot be drilled into chooses it. */
  public void drillDownLevelReached(TreeNode newSelection) {
    dataSelectionChanged(newSelection);
    if (isLeafNodeSelected) {
      isOKClicked = true;
      hideChooser();
    }
  }

  private void hideChooser() {
    Window window = getApplicationWindow();
    if (window != null)
      window.setVisible(false);
  }

  public void setDrillDownLevel(int nodeType) {
    drillDownComponent.setDrillDownLevel(nodeType);
  }

  public Component getViewComponent() {
    return panel;
  }

  public boolean isEditable() {
    return false;
  }

  public void setEditable(boolean editable) {
  }

  public View getView() {
    return this;
  }

  protected void init() {
  }

  public void mouseClicked(MouseEvent e) {
    if (e.getClickCount() == 2 && isLeafNodeSelected) {
      isOKClicked = true;
      hideChooser();
    }
  }

  public void mouseEntered(MouseEvent e) {
  }

  public void mouseExited(MouseEvent e) {
  }

  public void mousePressed(MouseEvent e) {
  }

  public void mouseReleased(MouseEvent e) {
  }
}
