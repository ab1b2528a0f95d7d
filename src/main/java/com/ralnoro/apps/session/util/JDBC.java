package com.ralnoro.apps.session.util;

import com.ralnoro.text.Message;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
   <p>JDBC provides a convenience mechanism for performing common tasks involving JDBC.</p> 

**/
public class JDBC {

   /** <p>Constant for the table type indicating a physical data set.</p> **/
   public static final String TABLE_TYPE_DATA = "DATA";

   /** <p>Constant for the table type indicating a logical view.</p> **/
   public static final String TABLE_TYPE_VIEW = "VIEW";

   /** 
   <p>Constant for library name indicating the logical library (i.e., library shortcut) 
   for the location the WORK library resolves to.</p>
   **/
   public static final String LIBRARY_WORK = "WORK";


   /**
    * Used when the caller gives no table types or only blanks.
    */
   private static final String[] DEFAULT_TABLE_TYPES = {TABLE_TYPE_DATA, TABLE_TYPE_VIEW};


   private JDBC() {}


   /**
   <p>Returns an indication of whether a given table or view exists using a given JDBC Connection.</p>
   <p>This method tests for existence of DATA sets or VIEWs.
   The supplied table is either <kbd>library-shortcut.table-or-view</kbd>
   or <kbd>table-or-view</kbd>, which is looked up in the WORK library.</p>
     
   @param conn A connection to a database.
   @param table A name of a table or view, optionally qualified by a library.
     
   @return An indication of whether the given table or view exists.
   
   @throws IllegalArgumentException If the given table name is not specified or is incorrectly formatted.
   @throws SQLException If there is an exception thrown up by the database or driver.
     
   @see java.sql.DriverManager#getConnection(String)
   **/
   public static boolean existsTable(Connection conn, String table) throws SQLException {

      // Builds "DATA VIEW", which the other overload splits back on whitespace; the capacity is 4
      // + 1 + 4 = 9.
      StringBuffer tableTypes = new StringBuffer(TABLE_TYPE_DATA.length() + 1 + TABLE_TYPE_VIEW.length());
      tableTypes.append(TABLE_TYPE_DATA);
      tableTypes.append(' ');
      tableTypes.append(TABLE_TYPE_VIEW);
      
      return existsTable(conn, table, tableTypes.toString()); 
   }


   /**
   <p>Returns an indication of whether a given table or view exists using a given JDBC Connection.</p>
   <p>This method tests for existence of general JDBC table types such as TABLE, VIEW, SYSTEM TABLE, 
      GLOBAL TEMPORARY, LOCAL TEMPORARY, ALIAS, SYNONYM.
      Multiple table types can be specified with space-separated list.
   The supplied table is either <kbd>&lt;library-shortcut&gt;.&lt;table-or-view&gt;</kbd>
   or <kbd>&lt;table-or-view&gt;</kbd>, which is looked up in the WORK library.</p>
      
   @param conn A connection to a database.
   @param table A name of a table or view, optionally qualified by a library.
   @param otherTypes A list of other table types to find.
      
   @return An indication of whether the given table or view exists.
      
   @throws IllegalArgumentException If the given table name is not specified or is incorrectly formatted.
   @throws SQLException If there is an exception thrown up by the database or driver.
      
   @see java.sql.DriverManager#getConnection(String)
   **/
   public static boolean existsTable(Connection conn, String table, String otherTypes) throws SQLException {
      String lib = null;
      String tab = null;

      // if table is not a valid string, throw an IllegalArgumentException
      if (table == null || table.trim().length() < 1) { throw new IllegalArgumentException(RB.getStringResource("IllegalArgument.specifyTableName.ex.txt")); }

      // table name must be specified as either 'library.table-or-view' or 'table-or-view'
      String s[] = table.split("\\.");
      switch (s.length) {
         case 1: 
            lib = LIBRARY_WORK;
            tab = s[0];
            break;
         case 2:
            lib = s[0];
            tab = s[1];
            break;
         default:
            throw new IllegalArgumentException(Message.format(RB.getResources(),"IllegalArgument.invalidTableName.ex.fmt.txt", table)); 
      }

      DatabaseMetaData dmd = conn.getMetaData();
      ResultSet rs = null;
      String[] tTypes = DEFAULT_TABLE_TYPES; 

      if (otherTypes != null && otherTypes.trim().length() > 0) {
         // Each whitespace character separates types, so two adjacent spaces produce an empty type
         // name.
         tTypes = otherTypes.split("\\s");
      }

      try {
         // The empty catalog matches rows without a catalog. lib and tab are JDBC patterns, so "_"
         // and "%" act as wildcards. Any returned row counts as a match.
         rs = dmd.getTables("", lib, tab, tTypes);
         return rs.next();
      } finally {
         if (rs != null) {
            rs.close();
         }
      }
    }

}
