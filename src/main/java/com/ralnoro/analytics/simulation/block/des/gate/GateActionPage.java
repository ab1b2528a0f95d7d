package com.ralnoro.analytics.simulation.block.des.gate;

import com.ralnoro.analytics.simulation.block.des.extractor.Extractor;
import com.ralnoro.analytics.simulation.block.des.visual.AttributeTable;
import com.ralnoro.analytics.simulation.visual.SimTabbedPage;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

/**
 ** Provides a page of the tabbed-viewer for the Gate
 ** block.  This <code>JPanel</code> configures the viewer with an
 ** attribute table for the Gate triggered actions.
 **
 **/
public class GateActionPage extends SimTabbedPage
{
  private static final String ACTIONS_TABLE_NAME = "actions.table.txt";
  private static final String NAME_COLUMN_LABEL = "name.col.label.txt";
  private static final String TYPE_COLUMN_LABEL = "type.col.label.txt";
  private static final String ADD_LABEL = "add.button.label.txt";
  private static final String ADD_TOOLTIP = "add.button.tooltip.txt";
  private static final String REMOVE_LABEL = "remove.button.label.txt";
  private static final String REMOVE_TOOLTIP = "remove.button.tooltip.txt";
  private static final String INIT_ERROR_MSG = "init.error.gui.msg.txt";

  private GateTableModel attrModel;
  private AttributeTable attrTable;

  /* A reference to the associated Gate instance */
  private Gate trigger;

  /**
   ** Constructs a <code>GateActionPage</code> instance.
   **
   ** @param l  <code>ChangeListener</code> used to monitor the page 
   **           with regard to state changes.
   **
   **/
  public GateActionPage(ChangeListener l)
  {
    super(l);
  }

  /**
   ** Constructs a <code>GateActionPage</code> instance.
   **
   **/
  public GateActionPage()
  {
  }

  /**
   ** Initializes the subject Gate block for this tab page.
   **
   ** @param block  The subject block.
   **
   **/
  @Override
  public void init(Object block)
  {
    // Only a Gate block is accepted. The error text is looked up in the Extractor class's
    // resources.
    if ((block == null) || !(block instanceof Gate))
    {
      throw new IllegalArgumentException(
        Gate.getResourceString(Extractor.class, INIT_ERROR_MSG));
    }
    trigger = (Gate)block;
    attrModel = new GateTableModel(trigger.getAttributes());
    HashMap<String, String> headingMap = new HashMap<String, String>();
    // Model heading names map to localized labels. createComponents finds columns by these same
    // labels, so both must use the same resource keys.
    headingMap.put(GateTableModel.headingNames[0], trigger.getResourceString(NAME_COLUMN_LABEL));
    headingMap.put(GateTableModel.headingNames[1], trigger.getResourceString(TYPE_COLUMN_LABEL));
    attrModel.setHeadings(headingMap);
    attrModel.addChangeListener(new UpdateAttributeListener());
    // createComponents needs trigger and attrModel, so it must run after both are set.
    createComponents();
  }

  /**
   ** Initializes the GUI display and attribute model.
   **
   **/
  public void createComponents()
  {
    attrTable = new AttributeTable(attrModel);
    attrTable.getAccessibleContext().setAccessibleName(
              trigger.getResourceString(ACTIONS_TABLE_NAME));

    // Set the editor for the type column.
    JComboBox typeCombo  = new JComboBox(GateTableModel.typeNames);
    TableColumn tc = attrTable.getColumn(trigger.getResourceString(TYPE_COLUMN_LABEL));
    if (tc != null)
    {
      tc.setCellEditor(new DefaultCellEditor(typeCombo));
    }
    // Set the editor for the name column.
    JTextField nameField = new JTextField();
    tc = attrTable.getColumn(trigger.getResourceString(NAME_COLUMN_LABEL));
    if (tc != null)
    {
      tc.setCellEditor(new GateAttrNameEditor(nameField));
    }
    // Center the cell contents.
    DefaultTableCellRenderer dr = (DefaultTableCellRenderer)attrTable.getDefaultRenderer(Number.class);
    dr.setHorizontalAlignment(SwingConstants.CENTER);
    dr = (DefaultTableCellRenderer)attrTable.getDefaultRenderer(Integer.class);
    dr.setHorizontalAlignment(SwingConstants.CENTER);
    dr = (DefaultTableCellRenderer)attrTable.getDefaultRenderer(Double.class);
    dr.setHorizontalAlignment(SwingConstants.CENTER);
    dr = (DefaultTableCellRenderer)attrTable.getDefaultRenderer(String.class);
    dr.setHorizontalAlignment(SwingConstants.CENTER);

    // Add the components.
    JScrollPane scroller = new JScrollPane(attrTable);

    setLayout(new BorderLayout());
    setBorder(new EmptyBorder(20, 20, 20, 5));

    add(scroller, BorderLayout.CENTER);

    // Add buttons after the table.
    JButton addButton = new JButton(trigger.getResourceString(ADD_LABEL));
    addButton.setAlignmentX(0.5f);
    addButton.setToolTipText(trigger.getResourceString(ADD_TOOLTIP));
    addButton.addActionListener(new AddAttributeListener());
    
    JButton delButton = new JButton(trigger.getResourceString(REMOVE_LABEL));
    delButton.setAlignmentX(0.5f);
    delButton.setToolTipText(trigger.getResourceString(REMOVE_TOOLTIP));
    delButton.addActionListener(new DeleteAttributeListener());

    JPanel panel2 = new JPanel();
    Border border = BorderFactory.createEmptyBorder(0, 5, 0, 0);
    panel2.setBorder(border);
    panel2.setLayout(new BoxLayout(panel2, BoxLayout.Y_AXIS));
    panel2.add(Box.createGlue());
    panel2.add(addButton);
    panel2.add(Box.createVerticalStrut(20));
    panel2.add(delButton);
    panel2.add(Box.createHorizontalStrut(80));
    panel2.add(Box.createGlue());

    add(panel2, BorderLayout.LINE_END);
  }

  /**
   ** Store all the user input settings for the subject block.
   **
   **/
  @Override
  public void onApply()
  {
     // First, delete the marked for deletion
    Vector delAttrs = attrModel.getDeleted();
    GateAttrInfo attrInfo;
    // Removing from the end empties the deleted vector.
    int size = delAttrs.size() - 1;

    for (int i = size; i >= 0; i--)
    {
      attrInfo = (GateAttrInfo)delAttrs.remove(i);
      // A row that was never applied has no inport and was never added to the block.
      if ((attrInfo != null) && (attrInfo.getInPort() != null))
      {
        trigger.deleteAttribute(attrInfo);
      }
    }
    attrModel.clearDeleted();

    // Then process any additions or modifications.
    Vector attrs = attrModel.getAttributeVector();
    // Deletions run first, so a removed attribute frees its port names before a new or renamed
    // attribute reuses them. A false result from updateAttribute is ignored, and the page is
    // marked unmodified either way.
    for (int i = 0; i < attrs.size(); i++)
    {
      attrInfo = (GateAttrInfo)attrs.get(i);
      trigger.updateAttribute(attrInfo);
    }

    setModified(false);
  }

  /**
   ** Adds an attribute when the user presses the corresponding button.
   *
   **/
  class AddAttributeListener implements ActionListener
  {
    public void actionPerformed(ActionEvent ae)
    {
      String attrName = attrModel.createNewAttributeName();

      // New rows start as Number attributes with a 0.0 default.
      attrModel.addAttribute(attrName, "Number", new Double(0.0));
      setModified(true);
    }
  }

  /**
   ** Responds to Delete button presses.
   *
   **/
  class DeleteAttributeListener implements ActionListener
  {
    public void actionPerformed(ActionEvent ae)
    {
      int selectedRow = attrTable.getSelectedRow();

      if ((selectedRow < 0) || (attrTable.getRowCount() < 1))
      {
        return;
      }
      // Any open cell edit is cancelled first, so it cannot be committed into the removed or
      // shifted row.
      attrTable.editingCanceled(null);
      attrModel.removeRow(selectedRow);
      setModified(true);
    }
  }

  /**
   ** Monitors actions targeting this page's corresponding content model.
   **
   **/
  class UpdateAttributeListener implements ChangeListener
  {
    public void stateChanged(ChangeEvent e)
    {
      setModified(true);
    }
  }

}
