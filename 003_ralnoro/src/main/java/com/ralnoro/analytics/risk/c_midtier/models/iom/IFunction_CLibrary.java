/*
 * Presents the C function library as a read-only catalogue of packages fetched from the
 * environment. loadPackages fills a case-insensitive map from package name to package object on
 * first use through getPackageMap. Package names, dataset names and getPackage all read that map.
 * Function names are not cached: each call asks the environment for one package's names,
 * optionally filtered by group, and getFunctionNames() concatenates them over all packages. Save,
 * rename, delete and validation do nothing and duplicate returns null. The single-function getters
 * and package add/remove throw UnsupportedOperationException.
 */
package com.ralnoro.analytics.risk.c_midtier.models.iom;

import com.ralnoro.analytics.cmp.util.CaseInsensitiveList;
import com.ralnoro.analytics.cmp.util.CaseInsensitiveMap;
import com.ralnoro.analytics.cmp.util.DefaultMappedList;
import com.ralnoro.analytics.cmp.util.MappedList;
import com.ralnoro.analytics.risk.c_shared.models.Function;
import com.ralnoro.analytics.risk.c_shared.models.FunctionLibraryType;
import com.ralnoro.analytics.risk.c_shared.models.Function_Library;
import com.ralnoro.analytics.risk.c_shared.models.Function_Package;
import com.ralnoro.analytics.risk.c_shared.models.RiskObject;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class IFunction_CLibrary extends IFunction_Library
  implements Function_Library {

  /**
   * Maps package name to package object; null until loadPackages completes, and set back to null
   * when a load fails so the next access retries.
   */
  protected Map _cmap = null;
  
  protected IFunction_CLibrary(ISession session) {
    super(session);
  }

  public FunctionLibraryType getLibraryType() {
    return FunctionLibraryType.C;
  }

  public String getObjectType() {
    return "FunctionLibrary";
  }

  public String getObjectTypeDescription() {
    return "FunctionLibrary";
  }

  public Date getModificationDate() {
    // Always time value zero.
    return new Date(0L);
  }

  public String getInheritanceStatus() {
    return "";
  }

  public String getEnvironmentName() {
    return "";
  }

  public String getEnvironmentPath() {
    return "";
  }

  @Override
  public void validateName() throws RiskException {
  }

  @Override
  public void validate() throws RiskException {
  }

  @Override
  public void save(boolean saveEnv) throws RiskException {
  }

  @Override
  public void rename(String newName) throws RiskException {
  }

  @Override
  public RiskObject duplicate() throws RiskException {
    return null;
  }

  @Override
  public RiskObject duplicate(String newName, String newDescription)
    throws RiskException {
    return null;
  }

  @Override
  public void delete() throws RiskException {
  }

  public String[] getPackageNames() {
    Map map = getPackageMap();
    // Names come in the map's value order, each taken from the package's own full name rather than
    // from the map key.
    Object[] values = map.values().toArray();
    String[] names = new String[values.length];
    for (int i = 0; i < values.length; i++) {
      IFunction_CPackage pkg = (IFunction_CPackage)values[i];
      names[i] = pkg.getFullName();
    }
    return names;
  }

  /**
   * Example: "lib.ds.pkg" gives "lib.ds" and "ds.pkg" gives "work.ds", since a one-part dataset
   * has no library; a full name with no dot is skipped.
   */
  public List getPackagesDatasetNames() {
    CaseInsensitiveList list = new CaseInsensitiveList();
    String[] packageFullNames = getPackageNames();
    if (packageFullNames == null || packageFullNames.length == 0) {
      return new ArrayList();
    }
    for (int i=0; i<packageFullNames.length; i++) {
      int indexOf = packageFullNames[i].lastIndexOf(".");
      if (indexOf != -1) {
        String ds = packageFullNames[i].substring(0, indexOf);
        if (ds.indexOf(".") == -1) {
          ds = "work." + ds;
        }
        // Each dataset is added once, as far as the list's contains recognises it.
        if (!list.contains(ds)) {
          list.add(ds);
        }
      }
    }
    ArrayList al = new ArrayList();
    al.addAll(list);
    return al;
  }

  @Override
  public Function_Package getPackage(String name) {
    String fullPackageName = name;
    // A bare name is qualified with this library's name: "pkg" in library "lib" looks up
    // "lib.pkg"; a dotted name is used as given.
    if (!name.contains(".")) {
      fullPackageName = getName()+"."+name;
    }
    IFunction_Package pkgInstance = (IFunction_Package) getPackageMap().get(fullPackageName);
    return pkgInstance;
  }
  
  /**
   * Every access goes through loadPackages, which only does work while _cmap is null.
   */
  protected Map getPackageMap() {
    loadPackages();
    return _cmap;
  }
  
  public String[] getFunctionNames() throws RiskException {
    String[] pkgs = getPackageNames();
    List l = new ArrayList();
    // Packages whose lookup returns null are skipped; a RiskException from any package ends the
    // whole call.
    for (int i=0; i<pkgs.length; i++) {
      String[] names = getFunctionNames(pkgs[i]);
      if (names != null) {
        l.addAll(Arrays.asList(names));
      }
    }
    return (String[])l.toArray(new String[l.size()]);
  }

  public String[] getFunctionNames(String pkg) throws RiskException {
    return getEnvironment().getFunction_FunctionNamesDescs(getLibraryType(), pkg, null, false);
  }

  public String[] getFunctionTypes(String pkg) throws RiskException {
    return getEnvironment().getFunction_PackageGroups(pkg);
  }

  public String[] getFunctionNames(String groupName, String pkgFullname) throws RiskException {
    // groupName narrows the list to one group of the package; the two-argument form passes null
    // for it.
    return getEnvironment().getFunction_FunctionNamesDescs(getLibraryType(), pkgFullname, groupName, false);
  }

  public List getOtherNames() throws RiskException {
    return null;
  }

  public Function getFunction(String functionName) {
    throw new UnsupportedOperationException("Not supported yet.");
  }

  public Function getFunction(String packageName, String functionName) {
    throw new UnsupportedOperationException("Not supported yet.");
  }

  public Function getFunction(String packageName, String functionType, String functionName) throws RiskException {
    throw new UnsupportedOperationException("Not supported yet.");
  }

  public void addPackageName(String name) {
    throw new UnsupportedOperationException("Not supported yet.");
  }

  public boolean removePackageName(String name) {
    throw new UnsupportedOperationException("Not supported yet.");
  }

  /**
   * Keeps the text before the first space: "NPV Net present value" gives "NPV"; null and
   * space-free names come back unchanged.
   */
  protected static String getFunctionName(String name) {
    int offset = (name != null ? name.indexOf(' ') : -1);
    name = (offset > -1 ? name.substring(0, offset) : name);
    return name;
  }

  protected void loadPackages() {
    List al = new ArrayList();
    if (_cmap == null) {
      _cmap = new CaseInsensitiveMap();
      MappedList packageList = new DefaultMappedList();
      String[] allCPackages;
      try {
        // Each entry is read as a type word, a package name and a description, separated by
        // spaces.
        allCPackages = getEnvironment().getFunction_PackageNamesDescs(FunctionLibraryType.C, true, true);
        for (int i=0; i<allCPackages.length; i++) {
          int firstSpace = allCPackages[i].indexOf(' ');
          // Example: "CATALOG lib.ds.pkg My funcs" gives a catalog package "lib.ds.pkg" with
          // description "My funcs"; an entry with no space yields an empty name, an empty
          // description and a non-catalog package.
          boolean isCatalog = (firstSpace == -1 ? false : allCPackages[i].substring(0, firstSpace).equalsIgnoreCase("CATALOG"));
          String afterType = (firstSpace == -1 ? "" : allCPackages[i].substring(firstSpace).trim());
          int secondSpace = afterType.indexOf(' ');
          String name = (secondSpace == -1 ? afterType : afterType.substring(0, secondSpace));
          String desc = (secondSpace == -1 ? "" : afterType.substring(secondSpace + 1));
          name.split("\\.");
          IFunction_CPackage pkg = null;
          if (isCatalog) {
            pkg = new IFunction_CPackageCatalog(getSession(), name);
          }
          else {
            pkg = new IFunction_CPackageXML(getSession(), name);
          }
          pkg.setDescription(desc);

          // A later entry with the same name, as the map compares keys, replaces the earlier one.
          _cmap.put(name, pkg);
        }
      } catch (Exception e) {
        // Drops the partly filled map so no half-loaded catalogue is served and the next call
        // loads again.
        _cmap = null;
        throw new RuntimeException(e);
      }
    }
  }
}
