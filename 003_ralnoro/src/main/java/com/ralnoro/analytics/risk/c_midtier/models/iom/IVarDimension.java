package com.ralnoro.analytics.risk.c_midtier.models.iom;

import com.ralnoro.analytics.cmp.util.DefaultMappedList;
import com.ralnoro.analytics.cmp.util.MappedList;
import com.ralnoro.analytics.risk.c_shared.models.ObjectType;
import com.ralnoro.analytics.risk.c_shared.models.VarDimension;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;

import java.sql.ResultSet;

/**
 * This is the base class for the variable dimension
 * models.
 */
public class IVarDimension implements VarDimension {
  
  protected static final String VAR_DIMENSION_TABLE = "RD_VARIABLE_DIMENSION";  

  /**
   * These keys are shared by both toMappedList forms and by fromMappedList. KIND is written but
   * never read back here.
   */
  protected static final String VAR_NAME     = "VAR_NAME";
  protected static final String NAME     = "NAME";
  protected static final String UNIT    = "UNIT";  
  protected static final String VALUE    = "VALUE";
  protected static final String KIND    = "KIND";
  
  protected String _variableName;  
  protected String _name;
  protected String _unit;  
  protected Object _value;
  
  /**
   * Constructs a variable dimension using data from a result set.
   * @param session The object session
   * @param rs The result set
   */
  public IVarDimension( ISession session, ResultSet rs ) {    
    // Goes through a MappedList so that DB rows and lists share the single fromMappedList path.
    MappedList ml = new DefaultMappedList();
    toMappedList( session, rs, ml);
    fromMappedList( ml );
  }
              
  /**
   * This constructs a variable dimension from a MappedList 
   * @param ml The mapped list
   */
  public IVarDimension( MappedList ml ) {
    fromMappedList( ml );
  }
  
  /**
   * This constructs a variable dimension from the properties. 
   * @param varName The variable full name
   * @param name The dimension name
   * @param unit The dimension unit
   * @param value The dimension value
   */
  public IVarDimension( String varName, String name, String unit, Object value) {
    _variableName = varName;
    _name = name;
    _unit  = unit;    
    _value = value;
  }
  
  public String getVariableName() { return _variableName; }
  
  public String getName() { return _name; }
  public void setName( String name ) { _name = name; }
  
  public String getUnit() { return _unit; }
  public void setUnit( String s ) { _unit = s; }
  
  /**
   * Unit and unit description share one field, so setting either one changes both.
   */
  public String getUnitDescription() { return _unit; }
  public void setUnitDescription( String s) { _unit = s; }
  
  public Object getValue() { return _value; }
  public void setValue( Object o ) { _value = o; }
    
  public void fromMappedList( MappedList ml ) {
    // A null list leaves every field unset.
    if( ml == null )
      return;
    _variableName = (String)ml.get(VAR_NAME);
    setName((String)ml.get(NAME));      
    setUnit((String)ml.get(UNIT));
    setValue(ml.get(VALUE));
  }
  
  public void toMappedList(MappedList ml) {

    ml.add(VAR_NAME,getVariableName());
    ml.add(NAME,getName());
    ml.add(UNIT,getUnit());
    ml.add(VALUE,getValue());
    // Records the runtime simple class name, for example "IVarDimensionMaturity" for the subclass.
    ml.add(KIND,getClass().getSimpleName());
    
  }
  
 
  /**
   * This gets the dimension information as a mapped list.
   * @param session The session
   * @param rs The results set.  
   * @param ml The mapped list.
   */
  public void toMappedList(ISession session, ResultSet rs, MappedList ml) {
    
    // A SQL NULL parent stays null, and any other value is trimmed before name conversion. The
    // dimension name is trimmed, while unit and value are taken as they are. Any failure is
    // rethrown unchecked around a RiskException.
    try {
      String var = rs.getString("PARENT_NM");
      if( rs.wasNull() )
          var = null;
        else
          var = var.trim();      
        var = session.getCurrentEnvironment().convertRiskObjectNameToMixedCase( var, ObjectType.OBJ_VARIABLE );
        ml.add(VAR_NAME,var);
      ml.add(NAME,rs.getString("VARIABLE_DIMENSION_NM").trim());
      ml.add(UNIT,rs.getString("DIMENSION_COORD_UOM_CD"));
      ml.add(VALUE,rs.getObject("DIMENSION_COORD_QTY"));
      //  add the class name so we know what kind of objects to put into the dimension
      ml.add(KIND,getClass().getSimpleName());
    }
    catch( Exception e ) {
      throw new RuntimeException( new RiskException(e) );
    }
  }
   
  public String toString() {
    return getClass().getSimpleName()+" varName="+_variableName+" dimname=>"+getName()+"<  >"+getUnit()+"<  value=>"+getValue()+"<";
  }
  
}
