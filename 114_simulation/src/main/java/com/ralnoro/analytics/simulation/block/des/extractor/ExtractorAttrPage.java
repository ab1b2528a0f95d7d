/*
 * Edits the attribute list of an Extractor block as a tab page. init takes the block, wraps its
 * attributes in a NameTypeTableModel and then builds the table, the column editors and the add and
 * remove buttons, all of which share that model and the extractor. The buttons and any model
 * change only alter the model and mark the page modified. Nothing reaches the extractor until
 * onApply, which applies the model's deletions first, then pushes every remaining row, then clears
 * the modified flag.
 */
package com.ralnoro.analytics.simulation.block.des.extractor;

import com.ralnoro.analytics.simulation.block.des.visual.NameTypeModelNameEditor;
import com.ralnoro.analytics.simulation.block.des.visual.NameTypeTableModel;
import com.ralnoro.analytics.simulation.visual.SimTabbedPage;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

public class ExtractorAttrPage extends SimTabbedPage {

   private static final String ATTRIBUTES_TABLE_NAME = "attributes.table.txt";

   private static final String NAME_COLUMN_LABEL = "name.col.label.txt";
   private static final String TYPE_COLUMN_LABEL = "type.col.label.txt";
   
   private static final String ADD_LABEL = "add.button.label.txt";
   private static final String ADD_TOOLTIP = "add.button.tooltip.txt";
   private static final String REMOVE_LABEL = "remove.button.label.txt";
   private static final String REMOVE_TOOLTIP = "remove.button.tooltip.txt";
   
   private static final String INIT_ERROR_MSG = "init.error.gui.msg.txt";   

   /**
    * Handed to the model as its info class name; onApply casts every deleted and current row to
    * ExtractorAttrInfo.
    */
   public static final String ATTRIBUTE_INFO_CLASS_NAME
      = "com.ralnoro.analytics.simulation.block.des.extractor.ExtractorAttrInfo";

   private NameTypeTableModel attrModel;
   
   private JTable attrTable;
   
   private Extractor _extractor;
   
   /**
    * @param l
    */
   public ExtractorAttrPage(ChangeListener l) {
      super(l);
   }

   public ExtractorAttrPage() {
      super();
   }

   /**
    * @param block
    */
   public void init(Object block) {
      // Anything other than an Extractor is rejected with a localized message before any field is
      // set.
      if (block == null || !(block instanceof Extractor)) {
         throw new IllegalArgumentException(
            Extractor.getResourceString(Extractor.class, INIT_ERROR_MSG));
      }

      _extractor = (Extractor) block;

      attrModel = new NameTypeTableModel(_extractor.getAttributes());
      attrModel.setInfoClassName(ATTRIBUTE_INFO_CLASS_NAME);
      attrModel.addChangeListener(new UpdateAttributeListener());
      // createComponents reads both _extractor and attrModel, so it has to run after they are
      // assigned here.
      createComponents();
   }

   public void createComponents() {
   
      attrTable = new JTable(attrModel);
      attrTable.getAccessibleContext().setAccessibleName(
         _extractor.getResourceString(ATTRIBUTES_TABLE_NAME));
      
      // set up editor for type column
      JComboBox typeCombo = new JComboBox(NameTypeTableModel.typeNames);

      // The column is found by its identifier, which for a model-built column is the model's
      // column name, so this localized label has to match the text the model returns.
      TableColumn tc =
         attrTable.getColumn(_extractor.getResourceString(TYPE_COLUMN_LABEL));
      if (tc != null) {
         tc.setCellEditor(new DefaultCellEditor(typeCombo));
      }

      // set up editor for name column
      JTextField nameField = new JTextField();
      tc = attrTable.getColumn(_extractor.getResourceString(NAME_COLUMN_LABEL));
      if (tc != null) {
         tc.setCellEditor(new NameTypeModelNameEditor(nameField));
      }

      DefaultTableCellRenderer dr = 
         (DefaultTableCellRenderer) attrTable.getDefaultRenderer(Number.class);
      dr.setHorizontalAlignment(SwingConstants.CENTER);

      // A default JTable registers no Integer renderer, so this lookup climbs to the Number
      // renderer and returns the same object already centered above.
      dr = (DefaultTableCellRenderer) attrTable.getDefaultRenderer(Integer.class);
      dr.setHorizontalAlignment(SwingConstants.CENTER);

      dr = (DefaultTableCellRenderer) attrTable.getDefaultRenderer(Double.class);
      dr.setHorizontalAlignment(SwingConstants.CENTER);
      
      // String has no renderer of its own either, so this centers the shared Object renderer,
      // which serves every column whose class has no closer match.
      dr = (DefaultTableCellRenderer) attrTable.getDefaultRenderer(String.class);
      dr.setHorizontalAlignment(SwingConstants.CENTER);

      JScrollPane scroller = new JScrollPane(attrTable);

      setLayout(new BorderLayout());
      // Insets are top, left, bottom, right: 20 pixels on three sides and 5 on the right, next to
      // the buttons.
      setBorder(new EmptyBorder(20, 20, 20, 5));

      add(scroller, BorderLayout.CENTER);

      JButton addButton = new JButton(
         _extractor.getResourceString(ADD_LABEL));
      addButton.setAlignmentX(Component.CENTER_ALIGNMENT);
      addButton.setToolTipText(
         _extractor.getResourceString(ADD_TOOLTIP));
      addButton.addActionListener(new AddAttributeListener());

      JButton delButton = new JButton(
         _extractor.getResourceString(REMOVE_LABEL));
      delButton.setAlignmentX(Component.CENTER_ALIGNMENT);
      delButton.setToolTipText(
         _extractor.getResourceString(REMOVE_TOOLTIP));
      delButton.addActionListener(new DeleteAttributeListener());

      JPanel panel2 = new JPanel();
      Border border = BorderFactory.createEmptyBorder(0, 5, 0, 0);
      panel2.setBorder(border);
      panel2.setLayout(new BoxLayout(panel2, BoxLayout.Y_AXIS));
      // Glue above and below the buttons keeps them vertically centered in the column.
      panel2.add(Box.createGlue());
      panel2.add(addButton);
      panel2.add(Box.createVerticalStrut(20));
      panel2.add(delButton);
      // The 80-pixel horizontal strut gives the button column a preferred width of at least 80
      // pixels.
      panel2.add(Box.createHorizontalStrut(80));
      panel2.add(Box.createGlue());

      add(panel2, BorderLayout.LINE_END);

   }

   /*
    * (non-Javadoc)
    * 
    * @see com.ralnoro.analytics.simulation.visual.SimTabbedPage#onApply()
    */
   public void onApply() {
   
      // Deletions go first. Entries are removed from the last index down so the earlier indices
      // stay valid: with three entries, size is 2, i runs 2, 1, 0, and the vector ends empty. Null
      // entries are skipped.
      Vector delAttrs = attrModel.getDeleted(); 
      int size = delAttrs.size()-1;      
      for (int i=size; i>=0; i--) {
         ExtractorAttrInfo attrInfo = (ExtractorAttrInfo) delAttrs.remove(i);
         if (attrInfo != null) {
            _extractor.deleteAttribute(attrInfo);
         }
      }
      attrModel.clearDeleted();
       
      Vector attrs = attrModel.getAttributeVector();
      
      // Every remaining row is sent to updateAttribute, whether or not it was edited.
      for (int i = 0; i < attrs.size(); i++) {
         ExtractorAttrInfo attrInfo = (ExtractorAttrInfo) attrs.get(i);
         _extractor.updateAttribute(attrInfo);
      }
      
      // Cleared only after both passes finish, so an exception from the extractor leaves the page
      // marked modified.
      setModified(false);
   }

   class AddAttributeListener implements ActionListener {
      
      /* (non-Javadoc)
       * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
       */
      public void actionPerformed(ActionEvent ae) {
         // A new row gets a name generated by the model and the fixed type Number.
         String attrName = attrModel.createNewAttributeName();
         attrModel.addAttribute(attrName, "Number");
         setModified(true);
      }
   }

   class DeleteAttributeListener implements ActionListener {
      
      /* (non-Javadoc)
       * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
       */
      public void actionPerformed(ActionEvent ae) {
         int selectedRow = attrTable.getSelectedRow();
         // Nothing happens when no row is selected (getSelectedRow returns -1) or the table is
         // empty.
         if (selectedRow < 0 || attrTable.getRowCount() < 1) {
            return;
         }

         // Dropping any open cell editor without saving keeps its pending value from being written
         // into a row index that removeRow is about to shift or remove.
         attrTable.editingCanceled(null);
         attrModel.removeRow(selectedRow);
         
         setModified(true);
      }
      
   }
   
   /**
    * Registered on the model in init, so any model change event, such as a cell edit, marks the
    * page modified.
    */
   class UpdateAttributeListener implements ChangeListener {
      public void stateChanged(ChangeEvent e) {
         setModified(true);
      }
   }
   
   /**
    * Marks the page modified on any action event it receives.
    */
   class AttributeListener implements ActionListener {
      public void actionPerformed(ActionEvent ae) {
         setModified(true);
      }
   }
   
}
