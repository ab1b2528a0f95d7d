/*
 * Edits the value of one user-defined field, either by choosing a variable from a data-pattern
 * tree or by entering a literal value. The choice between the two comes from a pair of radio
 * buttons, shown only when variables are enabled. updateValuePanel swaps the matching ValuePanel
 * into a holder panel and records it in _currentValuePanel. That shared reference drives
 * getSelectedValue, OK-button enabling, validation and initial focus. The entry panel is a
 * multi-select list, a combo, a link editor or a text field, depending on the field's list,
 * multiple-value and data-type settings. Callers construct the dialog, call setInitialValue, show
 * it, and then read getSelectedValue.
 */
package com.ralnoro.analytics.crm.app.udf;

import com.ralnoro.analytics.crm.app.AppHelper;
import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.diagram.inbound.DataPatternTreePanel;
import com.ralnoro.analytics.crm.app.utils.AppUtil;
import com.ralnoro.analytics.crm.app.utils.BaseDialog;
import com.ralnoro.analytics.crm.app.utils.DatePicker;
import com.ralnoro.analytics.crm.app.utils.JLinkField;
import com.ralnoro.analytics.crm.app.utils.Message;
import com.ralnoro.analytics.crm.app.utils.NoSelectJList;
import com.ralnoro.analytics.crm.app.utils.SelectValuesDialog;
import com.ralnoro.analytics.crm.app.utils.SwingUtil;
import com.ralnoro.analytics.crm.client.TextFormatter;
import com.ralnoro.analytics.crm.cm.client.FieldInfoDO;
import com.ralnoro.analytics.crm.cm.client.LinkDO;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableValueDO;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 * Dialog to edit a user-defined FieldInfoDO value.
 */
public class FieldInfoValueDialog extends BaseDialog
   {
   /**
    * Passed unchanged to the tree panel, which builds its variable nodes from these patterns.
    */
   private List _dataPatterns;
   private FieldInfoDO _field;
   /**
    * Used as the choice list instead of the field's own possible values when the field's list
    * reference is dynamic.
    */
   private List _externalValues;
   private JRadioButton _variableRB;
   private JRadioButton _valueRB;
   private JPanel _valueContentPanel;
   /**
    * Whichever of the two cached panels below is on screen. Every value query and check goes
    * through this reference.
    */
   private ValuePanel _currentValuePanel;
   /**
    * Both panels are created lazily and then kept. Switching radio buttons back and forth keeps
    * what was typed or chosen in each.
    */
   private ValuePanel _varValuePanel;
   private ValuePanel _entryValuePanel;
   /**
    * When false, the radio buttons and the "specify value" label are never added, and the dialog
    * always uses the entry panel.
    */
   private boolean _showVariables;


   public FieldInfoValueDialog(Dialog owner, List dataPatterns, FieldInfoDO field, List externalValues, boolean showVariables)
      {
      super(owner);

      _dataPatterns = dataPatterns;
      _field = field;
      _externalValues = externalValues;
      _showVariables = showVariables;

      setTitle(AppResources.getResource("FieldInfoValueDialog.title.fmt", new Object[] { field.getDisplayLabel() }));

      initDialog("maug_custom_detail_value");
      }


   public Object getSelectedValue()
      {
      // Returns whatever the visible panel returns, which can be null: no tree selection, an empty
      // list, or text that does not parse.
      return _currentValuePanel.getValue();
      }


   public void setInitialValue(Object value)
      {
      // The value radio is chosen when variables are hidden or when the value is non-null and not
      // a variable; a null value with variables shown opens on the tree. For example, a plain
      // string with variables shown selects the value radio.
      if (!_showVariables || (value != null && !isVariableValue(value)))
         _valueRB.setSelected(true);
      else
         _variableRB.setSelected(true);
      // setSelected does not fire the radio buttons' action listeners, so the panel is swapped
      // explicitly before the value is pushed into it.
      updateValuePanel();
      _currentValuePanel.setValue(value);
      }


   protected JPanel createContentPanel()
      {
      JPanel panel = new JPanel(new GridBagLayout());
      GridBagConstraints gc = new GridBagConstraints();

      // Field name

      JLabel nameLabel = new JLabel(AppResources.getResource("FieldInfoValueDialog.name.control.label"));
      gc.gridwidth = 1;
      gc.anchor = GridBagConstraints.WEST;
      gc.insets = new Insets(0, 0, 6, 5);
      panel.add(nameLabel, gc);

      JTextField nameField = new JTextField(_field.getDisplayLabel());
      nameField.setEditable(false);
      nameField.setOpaque(false);
      // REMAINDER ends the row, so each label and its field form one grid row without explicit
      // gridy values.
      gc.gridwidth = GridBagConstraints.REMAINDER;
      gc.weightx = 1;
      gc.fill = GridBagConstraints.HORIZONTAL;
      gc.insets = new Insets(0, 0, 6, 0);
      panel.add(nameField, gc);

      // Field type

      JLabel typeLabel = new JLabel(AppResources.getResource("FieldInfoValueDialog.type.control.label"));
      gc.gridwidth = 1;
      gc.weightx = 0.0;
      gc.fill = GridBagConstraints.NONE;
      gc.insets = new Insets(0, 0, 12, 5);
      panel.add(typeLabel, gc);

      JTextField typeField = new JTextField(new UDFType(_field.getDataType()).toString());
      typeField.setEditable(false);
      typeField.setOpaque(false);
      gc.gridwidth = GridBagConstraints.REMAINDER;
      gc.weightx = 1.0;
      gc.fill = GridBagConstraints.HORIZONTAL;
      gc.insets = new Insets(0, 0, 12, 0);
      panel.add(typeField, gc);

      // Specify value

      JLabel specifyValueLabel = new JLabel(AppResources.getResource("FieldInfoValueDialog.specifyValue.control.label"));
      gc.gridwidth = 1;
      gc.weightx = 0.0;
      gc.fill = GridBagConstraints.NONE;
      gc.insets = new Insets(0, 0, 12, 5);
      // The label is skipped when variables are hidden. The radio buttons below are still created
      // because updateValuePanel reads _valueRB.
      if (_showVariables)
         panel.add(specifyValueLabel, gc);

      _variableRB = new JRadioButton(AppResources.getResource("FieldInfoValueDialog.selectVariable.radio.label"));
      _variableRB.setSelected(_showVariables);
      _variableRB.setBorder(null);
      // Both radio listeners swap the panel first, then refresh OK, because the enabled state
      // depends on the newly current panel.
      _variableRB.addActionListener(new ActionListener()
         {
         public void actionPerformed(ActionEvent evt)
            {
            updateValuePanel();
            updateControlStates();
            }
         });
      gc.insets = new Insets(0, 0, 12, 20);
      if (_showVariables)
         panel.add(_variableRB, gc);

      _valueRB = new JRadioButton(AppResources.getResource("FieldInfoValueDialog.enterValue.radio.label"));
      _valueRB.setSelected(!_showVariables);
      _valueRB.setBorder(null);
      _valueRB.addActionListener(new ActionListener()
         {
         public void actionPerformed(ActionEvent evt)
            {
            updateValuePanel();
            updateControlStates();
            }
         });
      gc.weightx = 1.0;
      gc.gridwidth = GridBagConstraints.REMAINDER;
      gc.insets = new Insets(0, 0, 12, 0);
      if (_showVariables)
         panel.add(_valueRB, gc);

      // The group makes the two radios exclusive, so exactly one of them is selected at any time.
      ButtonGroup group = new ButtonGroup();
      group.add(_variableRB);
      group.add(_valueRB);

      // Value panel

      JLabel valueLabel = new JLabel(AppResources.getResource("FieldInfoValueDialog.value.control.label"));
      gc.gridwidth = 1;
      gc.weightx = 0;
      gc.anchor = GridBagConstraints.NORTHWEST;
      gc.insets = new Insets(3, 0, 0, 5);
      panel.add(valueLabel, gc);

      // The preferred width is at least 300. The height is fixed at 300 when variables are shown,
      // so the dialog does not change size when the tree and a one-line editor replace each other.
      _valueContentPanel = new JPanel(new GridBagLayout())
         {
         public Dimension getPreferredSize()
            {
            Dimension d = super.getPreferredSize();
            d.width = Math.max(d.width, 300);
            if (_showVariables)
               d.height = 300;
            return d;
            }
         };

      gc.gridwidth = GridBagConstraints.REMAINDER;
      gc.weightx = 1;
      gc.weighty = 1;
      gc.fill = GridBagConstraints.BOTH;
      gc.anchor = GridBagConstraints.WEST;
      gc.insets = new Insets(0, 0, 0, 0);
      panel.add(_valueContentPanel, gc);

      // Must run here so that _currentValuePanel is set before updateControlStates, dialogOpened
      // or getSelectedValue use it.
      updateValuePanel();

      return panel;
      }


   protected void updateControlStates()
      {
      setOKButtonEnabled(_currentValuePanel.isValidValue());
      }


   protected void dialogOpened()
      {
      _currentValuePanel.requestFocus();
      }


   /**
    * Returns false so BaseDialog does not keep this dialog's size.
    */
   protected boolean shouldSaveDialogSize()
      {
      return false;
      }


   protected boolean validateData()
      {
      return _currentValuePanel.validateData();
      }


   private void updateValuePanel()
      {
      // The holder only ever contains one panel, so it is emptied before the newly chosen one is
      // added.
      _valueContentPanel.removeAll();

      GridBagConstraints gc = new GridBagConstraints();
      gc.anchor = GridBagConstraints.NORTHWEST;
      gc.weightx = 1;
      gc.weighty = 1;

      if (_valueRB.isSelected())
         {
         if (_field.isList())
            {
            // The entry panel type is fixed on first creation. It depends only on the field, which
            // never changes for this dialog.
            if (_entryValuePanel == null)
               {
               List possibleValues;
               if (_field.isExternalListRefDynamic())
                  possibleValues = _externalValues;
               else
                  possibleValues = _field.getPossibleValues();
               // A field that allows multiple values gets an editable list; otherwise the choices
               // go into a single-selection combo.
               if (_field.isAllowMultipleValues())
                  _entryValuePanel = new ListValuePanel(possibleValues);
               else
                  _entryValuePanel = new ComboValuePanel(possibleValues.toArray());
               }

            _currentValuePanel = _entryValuePanel;
            // A multi-value list stretches in both directions to fill the holder; a combo only
            // stretches horizontally.
            if (_field.isAllowMultipleValues())
               gc.fill = GridBagConstraints.BOTH;
            else
               gc.fill = GridBagConstraints.HORIZONTAL;
            _valueContentPanel.add(_entryValuePanel, gc);
            }
         else
            {
            if (_entryValuePanel == null)
               {
               // Data type 3 gets a TRUE/FALSE combo, type 6 gets the link editor, and every other
               // type gets a text field that parses by type.
               if (_field.getDataType() == 3)
                  _entryValuePanel = new ComboValuePanel(new Object[] { Boolean.TRUE, Boolean.FALSE });
               else if (_field.getDataType() == 6)
                  _entryValuePanel = new LinkFieldValuePanel();
               else
                  _entryValuePanel = new TextFieldValuePanel(_field.getDataType());
               }

            _currentValuePanel = _entryValuePanel;
            gc.fill = GridBagConstraints.HORIZONTAL;
            _valueContentPanel.add(_entryValuePanel, gc);
            }
         }
      else
         {
         if (_varValuePanel == null)
            _varValuePanel = new TreeValuePanel();
         _currentValuePanel = _varValuePanel;
         gc.fill = GridBagConstraints.BOTH;
         _valueContentPanel.add(_varValuePanel, gc);
         }

      // Needed because components were removed and added after the holder was already laid out;
      // otherwise the old panel can stay painted.
      _valueContentPanel.validate();
      _valueContentPanel.repaint();
      }


   /**
    * True only for an IBVariableValueDO whose isVarInfo() is true; any other object, including
    * null, counts as a literal value.
    */
   private boolean isVariableValue(Object value)
      {
      boolean rval = false;

      if (value instanceof IBVariableValueDO)
         rval = ((IBVariableValueDO)value).isVarInfo();

      return rval;
      }


   /**
    * The common contract for the swappable editors. isValidValue controls the OK button on every
    * change, while validateData runs when the dialog validates on confirm. Both default to
    * accepting anything.
    */
   private abstract class ValuePanel extends JPanel
      {
      public abstract void setValue(Object value);
      public abstract Object getValue();

      public boolean isValidValue()
         {
         return true;
         }

      public boolean validateData()
         {
         return true;
         }
      }


   private class TreeValuePanel extends ValuePanel
      {
      private DataPatternTreePanel _treePanel;


      public TreeValuePanel()
         {
         setLayout(new BorderLayout());

         // The tree only shows variables whose type fits this field, as decided by isMatchingType.
         _treePanel = new DataPatternTreePanel(false)
            {
            protected boolean isVarDisplayed(VarInfoDO varInfo)
               {
               return TreeValuePanel.this.isMatchingType(varInfo);
               }
            };

         _treePanel.buildTreeNodes(_dataPatterns);
         _treePanel.addActionListener(new ActionListener()
            {
            public void actionPerformed(ActionEvent evt)
               {
               // A selection change only re-checks OK, while double-clicking a leaf confirms the
               // dialog directly.
               String cmd = evt.getActionCommand();
               if (cmd.equals("selectionChanged"))
                  updateControlStates();
               else if (cmd.equals("leafDoubleClicked"))
                  doOKClick();
               }
            });

         add(_treePanel);
         }


      public void setValue(Object value)
         {
         if (value instanceof IBVariableValueDO)
            {
            IBVariableValueDO varVal = (IBVariableValueDO)value;
            // Only a variable value whose getType() is 11 is selected in the tree; other values
            // leave the tree selection unchanged.
            if (varVal.getType() == 11)
               _treePanel.setSelectedVar(varVal.getVarInfoId());
            }
         }


      public Object getValue()
         {
         // The selected variable is wrapped in a new IBVariableValueDO, and null is returned when
         // nothing is selected.
         Object selValue = _treePanel.getSelectedVar();
         if (selValue != null)
            return new IBVariableValueDO(selValue);
         else
            return null;
         }


      public boolean isValidValue()
         {
         return _treePanel.isSelectionValid();
         }


      public void requestFocus()
         {
         _treePanel.requestFocus();
         }


      /**
       * Maps a variable's type name and array flag to the field data types it may fill. A scalar
       * "Char" variable matches types 2, 6 or 5, while a "Char" array matches only 5. A scalar
       * "Numeric" matches 0 or 3, and a scalar "Date" matches 1. Arrays of other types and "Data
       * Grid" never match, and an unrecognised type name throws.
       */
      private boolean isMatchingType(VarInfoDO varInfo)
         {
         boolean rval = false;

         String type = varInfo.getType();
         boolean isList = varInfo.isArray();
         if (type.equals("Char"))
            {
            if (isList)
               rval = _field.getDataType() == 5;
            else
               rval = _field.getDataType() == 2 ||
                      _field.getDataType() == 6 ||
                      _field.getDataType() == 5;
            }
         else if (type.equals("Numeric"))
            {
            if (isList)
               rval = false;
            else
               rval = _field.getDataType() == 0 ||
                      _field.getDataType() == 3;
            }
         else if (type.equals("Date"))
            {
            if (isList)
               rval = false;
            else
               rval = _field.getDataType() == 1;
            }
         else if (type.equals("Data Grid"))
            rval = false;
         else
            throw new IllegalArgumentException("Unknown VarInfoDO type.");

         return rval;
         }
      }


   private class ListValuePanel extends ValuePanel
      {
      private List _possibleValues;
      private JList _list;


      public ListValuePanel(List possibleValues)
         {
         _possibleValues = possibleValues;

         setLayout(new GridBagLayout());
         GridBagConstraints gc = new GridBagConstraints();
         // The list only displays the current values; changes go through the edit button.
         _list = new NoSelectJList();
         _list.setFocusable(false);
         _list.setBackground(getBackground());
         _list.setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 2));
         JScrollPane sp = new JScrollPane(_list);
         sp.setPreferredSize(new Dimension(300, 200));
         gc.weightx = 1;
         gc.weighty = 1;
         gc.anchor = GridBagConstraints.NORTHWEST;
         gc.fill = GridBagConstraints.BOTH;
         gc.insets = new Insets(0, 0, 0, 3);
         add(sp, gc);

         JButton editButton = new JButton(AppHelper.getIcon("res/edit.gif"));
         editButton.setToolTipText(AppResources.getResource("FieldInfoValueDialog.editListButton.tip"));
         editButton.addActionListener(new ActionListener()
            {
            public void actionPerformed(ActionEvent evt)
               {
               onEdit();
               }
            });

         SwingUtil.setFixedSize(editButton, 25, 25);

         gc.gridx = 1;
         gc.weightx = 0;
         gc.fill = GridBagConstraints.NONE;
         gc.insets = new Insets(0, 0, 0, 0);
         add(editButton, gc);
         }


      public void setValue(Object value)
         {
         List valueList;
         // A single non-list value becomes a one-element list, and null becomes an empty list.
         if (value instanceof List)
            valueList = (List)value;
         else
            {
            valueList = new ArrayList();
            if (value != null)
               valueList.add(value);
            }
         _list.setListData(valueList.toArray());
         }


      public Object getValue()
         {
         List rval = null;

         int numValues = _list.getModel().getSize();
         // An empty list is reported as null rather than as an empty collection.
         if (numValues > 0)
            {
            rval = new ArrayList();
            for (int i = 0; i < numValues; i++)
               rval.add(_list.getModel().getElementAt(i));
            }

         return rval;
         }


      public void requestFocus()
         {
         _list.requestFocus();
         }


      private void onEdit()
         {
         // The available choices are copied, so the selection dialog works on a copy of
         // _possibleValues.
         List available = new ArrayList(_possibleValues);
         List selected = (List)getValue();
         if (selected == null)
            selected = new ArrayList();

         // The same selected list is passed in and then displayed after OK, so its contents once
         // the dialog closes become the new value. Cancel leaves the displayed values as they
         // were.
         SelectValuesDialog dialog = new SelectValuesDialog(FieldInfoValueDialog.this, selected, available);
         if (AppHelper.showDialog(dialog))
            setValue(selected);
         }
      }


   private class ComboValuePanel extends ValuePanel
      {
      private JComboBox _combo;


      public ComboValuePanel(Object[] possibleValues)
         {
         setLayout(new BorderLayout());
         _combo = new JComboBox(possibleValues);
         // The renderer changes only how items look; getValue still returns the original objects,
         // such as Boolean.TRUE.
         _combo.setRenderer(new ValueRenderer());
         add(_combo);
         }


      public void setValue(Object value)
         {
         // A value that is not among the combo's items is handed to setSelectedItem as it is.
         _combo.setSelectedItem(value);
         }


      public Object getValue()
         {
         return _combo.getSelectedItem();
         }


      public void requestFocus()
         {
         _combo.requestFocus();
         }
      }


   private class TextFieldValuePanel extends ValuePanel
      {
      private int _dataType;
      private JTextField _textField;


      public TextFieldValuePanel(int dataType)
         {
         _dataType = dataType;

         setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
         _textField = new JTextField();
         // Every type except 2 is right-aligned.
         if (dataType != 2)
            _textField.setHorizontalAlignment(JTextField.RIGHT);
         add(_textField);

         // Date values get a date picker next to the text field
         if (dataType == 1)
            {
            DatePicker picker = new DatePicker(_textField);
            add(Box.createHorizontalStrut(6));
            add(picker);
            }
         }


      public void setValue(Object value)
         {
         _textField.setText(TextFormatter.formatValue(value));
         }


      /**
       * The trimmed text is parsed with the variable type derived from the field's data type. Text
       * that fails to parse yields null.
       */
      public Object getValue()
         {
         try
            {
            return TextFormatter.parseValue(_textField.getText().trim(), AppHelper.convertFieldInfoToVarType(_dataType));
            }
         catch (ParseException e)
            {
            return null;
            }
         }


      /**
       * Parses the same way as getValue, but on failure shows a parse message and returns false so
       * the dialog can stay open.
       */
      public boolean validateData()
         {
         int varType = AppHelper.convertFieldInfoToVarType(_dataType);
         try
            {
            TextFormatter.parseValue(_textField.getText().trim(), varType);
            }
         catch (ParseException e)
            {
            Message.showParseMessage(varType, "dateNoTime");
            return false;
            }
         return true;
         }


      public void requestFocus()
         {
         _textField.requestFocus();
         }
      }


   private class LinkFieldValuePanel extends ValuePanel
      {
      private JLinkField _linkField;
      private JButton _editButton;
      private LinkDO _value = null;


      public LinkFieldValuePanel()
         {
         setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
         _linkField = new JLinkField();
         _linkField.getLabel().addActionListener(new ActionListener()
            {
            public void actionPerformed(ActionEvent e)
              {
              showLink();
              }
            });

         add(_linkField);

         _editButton = new JButton(AppHelper.getIcon("res/edit.gif"));
         _editButton.setToolTipText(AppResources.getResource("FieldInfoValueDialog.editLinkButton.tip"));
         SwingUtil.setFixedSize(_editButton, 25, 25);
         _editButton.addActionListener(new ActionListener()
            {
            public void actionPerformed(ActionEvent evt)
               {
               editLink();
               }
            });

         add(Box.createHorizontalStrut(6));
         add(_editButton);
         }


      /**
       * The label shows the formatted value, while _value keeps the LinkDO itself for getValue and
       * for editing.
       */
      public void setValue(Object value)
         {
         _linkField.getLabel().setText(TextFormatter.formatValue(value));
         _value = (LinkDO)value;
         }


      public Object getValue()
         {
         return _value;
         }


      public boolean validateData()
         {
         return true;
         }


      public void requestFocus()
         {
         // Focus goes to the edit button, because the link label is not an input.
         _editButton.requestFocus();
         }


      private void editLink()
         {
         EditLinkDialog dialog = new EditLinkDialog(FieldInfoValueDialog.this, _value);
         // The new link is used only when the edit dialog is confirmed; cancelling keeps the
         // previous one.
         if (AppHelper.showDialog(dialog))
            setValue(dialog.getUpdatedLink());
         }


      private void showLink()
         {
         // Opens the link only when a value exists and its link text is not empty; otherwise
         // clicking the label does nothing.
         if (!(_value == null || AppUtil.isEmpty( _value.getLink())))
            AppUtil.showURLInApplication(_value.getLink());
         }
      }


   private class ValueRenderer extends DefaultListCellRenderer
      {
      public Component getListCellRendererComponent(JList list,
         Object value, int index, boolean isSelected, boolean cellHasFocus)
         {
         // Cells show TextFormatter's text for the item, so the combo displays the same formatting
         // as the text and link panels.
         String formattedValue = TextFormatter.formatValue(value);
         return super.getListCellRendererComponent(list, formattedValue, index, isSelected, cellHasFocus);
         }
      }
   }
