/*
 * Edits which variables a trace records and the iteration range it covers, as one tab of the trace
 * options. createComponent builds a dual-list selector whose item listener copies the chosen names
 * into _variableList, and two iteration fields whose documents are kept in the inherited
 * _iterFromDoc and _iterToDoc, so every component built by this tab edits the same text. doReset
 * refills the selector from the environment's risk-factor variable names and the stored options,
 * and save writes _variableList back into the TraceOptions.
 */
package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.cmp.util.ArrayOp;
import com.ralnoro.analytics.risk.c_shared.models.TraceOptions;
import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;
import com.ralnoro.analytics.ui.GridBag;
import com.ralnoro.analytics.ui.JListSelector;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

public class TraceOptionsVariableTab extends TraceOptionsTab {

  private static final ResourceBundle RB    = ResourceManager.getResourceBundle(TraceOptionsVariableTab.class);
  private static final String         RBKEY = "TraceOptionsVariableTab.";

  /**
   * Starts as the array the options return, so until the selection changes, save hands that same
   * array back.
   */
  private String[]                    _variableList;

  public TraceOptionsVariableTab(RiskItem item, TraceOptions options) {
    super(item, options);
    _variableList = options.getVariableList();
  }

  /**
   * A null argument is ignored and the previous list is kept; any other array is copied element by
   * element, so later changes to the caller's array do not reach the saved options.
   */
  public void setVariableList(String[] variables) {
    if (variables == null)
      return;
    _variableList = new String[variables.length];
    if (variables != null) {
      for (int i = 0; i < variables.length; i++)
        _variableList[i] = variables[i];
    }
  }

  public Component createComponent() {
    JPanel panel = new JPanel();
    
    Insets insets = new Insets(7, 7, 7, 7);

    ItemListener itemlistener = new ItemListener() {
      public void itemStateChanged(ItemEvent event) {
        JListSelector selector = (JListSelector)event.getSource();
        Object[] objects = selector.getSelectedObjects();

        // No selection gives a zero-length array rather than null, so clearing the selector still
        // reaches setVariableList and saves an empty list.
        String[] values = new String[objects != null ? objects.length : 0];
        for (int i = 0; i < values.length; i++) {
          values[i] = String.valueOf(objects[i]);
        }
        setVariableList(values);
      }
    };

    Border border = BorderFactory.createTitledBorder(RB.getString(RBKEY + "variables.title"));
    JPanel p = new JPanel(new BorderLayout());
    p.setBorder(border);

    JListSelector listselector = new JListSelector();
    listselector.setAvailableHeaderText(RB.getString(RBKEY + "variables.available"));
    listselector.setSelectedHeaderText(RB.getString(RBKEY + "variables.selected"));
    p.add(listselector);
    GridBag.addTo(panel, p, 0, 0, 3, 4, 1, 1, insets);

    // The selector is registered under this key, and doReset looks it up with the same string.
    String key = "VARLST";
    setComponent(key, listselector);

    // a new listener
    listselector.addItemListener(itemlistener);

    // Iterations
    border = BorderFactory.createTitledBorder(RB.getString(RBKEY + "iterations.title"));
    
    p = new JPanel();
    p.setBorder(border);
    GridBag.addTo(panel, p, 3, 0, 1, 1, 0.2, 0.0, insets);
    
    key = "ITERFROM";
    JLabel label = new JLabel(RB.getString(RBKEY + "iterations.from"));
    JTextField field = new JTextField(8);
    // The first build adopts the new field's document as the shared one; later builds swap their
    // fresh document for it, so text typed in one panel shows in any other panel built by this
    // tab.
    if (_iterFromDoc == null)
      _iterFromDoc = field.getDocument();
    field.setDocument(_iterFromDoc);
    shareWhileShown(field, _iterFromDoc);
    setComponent(key, field);
    GridBag.addTo(p, label, 0, 0, 1, 1, 0, 0, insets);
    GridBag.addTo(p, field, 1, 0, 1, 1, 1, 0, insets);

    key = "ITERTO";
    label = new JLabel(RB.getString(RBKEY + "iterations.to"));
    field = new JTextField(8);
    if (_iterToDoc == null)
      _iterToDoc = field.getDocument();
    field.setDocument(_iterToDoc);
    shareWhileShown(field, _iterToDoc);
    setComponent(key, field);
    GridBag.addTo(p, label, 0, 1, 1, 1, 0, 0, insets);
    GridBag.addTo(p, field, 1, 1, 1, 1, 1, 0, insets);

    AbstractButton button = new JButton(RB.getString(RBKEY + "button.reset"));
    button.setActionCommand("reset");
    button.addActionListener(new ActionAdapter(this));
    GridBag.addTo(panel, button, 3, 3, 1, 1, 0, 0, GridBagConstraints.SOUTHEAST, GridBagConstraints.NONE, insets);

    return panel;
  }

  public void doReset() {
    TraceOptions options = getTraceOptions();
    Component component = getComponent("VARLST");
    JListSelector listselector = (JListSelector)component;
    try {
      RiskItem item = getRiskItem();

      // Update the listselector
      List names = item.getEnvironment().getVariables().getRiskFactorVariableNames();
      // A null name list stays null instead of becoming an empty array.
      String[] available = (names != null ? (String[])names.toArray(new String[names.size()]) : null);
      String[] selected = options.getVariableList();
      // The environment's names are combined with the stored selection through ArrayOp.xor before
      // filling the available side; the selected side comes from the options, not from
      // _variableList.
      available = ArrayOp.xor(available, selected, true);

      listselector.setAvailableListItems(available);
      listselector.setSelectedListItems(selected);
    }
    catch (RiskException e) {
      // The checked RiskException from the environment lookup is rethrown unchecked, so this
      // method needs no throws clause.
      throw new RuntimeException(e);
    }
  }

  /**
   * Binds the shared document to the field only while the field sits in a displayed hierarchy. On
   * removal the field gets a private PlainDocument holding a copy of its current text, so it still
   * shows that text but edits no longer reach the shared document. When the field is added again,
   * the shared document is put back unless it is already attached.
   */
  private static void shareWhileShown(final JTextField field, final Document shared) {
    field.addAncestorListener(new AncestorListener() {
      public void ancestorAdded(AncestorEvent event) {
        if (field.getDocument() != shared)
          field.setDocument(shared);
      }
      public void ancestorRemoved(AncestorEvent event) {
        PlainDocument copy = new PlainDocument();
        try {
          copy.insertString(0, field.getText(), null);
        }
        catch (BadLocationException e) {
        }
        field.setDocument(copy);
      }
      public void ancestorMoved(AncestorEvent event) {
      }
    });
  }

  /**
   * Stores _variableList as it is; it is null only if the options returned null and the selection
   * has not changed since.
   */
  public void save() {
    TraceOptions options = getTraceOptions();
    options.setVariableList(_variableList);
  }
}
