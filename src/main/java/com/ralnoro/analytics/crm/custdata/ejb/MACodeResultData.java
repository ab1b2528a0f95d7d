/*
 * Collects what the code stored process returns: an output subject ID, per-cell counts and node
 * counts. handleResults starts from success and reads results until one fails. status.txt goes to
 * checkStatusResult, and outSubjectID.txt sets the subject ID and an optional display value.
 * outCellCounts.txt fills _cellCounts and a running cell total. counts.txt appends each count to
 * _counts and adds the non-negative ones to the inherited count. After the loop, the cell total
 * stands in for a missing node total. Negative counts, or no counts at all while output-table
 * checking is on, mark the run failed with a generic error code.
 */
package com.ralnoro.analytics.crm.custdata.ejb;

import com.ralnoro.analytics.crm.platformservices.storedprocess.StoredProcessResult;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.util.MAUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class MACodeResultData extends MAResultData {

   private static final long serialVersionUID = 2;

   private final static String MYNAME="code";

   /**
    * Node counts in the order counts.txt lists them, negatives included; setCounts can replace
    * this list or set it to null.
    */
   private List _counts = new ArrayList();

   /**
    * Placeholder returned until outSubjectID.txt supplies a value; it becomes null if the file
    * ends right after a marker line.
    */
   private String _outSubjectID = "sAsSubjectNotDefined";

   // support counts for each output cell in node.
   private List _cellCounts = new ArrayList();

   /**
    * Stays null unless outSubjectID.txt has a marker other than "1".
    */
   private String _outSubjectDisplayValue = null;
   /**
    * When true, a run that produces no counts is treated as a failure after the loop.
    */
   private boolean _checkOutputTableExists = false;
   /**
    * Read only through isSuppressFlowPostProcessorErrorLogging.
    */
   private boolean _suppressErrors = false;

   public MACodeResultData(SID sid) {
      super(sid);
      setName(MYNAME);
   }

   public void handleResults(StoredProcessResult[] results) {

      setResultsOK(true);
      // hasNodeTotal records whether counts.txt gave at least one non-negative count.
      boolean hasNodeTotal = false;
      // cellTotal stays -1 until a non-negative cell count arrives, so a node whose cell counts
      // are all negative reports -1.
      long cellTotal = -1;
      boolean hasInvalidCount = false;
      boolean hasAnyCount = false;
      for (int i=0; (i < results.length)&&getResultsOK(); i++) {
         if ( results[i].getName().equalsIgnoreCase("status.txt") ) {
            setResultsOK( checkStatusResult( results[i].getStream() ) );

         } else if( results[i].getName().equalsIgnoreCase("outSubjectID.txt") ) {
            BufferedReader in =
                     new BufferedReader(
                           new InputStreamReader(
                                 results[i].getStream()
                           )
                     );
            try {
               String line = null;
               // Every marker line starts a new record that overwrites the previous values, so the
               // last record in the file wins.
               while ( ( line = in.readLine() ) != null  ) {
                  if (line.trim().equals("1")) {
                     // A "1" marker is followed by the subject ID only; any other
                     // marker is followed by the subject ID and its display value.
                     _outSubjectID = in.readLine();
                     getLog().debug("The contents of outSubjectID.txt are ::: "+line+" : "+_outSubjectID);
                  } else {
                     _outSubjectID = in.readLine();
                     _outSubjectDisplayValue = in.readLine();
                     getLog().debug("The contents of outSubjectID.txt are ::: "+line+" : "+_outSubjectID+" - "+_outSubjectDisplayValue);
                  }



               }
            }
            catch(IOException e) {
               setResultsOK(false);
               getLog().debug("Trying to recover from this exception.", new Object[] { e.getMessage() });
            }
            finally {
               // Only the underlying stream is closed, and closing it also releases what the
               // reader reads from.
               MAUtil.closeQuietly(results[i].getStream());
            }

         } else if( results[i].getName().equalsIgnoreCase("outCellCounts.txt") ) {
            BufferedReader in =
                  new BufferedReader(
                        new InputStreamReader(
                              results[i].getStream()
                        )
                  );

            try {
               String line = in.readLine();
               // The first line gives the number of cell-count lines that follow. A missing or
               // non-numeric line throws NumberFormatException, which fails the result.
               int numLinesExpected = new Integer(line).intValue();
               StringBuffer sBuf = new StringBuffer();
               hasAnyCount = true;
               while ( (line = in.readLine()) != null ) {
                  sBuf.append(" " + line);
                  long thisCellCount = Long.parseLong(line);
                  _cellCounts.add(new Long(thisCellCount));
                  if (thisCellCount >= 0) {
                     if (cellTotal < 0 ) {
                        cellTotal = 0;
                     }
                     cellTotal += thisCellCount;
                  }
                  else {
                     getLog().error( results[i].getName() +
                           " received invalid count at position " +
                           (_cellCounts.size()-1) +
                           " = " + thisCellCount );
                     hasInvalidCount = true;
                  }
               }
               getLog().debug("Counts received from User STP for output cells are :: " + sBuf.toString());
               // The comparison counts every received line, negative ones included.
               if( numLinesExpected != _cellCounts.size() ) {
                  setResultsOK( false );
                  getLog().error("Number of expected result lines for output cell count in" +
                                 " process node does not match number of received lines." +
                                 " Expected: " + numLinesExpected + ", wheras Received: " +  _cellCounts.size());
               }
               // The finally block closes the stream again quietly, which also covers the paths
               // that throw.
               results[i].getStream().close();
            }
            catch(NumberFormatException e) {
               setResultsOK(false);
               getLog().error("Trying to recover from NumberFormatException exception. Exception:- " + e.getMessage());
            }
            catch(IOException e) {
               setResultsOK(false);
               getLog().error("Trying to recover from IOException exception. Exception:- " + e.getMessage());
            }
            finally {
               MAUtil.closeQuietly(results[i].getStream());
            }

         } else if ( results[i].getName().equalsIgnoreCase("counts.txt") ) {

            BufferedReader in =
                  new BufferedReader(
                        new InputStreamReader(
                              results[i].getStream()
                        )
                  );

            try {
               // The first line of counts.txt is read and discarded; each later line is one count.
               String line = in.readLine();

               while ( ( line = in.readLine() ) != null  ) {
                  long thisCount = Long.parseLong(line);
                  addCount(thisCount);
                  hasAnyCount = true;
                  if (thisCount >= 0) {
                     hasNodeTotal = true;
                     long total = getCount();
                     total += thisCount;
                     setCount(total);
                  }
                  else {
                     getLog().error( results[i].getName() +
                           ": received invalid count = " + thisCount );
                     hasInvalidCount = true;
                  }
               }


            }
            catch(NumberFormatException e) {
               setResultsOK(false);
               getLog().debug("Trying to recover from this exception.", new Object[] { e.getMessage() });
            }
            catch(IOException e) {
               setResultsOK(false);
               getLog().debug("Trying to recover from this exception.", new Object[] { e.getMessage() });
            }
            finally {
               MAUtil.closeQuietly(results[i].getStream());
            }

         } else if ("main.html".equalsIgnoreCase(results[i].getName())) {
            // main.html is closed without being read.
            MAUtil.closeQuietly(results[i].getStream());
         } else {
            // Any other result name is logged at info level and closed, and it does not fail the
            // result.
            StringBuilder sb = new StringBuilder(128);
            sb.append("The stored process named ")
            .append(getName())
            .append(" created a result file that will be ignored.  File name: ")
            .append(results[i].getName());

            getLog().info(sb);
            MAUtil.closeQuietly(results[i].getStream());
         }
      }
      // Without a node total, fall back to the sum of the cell counts.
      if (!hasNodeTotal  && _cellCounts.size() > 0) {
         // For example, cell counts 5 and 3 with no usable counts.txt set the count to 8 and
         // append 8 to _counts.
         setCount(cellTotal);
         addCount(cellTotal);
      }

      // && binds tighter than ||, so this fails the run on any negative count. It also fails it
      // when output-table checking is on and no counts file got far enough to set hasAnyCount.
      if (hasInvalidCount || isCheckOutputTableExists() && !hasAnyCount) {
         setResultsOK(false);
         // if an error code has not already been set
         if (getMAErrorCode() == null) {
            // do the best we can by setting a generic "code node error" code
              setMAErrorCode("1200");
            // An error code that is already set is kept, and then the node name is left as it is;
            // the properties map is used only when it exists.
            if (null != getProperties())
            {
                setNodeName((String) getProperties().get("node_name"));
            }

         }
      }
   }

   public String getOutSubjectID() {
      return _outSubjectID;
   }

   public String getDisplaySubjectValue() {
      return _outSubjectDisplayValue;
   }

   public void setCounts(List counts) {
      _counts = counts;
   }

   public List getCounts() {
      return _counts;
   }

   /**
    * Recreates the list if setCounts left it null.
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

   public void setCheckOutputTableExists(boolean b) {
      _checkOutputTableExists = b;
   }

   private boolean isCheckOutputTableExists() {
      return _checkOutputTableExists;
   }

   public void setSuppressErrors(boolean b) {
      _suppressErrors = b;
   }

   /**
    * True only when suppression was requested and an error code is present.
    */
   public boolean isSuppressFlowPostProcessorErrorLogging() {
      return (_suppressErrors && (null != getMAErrorCode()));
   }
}
