package com.ralnoro.analytics.risk.c_midtier.util;

import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

/**
 * Tracks which JDBC statements have been opened but not yet closed.
 */
public class TrackJDBCStatementClosing extends JDBCStatementProxy {

  /**
   * Prints the tracking key of every statement created but not yet closed, in creation order.
   * Nothing is printed between the banners when the list is empty. Any exception while printing is
   * swallowed so the closing banner always appears.
   */
  public static void printOpenKeys() {
    synchronized(_keys2) {
      try {
        int count = _keys2.size();
        if (count >0) {
          System.err.println("\n---------- JDBC Statements Are Still Open.  Count=" + count +  "----------------\n");
          for (int i=0; i<_keys2.size(); i++)
            System.out.println(i + "    " + _keys2.get(i));
        }
      } catch (Exception w) {}
      System.err.println("\n-------------------------");
    }
  }


  /**
   * Create new instance of {@link TrackJDBCStatementClosing} and register its tracking key.
   *
   * @param statement
   *          to proxy.
   */
  protected TrackJDBCStatementClosing(Statement statement) {
    super(statement);
    synchronized(_keys2) {
      // s_ids is incremented under the same lock as the list, so each instance gets a distinct
      // "Stmt_<n>_" prefix within this class loader.
      trackingKey = "Stmt_" + s_ids++ + "_" + TrackResultSetClosing.createKey();
      _keys2.add(trackingKey);
    }  
  }


  // ----------------------------------------------------------------------------------------- StatementProxy Overrides

  /* (non-Javadoc)
   * @see java.sql.Statement#close()
   */
  public void close() throws SQLException {
    // A failure in the bookkeeping is swallowed so it can never stop the real statement from
    // closing. A second close finds no key and removes nothing.
    try {
      synchronized(_keys2) {
        System.out.println("Closing " + trackingKey);
        _keys2.remove(trackingKey);
      }
    } catch (Throwable t) {}
    super.close();
  }




  // ----------------------------------------------------------------------------------------- Tracking State

  private static ArrayList<String> _keys2 = new ArrayList<String>();
  static int s_ids = 0;
  private String trackingKey = "";

}
