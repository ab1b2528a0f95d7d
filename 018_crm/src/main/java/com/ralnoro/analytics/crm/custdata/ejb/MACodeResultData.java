/*
 * Parses the output files of one stored-process run into a subject key, per-cell counts and a
 * total count. handleResults walks the result array once and picks a branch by file name, ignoring
 * case. Any failure clears the inherited OK flag, and the loop then stops before the next file.
 * Each counts.txt line is added to the count list and to the inherited count; each
 * outCellCounts.txt line goes to the cell-count list. If counts.txt gave no data line but cell
 * counts exist, the cell total becomes the single count.
 */
package com.ralnoro.analytics.crm.custdata.ejb;

import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.services.storedprocess.StoredProcessResult;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class MACodeResultData extends MAResultData
{
	private static final long serialVersionUID = 2L;

	private static final String MYNAME = "code";
	private List _counts = new ArrayList();
	/**
	 * Keeps this placeholder unless outSubjectID.txt supplies a value.
	 */
	private String _outSubjectID = "sAsSubjectNotDefined";
	private List _cellCounts = new ArrayList();
    /**
     * Only the two-line branch below sets this, so it stays null when every marker in
     * outSubjectID.txt is "1".
     */
    private String _outSubjectDisplayValue = null;
    
	public MACodeResultData(SID sid)
	{
		super(sid);
		setName(MYNAME);
	}

	public void handleResults(StoredProcessResult[] results)
	{
		setResultsOK(true);
		// Set once a counts.txt data line is read; the fallback after the loop depends on it.
		boolean hasNodeTotal = false;
		long cellTotal = 0;
		// The OK check in the condition means no file after a failed one is read.
		for (int i = 0; i < results.length && (getResultsOK()); i++)
		{
			if (results[i].getName().equalsIgnoreCase("status.txt"))
			{
				setResultsOK(checkStatusResult(results[i].getStream()));
			}
			else if (results[i].getName().equalsIgnoreCase("outSubjectID.txt"))
			{
				BufferedReader in =
					new BufferedReader(new InputStreamReader(results[i].getStream()));
				try
				{
					String line = null;
					// Each marker line says how many value lines follow it: "1" takes one line as
					// the subject ID, and any other marker takes two, the ID and then the display
					// value. For example "2", "K01", "Key One" gives ID K01 and display "Key One".
					// A later marker overwrites earlier values.
					while ((line = in.readLine()) != null)
					{	
						/* Need to handle number of lines as the value of the subject key field in the results file */
						if (line.trim().equals("1"))
						{
							_outSubjectID = in.readLine();
							getLog().debug("The contents of outSubjectID.txt are ::: " + line + " : " +_outSubjectID);
						}
						/* Behaviour for the ignore duplicates options is to return 2 lines representing the
						 * actual primary key value, and the display value. 
						 */
						else
						{
							_outSubjectID = in.readLine();
						    _outSubjectDisplayValue = in.readLine(); 
						    getLog().debug("The contents of outSubjectID.txt are ::: " + line + " : " +_outSubjectID + " - " + _outSubjectDisplayValue);
						}
					}
				}
				catch (IOException e)
				{
					setResultsOK(false);
					getLog().debug("Trying to recover from this exception.", e.getMessage());
				}			
				finally
				{
					try { in.close(); } catch (IOException e) { }
				}
			}
			else if (results[i].getName().equalsIgnoreCase("outCellCounts.txt"))
			{
				BufferedReader in = new BufferedReader(new InputStreamReader(results[i].getStream()));
				
				try {				
					String line = in.readLine();
					// The first line is the expected number of cell counts; a missing or
					// non-numeric line throws NumberFormatException, which the handler below
					// catches.
					int numLinesExpected = (new Integer(line)).intValue();
					
					StringBuffer sBuf = new StringBuffer();
					long thisCellCount;
					
					while ( (line = in.readLine()) != null) {
						sBuf.append(" " + line);
						// Parse to catch any invalid input values
						thisCellCount = Long.parseLong(line);
						_cellCounts.add(new Long(thisCellCount));
						cellTotal += thisCellCount; 					
					}
					
					getLog().debug("Counts received from User STP for output cells are :: " + sBuf.toString());
					
					// Check that we are receiving the right number of output cell counts from the stp
					if ( numLinesExpected != _cellCounts.size() )
					{
						setResultsOK(false);
						getLog().error("Number of expected result lines for output cell count in process node does not match number of received lines. Expected: " + numLinesExpected + ", wheras Received: " + _cellCounts.size());										
					}
				
					results[i].getStream().close();
				}
				catch (NumberFormatException e)
				{
					setResultsOK(false);
					getLog().error("Trying to recover from NumberFormatException exception. Exception:- " + e.getMessage());
				} 
				catch (IOException e)
				{
					setResultsOK(false);
					getLog().error("Trying to recover from IOException exception. Exception:- " + e.getMessage());
				} 
				finally
				{
					try { in.close(); } catch (IOException e) { }
				}
			}  
			else if (results[i].getName().equalsIgnoreCase("counts.txt"))
			{
				BufferedReader in =
					new BufferedReader(new InputStreamReader(results[i].getStream()));
				try {				
					// The first line is read and discarded as a header; data starts on the second
					// line.
					String line = in.readLine();
					while ( (line = in.readLine()) != null) {
						/*
						 * Multiple "ID" counts are allowed.
						 */
						hasNodeTotal = true;
						long thisCount = Long.parseLong(line);
						addCount(thisCount);
						long total = getCount();
						total += thisCount;
						setCount(total);
					}
				} catch (NumberFormatException e) {
					setResultsOK(false);
					getLog().debug("Trying to recover from this exception.", e.getMessage());
				} catch (IOException e) {
					setResultsOK(false);
					getLog().debug("Trying to recover from this exception.", e.getMessage());
				} finally {
					try { in.close(); } catch (IOException e) { }
				}

			} else { // unknown result file type
				// Unknown files are only logged and do not change the OK flag.
				getLog().warn(
					"Invalid results file received in MACodeResultData. File Name: "
						+ results[i].getName());
			} // if

		} /* for loop */
		// Fallback: cell counts 5 and 7 with no counts.txt data set the count to 12 and add 12 to
		// the count list.
		if ( (!hasNodeTotal) && (_cellCounts.size() > 0) ) {
			setCount(cellTotal);
			addCount(cellTotal);
		}

	} /* handleResults */
	
	public String getOutSubjectID() 
	{
		return _outSubjectID;		
	}
    
    /**
     * @return the _outSubjectDisplayValue
     */
    public String getDisplaySubjectValue() 
    {
        return _outSubjectDisplayValue;
    }	

	public void setCounts(List counts) {
		this._counts = counts;
	}

	public List getCounts() {
		return _counts;
	}
	
	/**
	 * Recreates the list if setCounts stored null.
	 */
	private void addCount(long count) {
		if (_counts == null) {
			_counts = new ArrayList();
		}
		_counts.add(new Long(count));
	}	

	public List getCellCounts() {
		return _cellCounts;
	}	
	
}
