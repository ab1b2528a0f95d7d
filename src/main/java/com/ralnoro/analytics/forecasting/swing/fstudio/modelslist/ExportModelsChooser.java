/*
 * Lets the user pick a writable library from a drill-down list and type a catalog name, then
 * checks write access before returning both. The constructor builds the panel, wires OK and
 * Cancel, and fires an initial selection so that OK is enabled only on a writable library node.
 * dataSelectionChanged keeps the chosen library name in value, and the OK action checks the
 * catalog name before hiding the dialog with isOKClicked set. select() restores the start
 * selection, attaches the dialog to the caller's window and calls getSelectedCatalog. That method
 * shows the dialog, checks library and catalog access, and asks before overwriting an existing
 * catalog. It leaves [library, catalog] or an empty array in selectedValues.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.modelslist;

import com.ralnoro.analytics.forecasting.client.api.AccessLevel;
import com.ralnoro.analytics.forecasting.client.api.SASName;
import com.ralnoro.analytics.forecasting.client.api.SASNameException;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.swing.framework.application.SwingDialogApplication;
import com.ralnoro.analytics.forecasting.swing.framework.views.View;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.BusyStateIndicator;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.SelectablePopup;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.library.DataSelectionListener;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.library.LibraryListDrillDown;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.library.LibraryModelHelper;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.library.LibraryTreeNode;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.optionpane.ui.GenericOptionPane;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingSessionHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.ButtonLayout;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.GridBag;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.SwingUtil;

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
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeNode;

/**
 * Dialog that lets the user pick a writable library and a catalog name
 * to export models to.
 */
public class ExportModelsChooser extends SwingDialogApplication
    implements DataSelectionListener, MouseListener, SelectablePopup, View {

  /**
   * Lists libraries from server level down to libref level; each selection change comes back
   * through dataSelectionChanged.
   */
  private LibraryListDrillDown drillDownComponent;
  /**
   * Holds the name of the last writable library node selected; getSelectedCatalog reads it as the
   * library name once OK is accepted. It is reset to selectionPath when the chooser is cancelled
   * and set to null when the access lookup throws.
   */
  private StringBuffer value = new StringBuffer();
  /**
   * True while the latest selection is a writable libref node, false otherwise.
   */
  private boolean isLibraryNodeSelected = false;
  private JDialog dlg;
  private JPanel panel;
  private JLabel dataSetLabel;
  private JTextField dataSetName;
  /**
   * Library selected when the chooser opens, and restored into value on cancel; after an accepted
   * choice it becomes that library, so the next select() starts there.
   */
  private String selectionPath;
  /**
   * Set only by the OK action; getSelectedCatalog reads it after show() returns to tell OK apart
   * from Cancel or closing.
   */
  private boolean isOKClicked;
  private int selectionType;
  protected JButton ok_btn;
  protected JButton cancel_btn;
  private JPanel okCanelPanel;
  /**
   * Null while the dialog is in use, then either a two-element array of library and upper-cased
   * catalog name, or an empty array on cancel or lookup failure.
   */
  private Object[] selectedValues = null;
  private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.modelslist.resources");

  /**
   * LibraryModelHelper keeps the session statically, so it is set before the drill-down component
   * is built, and the latest chooser constructed replaces it.
   */
  public ExportModelsChooser(String selectionPath,
      ForecastingSessionHolder sessionHolder) {
    //Initialize LibraryModelHelper
    LibraryModelHelper.setSessionHolder(sessionHolder);
    selectionType = LibraryListDrillDown.EXPORT_MODEL_LISTS;
    this.selectionPath = selectionPath;
    drillDownComponent = new LibraryListDrillDown(LibraryListDrillDown
        .EXPORT_MODEL_LISTS);
    drillDownComponent.addSelectionListener(this);
    drillDownComponent.setSelection(selectionPath);
    // Limits drilling to the range between server nodes and libref nodes; setDrillDownLevel can
    // move the lower bound later.
    drillDownComponent.setDrillUpLevel(LibraryTreeNode.NODE_TYPE_SERVER);
    drillDownComponent.setDrillDownLevel(
        LibraryTreeNode.NODE_TYPE_LIBREF);
    drillDownComponent.addMouseListener(this);
    dataSetName = new JTextField();
    // Catalog name offered until the user types another one; it is checked as a SAS name only when
    // OK is pressed.
    String defaultDataSetName = "CUST_REPO";
    dataSetName.setText(defaultDataSetName);
    // Must run before the buttons are used below, because createButtonPanel is what creates ok_btn
    // and cancel_btn.
    constructUI();
    //Disable the OK button if the library list is empty.
    ok_btn.setEnabled(drillDownComponent.getListCount() > 0);
    ok_btn.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent ae) {
        doOKButtonAction(ae);
      }
    });
    cancel_btn.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent ae) {
        JDialog dialog =
            (JDialog) SwingUtilities.getWindowAncestor
            ( (Component) ae.getSource());
        // Hides without setting isOKClicked, so getSelectedCatalog takes its cancel branch once
        // show() returns.
        dialog.hide();
      }
    });
    // Runs dataSelectionChanged for the initial selection, which replaces the list-count check
    // above: OK stays enabled only if that node is a writable libref.
    drillDownComponent.fireSelectionChange();
  }
  private String gethelpId() {
    return null;
  }


 /**
  * Shared by the OK button and the default-button action, so both apply the same checks.
  */
 private void doOKButtonAction(ActionEvent ae) {

   // The default-button path can arrive while OK is disabled, for example with a non-writable node
   // selected, so it is ignored here.
   if (!ok_btn.isEnabled()) {
     return;
   }
   try {
     String name = dataSetName.getText().trim();
     // validates the catalog name
     new SASName(name);
   }
   catch (SASNameException e){
     // An invalid catalog name only shows a warning; the dialog stays open and isOKClicked stays
     // false.
     GenericOptionPane.showMessageDialog(getViewComponent(),
                                                           rb.getString("ExportModelsChooser.nonsasModelname.msg.txt"),
                                                           rb.getString("ExportModelsChooser.warning.title.txt"),
                                                           JOptionPane.WARNING_MESSAGE);
      return;
   }

    // The flag is set before hiding because getSelectedCatalog reads it once the dialog is no
    // longer shown.
    isOKClicked = true;
    JDialog dialog =
        (JDialog) SwingUtilities.getWindowAncestor( (Component) ae.getSource());
    dialog.setVisible(false);
  }

  /**
   * Sends the dialog's default action through the OK checks, including the enabled-button guard.
   */
  public void doDefaultButtonAction(ActionEvent ae) {
    doOKButtonAction(ae);
  }

  public Component getViewComponent() {
    return getPanel();
  }

  /**
   * The chooser reports itself read-only, and setEditable below ignores its argument.
   */
  public boolean isEditable() {
    return false;
  }

  public void setEditable(boolean editable) {

  }

  public View getView() {
    return this;
  }

  protected void init() {}


  /**
   * Fills okCanelPanel, which must already exist, with a separator in row 0 (anchor SOUTH, fill
   * HORIZONTAL) and the button row in row 1 (anchor EAST, fill NONE).
   */
  private void createButtonPanel() {
    ButtonLayout buttonLayout = new ButtonLayout();
    buttonLayout.setOrientation(0);
    buttonLayout.setAnchor(3);
    buttonLayout.setHgap(6);

    JPanel buttonPanel = new JPanel(buttonLayout);

    ok_btn = new JButton(rb.getString("ExportModelsChooser.okBtn.txt"));
    cancel_btn = new JButton(rb.getString("ExportModelsChooser.cancelBtn.txt"));

    // Fixed 30-pixel strut placed before the two buttons.
    buttonPanel.add(Box.createHorizontalStrut(30));
    buttonPanel.add(ok_btn);
    buttonPanel.add(cancel_btn);
    GridBag.addTo(okCanelPanel, new JSeparator(),
              0, 0, 1, 1, 1.0, 1.0, 15, 2,
              new Insets(0,0, 9, 0));


    GridBag.addTo(okCanelPanel, buttonPanel,
                  0, 1, 1, 1, 0.0, 0.0, 13, 0,
                  new Insets(0, 9, 9, 9));
  }

  /**
   * Grid layout: row 0 holds the library list across both columns, row 1 the catalog label and
   * text field, and row 2 the separator and buttons across both columns.
   */
  private void constructUI() {
    panel = new JPanel();
    okCanelPanel = new JPanel();
    createButtonPanel();
    dataSetLabel = new JLabel(rb.getString("ExportModelsChooser.catname.txt"));
    JScrollPane drillDownScroll = new JScrollPane(drillDownComponent);
    // Fixes the scroll pane's preferred size to the size computed from the list's current
    // contents, so later list changes do not resize the dialog layout.
    drillDownScroll.setPreferredSize(drillDownScroll.getPreferredSize());
    GridBag.addTo(panel, drillDownScroll, 0, 0, 2, 1, 1.0,
                  0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                  new Insets(5, 5, 5, 5));
    GridBag.addTo(panel, dataSetLabel, 0, 1, 1, 1, 1.0,
                  0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                  new Insets(5, 5, 5, 0));
    GridBag.addTo(panel, dataSetName, 1, 1, 1, 1, 1.0,
                  0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                  new Insets(5, 0, 5, 5));
    GridBag.addTo(panel, okCanelPanel, 0, 2, 2, 1, 1.0,
                       0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                       new Insets(5, 5, 5, 5));
  }

  private JPanel getPanel() {
    return panel;
  }

  /**
   * Shows the chooser and stores the chosen library and catalog name,
   * which are then available from getSelectedValues().
   *
   * @param ae ActionEvent
   * @return Object -- always null
   */
  public Object select(ActionEvent ae, String title, Object currentValue) {
    // Busy indicator covers only the selection reset; it is cleared before the dialog is shown.
    BusyStateIndicator.setBusy(true);
    drillDownComponent.resetSelection();
    drillDownComponent.setSelection(selectionPath);
    isOKClicked = false;
    BusyStateIndicator.setBusy(false);
     ae.getSource();
     // The dialog is parented to the Frame or Dialog that holds the event source; any other window
     // type leaves the parent unchanged.
     Window parent =SwingUtil.getWindowAncestor((Component)ae.getSource());
    if (parent instanceof Frame){
      setParent((Frame) parent);
    } else if (parent instanceof Dialog){
      setParent((Dialog) parent);
    }
    // The result is left in selectedValues for getSelectedValues(); this method itself always
    // returns null.
    getSelectedCatalog();
    return null;
  }

  /**
   * Shows the dialog and checks the choice. A refused access or a declined overwrite calls this
   * method again, so the dialog reappears until a choice is accepted, the user cancels, or an
   * access lookup throws.
   */
  private void getSelectedCatalog(){
    selectedValues = null;
    isOKClicked = false;
    try{
      // Control continues after the dialog is hidden by OK or Cancel.
      show();
      if(isOKClicked){
        ForecastingSessionHolder session = LibraryModelHelper.getSessionHolder();
        String libname = value.toString();
        // Trimmed and upper-cased, so " cust_repo" is checked and returned as "CUST_REPO".
        String catName = dataSetName.getText().trim().toUpperCase();
        // The library needs WRITE access; anything else raises code 1, which shows the message and
        // reopens the chooser.
        AccessLevel libaccess = session.getSASLibraryAccessLevel(libname);
        if(libaccess!= AccessLevel.WRITE){
          Object[] args = new Object[1];
          args[0]= libname;
          String msg = MessageFormat.format(rb.getString("ExportModelsChooser.library.noAccess.fmt.txt"), args);
          throw new ExportModelsChooserException(msg,1);
        }
        AccessLevel cataccess = session.getSASCatalogAccessLevel(libname, catName);
        // A null access level skips both catalog checks and the name is accepted as entered.
        if(cataccess != null){
          if(cataccess!= AccessLevel.WRITE){
            Object[] args = new Object[2];
            args[0]= libname;
            args[1]= catName;
            String msg = MessageFormat.format(rb.getString("ExportModelsChooser.catalog.noAccess.fmt.txt"), args);
            throw new ExportModelsChooserException(msg,1);
          }else{
            Object[] args = new Object[2];
            args[0]= libname;
            args[1]= catName;
            String msg = MessageFormat.format(rb.getString("ExportModelsChooser.catalog.overwrite.fmt.txt"), args);
            // The catalog is writable, so the user must confirm overwriting it; any answer other
            // than 0 raises code 2, which reopens the chooser without a message.
            int opt = GenericOptionPane.showConfirmDialog(getViewComponent(),
                                                     msg,
                                                     rb.getString("ExportModelsChooser.warning.title.txt"),
                                                     JOptionPane.OK_CANCEL_OPTION);
          if(opt != 0)
            throw new ExportModelsChooserException("",2);
          }
        }
        // Remembered so that the next select() and any later cancel start from this library.
        selectionPath = libname;
        selectedValues = new Object[2];
        selectedValues[0] = libname;
        selectedValues[1] = catName;
      } else {
        // Cancel restores value to the opening library, or to an empty name when there was none.
        value = new StringBuffer(selectionPath == null ? "" : selectionPath);
        selectedValues =  new Object[0];
      }
    } catch (ForecastingException e){
      // A failed access lookup ends the loop: after the warning, value is cleared and the result
      // is an empty array, without reopening the dialog.
      e.printStackTrace();
      GenericOptionPane.showMessageDialog(getViewComponent(),
                                          e.getMessage(),
                                          rb.getString("ExportModelsChooser.warning.title.txt"),
                                          JOptionPane.WARNING_MESSAGE);
      value = null;
      selectedValues =  new Object[0];
    } catch (ExportModelsChooserException e){
      // code 1 shows the message first; in both cases the dialog is shown again
      if(e.getMessageCode() == 1){
        GenericOptionPane.showMessageDialog(getViewComponent(),
                                            e.getMessage(),
                                            rb.getString("ExportModelsChooser.warning.title.txt"),
                                            JOptionPane.WARNING_MESSAGE);
        // The new call clears selectedValues and isOKClicked before showing the dialog again.
        getSelectedCatalog();
      } else {
        getSelectedCatalog();
      }
    }
  }

  /**
   * Returns the selected values.
   * @return Object -- library and catalog name, an empty array if cancelled
   */
  public Object getSelectedValues() {
    // Null before the first select(), and during a select() until it finishes.
    return selectedValues;
  }
/**
   * This action event is fired from the tree model in response to a
   * tree selection event.
   * @param newSelection TreeNode -- the latest data selection.
   */
  public void dataSelectionChanged(TreeNode newSelection) {
    // Assumes each node sent by the drill-down component is a LibraryTreeNode.
    LibraryTreeNode ltNode = (LibraryTreeNode) newSelection;
    // Only writable libref nodes update value; other nodes disable OK but leave value holding the
    // last writable library name.
    if (ltNode.getNodeType() ==
        LibraryTreeNode.NODE_TYPE_WRITABLE_LIBREF) {
      ok_btn.setEnabled(true);
      value = new StringBuffer(ltNode.toString());
      isLibraryNodeSelected = true;
    } else {
      ok_btn.setEnabled(false);
      isLibraryNodeSelected = false;
    }
  }
    /**
   * Called when the drill-down level has been reached.
   * @param newSelection TreeNode -- the node that was selected in the
   * tree.
   */
  public void drillDownLevelReached(TreeNode newSelection) {
    // do nothing
  }

  /**
   * Sets the level from which the drill down component starts
   * expanding the tree.
   * @param nodeType int -- the level from where the drill down starts
   * expanding the tree.
   */
  public void setDrillDownLevel(int nodeType) {
    // Forwards to the drill-down component; the constructor starts it at NODE_TYPE_LIBREF.
    drillDownComponent.setDrillDownLevel(nodeType);
  }


  /**
   * Registered on the drill-down component in the constructor, but every mouse callback here is
   * empty.
   */
  public void mouseClicked(MouseEvent e) {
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
