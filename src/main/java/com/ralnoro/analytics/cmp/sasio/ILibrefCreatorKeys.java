/*
 * Holds the resource keys ILibrefCreator passes to ResourceManager for its labels, dialog titles
 * and messages; its static block loads this class's bundle before any lookup.
 */
package com.ralnoro.analytics.cmp.sasio;

import com.ralnoro.analytics.cmp.resources.CommonKeys;

public class ILibrefCreatorKeys extends CommonKeys{

  public static final String TITLE                  = "ILibrefCreatorTitle.txt";
  public static final String NAME                   = "ILibrefCreatorName.txt";
  public static final String PATH                   = "ILibrefCreatorPath.txt";
  public static final String BROWSE                 = "ILibrefCreatorBrowse.txt";
  /**
   * Formatted with the absolute path of the missing directory as the only argument.
   */
  public static final String NO_DIR_WARN            = "ILibrefCreator.NoDirWarning.fmt.txt";
  public static final String NO_DIR_WARN_TITLE      = "ILibrefCreator.NoDirWarning.title";
  public static final String ILIBREF_NO_DIR_GIVEN   = "ILibrefCreator.NoDirGiven.txt";
  /**
   * Filled by MessageFormat with the library name as the only argument.
   */
  public static final String REPLACE_LIB            = "ILibrefCreator.ReplaceLibref.fmt.txt";

}
