/*
 * Builds variable dimensions and hands them out behind a dynamic proxy. createClass picks
 * IVarDimensionMaturity when the dimension name is MATURITY (any case) and IVarDimension
 * otherwise. It finds the constructor that matches the given argument types, builds the object,
 * and wraps it in a proxy whose interface matches the chosen class. Each newInstance variant only
 * supplies the dimension name and the constructor arguments.
 */
package com.ralnoro.analytics.risk.c_midtier.models.iom;

import com.ralnoro.analytics.cmp.util.MappedList;
import com.ralnoro.analytics.risk.c_shared.models.VarDimension;
import com.ralnoro.analytics.risk.c_shared.models.VarDimensionMaturity;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.ResultSet;
import java.sql.SQLException;

public class IVarDimensionProxy implements InvocationHandler {
  
  IVarDimension _varDim = null;
  
  public static VarDimension newInstance( ISession session, ResultSet rs ) throws RiskException {
    try {
        // The name is read here only to pick the class; the same result set is then passed to the
        // constructor, which reads the row itself.
        String name =  rs.getString("VARIABLE_DIMENSION_NM").trim();
        return createClass( name, new Class[] { ISession.class, ResultSet.class }, new Object[] { session, rs } );      
    }
    catch( SQLException se ) {
        se.printStackTrace();
        throw new RiskException(se);
    }    
  }
  
  public static VarDimension newInstance( MappedList ml ) throws RiskException {
    String name = (String)ml.get(IVarDimension.NAME);
    return createClass(name, new Class[] { MappedList.class }, new Object[] { ml } );
  }
  
  public static VarDimension newInstance( String varName, String name, String unit, Object value ) throws RiskException {
    return createClass( name, new Class[] { String.class, String.class, String.class, Object.class}, new Object[] {varName, name, unit, value } );
  }
  
  protected static VarDimension createClass( String dimensionName, Class[] argTypes, Object[] args ) throws RiskException {
    IVarDimension var = null;
    Class ifc = VarDimension.class;
    try {
      Class clazz = IVarDimension.class;
      
      // Only this name selects the maturity subclass and interface; a null or any other name gets
      // the plain IVarDimension.
      if( dimensionName != null && dimensionName.equalsIgnoreCase(IVarDimensionMaturity.MATURITY_KEY) ) {
        clazz = IVarDimensionMaturity.class;
        ifc = VarDimensionMaturity.class;
      }   
      
      // getConstructor throws when no constructor matches the argument types, so that case
      // surfaces as a RiskException from the catch below.
      Constructor construct = clazz.getConstructor( argTypes );
      if( construct != null ) {
        var = (IVarDimension)construct.newInstance( args );
      }
      else {
        System.out.println("constructor null.");
      }    
    }
    catch( Exception e ) {
      e.printStackTrace();
      throw new RiskException(e);
    }
    
    if( var == null )
      return null;
    
    // The proxy implements only the chosen interface, so callers see VarDimension or
    // VarDimensionMaturity methods and cannot cast it back to IVarDimension.
    return (VarDimension)Proxy.newProxyInstance( VarDimension.class.getClassLoader(), new Class[] { ifc }, new IVarDimensionProxy( var ) );
  }
      
  public IVarDimensionProxy( IVarDimension varDim ) {
    _varDim = varDim;
  }
  
  public Object invoke( Object proxy, Method method, Object[] args ) throws Throwable {
    // A proxy is always equal to itself.
    if( method.getName().equals("equals") && args != null && args.length == 1 && args[0] == proxy ) {
      return Boolean.TRUE;
    }
    // Every other call is forwarded, including hashCode and toString. Exceptions from the target
    // are rethrown as the target threw them.
    try {
      // Methods are called reflectively on the wrapped dimension with the caller's arguments
      // unchanged.
      return method.invoke( _varDim, args );
    }
    catch( InvocationTargetException ite ) {
      throw ite.getTargetException();
    }
  }
  
}
