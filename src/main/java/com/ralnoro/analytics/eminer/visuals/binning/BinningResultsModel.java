/*
 * Table model for interactive binning results. It loads the table named by the TEMPRESULTS macro
 * variable through SQL into a map keyed "cell_<row>_<col>", showing the role columns as translated
 * labels. Changes to the new-role column are written back by generating a SAS DATA step that
 * matches rows on observation number. newInstance must be used to create the model: it checks that
 * the table exists, tries a node update if it does not, and then the constructor loads the data.
 * Each load first runs createObsNum, which sorts the table by display_var and numbers its rows.
 */
package com.ralnoro.analytics.eminer.visuals.binning;

import com.ralnoro.analytics.eminer.MiningWorkspace;
import com.ralnoro.analytics.eminer.exception.ApplicationException;
import com.ralnoro.analytics.eminer.exception.PlatformException;
import com.ralnoro.analytics.eminer.visuals.ExceptionHandler;
import com.ralnoro.analytics.eminer.visuals.actions.NodeAction;

import java.awt.Component;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public class BinningResultsModel extends AbstractTableModel
{

	private static final long serialVersionUID = 710L;

	private MiningWorkspace _ws;

	/**
	 * Equals OBSNUM_COLUMN, so obsNum is loaded into the map but is not shown, because
	 * getColumnCount reports only indexes 0 to 6.
	 */
	private static final int COLUMNS = 7;

	public static final int VARIABLE_COLUMN = 0;

	public static final int LABEL_COLUMN = 1;

	public static final int LEVEL_COLUMN = 2;

	public static final int ROLE_COLUMN = 3;

   public static final int NEWROLE_COLUMN = 4;

   /**
    * Same index as ORIGGINI_COLUMN: the two gini columns hold numbers.
    */
   public final int startingNumericColumn = 5;
	
	public static final int ORIGGINI_COLUMN = 5;

	public static final int GINI_COLUMN = 6;
	
	public static final int OBSNUM_COLUMN = 7;

	private DecimalFormat _format = new DecimalFormat();

	/**
	 * Static, so it is shared by every instance; newInstance and the constructor both set it from
	 * TEMPRESULTS.
	 */
	private static String _tableName;

	private List<Object> _list = new ArrayList<Object>();

	private Vector<String> columnHeads;

	/**
	 * Keys use 0-based row and column numbers, for example "cell_2_4" for the new role of the
	 * third row. Values are trimmed strings, with "" for SQL nulls, and columns 3 and 4 hold
	 * translated role labels.
	 */
	private HashMap<String, Object> tableMap;

	private int rowCount;

	private ResultSetMetaData rsmd;

	private ResultSet rs;

	private String appType;

   /**
    * Any role other than INPUT, ignoring case and including an empty value, is shown with the
    * rejected label.
    */
   private final String translatedInput=RB.getString("buttons.binning.input.txt");
 
   private final String translatedRejected=RB.getString("buttons.binning.rejected.txt");

   /**
    * Makes the tempResultsSorted copy only on the first load of this instance, so that copy holds
    * the sorted table as it was before any edit.
    */
   private boolean compareDataSetCreated=false;
   /**
	 * Instantiate the Results table model if the results SAS dataset exists.
	 * @param node
	 * @param ws
	 * @param precision
	 * @param app
	 * @return BinningResultsModel object
	 * @throws BinningModelException
	 * 
	 */
	public static BinningResultsModel newInstance(String node,
			MiningWorkspace ws, int precision, String app, Component c) throws BinningModelException
	{

      // first check if the dataset exist
      try
      {
         // A failure to read the macro variable is wrapped, so callers see only
         // BinningModelException.
         _tableName=ws.symget("TEMPRESULTS");
      }
      catch(Throwable t)
      {
         throw new BinningModelException(t);
      }
      
      // A failed node update is reported but not rethrown; the second existence check below
      // decides whether the caller has to run the node first.
      if (!ws.doesTableExist(_tableName))
      {
         // update the node and maybe the table gets created
         try
         {
            ws.updateNode(node);
         }
         catch(Throwable t)
         {
        	ExceptionHandler.handle(t);
         }
      }

      if (!ws.doesTableExist(_tableName))
      {
        throw new BinningModelNeedsRunException(RB.getString("messages.needrun.txt"));
      }
      try
      {      	
        return new BinningResultsModel(_tableName, node, ws, precision, app, c);
      }
      catch (Throwable t)
      {
        // Only the localized message survives here; the original cause is not attached.
        throw new BinningModelException(
            t.getLocalizedMessage());
      }

	}

   private BinningResultsModel(String tableName, String node, MiningWorkspace ws, int precision, String app, Component c)
         throws PlatformException, ApplicationException, SQLException
   {

      _ws = ws;

      appType = app;
      // set the max number of fractional digits to show
      _format.setMaximumFractionDigits(precision);

      rs = null;

      tableMap = new HashMap<String, Object>();

      _tableName = ws.symget("TEMPRESULTS");


      updateTableMap();

   }//end of Constructor

// it would be good idea to fire an event if you need to update the table
   private void updateTableMap() throws PlatformException, ApplicationException,
			SQLException
	{
		tableMap.clear();
		_list.clear();
        // Sorting and numbering run before the query so the table has a current obsNum column when
        // it is read.
        createObsNum();
		try
		{
			rs = _ws.submitSQLQuery("SELECT display_Var,_label_, level, _role_, "
         + " _new_role_, origgini, _gini_,  obsNum from " + _tableName);
			
			columnHeads = new Vector<String>();
			rsmd = rs.getMetaData();
			int columnCount = rsmd.getColumnCount();
			for (int i = 1; i <= columnCount; i++)
			{
				columnHeads.addElement(rsmd.getColumnName(i));
			}

			rowCount = 0;
			int columnNum = 0;
			while (rs.next())
			{
				for (int i = 1; i <= columnCount; i++)
				{
					columnNum = i - 1;
					Object rawObj = rs.getObject(i);
					// Every stored value is a String, which the String casts in the lookup methods
					// rely on.
					Object tmpObj = rawObj == null ? "" : rawObj.toString().trim();
					_list.add(tmpObj);
					String cell = new StringBuilder().append("cell_").append(
							rowCount).append("_").append(columnNum).toString();

					// Columns 3 and 4 are the existing and new roles; for example "input" stores
					// the input label, while "REJECTED" or "" store the rejected label.
					if ((columnNum == 4) || (columnNum == 3))
					{
						if (tmpObj.toString().trim().equalsIgnoreCase("INPUT"))
						{
							 tableMap.put(cell, translatedInput);

						}
						else
						{
							tableMap.put(cell, translatedRejected);
						}
					}
					else
					{

						tableMap.put(cell, tmpObj);
					}
				}

				rowCount++;

			} // end of while.

		}

		finally
		{
         // The result set is closed even when reading fails; an error from closing it is
         // swallowed.
         if (rs != null)
         {
            try
            {
               rs.close();
            }
            catch (Throwable t)
            {
            }
         }
      }// end of finally block.

	}//end of updateTableMap
   
   
   

   // search table map
	public int searchTableMap(String subsetVar)
	{
	boolean found=false;
	int position=-1;
	String cell;
		// The loop bound is the number of cells, not rows (10 rows of 8 columns give 80), and rows
		// past the last one return null and are skipped. The result is the first row whose
		// variable matches, ignoring case, or -1.
		for(int i=0;!found && i<tableMap.size(); i++)
		{
		cell="cell_"+i+"_"+0;		
		String cellValue=(String) tableMap.get(cell);
			if(cellValue != null && cellValue.equalsIgnoreCase(subsetVar))
			{
				System.out.println("BRM: search FOUND i="+i);
				position=i;
				found=true;
			}	
		}
		
		return position;
		
	}//end of search bin row
	
	public Object getValueAt(int row, int col)
	{

		String cell = new StringBuilder().append("cell_").append(row).append(
				"_").append(col).toString();

		// A cell that was never loaded, such as a row past rowCount, returns null.
		Object cellValue = tableMap.get(cell);

		return cellValue;

	}

	/*
	 * This is to return list of subset variables.
	 */
	public List<String> getSubsetVars()
	{

		List<String> subsetVarsList = new ArrayList<String>();

		// Uses the same cell-count bound as searchTableMap and collects the variable column of
		// each loaded row in row order.
		for (int row = 0; row < tableMap.size(); row++)
		{
			String sVar = (String) tableMap.get(new StringBuilder().append(
					"cell_").append(row).append("_").append(0).toString());

			if (sVar != null)
			{
				subsetVarsList.add(sVar);
			}
		}

		return subsetVarsList;
	}

	/* This is to return a subset variable for the row value. */
	public String getSubsetVar(int row)
	{

		String cell = new StringBuilder().append("cell_").append(row).append(
				"_").append(0).toString();

		String cellValue = (String) tableMap.get(cell);

		return cellValue;
	}

	/**
	 * Nothing is stored here; the map changes only through fillColumn and reloads.
	 */
	public void setValueAt(Object value, int row, int col)
	{

	}

	public int getColumnCount()
	{

		return COLUMNS;

	}

	public int getRowCount()
	{

		return rowCount;

	}

	public boolean isCellEditable(int row, int col)
	{
		// Only the new-role column is editable.
		if (col == 4)
			return true;
		else
			return false;

	}

	public void updateResults()
	{
      double tmpdob=0d;


   	try
		{

			// Builds one DATA step that rewrites the table in place, with one assignment for each
			// row whose new-role cell is set.
			StringBuffer buf = new StringBuffer();
         buf.append("data ").append(_tableName).append(";\n set ")
         .append(_tableName).append(";");
			
         int offset=0;

			for (int i = 0; i < tableMap.size(); i++)
			{
				String cell = new StringBuilder().append("cell_").append(i)
						.append("_").append(NEWROLE_COLUMN).toString();

				String temp = (String) tableMap.get(cell);
				//make sure that the temp var is not null
				if(temp !=null)
				{
				// Translated labels are mapped back to the untranslated SAS values Input and
				// Rejected.
				if (temp.equalsIgnoreCase(translatedInput))
				{
					temp = "Input";

				}
				else
				{
					temp = "Rejected";

				}
				}

            // now we have the role
            // obsNum is read back as a double, so parse it and cast to an int.
            String obscell = new StringBuilder().append("cell_").append(i)
                  .append("_").append(OBSNUM_COLUMN).toString();

            Object tmpobs = tableMap.get(obscell);
            if (tmpobs != null)
            {
               // obsNum may come back as text such as "3.0", which parseDouble accepts; the cast
               // below then gives 3.
               tmpdob = Double.parseDouble(tmpobs.toString());
            }

            offset = (int) tmpdob;
   

				   if(temp !=null)
				    {					   
			    // For example, obsNum 3 with the input label appends "if _n_=3 then
			    // _new_role_='Input';".
			    buf.append("\n if _n_=").append(offset).append(" then \n _new_role_='").append(temp.trim()).append("';");
				    }
				

			}

			buf.append("\n run;");

			_ws.submitSASCode(buf.toString());

		}
      catch (Exception re)
		{
			ExceptionHandler.handle(re);

		}

	}
	
	
 // update results
	public void updateResults(ArrayList<Object> alist)
	{

		try
		{
			String temp=null;
			StringBuffer buf = new StringBuffer();
			
			// Rewrites only the rows listed in alist, whose entries are 0-based row indexes that
			// parse as ints.
			buf.append("data " + _tableName + ";\n set " + _tableName + ";");
			
         int offset=0;

			for (int k = 0; k < alist.size(); k++)
			{
            String value = alist.get(k).toString();
				String cell = new StringBuilder().append("cell_").append(value)
						.append("_").append(NEWROLE_COLUMN).toString();

				  temp = (String) tableMap.get(cell);
				
				if (temp.equalsIgnoreCase(translatedInput))
				{
					temp = "Input";

				}
				else
				{
					temp = "Rejected";

				}

            offset=Integer.parseInt(alist.get(k).toString());

            // Row index k is matched to observation k+1 because _n_ counts from 1; for example
            // index 2 becomes _n_=3.
            offset=offset+1;

				if(temp !=null)
				  {

			    buf.append("\n if _n_=" + offset+ " then \n _new_role_='" + temp.trim() + "';");
				  }


			}

			buf.append("\n run;");

			_ws.submitSASCode(buf.toString());

		}
       
      catch (Exception re)
		{

			ExceptionHandler.handle(re);

		}

	}// end of updateResults.
	
	
	public void createObsNum()
	{
		StringBuilder buffer = new StringBuilder();
		try
		{
			// Sorts by display_var, then sets obsNum to each row's 1-based position in that order.
			// Errors are reported and the load continues.
			buffer.append("\n proc sort data= "+_tableName+";");
			buffer.append("\n    by display_var;");
			buffer.append("\n run;");
			buffer.append("data " + _tableName + ";\n set " + _tableName + ";");
			buffer.append("\n obsNum=_n_; \nrun;");	
          if(!compareDataSetCreated)
          {
          buffer.append("\n data tempResultsSorted; \n set "+_tableName+";");		
			buffer.append("\n run;");
          compareDataSetCreated=true;
          }//only once
			_ws.submitSASCode(buffer.toString());
		}
		catch (Exception re)
		{

			ExceptionHandler.handle(re);
			return;

		}

	}
	
	
	
	
	
	/**
	 * Sets the new-role cell of each listed row to svalue, writes the rows back to the table, then
	 * tells listeners. svalue should be one of the translated labels, because updateResults writes
	 * anything other than the input label as Rejected.
	 */
	public void fillColumn(ArrayList alist, String svalue)
	{

		for (int k = 0; k < alist.size(); k++)
		{
			String nroleCell = new StringBuilder().append("cell_").append(
					alist.get(k)).append("_").append(NEWROLE_COLUMN).toString();

			tableMap.put(nroleCell, svalue);
		}
		
		updateResults(alist);
		
		fireTableDataChanged();
	}

	public void reset()
	{

		// reset it to the original data
		tableMap.clear();
		try
		{
			// Any load error is reported and no change event is fired; updateTable does the same
			// reload but passes errors to its caller.
			updateTableMap();

		}
		catch (Exception re)
		{

			ExceptionHandler.handle(re);
			return;

		}

		fireTableDataChanged();

	}

	public void printTableMap()
	{

		for (int i = 0; i < tableMap.size(); i++)
		{
			String cell = new StringBuilder().append("cell_").append(i).append(
					"_").append(4).toString();

			String value = (String) tableMap.get(cell);
			if (value != null)
			{
				// Prints every loaded new-role cell to standard output.
				System.out.println("pTM: cell=" + cell + " value=" + value);
			}
		}

	}// end of printTableMap

	public void printTable()
	{
		// print the results table named by _tableName.
		try
		{
			String buffer = null;
      	buffer = "/* ALDEN  */ \n";
			// Submits a PROC PRINT of the results table.
			buffer = buffer + "proc print data= "+_tableName+";\n";
			buffer = buffer + "\n run;";
			_ws.submitSASCode(buffer);
		}
		catch (Exception re)
		{
			ExceptionHandler.handle(re);

		}
	}// end of print

	// update everything
	public void updateTable() throws PlatformException,
			ApplicationException, SQLException
	{		
		tableMap.clear();
		updateTableMap();
		fireTableDataChanged();

	}// end of updateTable.

	public void save()
	{

		try
		{
			String buffer = null;
         // Sets the emlib and nodeid macro variables before calling the closing macro, which is
         // chosen by appType: "IGN", ignoring case, runs the grouping macro and any other value
         // runs the binning one.
         buffer = "%let emlib=" + _ws.getId() + ";";
         buffer = buffer + "\n %let nodeid=" + NodeAction.node + ";"; 

			if (appType.equalsIgnoreCase("IGN"))
			{
				buffer = buffer + "\n %ign_closeInteractive;";
			}
			else
			{
				buffer = buffer + "\n %binning_closeInteractive;";
			}

				buffer = buffer + "\n %em_delMacro;";
				_ws.submitSASCode(buffer);
			
		}
		catch (Exception re)
		{

			ExceptionHandler.handle(re);
			return;

		}

	}//end of save.

	public String getColumnName(int c)
	{

      switch (c)
      {
         case VARIABLE_COLUMN:
            return RB.getString("labels.binning.variable.txt");
           
         case LABEL_COLUMN:
            return RB.getString("labels.binning.label.txt");
            
         case LEVEL_COLUMN:
            return RB.getString("labels.binning.level.txt");
           
         case ROLE_COLUMN:
            return RB.getString("labels.binning.erole.txt");
            
         case NEWROLE_COLUMN:
            return RB.getString("labels.binning.newrole.txt");
           
         case ORIGGINI_COLUMN:
            return RB.getString("labels.binning.originalgini.txt");
       
         case GINI_COLUMN:
         	return RB.getString("labels.binning.gini.txt");
         
         case OBSNUM_COLUMN:
         	// The obsNum header is not localized, and any index outside 0 to 7 gets a blank
         	// header.
         	return "OBSNUM";
         
         default:
            return " ";
         
      }

	}//end of getColumnName.

public void close()
	{
		try
		{
			// A failure here only prints a stack trace and is not passed to the caller.
			close(false);
		}
		catch(BinningModelException e)
		{
			e.printStackTrace();
		}
	}
	public void close(boolean save) throws BinningModelException
	{
	}//end of close
	
}
