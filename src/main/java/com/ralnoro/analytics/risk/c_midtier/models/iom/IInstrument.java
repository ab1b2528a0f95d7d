package com.ralnoro.analytics.risk.c_midtier.models.iom;

import com.ralnoro.analytics.risk.c_shared.models.Environment;
import com.ralnoro.analytics.risk.c_shared.models.Instrument;
import com.ralnoro.analytics.risk.c_shared.models.InstrumentType;
import com.ralnoro.analytics.risk.c_shared.models.Session;
import com.ralnoro.analytics.risk.c_shared.models.Valuation;
import com.ralnoro.analytics.risk.c_shared.models.Variable;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;
import com.ralnoro.analytics.risk.c_shared.util.StringOp;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class IInstrument implements Instrument
{

  protected static final String QUAD_VALUE = "Quad_Value";

  protected static final String CASH_FLOWS = "Cash_Flows";

  /**
   * The following data members support the instrument's name and type.
   */
  private InstrumentType _type;

  private String _name;

  private Integer _valuationType = new Integer(0);

  private Valuation _valuation;

  private Session _session;

  /**
   * Keys are compared case-insensitively, so names that differ only in case resolve to the same
   * entry. Iteration and getVariableNames follow this comparator's order.
   */
  private Map<String, InstrumentVariableValueFormat> _values =
      new TreeMap<String, InstrumentVariableValueFormat>(StringOp
          .getLocaleAwareCaseInsensitiveComparator());

  /**
   * This constructor creates an instrument bound to the given session.
   */
  protected IInstrument(Session session)
  {
    _session = session;
  }

  protected Environment getEnvironment()
  {
    // The environment is fetched from the session on every call, so variable lookups follow
    // whatever environment is current at that time.
    return _session.getCurrentEnvironment();
  }

  /**
   * This method gets the instrument name
   */
  public String getName()
  {
    return _name;
  }

  /**
   * This method sets the instrument name
   */
  public void setName(String name)
  {
    _name = name;
  }

  /**
   * This method returns the type of the instrument that this manages.
   */
  public InstrumentType getType() throws RiskException
  {
    return _type;
  }

  /**
   * This method adds a variable value for this instrument. If the instrument already contains the provided Variable, the
   * value is replaced.
   */
  public void addValue(String varName, Object value)
  {
    try
    {
      Variable var = getEnvironment().getVariables().getVariable(varName);

      InstrumentVariableValueFormat data;

      data = new InstrumentVariableValueFormat();
      data._variableName = varName;
      data._variableValue = value;
      data._variable = var;
      // An existing entry for the same name is replaced. A null varName throws
      // NullPointerException.
      _values.put(varName.toUpperCase().trim(), data);
    } catch (RiskException re)
    {
      // Wrapped as unchecked because addValue declares no checked exception.
      throw new RuntimeException(re);
    }
  }

  /**
   * This method returns whether the instrument is a cash flow instrument or not.
   */
  public boolean isCashFlow()
  {
    // 2 means cash flow and 1 means quadratic. The default 0, or null, is neither.
    return _valuationType != null && _valuationType.intValue() == 2;
  }

  /**
   * This method returns whether the instrument is a quadratic instrument or not.
   */
  public boolean isQuadratic()
  {
    return _valuationType != null && _valuationType.intValue() == 1;
  }

  /**
   * This method sets the valuation type of the instrument.
   */
  public void setValuationType(Integer type)
  {
    _valuationType = type;
  }

  /**
   * This method returns the value of a variable for this instrument.
   */
  public Object getVariableValue(String name) throws RiskException
  {
    InstrumentVariableValueFormat vv = getVariableDetails(name);
    if (vv != null)
    {
      return vv.getValue();
    }
    return null;
  }

  protected void setType(InstrumentType type)
  {
    _type = type;
  }

  /**
   * This method returns the Instrument ID. This value is used by the Instrument for a unique identifier within the
   * Environment.
   */
  public String getID() throws RiskException
  {
    // Null when no InstID value is stored. A non-String value makes the cast throw
    // ClassCastException.
    return (String) getVariableValue("InstID");
  }

  /**
   * This method returns the Variable, by the name, within the collection of instruments variables
   */
  public Variable getVariable(String name) throws RiskException
  {
    // Looks in the environment's variables, not this instrument's values, so it also finds
    // variables that have no value here.
    return getEnvironment().getVariables().getVariable(name);
  }

  /**
   * This method returns the names of the variables that have values for this instrument.
   */
  public String[] getVariableNames() throws RiskException
  {
    Set s = _values.keySet();
    int size = s.size();

    return (String[]) s.toArray(new String[size]);
  }

  /**
   * This method returns the Valuation class associated with this instrument, or null if none is set.
   */
  public Valuation getValuation() throws RiskException
  {
    if (_valuation != null) return _valuation;

    return _valuation;
  }

  protected void setValuation(Valuation valuation)
  {
    _valuation = valuation;
  }

  /**
   * This method returns the variable value data class
   */
  public InstrumentVariableValueFormat getVariableDetails(String name)
  {
    return _values.get(name.trim().toUpperCase());
  }

  /**
   * This method returns both the variable names and values for the instrument.
   */
  public Map<String, InstrumentVariableValueFormat> getAllVariableDetails()
  {
    // Returns the live map. Changes to it change this instrument.
    return _values;
  }

  /**
   * This method replaces the instrument's variable details with a copy of the given map.
   */
  public void setAllVariableDetails(Map<String, InstrumentVariableValueFormat> l)
  {
    // A fresh map is built first, so a null argument leaves the instrument with no values. Entries
    // are copied, so later changes to the argument's map do not reach this instrument.
    _values = new TreeMap<String, InstrumentVariableValueFormat>(StringOp
        .getLocaleAwareCaseInsensitiveComparator());
    if (l == null) return;
    Iterator keyIterator;
    Object key;
    for (keyIterator = l.keySet().iterator(); keyIterator.hasNext();)
    {
      key = keyIterator.next();
      // Keys are stored as given, without the trimming and upper-casing that addValue applies.
      _values.put(String.valueOf(key), l.get(key));
    }
  }
}
