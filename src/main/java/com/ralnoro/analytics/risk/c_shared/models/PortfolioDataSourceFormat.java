package com.ralnoro.analytics.risk.c_shared.models;

import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;
import com.ralnoro.util.Strings;

import java.util.ResourceBundle;

/**
 * Describes the format of the data in the PortfolioDataSource.
 */
public class PortfolioDataSourceFormat extends EnumeratedDBDataType {

  /**
   * ResourceBundle associated with PortfolioDataSourceFormat.
   */
  private static final ResourceBundle RB = ResourceManager
      .getResourceBundle(PortfolioDataSourceFormat.class);

  /**
   * Prefix for strings of PortfolioDataSourceFormat
   */
  public static final String RBKEY = "PortfolioDataSourceFormat.";

  /**
   * Simple (one row per contract per horizon/seed) scenario format
   */
  public static final PortfolioDataSourceFormat SIMPLE = new PortfolioDataSourceFormat(
      "Simple format data source", "SIMPLE", 1);

  /**
   * Sparse format
   */
  public static final PortfolioDataSourceFormat SPARSE = new PortfolioDataSourceFormat(
      "Sparse format data source", "SPARSE", 2);

  /**
   * Cash flow format
   */
  public static final PortfolioDataSourceFormat CASH_FLOW = new PortfolioDataSourceFormat(
      "Cash flows format data source", "CASH_FLOW", 3);

  /**
   * Quadratic approximation format
   */
  public static final PortfolioDataSourceFormat QUADRATIC = new PortfolioDataSourceFormat(
      "Quadratic approximation data source", "QUADRATIC", 4);

  /**
   * Cash Account format
   */
  public static final PortfolioDataSourceFormat CASHACCOUNT = new PortfolioDataSourceFormat(
      "Cash account format data source", "CASHACCOUNT", 6);

  /**
   * @return all formats
   */
  public static final PortfolioDataSourceFormat[] getValues() {
    // Builds a new array on each call. The dbvalues are 1 to 4 and 6, so a dbvalue cannot be used
    // as an index into this array.
    PortfolioDataSourceFormat list[] = { SIMPLE, SPARSE, CASH_FLOW, QUADRATIC,
        CASHACCOUNT };
    return list;
  }

  /**
   * Constructor, required for directory assembly
   */
  public PortfolioDataSourceFormat() {
    // Leaves _slistId unset, so the String matching in equals has no S-list id to compare against.
    super();
  }

  /**
   * @param id
   * @param slistId the S-list id, also the suffix of the description key
   * @param dbvalue
   */
  private PortfolioDataSourceFormat(String id, String slistId, int dbvalue) {
    // The description key is RBKEY plus the S-list id, e.g. "PortfolioDataSourceFormat.SIMPLE". A
    // missing key fails while this class is being initialized.
    super(id, dbvalue, RB.getString(RBKEY + slistId));
    _slistId = slistId;
  }

   public String toString() {
      return getDescription();
   }

  public String getDBKeyPrefix() {
     // "FT" keeps these database keys apart from other enumerated types, such as "PT" for
     // perturbation types.
     return "FT";
  }

 /**
   * @return a string describing the id and description
   */
  protected String paramString() {
    StringBuffer sb = new StringBuffer();
    sb.append("PortfolioDataSourceFormat[");
    sb.append("id=");
    sb.append(getID());
    sb.append(",description=");
    sb.append(toString());
    sb.append("]");
    return sb.toString();
  }

  /**
   * @return the SAS code translation, or an empty string if unknown
   */
  public String getSASCodeTranslation() {

    // Each returned code equals that constant's S-list id. An instance that matches none of the
    // constants gets "".
    if (SIMPLE.equals(this))
      return "SIMPLE";
    if (SPARSE.equals(this))
      return "SPARSE";
    if (CASH_FLOW.equals(this))
      return "CASH_FLOW";
    if (QUADRATIC.equals(this))
      return "QUADRATIC";
    if (CASHACCOUNT.equals(this))
      return "CASHACCOUNT";
    return "";
  }

  /**
   * @param id
   * @return the matching format, or null if none
   */
  public static PortfolioDataSourceFormat lookup(Object id) {
    // Because of the equals override below, id may be a format or a String equal to an S-list id,
    // e.g. lookup("SPARSE") returns SPARSE.
    PortfolioDataSourceFormat values[] = getValues();
    for (int i = 0; i < values.length; i++) {
      if (values[i].equals(id)) {
        return values[i];
      }
    }
    return null;
  }

  /**
   * Also matches a String equal to the S-list id.
   * @param other
   * @return true if equal
   */
  public boolean equals(Object other) {
    // Base equality is checked first. Only when it fails is a String argument compared with the
    // S-list id.
    boolean a = super.equals(other);
    if (a) {
      return true;
    } else {
      if (other instanceof String && Strings.equal((String) other, _slistId, true, true)) {
        return true;
      } else {
        return false;
      }
    }
  }

  /**
   * Stores the S-list id
   */
  private String _slistId;

}
