/*
 * Builds a Swing tabbed-page editor for a Probe block: a table of attribute names and types, a
 * capacity field, and a choice between a constant polling interval and one supplied by a port.
 * init must run first, because it binds the page to a Probe, wraps that probe's attributes in a
 * NameTypeTableModel and only then builds the components. The inner listeners mark the page
 * modified and record interval changes in two flags. onApply later writes queued deletions,
 * attribute updates, capacity and interval settings back to the Probe, and clears the modified
 * state only when every step succeeds.
 */
package com.ralnoro.analytics.simulation.block.des.probe;

import com.ralnoro.analytics.simulation.block.des.modifier.ModifierAttrInfo;
import com.ralnoro.analytics.simulation.block.des.visual.NameTypeModelNameEditor;
import com.ralnoro.analytics.simulation.block.des.visual.NameTypeTableModel;
import com.ralnoro.analytics.simulation.visual.SimTabbedPage;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

public class ProbeAttrPage
   extends SimTabbedPage
{
   /**
    * Resource keys resolved through the probe's getResourceString. The resolved name and type
    * column labels serve both as table headings and as the identifiers createComponents uses to
    * find those columns.
    */
   private static final String ATTRIBUTES_TABLE_NAME     = "attributes.table.txt";
   private static final String CAPACITY_LABEL            = "capacity.label.txt";
   private static final String VALUE_LABEL               = "value.label.txt";
   private static final String NAME_COLUMN_LABEL         = "name.col.label.txt";
   private static final String TYPE_COLUMN_LABEL         = "type.col.label.txt";
   private static final String ADD_LABEL                 = "add.button.label.txt";
   private static final String ADD_TOOLTIP               = "add.button.tooltip.txt";
   private static final String REMOVE_LABEL              = "remove.button.label.txt";
   private static final String REMOVE_TOOLTIP            = "remove.button.tooltip.txt";
   private static final String POLL_INTERVAL_NAME_LABEL  = "poll.interval.name.label.txt";
   private static final String INTERVAL_LABEL            = "interval.label.txt";
   
   private static final String ATTR_TABLE_TITLE          = "attributes.title.txt";
   private static final String INTERVAL_SRC_LABEL        = "interval.source.label.txt";
   private static final String CONSTANT_SRC_LABEL        = "constant.source.label.txt";
   private static final String PORT_SRC_LABEL            = "port.source.label.txt";
   private static final String INIT_ERROR_MSG            = "init.error.gui.msg.txt";
   private static final String INVALID_VALUE_MSG         = "invalid.value.msg.txt";
   private static final String CAPACITY_MSG              = "capacity.gui.title.txt";
   private static final String POLL_INTERVAL_MSG         = "poll.interval.gui.title.txt";
   private static final String NEGATIVE_CAPACITY_MSG     = "negative.capacity.value.msg.txt";
   private static final String NEGATIVE_INTERVAL_MSG     = "negative.interval.value.msg.txt";
   
   /**
    * Info class name handed to the attribute model; onApply casts the model's attribute and
    * deleted entries to ModifierAttrInfo, which matches this class.
    */
   static final String DEFAULT_INFO_CLASS_NAME = "com.ralnoro.analytics.simulation.block.des.modifier.ModifierAttrInfo";
   private NameTypeTableModel _attrModel;
   private JTable _attrTable;
   private Probe  _probe;
   private JLabel _capacityLabel;
   private JFormattedTextField _capacityField;
   private JRadioButton _constantIntervalSrcBtn;
   private JRadioButton _portIntervalSrcBtn;
   private JFormattedTextField _pollIntervalValue;
   private JLabel _pollIntervalLabel;
   /**
    * Set by the interval listeners and cleared in onApply; together they let onApply leave the
    * probe's interval settings untouched when neither the source nor the value changed.
    */
   private boolean _intervalSrcModified = false;
   private boolean _intervalValueModified = false;
   
   /**
    * The change listener goes to the superclass; init must still be called before the page is
    * usable.
    */
   public ProbeAttrPage(ChangeListener cl)
   {
      super(cl);
   }
   
   public ProbeAttrPage()
   {
      
   }
   
   /**
    * Initializes model to manage block attributes and creates
    * necessary components to display table containing information.
    * @param block model
    */
   public void init(Object block)
   {
      // Any argument that is not a Probe, including null, is rejected; the error text is looked up
      // statically against Probe.class because no probe instance is available yet.
      if (block != null && block instanceof Probe)
      {
         _probe = (Probe) block;
         _attrModel = new NameTypeTableModel(_probe.getAttributes());
         HashMap<String,String> headingMap = new HashMap<String,String>();
         
         // Keys are the model's own heading names (index 0 for name, 1 for type); values are the
         // localized labels shown in the header.
         headingMap.put(NameTypeTableModel.headingNames[0],
               _probe.getResourceString(NAME_COLUMN_LABEL));
         headingMap.put(NameTypeTableModel.headingNames[1], 
               _probe.getResourceString(TYPE_COLUMN_LABEL));
         
         _attrModel.setHeadings(headingMap);
         _attrModel.setInfoClassName(DEFAULT_INFO_CLASS_NAME);
         
         // Any change reported by the model, such as a cell edit, marks the page modified.
         _attrModel.addChangeListener(new UpdateAttributeListener());
         
         // Must follow the model setup, since createComponents reads both _probe and _attrModel.
         createComponents();
      }
      else
      {
         throw new IllegalArgumentException(Probe.getResourceString(Probe.class,INIT_ERROR_MSG));
      }
   }
   
   /**
    * Depends on init having set _probe and _attrModel; calling it first would dereference null
    * fields.
    */
   public void createComponents()
   {
      _attrTable = new JTable(_attrModel);
      _attrTable.getAccessibleContext().setAccessibleName(
            _probe.getResourceString(ATTRIBUTES_TABLE_NAME));
      JComboBox typeCombo = 
         new JComboBox(NameTypeTableModel.typeNames);
      
      // The column is found by the same localized label placed in the headings map, so the label
      // text and the column identifier have to agree.
      TableColumn tc =  _attrTable.getColumn(
            _probe.getResourceString(TYPE_COLUMN_LABEL));
      
      if (tc != null)
      {
         // Type cells are edited by picking from the model's fixed list of type names.
         tc.setCellEditor(new DefaultCellEditor(typeCombo));
      }
      
      //  install the name editor on the name column
      JTextField nameField = new JTextField();
      tc =  _attrTable.getColumn(
            _probe.getResourceString(NAME_COLUMN_LABEL));
      
      if (tc != null)
      {
         // Name cells use the package's name editor around a plain text field instead of the
         // default editor.
         tc.setCellEditor(new NameTypeModelNameEditor(nameField));
      }
      
      // set contents of table to be centered
      DefaultTableCellRenderer dr = (DefaultTableCellRenderer) 
         _attrTable.getDefaultRenderer(String.class);
      dr.setHorizontalAlignment(SwingConstants.CENTER);
      dr = (DefaultTableCellRenderer) 
         _attrTable.getDefaultRenderer(Integer.class);
      dr.setHorizontalAlignment(SwingConstants.CENTER);
      dr = (DefaultTableCellRenderer) 
         _attrTable.getDefaultRenderer(Double.class);
      dr.setHorizontalAlignment(SwingConstants.CENTER);
      
      // The page's centre holds the table, capacity and interval panels stacked vertically; the
      // add and remove buttons sit on the trailing edge.
      setLayout(new BorderLayout());
      setBorder(new EmptyBorder(15, 20, 10, 10));
 
      JPanel mainPanel = new JPanel();
      
      mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));
      
      // display table label
      JLabel tableLabel = new JLabel(_probe.getResourceString(ATTR_TABLE_TITLE));
      tableLabel.setAlignmentX(LEFT_ALIGNMENT);
      mainPanel.add(tableLabel);
      
      // scroll pane for attribute table
      JScrollPane scroller = new JScrollPane(_attrTable);
      scroller.setAlignmentX(LEFT_ALIGNMENT);
      mainPanel.add(scroller);
      
      JPanel capacityPanel = new JPanel();
      capacityPanel.setLayout(new BoxLayout(capacityPanel, BoxLayout.X_AXIS));
      capacityPanel.setAlignmentX(LEFT_ALIGNMENT);
      capacityPanel.setBorder(new CompoundBorder(BorderFactory.createTitledBorder(
            _probe.getResourceString(CAPACITY_LABEL)),
            new EmptyBorder(0,20,4,30)));
      
      _capacityLabel = new JLabel(_probe.getResourceString(VALUE_LABEL));
      
      capacityPanel.add(_capacityLabel);
      
      _capacityField = createFormattedTextField(null, true);
      
      _capacityField.setColumns(10);
      _capacityField.setMaximumSize(new Dimension(100, 50));
      // Seeded from the probe; onApply reads it back as a Number and truncates it to int.
      _capacityField.setValue(_probe.getCapacity());
      
      capacityPanel.add(_capacityField);
      
      capacityPanel.add(Box.createHorizontalGlue()); 
      
      mainPanel.add(capacityPanel);
      
      add (mainPanel,BorderLayout.CENTER);
      
      JButton addButton = new JButton(_probe.getResourceString(ADD_LABEL));
      addButton.setAlignmentX(Component.CENTER_ALIGNMENT);
      addButton.setToolTipText(_probe.getResourceString(ADD_TOOLTIP));
      addButton.addActionListener(new AddAttributeListener());
      
      JButton delButton = new JButton(_probe.getResourceString(REMOVE_LABEL));
      delButton.setAlignmentX(Component.CENTER_ALIGNMENT);
      delButton.setToolTipText(_probe.getResourceString(REMOVE_TOOLTIP));
      delButton.addActionListener 
         (new DeleteAttributeListener());
      
      JPanel panel2 = new JPanel();
      Border border = BorderFactory.createEmptyBorder(20, 10, 0,0);
      panel2.setBorder(border);
      panel2.setLayout(new BoxLayout(panel2, BoxLayout.Y_AXIS));
      
      panel2.add(addButton);
      panel2.add(Box.createVerticalStrut(10));
      panel2.add(delButton);
      panel2.add(Box.createGlue());
      
      add(panel2,BorderLayout.LINE_END);
      
      JPanel intervalPanel = new JPanel();
      intervalPanel.setLayout(new BoxLayout(intervalPanel, BoxLayout.Y_AXIS));
      intervalPanel.setAlignmentY(LEFT_ALIGNMENT);
      intervalPanel.setAlignmentX(LEFT_ALIGNMENT);
      
      TitledBorder titledBorder =  BorderFactory.createTitledBorder(
            _probe.getResourceString(POLL_INTERVAL_NAME_LABEL));
      intervalPanel.setBorder(new CompoundBorder(titledBorder,
                                                 new EmptyBorder(0,20,4,30)));
      
      JPanel intervalSrcPanel = new JPanel();
      intervalSrcPanel.setLayout(new BoxLayout(intervalSrcPanel, BoxLayout.X_AXIS));
      intervalSrcPanel.setAlignmentX(LEFT_ALIGNMENT);
      
      intervalSrcPanel.add(new JLabel(_probe.getResourceString(INTERVAL_SRC_LABEL)));
      
      // radio buttons and panel to hold them
      UpdateIntervalSourceListener updateISListener = new UpdateIntervalSourceListener();
        
      _constantIntervalSrcBtn = new JRadioButton(_probe.getResourceString(CONSTANT_SRC_LABEL));
      _constantIntervalSrcBtn.addActionListener(updateISListener);
      // Prefixing the border title gives assistive technology the group context, so the button is
      // announced as the title followed by its own label.
      _constantIntervalSrcBtn.getAccessibleContext().setAccessibleName(titledBorder.getTitle() +
         " " + _constantIntervalSrcBtn.getAccessibleContext().getAccessibleName());
      _portIntervalSrcBtn     = new JRadioButton(_probe.getResourceString(PORT_SRC_LABEL));
      _portIntervalSrcBtn.addActionListener(updateISListener);
      _portIntervalSrcBtn.getAccessibleContext().setAccessibleName(titledBorder.getTitle() +
         " " + _portIntervalSrcBtn.getAccessibleContext().getAccessibleName());
      
      // group buttons so they are mutually exclusive
      ButtonGroup intervalSrc = new ButtonGroup();
      intervalSrc.add(_constantIntervalSrcBtn);
      intervalSrc.add(_portIntervalSrcBtn);
      
      intervalSrcPanel.add(_constantIntervalSrcBtn);
      intervalSrcPanel.add(_portIntervalSrcBtn);
      
      // create left right panel for poll interval value
      JPanel pollIntervalPanel = new JPanel();
      pollIntervalPanel.setLayout(new BoxLayout(pollIntervalPanel, BoxLayout.X_AXIS));
      pollIntervalPanel.setAlignmentX(LEFT_ALIGNMENT);
      
      _pollIntervalLabel = new JLabel(_probe.getResourceString(INTERVAL_LABEL));    
      
      pollIntervalPanel.add(_pollIntervalLabel);
      
      _pollIntervalValue = createFormattedTextField(null, true);
      
      _pollIntervalValue.getAccessibleContext().setAccessibleName(titledBorder.getTitle());
      _pollIntervalValue.setColumns(10);
      _pollIntervalValue.setMaximumSize(new Dimension(120, 50));
      _pollIntervalValue.setValue(_probe.getPollingInterval());
      // This listener fires only when the user presses Enter in the field; a value typed without
      // Enter is caught instead by the comparison in onApply.
      _pollIntervalValue.addActionListener(new UpdateIntervalValueListener());
      pollIntervalPanel.add(_pollIntervalValue);
      
      pollIntervalPanel.add(Box.createHorizontalGlue());
      
      
      // enable polling interval components if applicable
      if (_probe.getPortIntervalSource())
      {
         _portIntervalSrcBtn.setSelected(true);
         _pollIntervalLabel.setEnabled(false);
         _pollIntervalValue.setEnabled(false);
      }
      else
      {
         _constantIntervalSrcBtn.setSelected(true);
         _pollIntervalLabel.setEnabled(true);
         _pollIntervalValue.setEnabled(true);
      }
      
      intervalPanel.add(intervalSrcPanel);
      intervalPanel.add(pollIntervalPanel);
      
      
      // The interval panel is added after the capacity panel, below the table.
      mainPanel.add(intervalPanel);
   }
   
  
   /**
    * Updates block attributes based on UI components.
    * If update was successful, clears the modified state
    * of the page.
    * 
    */
   public void onApply()
   {  
      //save all queued deletions to block
      Vector delAttrs = _attrModel.getDeleted();
      // Walks backwards so each remove(i) takes the current last element without shifting the
      // indices still to be visited; with three entries it removes indices 2, 1, then 0.
      int size = delAttrs.size() - 1;
      for (int i = size; i >= 0; i--)
      {
         ModifierAttrInfo attrInfo = (ModifierAttrInfo) delAttrs.remove(i);
         // Null entries are skipped rather than passed to deleteAttribute.
         if (attrInfo != null)
            _probe.deleteAttribute(attrInfo);
      }
      
      // Deletions are written to the probe before any update, and the deleted list is cleared
      // before the updates are tried.
      _attrModel.clearDeleted();
      
      //save all queued updates to block
      Vector attrs = _attrModel.getAttributeVector();
      try
      {   
         // Every attribute row is sent to updateAttribute, not just the edited ones.
         for (int i=0; i < attrs.size(); i++)
         {
            ModifierAttrInfo attrInfo = (ModifierAttrInfo) attrs.get(i);
            _probe.updateAttribute(attrInfo); 
         }
      }
      catch (IllegalStateException ioEx)
      {
         // Returning here skips capacity and
         // interval, and setModified(false) is not reached.
         JOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(_portIntervalSrcBtn), 
               ioEx.getMessage(),"Probe - ", JOptionPane.ERROR_MESSAGE);
         return; // leave the page modified
      }
      
      // A negative capacity such as -1 shows an error and leaves the capacity unchanged, but the
      // deletions and attribute updates already written stay in the probe.
      int cap = ((Number) _capacityField.getValue()).intValue();
      if (cap < 0)
      {
         JOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(_capacityField), 
               _probe.getResourceString(INVALID_VALUE_MSG,
               _probe.getResourceString(NEGATIVE_CAPACITY_MSG)),
               _probe.getResourceString(CAPACITY_MSG,"Probe"),JOptionPane.ERROR_MESSAGE);
         return; // leave the page modified
      }
      else
      {
         _probe.setCapacity(cap);
      }
      
      double intervalValue = ((Number) _pollIntervalValue.getValue()).doubleValue();
      
      // Catches edits never committed with Enter: with the probe at 5.0 and the field showing 2.5,
      // the flag is set here even though UpdateIntervalValueListener never fired.
      if (intervalValue != _probe.getPollingInterval())
         _intervalValueModified = true;
            
      if (_intervalSrcModified || _intervalValueModified)
      {
         // With the port source selected, the typed value is neither checked nor saved, and
         // _intervalValueModified is left as it was.
         if (_portIntervalSrcBtn.isSelected())
         {
            _probe.setPortIntervalSource(true);
         }
         else // constant source selected, check value
         {
            // The source is switched to constant before the value is checked, so a later rejection
            // still leaves this change in the probe.
            _probe.setPortIntervalSource(false);
            if (_intervalValueModified)
            {     
               // A negative interval shows an error and returns with both flags still set, so the
               // next apply checks it again.
               if (intervalValue < 0)
               {
                  JOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(_capacityField), 
                        _probe.getResourceString(INVALID_VALUE_MSG,
                        _probe.getResourceString(NEGATIVE_INTERVAL_MSG)),
                        _probe.getResourceString(POLL_INTERVAL_MSG,"Probe"),JOptionPane.ERROR_MESSAGE);
                  return; // leave the page modified
               }
               else
               {
                  try
                  {
                     // The probe may reject the value with IllegalArgumentException; its message
                     // is wrapped in the invalid-value text, and the flags stay set for a retry.
                     _probe.setPollingInterval(intervalValue);
                  }
                  catch (IllegalArgumentException ex)
                  {
                     JOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(_pollIntervalValue), 
                           _probe.getResourceString(INVALID_VALUE_MSG,ex.getMessage()),
                           _probe.getResourceString(POLL_INTERVAL_MSG,"Probe"),JOptionPane.ERROR_MESSAGE);
                     
                     return;
                  }
                  _intervalValueModified = false;
               }
            }
         }
         // The source flag is cleared only when no interval error caused an early return.
         _intervalSrcModified = false;
      }
      
      // Reached only when every earlier step passed; each error branch returns first and leaves
      // the page modified.
      setModified(false);
   }
   
   /**
    * The model supplies a unique name and the row is always added with type "Number"; the user can
    * change the type later through the combo editor.
    */
   class AddAttributeListener
      implements ActionListener
   {
      public void actionPerformed(ActionEvent ae)
      {
         // get a new unique attribute name from the table model
         String attrName = _attrModel.createNewAttributeName();
         
         // put new row in table
         // (all new attributes are of type Number)
         _attrModel.addAttribute(attrName,"Number");

         setModified(true);
      }      
   }
   
   class DeleteAttributeListener
      implements ActionListener
   {
      public void actionPerformed(ActionEvent ae)
      {
         // getSelectedRow returns -1 when nothing is selected, and the guard then makes the click
         // do nothing.
         int selectedRow = _attrTable.getSelectedRow();
         
         // check to make sure a row is selected and there are attributes in table
         if (selectedRow < 0 || _attrTable.getRowCount() < 1)
            return;
         
         // terminate editing and delete row from model
         _attrTable.editingCanceled(null);
         // Only the model row is removed here; onApply later passes the model's deleted list to
         // the probe.
         _attrModel.removeRow(selectedRow);

         setModified(true);
      }      
   }
   
   
   class UpdateAttributeListener
   implements ChangeListener
   {
      public void stateChanged(ChangeEvent e)
      {
         setModified(true);
      }
   }
   
   class AttributeListener
   implements ActionListener
   {
      public void actionPerformed(ActionEvent ae)
      {
         setModified(true);
      }
   }
   
   /**
    * One instance serves both radio buttons, so it reads the group's current selection instead of
    * the event source; choosing the port source disables the constant value field and its label.
    */
   class UpdateIntervalSourceListener implements ActionListener
   {
      public void actionPerformed(ActionEvent ae)
      {
         // set flag to indicate setting was modified
         _intervalSrcModified = true;
         setModified(true);
         
         // enable/disable polling interval value components
         if (_constantIntervalSrcBtn.isSelected())
         {
            _pollIntervalLabel.setEnabled(true);
            _pollIntervalValue.setEnabled(true);
         }
         else
         {
            _pollIntervalLabel.setEnabled(false);
            _pollIntervalValue.setEnabled(false);
         }
      }
   }
   
   
   /**
    * Records that the interval value was committed with Enter; onApply uses this flag together
    * with its own comparison against the probe's interval.
    */
   class UpdateIntervalValueListener
      implements ActionListener
   {
      public void actionPerformed(ActionEvent ae)
      {
         // set flag to indicate setting was modified
         _intervalValueModified = true;
         setModified(true);
      }
   }
}
