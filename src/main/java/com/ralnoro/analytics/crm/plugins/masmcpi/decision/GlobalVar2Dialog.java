/*
 * Modal Swing dialog for creating, editing or viewing a global variable: its name, description,
 * type, optional identifier and typed value. The constructor builds the whole form once.
 * createMainPanel calls initValuesPanel to create every value editor up front, then
 * constructValuesPanel shows only the editor that matches the current type code, which is held in
 * _type. On OK, once the base dialog's own check passes, getUpdatedVariable copies the form into
 * the variable through saveData and a save command persists it; Cancel hides the dialog and runs
 * an unlock command on the variable. The chosen identifier is shared between setIdentifier, the
 * Select and Clear buttons and saveData as a client property on the identifier field.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.decision;

import com.ralnoro.analytics.crm.app.AppHelper;
import com.ralnoro.analytics.crm.app.utils.DoubleFormatter;
import com.ralnoro.analytics.crm.app.utils.LongFormatter;
import com.ralnoro.analytics.crm.app.utils.TextAreaPanel;
import com.ralnoro.analytics.crm.client.TextFormatter;
import com.ralnoro.analytics.crm.flow.inbound.client.IBGlobalVariableDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableValueDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IdentifierDO;
import com.ralnoro.analytics.crm.plugins.masmcpi.BaseDialog;
import com.ralnoro.analytics.crm.plugins.masmcpi.ConsoleLog;
import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;
import com.ralnoro.analytics.crm.plugins.masmcpi.command.CheckAndReserveNameCommand;
import com.ralnoro.analytics.crm.plugins.masmcpi.command.SaveGlobalVariable2Command;
import com.ralnoro.analytics.crm.plugins.masmcpi.command.SetGlobalVar2IdentifierCommand;
import com.ralnoro.analytics.crm.plugins.masmcpi.command.SetGlobalVar2ListValuesCommand;
import com.ralnoro.analytics.crm.plugins.masmcpi.command.UnlockDefinitionCommand;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.DatePicker;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.MinimumFrameSize;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.SMCUtil;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.TextFieldChangeListener;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.WAPanel;
import com.ralnoro.workspace.Workspace;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import javax.swing.BoxLayout;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class GlobalVar2Dialog extends BaseDialog
{

   /**
    * Variable being edited. The type combo listener, the Select button and saveData change it in
    * place, and getters hand this same object back to callers.
    */
   private IBGlobalVariableDO _var;
   /**
    * True when creating: name and type become editable (text field and combo) instead of fixed
    * labels, and validateData checks and reserves the name.
    */
   private boolean _isNew;
   /**
    * When true the value is shown as plain text, the title changes and setOKButtonState keeps OK
    * disabled.
    */
   private boolean _isReadOnly;
   /**
    * Created only when _isNew and null otherwise, which is why validateData tests it before use.
    */
   private JTextField _nameField;
   private TextAreaPanel _descField;
   private JTextField _identifierField;
   /**
    * Created only when _isNew; saveData and createMainPanel read it only in that case.
    */
   private JComboBoxConfirm _typeCombo;
   private JButton _selectButton;
   private JButton _clearButton;
   private JFormattedTextField _valuesDoubleField;
   private JFormattedTextField _valuesIntegerField;
   private JTextArea _valuesListField;
   private JPanel _listPanel;
   private JScrollPane _valuesStringFieldScrollPane;
   private JTextArea _valuesStringField;
   private DatePanel _valuesDatePanel;
   private JComboBox _valuesBooleanField;
   private JPanel _valuesPanel;
   private List _globalVars;
   /**
    * Type code that decides which value editor is shown and which one getValue reads; it uses the
    * same codes as VariableType.getTypeObject, 0 through 9.
    */
   private int _type;
   /**
    * Name at open time; checkAndReserveName skips the reservation command while the typed name
    * still equals it.
    */
   private String _oldName;
 
   /**
    * Client-property key under which _identifierField keeps the selected IdentifierDO object,
    * because the field itself only holds its display text.
    */
   private static final String IDENT_KEY = "globalVarIdentifier";
 
   public GlobalVar2Dialog(Workspace owner, IBGlobalVariableDO var, List globalVars, boolean isNew,
         boolean isReadOnly)
   {
      // createMainPanel reads _var, _isNew and _isReadOnly, so those fields must be assigned
      // before setMainPanel is called.
      super(owner);

      _var = var;
      _type = var.getType();
      _oldName = _var.getName();
      _globalVars = globalVars;
      _isNew = isNew;
      _isReadOnly = isReadOnly;

      setResizable(true);
      setModal(true);
      setMainPanel(createMainPanel());

      if (_isReadOnly)
      {
         setTitle(SMCResources.getString("GlobalVar2Dialog.readOnly.window.title"));
      }
      else
      {
         setTitle(SMCResources.getString("GlobalVar2Dialog.window.title"));
      }
      setHelpProduct("masmcpi");
      setHelpTopic("smc_edit_global_var");

      addComponentListener(new MinimumFrameSize());
   }

   /**
    * Runs saveData first, so each call overwrites _var with the current form state; onOK relies on
    * this before handing the variable to the save command.
    */
   public IBGlobalVariableDO getUpdatedVariable()
   {
      saveData();
      return _var;
   }

   /**
    * Unlike getUpdatedVariable, pushes only the current type code into the variable and leaves its
    * name, description and value untouched.
    */
   public IBGlobalVariableDO getVariable()
   {
      _var.setType(getType_2());
      return _var;
   }

   /**
    * Replaces the edited variable and rebuilds the value editor from its type and value, so for
    * list types the list text area shows the new value's toString.
    */
   public void setVariable(IBGlobalVariableDO var)
   {
      _var = var;
      constructValuesPanel(_var.getType(), _var.getValue());
   }

   public int getType_2()
   {
      return _type;
   }

   /**
    * Stores the identifier object under IDENT_KEY and shows its toString text; null clears both,
    * which is what the Clear button and a type change rely on.
    */
   public void setIdentifier(IdentifierDO identifier)
   {
      _identifierField.putClientProperty(IDENT_KEY, identifier);
      if (identifier != null)
      {
         _identifierField.setText(identifier.toString());
      }
      else
      {
         _identifierField.setText("");
      }
   }

   protected void onShow()
   {
      setOKButtonState();
   }

   /**
    * The variable is saved only when the base class's onOK returns true, and the result then
    * becomes the save command's getSavedOk, so a failed save keeps OK from succeeding.
    */
   protected boolean onOK()
   {
      boolean ok = super.onOK();

      if (ok)
      {
         SaveGlobalVariable2Command cmd = new SaveGlobalVariable2Command();
         cmd.execute(getUpdatedVariable());
         ok = cmd.getSavedOk();
      }
      return ok;
   }

   /**
    * Lays out five rows on a GridBagLayout: name, description, type, identifier with Select and
    * Clear, and value. One GridBagConstraints object is reused, so each row explicitly resets
    * weight, fill, width, anchor and insets; a value left from the previous row would otherwise
    * carry into the next component.
    */
   private WAPanel createMainPanel()
   {
      WAPanel panel = new WAPanel();
      panel.setLayout(new GridBagLayout());

      JLabel physicalNameLabel = new JLabel(
            SMCResources.getString("GlobalVar2Dialog.physicalName.control.label"));
      GridBagConstraints gc = new GridBagConstraints();

      gc.anchor = GridBagConstraints.WEST;
      gc.insets = new Insets(0, 0, 10, 5);
      gc.gridy = 0;
      gc.gridx = 0;
      gc.gridwidth = 1;

      panel.add(physicalNameLabel, gc);

      // Spanning three columns lines the name up with the identifier row, whose field, Select and
      // Clear occupy columns 1 to 3.
      gc.gridwidth = 3;
      gc.weightx = 1.0;
      gc.insets = new Insets(0, 0, 10, 0);
      gc.fill = GridBagConstraints.HORIZONTAL;

      gc.gridx++;

      // Existing variables show their physical name as a fixed label; only new ones get an
      // editable field.
      if (!_isNew)
      {
         JLabel physicalNameField = new JLabel(_var.getPhysicalName());
         panel.add(physicalNameField, gc);
      }
      else
      {
         _nameField = new JTextField(_var.getPhysicalName());
         panel.add(_nameField, gc);
         // Every edit re-evaluates the OK button, whose state in setOKButtonState depends only on
         // read-only mode.
         _nameField.getDocument().addDocumentListener(
               new TextFieldChangeListener()
               {
                  public void fieldChanged(int textLength)
                  {
                     GlobalVar2Dialog.this.setOKButtonState();
                  }
               });
      }

      gc.gridx = 0;
      gc.gridy++;

      JLabel descLabel = new JLabel(
            SMCResources.getString("GlobalVar2Dialog.description.control.label"));
      gc.weightx = 0;
      gc.gridwidth = 1;
      gc.fill = GridBagConstraints.NONE;
      gc.anchor = GridBagConstraints.NORTHWEST;
      gc.insets = new Insets(0, 0, 10, 5);

      panel.add(descLabel, gc);

      gc.gridx++;

      _descField = new TextAreaPanel(_var.getDescription());
      gc.weightx = 1.0;
      // Description is the only row with vertical weight, so height gained by resizing the dialog
      // goes to it.
      gc.weighty = 1.0;
      gc.gridwidth = 3;
      gc.fill = GridBagConstraints.BOTH;
      gc.insets = new Insets(0, 0, 10, 0);

      panel.add(_descField, gc);

      gc.gridx = 0;
      gc.gridy++;

      JLabel typeLabel = new JLabel(
            SMCResources.getString("GlobalVar2Dialog.type.control.label"));
      gc.weighty = 0;
      gc.weightx = 0;
      gc.gridwidth = 1;
      gc.insets = new Insets(0, 0, 10, 5);
      gc.fill = GridBagConstraints.NONE;

      panel.add(typeLabel, gc);

      gc.gridx++;
      gc.weightx = 1.0;
      gc.weighty = 0.0;
      gc.gridwidth = 3;
      gc.insets = new Insets(0, 0, 10, 0);

      if (!_isNew)
      {
         JLabel typeField = new JLabel(AppHelper.getVariableTypeLabel(_var.getType()));
         panel.add(typeField, gc);
      }
      else
      {
         // The model selects its first entry, type 2 (boolean in getTypeObject), so a new variable
         // starts as that type.
         _typeCombo = new JComboBoxConfirm(typeModel(), SMCResources
               .getString("GlobalVar2Dialog.typeChanged.warning.txt"));
         panel.add(_typeCombo, gc);
         _typeCombo.addActionListener(new ActionListener()
         {
            public void actionPerformed(ActionEvent e)
            {
               VariableType item = (VariableType) _typeCombo.getSelectedItem();
               // Acting only on a real change keeps the entered value when the same type is picked
               // again. Switching, say, from boolean (2) to double list (7) replaces the value
               // with one built from a one-element list holding 0.0, empties it with
               // setValueToNothing, drops the identifier and shows the list editor.
               if (item.getType() != _type)
               {
                  _type = item.getType();
                  _var.setValue(new IBVariableValueDO(item.getTypeObject()));
                  if (_var.getValue() != null)
                  {
                     _var.getValue().setValueToNothing();
                  }
                  setIdentifier(null);
                  constructValuesPanel(item.getType(), _var.getValue());
               }
            }
         });
      }

      gc.gridx = 0;
      gc.gridy++;

      JLabel identifierLabel = new JLabel(
            SMCResources.getString("GlobalVar2Dialog.identifier.control.label"));
      gc.weightx = 0;
      gc.weighty = 0;
      gc.gridwidth = 1;
      gc.gridheight = 1;
      gc.fill = GridBagConstraints.NONE;
      gc.anchor = GridBagConstraints.NORTHWEST;
      gc.insets = new Insets(0, 0, 10, 5);

      panel.add(identifierLabel, gc);

      gc.gridx++;

      // Not editable: the identifier changes only through Select, Clear or setIdentifier.
      _identifierField = new JTextField();
      _identifierField.setEditable(false);
      setIdentifier(_var.getIdentifier());
      gc.weightx = 1.0;
      gc.fill = GridBagConstraints.HORIZONTAL;
      gc.insets = new Insets(0, 0, 10, 5);

      panel.add(_identifierField, gc);

      gc.gridx++;
      gc.fill = GridBagConstraints.NONE;

      _selectButton = new JButton(SMCResources.getString("GlobalVar2Dialog.selectButton.txt"));
      _selectButton.addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent evt)
         {
            // Writes the identifier currently on the field into _var before the select command
            // runs, so the command starts from the choice shown in the dialog.
            _var.setIdentifier((IdentifierDO) _identifierField.getClientProperty(IDENT_KEY));
            GlobalVar2Dialog.this.onSelect();
         }
      });
      gc.weightx = 0.0;
      gc.insets = new Insets(0, 0, 10, 5);

      panel.add(_selectButton, gc);

      _clearButton = new JButton(SMCResources.getString("GlobalVar2Dialog.clearButton.txt"));
      _clearButton.addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent evt)
         {
            setIdentifier(null);
         }
      });
      gc.gridx++;
      gc.insets = new Insets(0, 0, 10, 0);

      panel.add(_clearButton, gc);

      gc.gridx = 0;
      gc.gridy++;

      JLabel valueLabel = new JLabel(
            SMCResources.getString("GlobalVar2Dialog.value.control.label"));
      gc.weightx = 0.0;
      gc.gridwidth = 1;
      gc.insets = new Insets(0, 0, 10, 5);
      gc.anchor = GridBagConstraints.NORTHWEST;
      panel.add(valueLabel, gc);

      // Every editor must exist before constructValuesPanel runs, so the editors are built here,
      // ahead of the read-only or editable branch below.
      initValuesPanel();
      gc.weightx = 1.0;
      gc.weighty = 0.0;
      gc.gridx++;
      gc.fill = GridBagConstraints.HORIZONTAL;
      // REMAINDER lets the value area stretch across all columns to the right of its label.
      gc.gridwidth = GridBagConstraints.REMAINDER;
      gc.insets = new Insets(0, 0, 10, 0);

      // If the variable is readonly then just print it out nicely
      if (_isReadOnly)
      {
         // In read-only mode the value is shown through its toString in a wrapping, non-editable
         // area using the label font. _valuesPanel is never added, and a null value leaves the
         // area empty.
         JScrollPane ps = new JScrollPane();
         JTextArea valueField = new JTextArea();
         if (_var.getValue() != null)
         {
            valueField.setText(_var.getValue().toString());
         }
         valueField.setOpaque(false);
         valueField.setEditable(false);
         valueField.setLineWrap(true);
         valueField.setFont(new JLabel().getFont());
         ps.getViewport().add(valueField);

         panel.add(ps, gc);
      }
      else
      {
         // If new, get the value from the selected type,
         if (_isNew)
         {
            // The combo selection sets _type, and the editor is loaded with no value. Scalar
            // editors therefore start empty, and the boolean combo falls back to true.
            _type = ((VariableType) _typeCombo.getSelectedItem()).getType();
            constructValuesPanel(_type, (IBVariableValueDO) null);
            panel.add(_valuesPanel, gc);
         }
         // Else it's an existing variable so just get the value
         else
         {
            _type = _var.getType();
            constructValuesPanel(_var.getType(), _var.getValue());
            panel.add(_valuesPanel, gc);
         }
      }

      return panel;
   }

   private void setOKButtonState()
   {
      // Does nothing until the base dialog has created m_btnOk.
      if (m_btnOk != null)
      {
         boolean enabled = true;
         // if this one is read only then never enable it.
         if (_isReadOnly)
         {
            enabled = false;
         }
         m_btnOk.setEnabled(enabled);
      }
   }

   /**
    * Creates one editor for each kind of value and stacks all six on a vertical BoxLayout panel.
    * valuesPanelReset hides them all here, and constructValuesPanel later makes one visible.
    */
   private void initValuesPanel()
   {
      _valuesPanel = new JPanel();
      _valuesPanel.setLayout(new BoxLayout(_valuesPanel, BoxLayout.PAGE_AXIS));

      _valuesDoubleField = new JFormattedTextField(new GVDoubleFormatter(new Double(
            Double.MIN_VALUE), new Double(Double.MAX_VALUE)));

      _valuesDoubleField.setHorizontalAlignment(SwingConstants.RIGHT);
      // COMMIT on focus loss stores valid text as the field's value; getValue also calls
      // commitEdit itself before reading, so the last edit is read even while the field still has
      // focus.
      _valuesDoubleField.setFocusLostBehavior(JFormattedTextField.COMMIT);
      Font f = new JTextField().getFont();
      _valuesDoubleField.setFont(f);

      _valuesIntegerField = new JFormattedTextField(new GVLongFormatter(new Long(Long.MIN_VALUE),
            new Long(Long.MAX_VALUE)));
      _valuesIntegerField.setHorizontalAlignment(SwingConstants.RIGHT);
      _valuesIntegerField.setFocusLostBehavior(JFormattedTextField.COMMIT);
      _valuesIntegerField.setFont(f);

      _listPanel = new JPanel();
      _listPanel.setLayout(new GridBagLayout());
      GridBagConstraints gc = new GridBagConstraints();
      gc.fill = GridBagConstraints.BOTH;
      gc.weighty = 1.0;
      gc.weightx = 1.0;
      gc.insets = new Insets(0, 0, 10, 5);

      // Read-only display: the list contents change only through the list button's command, and
      // getValue never parses this text.
      _valuesListField = new JTextArea();
      _valuesListField.setOpaque(false);
      _valuesListField.setEditable(false);
      _valuesListField.setLineWrap(true);
      _valuesListField.setFont(f);

      JScrollPane valuesListFieldScrollPane = new JScrollPane();
      valuesListFieldScrollPane.getViewport().add(_valuesListField);
      _listPanel.add(valuesListFieldScrollPane, gc);

      gc.gridx = 1;
      gc.weightx = 0;
      gc.weighty = 0;
      gc.fill = GridBagConstraints.NONE;
      gc.anchor = GridBagConstraints.NORTHWEST;

      JButton listButton = newButton(
            SMCResources.getIconHelper().getIcon("GlobalVar2Dialog.listButton.image"),
            "GlobalVar2Dialog.listButton.tooltip.txt");
      listButton.addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent evt)
         {
            GlobalVar2Dialog.this.editList();
         }
      });

      _listPanel.add(listButton, gc);

      _valuesStringField = new JTextArea();
      _valuesStringField.setEditable(true);
      _valuesStringField.setLineWrap(true);
      _valuesStringField.setFont(f);
      _valuesStringFieldScrollPane = new JScrollPane();
      _valuesStringFieldScrollPane.getViewport().add(_valuesStringField);

      _valuesDatePanel = new DatePanel();

      // getValue maps the selection back by comparing it with the localized true text, and
      // constructValuesPanel selects index 0 for true and 1 for false, so true must stay first.
      String[] booleans = { SMCResources.getString("GlobalVar2Dialog.value.true.txt"),
            SMCResources.getString("GlobalVar2Dialog.value.false.txt") };

      _valuesBooleanField = new JComboBox(new DefaultComboBoxModel(booleans));

      valuesPanelReset();

      _valuesPanel.add(_valuesBooleanField);
      _valuesPanel.add(_valuesDoubleField);
      _valuesPanel.add(_valuesIntegerField);
      _valuesPanel.add(_listPanel);
      _valuesPanel.add(_valuesStringFieldScrollPane);
      _valuesPanel.add(_valuesDatePanel);
   }

   /**
    * Pairs a date text field with a DatePicker bound to that field. The date exists only as text,
    * formatted and parsed in the default time zone.
    */
   private class DatePanel extends JPanel
   {
      private JTextField _valuesDateField;
      private DatePicker _valuesDatePicker;

      DatePanel()
      {
         setLayout(new GridBagLayout());

         GridBagConstraints gc = new GridBagConstraints();
         gc.gridy = 0;
         gc.gridx = 0;
         gc.weightx = 1;
         gc.weighty = 0;
         gc.fill = GridBagConstraints.HORIZONTAL;
         gc.anchor = GridBagConstraints.NORTHWEST;
         gc.insets = new Insets(0, 0, 0, 6);
         _valuesDateField = new JTextField();
         _valuesDatePicker = new DatePicker(_valuesDateField);
         add(_valuesDateField, gc);

         gc.weightx = 0;
         gc.gridx++;
         add(_valuesDatePicker, gc);
      }

      public JTextField getValuesDateField()
      {
         return _valuesDateField;
      }

      public DatePicker getValuesDatePicker()
      {
         return _valuesDatePicker;
      }

      public void setDate(Date date)
      {
         _valuesDateField.setText(TextFormatter.formatDateTime(date, TimeZone.getDefault()));
      }

      /**
       * Returns null when the text does not parse, after logging a warning. validateData then
       * reports a missing value.
       */
      public Date getDate()
      {
         Date retVal = null;

         try
         {
            retVal = TextFormatter
                  .parseDateTime(_valuesDateField.getText(), TimeZone.getDefault());
         }
         catch (ParseException e)
         {
            ConsoleLog.logWarn("Cound not parse date " + _valuesDateField.getText());
         }

         return retVal;
      }
   }

   /**
    * Hands the whole dialog to the list command rather than editing the list text area here.
    */
   private void editList()
   {
      SetGlobalVar2ListValuesCommand cmd = new SetGlobalVar2ListValuesCommand();
      cmd.execute(this);
   }

   /**
    * Fixing preferred, minimum and maximum size at 25x25 keeps the icon button square whatever
    * space its layout offers.
    */
   protected JButton newButton(Icon icon, String tipKey)
   {
      JButton btn = new JButton(icon);
      btn.setToolTipText(SMCResources.getString(tipKey));
      btn.setPreferredSize(new Dimension(25, 25));
      btn.setMaximumSize(new Dimension(25, 25));
      btn.setMinimumSize(new Dimension(25, 25));
      return btn;
   }

   /**
    * Hides every editor; callers then show the single one for the current type.
    */
   private void valuesPanelReset()
   {
      _valuesDoubleField.setVisible(false);
      _valuesIntegerField.setVisible(false);
      _listPanel.setVisible(false);
      _valuesStringFieldScrollPane.setVisible(false);
      _valuesDatePanel.setVisible(false);
      _valuesBooleanField.setVisible(false);
   }

   /**
    * Combo entry wrapping a type code. toString returns the localized label, which the combo
    * displays, and getTypeObject supplies the default object used to build a new value when the
    * type changes.
    */
   private class VariableType
   {
      private int _type;
      private String _label;

      VariableType(int type)
      {
         this._type = type;
         this._label = AppHelper.getVariableTypeLabel(type);
      }

      public int getType()
      {
         return _type;
      }

      public String getLabel()
      {
         return _label;
      }

      public String toString()
      {
         return _label;
      }

      /**
       * Builds a default value for the type code, following the comments beside each case; list
       * types get a one-element list, so code 5 yields a list holding Long 0. Codes outside 0 to 9
       * return null.
       */
      public Object getTypeObject()
      {
         Object retVal = null;
         switch (_type)
         {
            case 0: // integer
               retVal = new Long(0);
               break;
            case 1: // string
               retVal = new String();
               break;
            case 2: // boolean
               retVal = new Boolean(false);
               break;
            case 3: // double
               retVal = new Double(0);
               break;
            case 4: // date
               retVal = new Date();
               break;
            case 5: // integer list
               retVal = makeList(new Long(0));
               break;
            case 6: // string list
               retVal = makeList(new String());
               break;
            case 7: // double list
               retVal = makeList(new Double(0));
               break;
            case 8: // date list
               retVal = makeList(new Date());
               break;
            case 9: // boolean list
               retVal = makeList(new Boolean(false));
               break;
         }

         return retVal;
      }

      private List makeList(Object type)
      {
         List retVal = new ArrayList();
         retVal.add(type);
         return retVal;
      }
   }

   /**
    * Offers all ten codes once each, with every scalar type followed by its list type or close to
    * it, and selects the first entry, type 2.
    */
   private ComboBoxModel typeModel()
   {
      VariableType[] varTypes = { new VariableType(2),
            new VariableType(9),
            new VariableType(4), new VariableType(8),

            new VariableType(3), new VariableType(7), new VariableType(0),
            new VariableType(5),

            new VariableType(1), new VariableType(6)
      };

      DefaultComboBoxModel retVal = new DefaultComboBoxModel(varTypes);
      retVal.setSelectedItem(varTypes[0]);
      return retVal;
   }

   /**
    * Hides all editors, loads the value into the one for type, makes it visible, then packs so the
    * dialog resizes to fit it. With a null value the integer, double, string and date editors keep
    * whatever they held; the boolean combo falls back to true and the list text is cleared. Codes
    * outside 0 to 9 leave every editor hidden.
    */
   private void constructValuesPanel(int type, IBVariableValueDO value)
   {
      invalidate();
      valuesPanelReset();
      switch (type)
      {
         case 0:
         {
            if (value != null)
            {
               _valuesIntegerField.setValue(value.getLongValue());
            }
            _valuesIntegerField.setVisible(true);
            break;
         }

         case 1:
         {
            if (value != null)
            {
               _valuesStringField.setText(value.toString());
            }
            _valuesStringFieldScrollPane.setVisible(true);
            break;
         }

         case 2:
         {
            if (value != null && value.getBooleanValue() != null)
            {
               if (value.getBooleanValue())
               {
                  _valuesBooleanField.setSelectedIndex(0);
               }
               else
               {
                  _valuesBooleanField.setSelectedIndex(1);
               }
            }
            else
            {
               // Just set it to true
               _valuesBooleanField.setSelectedIndex(0);
            }
            _valuesBooleanField.setVisible(true);
            break;
         }

         case 3:
         {
            if (value != null)
            {
               _valuesDoubleField.setValue(value.getDoubleValue());
            }
            _valuesDoubleField.setVisible(true);
            break;
         }

         case 4:
         {
            if (value != null)
            {
               _valuesDatePanel.setDate(value.getDateValue());
            }
            _valuesDatePanel.setVisible(true);
            break;
         }

         case 5:
         case 6:
         case 7:
         case 8:
         case 9:
         {
            // Lists are shown through the value's toString, so their look depends on
            // IBVariableValueDO.
            if (value != null && value.getListValue() != null)
            {
               _valuesListField.setText(value.toString());
            }
            else
            {
               _valuesListField.setText("");
            }
            _listPanel.setVisible(true);
            break;
         }
      }
      this.pack();
      validate();
      repaint();
   }

   /**
    * Reads the editor selected by _type and wraps the result in a new IBVariableValueDO. It
    * returns null when nothing readable is there, for example integer or double text that fails to
    * parse or a date that does not parse. For example, integer text "12" commits to Long 12 and is
    * wrapped; "abc" gives null.
    */
   private IBVariableValueDO getValue()
   {
      Object val = null;
      List list = new ArrayList();

      switch (_type)
      {
         case 0:
         {
            try
            {
               // commitEdit runs the text through GVLongFormatter. A ParseException from it is
               // caught below and turns the result into null.
               _valuesIntegerField.commitEdit();
               val = _valuesIntegerField.getValue();
            }
            catch (ParseException ex)
            {
               val = null;
            }
            break;
         }
         case 1:
         {
            val = _valuesStringField.getText();
            break;
         }
         case 2:
         {
            val = new Boolean(((String) _valuesBooleanField.getSelectedItem()).equals(
                  SMCResources.getString("GlobalVar2Dialog.value.true.txt")));
            break;
         }
         case 3:
         {
            try
            {
               _valuesDoubleField.commitEdit();
               val = _valuesDoubleField.getValue();
            }
            catch (ParseException ex)
            {
               ex.printStackTrace();
               val = null;
            }
            break;
         }
         case 4:
         {
            val = _valuesDatePanel.getDate();
            break;
         }
         case 5:
         case 6:
         case 7:
         case 8:
         case 9:
         {
            // List types are not read from the text area but from the value already held by _var.
            val = _var.getValue().getValue();
            break;
         }

      }
      if (val != null)
      {
         IBVariableValueDO value = new IBVariableValueDO(val);
         return value;
      }
      return null;
   }

   private boolean validateValue()
   {
      return true;
   }

   private class JComboBoxConfirm extends JComboBox
   {
      private String _msg;

      public JComboBoxConfirm()
      {
         super();
      }

      public JComboBoxConfirm(ComboBoxModel m, String msg)
      {
         super(m);
         _msg = msg;

      }

      public void setSelectedIndex(int index)
      {
         super.setSelectedIndex(index);
      }
   }

   protected boolean doDataExchange(boolean data)
   {
      return data;
   }

   /**
    * For new variables, checks run in order: a non-blank name, a name accepted by
    * SMCUtil.isValidCiAndRdmName, then a successful reservation. Each check runs only if the
    * previous ones passed, so at most one name message appears. Every variable then needs a
    * readable value, and a list value must not be empty.
    */
   protected boolean validateData()
   {
      boolean rval = true;

      if (_isNew && _nameField != null)
      {
         if (_nameField.getText() == null || _nameField.getText().trim().equals(""))
         {
            MessageUtil.displayMessage(SMCResources.getString("GlobalVar2Dialog.noNameMsg.txt"),
                  JOptionPane.WARNING_MESSAGE);
            rval = false;
         }

         if (rval && !SMCUtil.isValidCiAndRdmName(_nameField.getText()))
         {
            MessageUtil.displayMessage(SMCResources.getString("Common.invalidNameMessage.txt"));
            rval = false;
         }

         // The trimmed name is what gets reserved, and saveData stores the same trimmed text.
         String name = _nameField.getText().trim();

         if (rval)
         {
            rval = checkAndReserveName(name);
            if (!rval)
            {
               MessageUtil.displayMessage(SMCResources.getString("GlobalVar2Dialog.dupNameMsg.txt"),
                     JOptionPane.WARNING_MESSAGE);
            }
         }
      }

      if (rval)
      {
         IBVariableValueDO val = getValue();
         // A null wrapper, a null inner value or an empty list all count as no value, so an
         // integer field holding unparsable text blocks OK here.
         if (val == null || val.getValue() == null
               || (val.getListValue() != null && val.getListValue().size() == 0))
         {
            MessageUtil.displayMessage(SMCResources.getString("GlobalVar2Dialog.noValue.txt"),
                  JOptionPane.WARNING_MESSAGE);
            rval = false;
         }
      }

      return validateValue() && rval;
   }

   /**
    * Returns true without a round trip when the name equals _oldName. Otherwise it passes a
    * two-element list, the name followed by the "MAIBGlobalVariable" string, to the reservation
    * command and returns its isNameOk verdict.
    */
   private boolean checkAndReserveName(String name)
   {
      boolean ok = true;
      if (!name.equals(_oldName))
      {
         CheckAndReserveNameCommand cmd = new CheckAndReserveNameCommand();
         List args = new ArrayList();
         args.add(0, name);
         args.add(1, "MAIBGlobalVariable");
         cmd.execute(args);
         ok = cmd.isNameOk();
      }
      return ok;
   }

   /**
    * For new variables the trimmed name becomes both the physical and the display name, and the
    * type comes from the combo; existing variables keep their stored type. The value is replaced
    * only when getValue returns non-null, so an unreadable editor leaves the previous value on the
    * variable.
    */
   private void saveData()
   {
      if (_isNew)
      {
         _var.setPhysicalName(_nameField.getText().trim());
         _var.setName(_nameField.getText().trim());
         _type = ((VariableType) _typeCombo.getSelectedItem()).getType();
         _var.setType(_type);
      }
      else
      {
         _type = _var.getType();
      }
      _var.setDescription(_descField.getText());

      _var.setIdentifier((IdentifierDO) _identifierField.getClientProperty(IDENT_KEY));

      IBVariableValueDO val = getValue();
      if (val != null)
      {
         _var.setValue(val);
      }
   }

   protected boolean onCancel()
   {
      // The dialog is hidden before the unlock command runs; the unlock runs for new variables as
      // well as existing ones.
      setVisible(false);
      // If this variable is being edited, unlock it.
      UnlockDefinitionCommand cmd = new UnlockDefinitionCommand();
      cmd.execute(_var);
      return super.onCancel();
   }

   private void onSelect()
   {
      SetGlobalVar2IdentifierCommand cmd = new SetGlobalVar2IdentifierCommand();
      cmd.execute(this);
   }

   /**
    * Parses the text with TextFormatter.parseDouble instead of the parent's parsing. A parse
    * failure is rethrown, so JFormattedTextField rejects the text and getValue sees the exception
    * from commitEdit.
    */
   private class GVDoubleFormatter extends DoubleFormatter
   {
      GVDoubleFormatter(Double min, Double max)
      {
         super(min, max, false);
      }

      public Object stringToValue(String text) throws java.text.ParseException
      {
         Double dbl = null;
         try
         {
            dbl = TextFormatter.parseDouble(text);
            return dbl;
         }
         catch (ParseException e)
         {
            dbl = null;
            throw e;
         }
      }
   }

   /**
    * Parses the text with TextFormatter.parseLong and rethrows any ParseException, so commitEdit
    * fails on such text and getValue returns null for an integer variable.
    */
   private class GVLongFormatter extends LongFormatter
   {
      GVLongFormatter(Long min, Long max)
      {
         super(min, max);
      }

      public Object stringToValue(String text) throws java.text.ParseException
      {
         Long lng = null;
         try
         {
            lng = TextFormatter.parseLong(text);
            return lng;
         }
         catch (ParseException e)
         {
            lng = null;
            throw e;
         }
      }
   }

}
