package com.ralnoro.analytics.fcmp.c_shared.func;

import com.ralnoro.analytics.fcmp.c_shared.CMPRepository;

/**
 * Adds FCMP listings to CMPRepository, reached package first, then group, then function: groups
 * take a package name and functions take both.
 */
public interface FCMPRepository extends CMPRepository
{
  /**
   * Returns an array containing the Names and Descriptions of all 
   *  available Packages
   * @param isVerbose - flag denoting if you want the list returned to be verbose or not
   * @return An array of package Names and Descriptions
   */
  public String[] getPackageNamesDescs(boolean isVerbose);
  
  /**
   * Returns an array containing the Names of all available Groups for
   *  a given Package
   * @param packageName - Package name
   * @return An array of Group Names
   */
  public String[] getGroupNames(String packageName);
  
  /**
   * Returns an array containing the Names and Descriptions of all 
   *  available Functions for a given Package and Group
   * @param packageName - Package name
   * @param groupName - Group name
   * @param isVerbose - flag denoting if you want the list returned to be verbose or not
   * @return An array of Function Names and Descriptions
   */
  public String[] getFunctionNamesDescs(String packageName, String groupName, boolean isVerbose);
  
  /**
   * Takes no package, so the default group name does not vary with the package being browsed.
   */
  public String getGroupDefaultName();

}
