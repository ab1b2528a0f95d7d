/*
 * Builds and manages the Swing form fields that edit one Variable: name, description, role, group,
 * data type, length, format and an omit flag. Each field is created on first request, cached, and
 * shown as a read-only label or as an editable control depending on isEditable. The variable is
 * either the tree item's own object or a new one created from the nearest ancestor item whose type
 * maps to a VarObjectType. createContents sets the title, lifts event suppression, applies the
 * role and data type, and only then attaches the shared item listener; a role change refills the
 * data-type combo, and a data-type change refreshes the length and format fields. doOK copies the
 * field values back onto the variable before delegating to the superclass.
 */
package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.risk.common.dimensions.types.RiskDimObjectType;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;
import com.ralnoro.analytics.cmp.util.ClassOp;
import com.ralnoro.analytics.risk.c_shared.models.Environment;
import com.ralnoro.analytics.risk.c_shared.models.RiskObject;
import com.ralnoro.analytics.risk.c_shared.models.VarObjectType;
import com.ralnoro.analytics.risk.c_shared.models.Variable;
import com.ralnoro.analytics.risk.c_shared.models.VariableDataType;
import com.ralnoro.analytics.risk.c_shared.models.VariableKind;
import com.ralnoro.analytics.risk.c_shared.models.VariableRole;
import com.ralnoro.analytics.risk.c_shared.models.Variables;
import com.ralnoro.analytics.risk.c_shared.util.Names;
import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;
import com.ralnoro.analytics.risk.c_swing.util.DocumentSizeFilter;
import com.ralnoro.analytics.risk.c_swing.util.UIUtilities;
import com.ralnoro.analytics.ui.GridBag;
import com.ralnoro.analytics.ui.JTextFieldButton;
import com.ralnoro.analytics.ui.ListComboBoxModel;
import com.ralnoro.analytics.ui.NestedListCellRenderer;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

public abstract class VariableEditorPrompt extends EditorPrompt{

    /**
     * Each component field is built by its getter on first use and reused afterwards. The
     * JComponent-typed fields hold a JLabel when the variable is not editable, and an input
     * control otherwise.
     */
    private JComponent    _description;
    private JTextFieldButton _formats;
    private JTextField _length;
    private JComponent    _roles;
    private JComboBox _groups;
    private JComponent    _types;
    /**
     * The choices currently offered by the role and data-type combos, kept as unmodifiable lists.
     * They are set to an empty ArrayList when a label is shown instead of a combo.
     */
    private List _allRoles;
    private List _allTypes;
    /**
     * While true, the shared listener ignores every item event, so that events raised while combos
     * are populated during construction do nothing. createContents clears it, and setRole raises
     * it again for a short time while it rebuilds the data-type model.
     */
    private volatile boolean _consumeAll = true;
    /**
     * The inner _consume flag drops any item event that arrives while processItemStateChanged is
     * already running. A selection change made by the handler itself therefore does not re-enter
     * the handler. The finally block resets the flag even if the handler throws.
     */
    private ItemListener _itemListener = new ItemListener(){
      private volatile boolean _consume;
      public void itemStateChanged(ItemEvent e){
        if(!_consume && !_consumeAll){
          _consume = true;
          try{
            processItemStateChanged(e);
          }finally{
            _consume = false;
          }
        }
      }
    };
    private JCheckBox _omit;
    /**
     * Label cache keyed by resource key, created lazily in getLabel, so that later code can
     * relabel the same JLabel instance.
     */
    private Map _components;

    public VariableEditorPrompt(View parent, RiskItem item) {
        super(parent, item);
    }

    @Override
    protected List getAllocatedNames(){
      // Supplies the names already in use to Names.getUniqueName in getDefaultName. Any checked
      // failure from the variables store is rethrown unchecked.
      Variables variables = getVariables();
      try{
        return variables.getAllocatedNames();
      }catch(Exception e){
        throw new RuntimeException(e);
      }
    }

    protected ItemListener getDefaultItemListener(){
      return _itemListener;
    }
    /**
     * Cached so that every component and doOK work on the same Variable instance.
     */
    private Variable _variable;
    private Variables _variables;
    /**
     * Resolved once from the tree item's environment and then reused; failures are wrapped in
     * RuntimeException.
     */
    protected Variables getVariables(){
      if(_variables!=null){
        return _variables;
      }
      RiskItem item = getRiskItem();
      Environment env = item.getEnvironment();
      try{
        _variables = env.getVariables();
      }catch(Exception e){
        throw new RuntimeException(e);
      }
      return _variables;
    }

    /**
     * If the tree item already holds a Variable, it is edited in place. Otherwise a new one is
     * created, which also marks the prompt as new.
     */
    public Variable getVariable(){
        if(_variable!=null){
          return _variable;
        }
        Object o = getRiskItem().getObject();
        _variable = o instanceof Variable ? (Variable)o : (Variable)createVariable();
        return _variable;
    }

    /**
     * Walks from the current item up through its parents until an item's object type string
     * resolves to a VarObjectType. A lookup that throws is treated the same as no match. If no
     * ancestor matches, otype is still null when it is passed to createVariable.
     */
    protected Variable createVariable(){
      RiskItem item = getRiskItem();
      VarObjectType otype = null;
      while(otype==null && item!=null){
        String type = item.getObjectType();
        try{
          otype = VarObjectType.lookup(type);
        }catch(Exception e){
        }
        if(otype==null){
          item = item.getParent();
        }
      }
      try{
        Variable variable = getVariables().createVariable(otype, null);
        // Marks the prompt as new; isNew can still report false when the created variable is a
        // system variable.
        _isNew = true;
        return variable;
      }catch(Exception e){
        throw new RuntimeException(e);
      }
    }

    @Override
    public String getDefaultName(){
      Variable metadata = getVariable();
      String name = metadata.getName();
      if(name==null){
          String group = getDefaultGroup();
          if(group!=null) {
              name = group;
          } else {
            ResourceBundle rb = getRB();
            String rbkey = getRBKEY();
            String template = rb.getString(rbkey+"name.type");
            String type = rb.getString(rbkey+metadata.getVariableObjectType()+".name");
            name = MessageFormat.format(template, type);
          }
          name = name.replaceAll(" ", "");
          name = Names.ensureValidSASName(name, false);
          name = Names.getUniqueName(name, getAllocatedNames());
          metadata.setName(name);
      }
      return name;
    }

    public abstract VarObjectType getDefaultVarObjType();

    /**
     * Also serves as the MD key, because getMDKEY returns this prefix.
     */
    protected abstract String getHelpKeyPrefix();

    @Override
    protected String getMDKEY(){
        return getHelpKeyPrefix();
    }

    @Override
    protected String getRBKEY(){
        // Prefix for this class's resource keys. getResourceString tries the superclass prefix
        // first and this prefix second.
        return "VariableEditorPrompt.";
    }

    /**
     * The default kind, role and data type below are all derived from the subclass's default
     * VarObjectType.
     */
    public VariableKind getDefaultKind(){
      return getDefaultVarObjType().getKind();
    }

    public VariableRole getDefaultRole(){
      VariableRole r = VariableRole.getDefaultRole(getDefaultKind());
      return r;
    }

    public VariableDataType getDefaultDataType(){
      return VariableDataType.getDefaultType(getDefaultVarObjType());
    }

    /**
     * An editable description field accepts at most 40 characters through DocumentSizeFilter. When
     * the variable has no description, the field starts with the default description, which is the
     * prompt name.
     */
    public JComponent getDescriptionFieldV() {
        if (_description != null) {
            return _description;
        }
        String description = getVariable().getDescription();
        description = description == null ? getDefaultDescription() : description;

         if(isEditable()){
             _description = new JTextField(description);
             UIUtilities.addDocumentFilter((JTextField)_description, new DocumentSizeFilter(40));
         }else{
             _description = new JLabel(description);
         }

        return _description;
    }

    @Override
    protected String getDefaultDescription(){
      // Falls back to an empty string so that the field and label never receive null text.
      String description = getName();
      return description==null ? "" : description;
    }

    /**
     * The button fires the action command "formats" to an ActionAdapter bound to this prompt. The
     * text is capped at 100 characters, and the field is read-only when the variable is not
     * editable.
     */
    public JTextFieldButton getFormatsField(){
        if(_formats != null) {
            return _formats;
        }

        _formats = new JTextFieldButton(4);
        _formats.setText(getVariable().getFormat());
        _formats.setButtonActionCommand("formats");
        _formats.addButtonActionListener(new ActionAdapter(this));
        _formats.setEditable(isEditable());

        UIUtilities.addDocumentFilter(_formats.getTextField(), new DocumentSizeFilter(100));

        return _formats;
    }

    public JTextField getLengthField(){
        if(_length != null) {
            return _length;
        }

        // The field is sized from the width of 'w' in its own font: three characters minimum and
        // five preferred, with a fixed height of 16. For example, if 'w' is 8 pixels wide, the
        // minimum is 24x16 and the preferred size is 40x16.
        _length = new JTextField(3);
        Font f = _length.getFont();
        FontMetrics fm = _length.getFontMetrics(f);
        int t = fm.charWidth('w');
        _length.setMinimumSize(new Dimension(3*t, 16));
        _length.setPreferredSize(new Dimension(5*t, 16));
        int length = getVariable().getLength();
        // A negative stored length, such as -1, shows three spaces instead of a number. Input is
        // capped at 8 characters.
        _length.setText(length>-1 ? String.valueOf(length) : "   ");
        _length.setEditable(isEditable());

        UIUtilities.addDocumentFilter(_length, new DocumentSizeFilter(8));

        return _length;
    }

    /**
     * The role shown is resolved in this order: the variable's role, then the default role for the
     * variable's kind, then this prompt's default role. UNKNOWN counts as missing at each step. A
     * label is shown when role display is turned off or the variable is not editable.
     */
    public JComponent getRolesComponent(){
        if(_roles != null) {
            return _roles;
        }

        Variable metadata = getVariable();
        VariableRole role = null;

        if(metadata!=null){
            role = metadata.getRoleEnum();
            if(role==null || role.equals(VariableRole.UNKNOWN)){
              role = VariableRole.getDefaultRole(metadata.getKindEnum());
            }
        }
        if(role==null || role.equals(VariableRole.UNKNOWN)){
          role = getDefaultRole();
        }

        if(!doesRoleDisplay()||!isEditable()){
            _roles = new JLabel(role.getDescription());
            _allRoles = new ArrayList();
            return _roles;
        }else{
            JComboBox combo = new JComboBox();
            ListComboBoxModel model = new ListComboBoxModel();

            if(isEditable()){
              Variable variable = getVariable();
              // The kind used to fetch valid roles falls back from the variable's kind, to the
              // kind mapped from its object type's string ID, to the prompt's default kind.
              VariableKind kind = variable.getKindEnum();
              if(kind==null){
                VarObjectType obt = variable.getVariableObjectTypeEnum();
                kind = obt==null ? null : VarObjectType.getKind(obt.getStrID());
                if(kind==null){
                  kind = getDefaultKind();
                }
              }
              VariableRole[] roles = getVariables().getValidRoles(kind);
              if(roles!=null){
                // The three risk-factor prompts do not list every valid role. They offer a fixed
                // list instead: FX, IR and VAR_FACTOR, plus FX_SPOT for reference variables, or
                // FX_SPOT and VOLATILITY for risk factor variables. The array has six slots: the
                // largest fixed list has five entries (3+2) and one more may be appended below.
                if(this instanceof RiskFactorVariableEditorPrompt
                    || this instanceof ReferenceVariableEditorPrompt
                    || this instanceof RiskFactorCurveEditorPrompt){
                  // Risk factor roles are listed first
                  int rfRoleCnt = 0;
                  VariableRole[] rfRoles = {VariableRole.FX, VariableRole.IR, VariableRole.VAR_FACTOR, null, null, null};
                  rfRoles[rfRoleCnt++] = VariableRole.FX;
                  rfRoles[rfRoleCnt++] = VariableRole.IR;
                  rfRoles[rfRoleCnt++] = VariableRole.VAR_FACTOR;
                  if(this instanceof ReferenceVariableEditorPrompt){
                    rfRoles[rfRoleCnt++] = VariableRole.FX_SPOT;
                  }
                  if(this instanceof RiskFactorVariableEditorPrompt){
                    rfRoles[rfRoleCnt++] = VariableRole.FX_SPOT;
                    rfRoles[rfRoleCnt++] = VariableRole.VOLATILITY;
                  }

                  // The variable's current role is appended only if it is not already in the fixed
                  // list and it appears among the valid roles for the kind. For a curve prompt,
                  // for example, this gives at most 3+1=4 entries.
                  boolean addVariableRole = true;
                  int i;
                  for(i=0; i<rfRoleCnt; i++){
                    if(rfRoles[i].equals(role)){
                      addVariableRole = false;
                      break;
                    }
                  }
                  if(addVariableRole){
                    for(i=0; i<roles.length; i++){
                      if(roles[i].equals(role)){
                        rfRoles[rfRoleCnt++] = roles[i];
                        break;
                      }
                    }
                  }
                  // Truncates to the slots actually filled, so the null padding never reaches the
                  // model.
                  _allRoles = Collections.unmodifiableList(Arrays.asList(rfRoles).subList(0, rfRoleCnt));
                }else{
                  _allRoles = Collections.unmodifiableList(Arrays.asList(roles));
                }
                model.addAll(_allRoles);
              }
            }else{
                model.add(role);
            }

            combo.setModel(model);
            // Displays each role by its description instead of its toString.
            combo.setRenderer(new NestedListCellRenderer(){
                @Override
                public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus){
                    if(value!=null && value instanceof VariableRole){
                        value = ((VariableRole)value).getDescription();
                    }
                    JLabel label = (JLabel)super.getListCellRendererComponent(list,value,index,isSelected,cellHasFocus);
                    return label;
                }
            });

            combo.setSelectedItem(role);
            _roles = combo;
            return _roles;
        }
    }

    /**
     * Group and model compare case-insensitively. In editable mode the combo accepts typed text of
     * up to 32 characters and lists the groups available for the variable's object type;
     * RiskException is rethrown unchecked. In read-only mode it holds only the current group. The
     * selection starts at the stored group, or at getDefaultGroup when none is stored.
     */
    public JComboBox getGroupsComboBox(){
        if(_groups!=null){
          return _groups;
        }
        Variable metadata = getVariable();
        String group = metadata.getGroup();
        group = group==null ? getDefaultGroup() : group;

        ListComboBoxModel model = new CaseInsensitiveListComboBoxModel();

        _groups = new CaseInsensitiveJComboBox(model);

        if(isEditable()){
          _groups.setEditable(true);
          JTextComponent c = UIUtilities.getTextComponent(_groups);
          UIUtilities.addDocumentFilter(c, new DocumentSizeFilter(32));

           try{
              String[] groups = getVariables().getAvailableGroups(metadata.getVariableObjectTypeEnum());
              if(groups!=null){
                model.addAll(Arrays.asList(groups));
              }
           }catch(RiskException e){
              throw new RuntimeException(e);
           }
        }else{
            model.add(group);
        }

        _groups.setSelectedItem(group);

        return _groups;
    }

    /**
     * Checks the item itself and then its ancestors for the nearest VariableGroupItem and uses
     * that item's name. Without one, the default role's description is used.
     */
    public String getDefaultGroup(){
      RiskItem item = getRiskItem();
      while(item!=null && !(item instanceof VariableGroupItem)){
        item = item.getParent();
      }
      return item!=null ? item.getName() : getDefaultRole().getDescription();
    }

    /**
     * Returns null when data-type display is turned off, so setRole and getDataTypeEnum check for
     * null. A variable with no data type is shown as NUM.
     */
    public JComponent getDataTypesComponent(){
        if(!doesDataTypeDisplay()){
          return null;
        }

        if(_types != null) {
            return _types;
        }

        Variable metadata = getVariable();
        VariableDataType selectType = metadata.getDataTypeEnum();
        if(selectType==null){
          selectType = VariableDataType.NUM;
        }

        if(!isEditable()){
            JLabel foo = new JLabel(selectType.getDescription());
            _types = foo;
            _allTypes = new ArrayList();
            return _types;
        }

        JComboBox combo = new JComboBox();

        _types = combo;
        ListComboBoxModel model = new ListComboBoxModel();

        if(isEditable()){
          Variable variable = getVariable();
          VariableRole vrole = variable.getRoleEnum();
          VariableKind vkind = variable.getKindEnum();
          if(vrole==null){
            vrole = VariableRole.getDefaultRole(vkind);
          }
          // Valid types depend on both kind and role. A missing role falls back to the kind's
          // default role.
          VariableDataType[] types = getVariables().getValidDataTypes(vkind, vrole);
          if(types!=null){
            _allTypes = Collections.unmodifiableList(Arrays.asList(types));
            model.addAll(_allTypes);
          }
          // Keeps the variable's current type selectable even when it is not among the valid types
          // for its kind and role.
          if(!model.contains(selectType)){
            model.add(selectType);
          }
        }else{
          model.add(selectType);
        }

        combo.setModel(model);
        // Wraps the combo's existing renderer and passes it the type's description. A null entry
        // renders as an empty string.
        combo.setRenderer(new NestedListCellRenderer(combo.getRenderer()){
            @Override
            public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus){
                VariableDataType type = (VariableDataType)value;
                String string = "";
                if(type!=null){
                    string = type.getDescription();
                }
                return super.getListCellRendererComponent(list, string, index, isSelected, cellHasFocus);
            }
        });

        if(selectType!=null){
          // Writes the displayed type back to the variable and syncs the length and format fields
          // before any user interaction.
          metadata.setDataType(selectType.getDBKey());
          setDataType(selectType);
        }
        combo.setSelectedItem(selectType);

        return combo;
    }

    public JCheckBox getOmitCheckBox() {
        if(_omit!=null){
          return _omit;
        }

        // The variable's omit state is read by method name through ClassOp. Any failure, including
        // a variable type that has no such method, leaves the box unchecked.
        _omit = new JCheckBox(getRB().getString(getRBKEY()+"omit.checkbox"));
        try {
          Boolean b = (Boolean)ClassOp.invoke(getVariable(), "isOmittedFromOutput");
          _omit.setSelected(b.booleanValue());
        }
        catch (Exception e) {
        }
        _omit.setEnabled(isEditable());
        return _omit;
    }

    /**
     * Reports whether the variable's class exposes isOmittedFromOutput, found by name through
     * ClassOp.
     */
    public boolean canOmit() {
      try {
        ClassOp.getMethod(getVariable(), "isOmittedFromOutput", null);
        return true;
      }
      catch (Exception e) {
        return false;
      }
    }

    /**
     * Failures are ignored, so a variable without setOmittedFromOutput is left unchanged.
     */
    public void setOmitted(boolean omitted) {
      try {
        Boolean value = omitted ? Boolean.TRUE : Boolean.FALSE;
        ClassOp.invoke(getVariable(), "setOmittedFromOutput", new Object[] {value});
      }
      catch (Exception e) {
      }
    }

     public boolean isOmitted() {
       // Reads the checkbox, building it from the variable's state if it does not exist yet.
       return getOmitCheckBox().isSelected();
     }

     /**
      * Recomputed from the variable on every call. System variables, and variables typed FX_REF,
      * IR_REF or NAME_REF, are read-only. The result decides label versus control in every getter
      * and whether setRole and setDataType write to the variable.
      */
     public boolean isEditable(){
       Variable variable = getVariable();
       boolean editable = !variable.isSystemVariable();
       if(editable){
         VariableDataType dt = variable.getDataTypeEnum();
         if(VariableDataType.FX_REF.equals(dt) || VariableDataType.IR_REF.equals(dt) || VariableDataType.NAME_REF.equals(dt)){
           editable = false;
         }
       }
       return editable;
     }

    @Override
    public boolean isNew(){
      boolean f = super.isNew();
      if(!f){
        return false;
      }

      Variable variable =getVariable();
      if(variable.isSystemVariable()){
        return false;
      }

      return f;
    }


    /////////////////////////////////////////////////////////////////////////////////////////////////
    //
    // Layout
    //
    /////////////////////////////////////////////////////////////////////////////////////////////////
    protected class RowCol{

      protected RowCol(){
      }

      protected RowCol(int row, int col){
        _col = col;
        _row = row;
      }

      int _col = 0;
      int _row = 0;

    }

    /**
     * Row toggles that subclasses override to hide rows. doesDataTypeDisplay also makes
     * getDataTypesComponent return null and turns setDataType into a no-op.
     */
    protected boolean doesRoleDisplay(){
        return true;
    }

    protected boolean doesDataTypeDisplay(){
        return true;
    }

    protected boolean doesLengthDisplay(){
        return true;
    }

    protected boolean doesFormatDisplay(){
        return true;
    }

    protected boolean doesDropDisplay(){
        return true;
    }

    protected boolean doesGroupDisplay(){
        return true;
    }

    protected void addCommonComponents(JPanel panel, RowCol base, Insets insets){
        // Combo controls span two grid columns by default.
        addCommonComponents(panel, base, insets, 2);
    }

    protected void addCommonComponents(JPanel panel, RowCol base, Insets insets, int combowidth){
      addCommonComponents(panel, base, insets, doesRoleDisplay(), doesDataTypeDisplay(), doesLengthDisplay(), doesFormatDisplay(), doesDropDisplay(), doesGroupDisplay(), combowidth);
    }

    protected void addCommonComponents(JPanel panel, RowCol base, Insets insets, boolean roleOn, boolean dataTypeOn, boolean lengthOn, boolean formatOn, boolean dropOn, int combowidth){
      addCommonComponents(panel, base, insets, roleOn, dataTypeOn, lengthOn, formatOn, dropOn, true, combowidth);
    }

    /**
     * Each row puts a label in the base column and its control in the next column. The group combo
     * is built even when its row is hidden, because doOK reads it. Data type and length share one
     * row. For example, with base column 0 and combowidth 2, the type label is at 0, the combo
     * starts at 1, and the length label and field move to 4 and 5.
     */
    protected void addCommonComponents(JPanel panel, RowCol base, Insets insets, boolean roleOn, boolean dataTypeOn, boolean lengthOn, boolean formatOn, boolean dropOn, boolean groupOn, int combowidth){
      int col = base._col;
      Insets top = new Insets(insets.top+5, insets.left, insets.bottom, insets.right);
      JLabel label = getLabel("name");
      GridBag.addTo(panel, label, col++, base._row, 1, 1, 0, 0, top);
      GridBag.addTo(panel, getNamePanel(), col, base._row++, 0, 1, 0, 0, top);
      col = base._col;

      label = getLabel("description");
      GridBag.addTo(panel, label, col++, base._row, 1, 1, 0, 0, insets);
      GridBag.addTo(panel, getDescriptionFieldV(), col, base._row++, 0, 1, 0, 0, insets);
      col = base._col;

      if(roleOn){
        label = getLabel("role");
        GridBag.addTo(panel, label, col++, base._row, 1, 1, 0, 0, insets);
        GridBag.addTo(panel, getRolesComponent(), col, base._row++, combowidth, 1, 0, 0, insets);
        col = base._col;
      }

      if(groupOn){
        JComboBox group = getGroupsComboBox();
        // A read-only prompt omits the group row, although the combo still exists.
        if(isEditable()){
          label = getLabel("group");
          GridBag.addTo(panel, label, col++, base._row, 1, 1, 0, 0, insets);
          GridBag.addTo(panel, group, col++, base._row++, combowidth, 1, 0, 0, insets);
        }
        col = base._col;
      }

      if(dataTypeOn){
        label = getLabel("dataType");
        GridBag.addTo(panel, label, col++, base._row, 1, 1, 0, 0, insets);
        GridBag.addTo(panel, getDataTypesComponent(), col, base._row, combowidth, 1, 0, 0, insets);
      }

      // col is greater than 0 here only after the data-type pair was placed, or when the base
      // column is not zero. The +3 leaves room for the type combo's span.
      if(lengthOn){if(col>0){col+=3;}
          label = getLabel("length");
          GridBag.addTo(panel, label, col++, base._row, 1, 1, 0, 0, insets);
          GridBag.addTo(panel, getLengthField(), col, base._row, 1, 1, 0, 0, insets);
      }

      // The shared type/length row advances the cursor once, and only if either part was placed.
      if(dataTypeOn||lengthOn) {
        base._row++;
      }
      col = base._col;


      if(formatOn){
          label = getLabel("format");
          GridBag.addTo(panel, label, col++, base._row, 1, 1, 0, 0, insets);
          GridBag.addTo(panel, getFormatsField(), col, base._row++, combowidth, 1, 0, 0, insets);
          col = base._col;
      }

      if(dropOn){
          GridBag.addTo(panel, getOmitCheckBox(), col, base._row++, 3, 1, 0, 0, insets);
          col = base._col;
      }

      // Read-only prompts offer only Cancel and Help.
      if(!isEditable()){
        setPromptButtonTypes(new String[] {"Cancel", "Help"});
      }
    }

    @SuppressWarnings("unchecked")
    public JLabel getLabel(String key) {
        _components = _components==null ? new HashMap() : _components;
        JLabel label = (JLabel)_components.get(key);
        if(label != null) {
            return label;
        }

        label = new JLabel();
        _components.put(key, label);

        label.setText(getLabelText(key));
        return label;
    }

    protected String getLabelText(String key) {
        return getResourceString(key+".label");
    }

    /**
     * Each key is tried first with the superclass prefix and then with "VariableEditorPrompt.", so
     * a key found under both prefixes uses the superclass text. A missing key under the first
     * prefix is ignored; a missing key under the second is rethrown.
     */
    protected String getResourceString(String suffix)
    {
        ResourceBundle rb = getRB();
        String[] rbkeys = new String[] {super.getRBKEY(), getRBKEY()};
        String string = null;

        for(int i=0; string==null && i<rbkeys.length; i++) {
            try {
                string = rb.getString(rbkeys[i]+suffix);
            } catch (MissingResourceException mre)
            {
                if(i>0) {
                    throw(mre);
                }
            }
        }
        return string;
    }

    @Override
    protected RiskObject getRiskObject() {
        Variable variable = getVariable();
        return variable;
    }

    @Override
    public Component createContents(){
        Component c = super.createContents();

        ResourceBundle rb = getRB();
        String rbkey = getRBKEY();
        String template = rb.getString(rbkey+"title");
        String type = rb.getString(rbkey+getVariable().getVariableObjectType()+".name");
        Object[] args = new Object[] {getName(), type};
        ResourceManager.getMessageFormat(template);
        String title = MessageFormat.format(template, args);

        _nameField.setSelectedName(getName());
        setTitle(title);

        // Clearing this before setRole lets setRole feed a synthetic SELECTED event into the
        // data-type handler. The listener itself is attached only after the role and type are
        // applied.
        _consumeAll = false;

        // The returned value is discarded; the call makes sure the roles component has been built.
        getRole();

        // The role is resolved from the variable's role, then the default for its kind, then the
        // prompt default.
        VariableRole role = getVariable().getRoleEnum();
        if(role==null){
          role = VariableRole.getDefaultRole(getVariable().getKindEnum());
        }
        if(role==null){
          role = getDefaultRole();
        }
        setRole(role);
        setDataType(getVariable().getDataTypeEnum());

        addListenersToContents();
        return c;
    }

    /**
     * Only combo components get the shared listener; labels raise no item events.
     */
    public void addListenersToContents(){
      ItemListener listener = getDefaultItemListener();
      if((_roles instanceof JComboBox)){
         ((JComboBox)_roles).addItemListener(listener);
     }
     if((_groups instanceof JComboBox)){
         _groups.addItemListener(listener);
     }
      if((_types instanceof JComboBox)){
        ((JComboBox)_types).addItemListener(listener);
      }
    }

    @Override
    public void doOK(){
        Variable metadata = getVariable();
        JComponent description = getDescriptionFieldV();
        JComboBox groups = getGroupsComboBox();

        String value = description instanceof JLabel ? ((JLabel)description).getText() : ((JTextField)description).getText();
        value = value==null ? "" : value.trim();
        metadata.setDescription(value);

        value = (String)groups.getSelectedItem();
        value = value!=null ? value.trim() : null;
        value = "".equals(value) ? null : value;
        value = value!=null ? value : getRole();
        metadata.setGroup(value);

        value = getRole();
        metadata.setRole(value);

        value = getDataType();
        metadata.setDataType(value);

        value = getFormatsField().getText();
        metadata.setFormat(value);

        setOmitted(isOmitted());

        super.doOK();
    }

    /**
     * Returns the group stored on the variable, not the combo's current selection, so it changes
     * only after doOK.
     */
    public String getSelectedGroup(){
      Variable metadata = getVariable();
      return metadata.getGroup();
    }

    protected String getDataType(){
      return getDataTypeEnum().getDBKey();
    }

    /**
     * The result is never null; NUM is the last fallback. With the component hidden, the type
     * comes from the variable, then the default for its object type, then the prompt default.
     * Otherwise the combo selection, or the label text passed to lookup, is used. A lookup failure
     * becomes null and goes through the same fallbacks, with UNKNOWN treated as missing.
     */
    protected VariableDataType getDataTypeEnum(){
      Variable metadata = getVariable();
      JComponent component = getDataTypesComponent();
      VariableDataType dt = getDefaultDataType();
      if(component==null){
        if(metadata!=null){
          dt = metadata.getDataTypeEnum();
          if(dt==null || dt.equals(VariableDataType.UNKNOWN)){
            VarObjectType vot = metadata.getVariableObjectTypeEnum();
            dt = VariableDataType.getDefaultType(vot);
          }
        }
        if(dt==null || dt.equals(VariableDataType.UNKNOWN)){
          dt = getDefaultDataType();
        }
        return dt;
      }

      Object object = component instanceof JLabel ? ((JLabel)component).getText().trim() : (component instanceof JComboBox ? ((JComboBox)component).getSelectedItem() : getDefaultDataType());

      if(object instanceof VariableDataType){
        dt = (VariableDataType)object;
      }else{
        try{
          dt = VariableDataType.lookup(object);
        }catch(Exception e){
          dt = null;
        }
      }

      if(dt==null || dt.equals(VariableDataType.UNKNOWN)){
        if(metadata==null){
          dt = getDefaultDataType();
        }else{
          VarObjectType vot = metadata.getVariableObjectTypeEnum();
          dt = VariableDataType.getDefaultType(vot);
          if(dt==null || dt.equals(VariableDataType.UNKNOWN)){
            dt = getDefaultDataType();
          }
        }
      }
      if(dt==null || dt.equals(VariableDataType.UNKNOWN)){
        dt = VariableDataType.NUM;
      }
      return dt;
    }

    /**
     * A combo yields the selected role's ID, or the variable's stored role string when the
     * selection is not a VariableRole. A label yields the variable's stored role string when
     * editable, otherwise its trimmed text.
     */
    protected String getRole(){
        JComponent comp = getRolesComponent();
        if(comp instanceof JComboBox){
          JComboBox roles = (JComboBox)comp;
          Object object = roles.getSelectedItem();
          if(object!=null && object instanceof VariableRole){
            return (String)((VariableRole)object).getID();
          }else{
            return getVariable().getRole();
          }
        }
        if(isEditable()){
          return getVariable().getRole();
        }
        JLabel label = (JLabel)comp;
        return label.getText().trim();
    }

    /**
     * Opens a modal FormatSelectPrompt seeded with the current text. Only return code 0 copies the
     * chosen format into the field. The variable is updated later, in doOK.
     */
    public void doFormats(){
        JTextFieldButton field = getFormatsField();
        String format = field.getText();

        FormatSelectPrompt prompt = new FormatSelectPrompt(MainView.getView(), format);
        prompt.setModal(true);
        prompt.setVisible(true);

        switch(prompt.getReturnCode()){
          case 0:
              format = prompt.getFormat();
              field.setText(format);
              break;
          default:
              break;
        }
    }

    /**
     * Handles only SELECTED events and dispatches on which cached component raised the event,
     * compared by identity. Group changes go to processGroupsChange, which does nothing in this
     * class.
     */
    protected void processItemStateChanged(ItemEvent e){
      if(e.getStateChange()==ItemEvent.SELECTED){
        JComponent roles = getRolesComponent();
        JComboBox groups = getGroupsComboBox();
        JComponent types = getDataTypesComponent();

        Object selectable = e.getSource();

        if(selectable==roles){
          VariableRole selectedRole = null;
          if(types instanceof JLabel) {
            selectedRole = VariableRole.lookup(((JLabel)roles).getText());
          } else {
            selectedRole = (VariableRole)((JComboBox)roles).getSelectedItem();
          }
            setRole(selectedRole);
        }else if(selectable==groups){
          processGroupsChange(groups);
        }else if(selectable==types){
          VariableDataType dt = null;
          if(types instanceof JLabel) {
            dt = VariableDataType.lookup(((JLabel)types).getText());
          } else {
            dt = (VariableDataType)((JComboBox)types).getSelectedItem();
          }
          setDataType(dt);
        }
      }
    }

    /**
     * Variant that applies the combo's role and prints any Throwable instead of propagating it;
     * processTypesChange does the same for data types.
     */
    protected void processRolesChange(JComboBox roles){
        try{
            setRole((VariableRole)roles.getSelectedItem());
        }catch(Throwable t){
            t.printStackTrace();
        }
    }

    /**
     * Hook for subclasses; group changes need no extra work here.
     */
    protected void processGroupsChange(JComboBox groups){
    }

    protected void processTypesChange(JComboBox types){
        try{
            setDataType((VariableDataType)types.getSelectedItem());
        }catch(Throwable t){
            t.printStackTrace();
        }
    }

    /**
     * Only acts when the variable is editable. It writes the role ID and, if a data-type combo
     * exists, refills that combo with the types valid for the kind and this role. If there are
     * none, it uses the types valid for the kind, and then every type.
     */
    protected void setRole(VariableRole role){
        Variable variable = getVariable();
        JComponent component = getDataTypesComponent();

        if(isEditable()){
          variable.setRole((String)role.getID());

          if(component!=null && component instanceof JComboBox){
            String formatOfTheVariable = variable.getFormat();
            VariableDataType dataTypeOfTheVariable = variable.getDataTypeEnum();

            JComboBox datatypeCombo = (JComboBox)component;
            VariableDataType selected = (VariableDataType)datatypeCombo.getSelectedItem();
            ListComboBoxModel model = (ListComboBoxModel)datatypeCombo.getModel();
            VariableDataType[] valids = getVariables().getValidDataTypes(variable.getKindEnum(), role);
            if(valids!=null && valids.length>0){
              _allTypes = Collections.unmodifiableList(Arrays.asList(valids));
            }else{
              _allTypes = Collections.unmodifiableList(Arrays.asList(getVariables().getValidDataTypes(variable.getKindEnum())));
              if(_allTypes==null || _allTypes.size()==0){
                _allTypes = Collections.unmodifiableList(Arrays.asList(VariableDataType.getValues()));
              }
            }

            // Item events are suppressed while the model is cleared and refilled; the prior
            // suppression state is restored afterwards.
            boolean consumeAllState = _consumeAll;
            _consumeAll = true;

            model.clear();
            model.addAll(_allTypes);

            // The previous selection is kept if it is still valid; otherwise the first valid type
            // is chosen. For example, if CHAR was selected and the new role allows only NUM, NUM
            // is selected and written to the variable.
            if(!model.contains(selected)){
              selected = (VariableDataType)_allTypes.get(0);
            }

            variable.setDataType(selected.getDBKey());
            datatypeCombo.setSelectedItem(selected);

            // Runs only when events were not already suppressed. It re-enables events and sends a
            // synthetic SELECTED event through the handler, so that setDataType refreshes the
            // length and format fields.
            if(!consumeAllState){
              _consumeAll = false;
              if(doesDataTypeDisplay()){
                processItemStateChanged(new ItemEvent(datatypeCombo, ItemEvent.ITEM_STATE_CHANGED, selected, ItemEvent.SELECTED));
              }
            }
            // If the type ends up unchanged, the format captured before the rebuild is put back on
            // the variable.
            if(selected.equals(dataTypeOfTheVariable)){
              variable.setFormat(formatOfTheVariable);
            }
          }
        }
    }

    /**
     * The type's DB key is written only when the variable is editable. The length and format
     * fields are then refreshed from the variable; a negative length shows as empty.
     */
    protected void setDataType(VariableDataType type){
        if(!doesDataTypeDisplay()){
          return;
        }

        Variable metadata = getVariable();

        if(isEditable()){
          metadata.setDataType(type.getDBKey());
        }

        int length = metadata.getLength();
        getLengthField().setText(length>-1 ? String.valueOf(length) : "");

        String format = metadata.getFormat();
        JTextFieldButton formats = getFormatsField();
        formats.setText(format);

        VariableDataType datatype = type;
        // The format field stays editable for every type except PTR and ARRAY.
        formats.setEditable(datatype!=VariableDataType.PTR && datatype!=VariableDataType.ARRAY);

        JTextField field = getLengthField();

        // Enable/disable the length field depending on kind of variable
        // and the variable's data type.
        String kind = metadata.getKind();
        // Reference variables allow a length only for CHAR; other kinds allow it for CHAR and
        // ARRAY. For ARRAY, the same field is relabeled as an element count.
        if(VariableKind.REFERENCE.equals(VariableKind.lookup(kind))){
          field.setEditable(VariableDataType.CHAR.equals(datatype));
        }else{
          field.setEditable(VariableDataType.CHAR.equals(datatype)||VariableDataType.ARRAY.equals(datatype));
        }
        JLabel label = getLabel("length");
        label.setText(getLabelText(VariableDataType.ARRAY.equals(datatype) ? "elements" : "length"));
    }

    @Override
    public boolean saveBeforeClose(){
      return true;
    }

	public RiskDimObjectType getRiskObjectType() {
		return RiskDimObjectType.RISKD_VARIABLE;
	}
}
