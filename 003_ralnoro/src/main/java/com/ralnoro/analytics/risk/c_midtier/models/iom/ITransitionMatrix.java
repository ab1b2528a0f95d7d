/*
 * Loads, edits, validates and saves one transition-matrix definition. getTransitionMatrixInfo
 * reads the database rows into a MappedList keyed by the tag constants. fromMappedList copies that
 * list into the fields, and toMappedList writes the fields back under the same keys. For saving,
 * addMacroValues builds the argument text for the rdui_trans_matrix_save macro. The dynamic and
 * generator flags are not stored separately: they are read from and written through the stored
 * TransitionMatrixType and the continuous flag.
 */
package com.ralnoro.analytics.risk.c_midtier.models.iom;

import com.ralnoro.analytics.cmp.util.MappedList;
import com.ralnoro.analytics.cmp.util.MappedListUtils;
import com.ralnoro.analytics.risk.c_midtier.util.NoNullMappedList;
import com.ralnoro.analytics.risk.c_midtier.util.SQLLoop;
import com.ralnoro.analytics.risk.c_shared.models.Environment;
import com.ralnoro.analytics.risk.c_shared.models.ObjectType;
import com.ralnoro.analytics.risk.c_shared.models.TransitionMatrix;
import com.ralnoro.analytics.risk.c_shared.models.TransitionMatrixType;
import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.List;
import java.util.ResourceBundle;

public class ITransitionMatrix extends IDataSource implements TransitionMatrix {

  // Fields used for externalizing text
  private static final ResourceBundle RB = ResourceManager.getResourceBundle(ITransitionMatrix.class);

  private static final String       RBKEY = ResourceManager.getResourcePrefix(ITransitionMatrix.class);

  /**
   * Table name taken from the object type; getIndexDBTableName returns it, and it is the table
   * handed to createDBPullMappedList.
   */
  public static final String DB_INDEX_TABLE = ObjectType.OBJ_TRANS_MAT.getTableName();

  /** DB_TABLE is RD_TRANSITION_MATRIX */
  public static final String DB_TABLE = "RD_TRANSITION_MATRIX";

  // Fields used for MappedList manipulation and fetching from / saving to DB
  protected static final String TIMEVAR_TAG = "TIMEVAR";

  /**
   * Also used as a result-set column name in getTransitionMatrixInfo, so it must match both the
   * list key and the database column.
   */
  protected static final String CONTINUOUS_TAG = "CONTINUOUS";

  protected static final String INTERVAL_TAG = "INTERVAL";

  protected static final String INVCDF_TAG = "INVCDFFUNC";

  protected static final String CDF_TAG = "CDFFUNC";

  protected static final String TYPE_TAG = "TYPE";

  protected static final String INPUTDS_TAG = "INPUTDS";

  protected static final String ROWS_TAG = "ROWS";

  /**
   * This is a factory method that accesses DB from an application server
   * session and returns a new instance of the class that implements this
   * interface.
   * @param session The session
   * @param name The name of the object
   * @return A new Object
   */
  protected static TransitionMatrix newInstance(ISession session, String name) throws RiskException {
    // The database state is read first and then copied into a fresh instance, so a failed read
    // throws before any object is built.
    MappedList mlist = getTransitionMatrixInfo(session, name);
    // Create and load the object
    ITransitionMatrix tm = new ITransitionMatrix(session);
    tm.fromMappedList(mlist);
    return tm;
  }

  /**
   * This is a factory method that creates a new instance of the object in an
   * application server session.
   * @param session The Application Server session.
   * @return An empty instance.
   */
  protected static TransitionMatrix newInstance(ISession session) {
    return new ITransitionMatrix(session);
  }

  protected ITransitionMatrix(ISession session) {
    super(session);
  }

  @Override
  protected String getIndexDBTableName() {
    return DB_INDEX_TABLE;
  }

  /**
   * Starts as an empty array, so getRowNames returns a non-null array until a caller sets null.
   */
  private String[] _rowNames = new String[0];
  
  public String[] getRowNames() { return _rowNames; }
  public void setRowNames(String[] rowNames) { _rowNames = rowNames; }

  private String _cdfName;
  private String _invcdfName;
  
  public String getCDFName() {
    return _cdfName;
  }

  public void setCDFName(String cdfName) {
    _cdfName = cdfName;
  }

  public String getINVCDFName() {
    return _invcdfName;
  }

  public void setINVCDFName(String invcdfName) {
    _invcdfName = invcdfName;
  }
  
  /**
   * The early return keeps a non-dynamic type other than INITIAL when false is requested. Only a
   * change from dynamic to non-dynamic forces INITIAL.
   */
  public void setDynamic(boolean dynamic) {
    boolean d = isDynamic();
    if (d == dynamic)
      return; // It's already what we want...
    TransitionMatrixType type = dynamic ? TransitionMatrixType.DYNAMIC : TransitionMatrixType.INITIAL;
    setTypeEnum(type);
  }

  /**
   * Compares the integer key from getType with the DYNAMIC constant's value, so it needs a type to
   * have been set.
   */
  public boolean isDynamic() {
    return getType() == TransitionMatrixType.DYNAMIC.getType();
  }

  private boolean _isContinuous;

  public boolean isContinuous() {
    return _isContinuous;
  }

  public void setContinuous(boolean b) {
    _isContinuous = b;
  }

  /**
   * Passing true also forces the type to INITIAL. Passing false only clears the continuous flag
   * and leaves the type as it was.
   */
  public void setGenerator(boolean generator) {
    if (generator) {
      _isContinuous = true;
      this.setTypeEnum(TransitionMatrixType.INITIAL);
    } else {
      _isContinuous = false;
    }
  }

  /**
   * A generator is the INITIAL type combined with continuous set; either one alone is not enough.
   */
  public boolean isGenerator() {
    return _type.equals(TransitionMatrixType.INITIAL) && _isContinuous;
  }

  private String _interval;

  public String getInterval() {
    return _interval;
  }

  public void setInterval(String interval) {
    _interval = interval;
  }

  private String _timevar;

  public String getTimevar() {
    return _timevar;
  }

  public void setTimevar(String timevar) {
    _timevar = timevar;
  }

  private TransitionMatrixType _type;

  public void setType(int type) {
    _type = TransitionMatrixType.lookup(type);
  }

  public int getType() {
    return _type.getDBKeyValue();
  }

  public void setTypeEnum(TransitionMatrixType type) {
    _type = type;
  }

  public TransitionMatrixType getTypeEnum() {
    return _type;
  }

  @Override
  public String getObjectType() {
    return TransitionMatrix.OBJECT_TYPE;
  }

  @Override
  public List getOtherNames() throws RiskException {
    Environment env = getEnvironment();
    String[] names = env.getTransitionMatrixNames();
    return names != null ? Arrays.asList(names) : null;
  }

  @Override
  public boolean saveValidatesName() {
    return true;
  }

  @Override
  public void validate() throws RiskException {
    // A non-dynamic matrix needs a data set name that is not blank. A dynamic one needs at least
    // one row name; blank entries still count toward that length.
    if (!isDynamic()) {
      String dataset = getDataSetName();
      dataset = dataset != null ? dataset.trim() : "";
      dataset = (dataset.length() == 0) ? null : dataset;
      if (dataset == null) {
        String message = RB.getString(RBKEY + "dataset.missing");
        throw new RiskException(message);
      }
    } else {
      String[] rows = getRowNames();
      if (rows == null || rows.length == 0) {
        String message = RB.getString(RBKEY + "rows.missing");
        throw new RiskException(message);
      }
    }
  }

  public String toString() {
    StringBuffer sb = new StringBuffer();
    sb.append(getClass().getName());
    sb.append("[");
    sb.append("name=");
    sb.append(getName());
    // The data set part is included only when it is non-null, e.g.
    // "...ITransitionMatrix[name=TM1,dataSetName=WORK.TM]".
    if (getDataSetName() != null) {
      sb.append(",dataSetName=");
      sb.append(getDataSetName());
    }
    sb.append("]");
    return sb.toString();
  }

  // This specifies the macro to call that saves the object to the DB.
  @Override
  protected String getSaveMacroName() {
    return "rdui_trans_matrix_save";
  }

  // This gathers the appropriate property values to construct a macro call.
  @Override
  protected void addMacroValues(StringBuffer macroCall) {
    super.addMacroValues(macroCall);

    // Blank or null values are left out of the macro call rather than passed as empty parameters.
    // The same rule applies to interval, cdf and invcdf below.
    String timevar = getTimevar() == null ? "" : getTimevar().trim();
    if (timevar.length() != 0)
      macroCall.append(",timevar=" + timevar);

    if (isDynamic()) {
      macroCall.append(",dynamic=Y");

      // Null and blank row names are skipped and the rest are trimmed and joined with single
      // spaces. For example, {"A", " ", null, "B "} gives ",rows=(A B)"; if every entry is blank,
      // no rows parameter is appended.
      String[] rows = getRowNames();
      if (rows != null && rows.length > 0) {
        StringBuffer rowSB = new StringBuffer();
        for (int i = 0; i < rows.length; i++) {
          if (rows[i] == null || rows[i].trim().length() <= 0)
            continue;
          if (rowSB.length() != 0)
            rowSB.append(" ");
          rowSB.append(rows[i].trim());
        }
        if (rowSB.length() > 0)
          macroCall.append(",rows=(" + rowSB + ")");
      }
    } else {
      // The type is passed only for non-dynamic matrices whose type is neither DYNAMIC nor
      // UNDEFINED. Any exception while reading it just leaves the type parameter out.
      try {
        TransitionMatrixType type = getTypeEnum();
        if (!TransitionMatrixType.DYNAMIC.equals(type) && !TransitionMatrixType.UNDEFINED.equals(type)) {
          macroCall.append(",type=" + type.getID());
        }
      } catch (Exception e) {
      }

      // The interval is sent only for non-dynamic matrices. Dynamic ones send their rows instead.
      String interval = getInterval() == null ? "" : getInterval().trim();
      if (interval.length() != 0)
        macroCall.append(",interval=" + interval);
    }
    
    // The CDF names are appended for both dynamic and non-dynamic matrices.
    String cdf = getCDFName() == null ? "" : getCDFName().trim();
    if (cdf.length() != 0)
        macroCall.append(",cdf=" + cdf);
    
    String invcdf = getINVCDFName() == null ? "" : getINVCDFName().trim();
    if (invcdf.length() != 0)
        macroCall.append(",invcdf=" + invcdf);
        
  }

  // Populates this object from a MappedList.
  protected void fromMappedList(MappedList mlist) {
    // Base-class properties are applied first; the fields below then override name, description
    // and data set.
    setPropertiesFromList(mlist);

    Object value;

    { // name
      value = mlist.get("NAME");
      setName((String) value);
    }

    { // description
      // Description is replaced only when the key exists, whereas NAME and INPUTDS are set even
      // when absent (to null).
      if (mlist.containsKey("DESC")) {
        value = mlist.get("DESC");
        setDescription((String) value);
      }
    }

    { // data set name
      value = mlist.get(INPUTDS_TAG);
      setDataSetName((String) value);
    }

    {
      // An empty or absent ROWS list leaves the current row names untouched instead of clearing
      // them.
      MappedList rowList = mlist.containsKey(ROWS_TAG) ? (MappedList) mlist.get(ROWS_TAG) : null;
      int nRows = rowList != null ? rowList.size() : 0;
      String[] rowNames = new String[nRows];
      for (int i = 0; i < rowNames.length; i++)
        rowNames[i] = (String) rowList.get(i);
      if (rowNames.length > 0)
        setRowNames(rowNames);
    }

    {
      // A missing TYPE passes null to lookup, so whatever lookup returns for null becomes the
      // type.
      value = mlist.containsKey(TYPE_TAG) ? mlist.get(TYPE_TAG) : null;
      setTypeEnum(TransitionMatrixType.lookup(value));
    }

    {
      String timevar = mlist.containsKey(TIMEVAR_TAG) ? (String) mlist.get(TIMEVAR_TAG) : null;
      setTimevar(timevar);
    }

    {
      String cdfName = mlist.containsKey(CDF_TAG) ? (String) mlist.get(CDF_TAG) : null;
      setCDFName(cdfName);
    }
    {

      String invcdfName = mlist.containsKey(INVCDF_TAG) ? (String) mlist.get(INVCDF_TAG) : null;
      setINVCDFName(invcdfName);
    }
    {
      String intervalName = mlist.containsKey(INTERVAL_TAG) ? (String) mlist.get(INTERVAL_TAG) : null;
      // A missing interval becomes "" rather than null. Text that parses is rewritten through
      // Interval with alignment disabled, and text that fails to parse is kept as trimmed.
      intervalName = intervalName != null ? intervalName.trim() : "";
      if (intervalName.length() > 0) {
        try {
          com.ralnoro.analytics.ets.common.interval.Interval interval = new com.ralnoro.analytics.ets.common.interval.Interval(
              intervalName, true);
          interval.setAlignmentEnabled(false);
          intervalName = interval.toString();
        } catch (com.ralnoro.analytics.ets.common.interval.IntervalParsingException e) {

        }
      }
      setInterval(intervalName);
    }

    {
      // continuous
      Number cont = (Number) mlist.get(CONTINUOUS_TAG);
      // Read as a Number because the database loader stores either a Double or an Integer 0; for
      // example, 1.0 has intValue 1 and gives true.
      boolean continuous = cont.intValue() == 1;
      setContinuous(continuous);
    }
  }

  // Writes this object's properties into a MappedList.
  public void toMappedList(MappedList mlist) {
    mlist.add("OBJTYPE", TransitionMatrix.OBJECT_TYPE);
    mlist.add("NAME", getName());
    MappedListUtils.addString(mlist, "DESC", getDescription());
    MappedListUtils.addString(mlist, INPUTDS_TAG, getDataSetName());

    {
      // ROWS is always added, as an empty list when there are no row names, so readers of the list
      // can count on the key.
      MappedList rlist = new NoNullMappedList();
      mlist.add(ROWS_TAG, rlist);
      String[] rowNames = getRowNames();
      int size = rowNames != null ? rowNames.length : 0;
      for (int i = 0; i < size; i++) {
        rlist.add(rowNames[i]);
      }
    }

    {
      // getType dereferences the stored type, so a type must have been set before this is called.
      int type = getType();
      MappedListUtils.addNumber(mlist, TYPE_TAG, new Integer(type));
    }
    {
      String timevar = getTimevar();
      MappedListUtils.addString(mlist, TIMEVAR_TAG, timevar);
    }

    {
      String cdfName = getCDFName();
      MappedListUtils.addString(mlist, CDF_TAG, cdfName);
    }
    {
      String invcdfName = getINVCDFName();
      MappedListUtils.addString(mlist, INVCDF_TAG, invcdfName);
    }
    {
      // The same normalization as in fromMappedList, so a round trip through both methods yields
      // the same interval text.
      String intervalName = getInterval();
      intervalName = intervalName != null ? intervalName.trim() : "";
      if (intervalName.length() > 0) {
        try {
          com.ralnoro.analytics.ets.common.interval.Interval interval = new com.ralnoro.analytics.ets.common.interval.Interval(
              intervalName, true);
          interval.setAlignmentEnabled(false);
          intervalName = interval.toString();
        } catch (com.ralnoro.analytics.ets.common.interval.IntervalParsingException e) {

        }
      }
      MappedListUtils.addString(mlist, INTERVAL_TAG, intervalName);
    }

    {
      // Stored as Double 1 or 0, which fromMappedList reads back through intValue.
      MappedListUtils.addNumber(mlist, CONTINUOUS_TAG, new Double(isContinuous() ? 1 : 0));
    }
  } // <= end of toMappedList(MappedList)

  // This gathers the details of the object from the DB representation and the
  // details list
  public static MappedList getTransitionMatrixInfo(ISession session, String name) throws RiskException {
    // The list starts with the generic index-table details for this name, and the matrix-specific
    // values are added to it below.
    MappedList list = createDBPullMappedList(name, OBJECT_TYPE, DB_INDEX_TABLE, session);

    final String SESSION_KEY = "SESSION";

    // The session is carried inside the list so processResultSet can reach it when the MT3 case
    // needs to load row names.
    list.add(SESSION_KEY, session);

    SQLLoop sqlloop = new SQLLoop() {
      public void processResultSet(ResultSet rs, MappedList propertiesList, MappedList list) throws SQLException {
        String libname = rs.getString("LIBREF_NM");
        String dsname = rs.getString("DATA_SET_NM");
        // An empty libref yields the bare data set name; otherwise the two parts are trimmed and
        // joined with a dot, e.g. "WORK " and "TM " give "WORK.TM".
        if (libname.equals("")) {
          list.add(INPUTDS_TAG, dsname.trim());
        } else {
          list.add(INPUTDS_TAG, libname.trim() + "." + dsname.trim());
        }
        String mttype = rs.getString("MATRIX_TYPE");
        list.add(TYPE_TAG, mttype);
        // The continuous column is read only for matrix type MT4 (any case); every other type
        // stores Integer 0.
        if (mttype.equalsIgnoreCase("MT4")) {
          double continuous_value = rs.getDouble(CONTINUOUS_TAG);
          list.add(CONTINUOUS_TAG, Double.valueOf(continuous_value));
        } else {
          list.add(CONTINUOUS_TAG, Integer.valueOf(0));
        }
        list.add(TIMEVAR_TAG, rs.getString("TIMEVAR"));

        list.add(CDF_TAG, rs.getString("CDF_FUNCTION"));
        list.add(INVCDF_TAG, rs.getString("INVERSE_CDF_FUNCTION"));
        String interval = rs.getString("INTERVAL");
        String align = rs.getString("ALIGN");
        // The stored interval text combines the INTERVAL and ALIGN columns through the
        // IAnalysisDBPull helper.
        list.add(INTERVAL_TAG, IAnalysisDBPull.getOldIntervalFormat(interval, align));

        // Only MT3 matrices load row names, from the item table's TRANSMAT_ITEM_NM column into the
        // ROWS key.
        if (mttype.equalsIgnoreCase("MT3")) {
          // add rows from transmat_item table
          ISession session = (ISession) list.get(SESSION_KEY);
          try {
            IAnalysisDBPull.addNamesFromTable(session, name, list, list, "RD_TRANSITION_MATRIX_ITEM", ROWS_TAG,
                "TRANSMAT_ITEM_NM", ObjectType.OBJ_VARIABLE);
          } catch (Exception e) {
            // processResultSet may only throw SQLException, so other failures from the name lookup
            // are wrapped unchecked.
            throw new RuntimeException(e);
          }

        }
      }
    };

    // Runs against the matrix table using the name and the TRANSMAT_NM column, with
    // processResultSet above adding the values it reads to list.
    sqlloop.runLoop(session, DB_TABLE, list, list, name, "", "TRANSMAT_NM");

    // Removed so that the returned list, and the object later built from it, does not hold the
    // session.
    list.remove(SESSION_KEY);

    return list;
  } // <= end of getTransitionMatrixInfo(ISession, String)

} // <= end of ITransitionMatrix class
