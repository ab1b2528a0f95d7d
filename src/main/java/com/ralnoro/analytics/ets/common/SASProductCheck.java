/*
 * Checks which SAS products are installed on a workspace server by submitting SAS code and reading
 * back a dataset. The overloads build on one another. A single name is wrapped in an array, and a
 * workspace yields a JDBC connection that is closed afterwards. A connection is wrapped in a
 * getter for a query utility, and isInstalledWExcp does the work. That method loads
 * checkProductInit.sas and calls %writeValidProductCodes with the codes. It then reads the _NAME_
 * column of WORK.SI_CHECK and marks each matching code true.
 */
package com.ralnoro.analytics.ets.common;

import com.ralnoro.analytics.cmp.sasio.SASSubmitWriter;
import com.ralnoro.analytics.cmp.sasio.SASioUtils;
import com.ralnoro.analytics.cmp.util.CaseInsensitiveList;
import com.ralnoro.analytics.ets.ETSSASCodeManager;
import com.ralnoro.analytics.jdbc.ISQLQueryUtil;
import com.ralnoro.analytics.jdbc.JDBCConnectionGetter;
import com.ralnoro.analytics.jdbc.SQLQueryUtil;
import com.ralnoro.analytics.jdbc.SQLQueryUtilException;
import com.ralnoro.iom.SAS.IWorkspace;

import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

public class SASProductCheck {

    /**
     * Product codes a caller can pass to isInstalled; they go into the productCodes list of the
     * macro call unchanged.
     */
    public final static String STAT_PRODUCT_ID = "PRODNUM001";
    public final static String GRAPH_PRODUCT_ID = "PRODNUM002";
    public final static String ETS_PRODUCT_ID = "PRODNUM003";
    public final static String RISK_PRODUCT_ID = "PRODNUM146";

    /**
     * @param iworkspace
     * @param product is a the given SAS suite or product to check.
     * @return whether the suite or product is installed on the server.
     */
    public static boolean isInstalled(IWorkspace iworkspace,
                                      String product) {
    	// Results line up with the input array, so the single answer is element 0.
    	boolean[] result = 
    		isInstalled( iworkspace, new String[]{ product }
    		             );
    	return result[ 0 ];
    }
    
    public static boolean[] isInstalled(IWorkspace iworkspace,
                                        String[] products) {
        Connection connection = null;
        try {
            // The connection is opened here and closed in the finally block, so this overload owns
            // it; the overload that takes a connection leaves closing to its caller.
            connection = SASioUtils.getJDBCConnection(iworkspace);
            return isInstalled(iworkspace, connection, products);
        }
        catch (SQLException e) {
            throw new RuntimeException(e);
        } finally {
        	if ( connection != null ) {
        		try {
            		connection.close();
            	} catch ( SQLException se ) {
            		throw new RuntimeException( se );
            	}
        	}
        }
    }
    
    public static boolean[] isInstalled(IWorkspace iworkspace, Connection
        connection, String[] products) {
    	MJDBCConnectionGetter ctool = new MJDBCConnectionGetter( connection );;
    	ISQLQueryUtil queryUtil = new ISQLQueryUtil( ctool );
    	boolean[] results = isInstalled( iworkspace, queryUtil, products );
    	// Only the getter's reference is dropped; the connection itself stays open for the caller
    	// that passed it in.
    	ctool.clearConnection();
    	return results;
    }
    
    public static boolean[] isInstalled(IWorkspace iworkspace,
                                        SQLQueryUtil queryUtil,
                                        String[] products) {
    	try {
    		// Turns the checked SQLQueryUtilException into an unchecked RuntimeException for
    		// isInstalled callers.
    		return isInstalledWExcp( iworkspace, queryUtil, products );
    	} catch (SQLQueryUtilException se ) {
    		throw new RuntimeException( se );
    	}
    }
    	
    public static boolean[] isInstalledWExcp(IWorkspace iworkspace,
                                             SQLQueryUtil queryUtil,
                                             String[] products)
        																throws SQLQueryUtilException {

        // check for valid input
        if (products == null)
            return new boolean[] {false};
        // Null and empty input both give a one-element array holding false, not an array as long
        // as the input.
        if (products.length == 0)
            return new boolean[] {false};

        boolean[] results = new boolean[products.length];
        // products may have different case than results from dataset;
        // the indices of productList correspond to the indices of results,
        // so a case-insensitive lookup of a found product gives the
        // position of its result.
        CaseInsensitiveList productList = new CaseInsensitiveList();
        String datasetName = "WORK.SI_CHECK";

        StringBuffer productIds = new StringBuffer();
        // Example: {"PRODNUM001", "PRODNUM003"} gives productIds "PRODNUM001 PRODNUM003" and
        // numCodes=2 in the macro call; each code's list index equals its result index.
        for (int i = 0; i < products.length; i++) {
            if (i > 0)
                productIds.append(" ");
            productIds.append(products[i]);
            productList.add(products[i]);
            results[i] = false;
        }

        String checkMacro = ETSSASCodeManager
            .getSASCode("checkProductInit.sas");
        StringBuffer code = new StringBuffer();
        code.append(checkMacro + "\n");
        code
            .append("%writeValidProductCodes(" + "datasetName=" +
                    datasetName + "," +
                    "productCodes=" +
                    productIds.toString() + "," + "numCodes=" +
                    products.length + ");\n");

        // submit the code
        PrintWriter pw = new PrintWriter(new SASSubmitWriter(
            iworkspace));
        pw.println(code.toString());
        pw.close();

        // fetch the ready data
        CaseInsensitiveList existingProducts = new CaseInsensitiveList();
        // Read only after the code is submitted, since the rows come from the dataset named in the
        // macro call; every call uses this same WORK dataset name.
        ResultSet rs = queryUtil.getUnformattedResultSet(datasetName);

        try {
            int colIdx = rs.findColumn("_NAME_");
            while (rs.next()) {
                String productName = rs.getString(colIdx).trim();
                // indexOf returns the first match, so a code listed twice marks only its first
                // position true; a name not requested gives -1 and is ignored.
                int resultIdx = productList.indexOf(productName);
                if ((resultIdx > -1) && (resultIdx < results.length))
                    results[resultIdx] = true;
            }

            return results;
        }
        catch (SQLException se) {
            // SQL errors while reading rows are wrapped so this method throws only
            // SQLQueryUtilException.
            throw new SQLQueryUtilException(se);
        }
    }
    
    /**
     * Hands the caller's connection to ISQLQueryUtil; after clearConnection it returns null.
     */
    private static class MJDBCConnectionGetter implements JDBCConnectionGetter {
    	Connection _connection = null;
    	protected MJDBCConnectionGetter( Connection connection ) {
    		_connection = connection;
    	}
    	protected void clearConnection() {
    		_connection = null;
    	}	
    	public Connection getJDBCConnection() {
    		return _connection;
    	}
    }
}
