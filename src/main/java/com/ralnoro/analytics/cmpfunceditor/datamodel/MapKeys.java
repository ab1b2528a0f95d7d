/*
 * Constant string keys for name-keyed maps describing library, dataset, package, group and
 * function entries, plus an enum of those five kinds; each key's value is spelled exactly like its
 * constant name.
 */
package com.ralnoro.analytics.cmpfunceditor.datamodel;

public interface MapKeys
{
   // general keys
   public static final String TYPE = "TYPE";
   public static final String NAME = "NAME";
   public static final String FULLNAME = "FULLNAME";
   public static final String FULLNAME_PARENT = "FULLNAME_PARENT";
   public static final String LABEL = "LABEL";
   public static final String MODDATE = "MODDATE";
   public static final String CHILDREN = "CHILDREN";
   
   // DATASET keys
   public static final String IS_CATALOG = "IS_CATALOG";
   
   // FUNCTION keys
   public static final String PATH = "PATH";
   
   // different FCMP types
   public enum FCMP_TYPES {LIBRARY, DATASET, PACKAGE, GROUP, FUNCTION};
}
