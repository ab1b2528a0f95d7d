/*
 * A variable dimension whose unit can be read as a MaturityUnit. Its constructors pass straight to
 * IVarDimension, and IVarDimensionProxy creates it for dimensions named MATURITY.
 */
package com.ralnoro.analytics.risk.c_midtier.models.iom;

import com.ralnoro.analytics.cmp.util.MappedList;
import com.ralnoro.analytics.risk.c_shared.models.MaturityUnit;
import com.ralnoro.analytics.risk.c_shared.models.VarDimensionMaturity;

import java.io.Serializable;
import java.sql.ResultSet;

public class IVarDimensionMaturity extends IVarDimension implements VarDimensionMaturity, Serializable {
  
  static final String MATURITY_KEY = "MATURITY";
  
  public IVarDimensionMaturity( ISession session, ResultSet rs ) {
    super( session, rs );
  }
    
  public IVarDimensionMaturity( MappedList ml ) {
    super( ml );
  }
  
  public IVarDimensionMaturity( String varName, String name, String unit, Object value ) {
    super( varName, name, unit, value );
  }

  /** convenience method */
  public MaturityUnit getUnitEnum() {
    try {
        // A null unit fails at trim. Like a failed lookup, it is printed and turns into a null
        // result.
        MaturityUnit mu = MaturityUnit.lookup( getUnit().trim() );
        return mu;
    }
    catch( Exception e ) {
        System.out.println("unit=>"+getUnit()+"<");
        System.out.println( e.getMessage() );
        e.printStackTrace();
        return null;
    }
  }
  
  @Override
  public boolean equals(Object o)
  {
    // IVarDimension does not override equals, so this first test is object identity. The second
    // test lets a dimension compare equal to the MaturityUnit its unit text parses to.
    if( super.equals(o) ) return true;
    MaturityUnit menum = getUnitEnum();
    if( menum != null && menum.equals(o) ) return true;   
    return false;
  }
  
}
