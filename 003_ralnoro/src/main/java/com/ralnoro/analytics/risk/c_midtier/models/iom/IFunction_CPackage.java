/*
 * Represents a package in the C function library; getType always reports C, and loadFunctions adds
 * nothing to the map it is given. getOtherNames lists the C package names and descriptions from
 * the environment. getLoadPackagesSQL builds the query that reads prototype packages from the
 * session's index dataset.
 */
package com.ralnoro.analytics.risk.c_midtier.models.iom;

import com.ralnoro.analytics.risk.c_shared.models.FunctionLibraryType;
import com.ralnoro.analytics.risk.c_shared.models.Function_CPackage;
import com.ralnoro.analytics.risk.c_shared.models.ObjectType;
import com.ralnoro.analytics.risk.c_shared.models.Session;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class IFunction_CPackage extends IFunction_Package
        implements Function_CPackage {

  /**
   * Table name registered for the C package object type.
   */
  public final static String DB_INDEX_TABLE = ObjectType.OBJ_C_PKG.getTableName();

  protected IFunction_CPackage(ISession session, String fullname) {
    super(session, fullname);
  }

  public FunctionLibraryType getType() {
    return FunctionLibraryType.C;
  }

  public String getObjectType() {
    return OBJECT_TYPE;
  }

  public List getOtherNames() throws RiskException {
    String[] names = getEnvironment().getFunction_PackageNamesDescs(FunctionLibraryType.C, false);
    return Arrays.asList(names);
  }

  protected void loadFunctions(ISession session, Map myFunctions) throws RiskException {
  }

  protected static String getLoadPackagesSQL(Session session) {
    // Selects each index row whose SubType is 'Prototypes', renaming Dataset to DSname and Name to
    // Pkgname.
    return "select Libname, Dataset as DSname, Name as Pkgname, SubType, Label "
            + " from " + session.getFCMPRepository().getIndexDatasetName()
            + " where SubType = 'Prototypes' ";
  }

}
