package com.ralnoro.analytics.eminer.components.tableeditor;

import com.ralnoro.analytics.eminer.controls.Control;
import com.ralnoro.analytics.eminer.controls.ControlFactory;
import com.ralnoro.analytics.eminer.controls.DefaultControlFactory;
import com.ralnoro.analytics.eminer.midtier.client.component.ColumnDescriptorDTO;
import com.ralnoro.analytics.eminer.midtier.client.component.ControlDTO;
import com.ralnoro.analytics.eminer.util.EMUtilities;

import java.util.ResourceBundle;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Describes a column.
 */
public class ColumnDescriptor extends ColumnInfo {

  /**
   * Changing this breaks reading instances serialized with the current value.
   */
  static final long serialVersionUID = 7868309211293798492L;

  // column data type
  /** data type */
  private String _type;

  /** the length for the column */
  private int _length;

  /** the display size for column */
  private int _columnSize = 200;

  /** whether editing is allowed for the column */
  private boolean _editable = true;

  /** whether missing value is allowed for the column */
  private boolean _allowMissing = false;

  /** the default value for the column */
  private Object _defaultValue = "";

  /** whether to enable the column */
  private boolean _enabled = true;

  /** a control used to display/edit data for the column */
  private Control _control;

  /** name of the column used to determine the type of this column */
  private String _columnNameForType;

  /**
   * True exactly when _columnNameForType is non-empty.
   */
  private boolean _columnTypeOverride = false;

  /** whether to wrap text */
  private boolean _isWrap = false;

  /** whether to force creation of this column */
  private boolean _isForceCreate = false;

  // attribute names
  private static final String TYPE_ATTR = "type";

  private static final String LENGTH_ATTR = "length";

  private static final String EDITABLE_ATTR = "editable";

  private static final String ALLOWMISSING_ATTR = "allowMissing";

  private static final String DEFAULT_ATTR = "default";

  private static final String COLUMNNAMEFORTYPE_ATTR = "columnNameForType";

  private static final String WRAP_ATTR = "wrap";

  private static final String FORCECREATE_ATTR = "forceCreate";

  // column types
  public static final String TYPE_STR = "String";

  public static final String TYPE_INT = "int";

  public static final String TYPE_DOUBLE = "double";

  public static final String TYPE_BOOLEAN = "boolean";

  public static final String TYPE_SASDATETIME = "SASdatetime";

  /** name of the control element. */
  private static final String CONTROL_ELEM = "Control";

  /**
   * Flag attributes are compared with this ignoring case.
   */
  private static final String Y = "Y";

  private static final String N = "N";

  /** default numeric length. */
  public static final int DEFAULT_LENGTH_NUM = 32;

  /** default length. */
  public static final int DEFAULT_LENGTH = 200;

  /** default char length. */
  public static final int DEFAULT_LENGTH_CHAR = 50;

  /** Used for logging. */
  private static Logger logger = Logger.getLogger(ColumnDescriptor.class);

  /**
   * Constructor.
   * 
   * @param columnElement
   *          The definition element of a column.
   */
  public ColumnDescriptor(Element columnElement) {
    super(columnElement);
    this.initialize(columnElement);
  }

  /**
   * Constructor.
   * 
   * @param dto
   *          An instance of ColumnDescriptorDTO.
   */
  public ColumnDescriptor(ColumnDescriptorDTO dto) {
    super(dto);
    this.initialize(dto);
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.ralnoro.analytics.eminer.components.tableeditor.ColumnInfo#applyResource(java.util.ResourceBundle)
   */
  public void applyResource(ResourceBundle rb) {
    // Once resources are applied, later calls return early, so the control is localized only once.
    if (_resourceApplied) {
      return;
    }
    super.applyResource(rb);
    if (_control != null) {
      // Relies on _resourceBundle being set by the superclass call above, so that call must come
      // first.
      _control.applyResource(_resourceBundle);
    }
  }

  /**
   * Get the type of the column.
   * 
   * @return Type
   */
  public String getType() {
    return _type;
  }

  /**
   * Initialize the column descriptor.
   * 
   * @param columnElement
   *          Column Element.
   */
  private void initialize(Element columnElement) {
    String columnType = columnElement.getAttribute(TYPE_ATTR);
    if (columnType == null) {
      columnType = TYPE_STR;
    } else if (columnType.equals(TYPE_INT) || columnType.equals(TYPE_DOUBLE)
        || columnType.equals(TYPE_BOOLEAN) || columnType.equals(TYPE_SASDATETIME)) {
      _type = columnType;
    } else {
      _type = TYPE_STR;
    }

    // A missing or non-numeric length falls back to 200; for example "" or "12a" both throw
    // NumberFormatException and give 200.
    _length = DEFAULT_LENGTH;
    String lengthAttr = columnElement.getAttribute(LENGTH_ATTR);
    try {
      _length = Integer.parseInt(lengthAttr);
    } catch (NumberFormatException nfe) {
      _length = DEFAULT_LENGTH;
    }
        
    String editableFlag = columnElement.getAttribute(EDITABLE_ATTR);
    // Columns stay editable unless the attribute is exactly N in any case; any other value keeps
    // editing on.
    if (N.equalsIgnoreCase(editableFlag)) {
      _editable = false;
    }

    String allowMissingFlag = columnElement.getAttribute(ALLOWMISSING_ATTR);
    // Missing values are allowed only when the attribute is Y in any case.
    if (Y.equalsIgnoreCase(allowMissingFlag)) {
      _allowMissing = true;
    }

    // This must run after _allowMissing and _type are set, since both pick the fallback. "." is
    // used when missing is allowed, "0" for int or double, otherwise "".
    String defaultValueStr = columnElement.getAttribute(DEFAULT_ATTR);
    if (null == defaultValueStr || defaultValueStr.equals("")) {
      if (_allowMissing) {
        _defaultValue = ".";
      } else if (this._type.equalsIgnoreCase(TYPE_INT)
          || this._type.equalsIgnoreCase(TYPE_DOUBLE)) {
        _defaultValue = "0";
      } else {
        _defaultValue = "";
      }
    } else {
      _defaultValue = defaultValueStr;
    }

    String columnNameForTypeStr = columnElement.getAttribute(COLUMNNAMEFORTYPE_ATTR);
    // Stored as "" rather than null, and the override flag follows whether a name was given.
    if (EMUtilities.isNullOrEmptyString(columnNameForTypeStr)) {
      _columnNameForType = "";
      _columnTypeOverride = false;
    } else {
      _columnNameForType = columnNameForTypeStr;
      _columnTypeOverride = true;

    }

    // This searches all descendants, and only the first Control element is used.
    NodeList pdChildren = columnElement.getElementsByTagName(CONTROL_ELEM);
    if (null != pdChildren && pdChildren.getLength() > 0) {
      try {
        Element controlElem = (Element) pdChildren.item(0);
        ControlFactory factory = new DefaultControlFactory();
        _control = factory.newControl(controlElem);
      } catch (Throwable t) {
        // A control that fails to build is only logged; the column is kept with no control.
        logger.error(t.getMessage());
      }
    }

    // wrap notation
    String wrapFlag = columnElement.getAttribute(WRAP_ATTR);
    if (Y.equalsIgnoreCase(wrapFlag)) {
      _isWrap = true;
    }

    //forceCreate indicator
    String forceCreate = columnElement.getAttribute(FORCECREATE_ATTR);
    if (Y.equalsIgnoreCase(forceCreate)) {
      _isForceCreate = true;
    }
  }

  /**
   * Initialize a column descriptor
   * 
   * @param dto
   *          An instance of ColumnDescriptorDTO
   */
  private void initialize(ColumnDescriptorDTO dto) {
    // The DTO values are taken as given, with none of the defaults applied on the XML path.
    _type = dto.getType();
    _length = dto.getLength();
    _editable = dto.isEditable();
    _allowMissing = dto.isAllowMissing();
    _defaultValue = dto.getDefaultValue();
    _isWrap = dto.isWrap();
    _isForceCreate = dto.isForceCreate();

    if (EMUtilities.isNullOrEmptyString(dto.getColumnNameForType())) {
      _columnNameForType = "";
      _columnTypeOverride = false;
    } else {
      _columnNameForType = dto.getColumnNameForType();
      _columnTypeOverride = true;
    }

    ControlDTO controlDto = dto.getControl();
    // When the DTO has no control, _control stays null.
    if (null != controlDto) {
      ControlFactory factory = new DefaultControlFactory();
      _control = factory.newControl(controlDto);
    }
  }

  /**
   * Whether allow missing value or not for the column
   * 
   * @return true if allow missing value; otherwise false.
   */
  public boolean isMissingValueAllowed() {
    // Equivalent to returning _allowMissing.
    if (_allowMissing) {
      return true;
    } else {
      return false;
    }
  }

  /**
   * Get the length
   * 
   * @return Length
   */
  public int getLength() {
    return _length;
  }

  /**
   * Get the default value.
   * 
   * @return Default Value
   */
  public Object getDefaultValue() {
    return _defaultValue;
  }

  /**
   * Get the corresponding control.
   * 
   * @return Control.
   */
  public Control getControl() {
    return _control;
  }

  /**
   * Whether to edit or not.
   * 
   * @return true if edit flag allows editing and the column is enabled.
   */
  public boolean isEditAllowed() {
    // Editing needs both the editable flag and the enabled state; disabling a column blocks
    // editing without changing isEditable.
    return (_editable && _enabled);
  }

  /**
   * Whether the column is editable or not.
   * 
   * @return true if editable; otherwise false.
   */
  public boolean isEditable() {
    return _editable;
  }

  /**
   * Set the column to be enabled or disabled.
   * 
   * @param enabled
   *          true to indicate enable.
   */
  public void setEnabled(boolean enabled) {
    _enabled = enabled;
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.lang.Object#toString()
   */
  public String toString() {
    return "name=" + this.getName() + ", type=" + this._type + ", resourceName="
        + this.getResourceName();
  }

  /**
   * Set the display name for the column.
   * 
   * @param displayName
   *          Display name.
   */
  public void setDisplayName(String displayName) {
    // A null or empty name is ignored and the previous display name is kept.
    if (!EMUtilities.isNullOrEmptyString(displayName)) {
      this._displayName = displayName;
    }
  }

  /**
   * Set the size of the column appeared in the table editor.
   * 
   * @param size
   *          The size of the column.
   */
  public void setDisplaySize(int size) {
    _columnSize = size;
  }

  /**
   * Return the display size of the column.
   * 
   * @return The display size.
   */
  public int getDisplaySize() {
    return _columnSize;
  }

  /**
   * Set the length of this column.
   * 
   * @param size
   *          The length of the column.
   */
  public void setLength(int size) {
    _length = size;
  }

  /**
   * Get the name of the column used to determine the type of this column.
   * 
   * @return Name used for override.
   */
  public String getColumnNameForType() {
    return _columnNameForType;
  }

  /**
   * Get override specification.
   * 
   * @return true if a column name for type is specified.
   */
  public boolean isColumnTypeOverride() {
    return _columnTypeOverride;
  }

  /**
   * Get wrap indicator.
   * 
   * @return true if text should wrap.
   */
  public boolean isWrap() {
    return _isWrap;
  }

  /**
   * Get forceCreate indicator.
   * 
   * @return true if this column should be force created.
   */
  public boolean isForceCreate() {
    return _isForceCreate;
  }

}
