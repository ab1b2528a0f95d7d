/*
 * Builds a panel that shows and edits a reply's contact-history settings: an update-history
 * checkbox, a track-treatments checkbox, a table of contact-history variables and a read-only
 * subject label. The two refreshData overloads read the same flags, variables and definition
 * subject from either a StandardReplyDO or a ReplyNodeDataDO and load them into the controls. The
 * two saveData overloads write back the update flag to the reply and the tracking flag to its
 * definition. updateControlStates makes the table editable only while the update checkbox is both
 * enabled and selected. It runs after each refresh, on every click of that checkbox and at the end
 * of construction.
 */
package com.ralnoro.analytics.crm.app.diagram.inbound;

import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.cm.client.ReplyDefinitionDO;
import com.ralnoro.analytics.crm.flow.client.FlowInterface;
import com.ralnoro.analytics.crm.flow.inbound.client.ReplyNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.StandardReplyDO;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * This class displays Contact History information for the reply
 *
 */
public class ReplyCHPanel extends JPanel
{

  /**
   * Enabled only when the reply's contact history is mapped; together with its selection it
   * decides whether the variable table is editable.
   */
  private JCheckBox _updateHistoryCB;
  private JCheckBox _trackTreatmentsCB;
  /**
   * Column 4 of this table is edited with a ValueCellEditor built from the flow and context given
   * to the constructor.
   */
  private VariableTablePanel _chTablePanel;
  private JLabel _subjectField;

  /**
   * Constructor.
   */
  public ReplyCHPanel(FlowInterface flow, Object varContext)
  {
    init(flow, varContext);
  }

  /**
   * Loads the StandardReplyDO data into the dialog.
   */
  public void refreshData(StandardReplyDO reply)
  {
    // Enabling and selection come from different properties, so the box can be selected yet
    // disabled; updateControlStates then treats it as off.
    _updateHistoryCB.setEnabled(reply.isContactHistoryMapped());
    _updateHistoryCB.setSelected(reply.isUpdateContactHistory());
    // Enabled from the reply, but its checked state comes from the definition below, so with no
    // definition it keeps whatever state it had before.
    _trackTreatmentsCB.setEnabled(reply.isTrackingPresentedTreatments());

    //Load the reply variables
    if (reply.getContactHistoryVariables() != null)
    {
      _chTablePanel.setVariables(reply.getContactHistoryVariables());
    }
    else  //may be null
    {
      // A null list becomes an empty one so the table is cleared rather than keeping rows from a
      // previously loaded reply.
      _chTablePanel.setVariables(new ArrayList<>());
    }

    ReplyDefinitionDO replyDef = reply.getDefinition();
    // With no definition, neither the tracking checkbox nor the subject label is touched, so both
    // keep earlier values.
    if (replyDef != null)
    {
      _trackTreatmentsCB.setSelected(replyDef.isTrackingPresentedTreatments());
      if (replyDef.getSubject() != null)
      {
        _subjectField.setText(replyDef.getSubject().toString());
      }
      else  //may be null
      {
        _subjectField.setText("");
      }
    }

    // Must come after the checkbox is loaded, because the table's enabled state is derived from
    // it.
    updateControlStates();
  }


  /**
   * Loads the ReplyNodeDataDO data into the dialog.
   */
  public void refreshData(ReplyNodeDataDO reply)
  {
    // Same steps as the StandardReplyDO overload, reading the same properties from node data.
    _updateHistoryCB.setEnabled(reply.isContactHistoryMapped());
    _updateHistoryCB.setSelected(reply.isUpdateContactHistory());
    _trackTreatmentsCB.setEnabled(reply.isTrackingPresentedTreatments());

    //Load the reply variables
    if (reply.getContactHistoryVariables() != null)
    {
      _chTablePanel.setVariables(reply.getContactHistoryVariables());
    }
    else  //may be null
    {
      _chTablePanel.setVariables(new ArrayList<>());
    }

    ReplyDefinitionDO replyDef = reply.getDefinition();
    if (replyDef != null)
    {
      _trackTreatmentsCB.setSelected(replyDef.isTrackingPresentedTreatments());
      if (replyDef.getSubject() != null)
      {
        _subjectField.setText(replyDef.getSubject().toString());
      }
      else  //may be null
      {
        _subjectField.setText("");
      }
    }

    updateControlStates();
  }

  /**
   * Saves the StandardReplyDO data in the dialog.
   */
  public void saveData(StandardReplyDO reply)
  {
    // Stored whether or not the checkbox is enabled, so a disabled but selected box still saves
    // true.
    reply.setUpdateContactHistory(_updateHistoryCB.isSelected());

    ReplyDefinitionDO replyDef = reply.getDefinition();
    if (replyDef != null)
    {
      // The tracking flag lives on the definition, not the reply, and is skipped when there is no
      // definition.
      replyDef.setTrackingPresentedTreatments(_trackTreatmentsCB.isSelected());
    }
  }

  /**
   * Saves the ReplyNodeDataDO data in the dialog.
   */
  public void saveData(ReplyNodeDataDO reply)
  {
    reply.setUpdateContactHistory(_updateHistoryCB.isSelected());

    ReplyDefinitionDO replyDef = reply.getDefinition();
    if (replyDef != null)
    {
      replyDef.setTrackingPresentedTreatments(_trackTreatmentsCB.isSelected());
    }
  }

  /**
   * Update the enabled states of the appropriate controls.
   */
  public void updateControlStates()
  {
    // Example: selected but disabled because history is not mapped gives false, so the table is
    // disabled.
    boolean updateCH = (_updateHistoryCB.isSelected()
            && _updateHistoryCB.isEnabled());
    _chTablePanel.getTable().setEnabled(updateCH);
  }

  //********** PRIVATE METHODS **********

  private void init(FlowInterface flow, Object varContext)
  {
    setLayout(new GridBagLayout());
    setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

    _updateHistoryCB = new JCheckBox(AppResources
            .getResource("ReplyCHPanel.updateContactHistory.checkbox.label"));
    _updateHistoryCB.setBorder(null);
    // Re-evaluates the table's enabled state on each toggle, so the user sees the effect at once.
    _updateHistoryCB.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent evt)
      {
        updateControlStates();
      }
    });

    GridBagConstraints gc = new GridBagConstraints();
    //Add the 'Update Contact History' checkbox
    gc.weightx = 1.0;
    gc.gridy = 0;
    // Spans both columns so the checkboxes and table sit above the two-column subject row.
    gc.gridwidth = 2;
    gc.anchor = GridBagConstraints.WEST;
    gc.insets = new Insets(0, 0, 10, 0);
    add(_updateHistoryCB, gc);

    //Add the 'Track Treatments' checkbox
    _trackTreatmentsCB = new JCheckBox(AppResources
            .getResource("ReplyCHPanel.trackTreatments.checkbox.label"));
    _trackTreatmentsCB.setBorder(null);
    gc.gridy++;
    gc.insets = new Insets(0, 0, 15, 0);
    add(_trackTreatmentsCB, gc);

    //Add the table for Contact History variables
    _chTablePanel = new VariableTablePanel();
    _chTablePanel.setTableLabel(AppResources
            .getResource("ReplyCHPanel.chTable.control.label"));
    _chTablePanel.setColumnCellEditor(4,
            new ValueCellEditor(_chTablePanel, 4, flow, varContext));

    gc.gridy++;
    gc.weightx = 1.0;
    gc.weighty = 1.0;
    // Only the table gets vertical weight and fills both ways, so it takes any extra height of the
    // panel.
    gc.fill = GridBagConstraints.BOTH;
    gc.insets = new Insets(0, 0, 20, 0);
    add(_chTablePanel, gc);

    //Add the Subject
    JLabel subjectLabel = new JLabel(
            AppResources.getResource("ReplyCHPanel.subject.control.label"));

    gc.gridy++;
    // The subject row splits into label and value columns; the label gets no horizontal weight so
    // the value takes the spare width.
    gc.gridwidth = 1;
    gc.weightx = 0.0;
    gc.weighty = 0.0;
    gc.fill = GridBagConstraints.NONE;
    gc.insets = new Insets(0, 0, 0, 5);
    add(subjectLabel, gc);

    _subjectField = new JLabel();
    gc.gridx = 1;
    gc.weightx = 1.0;
    gc.insets = new Insets(0, 0, 0, 0);
    add(_subjectField, gc);

    // Runs once the table exists; a new checkbox is unselected, so the table starts disabled.
    updateControlStates();
  }

}
