/*
 * Loads, holds and saves the rows of a three-column outcome table (ValueID, Value, Used) as a list
 * of OutcomeImpl objects. Construction runs three steps in order: it reads the declared size of
 * the Value column from the SAS workspace's database metadata, then reads all rows through the
 * supplied connection, then fetches and caches the Java encoding reported by SAS. getOutcomes
 * hands out the live list. saveOutcomes later replaces every row of the table with the contents of
 * a given list inside one transaction. The rs and stmt fields are shared by the read and save
 * paths, and close releases them after each.
 */
package com.ralnoro.analytics.eminer.visuals.rulesbuilder;

import com.ralnoro.analytics.eminer.SASWorkspace;
import com.ralnoro.analytics.eminer.visuals.ExceptionHandler;
import com.ralnoro.analytics.eminer.visuals.Main;
import com.ralnoro.analytics.eminer.visuals.common.rule.OutcomeImpl;
import com.ralnoro.analytics.eminer.visuals.common.rulesbuilder.ui.RulesBuilderException;
import com.ralnoro.apps.session.PlatformException;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.MessageFormat;
import java.util.ArrayList;

public class OutcomeRegistry
{
	
	// private data
	private ArrayList registry = new ArrayList();

	/**
	 * MessageFormat pattern where {0} is the table name and {1} to {3} are the values;
	 * saveOutcomes fills them with ? to build a prepared statement.
	 */
	private final String OUTCOME_INSERT_STRING = "INSERT INTO {0} (ValueID, Value, Used) VALUES ({1},{2},{3})";

	private final String OUTCOME_UPDATE_STRING = "UPDATE {0} SET ValueID={1}, Value={2}, Used={3} WHERE Value={4}";
	
	private final String OUTCOME_DELETE_SINGLEROW_STRING = "DELETE FROM {0} WHERE Value = {1}";	

	private Connection conn = null;
	private ResultSet rs = null;

	private Statement stmt = null;

	// The outcome table
	private String _outcometable = null;
	
	/**
	 * Declared size of the Value column taken from database metadata; it stays 0 when no such
	 * column is found or the lookup fails.
	 */
	private int outcomColumnLength;

	private String sasJavaEncoding = null;

	public OutcomeRegistry(Connection _con, String outcometable)
	{
		conn = _con;
		_outcometable = outcometable;
		// If reading rows fails, the encoding lookup below is skipped here, but getSASJavaEncoging
		// still fills its cache on its first later call.
		try
		{
			outcomeLength();
			getOutcomesFromTable();
			getSASJavaEncoging();
		}
		catch(RulesBuilderException e)
		{
			ExceptionHandler.handle(e);
		}
	}
	
	private void outcomeLength()
	{
		ResultSet rsColumns = null;
		try
		{
			// Metadata comes from the active project's SAS workspace connection, not the
			// connection passed in. The table name is split at its first dot, so WORK.OUTCOMES
			// gives catalog WORK and table OUTCOMES.
			DatabaseMetaData metadata= Main.getActiveProject().getSASWorkspace().getDBConnection().getMetaData();
			// catalog, schemaPattern, tableNamePattern, columnNamePattern
			String datasetName = _outcometable.substring(_outcometable.indexOf('.')+1);
			String workapceName = _outcometable.substring(0,_outcometable.indexOf('.'));      
			rsColumns = metadata.getColumns(workapceName,"%",datasetName,"%");
			while (rsColumns.next()) 
			{
			    // Columns are matched by the metadata's Name label, ignoring case. The last Value
			    // column seen sets the length from its size label.
			    String columnName = rsColumns.getString("Name").trim().toUpperCase();
			    if(columnName.equalsIgnoreCase("Value"))
			      outcomColumnLength = Integer.parseInt(rsColumns.getString("size").trim());
			}
		}
		catch(SQLException se)
		{
			ExceptionHandler.handle(se);
		}
		catch (PlatformException pe) 
		{
			ExceptionHandler.handle(pe);
		}
		finally
		{
			try
			{
				if(rsColumns != null)
					rsColumns.close();
			}
			catch(SQLException e)
			{
				ExceptionHandler.handle(e);
			}
		}
		
	}

	private void getOutcomesFromTable() throws RulesBuilderException
	{
		try
		{
			stmt = conn.createStatement();

			String strQuery1 = "select * from  " + _outcometable;
			rs = stmt.executeQuery(strQuery1);
			rs.getMetaData();

			while(rs.next())
			{
				// Each field is trimmed, so a null in ValueID, Value or Used throws, and the
				// exception is rewrapped below as a RulesBuilderException carrying its message.
				String valueID = rs.getString("ValueID").trim();
				String name = rs.getString("Value").trim();
				String status = rs.getString("Used").trim();
				OutcomeImpl outcome = new OutcomeImpl(name);
				outcome.setValue(name);
				outcome.setID(valueID);
				outcome.setStatus(status);
				registry.add(outcome);
			}
			
		}
		catch(Exception t)
		{
			throw new RulesBuilderException(t.getMessage());
		}
		finally
		{
			close();
		}
	}

	public ArrayList getOutcomes()
	{
		return registry;
	}

	public void saveOutcomes(ArrayList modelList) throws RulesBuilderException
	{
		PreparedStatement pstmt = null;
		boolean autoCommit = true;
		try
		{
			// The caller's auto-commit setting is remembered and restored in finally. This makes
			// the delete and all inserts below one transaction, which rollback undoes as a whole.
			autoCommit = conn.getAutoCommit();
			conn.setAutoCommit(false);
			stmt = conn.createStatement();

			String query1 = "Delete * from " + _outcometable;

			// Every existing row is removed before the list is written, so the table ends up
			// holding exactly the list, in list order.
			stmt.executeUpdate(query1);

			String query = MessageFormat.format(OUTCOME_INSERT_STRING, new Object[]
			{
					_outcometable,
					"?",
					"?",
					"?"
			});
			pstmt = conn.prepareStatement(query);

			String outcomeID = "";
			for(int i = 0; i < modelList.size(); i++)
			{
				// Elements must be OutcomeImpl; any other type throws ClassCastException, which
				// rolls back the whole save.
				OutcomeImpl outcome = (OutcomeImpl)modelList.get(i);
				String value = outcome.getValue();
				
				pstmt.setString(1, String.valueOf(outcome.getID()));
				pstmt.setString(2, value);
				pstmt.setString(3, String.valueOf(outcome.getStatus()));

				pstmt.execute();

			}
			conn.commit();
		}
		catch(Exception t)
		{
			try
			{
				conn.rollback();
			}
			catch(SQLException e)
			{
				e.printStackTrace();
			}
			throw new RulesBuilderException(t.getMessage());
		}
		finally
		{
			if(pstmt != null)
			{
				try
				{
					pstmt.close();
				}
				catch(SQLException e)
				{
					e.printStackTrace();
				}
			}
			// Closes the shared stmt and any result set still held from the read.
			close();
			try
			{
				conn.setAutoCommit(autoCommit);
			}
			catch(SQLException e)
			{
				e.printStackTrace();
			}
		}
	}

	public void close()
	{
		if(rs != null)
		{
			try
			{
				rs.close();
			}
			catch(SQLException e)
			{
				e.printStackTrace();
			}
		}
		if(stmt != null)
		{
			try
			{
				stmt.close();
			}
			catch(SQLException e)
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * Doubles single quotes for SQL literals, and doubles double quotes too when the value ends
	 * with one: say "hi" becomes say ""hi"", while it's becomes it''s.
	 */
	private String handleSpecialChars(String _value)
	{
		String value = null;
		if(_value.endsWith("\""))
		{
			value = _value.replaceAll("\"", "\"\"").replaceAll("'", "''");
		}
		else
		{
			value = _value.replaceAll("'", "''");
		}

		return value;

	}

    /**
     * Method getOutcomColumnLength.
     * @return int
     */
    public int getOutcomColumnLength() {
        return outcomColumnLength;
    }

	//it is used to get the SAS java encoding.
    public String getSASJavaEncoging() {
        // The result is cached after the first call, and construction normally makes that call.
        if(sasJavaEncoding == null)
        {
	        try
	        {
	          SASWorkspace sasws = Main.getActiveProject().getSASWorkspace();
	          // Sets the SAS macro variable sasJavaEnc to the Java encoding name for the SAS
	          // session locale, then reads it back with symget.
	          String saspgm = "%let sasJavaEnc=%sysfunc(getlocenc(JAVA_ENCODING));";
	          sasws.submit(saspgm);
	    
	          sasJavaEncoding = sasws.symget("sasJavaEnc").trim();
	        }
	        catch (Exception t)
	        {
	          // Any failure falls back to the JVM's file.encoding property, and that value is
	          // cached as well.
	          sasJavaEncoding = System.getProperty("file.encoding");
	          return sasJavaEncoding;
	        }
	        
	        if (sasJavaEncoding == null) 
	          sasJavaEncoding = System.getProperty("file.encoding");
	      
	        return sasJavaEncoding;
        }
        else
        {
	     	return sasJavaEncoding;   
        }
    }
}
