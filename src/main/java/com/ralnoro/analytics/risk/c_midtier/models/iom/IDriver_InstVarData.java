/*
 * Holds an instrument variable name plus two reference variable names, and converts them to and
 * from a string map keyed by the three constants. toMap writes only the non-null fields and
 * fromMap sets only the fields whose keys are present, so a round trip reproduces the values while
 * a partial map leaves the other fields as they were.
 */
package com.ralnoro.analytics.risk.c_midtier.models.iom;

import com.ralnoro.analytics.risk.c_shared.models.Driver_InstVarData;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class IDriver_InstVarData implements Driver_InstVarData, Serializable
{
  public final String DRIVER_INST_VAR_REFONE_KEY    = "DRIVER_INST_VAR_REFONE_KEY";
  public final String DRIVER_INST_VAR_REFTWO_KEY    = "DRIVER_INST_VAR_REFTWO_KEY";
  public final String DRIVER_INST_VAR_NAME_KEY    = "DRIVER_INST_VAR_NAME_KEY";
  protected String _instvar_nm = "";
  protected String _refvar_one = "";
  protected String _refvar_two = "";
  public IDriver_InstVarData( String instVarName, String refVarName1, String refVarName2)
  {
    // Null arguments become empty strings, so a freshly built object yields all three keys in
    // toMap; the setters do not do this and may store null.
    _instvar_nm = instVarName != null ? instVarName : "";
    _refvar_one = refVarName1 != null ? refVarName1 : "";
    _refvar_two = refVarName2 != null ? refVarName2 : "";
  }
  /**
   * Driver_InstVarData to a Map
   */
  public Map<String,String>toMap()
  {
    // A null field, possible only through a setter, drops its key, e.g. after
    // setReferenceVarNameTwo(null) the map holds two entries.
    Map<String,String> map = new HashMap<String,String>();
    String instVarNm = getInstrumentVarName();
    if (instVarNm != null)
      map.put(DRIVER_INST_VAR_NAME_KEY, instVarNm);
    String ref1Nm = getReferenceVarNameOne();
    if (ref1Nm != null)
      map.put(DRIVER_INST_VAR_REFONE_KEY, ref1Nm);
    String ref2Nm = getReferenceVarNameTwo();
    if (ref2Nm != null)
      map.put(DRIVER_INST_VAR_REFTWO_KEY, ref2Nm);
    return map;
  }
  /**
   * Driver_InstVarData from a Map
   */
  public void fromMap(Map<String,String>map)
  {
    // An absent key leaves the current field unchanged rather than clearing it; passing a null map
    // throws NullPointerException.
    String instVarNm = map.get(DRIVER_INST_VAR_NAME_KEY);
    if (instVarNm != null)
      setInstrumentVarName( instVarNm );
    String ref1Nm = map.get(DRIVER_INST_VAR_REFONE_KEY);
    if (ref1Nm != null)
      setReferenceVarNameOne(ref1Nm);
    String ref2Nm = map.get(DRIVER_INST_VAR_REFTWO_KEY);
    if (ref2Nm != null)
      setReferenceVarNameTwo( ref2Nm );
  }
  /**
   * @param name - one of the associated variable names.
   */
  public void setReferenceVarNameOne( String name )
  {
    _refvar_one = name;
  }
  public String getReferenceVarNameOne()
  {
    return _refvar_one;
  }
  /**
   * @param name - one of the associated variable names.
   */
  public void setReferenceVarNameTwo( String name )
  {
    _refvar_two = name;
  }
  public String getReferenceVarNameTwo()
  {
    return _refvar_two;
  }
  /**
   * @param one, two - the two associated variable names.
   */
  public void setReferenceVarNames( String one, String two )
  {
    _refvar_one = one;
    _refvar_two = two;
  }
  public String [] getReferenceVarNames()
  {
    // Returns a fresh array ordered one, two; writing into it does not change this object.
    return new String [] {_refvar_one,_refvar_two};
  }
  /**
   * @param name - the name of the instrument variable name.
   */
  public void setInstrumentVarName( String name )
  {
    _instvar_nm = name;
  }
  public String getInstrumentVarName()
  {
    return _instvar_nm;
  }
}
