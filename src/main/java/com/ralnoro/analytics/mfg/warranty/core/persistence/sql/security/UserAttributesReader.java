/*
 * Reads user attribute rows in one of three ways. It can fetch one user by login ID, load all
 * users into a map keyed by directory name while recording duplicates, or test that directory
 * names are unique. All three share loadUserAttributes for column mapping and report elapsed time
 * under "SQLTime" through QueueUtil.writeTimingsToSummaryIndex.
 */
package com.ralnoro.analytics.mfg.warranty.core.persistence.sql.security;

import com.ralnoro.analytics.mfg.warranty.core.Configuration;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.DomainObjectHandler;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.SQLUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.ErrorCode;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.security.client.UserAttributes;
import com.ralnoro.analytics.mfg.queue.jobmgmt.QueueUtil;
import com.ralnoro.analytics.mfg.queueapi.client.TestResultInfo;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserAttributesReader
    extends DomainObjectHandler
{
    public UserAttributesReader (SQLUtil sqlUtil,
                            Connection dbx)
    {
        super (sqlUtil, dbx);
    }

    /**
     * Returns null when no row matches. Only the first row is used when several match.
     */
    public UserAttributes readUserAttributes(String userUniqueId)
        throws WarrantyException
    {
        UserAttributes userAttrs = null;
        Statement stmt = null;
		// If executeStatement throws, startRS stays -1 and the timing call in the finally block
		// receives -1 as its start.
		long startRS = -1;
        
        try 
        {
            stmt = getSQLUtil().executeStatement(
                    getSqlConnection(), 
                    "parmsl.select.userAttributesForLoginId",
                    new Object [] {   userUniqueId  },
                    null,
                    null);
	        // The clock starts after the statement has executed, so the recorded time covers
	        // reading the result set, not running the query.
	        startRS = System.currentTimeMillis();
            ResultSet rs = stmt.getResultSet();
            if (rs.next())
            {   
                userAttrs = loadUserAttributes(rs);
            }            
        }
        catch (SQLException e)
        {
            throw new WarrantyException (ErrorCode.SQL_ERROR, "Problem fetching user attributes for user " + userUniqueId, e);
        }
        finally
        {
			getSQLUtil().closeStatement(stmt);
            long finish = System.currentTimeMillis();
            // Timing is written whether the read succeeded or threw.
            QueueUtil.writeTimingsToSummaryIndex ("SQLTime", -1, startRS, finish);            
        }
        return userAttrs;
    }

    
    /**
     * The caller's list must be mutable. One message is appended for each row whose directory name
     * was already seen, and nothing is removed.
     */
    public Map readUserAttributes(List comments)
            throws WarrantyException
        {
            Map allUserAttrs = new HashMap();
            Statement stmt = null;
    		long startRS = -1;
            
            try 
            {
                stmt = getSQLUtil().executeStatement(
                        getSqlConnection(), 
                        "parmsl.select.userAttributesAll",
                        null,
                        null,
                        null);
    	        startRS = System.currentTimeMillis();
                ResultSet rs = stmt.getResultSet();
                while (rs.next())
                {   
                	UserAttributes userAttrs = loadUserAttributes(rs);
                	String dirName = userAttrs.getDirectoryName();
                	UserAttributes testAttrs = (UserAttributes) allUserAttrs.get(dirName);
                	// Example: rows A and B both with directory "x" add one message naming both,
                	// and the map then holds B, because the later row replaces the earlier one.
                	if (testAttrs != null)
                	    comments.add(getDuplicateDirectoryErrorMessage(userAttrs, testAttrs, dirName));
                	allUserAttrs.put(dirName, userAttrs);
                }            
            }
            catch (SQLException e)
            {
                // Messages already added to comments stay there when this exception is thrown.
                throw new WarrantyException (ErrorCode.SQL_ERROR, "Problem fetching user attributes for all users", e);
            }
            finally
            {
    			getSQLUtil().closeStatement(stmt);
                long finish = System.currentTimeMillis();
                QueueUtil.writeTimingsToSummaryIndex ("SQLTime", -1, startRS, finish);            
            }
            return allUserAttrs;
        }

	/**
	 * The format resource receives the schema name from Configuration, the table label, a fixed
	 * code string, both person metadata names and the shared directory name, in that argument
	 * order.
	 */
	private String getDuplicateDirectoryErrorMessage(UserAttributes userAttrs, UserAttributes testAttrs, String dirName) {
		String message =  MessageFormat.format(RB.getStringResource("sql.security.invalidUserAttributesTable.fmt.txt"),
			 Configuration.PARMSL_SCHEMA.getValue(),
                 "UserAttributes",
                 "00000000",
                 userAttrs.getPersonMetadataName(),
                 testAttrs.getPersonMetadataName(),
                 dirName) ;
		return message;
	}

	/**
	 * Returns a failed result at the first duplicate directory name and a passed result otherwise.
	 * SQL errors are thrown, not turned into a failed result.
	 */
	public TestResultInfo testUserAttributes()
	        throws WarrantyException
    {
	TestResultInfo result = null;
    Statement stmt = null;
	long startRS = -1;
    
    try 
    {
     	// The map is used only to spot repeats and is discarded afterwards.
     	Map allUserAttrs = new HashMap();
        stmt = getSQLUtil().executeStatement(
                getSqlConnection(), 
                "parmsl.select.userAttributesAll",
                null,
                null,
                null);
	        startRS = System.currentTimeMillis();
            ResultSet rs = stmt.getResultSet();
            while (rs.next())
            {   
            	UserAttributes userAttrs = loadUserAttributes(rs);
            	String dirName = userAttrs.getDirectoryName();
            	UserAttributes testAttrs = (UserAttributes) allUserAttrs.get(dirName);
            	// directory name must be unique
            	if (testAttrs != null)
            	{
            		result = new TestResultInfo(getClass().getName(),
            				RB.getStringResource("sql.security.userAttributesUniquenessTest.txt"),
                			getDuplicateDirectoryErrorMessage(userAttrs, testAttrs, dirName),
                			false);
                	// The scan stops here, so only the first duplicate is reported.
                	break;
            	}
                allUserAttrs.put(dirName, userAttrs);
            }
            // A null result at this point means every row was read without a repeat.
            if (result == null)
            	result = new TestResultInfo(getClass().getName(),
        				RB.getStringResource("sql.security.userAttributesUniquenessTest.txt"),
            			RB.getStringResource("sql.security.userAttributesUniquenessTest.passed.txt"),
            			true);
    }
    catch (SQLException e)
    {
        throw new WarrantyException (ErrorCode.SQL_ERROR, "Problem fetching user attributes for all users", e);
    }
    finally
    {
		getSQLUtil().closeStatement(stmt);
        long finish = System.currentTimeMillis();
        QueueUtil.writeTimingsToSummaryIndex ("SQLTime", -1, startRS, finish);            
    }
    return result;
}

    /**
     * Columns 1 to 5 are directory name, person metadata name, server name, server path and
     * currency code. The constructor takes the person metadata name before the directory name.
     */
    private UserAttributes loadUserAttributes(ResultSet rs)
            throws SQLException
        {
            String directoryName = getSQLUtil().getStringColumnValue(rs, 1);
            String personMetadataName = getSQLUtil().getStringColumnValue(rs, 2);
            String serverName = getSQLUtil().getStringColumnValue(rs, 3);
            String serverPath = getSQLUtil().getStringColumnValue(rs, 4);
            String currencyCode = getSQLUtil().getStringColumnValue(rs, 5);
            UserAttributes userAttrs = new UserAttributes(personMetadataName, directoryName, serverName, serverPath, currencyCode);
            return userAttrs;
        }

}
