/*
 * Reads one row of a treatment custom-variable RDM table through typed accessors. initialize scans
 * the table's column list once, matches exact column names, and stores each position in an index
 * field, along with the inherited id and name indexes. Every row accessor then takes a row as a
 * list of TableDataType cells and reads the cell at its stored index. getValue picks a single
 * value per row by trying link, number, string, date and boolean cells in that order, and getType
 * turns the one-letter TYPE code into an integer. The accessors assume initialize ran against a
 * table whose column order matches the rows passed in.
 */
package com.ralnoro.analytics.crm.rdm;

import com.ralnoro.analytics.crm.cm.client.FieldInfoTagDO;
import com.ralnoro.analytics.crm.cm.client.LinkDO;
import com.ralnoro.analytics.ph.common.jaxb.TableColumnType;
import com.ralnoro.analytics.ph.common.jaxb.TableDataType;
import com.ralnoro.analytics.ph.common.jaxb.TableType;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import javax.xml.datatype.XMLGregorianCalendar;

public class RDMTreatmentCustomVariableTable extends RDMTable {

  // Indexed of the column objects in the RDM Table.
  private int _typeColumnIndex;
  private int _tagColumnIndex;
  private int _varInfoIdColumnIndex;
  private int _columnNameColumnIndex;
  private int _dynamicFlagColumnIndex;
  private int _requiredFlagColumnIndex;
  private int _numValueColumnIndex;
  private int _stringValueColumnIndex;
  private int _dateValueColumnIndex;
  private int _booleanValueColumnIndex;
  private int _linkValueColumnIndex;
  private int _xrefListIdColumnIndex;

  public RDMTreatmentCustomVariableTable(TableType table) {
    super(table);
  }

  @Override
  protected void initialize() {
    // Without a table no position is recorded, and every index field keeps Java's default of 0.
    if (getTable() != null) {

      // First lets get the index for each of our columns of interest
      java.util.List<TableColumnType> columns = getTable().getColumn();
      TableColumnType column = null;
      // Each column name is tested against every constant and the loop never stops early, so a
      // name that appears twice ends up at its later position. A listed name absent from the table
      // leaves its index at 0.
      for (int i = 0; i < columns.size(); i++) {
        column = columns.get(i);
        // Matching uses equals, so it is exact and case-sensitive.
        if (column.getName().equals("XREF_TREATMENT_ID")) {
          setIdColumnIndex(i);
        }
        if (column.getName().equals("NAME")) {
          setNameColumnIndex(i);
        }
        if (column.getName().equals("TYPE")) {
          setTypeColumnIndex(i);
        }
        if (column.getName().equals("TAG")) {
          setTagColumnIndex(i);
        }
        if (column.getName().equals("VAR_ID")) {
          setVarInfoIdColumnIndex(i);
        }
        if (column.getName().equals("COLUMN_NAME")) {
          setColumnNameColumnIndex(i);
        }
        if (column.getName().equals("DYNAMIC_FLAG")) {
          setDynamicFlagColumnIndex(i);
        }
        if (column.getName().equals("REQUIRED_FLAG")) {
          setRequiredFlagColumnIndex(i);
        }
        if (column.getName().equals("NUM_VALUE")) {
          setNumValueColumnIndex(i);
        }
        if (column.getName().equals("STRING_VALUE")) {
          setStringValueColumnIndex(i);
        }
        if (column.getName().equals("DATE_VALUE")) {
          setDateValueColumnIndex(i);
        }
        if (column.getName().equals("BOOLEAN_VALUE")) {
          setBooleanValueColumnIndex(i);
        }
        if (column.getName().equals("XREF_LIST_ID")) {
          setXrefListIdColumnIndex(i);
        }
        if (column.getName().equals("LINK_VALUE")) {
          setLinkValueColumnIndex(i);
        }
      }
    }
  }

  /**
   * Only the tag's name is filled, taken from the string cell of the TAG column.
   */
  public FieldInfoTagDO getTag(List<TableDataType> tableDataTypes) {
    TableDataType tableDataType = tableDataTypes.get(getTagColumnIndex());
    String name = tableDataType.getString().getVal();
    FieldInfoTagDO tag = new FieldInfoTagDO();
    tag.setName(name);
    return tag;
  }

  /**
   * Reads the TYPE cell as text and translates it through getFieldType; a cell holding "T" yields
   * 1.
   */
  public int getType(List<TableDataType> tableDataTypes) {
    TableDataType tableDataType = tableDataTypes.get(getTypeColumnIndex());
    return getFieldType(tableDataType.getString().getVal());
  }

  /**
   * The VAR_ID text is returned unchanged, with no blank or "." check, unlike getStringValue.
   */
  public String getVarInfoId(List<TableDataType> tableDataTypes) {
    TableDataType tableDataType = tableDataTypes.get(getVarInfoIdColumnIndex());
    return tableDataType.getString().getVal();
  }

  public String getColumnName(List<TableDataType> tableDataTypes) {
    TableDataType tableDataType = tableDataTypes.get(getColumnNameColumnIndex());
    return tableDataType.getString().getVal();
  }

  public boolean isDynamic(List<TableDataType> tableDataTypes) {
    TableDataType tableDataType = tableDataTypes.get(getDynamicFlagColumnIndex());
    return tableDataType.getBoolean().isVal();
  }

  public boolean isRequired(List<TableDataType> tableDataTypes) {
    TableDataType tableDataType = tableDataTypes.get(getRequiredFlagColumnIndex());
    return tableDataType.getBoolean().isVal();
  }

  /**
   * Also returned raw, so an empty XREF_LIST_ID cell comes back empty rather than null.
   */
  public String getXrefListId(List<TableDataType> tableDataTypes) {
    TableDataType tableDataType = tableDataTypes.get(getXrefListIdColumnIndex());
    return tableDataType.getString().getVal();
  }

  /**
   * Returns the first present value in a fixed order: link, number, string, date, boolean, or null
   * if none. The order matters. A row whose LINK_VALUE holds a URL and whose STRING_VALUE holds
   * "Buy now" yields a LinkDO, not the string, because getLinkValue uses that same string cell as
   * the link text. Any non-null NUM_VALUE also wins over a string or date.
   */
  public Object getValue(List<TableDataType> tableDataTypes, String timeZoneId) {

    LinkDO linkValue = getLinkValue(tableDataTypes);
    if (linkValue != null)
      return linkValue;

    Double numValue = getNumValue(tableDataTypes);
    if (numValue != null)
      return numValue;

    // A string of "." or only spaces counts as missing here, so the search goes on to the date
    // cell.
    String stringValue = getStringValue(tableDataTypes);
    if (stringValue != null)
      return stringValue;

    Date dateValue = getDateValue(tableDataTypes, timeZoneId);
    if (dateValue != null)
      return dateValue;

    // Reached only when the link, number, string and date cells are all absent.
    Boolean booleanValue = getBooleanValue(tableDataTypes);
    if (booleanValue != null)
      return booleanValue;

    return null;
  }

  private String getStringValue(List<TableDataType> tableDataTypes) {
    TableDataType tableDataType = tableDataTypes.get(getStringValueColumnIndex());
    String stringValue = tableDataType.getString().getVal();
    if (isMissingStringValue(stringValue))
      return null;
    return stringValue;
  }

  /**
   * True for null, empty or whitespace-only text and for an exact ".". For example, " . " is not
   * missing: it trims to one character, and the "." comparison uses the untrimmed value.
   */
  private boolean isMissingStringValue(String value) {
    return (value == null || value.trim().length() == 0 || value.equals("."));
  }

  /**
   * The float cell's value is returned as is; a null there means no number, so getValue falls
   * through.
   */
  private Double getNumValue(List<TableDataType> tableDataTypes) {
    TableDataType tableDataType = tableDataTypes.get(getNumValueColumnIndex());
    return tableDataType.getFloat().getVal();
  }

  /**
   * A null calendar yields null; otherwise RDMTestHelper converts the calendar to a Date using the
   * given time zone id.
   */
  private Date getDateValue(List<TableDataType> tableDataTypes, String timeZoneId) {
    TableDataType tableDataType = tableDataTypes.get(getDateValueColumnIndex());

    XMLGregorianCalendar dateValue =
        tableDataType.getDateTime()
            .getVal();
    if (dateValue == null) {
      return null;
    }
    return RDMTestHelper.convertCalendarToDate(dateValue, timeZoneId);
  }

  private Date getDateFromString(String value) {
    SimpleDateFormat sdf;
    try {
      sdf = new SimpleDateFormat("''ddMMMyyyy:HH:mm:ss'''dt'");
      return sdf.parse(value);

    } catch (ParseException e) {
      return null;
    }
  }

  private Boolean getBooleanValue(List<TableDataType> tableDataTypes) {
    TableDataType tableDataType = tableDataTypes.get(getBooleanValueColumnIndex());
    return tableDataType.getBoolean().isVal();
  }

  /**
   * A link needs both parts, the URL and its display text; if either is null, empty or whitespace
   * only, no link is built.
   */
  private LinkDO getLinkValue(List<TableDataType> tableDataTypes) {

    // First we check if the url is present. If
    // it is not then we can just return null.
    TableDataType tableDataType = tableDataTypes.get(getLinkValueColumnIndex());
    String linkUrl = tableDataType.getString().getVal();
    if (linkUrl == null || linkUrl.trim().length() == 0)
      return null;

    // At this point, we have a url, so lets get the url
    // text, which is in the string_value column index
    tableDataType = tableDataTypes.get(getStringValueColumnIndex());
    String linkText = tableDataType.getString().getVal();
    // Only blank text is rejected here, so a "." that getStringValue would treat as missing still
    // becomes link text.
    if (linkText == null || linkText.trim().length() == 0)
      return null;

    // Now we have everything we need to build a LinkDO
    return new LinkDO(linkUrl, linkText);
  }

  // Translate from the RDM 'look ups' to the RTDM tag types.
  private int getFieldType(String type) {
    // Codes map as follows: N and R to 0, D and T to 1, S to 2, B to 3, A to 5, U to 6. The type
    // must be non-null because equals is called on it.
    if (type.equals("N"))
      return 0;
    if (type.equals("S"))
      return 2;
    if (type.equals("D"))
      return 1;
    if (type.equals("B"))
      return 3;
    if (type.equals("A"))
      return 5;
    if (type.equals("U"))
      return 6;
    if (type.equals("T"))
      return 1;
    if (type.equals("R"))
      return 0;

    // Any other code, including lower-case "n", gets the same value as "S".
    return 2;
  }

  /**
   * These index getters are public while their setters are private, so only initialize in this
   * class assigns the positions.
   */
  public int getTypeColumnIndex() {
    return _typeColumnIndex;
  }

  private void setTypeColumnIndex(int columnIndex) {
    _typeColumnIndex = columnIndex;
  }

  public int getTagColumnIndex() {
    return _tagColumnIndex;
  }

  private void setTagColumnIndex(int columnIndex) {
    _tagColumnIndex = columnIndex;
  }

  public int getVarInfoIdColumnIndex() {
    return _varInfoIdColumnIndex;
  }

  private void setVarInfoIdColumnIndex(int columnIndex) {
    _varInfoIdColumnIndex = columnIndex;
  }

  public int getColumnNameColumnIndex() {
    return _columnNameColumnIndex;
  }

  private void setColumnNameColumnIndex(int columnIndex) {
    _columnNameColumnIndex = columnIndex;
  }

  public int getDynamicFlagColumnIndex() {
    return _dynamicFlagColumnIndex;
  }

  private void setDynamicFlagColumnIndex(int columnIndex) {
    _dynamicFlagColumnIndex = columnIndex;
  }

  public int getRequiredFlagColumnIndex() {
    return _requiredFlagColumnIndex;
  }

  private void setRequiredFlagColumnIndex(int columnIndex) {
    _requiredFlagColumnIndex = columnIndex;
  }

  public int getNumValueColumnIndex() {
    return _numValueColumnIndex;
  }

  private void setNumValueColumnIndex(int columnIndex) {
    _numValueColumnIndex = columnIndex;
  }

  public int getStringValueColumnIndex() {
    return _stringValueColumnIndex;
  }

  private void setStringValueColumnIndex(int columnIndex) {
    _stringValueColumnIndex = columnIndex;
  }

  public int getDateValueColumnIndex() {
    return _dateValueColumnIndex;
  }

  private void setDateValueColumnIndex(int columnIndex) {
    _dateValueColumnIndex = columnIndex;
  }

  public int getBooleanValueColumnIndex() {
    return _booleanValueColumnIndex;
  }

  private void setBooleanValueColumnIndex(int columnIndex) {
    _booleanValueColumnIndex = columnIndex;
  }

  public int getLinkValueColumnIndex() {
    return _linkValueColumnIndex;
  }

  private void setLinkValueColumnIndex(int columnIndex) {
    _linkValueColumnIndex = columnIndex;
  }

  public int getXrefListIdColumnIndex() {
    return _xrefListIdColumnIndex;
  }

  private void setXrefListIdColumnIndex(int columnIndex) {
    _xrefListIdColumnIndex = columnIndex;
  }
}
