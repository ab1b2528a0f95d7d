package com.ralnoro.analytics.crm.custdata.ejb;

import com.ralnoro.analytics.crm.flow.client.IntervalLineItemDO;
import com.ralnoro.analytics.crm.platformservices.storedprocess.StoredProcessResult;
import com.ralnoro.analytics.crm.security.client.SID;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Data bean holding result from stored process "cluster".<br>
 * <p>
 * This SAS stored process returns group breakpoints from which the resulting
 * groups are composed.
 */
public class MAGroupsResultData extends MAResultData {

    static final long serialVersionUID = 1;

	/** Name of identifying stored process (cluster.sas).  */
   private final String MYNAME="cluster";

   /** Result: the list of group definitions. */
   private List _groupList = new ArrayList();


   /**
    * Creates the result data for the "cluster" stored process.
    * @param sid the client's single sign-on ID.
    */
   public MAGroupsResultData(SID sid) {
      super(sid);
      setName(MYNAME);
   }

   /**
    * The caller supplies the name, which is also written straight to _name.
    */
   public MAGroupsResultData(SID sid, String name) {
      super(sid, name);
      _name=name;
   }

   /**
    * Returns the list of group definitions.
    * @return List of <code>com.ralnoro.analytics.crm.flow.client.IntervalLineItemDO</code>
    */
   public List getGroups() {
      return _groupList;
   }


    /**
     * Extracts result information from expected stored process output sources.
     * <p>
     * Each result must be contained in it's own named output source with a specific name.
     * @param results array of <code>com.ralnoro.analytics.crm.platformservices.storedprocess.StoredProcessResult</code>
     */
    public void handleResults(StoredProcessResult[] results) {

        // By default, assume everything is fine.
        setResultsOK( true );

        for (int i=0; i < results.length && getResultsOK(); i++) {

            if ( results[i].getName().equals("status.txt") ) {
                setResultsOK( checkStatusResult( results[i].getStream() ) );
            }
            else if ( results[i].getName().equals("breaks.txt") ) {
                BufferedReader in =
                    new BufferedReader(
                        new InputStreamReader(
                            results[i].getStream()
                            )
                        );
                try {

                    // Eat token.
                    String line = in.readLine();

                    // Each break line closes one group, and one last group follows. For example,
                    // breaks 10 and 20 give groups up to 10 inclusive, from 10 inclusive to 20
                    // exclusive, and from 20 inclusive upward, with priorities 1, 2 and 3.
                    double lastBreakValue = 0;
                    int b = 0;
                    while ( ( line = in.readLine() ) != null  ) {
                        double breakValue = Double.parseDouble(line);
                        IntervalLineItemDO group;
                        if (b==0) {
                            group =
                                makeFirstGroup(breakValue);
                        }
                        else {
                            group =
                                makeMiddleGroup(lastBreakValue,breakValue);
                        }
                        _groupList.add(group);
                        b++;
                        lastBreakValue = breakValue;
                    }
                    // The last group is always added. With no break lines it becomes a single
                    // group from 0 inclusive upward.
                    _groupList.add(makeLastGroup(lastBreakValue));

                    in.close();

                    // Priorities are 1-based and follow list order.
                    for (int priority=0; priority < _groupList.size(); priority++) {
                        ((IntervalLineItemDO)_groupList.get(priority)).setPriority(priority+1);
                    }
                }
                catch(NumberFormatException e) {
                    // Fatal exception.
                    setResultsOK(false);
                }
                catch(IOException e) {
                    // Fatal exception.
                    setResultsOK(false);
                }
                finally {
                    try {
                        in.close();
                    }
                    catch(IOException e) {
                        // Nothing more to do.
                    }
                }
            }
        }
    }

    /**
     * @param breakValue
     * @return IntervalLineItemDO
     */
    private IntervalLineItemDO makeFirstGroup(double breakValue) {

    	IntervalLineItemDO group = new IntervalLineItemDO();
        // The string "infinite" marks an open lower end; later groups use Double bounds.
        group.setLowerBound("infinite");
        group.setUpperBound(new Double(breakValue));
        group.setUpperBoundInclusive(true);

        return group;
    }

    /**
     * @param breakValue
     * @return IntervalLineItemDO
     */
    private IntervalLineItemDO makeLastGroup(double breakValue) {

        IntervalLineItemDO group = new IntervalLineItemDO();
        group.setLowerBound(new Double(breakValue));
        group.setLowerBoundInclusive(true);
        group.setUpperBound("infinite");

        return group;
    }

    /**
     * @param breakValue1
     * @param breakValue2
     * @return IntervalLineItemDO
     */
    private IntervalLineItemDO makeMiddleGroup(double breakValue1, double breakValue2) {

        IntervalLineItemDO group = new IntervalLineItemDO();
        group.setLowerBound(new Double(breakValue1));
        group.setLowerBoundInclusive(true);
        group.setUpperBound(new Double(breakValue2));
        group.setUpperBoundInclusive(false);

        return group;
    }
}
