/*
 * Wraps a JDBC ResultSet in a dynamic proxy that reads each column as a number: values that are
 * missing or not numeric come back as NaN, and columns named in the stats list are negated when
 * the simulation part counts as profit/loss. newInstance trims the simulation part and stores it,
 * the stats names and the variables on the handler before building the proxy; these three fields
 * are set only there. Index-based reads resolve the column name through metadata and then take the
 * name-based path, so every read ends in getValue. A nested metadata wrapper trims name and type
 * strings.
 */
package com.ralnoro.analytics.risk.c_midtier.util;

import com.ralnoro.analytics.jdbc.ResultSetMetaDataProxy;
import com.ralnoro.analytics.jdbc.ResultSetProxy;
import com.ralnoro.analytics.risk.c_shared.models.OutputVariable;
import com.ralnoro.analytics.risk.c_shared.models.VarComputationType;
import com.ralnoro.analytics.risk.c_shared.models.VarProfitLossType;
import com.ralnoro.analytics.risk.c_shared.models.Variable;
import com.ralnoro.analytics.risk.c_shared.models.Variables;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;

import java.lang.reflect.Proxy;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;

/** VarValuesResultSetProxy is a proxy around a jdbc {@link ResultSet} that is used to proxy VAR result sets.
 * Missing values are returned as NaN, and VAR statistics of profit/loss simulation parts are negated.
 */

public class VarValuesResultSetProxy extends ResultSetProxy {

  // ----------------------------------------------------------------------------------------- Static Factory Methods

  /**
   * Create a {@link ResultSetProxy} that converts profit/loss simulation
   * results if necessary.
   *
   * 
   * @param resultset to proxy with a {@link VarValuesResultSetProxy}.
   * @param simulationPart
   * @param stats
   * @param variables
   * @return newInstance of {@link VarValuesResultSetProxy}
   */
  public static ResultSet newInstance(ResultSet resultset,  String simulationPart, String[] stats, Variables variables) {
    // The constructor leaves the three fields null, so they are filled here before the proxy is
    // handed out; simulationPart must not be null since it is trimmed, stats may be null, which
    // turns negation off, and variables must be non-null whenever the part is not P/L, Exposure or
    // Return because isPL looks the part up there.
    VarValuesResultSetProxy proxy = new VarValuesResultSetProxy(resultset);
    proxy._simulationPart = simulationPart.trim();
    proxy._stats = stats;
    proxy._variables = variables;
    ResultSet rs = (ResultSet) Proxy.newProxyInstance(ResultSet.class.getClassLoader(),
                   new Class[]{ResultSet.class},  proxy);
    return rs;
  }


  protected VarValuesResultSetProxy(ResultSet resultset) {
    super(resultset);
  }


  // ----------------------------------------------------------------------------------------- ResultSetProxy Overrides
 
  public Double getDouble(int columnIndex)throws SQLException {
    // The cast to Number holds because getObject returns either a Number read from the column or
    // NaN, never null.
    return Double.valueOf(((Number)getObject(columnIndex)).doubleValue());
  }

  public Double getDouble(String columnName)throws SQLException {
    return Double.valueOf(((Number)getObject(columnName)).doubleValue());
  }
  
  public Object getObject(int columnIndex) throws SQLException {
  	// Translating the index to a name lets isVarStat, which matches by name, apply to index-based
  	// reads as well.
  	String columnName = getMetaData().getColumnName(columnIndex);
		return getObject(columnName);
  }
  
  
  public Object getObject(String columnName) throws SQLException {
    Object o = getResultSet().getObject(columnName);
    // Anything that is not a Number, including SQL NULL or a string, is treated as missing and
    // becomes NaN in getValue.
    Number n = (o instanceof Number) ? (Number)o : null; 
		n = getValue(columnName, n );
    return n == null ? NaN : n;
  }
  
  
  // ---------------------------------------------------------------------------- METHODS

  protected Number getValue(String columnName, Number n) {
  	// Missing values short-circuit to NaN before any stat check, so NaN is never negated.
  	if (n == null) return NaN;
    // Columns not listed among the stats names keep their value and the driver's numeric type.
    if (!isVarStat( columnName)) {
      return n;
    }

    if (isPL()) {
      // Negation yields a Double whatever the driver's type: an Integer 5 in a stat column becomes
      // -5.0 when isPL is true.
      n = new Double(-n.doubleValue());
    }

    return n;
  }


  protected boolean isVarStat(String columnName) {
  	// A null stats array or column name means no column is a VAR statistic; otherwise the match is
  	// exact apart from letter case, so "var95" matches a stats entry "VAR95".
  	if (_stats == null || columnName == null) return false;
		for (int i=0; i<_stats.length; i++) {
			if (columnName.equalsIgnoreCase(_stats[i])) return true;
		}
		return false;
  }


  /** Returns true if the VAR statistics of the simulation part have to be negated. */
  protected  boolean isPL() {
    
    // The fixed part names are checked first and decide the result without consulting the
    // variables; case is ignored, so "p/l" also returns true.
    if ("P/L".equalsIgnoreCase(_simulationPart)) { 
      return  true;
    }
    
    if ("Exposure".equalsIgnoreCase(_simulationPart) || "Return".equalsIgnoreCase(_simulationPart)) { 
      return false;
    }
    
    
    // Only interested in outputs
    try {
      // Any other part is looked up as a variable; only an OutputVariable whose computation type
      // equals one of the three profit/loss types returns true, and a null result or any other
      // variable falls through to false.
      Variable v = _variables.getVariable(_simulationPart);
      if (v instanceof OutputVariable) {
        OutputVariable output = (OutputVariable)v;
        VarComputationType type = output.getComputationTypeEnum(); 
        
  		  if (VarProfitLossType.UNBOUNDED.equals(type)
  		     || VarProfitLossType.BOUNDED_ABOVE.equals(type)
  		     || VarProfitLossType.BOUNDED_BELOW.equals(type)) {
            return true;
        }
      }
    } catch (RiskException e) {
      // A failed lookup is printed and treated as not profit/loss, so stat values pass through
      // unnegated.
      e.printStackTrace();
    }
    
    return false;
  }






  // ----------------------------------------------------------------------------------------- VarValuesResultSetMetaDataProxy


  public static class VarValuesResultSetMetaDataProxy extends ResultSetMetaDataProxy {


    // ------------------------------------------------------------ Static Factory Method

    /**
     * Create a {@link VarValuesResultSetMetaDataProxy} given a jdbc {@link ResultSetMetaData}.
     * @param metadata
     * @return new {@link VarValuesResultSetMetaDataProxy}
     */
    public static ResultSetMetaData newInstance(ResultSetMetaData metadata) {
      // Same construction as the result-set proxy, with this nested class as the handler.
      ResultSetMetaData md = (ResultSetMetaData) Proxy.newProxyInstance(ResultSetMetaData.class.getClassLoader(),
                             new Class[] { ResultSetMetaData.class },
                             new VarValuesResultSetMetaDataProxy(metadata));
      return md;
    }


    // ------------------------------------------------------------ Constructor

    protected VarValuesResultSetMetaDataProxy(ResultSetMetaData metadata) {
      super(metadata);
    }


    // ------------------------------------------------------------ VarValuesResultSetMetaDataProxy Overrides
    public String getCatalogName(int column) throws SQLException {
      // As in the trimmed wrapper, String.valueOf turns a null name into the text "null" before
      // trimming, so none of these accessors returns null.
      return String.valueOf( getResultSetMetaData().getCatalogName(column)).trim();
    }


    public String getColumnClassName(int column) throws SQLException {
      return String.valueOf(getResultSetMetaData().getColumnClassName(column)).trim();
    }


    public String getColumnLabel(int column) throws SQLException {
      return String.valueOf( getResultSetMetaData().getColumnLabel(column)).trim();
    }


    public String getColumnName(int column) throws SQLException {
      return String.valueOf(getResultSetMetaData().getColumnName(column)).trim();
    }


    public String getColumnTypeName(int column) throws SQLException {
      return String.valueOf(getResultSetMetaData().getColumnTypeName(column)).trim();
    }


    public String getSchemaName(int column) throws SQLException {
      return String.valueOf(getResultSetMetaData().getSchemaName(column)).trim();
    }


    public String getTableName(int column) throws SQLException {
      return String.valueOf(getResultSetMetaData().getTableName(column)).trim();
    }


  }


  /**
   * Supplies the metadata wrapper for this result set, so column and type names read through it
   * are trimmed.
   */
  public ResultSetMetaData createMetaData() throws SQLException {
    return  VarValuesResultSetMetaDataProxy.newInstance(getResultSet().getMetaData());
  }




  

  // ---------------------------------------------------------------------------- FIELDS

  private static final Double NaN = new Double(Double.NaN);
  /**
   * Names matched case-insensitively against column names; null means no column is negated.
   */
  private String[] _stats;
  /**
   * Trimmed in newInstance and compared case-insensitively in isPL.
   */
  private String _simulationPart;
  /**
   * Consulted only by isPL, for parts other than P/L, Exposure or Return.
   */
  private Variables _variables;

}
