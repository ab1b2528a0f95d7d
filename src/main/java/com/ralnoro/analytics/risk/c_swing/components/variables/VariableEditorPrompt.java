/*
 * Builds the shared part of a Swing dialog that creates or edits a Variable. It resolves the
 * Variable under edit once, either as the selected tree item's object or as a new one, and looks
 * up the project's Variables from that item's environment. It lazily builds and caches editors for
 * description, role, group, data type, length, format and omit, and addCommonComponents lays them
 * out on a grid. System variables and the three reference data types get read-only labels in place
 * of editors. createContents turns on item-event handling, pushes the initial role and data type,
 * and attaches the shared listener; a role change reloads the data-type list, and a data-type
 * change refreshes the length and format fields. doOK copies the field values back into the
 * Variable before the superclass runs.
 */
package com.ralnoro.analytics.risk.c_swing.components.variables;

import com.ralnoro.analytics.cmp.utilities.StringUtility;
import com.ralnoro.analytics.cmp.utilities.UIUtilities_CMP;
import com.ralnoro.analytics.risk.c_shared.models.Environment;
import com.ralnoro.analytics.risk.c_shared.models.RiskObject;
import com.ralnoro.analytics.risk.c_shared.models.VarObjectType;
import com.ralnoro.analytics.risk.c_shared.models.Variable;
import com.ralnoro.analytics.risk.c_shared.models.VariableCommonOptions;
import com.ralnoro.analytics.risk.c_shared.models.VariableDataType;
import com.ralnoro.analytics.risk.c_shared.models.VariableKind;
import com.ralnoro.analytics.risk.c_shared.models.VariableRole;
import com.ralnoro.analytics.risk.c_shared.models.Variables;
import com.ralnoro.analytics.risk.c_shared.util.Names;
import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;
import com.ralnoro.analytics.risk.c_swing.components.CaseInsensitiveJComboBox;
import com.ralnoro.analytics.risk.c_swing.components.CaseInsensitiveListComboBoxModel;
import com.ralnoro.analytics.risk.c_swing.components.EditorPrompt;
import com.ralnoro.analytics.risk.c_swing.components.MainView;
import com.ralnoro.analytics.risk.c_swing.components.View;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.VariableGroupItem;
import com.ralnoro.analytics.risk.c_swing.util.DocumentSizeFilter;
import com.ralnoro.analytics.risk.c_swing.util.UIUtilities;
import com.ralnoro.analytics.ui.GridBag;
import com.ralnoro.analytics.ui.JTextFieldButton;
import com.ralnoro.analytics.ui.ListComboBoxModel;
import com.ralnoro.analytics.ui.NestedListCellRenderer;
import com.ralnoro.risk.common.dimensions.types.RiskDimObjectType;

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
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

/**
 * Base class for variable dialogs.
 */
public abstract class VariableEditorPrompt extends EditorPrompt {

	/**
	 * Resolved once by getVariable and returned by every later call. The component fields below
	 * are cached in the same way, so each one is built only once per prompt.
	 */
	private Variable _variable;

	/**
	 * Cached by getVariables after the first lookup.
	 */
	private Variables _variables;

	/**
	 * Holds a JTextField when the prompt is editable and a JLabel otherwise; doOK reads the text
	 * from whichever one it is.
	 */
	private javax.swing.JComponent _description;

	private JTextFieldButton _formats;

	private JTextField _length;

	/**
	 * Holds a JComboBox of VariableRole values or a JLabel showing the role description. getRole
	 * and addListenersToContents branch on which of the two it is.
	 */
	private javax.swing.JComponent _roles;

	private javax.swing.JComboBox _groups;

	/**
	 * Holds the data-type combo or label. It stays null when data types are not displayed for the
	 * default object type.
	 */
	private javax.swing.JComponent _types;

	/**
	 * Roles last loaded into the role combo; the label path leaves it empty.
	 */
	private List<VariableRole> _allRoles;

	/**
	 * Data types last loaded into the type combo. setRole replaces this list when the role
	 * changes.
	 */
	private List<VariableDataType> _allTypes;

	/**
	 * While true, the shared listener drops every item event. It starts true so that selections
	 * made while the combos are built are not processed; createContents clears it, and setRole
	 * raises it for a short time.
	 */
	private volatile boolean _consumeAll = true;

	/**
	 * The one listener attached to the role, group and type combos by addListenersToContents.
	 */
	private ItemListener _itemListener = new ItemListener() {
		// Reentrancy guard: it is set while processItemStateChanged runs, so events fired by that
		// processing are ignored.
		private volatile boolean _consume;

		public void itemStateChanged(ItemEvent e) {
			// // ignore events fired while an event is already being processed
			if (!_consume && !_consumeAll) {
				_consume = true;
				try {
					processItemStateChanged(e);
				} finally {
					_consume = false;
				}
			}
		}
	};

	private JCheckBox _omit;

	/**
	 * Labels keyed by resource key, so setDataType can retext the same length label that is
	 * already in the panel.
	 */
	private java.util.Map<String, Component> _components;

	/**
	 * Subclass required constructor.
	 *
	 * @param view
	 * @param item
	 */
	public VariableEditorPrompt(View view, RiskItem item) {
		super(view, item);
	}

	public RiskDimObjectType getRiskObjectType() {
		return RiskDimObjectType.RISKD_VARIABLE;
	}

	/**
	 * Subclasses may return another listener; addListenersToContents attaches whatever this
	 * returns.
	 */
	protected ItemListener getDefaultItemListener() {
		return _itemListener;
	}

	/**
	 * Returns the project's metadata (access to variable definitions...).
	 *
	 * @return
	 */
	protected Variables getVariables() {
		if (_variables != null) {
			return _variables;
		}
		RiskItem item = getRiskItem();
		// With no tree item selected, the session's current environment is used instead.
		Environment env = item == null ? MainView.getView().getSession().getCurrentEnvironment() : item.getEnvironment();
		try {
			_variables = env.getVariables();
		} catch (Exception e) {
			// A checked failure is wrapped unchecked, so callers declare nothing; the null check
			// above is not reached again once the cache is set.
			throw new RuntimeException(e);
		}
		return _variables;
	}

	/**
	 * Returns the variable for the selected object in the tree. If the selected object is not a variable, then a new variable
	 * is created.
	 *
	 * @return
	 */
	public Variable getVariable() {
		if (_variable != null) {
			return _variable;
		}

		RiskItem riskItem = getRiskItem();
		Object o = riskItem != null ? riskItem.getObject() : null;
		// A null item, or an object that is not a Variable, leads to a new variable;
		// createVariable also marks the prompt as new.
		_variable = o instanceof Variable ? (Variable) o : createVariable();
		return _variable;
	}

	/**
	 * Creates the metadata object that backs this dialog. This assumes that the context is for create a new managed object.
	 * <p>
	 * If the parent item was a valid role or object type, then the meta data will be initialized with those values.
	 * </p>
	 *
	 * @return
	 */
	protected Variable createVariable() {
		// Walks up from the selected item until one ancestor's object type resolves through
		// VarObjectType.lookup, and treats a throwing lookup as no match. For example, if the
		// item's own type fails and its parent's resolves, the parent's type is used. If nothing
		// resolves, null is passed on as the object type.
		RiskItem immediateParentRiskItem = getRiskItem();
		RiskItem votParentRiskItem = immediateParentRiskItem;
		VarObjectType varObjType = null;
		while (varObjType == null && votParentRiskItem != null) {
			String type = votParentRiskItem.getObjectType();
			try {
				varObjType = VarObjectType.lookup(type);
			} catch (Exception e) {
				// ignore
			}
			if (varObjType == null) {
				votParentRiskItem = votParentRiskItem.getParent();
			}
		}
		VariableRole potentialRole = null;
		String potentialGroup = null;
		// Only the immediate parent is checked for a group. Its name becomes the group, and it
		// also presets the role when it names a role; a name that is not a role throws
		// IllegalArgumentException, which is ignored.
		if (immediateParentRiskItem instanceof VariableGroupItem) {
			VariableGroupItem groupItem = (VariableGroupItem) immediateParentRiskItem;
			String groupName = groupItem.getName();
			try {
				potentialRole = VariableRole.lookup(groupName);
			} catch (IllegalArgumentException ex) {
				// ignore
			}
			if (!StringUtility.isNullOrEmpty(groupName)) {
				potentialGroup = groupName;
			}
		}
		try {
			Variable variable = getVariables().createVariable(varObjType, null);
			// Flags the prompt as creating an object; isNew still answers false for system
			// variables.
			_isNew = true;
			if (potentialRole != null) {
				// Roles are stored on the variable as the string form of the role's ID.
				variable.setRole(String.valueOf(potentialRole.getID()));
			}
			if (!StringUtility.isNullOrEmpty(potentialGroup)) {
				variable.setGroup(potentialGroup);
			}
			return variable;
		} catch (Exception e) {
			// Any failure is rethrown unchecked, as in getVariables.
			throw new RuntimeException(e);
		}
	}

	/**
	 * Return the default name for the given object. Uses the Metadata encapsulated in this dialog.
	 */
	@Override
	public String getDefaultName() {
		// Generates a name only when the variable has none: the enclosing group's name first, else
		// a resource-based name for the object type. The result is made unique and stored on the
		// variable, so later calls return that same name.
		Variable metadata = getVariable();
		String name = metadata.getName();
		if (name == null) {
			String group = getDefaultGroup();
			if (group != null) {
				name = group;
			} else {
				name = getNewVariableDefaultName(metadata.getVariableObjectTypeEnum());
			}
			name = modifyNameToBeUnique(getAllocatedNames(), name);
			metadata.setName(name);
		}
		return name;
	}

	/**
	 * Removes spaces, then passes the name through Names.ensureValidSASName and
	 * Names.getUniqueName against the allocated names; "My Group", for example, enters validation
	 * as "MyGroup". requestedName must not be null, since replaceAll is called on it.
	 */
	public static String modifyNameToBeUnique(List<String> allocatedNames, String requestedName) {
		String name = requestedName;
		name = name.replaceAll(" ", "");
		name = Names.ensureValidSASName(name, false);
		name = Names.getUniqueName(name, allocatedNames);
		return name;
	}

	/**
	 * Used to create a default name for a new variable based upon the variable object type.
	 *
	 * @param vot
	 * @return
	 */
	public static String getNewVariableDefaultName(VarObjectType vot) {
		// Both keys come from this class's bundle, with the per-type key built from the enum's
		// string form. The type label fills the template's {0} placeholder, and a missing key
		// throws MissingResourceException.
		java.util.ResourceBundle rb = ResourceManager.getResourceBundle(VariableEditorPrompt.class);
		String template = rb.getString("VariableEditorPrompt.name.type");
		String type = rb.getString("VariableEditorPrompt." + vot + ".name");
		return MessageFormat.format(template, type);
	}

	/**
	 * The subclass's object type drives every does*Display check and every default kind, role and
	 * data type below.
	 */
	public abstract VarObjectType getDefaultVarObjType();

	protected abstract String getHelpKeyPrefix();

	/**
	 * Returns the lookup key for the helpset associated with this object. Here the help path for the derived class is used as the help key.
	 */
	@Override
	protected String getMDKEY() {
		return getHelpKeyPrefix();
	}

	/**
	 * Returns the prefix for resource keys.
	 */
	@Override
	protected String getRBKEY() {
		// getResourceString tries the superclass prefix first and this prefix second.
		return "VariableEditorPrompt.";
	}

	public VariableKind getDefaultKind() {
		return getDefaultVarObjType().getKind();
	}

	public VariableRole getDefaultRole() {
		VariableRole r = VariableRole.getDefaultRole(getDefaultKind());
		return r;
	}

	public VariableDataType getDefaultDataType() {
		return VariableDataType.getDefaultType(getDefaultVarObjType());
	}

	public javax.swing.JComponent getDescriptionFieldV() {
		if (_description != null) {
			return _description;
		}
		// With no stored description, the prompt's name is used, or an empty string when that is
		// null.
		String description = getVariable().getDescription();
		description = description == null ? getDefaultDescription() : description;
		if (isEditable()) {
			_description = new JTextField(description);
			// Attaches a DocumentSizeFilter built with 80 to the editable description.
			UIUtilities.addDocumentFilter((JTextField) _description, new DocumentSizeFilter(80));
		} else {
			_description = new JLabel(description);
		}
		return _description;
	}

	@Override
	protected String getDefaultDescription() {
		String description = getName();
		return description == null ? "" : description;
	}

	/**
	 * Returns the TextField editor for the variable Format
	 *
	 * @return
	 */
	public JTextFieldButton getFormatsField() {
		if (_formats != null) {
			return _formats;
		}

		String formatText = "";
		if (getVariable() != null) {
			formatText = getVariable().getFormat();
		}
		// The field is created and then filled; a null format is passed to setText unchanged.
		_formats = new VariableFormatTextField();
		_formats.setText(formatText);
		_formats.setEditable(isEditable());

		return _formats;
	}

	public JTextField getLengthField() {
		if (_length != null) {
			return _length;
		}
		// Width comes from the font's 'w' width: a minimum of three of them and a preferred five,
		// with height 16. If 'w' is 8 px wide, that gives 24 and 40 px.
		_length = new JTextField(3);
		Font f = _length.getFont();
		FontMetrics fm = _length.getFontMetrics(f);
		int t = fm.charWidth('w');
		_length.setMinimumSize(new Dimension(t * 3, 16));
		_length.setPreferredSize(new Dimension(t * 5, 16));
		int length = getVariable().getLength();
		// A negative length shows as three spaces; doOK trims them, the parse fails and 0 is
		// stored.
		_length.setText(length > -1 ? String.valueOf(length) : "   ");
		_length.setEditable(isEditable());
		UIUtilities.addDocumentFilter(_length, new DocumentSizeFilter(8));
		return _length;
	}

	public javax.swing.JComponent getRolesComponent() {
		if (_roles != null) {
			return _roles;
		}
		// The role is chosen from the variable's role, then the default for the variable's kind,
		// then the prompt's default role, with UNKNOWN treated the same as unset.
		Variable metadata = getVariable();
		VariableRole role = null;
		if (metadata != null) {
			role = metadata.getRoleEnum();
			if (role == null || role.equals(VariableRole.UNKNOWN)) {
				role = VariableRole.getDefaultRole(metadata.getKindEnum());
			}
		}
		if (role == null || role.equals(VariableRole.UNKNOWN)) {
			role = getDefaultRole();
		}
		// A combo is built only when the role is both displayed and editable; every other case
		// falls through to the description label below.
		if (doesRoleDisplay() && isEditable()) {
			JComboBox combo = new JComboBox();
			ListComboBoxModel model = new ListComboBoxModel();
			if (isEditable()) {
				Variable variable = getVariable();
				// Valid roles depend on the object type and the current role; a null array gives
				// an empty list.
				VariableRole[] roles = getValidRoles(variable.getVariableObjectTypeEnum(), role, getVariables());
				_allRoles = roles == null ? new ArrayList<VariableRole>() : Collections.unmodifiableList(Arrays.asList(roles));
				model.addAll(_allRoles);
				VariableKind kind = variable.getKindEnum();
				if (kind == null) {
					VarObjectType obt = variable.getVariableObjectTypeEnum();
					kind = obt == null ? null : VarObjectType.getKind(obt.getStrID());
					if (kind == null) {
						kind = getDefaultKind();
					}
				}
			} else {
				model.add(role);
			}
			combo.setModel(model);
			combo.addFocusListener(UIUtilities_CMP.getFocusEventListener());
			// The renderer shows each role's description, while the model keeps the enum values,
			// so getSelectedItem yields a VariableRole.
			combo.setRenderer(new NestedListCellRenderer() {
				@Override
				public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
					if (value != null && value instanceof VariableRole) {
						value = ((VariableRole) value).getDescription();
					}
					JLabel label = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
					return label;
				}
			});

			// Selected before any listener is attached, and while _consumeAll is still true, so
			// this selection fires no processing.
			combo.setSelectedItem(role);
			_roles = combo;
			return _roles;
		}
		_roles = new JLabel(role.getDescription());
		_allRoles = new ArrayList<VariableRole>();
		return _roles;
	}

	public javax.swing.JComboBox getGroupsComboBox() {
		if (_groups != null) {
			return _groups;
		}
		// Always returns a combo, even when read-only. An editable one lists the groups available
		// for the object type and gets a DocumentSizeFilter built with 32; a read-only one holds
		// only the current group. A missing group falls back to getDefaultGroup.
		Variable metadata = getVariable();
		String group = metadata.getGroup();
		group = group == null ? getDefaultGroup() : group;
		ListComboBoxModel model = new CaseInsensitiveListComboBoxModel();
		_groups = new CaseInsensitiveJComboBox(model);
		if (isEditable()) {
			_groups.setEditable(true);
			JTextComponent c = UIUtilities.getTextComponent(_groups);
			UIUtilities.addDocumentFilter(c, new DocumentSizeFilter(32));
			try {
				String[] groups = getVariables().getAvailableGroups(metadata.getVariableObjectTypeEnum());
				if (groups != null) {
					model.addAll(Arrays.asList(groups));
				}
			} catch (RiskException e) {
				throw new RuntimeException(e);
			}
		} else {
			model.add(group);
		}
		_groups.setSelectedItem(group);
		return _groups;
	}

	public String getDefaultGroup() {
		RiskItem item = getRiskItem();
		// Finds the nearest VariableGroupItem, counting the item itself. Without one, the default
		// role's description serves as the group.
		while (item != null && !(item instanceof VariableGroupItem)) {
			item = item.getParent();
		}
		return item != null ? item.getName() : getDefaultRole().getDescription();
	}

	/**
	 * Returns the components for prompting for a variable data type.
	 *
	 * @return
	 */
	public javax.swing.JComponent getDataTypesComponent() {
		// Returns null when data types are hidden; getDataTypeEnum and setRole treat null as that
		// signal.
		if (!doesDataTypeDisplay()) {
			return null;
		}
		if (_types != null) {
			return _types;
		}

		Variable metadata = getVariable();
		VariableDataType selectType = metadata.getDataTypeEnum();
		if (selectType == null) {
			// A variable with no data type starts out as NUM.
			selectType = VariableDataType.NUM;
		}

		if (!isEditable()) {
			javax.swing.JLabel foo;
			foo = new javax.swing.JLabel(selectType.getDescription());
			_types = foo;
			_allTypes = new ArrayList<VariableDataType>();
			return _types;
		}
		javax.swing.JComboBox combo = new javax.swing.JComboBox();
		// Cached before the model is filled, so any later call returns this same combo.
		_types = combo;
		ListComboBoxModel model = new ListComboBoxModel();
		if (isEditable()) {
			Variable variable = getVariable();
			VariableRole vrole = variable.getRoleEnum();
			VariableKind vkind = variable.getKindEnum();
			// Valid types depend on kind and role; a missing role uses the default role for the
			// kind.
			if (vrole == null) {
				vrole = VariableRole.getDefaultRole(vkind);
			}
			VariableDataType[] types = getVariables().getValidDataTypes(vkind, vrole);
			if (types != null) {
				_allTypes = Collections.unmodifiableList(Arrays.asList(types));
				model.addAll(_allTypes);
			}
			// The current type is added even when it is not in the valid list, so an existing
			// value still shows.
			if (!model.contains(selectType)) {
				model.add(selectType);
			}
		} else {
			model.add(selectType);
		}
		combo.setModel(model);
		combo.addFocusListener(UIUtilities_CMP.getFocusEventListener());
		// Wraps the combo's own renderer and hands it the type's description in place of the enum
		// value.
		combo.setRenderer(new NestedListCellRenderer(combo.getRenderer()) {
			@Override
			public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
				VariableDataType type = (VariableDataType) value;
				String string = "";
				if (type != null) {
					string = type.getDescription();
				}
				return super.getListCellRendererComponent(list, string, index, isSelected, cellHasFocus);
			}
		});
		if (selectType != null) {
			// Writes the type back and runs setDataType, which syncs the length and format fields
			// before the combo's selection is set.
			metadata.setDataType(selectType.getDBKey());
			setDataType(selectType);
		}
		combo.setSelectedItem(selectType);
		return combo;
	}

	/**
	 * Retrieves the omit button.
	 */
	public JCheckBox getOmitCheckBox() {
		if (_omit != null) {
			return _omit;
		}
		_omit = new JCheckBox(getRB().getString(getRBKEY() + "omit.checkbox"));
		// The box starts from the stored flag, while isOmitted reads the box's live state.
		_omit.setSelected(isOmittedFromOutputPullFromRiskObject());
		_omit.setEnabled(isEditable());

		return _omit;
	}

	public boolean isOmittedFromOutputPullFromRiskObject() {
		return getVariable().isOmittedFromOutput();
	}

	public boolean isOmitted() {
		return getOmitCheckBox().isSelected();
	}

	/**
	 * Recomputed on every call from the variable's current state. The FX_REF, IR_REF and NAME_REF
	 * data types make the prompt read-only.
	 */
	public boolean isEditable() {
		Variable variable = getVariable();
		// // system variables and reference data types are read-only
		boolean editable = !variable.isSystemVariable();
		if (editable) {
			VariableDataType dt = variable.getDataTypeEnum();
			if (VariableDataType.FX_REF.equals(dt) || VariableDataType.IR_REF.equals(dt)
					|| VariableDataType.NAME_REF.equals(dt)) {
				editable = false;
			}
		}

		return editable;
	}

	@Override
	public boolean isNew() {
		boolean f = super.isNew();
		if (!f) {
			return false;
		}
		Variable variable = getVariable();
		if (variable.isSystemVariable()) {
			return false;
		}
		return f;
	}

	/**
	 * A mutable grid cursor: addCommonComponents advances _row for each row it adds, so a caller
	 * can go on laying out below.
	 */
	protected class RowCol {
		protected RowCol() {
		}

		protected RowCol(int row, int col) {
			_col = col;
			_row = row;
		}

		int _col = 0;
		int _row = 0;
	}

	protected boolean doesRoleDisplay() {
		// Each does*Display check asks VariableCommonOptions about the subclass's default object
		// type.
		return VariableCommonOptions.doesRoleDisplay(this.getDefaultVarObjType());
	}

	protected boolean doesDataTypeDisplay() {
		return VariableCommonOptions.doesDataTypeDisplay(this.getDefaultVarObjType());
	}

	protected boolean doesLengthDisplay() {
		return VariableCommonOptions.doesLengthDisplay(this.getDefaultVarObjType());
	}

	protected boolean doesFormatDisplay() {
		return VariableCommonOptions.doesFormatDisplay(this.getDefaultVarObjType());
	}

	protected boolean doesDropDisplay() {
		return VariableCommonOptions.doesDropDisplay(this.getDefaultVarObjType());
	}

	protected boolean doesGroupDisplay() {
		return VariableCommonOptions.doesGroupDisplay(this.getDefaultVarObjType());
	}

	protected JPanel createPromptPanel() {
		javax.swing.JPanel panel = new javax.swing.JPanel();
		panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		return panel;
	}

	@Override
	protected Component createPromptContents() {
		// Uses 7-pixel insets on all sides and starts the layout at row 0, column 0.
		Insets insets = new Insets(7, 7, 7, 7);
		JPanel panel = createPromptPanel();
		RowCol rowCol = new RowCol(0, 0);
		addCommonComponents(panel, rowCol, insets);
		return panel;
	}

	protected void addCommonComponents(JPanel panel, RowCol base, Insets insets) {
		// By default the combos span two grid columns.
		addCommonComponents(panel, base, insets, 2);
	}

	protected void addCommonComponents(JPanel panel, RowCol base, Insets insets, int combowidth) {
		addCommonComponents(panel, base, insets, doesRoleDisplay(), doesDataTypeDisplay(),
				doesLengthDisplay(), doesFormatDisplay(), doesDropDisplay(), doesGroupDisplay(),
				combowidth);
	}

	protected void addCommonComponents(JPanel panel, RowCol base, Insets insets, boolean roleOn,
			boolean dataTypeOn, boolean lengthOn, boolean formatOn, boolean dropOn, int combowidth) {
		// By default the group row is shown.
		addCommonComponents(panel, base, insets, roleOn, dataTypeOn, lengthOn, formatOn, dropOn, true,
				combowidth);
	}

	protected void addCommonComponents(JPanel panel, RowCol base, Insets insets, boolean roleOn,
			boolean dataTypeOn, boolean lengthOn, boolean formatOn, boolean dropOn, boolean groupOn,
			int combowidth) {
		JLabel label;
		int col = base._col;
		// The name row gets 5 extra pixels of top inset to set it off from the panel edge.
		Insets top = new Insets(insets.top + 5, insets.left, insets.bottom, insets.right);
		label = getLabel("name");
		GridBag.addTo(panel, label, col++, base._row, 1, 1, 0.0, 0.0, top);
		GridBag.addTo(panel, getNamePanel(), col, base._row++, 0, 1, 0.0, 0.0, top);
		col = base._col;
		label = getLabel("description");
		GridBag.addTo(panel, label, col++, base._row, 1, 1, 0.0, 0.0, insets);
		GridBag.addTo(panel, getDescriptionFieldV(), col, base._row++, 0, 1, 0.0, 0.0, insets);
		col = base._col;
		if (roleOn) {
			label = getLabel("role");
			GridBag.addTo(panel, label, col++, base._row, 1, 1, 0.0, 0.0, insets);
			GridBag.addTo(panel, getRolesComponent(), col, base._row++, combowidth, 1, 0.0, 0.0, insets);
			col = base._col;
		}
		if (groupOn) {
			// The group combo is built even when read-only because doOK reads it; it is placed in
			// the panel only when editable.
			JComboBox group = getGroupsComboBox();
			if (isEditable()) {
				label = getLabel("group");
				GridBag.addTo(panel, label, col++, base._row, 1, 1, 0.0, 0.0, insets);
				GridBag.addTo(panel, group, col++, base._row++, combowidth, 1, 0.0, 0.0, insets);
			}
			col = base._col;
		}
		if (dataTypeOn) {
			label = getLabel("dataType");
			GridBag.addTo(panel, label, col++, base._row, 1, 1, 0.0, 0.0, insets);
			// Data type and length share one row, and the row advances once after both, as seen
			// below.
			GridBag.addTo(panel, getDataTypesComponent(), col, base._row, combowidth, 1, 0.0, 0.0, insets);
		}
		if (lengthOn) {
			// Pushes the length three columns further on. For example, from base column 0 the type
			// label sits at 0 and the combo at 1, so col is 1, becomes 4, and length lands at 4
			// and 5. The test is on col, so a nonzero base column shifts it even without a data
			// type.
			if (col > 0) {
				col += 3;
			}
			label = getLabel("length");
			GridBag.addTo(panel, label, col++, base._row, 1, 1, 0.0, 0.0, insets);
			GridBag.addTo(panel, getLengthField(), col, base._row, 1, 1, 0.0, 0.0, insets);
		}

		if (dataTypeOn || lengthOn) {
			base._row++;
		}
		col = base._col;
		if (formatOn) {
			label = getLabel("format");
			GridBag.addTo(panel, label, col++, base._row, 1, 1, 0.0, 0.0, insets);
			GridBag.addTo(panel, getFormatsField(), col, base._row++, combowidth, 1, 0.0, 0.0, insets);
			col = base._col;
		}
		if (dropOn) {
			GridBag.addTo(panel, getOmitCheckBox(), col, base._row++, 3, 1, 0.0, 0.0, insets);
			col = base._col;
		}
		if (!isEditable()) {
			// A read-only prompt offers only Cancel and Help.
			setPromptButtonTypes(new String[] {"Cancel", "Help"});
		}
	}

	public JLabel getLabel(String key) {
		// The map is created on first use, and each key maps to one label for the life of the
		// prompt.
		_components = _components == null ? new HashMap<String, Component>() : _components;
		JLabel label = (JLabel) _components.get(key);
		if (label != null) {
			return label;
		}
		label = new JLabel();
		_components.put(key, label);

		label.setText(getLabelText(key));

		return label;
	}

	protected String getLabelText(String key) {
		// Label text is read from the key "<key>.label" through the prefix fallback.
		return getResourceString(key + ".label");
	}

	protected String getResourceString(String suffix) {
		ResourceBundle rb = getRB();
		// The superclass prefix is tried first and this class's prefix second. A missing key under
		// the first prefix is swallowed, while one under the second is rethrown; the loop stops at
		// the first string found.
		String[] rbkey = new String[] {super.getRBKEY(), getRBKEY()};
		String string = null;

		for (int i = 0; string == null && i < rbkey.length; i++) {
			try {
				string = rb.getString(rbkey[i] + suffix);
			} catch (java.util.MissingResourceException e) {
				if (i > 0) {
					throw e;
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
	public Component createContents() {
		// The title formats the template with the name as {0} and the object-type label as {1}.
		Component c = super.createContents();
		ResourceBundle rb = getRB();
		String rbkey = getRBKEY();
		String template = rb.getString(rbkey + "title");
		String type = rb.getString(rbkey + getVariable().getVariableObjectType() + ".name");
		Object[] args = new Object[] {getName(), type};
		String title = MessageFormat.format(template, args);
		_nameField.setSelectedName(getName());
		setTitle(title);
		// // item events are only processed once the components are built
		_consumeAll = false;
		// Builds the role component if it does not exist yet; the returned value is not used.
		getRole();
		VariableRole role = getVariable().getRoleEnum();
		if (role == null) {
			role = VariableRole.getDefaultRole(getVariable().getKindEnum());
		}
		if (role == null) {
			role = getDefaultRole();
		}
		// These run with _consumeAll already false, so setRole can send its synthetic data-type
		// event.
		setRole(role);
		setDataType(getVariable().getDataTypeEnum());
		// Listeners are attached last, so the selections made above never reach the shared
		// listener.
		addListenersToContents();
		return c;
	}

	public void addListenersToContents() {
		// Only combos get the listener; labels fire no item events.
		ItemListener listener = getDefaultItemListener();
		if (_roles != null && _roles instanceof JComboBox) {
			((JComboBox) _roles).addItemListener(listener);
		}
		if (_groups != null && _groups instanceof JComboBox) {
			_groups.addItemListener(listener);
		}
		if (_types != null && _types instanceof JComboBox) {
			((JComboBox) _types).addItemListener(listener);
		}
	}

	@Override
	public void doOK() {
		Variable metadata = getVariable();
		javax.swing.JComponent description = getDescriptionFieldV();
		javax.swing.JComboBox groups = getGroupsComboBox();

		// The description is trimmed, and a null text becomes an empty string.
		String value = (description instanceof JLabel) ? ((JLabel) description).getText() : ((JTextField) description).getText();
		value = value == null ? "" : value.trim();
		metadata.setDescription(value);
		// A blank group falls back to the role ID: "  " trims to "", becomes null, and is then
		// replaced by getRole().
		value = (String) groups.getSelectedItem();
		value = value != null ? value.trim() : null;
		value = "".equals(value) ? null : value;
		value = value != null ? value : getRole(); // fall back to the role when no group is given
		metadata.setGroup(value);

		if (doesLengthDisplay()) {
			String length = getLengthField().getText().trim();
			try {
				// Non-numeric text, such as the three-space placeholder, is stored as length 0.
				int len = Integer.parseInt(length);
				metadata.setLength(len);
			} catch (java.lang.NumberFormatException e) {
				metadata.setLength(0);
			}
		}
		// Role, data type, format and omit are written back only when their editors are displayed.
		if (doesRoleDisplay()) {
			value = getRole();
			metadata.setRole(value);
		}

		if (doesDataTypeDisplay()) {
			value = getDataType();
			metadata.setDataType(value);
		}

		if (doesFormatDisplay()) {
			value = getFormatsField().getText();
			metadata.setFormat(value);
		}

		if (doesDropDisplay()) {
			boolean omit = getOmitCheckBox().isSelected();
			metadata.setOmittedFromOutput(omit);
		}

		// The superclass runs last, so it sees the variable with all edits applied.
		super.doOK();
	}

	public String getSelectedGroup() {
		Variable metadata = getVariable();
		String group = metadata.getGroup();
		return group;
	}

	protected String getDataType() {
		// getDataTypeEnum never returns null here, because its last fallback is NUM.
		VariableDataType dt = getDataTypeEnum();
		return dt.getDBKey();
	}

	protected VariableDataType getDataTypeEnum() {
		// Falls back from the displayed editor, to the variable's type, to the object type's
		// default, to the prompt's default, and finally to NUM, with UNKNOWN treated as missing at
		// each step.
		Variable metadata = getVariable();

		// // get the current dropdown selection
		JComponent component = getDataTypesComponent();
		VariableDataType dt = getDefaultDataType();

		// // this is null when data types are not displayed
		if (component == null) {
			if (metadata != null) {
				dt = metadata.getDataTypeEnum();
				if (dt == null || dt.equals(VariableDataType.UNKNOWN)) {
					VarObjectType vot = metadata.getVariableObjectTypeEnum();
					dt = VariableDataType.getDefaultType(vot);
				}
			}
			if (dt == null || dt.equals(VariableDataType.UNKNOWN)) {
				dt = getDefaultDataType();
			}
			return dt;
		}

		// // get the dropdown's current value
		Object object = (component instanceof JLabel) ? ((JLabel) component).getText().trim()
				: (component instanceof JComboBox) ? ((JComboBox) component).getSelectedItem() : getDefaultDataType();

		if (object instanceof VariableDataType) {
			dt = (VariableDataType) object;
		} else {
			try {
				dt = VariableDataType.lookup(object);
			} catch (Exception e) {
				// // not found... check if there is a metadata
				dt = null;
			}
		}

		// // check if you found something in the dropdown
		if (dt == null || dt.equals(VariableDataType.UNKNOWN)) {
			// // nope... no metadata so go with default
			if (metadata == null) {
				dt = getDefaultDataType();
			}
			// // there is a meta data, so go grab the default for
			// // it's specific variable type...
			else {
				VarObjectType vot = metadata.getVariableObjectTypeEnum();
				dt = VariableDataType.getDefaultType(vot);
				if (dt == null || dt.equals(VariableDataType.UNKNOWN)) {
					dt = getDefaultDataType();
				}
			}
		}
		if (dt == null || dt.equals(VariableDataType.UNKNOWN)) {
			dt = VariableDataType.NUM;
		}

		return dt;
	}

	protected String getRole() {
		// Building the component here means getRole also works before the layout has been created.
		JComponent comp = getRolesComponent();
		if (comp instanceof JComboBox) {
			JComboBox roles = (JComboBox) comp;
			Object object = roles.getSelectedItem();
			if (object != null && object instanceof VariableRole) {
				// The combo yields the role's ID, and a non-role selection falls back to the
				// stored role. A label yields the stored role when editable, else its displayed
				// text.
				return (String) ((VariableRole) object).getID();
			}
			return getVariable().getRole();
		}
		if (isEditable()) {
			return getVariable().getRole();
		}

		JLabel label = (JLabel) comp;
		return label.getText().trim(); // if not a combo it is a label
		// so return that
	}

	protected void processItemStateChanged(ItemEvent e) {
		// Only SELECTED events are handled, and the source is matched by identity against the
		// cached components.
		if (e.getStateChange() == ItemEvent.SELECTED) {
			JComponent roles = getRolesComponent();
			JComboBox groups = getGroupsComboBox();
			JComponent types = getDataTypesComponent();
			Object selectable = e.getSource();
			if (selectable == roles) {
				VariableRole selectedRole = null;
				if (types instanceof JLabel) {
					selectedRole = VariableRole.lookup(((JLabel) roles).getText());
				} else {
					selectedRole = (VariableRole) ((JComboBox) roles).getSelectedItem();
				}
				setRole(selectedRole);
			} else if (selectable == groups) {
				// processGroupsChange does nothing here; subclasses can override it to react to
				// group changes.
				processGroupsChange(groups);
			} else if (selectable == types) {
				VariableDataType dt = null;
				if (types instanceof JLabel) {
					dt = VariableDataType.lookup(((JLabel) types).getText());
				} else {
					dt = (VariableDataType) ((JComboBox) types).getSelectedItem();
				}
				setDataType(dt);
			}
		}
	}

	/**
	 * Sets the role from the combo's selection, printing any Throwable in place of propagating it.
	 */
	protected void processRolesChange(JComboBox roles) {
		try {
			setRole((VariableRole) roles.getSelectedItem());
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	/**
	 * Hook for subclasses, called for each group selection.
	 */
	protected void processGroupsChange(JComboBox groups) {
	}

	/**
	 * Sets the data type from the combo's selection, printing any Throwable in place of
	 * propagating it.
	 */
	protected void processTypesChange(JComboBox types) {
		try {
			setDataType((VariableDataType) types.getSelectedItem());
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	// // updates the metadata and abstraction from which it was derived
	protected void setRole(VariableRole role) {
		// Acts only when editable. It stores the role ID and, if a type combo exists, reloads the
		// valid types: first for kind and role, then for kind only, then every VariableDataType.
		// The previous selection is kept if it is still listed, else the first entry is chosen.
		Variable variable = getVariable();
		JComponent component = getDataTypesComponent();
		if (isEditable()) {
			variable.setRole((String) role.getID());
			if (component != null && component instanceof JComboBox) {
				// The format and type are saved before they change, so the format can be put back
				// if the type ends up the same.
				String formatOfTheVariable = variable.getFormat();
				VariableDataType dataTypeOfTheVariable = variable.getDataTypeEnum();

				JComboBox datatypeCombo = (JComboBox) component;
				VariableDataType selected = (VariableDataType) datatypeCombo.getSelectedItem();
				ListComboBoxModel model = (ListComboBoxModel) datatypeCombo.getModel();
				VariableDataType[] valids = getVariables().getValidDataTypes(variable.getKindEnum(), role);
				if (valids != null && valids.length > 0) {
					_allTypes = Collections.unmodifiableList(Arrays.asList(valids));
				} else {
					_allTypes = Collections.unmodifiableList(Arrays.asList(getVariables().getValidDataTypes(variable.getKindEnum())));
					if (_allTypes == null || _allTypes.size() == 0) {
						_allTypes = Collections.unmodifiableList(Arrays.asList(VariableDataType.getValues()));
					}
				}
				// // Changing the selection below would fire item events that
				// // set the data type again, so events are suppressed while
				// // this code runs.
				boolean consumeAllState = this._consumeAll;
				this._consumeAll = true;
				model.clear();
				model.addAll(_allTypes);
				if (!model.contains(selected)) {
					selected = _allTypes.get(0);
				}
				variable.setDataType(selected.getDBKey());
				datatypeCombo.setSelectedItem(selected);
				// Restores event handling only when it was off before. The synthetic event then
				// goes straight to processItemStateChanged, so setDataType runs for the new
				// selection.
				if (!consumeAllState) {
					this._consumeAll = false;
					if (doesDataTypeDisplay()) {
						// // fire off event...
						processItemStateChanged(new ItemEvent(datatypeCombo, ItemEvent.ITEM_FIRST, selected, ItemEvent.SELECTED));
					}

				}

				// Keeps the user's format when the role change left the data type unchanged.
				if (selected.equals(dataTypeOfTheVariable)) {
					variable.setFormat(formatOfTheVariable);
				}
			}
		}
	}

	// // updates the metadata and abstraction from which it was derived
	protected void setDataType(VariableDataType type) {
		// Does nothing when data types are hidden. Otherwise it stores the type's DB key when
		// editable, copies the variable's length and format into their fields, and sets their
		// editability. type must not be null on the editable path, since getDBKey is called on it.
		if (!doesDataTypeDisplay()) {
			return;
		}
		Variable variable = getVariable();
		Variable metadata = variable;
		if (isEditable()) {
			metadata.setDataType(type.getDBKey());
		}

		// // set the length
		int length = metadata.getLength();
		// Here a negative length shows as an empty field, not the three spaces used by
		// getLengthField.
		getLengthField().setText(length > -1 ? String.valueOf(length) : "");

		// // set the format
		String format = metadata.getFormat();
		JTextFieldButton formats = getFormatsField();
		formats.setText(format);
		VariableDataType datatype = type;
		// Format editing is turned off for PTR and ARRAY types.
		formats.setEditable(datatype != VariableDataType.PTR && datatype != VariableDataType.ARRAY);
		JTextField field = getLengthField();
		VariableKind k = metadata.getKindEnum();
		field.setEditable(isLengthEditable(datatype, k));

		JLabel label = getLabel("length");
		// For ARRAY the length field is labelled with the "elements" text, for all other types
		// with the "length" text.
		label.setText(getLabelText(VariableDataType.ARRAY.equals(datatype) ? "elements" : "length"));
	}

	/**
	 * @param datatype
	 * @param kind
	 * @return
	 */
	public static boolean isLengthEditable(VariableDataType datatype, VariableKind kind) {
		// For the REFERENCE kind only CHAR allows a length. For any other kind, including null,
		// CHAR or ARRAY allow it; so ARRAY gives false with REFERENCE and true without it.
		if (kind != null && VariableKind.REFERENCE.equals(kind)) {
			return VariableDataType.CHAR.equals(datatype);
		}
		return VariableDataType.CHAR.equals(datatype) || VariableDataType.ARRAY.equals(datatype);
	}

	@Override
	public boolean saveBeforeClose() {
		return true;
	}

	public static VariableRole[] getValidRoles(VarObjectType vot, VariableRole currentRole, Variables variables) {
		// Returns null for a null object type; otherwise it starts from the roles valid for the
		// type's kind.
		if (vot == null) {
			return null;
		}
		VariableRole[] roles = variables.getValidRoles(vot.getKind());

		if (roles == null) {
			return roles;
		}

		// // For risk factor style objects, restrict the list to the RF roles.
		// // If the current role is not one of them, it is appended so that
		// // existing variables using that role can still be shown.

		if (vot.equals(VarObjectType.RFVAR) || vot.equals(VarObjectType.REFERENCE)
				|| vot.equals(VarObjectType.RFCURVE)) {
			int rfRoleCnt = 0;
			// Six slots: at most five RF roles plus one appended current role.
			VariableRole[] rfRoles = new VariableRole[] {VariableRole.FX, VariableRole.IR,
					VariableRole.VAR_FACTOR, null, null, null};

			// // set the rfRoles array with the RF roles of this object
			rfRoles[rfRoleCnt++] = VariableRole.FX;
			rfRoles[rfRoleCnt++] = VariableRole.IR;
			rfRoles[rfRoleCnt++] = VariableRole.VAR_FACTOR;
			if (vot.equals(VarObjectType.REFERENCE)) {
				rfRoles[rfRoleCnt++] = VariableRole.FX_SPOT;
			}
			if (vot.equals(VarObjectType.RFVAR)) {
				rfRoles[rfRoleCnt++] = VariableRole.FX_SPOT;
				rfRoles[rfRoleCnt++] = VariableRole.VOLATILITY;
			}

			// // check if the current role is one of the rf roles
			boolean addVariableRole = true;
			int i;
			for (i = 0; i < rfRoleCnt; i++) {
				if (rfRoles[i].equals(currentRole)) {
					addVariableRole = false;
					break;
				}
			}

			// // if it was not found, see if the current role is in the
			// // regular roles array, if so, add it into the rf roles
			// // array
			if (addVariableRole) {
				// When the current role is outside the RF roles, the used part of the RF array is
				// returned, with the current role appended if the kind allows it. Otherwise only
				// the RF roles are returned.
				for (i = 0; i < roles.length; i++) {
					if (roles[i].equals(currentRole)) {
						rfRoles[rfRoleCnt++] = roles[i];
						break;
					}
				}
				// copyOf trims the unused null slots. For example, RFVAR with a current role found
				// among the kind's roles returns six entries.
				roles = Arrays.copyOf(rfRoles, rfRoleCnt);
				return roles;
			}

			return Arrays.copyOf(rfRoles, rfRoleCnt);

		}

		return roles;
	}

	@Override
	public boolean doRepack() {
		return true;
	}
}
