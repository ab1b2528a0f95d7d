/*
 * Shows and edits the symbols of a model summary: a table of symbol definitions, three instrument
 * check boxes, an id selector and a range name with start and end fields. setSasCodeSummary takes
 * the symbols object from the summary and hands the summary to the table tab and the id
 * components. It then registers this panel as a property listener on the symbols and loads the
 * controls from them. From then on data flows both ways: user actions on a control write straight
 * into the symbols, and property change events from them are routed back to the matching control
 * or to the table. cleanup detaches the listener and releases the child components.
 */
package com.ralnoro.analytics.cmpfuncetsmdl.visuals.me;

import com.ralnoro.analytics.cmp.resources.ResourceManager;
import com.ralnoro.analytics.cmpfunceditor.exceptions.FeEntityDetailsNotFoundException;
import com.ralnoro.analytics.cmpfuncetsmdl.data.ETSModelSummary;
import com.ralnoro.analytics.cmpfuncetsmdl.data.em.ModSymbol;
import com.ralnoro.analytics.cmpfuncetsmdl.data.em.ModSymbols;
import com.ralnoro.workspace.WAPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.TitledBorder;

/**
 * Panel containing all GUI elements for managing symbols.
 */
public class SymbolsPanel extends WAPanel implements PropertyChangeListener, ETSModelAware
{
   /**
    * Symbols object this panel is registered on as a property listener; the range and instrument
    * handlers write into it, so they rely on it having been set by setSasCodeSummary.
    */
   private ModSymbols _symModel;
   
   /**
    * Summary last passed in with a non-null value; a null argument to setSasCodeSummary leaves it
    * unchanged.
    */
   private ETSModelSummary _dataModel;
   
   /** Visuals outside of table */
   // Exog, Int, NoInt checkboxes and Range components:
   private IdComponents         _idComponents;
   private javax.swing.JCheckBox exogCheckBox;
   private javax.swing.JCheckBox intOnlyCheckBox;
   private javax.swing.JCheckBox nointCheckBox;
   private javax.swing.JLabel rangeByLabel;
   private javax.swing.JLabel rangeEndLabel;
   private javax.swing.JLabel rangeStartLabel;
   private javax.swing.JTextField rangeStartTxtFld;
   /**
    * Editable, so a typed name reaches setRangeName through the action handler as well as a picked
    * one; its first model is replaced by populateMappingsComboBoxes once symbols are set.
    */
   private JComboBox rangeComboBox;
   private javax.swing.JTextField rangeEndTxtFld;
   /**
    * Row holding the id label and combo box from _idComponents, placed left of the range row.
    */
   private JPanel                       _idPanel;
   
   // ScrollPane, Table panel & instrument panel
   private javax.swing.JScrollPane symbolsScrollPane;
   private javax.swing.JPanel symbolsTablePanel;
   /**
    * Holds the check boxes in its first grid row and the id and range rows in its second; sits
    * below the table.
    */
   private javax.swing.JPanel instrAndMapPanel;
   /**
    * Receives the SymbolsTab in the constructor; with BorderLayout and no constraint the tab goes
    * to the centre and fills it.
    */
   private javax.swing.JPanel tableHolderPanel;
  
   /**
    * Table of individual symbols, filled through populateDetails and redrawn through listChanged
    * when the symbols report changes.
    */
   private SymbolsTab             _symbolTab;
   

   /**
    * Loads the message bundle once, when the class is loaded, so it is in place before any
    * constructor calls ResourceManager.getString for the labels in initComponents.
    */
   static
   {
      ResourceManager.loadBundle(MEComponentKeys.class);
   }

   //-------------------------------------------------------
   public SymbolsPanel()
   {
      // Must run first: it creates tableHolderPanel, which the table tab is added to below.
      initComponents();
      
      _symbolTab             = new SymbolsTab();    
      tableHolderPanel.add(_symbolTab);
   }
	   
	//-------------------------------------------------------
	   @Override
	   public void cleanup()
    {
	   // Unregister first so the symbols object no longer holds a reference to this panel and no
	   // further events reach controls that are being released.
	   if (_symModel != null) {
		   _symModel.removePropertyChangeListener(this);
		   _symModel = null;
	   }
      
      if (_idComponents != null) {
         _idComponents.cleanup();
         _idComponents = null;
      }
	   if (_symbolTab != null) {
		   _symbolTab.cleanup();
         _symbolTab = null;
	   }
      _dataModel = null;
    }
   //-------------------------------------------------------
   /**
    * If needed, returns the JScrollPane containing the main panel.
    * 
    * @return The scrollPane contained in this panel
    */
   public JScrollPane getScrollPane()
   {
      return symbolsScrollPane;
   }
   
   /**
    * Derived
    * @return currently associated model
    */
   @Override
   public ETSModelSummary getSasCodeSummary()
   {
      return _dataModel;
   }
   
   /**
    * Updates GUI components to reflect the values in the passed model.
    * @param dataModel - The model used to populate components
    */
   @Override
   public void setSasCodeSummary(ETSModelSummary dataModel)
   {
      try
      {
         // Detach from the previous symbols before possibly switching, so the listener is not left
         // on an object this panel no longer shows.
         if( _symModel != null )
            _symModel.removePropertyChangeListener(this);
   
         // With a null summary, _dataModel and _symModel keep their previous values; the table is
         // still passed null, and if earlier symbols exist the rest of the method re-registers on
         // them and reloads the controls from them.
         if (dataModel != null)           
         {           
            _dataModel = dataModel;
            _symModel = dataModel.getSymbols();            
         }
         // Runs before the null check so the table is emptied even when there are no symbols to
         // listen to.
         _symbolTab.populateDetails(dataModel);
         
         if( _symModel == null )
            return;
         // Follows the removal at the top, so each call puts back one registration instead of
         // stacking them.
         _symModel.addPropertyChangeListener(this);
   
         _idComponents.setSasCodeSummary(dataModel);

         // Loads the check boxes, then builds the combo models, then selects the range name and
         // fills the start and end fields.
         populateInstrumentFields();
         // Must precede populateMappingsInComboBoxes: selectComboItem only acts on a
         // SymbolComboBoxModel, so with the first DefaultComboBoxModel still installed the range
         // selection would be ignored.
         populateMappingsComboBoxes();
         populateMappingsInComboBoxes();         
      }
      catch( FeEntityDetailsNotFoundException e )
      {
         // Reattaches to the current symbols and reloads the controls from them.
         if( _symModel != null )
         {
            // If getSymbols failed, _symModel is still the previous symbols, already detached at
            // the top; if the id components failed, the listener was already added. Removing then
            // adding leaves one registration in both cases.
            _symModel.removePropertyChangeListener(this);
            _symModel.addPropertyChangeListener(this);
            populateInstrumentFields();
            populateMappingsComboBoxes();
            populateMappingsInComboBoxes();
         }
      }
   }
   
   // ============================================================
   private void initComponents()//GEN-BEGIN:initComponents
   {
      // Builds the component tree: the table panel and the control panel go into mainPanel,
      // mainPanel becomes the scroll pane's view, and the scroll pane fills this panel.
      symbolsScrollPane = new JScrollPane();
      JPanel mainPanel = new JPanel();
      instrAndMapPanel = new JPanel();
      exogCheckBox = new JCheckBox();
      intOnlyCheckBox = new JCheckBox();
      nointCheckBox = new JCheckBox();
      rangeStartLabel = new javax.swing.JLabel();
      rangeStartTxtFld = new javax.swing.JTextField();
      rangeEndLabel = new javax.swing.JLabel();
      rangeEndTxtFld = new javax.swing.JTextField();
      rangeByLabel = new javax.swing.JLabel();
      rangeComboBox = new JComboBox();
      symbolsTablePanel = new JPanel();
      tableHolderPanel = new JPanel();

      setLayout(new java.awt.GridBagLayout());

      symbolsScrollPane.setPreferredSize(new java.awt.Dimension(771, 280));

      mainPanel.setLayout(new java.awt.GridBagLayout());

      instrAndMapPanel.setLayout(new java.awt.GridBagLayout());
      instrAndMapPanel.setBorder(BorderFactory.createEmptyBorder());

      // Each check box writes its state to the symbols on click through its action handler;
      // setSelected calls made while loading fire no action events, so reloading does not write
      // back.
      exogCheckBox.setText(
              ResourceManager.getString("SymbolsPanel.InstrumentsExog.checkbox.label.txt"));
      exogCheckBox.addActionListener(new java.awt.event.ActionListener()
                                     {
                                        public void actionPerformed(java.awt.event.ActionEvent evt)
                                        {
                                           exogCheckBoxActionPerformed(evt);
                                        }
                                     });

      intOnlyCheckBox.setText(
              ResourceManager.getString("SymbolsPanel.InstrumentsIntOnly.checkbox.label.txt"));
      intOnlyCheckBox.addActionListener(new java.awt.event.ActionListener()
                                     {
                                        public void actionPerformed(java.awt.event.ActionEvent evt)
                                        {
                                           intOnlyCheckBoxActionPerformed(evt);
                                        }
                                     });

      nointCheckBox.setText(
              ResourceManager.getString("SymbolsPanel.InstrumentsNoInt.checkbox.label.txt"));
      nointCheckBox.addActionListener(new java.awt.event.ActionListener()
                                     {
                                        public void actionPerformed(java.awt.event.ActionEvent evt)
                                        {
                                           nointCheckBoxActionPerformed(evt);
                                        }
                                     });

      
      rangeByLabel.setText(ResourceManager.getString("SymbolsPanel.Range.control.label.txt"));

      rangeStartLabel.setText(ResourceManager.getString("SymbolsPanel.RangeStart.control.label.txt"));

      rangeEndLabel.setText(ResourceManager.getString("SymbolsPanel.RangeEnd.control.label.txt"));

      // Both text fields commit on Enter (action event) and on focus loss, so a value reaches the
      // symbols whichever way the user leaves the field.
      rangeStartTxtFld.setColumns(5);
      rangeStartTxtFld.setText("      ");
      rangeStartTxtFld.addActionListener(new java.awt.event.ActionListener()
        {
                                            public void actionPerformed
                                                   (java.awt.event.ActionEvent evt)
                                            {
                                               rangeStartTxtFldActionPerformed(evt);
                                            }
        });
      rangeStartTxtFld.addFocusListener(new java.awt.event.FocusAdapter()
                                            {
                                               @Override
                                               public void focusLost
                                                      (java.awt.event.FocusEvent evt)
                                               {
                                                  rangeStartTxtFldFocusLost(evt);
                                               }
            });

      rangeEndTxtFld.setColumns(5);
      rangeEndTxtFld.setText(" ");
      rangeEndTxtFld.addActionListener(new java.awt.event.ActionListener()
                                     {
                                        public void actionPerformed(java.awt.event.ActionEvent evt)
                                        {
                                           rangeEndTxtFldActionPerformed(evt);
                                        }
                                     });
      rangeEndTxtFld.addFocusListener(new java.awt.event.FocusAdapter()
                                            {
                                               @Override
                                               public void focusLost
                                                      (java.awt.event.FocusEvent evt)
                                               {
                                                  rangeEndTxtFldFocusLost(evt);
                                               }
            });

      // An editable box fires an action event when typed text is confirmed with Enter, which sends
      // the typed name to the symbols.
      rangeComboBox.setEditable(true);
      // Only gives the box its first content; populateMappingsComboBoxes replaces it with a
      // SymbolComboBoxModel over the symbols.
      rangeComboBox.setModel(new DefaultComboBoxModel(new String[] {"   ", "    dddddddddddddd"}));
      rangeComboBox.addActionListener(new java.awt.event.ActionListener()
                                     {
                                        public void actionPerformed(java.awt.event.ActionEvent evt)
                                        {
                                           rangeComboBoxActionPerformed(evt);
                                        }
                                     });
      // Range row reads left to right: range label, name combo, start label and field, end label
      // and field, with 5-pixel horizontal gaps and no vertical gap.
      JPanel rangePanel = new JPanel(new FlowLayout(FlowLayout.LEFT,5,0));
      rangePanel.setBorder(BorderFactory.createEmptyBorder());
      rangePanel.add(rangeByLabel);
      rangePanel.add(rangeComboBox);
      rangePanel.add(rangeStartLabel);
      rangePanel.add(rangeStartTxtFld);
      rangePanel.add(rangeEndLabel);
      rangePanel.add(rangeEndTxtFld);
      // The id label and combo come from IdComponents, which also receives the summary in
      // setSasCodeSummary and is released in cleanup.
      _idComponents = new IdComponents();
      _idPanel = new JPanel(new FlowLayout(FlowLayout.LEFT,5,0));
      _idPanel.setBorder(BorderFactory.createEmptyBorder());
      _idPanel.add(_idComponents.getLabel());
      _idPanel.add(_idComponents.getComboBox());
      
      
      symbolsTablePanel.setLayout(new java.awt.GridBagLayout());
      symbolsTablePanel.setBorder(
              new TitledBorder(ResourceManager.getString("SymbolsPanel.VariableDefinition.groupbox.title")));
      symbolsTablePanel.setPreferredSize(new java.awt.Dimension(372, 151));

      tableHolderPanel.setLayout(new BorderLayout());
      tableHolderPanel.setBackground(new Color(153, 255, 153));
      // Row 0 of instrAndMapPanel: three check boxes in columns 0 to 2 with weightx .1 each and an
      // empty label in column 3 with .2, so of any extra width each box gets one fifth and the
      // filler two fifths.
      java.awt.GridBagConstraints gridBagConstraints;
      Insets insets = new Insets(5,5,5,5);
      gridBagConstraints = new java.awt.GridBagConstraints();
      gridBagConstraints.gridx = 0;
      gridBagConstraints.gridy = 0;
      gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
      gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
      gridBagConstraints.weightx = .1;
      gridBagConstraints.insets = insets;
      instrAndMapPanel.add(exogCheckBox, gridBagConstraints);

      gridBagConstraints = new java.awt.GridBagConstraints();
      gridBagConstraints.gridx = 1;
      gridBagConstraints.gridy = 0;
      gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
      gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
      gridBagConstraints.weightx = .1;
      gridBagConstraints.insets = insets;
      instrAndMapPanel.add(intOnlyCheckBox, gridBagConstraints);
      
      gridBagConstraints = new java.awt.GridBagConstraints();
      gridBagConstraints.gridx = 2;
      gridBagConstraints.gridy = 0;
      gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
      gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
      gridBagConstraints.weightx = .1;
      gridBagConstraints.insets = insets;
      instrAndMapPanel.add(nointCheckBox, gridBagConstraints);
      
      gridBagConstraints = new java.awt.GridBagConstraints();
      gridBagConstraints.gridx = 3;
      gridBagConstraints.gridy = 0;
      gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
      gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
      gridBagConstraints.weightx = .2;
      gridBagConstraints.insets = insets;
      JLabel filler = new JLabel("  ");
      instrAndMapPanel.add(filler, gridBagConstraints);
      
      // Row 1 has no bottom inset; the id panel sits in column 0 and the range panel runs from the
      // next free column to the end of the row.
      insets = new Insets(5,5,0,5);
      gridBagConstraints = new java.awt.GridBagConstraints();
      gridBagConstraints.gridx = 0;
      gridBagConstraints.gridy = 1;
      gridBagConstraints.gridwidth = 1;
      gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
      gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
      gridBagConstraints.insets = insets;
      instrAndMapPanel.add(_idPanel, gridBagConstraints);
      
      gridBagConstraints = new java.awt.GridBagConstraints();
      gridBagConstraints.gridx = java.awt.GridBagConstraints.RELATIVE;  // placed after the id panel
      gridBagConstraints.gridy = 1;
      gridBagConstraints.gridwidth = java.awt.GridBagConstraints.REMAINDER;
      gridBagConstraints.weightx = .5;
      gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
      gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
      gridBagConstraints.insets = insets;
      instrAndMapPanel.add(rangePanel, gridBagConstraints);
      
      // The holder fills the titled table panel in both directions and, with weighty 1.0, takes
      // all of its extra height.
      gridBagConstraints = new java.awt.GridBagConstraints();
      gridBagConstraints.gridx = 0;
      gridBagConstraints.gridy = 0;
      gridBagConstraints.gridwidth = 2;
      gridBagConstraints.gridheight = java.awt.GridBagConstraints.REMAINDER;
      gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
      gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
      gridBagConstraints.weightx = .1;
      gridBagConstraints.weighty = 1.0;
      symbolsTablePanel.add(tableHolderPanel, gridBagConstraints);
      
      
      // The table area in the centre takes the space left over, while the control panel keeps its
      // preferred height at the bottom.
      mainPanel.setLayout(new BorderLayout());
      mainPanel.add(symbolsTablePanel, BorderLayout.CENTER);
      mainPanel.add(instrAndMapPanel, BorderLayout.SOUTH);
      
      symbolsScrollPane.setViewportView(mainPanel);
      
      
      // The scroll pane is the only child of this panel and fills it both ways.
      gridBagConstraints = new java.awt.GridBagConstraints();
      gridBagConstraints.gridwidth = java.awt.GridBagConstraints.REMAINDER;
      gridBagConstraints.gridheight = java.awt.GridBagConstraints.REMAINDER;
      gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
      gridBagConstraints.weightx = .1;
      gridBagConstraints.weighty = .1;
      add(symbolsScrollPane, gridBagConstraints);
      
   }//GEN-END:initComponents

   //-------------------------------------------------------
   private void rangeEndTxtFldFocusLost(FocusEvent evt) {//GEN-FIRST:event_rangeEndTxtFldFocusLost
      // Focus-loss commit for the end field; the raw text, blanks included, goes to setRangeEnd
      // without trimming or checks.
      String value = rangeEndTxtFld.getText();
      _symModel.setRangeEnd(value);
   }//GEN-LAST:event_rangeEndTxtFldFocusLost

   //-------------------------------------------------------
   private void rangeStartTxtFldFocusLost(FocusEvent evt) {//GEN-FIRST:event_rangeStartTxtFldFocusLost
      // Focus-loss commit for the start field, same as for the end field.
      String value = rangeStartTxtFld.getText();
      _symModel.setRangeStart(value);
   }//GEN-LAST:event_rangeStartTxtFldFocusLost

   //-------------------------------------------------------
   private void rangeComboBoxActionPerformed(ActionEvent evt) {//GEN-FIRST:event_rangeComboBoxActionPerformed
      // Forwards the box's current item as text, or null when nothing is selected; in the editable
      // box this can be a typed string that is not in the list.
      Object selected = rangeComboBox.getSelectedItem();
      if (selected != null)
         _symModel.setRangeName(selected.toString());
      else
         _symModel.setRangeName(null);
   }//GEN-LAST:event_rangeComboBoxActionPerformed

   //-------------------------------------------------------
   private void rangeEndTxtFldActionPerformed(ActionEvent evt) {//GEN-FIRST:event_rangeEndTxtFldActionPerformed
      // Enter in the end field; the same write as on focus loss.
      String value = rangeEndTxtFld.getText();
      _symModel.setRangeEnd(value);
   }//GEN-LAST:event_rangeEndTxtFldActionPerformed

   //-------------------------------------------------------
   private void rangeStartTxtFldActionPerformed(ActionEvent evt) {//GEN-FIRST:event_rangeStartTxtFldActionPerformed
      // Enter in the start field; the same write as on focus loss.
      String value = rangeStartTxtFld.getText();
      _symModel.setRangeStart(value);
   }//GEN-LAST:event_rangeStartTxtFldActionPerformed

   //-------------------------------------------------------
   private void nointCheckBoxActionPerformed(ActionEvent evt) {//GEN-FIRST:event_nointCheckBoxActionPerformed
      // Mirrors the box state into the symbols; the property event that may follow sets the box
      // from the symbols again, so the two stay equal.
      _symModel.setNoInterceptEnabled(nointCheckBox.isSelected());
   }//GEN-LAST:event_nointCheckBoxActionPerformed

   //-------------------------------------------------------
   private void intOnlyCheckBoxActionPerformed(ActionEvent evt) {//GEN-FIRST:event_intOnlyCheckBoxActionPerformed
      _symModel.setIntOnlyEnabled(intOnlyCheckBox.isSelected());
   }//GEN-LAST:event_intOnlyCheckBoxActionPerformed

   private void exogCheckBoxActionPerformed(ActionEvent evt) {
      _symModel.setExogEnabled(exogCheckBox.isSelected());
   }
   
   //-------------------------------------------------------------------------
   /**
    * Updates the instrument check boxes from the underlying symbols.
    */
   private void populateInstrumentFields()
   {
      // Reads all three flags at once; used on load and on recovery, while propertyChange updates
      // them one at a time.
      intOnlyCheckBox.setSelected(_symModel.isIntOnly());
      nointCheckBox.setSelected(_symModel.isNoIntercept());
      exogCheckBox.setSelected(_symModel.isExogEnabled());
   }
   //-------------------------------------------------------------------------
   /**
    * Adds symbol variable values to ComboBox.
    */
   private void populateMappingsComboBoxes()
   {
      // create new ComboBox models:
      rangeComboBox.setModel(new SymbolComboBoxModel(_symModel));
      // Each box gets its own model instance over the same symbols, so choosing a range name does
      // not change the id selection or the other way round.
      _idComponents.getComboBox().setModel(new SymbolComboBoxModel(_symModel));
   }
   
   //-------------------------------------------------------------------------
   /**
    * Updates mapping components from the underlying symbols.
    */
   private void populateMappingsInComboBoxes()
   {
      // Range Mapping
      selectComboItem( rangeComboBox,    _symModel.getRangeName());
      // A null start or end is shown as an empty field.
      String rangeStart = _symModel.getRangeStart();
      if (rangeStart == null) {
         rangeStart = "";
      }
      rangeStartTxtFld.setText(rangeStart);
      String rangeEnd = _symModel.getRangeEnd();
      if (rangeEnd == null) {
         rangeEnd = "";
      }
      rangeEndTxtFld.setText(rangeEnd);
      
   }
   
   //-------------------------------------------------------
   @Override
   public void propertyChange(PropertyChangeEvent parE)
   {
      // Routes each event by property name to the one control it affects instead of reloading
      // every control.
      String propName = parE.getPropertyName();
      
      // A change to the symbol list only needs the table redrawn.
      if (propName.equals("ListDataChange"))
         _symbolTab.listChanged(); 
      else if( propName.equals("InstrumentsExog") )
         exogCheckBox.setSelected(_symModel.isExogEnabled());
      else if( propName.equals("InstrumentsIntOnly") )
         intOnlyCheckBox.setSelected(_symModel.isIntOnly());
      else if( propName.equals("InstrumentsNoInt") )
         nointCheckBox.setSelected(_symModel.isNoIntercept());
      else if( propName.equals("VarName") )
         selectComboItem(rangeComboBox, _symModel.getRangeName());
      else if( propName.equals("Start") )
         rangeStartTxtFld.setText(_symModel.getRangeStart());
      else if( propName.equals("Stop") )
         rangeEndTxtFld.setText(_symModel.getRangeEnd());
      else if (parE.getSource() instanceof ModSymbol)
      {
         // Any other event whose source is a single symbol also redraws the table; remaining
         // events are ignored.
         _symbolTab.listChanged();
      }
   }
   
   /**
    * Selects name only when the box already uses a SymbolComboBoxModel; before symbols are loaded
    * the box still has its first model and the call does nothing.
    */
   private void selectComboItem( JComboBox comboBox, String name )
   {
      if (comboBox == null) {
         return;
      }
      
      ComboBoxModel model = comboBox.getModel();
      if (model instanceof SymbolComboBoxModel) {
         ((SymbolComboBoxModel)model).setSelectedItem(name);
      }
   }

}
