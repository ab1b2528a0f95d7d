package com.ralnoro.analytics.risk.c_shared.models;

import com.ralnoro.analytics.cmp.util.ArrayOp;
import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;

import java.io.ObjectStreamException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.ResourceBundle;

/**
 * Values to represent the role of a simulation project variable. In most
 * cases, a conventional variable that does not have any special
 * meaning will be represented by <em>VAR</em>.
 * <p>
 * The SAS application will need to know the role of certain
 * special variables. For example, if a variable is of type
 * <em>PARAMETER</em>, then SAS will know that its value is
 * a non-empty matrix and that it must determine its contents
 * from the associated project state.
 * <p>
 * If a variable is of type <em>RF_ARRAY</em>, then SAS
 * will create scenario-specific for the variable, such that the
 * risk factor curve can be processed on a scenario-by-scenario basis.
 *
 * @see ModelVariable
 * @see VariableAnalyticType
 * @see VariableType
 */

public class VariableRole extends EnumeratedDataType implements Serializable {

  /**
   * The bundle must be loaded before the static block, since each private constructor reads its
   * description from it. A missing "VariableRole.<key>" entry makes ResourceBundle.getString
   * throw, which fails class initialization.
   */
  private static final ResourceBundle RB = ResourceManager.getResourceBundle( VariableRole.class );
  public static final String RBKEY = "VariableRole.";

  /**
   * @param id java.lang.String
   * @return com.ralnoro.analytics.risk.c_shared.models.VariableRole
   */

  public static final VariableRole lookup( String id ) {
    if ( id != null ) {
      id = id.trim();
    }
    for ( int i = 0; i < _all.length; i++ ) {
      VariableRole vr = _all[i];
      if ( vr.equals( id ) ) {
        return _all[i];
      }
    }
    throw new IllegalArgumentException( id );
  }

  /**
   * This overload does not trim, and it returns null both for a null id and when nothing matches.
   */
  public static final VariableRole lookup( Object id ) {
    if ( id == null ) {
      return null;
    }
    for ( int i = 0; i < _all.length; i++ ) {
      VariableRole vr = _all[i];
      if ( vr.equals( id ) ) {
        return _all[i];
      }
    }
    return null;
  }

  /**
   * Returns the internal array itself, so a caller that writes into it changes what lookup finds.
   */
  public static VariableRole[] getValues() {
    return _all;
  }

  /**
   * @param id java.lang.String
   * @return java.lang.Object
   */

  public static Object getAlternateID( String id ) {
    // An unknown id throws IllegalArgumentException, since lookup(String) never returns null.
    VariableRole role = lookup( id );
    return role.getAlternateID();
  }

  /**
   * @param role java.lang.String
   * @return boolean
   */

  public static boolean isInterestRate( String role ) {
    // Only null yields false here; a non-null string that names no role throws from lookup.
    if ( role == null ) {
      return false;
    }

    VariableRole variableRole = lookup( role );
    return isInterestRate( variableRole );
  }

  /**
   * @param role java.lang.String
   * @return boolean
   */

  public static boolean isForeignExchange( String role ) {
    // As in isInterestRate(String), only null yields false; an unknown string throws.
    if ( role == null ) {
      return false;
    }
    VariableRole variableRole = lookup( role );
    return isForeignExchange( variableRole );
  }

  /**
   * @param variableRole com.ralnoro.analytics.risk.c_shared.models.VariableRole
   * @return boolean
   */

  public static boolean isInterestRate( VariableRole variableRole ) {
    if ( variableRole == null ) {
      return false;
    }

    return ( variableRole.equals( VariableRole.IR ) ||
        variableRole.equals( VariableRole.IR_FOR_3 ) ||
        variableRole.equals( VariableRole.IR_FOR_4 ) ||
        variableRole.equals( VariableRole.IR_FOR_GOV ) ||
        variableRole.equals( VariableRole.IR_FOR_IB ) ||
        variableRole.equals( VariableRole.IR_SHORT ) ||
        variableRole.equals( VariableRole.IR_SPOT_3 ) ||
        variableRole.equals( VariableRole.IR_SPOT_4 ) ||
        variableRole.equals( VariableRole.IR_SPOT_GOV ) ||
        variableRole.equals( VariableRole.IR_SPOT_IB ) );
  }

  /**
   * @param variableRole com.ralnoro.analytics.risk.c_shared.models.VariableRole
   * @return boolean
   */

  public static boolean isForeignExchange( VariableRole variableRole ) {
    if ( variableRole == null ) {
      return false;
    }
    return ( variableRole.equals( VariableRole.FX ) ||
        variableRole.equals( VariableRole.FX_SPOT ) ||
        variableRole.equals( VariableRole.FX_FORWARD ) );
  }

  /**
   * Maps each volatility role to the role it measures, e.g. VOL_SPOT_IB to IR_SPOT_IB. VOLATILITY
   * and every non-volatility role give null, and a null argument throws NullPointerException.
   */
  public static VariableRole getVolatilityRoleTarget( VariableRole variableRole ) {
    if ( variableRole.equals( VOL_FOR_3 ) ) {
      return IR_FOR_3;
    }
    if ( variableRole.equals( VOL_FOR_4 ) ) {
      return IR_FOR_4;
    }
    if ( variableRole.equals( VOL_FOR_GOV ) ) {
      return IR_FOR_GOV;
    }
    if ( variableRole.equals( VOL_FOR_IB ) ) {
      return IR_FOR_IB;
    }
    if ( variableRole.equals( VOL_SHORT ) ) {
      return IR_SHORT;
    }
    if ( variableRole.equals( VOL_SPOT_3 ) ) {
      return IR_SPOT_3;
    }
    if ( variableRole.equals( VOL_SPOT_4 ) ) {
      return IR_SPOT_4;
    }
    if ( variableRole.equals( VOL_SPOT_GOV ) ) {
      return IR_SPOT_GOV;
    }
    if ( variableRole.equals( VOL_SPOT_IB ) ) {
      return IR_SPOT_IB;
    }
    if ( variableRole.equals( VOL_FX_SPOT ) ) {
      return FX_SPOT;
    }
    if ( variableRole.equals( VOL_FX_FORWARD ) ) {
      return FX_FORWARD;
    }
    return null;
  }

  /**
   * The argument must not be null. VOLATILITY counts here even though getVolatilityRoleTarget has
   * no target for it.
   */
  public static boolean isVolatilityRole( VariableRole variableRole ) {
    return variableRole.equals( VOLATILITY ) ||
        variableRole.equals( VOL_FOR_3 ) ||
        variableRole.equals( VOL_FOR_4 ) ||
        variableRole.equals( VOL_FOR_GOV ) ||
        variableRole.equals( VOL_FOR_IB ) ||
        variableRole.equals( VOL_FX_FORWARD ) ||
        variableRole.equals( VOL_FX_SPOT ) ||
        variableRole.equals( VOL_SHORT ) ||
        variableRole.equals( VOL_SPOT_3 ) ||
        variableRole.equals( VOL_SPOT_4 ) ||
        variableRole.equals( VOL_SPOT_GOV ) ||
        variableRole.equals( VOL_SPOT_IB );
  }

  /**
   * Covers both the spot curves and their volatilities. The argument must not be null.
   */
  public static boolean isSpotRole( VariableRole variableRole ) {
    return variableRole.equals( FX_SPOT ) ||
        variableRole.equals( IR_SPOT_3 ) ||
        variableRole.equals( IR_SPOT_4 ) ||
        variableRole.equals( IR_SPOT_GOV ) ||
        variableRole.equals( IR_SPOT_IB ) ||
        variableRole.equals( VOL_FX_SPOT ) ||
        variableRole.equals( VOL_SPOT_3 ) ||
        variableRole.equals( VOL_SPOT_4 ) ||
        variableRole.equals( VOL_SPOT_GOV ) ||
        variableRole.equals( VOL_SPOT_IB );
  }

  public static boolean isShortRole( VariableRole variableRole ) {
    return variableRole.equals( IR_SHORT ) ||
        variableRole.equals( VOL_SHORT );
  }

  public static int _nextOrdinal = 0;

  /**
   * Indicates a general classification variable.
   */

  public static final VariableRole CLASS;

  /**
   * Indicates general variable, similar to <em>VAR</em>, whose
   * value is supplied in a project that computes the value of
   * a project variable.
   */
  public static final VariableRole COMPUTED;

  /**
   * Indicates a variable that controls the execution of a
   * project (e.g., RESIMULATE).
   */
  public static final VariableRole CONTROL;

  public static final VariableRole FX;
  public static final VariableRole FX_FORWARD;
  public static final VariableRole FX_SPOT;

  /**
   * Indicates a variable that provides input to computing a
   * project variable, typically a structured variable.
   */
  public static final VariableRole INPUT_VAR;

  /**
   * Indicates a variable provides symbolic and other pertinent
   * information about an instrument that does not specifically
   * affect valuation. A single phenotype is derived from each
   * instrument referenced by this variable
   */
  public static final VariableRole INSTINFO;

  /**
   * Indicates a variable stores an instrument valuation parameter/feature.
   * A single phenotype is derived from each instrument referenced by this
   * variable.
   */
  public static final VariableRole INSTVALUE;

  /**
   * Indicates an interest rate.
   */
  public static final VariableRole IR;

  /**
   * Indicates an interest-rate curve.
   */
  public static final VariableRole IR_FOR_3;
  public static final VariableRole IR_FOR_4;
  public static final VariableRole IR_FOR_GOV;
  public static final VariableRole IR_FOR_IB;
  public static final VariableRole IR_SHORT;
  public static final VariableRole IR_SPOT_3;
  public static final VariableRole IR_SPOT_4;
  public static final VariableRole IR_SPOT_GOV;
  public static final VariableRole IR_SPOT_IB;

  /**
   * Indicates a variable stores a string name for a collection of variables with the same prefix.
   */
  public static final VariableRole NAME;

  /**
   * Indicates a variable that will contain the results of executing a project.
   */
  public static final VariableRole OUTPUT_VAR;

  /**
   * Indicates a variable that refers to a matrix whose contents
   * must be derived.
   */
  public static final VariableRole PARAMETER;

  public static final VariableRole RET_VALUE;

  /**
   * Indicates a variable that refers to a risk factor that may be
   * used to compute an instrument project variable. This is
   * how SAS will know to include the risk factor value(s) in the TO
   * component bit field if needed.
   */
  public static final VariableRole RF_ARRAY;

  /**
   * Indicates an input variable that refers to risk factor lagging
   * information. This variable is used to compute scenario-specific
   * version of the project variable.
   */
  public static final VariableRole RF_LAG;

  /**
   * Indicates a scalar-valued risk factor variable.
   */
  public static final VariableRole RISKFACTOR;

  /**
   * Indicates a project value variable.
   */
  public static final VariableRole PROJVAR;

  /**
   * Indicates a role that has not yet been determined.
   */
  public static final VariableRole UNKNOWN;
  public static final VariableRole VAR;
  public static final VariableRole VAR_COUNTERPARTY;
  public static final VariableRole VAR_MITIGATION;
  public static final VariableRole VAR_INSTRUMENT;
  public static final VariableRole VAR_PROJECT;
  public static final VariableRole VAR_STATE;
  public static final VariableRole VAR_FACTOR;
  public static final VariableRole VAR_REFERENCE;

  public static final VariableRole VOLATILITY;
  public static final VariableRole VOL_FOR_3;
  public static final VariableRole VOL_FOR_4;
  public static final VariableRole VOL_FOR_GOV;
  public static final VariableRole VOL_FOR_IB;
  public static final VariableRole VOL_FX_FORWARD;
  public static final VariableRole VOL_FX_SPOT;
  public static final VariableRole VOL_SHORT;
  public static final VariableRole VOL_SPOT_3;
  public static final VariableRole VOL_SPOT_4;
  public static final VariableRole VOL_SPOT_GOV;
  public static final VariableRole VOL_SPOT_IB;

  public static final VariableRole SURFACE;
  public static final VariableRole IRSURFACE;
  public static final VariableRole FXSURFACE;

  /**
   * This list must be initialized before the static block below runs, because every private
   * constructor call adds the new constant to it. Static initializers run in textual order, so
   * moving this declaration below the block would make the first constant fail with a
   * NullPointerException.
   */
  private static List _list = new ArrayList();

  static {
    CLASS = new VariableRole( "Classification Variable", "CLASS", new int[] { 202 } );
    COMPUTED = new VariableRole( "Computed Value", "COMPUTED", new int[] { 204, 902, 911 } );
    CONTROL = new VariableRole( "Execution Control Variable", "CONTROL", new int[] { 60 } );

    FX = new VariableRole( "FX Rate", "FX", new int[] { 341 } );
    FX_FORWARD = new VariableRole( "Forward FX Rate", "FX_FORWARD", new int[] { 451, 751 } );
    FX_SPOT = new VariableRole( "Spot FX Rate", "FX_SPOT", new int[] { 441 } );

    INPUT_VAR = new VariableRole( "Special Input Variable", "INPUT_VAR", new int[] { 20 } );
    INSTINFO = new VariableRole( "Instrument Information", "INSTINFO", new int[] { 10 } );
    INSTVALUE = new VariableRole( "Instrument Valuation Parameter", "INSTVALUE", new int[] { 40 } );

    IR = new VariableRole( "Interest Rate", "IR", new int[] { 321 } );
    IR_FOR_3 = new VariableRole( "Forward IR Curve: 3", "IR_FOR_3", new int[] { 433, 733 } );
    IR_FOR_4 = new VariableRole( "Forward IR Curve: 4", "IR_FOR_4", new int[] { 434, 734 } );
    IR_FOR_GOV = new VariableRole( "Forward IR Curve: Government", "IR_FOR_GOV", new int[] { 431, 731 } );
    IR_FOR_IB = new VariableRole( "Forward IR Curve: Inter-Bank", "IR_FOR_IB", new int[] { 411, 711 } );
    IR_SHORT = new VariableRole( "Short Interest Rate", "IR_SHORT", new int[] { 432, 732 } );
    IR_SPOT_3 = new VariableRole( "Spot IR Curve: 3", "IR_SPOT_3", new int[] { 423, 723 } );
    IR_SPOT_4 = new VariableRole( "Spot IR Curve: 4", "IR_SPOT_4", new int[] { 424, 724 } );
    IR_SPOT_GOV = new VariableRole( "Spot IR Curve: Government", "IR_SPOT_GOV", new int[] { 421, 721 } );
    // These two keys are in the reverse order of the other curve roles. getDBKeyValue therefore
    // returns 722 by default and 422 for REFERENCE, whereas IR_SPOT_GOV returns 421 and 721.
    IR_SPOT_IB = new VariableRole( "Spot IR Curve: Inter-Bank", "IR_SPOT_IB", new int[] { 722, 422 } );

    NAME = new VariableRole( "Name of a Risk Factor Variable", "NAME", new int[] { 203 } );
    OUTPUT_VAR = new VariableRole( "Special Output Variable", "OUTPUT_VAR", new int[] { 30 } );
    PARAMETER = new VariableRole( "Reference to Parameter Matrix", "PARAMETER", new int[] { 770 } );
    RET_VALUE = new VariableRole( "Returned Value Variable", "RET_VALUE", new int[] { 50 } );
    RF_ARRAY = new VariableRole( "Reference to Risk Factor Curve", "RF_ARRAY", new int[] { 702 } );
    RF_LAG = new VariableRole( "Reference to Risk Factor Lags", "RF_LAG", new int[] { 780 } );
    RISKFACTOR = new VariableRole( "Reference to Risk Factor Variable", "RISKFACTOR", new int[] { 702 } );
    PROJVAR = new VariableRole( "Project Value", "PROJVAR", new int[] { 221 } );
    UNKNOWN = new VariableRole( "*unknown*", "UNKNOWN", new int[] { 999 } );

    VAR_COUNTERPARTY = new VariableRole( "Counterparty Attribute", "VAR.COUNTERPARTY", new int[] { 901 } );
    VAR_MITIGATION = new VariableRole( "Mitigation  Attribute", "VAR.MITIGATION", new int[] { 910 } );
    VAR_INSTRUMENT = new VariableRole( "Instrument Attribute", "VAR.INSTRUMENT", new int[] { 201 } );
    VAR_PROJECT = new VariableRole( "Project Value", "VAR.PROJECT", new int[] { 221 } );
    VAR_STATE = new VariableRole( "Market State Value", "VAR.STATE", new int[] { 241 } );
    VAR_FACTOR = new VariableRole( "Risk Factor", "VAR.FACTOR", new int[] { 301 } );
    // VAR is not a separate instance but an alias for VAR_FACTOR, so it is neither added to _all
    // nor given an ordinal of its own.
    VAR = VariableRole.VAR_FACTOR;
    VAR_REFERENCE = new VariableRole( "Risk Factor", "VAR.REFERENCE", new int[] { 301 } );

    VOLATILITY = new VariableRole( "Volatility of Risk Factor", "VOLATILITY", new int[] { 501, 801 } );
    VOL_FOR_3 = new VariableRole( "Volatility of Forward IR: 3", "VOL_FOR_3", new int[] { 533, 833 } );
    VOL_FOR_4 = new VariableRole( "Volatility of Forward IR: 4", "VOL_FOR_4", new int[] { 534, 834 } );
    VOL_FOR_GOV = new VariableRole( "Volatility of Forward IR: Government", "VOL_FOR_GOV", new int[] { 531, 831 } );
    VOL_FOR_IB = new VariableRole( "Volatility of Forward IR: Inter-Bank", "VOL_FOR_IB", new int[] { 532, 832 } );
    VOL_FX_FORWARD = new VariableRole( "Volatility of Forward FX", "VOL_FX_FORWARD", new int[] { 551, 851 } );
    VOL_FX_SPOT = new VariableRole( "Volatility of Spot FX", "VOL_FX_SPOT", new int[] { 541, 841 } );
    VOL_SHORT = new VariableRole( "Volatility of Short IR", "VOL_SHORT", new int[] { 511, 811 } );
    VOL_SPOT_3 = new VariableRole( "Volatility of Spot IR: 3", "VOL_SPOT_3", new int[] { 523, 823 } );
    VOL_SPOT_4 = new VariableRole( "Volatility of Spot IR: 4", "VOL_SPOT_4", new int[] { 524, 824 } );
    VOL_SPOT_GOV = new VariableRole( "Volatility of Spot IR: Government", "VOL_SPOT_GOV", new int[] { 521, 821 } );
    VOL_SPOT_IB = new VariableRole( "Volatility of Spot IR: Inter-Bank", "VOL_SPOT_IB", new int[] { 522, 822 } );
    SURFACE = new VariableRole( "Risk Factor Surface", "SURFACE", new int[] { 361 } );
    IRSURFACE = new VariableRole( "Risk Factor Interest Rate Surface", "IRSURFACE", new int[] { 362 } );
    FXSURFACE = new VariableRole( "Risk Factor FX Rate Surface", "FXSURFACE", new int[] { 363 } );
    // From here on _all is in sorted order rather than declaration order. When several roles
    // accept the same input, lookup returns the first match in that order.
    Collections.sort( _list );
    _all = (VariableRole[]) _list.toArray( new VariableRole[_list.size()] );
    // After this point the private constructor can no longer be called, because it adds to _list.
    // All constants must be created inside this block.
    _list = null; // free memory
  }

  private final static VariableRole[] _all;

  /*------------
   * Data Fields
   *------------*/

  private Object _alt_id;
  private int[] _databaseKeys;
  /**
   * Every construction, including through the public no-argument constructor, takes the next
   * number from _nextOrdinal. The constants are therefore numbered in the order the static block
   * creates them.
   */
  private final int _ordinal = _nextOrdinal++;

  public VariableRole() {
    super();
  }

  private VariableRole( String id, String slistkey, int[] databaseKeys ) {
    // The first argument becomes the ID, English text such as "Spot FX Rate". The list key becomes
    // the alternate ID, and the description comes from the bundle.
    super( id, RB.getString( RBKEY + slistkey ) );
    _alt_id = slistkey;
    _databaseKeys = databaseKeys;
    _list.add( this );
  }

  public static String getDBKeyPrefix() {
    return "R";
  }

  /**
   * Since the roles are enumerated objects, normal object
   * deserialization would create a duplicate object which
   * would defeat many operations dependent on identity
   * and equality. This method allows for deserialization
   * of the object to return the instance defined as a
   * member of the set of enumerated types.
   * @return java.lang.Object
   * @exception java.io.ObjectStreamException
   */

  private Object readResolve() throws ObjectStreamException {
    for ( int i = 0; i < _all.length; i++ ) {
      if ( _all[i]._ordinal == _ordinal ) {
        return _all[i];
      }
    }
    return this;
  }

  /**
   * Returns a printable description for this value.
   * @return java.lang.String
   */

  public String toString() {
    return getDescription();
  }

  /**
   * Returns an alternate ID that may be an alternate
   * name or value of an enumerated type.
   * @return java.lang.Object
   */

  public Object getAlternateID() {
    // For the constants this is always the list key given to the constructor, e.g. "FX_SPOT". Only
    // instances from the public no-argument constructor fall back to the ID.
    return _alt_id != null ? _alt_id : getID();
  }

  /**
   * @return boolean
   */

  public boolean isInterestRate() {
    return isInterestRate( this );
  }

  /**
   * @return boolean
   */

  public boolean isForeignExchange() {
    return isForeignExchange( this );
  }

  /**
   * Returns parameter string
   * @return java.lang.String
   */

  protected String paramString() {
    StringBuffer sb = new StringBuffer();
    String fullName = this.getClass().getName();
    int p = fullName.lastIndexOf( "." );
    String shortName = fullName.substring( p + 1 );
    sb.append( shortName );
    sb.append( "[" );
    sb.append( "id=" );
    sb.append( getID() );
    sb.append( ",description=" );
    sb.append( getDescription() );
    sb.append( "]" );
    return sb.toString();
  }

  /**
   * Unlike isVAR, this omits the three surface roles.
   */
  public static boolean isVar( VariableRole role ) {
    return ( VAR.equals( role ) ||
        VAR_COUNTERPARTY.equals( role ) ||
        VAR_MITIGATION.equals( role ) ||
        VAR_INSTRUMENT.equals( role ) ||
        VAR_PROJECT.equals( role ) ||
        VAR_STATE.equals( role ) ||
        VAR_FACTOR.equals( role ) ||
        VAR_REFERENCE.equals( role ) );

  }

  /**
   * Roles in VAR_ROLES, surfaces included, are emitted as the generic "VAR"; all others as their
   * alternate ID, e.g. "FX_FORWARD".
   */
  public String getSASCodeTranslation() {
    if ( isVAR() ) {
      return "VAR";
    }
    else {
      return (String) getAlternateID();
    }
  }

  public String getDBKey( VariableKind kind ) {
    return getDBKey( kind, this );
  }

  /**
   * @param o java.lang.Object
   * @return boolean
   */

  public boolean equals( Object o ) {
    // the default behavior.

    boolean res = super.equals( o );
    if ( res ) {
      return res;
    }

    // if that doesn't work, further check

    if ( o == null ) {
      return false;
    }
    String id = null;
    if ( o instanceof String ) {
      id = (String) o;
    }
    else if ( o instanceof VariableRole ) {
      // Another role is compared by its ID only, so distinct constants that share an ID compare
      // equal. VAR_FACTOR and VAR_REFERENCE are both "Risk Factor", and PROJVAR and VAR_PROJECT
      // are both "Project Value".
      id = (String) ( (VariableRole) o ).getID();
    }
    else if ( o instanceof Integer ) {
      // An Integer is matched against the raw database keys without the "R" prefix, so 441 matches
      // FX_SPOT. Keys shared by two roles (702, 301 and 221) match both, and lookup then returns
      // whichever comes first in _all.
      Integer[] n = ArrayOp.toWrapper( _databaseKeys );
      if ( ArrayOp.contains( n, o ) ) {
        return true;
      }
      // An Integer that is not a key is still compared as text against the ID, alternate ID,
      // prefixed keys and description below.
      id = String.valueOf( o );
    }
    else {
      id = String.valueOf( o );
    }

    // Any casing of "VAR" matches every role that equals VAR. Through the ID rule above, that is
    // VAR_REFERENCE as well as VAR_FACTOR.
    if ( id.equalsIgnoreCase( "VAR" ) ) {
      if ( equals( VariableRole.VAR ) ) {
        return true;
      }
    }

    String itemID = String.valueOf( getID() );
    if ( itemID.equalsIgnoreCase( id ) ) {
      return true;
    }
    itemID = String.valueOf( getAlternateID() );
    if ( itemID.equalsIgnoreCase( id ) ) {
      return true;
    }

    // This accepts the same "R"-prefixed form that getDBKey produces, so both "R433" and "r733"
    // match IR_FOR_3.
    for ( int i = 0; i < _databaseKeys.length; i++ ) {
      if ( ( getDBKeyPrefix() + _databaseKeys[i] ).equalsIgnoreCase( id ) ) {
        return true;
      }
    }

    // Matching the description lets lookup(role.toString()) resolve back to a role, since toString
    // returns the description.
    itemID = getDescription();
    if ( itemID.equalsIgnoreCase( id ) ) {
      return true;
    }

    return false;
  }

  public static String getDBKey( VariableKind kind, VariableRole role ) {
    // The prefix matches getDBKeyPrefix(), so the result, e.g. "R433", is accepted back by equals
    // and lookup.
    return "R" + getDBKeyValue( kind, role );
  }

  public int getDBKeyValue( VariableKind kind ) {
    return getDBKeyValue( kind, this );
  }

  /**
   * No keys gives 999, and a single key is returned whatever the kind. COMPUTED maps INSTRUMENT,
   * COUNTERPARTY and MITIGATION to 204, 902 and 911, a null kind to its first key, and any other
   * kind to 999. For the other two-key roles, REFERENCE selects the second key and every other
   * kind, including null, the first. Example: IR_FOR_3 gives 433, or 733 for REFERENCE.
   */
  public static int getDBKeyValue( VariableKind kind, VariableRole role ) {
    final int undefinedValue = 999;

    int[] dbValues = role._databaseKeys;
    if ( dbValues == null || dbValues.length == 0 ) {
      return undefinedValue;
    }

    if ( dbValues.length == 1 ) {
      return dbValues[0];
    }

    if ( role.equals( VariableRole.COMPUTED ) ) {
      if ( kind == null ) {
        return dbValues[0];
      }
      if ( kind.equals( VariableKind.INSTRUMENT ) ) {
        return 204;
      }
      if ( kind.equals( VariableKind.COUNTERPARTY ) ) {
        return 902;
      }
      if ( kind.equals( VariableKind.MITIGATION ) ) {
        return 911;
      }
    }
    else if ( kind != null && kind.equals( VariableKind.REFERENCE ) ) {
      if ( dbValues.length >= 2 ) {
        return dbValues[1];
      }
    }
    else {
      return dbValues[0];
    }

    return undefinedValue;
  }

  /**
   * kind must not be null. Unlisted kinds fall back to VAR, which is VAR_FACTOR, and
   * LAGGED_RISK_FACTOR maps there too.
   */
  public static VariableRole getVARroleSpecificEnum( VariableKind kind ) {
    VariableRole role = VariableRole.VAR;
    if ( kind.equals( VariableKind.COUNTERPARTY ) ) {
      role = VariableRole.VAR_COUNTERPARTY;
    }
    if ( kind.equals( VariableKind.INSTRUMENT ) ) {
      role = VariableRole.VAR_INSTRUMENT;
    }
    if ( kind.equals( VariableKind.RISK_FACTOR ) ) {
      role = VariableRole.VAR_FACTOR;
    }
    if ( kind.equals( VariableKind.LAGGED_RISK_FACTOR ) ) {
      role = VariableRole.VAR_FACTOR;
    }
    if ( kind.equals( VariableKind.REFERENCE ) ) {
      role = VariableRole.VAR_REFERENCE;
    }
    if ( kind.equals( VariableKind.MITIGATION ) ) {
      role = VariableRole.VAR_MITIGATION;
    }
    if ( kind.equals( VariableKind.PROJECT ) ) {
      role = VariableRole.VAR_PROJECT;
    }
    if ( kind.equals( VariableKind.STATE ) ) {
      role = VariableRole.VAR_STATE;
    }
    return role;
  }

  /**
   * This array must sit after the static block, which is what creates the constants; placed above
   * it, the array would hold only nulls. Unlike isVar, it includes SURFACE, IRSURFACE and
   * FXSURFACE, so those roles count as VAR for isVAR and getSASCodeTranslation.
   */
  static VariableRole[] VAR_ROLES = new VariableRole[] { VAR, VAR_COUNTERPARTY, VAR_INSTRUMENT, VAR_FACTOR, VAR_REFERENCE, VAR_MITIGATION, VAR_PROJECT, VAR_STATE, SURFACE, IRSURFACE, FXSURFACE };

  public boolean isVAR() {
    return ( ArrayOp.contains( VAR_ROLES, this ) );
  }

  /**
   * A null kind gives VAR and OUTPUT gives COMPUTED before the kind-specific mapping is consulted.
   */
  public static VariableRole getDefaultRole( VariableKind kind ) {
    if ( kind == null ) {
      return VAR;
    }
    if ( VariableKind.OUTPUT.equals( kind ) ) {
      return COMPUTED;
    }
    return getVARroleSpecificEnum( kind );
  }

  /**
   * otype must not be null.
   */
  public static VariableRole getDefaultRole( VarObjectType otype ) {
    return getDefaultRole( otype.getKind() );
  }

}
