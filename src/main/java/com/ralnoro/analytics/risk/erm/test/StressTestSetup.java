/*
 * Holds the parameters of one stress test, fills them from HTTP request parameters, and writes
 * them out as a two-line CSV file. readFrom passes each named parameter through checkNulls, parses
 * the three day counts as integers and the crisis depth as a double, and gathers every problem
 * into one ActionErrors instead of stopping at the first. A field whose value fails to parse keeps
 * whatever it held before. Static arrays hold the fixed option lists for segments, analysis types,
 * loan types, indexes and directions, shared by all instances. toCSV and toString only read the
 * current field values.
 */
package com.ralnoro.analytics.risk.erm.test;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;

/**
 * Stress test input parameters.
 * 
 *  All MetaData
 *  ---------------------
 *  custSeg            - The name of the market segment
 *  analysType         - type of analyses
 *  testDay            - Day of stress
 *  loanType           - loan type
 *  numDaysCrisis      - length of crisis
 *  numRecoveryDays    - length of recovery
 *  crisisDepthPercent - depth of crisis
 *  direction          - direction of the market during stress
 *  index              - the index action will use
 *   
 */
public class StressTestSetup
{
    /**
     * Sized to 10 to match the loop bound in the static block, which fills every slot.
     */
    private static final String[] _the_CustSegs = new String[10];
    private static final String[] _the_AnalysTypes;
    private static final String[] _the_LoanTypes;
    private static final String[] _the_Indexes;
    private static final String[] _the_Directions;
    
    static {
        for ( int i = 0 ; i < 10 ; i++ ) {
            // Adding 1 makes the labels run from Market1 to Market10 rather than starting at
            // Market0.
            _the_CustSegs[i] = "Market" + ( i + 1 );
        }
        _the_AnalysTypes = new String[] { "BAU", "Stress Test", "Profit and Loss",
                "Risk Analysis" };
        _the_LoanTypes = new String[] { "Margin", "Non-Purpose/Cash" };
        _the_Indexes = new String[] { "S&P 500", "Nasdaq Composite", "Wilshire 5000" };
        _the_Directions = new String[] { "drop", "advance" };
    }

    /**
     * The String fields keep the raw request text, an empty string included; nothing compares them
     * with the option arrays.
     */
    private String custSeg;
    private String analysType;
    private String loanType;
    private int numDaysCrisis;
    private int numRecoveryDays;
    /**
     * Stays 0 until readFrom or the setter changes it; a failed parse leaves the earlier value in
     * place.
     */
    private double crisisDepthPercent = 0;
    private String direction;
    private int testDay;
    private String index;

    /**
     * Creates a new StressTestSetup object.
     */
    public StressTestSetup()
    {
        super();
    }

    /**
     * Every parameter is read on each call, so one bad input does not hide the others, and each
     * problem becomes a global message keyed by the parameter name.
     */
    public ActionErrors readFrom(HttpServletRequest request) throws Exception
    {
        ActionErrors errors = new ActionErrors();

        // When the parameter is absent, checkNulls records a required message and the field
        // becomes null.
        custSeg = checkNulls(request, errors, "custSeg");
        analysType = checkNulls(request, errors, "analysType");
        loanType = checkNulls(request, errors, "loanType");
        direction = checkNulls(request, errors, "direction");
        index = checkNulls(request, errors, "index");
        try {
            // A missing value reaches Integer.valueOf as null and throws NumberFormatException, so
            // an absent numDaysCrisis yields two messages, required and integer format; text such
            // as "abc" or "2.5" yields only the format message.
            numDaysCrisis = Integer.valueOf(checkNulls(request, errors, "numDaysCrisis"));
        } catch ( RuntimeException re ) {
            ActionMessage error1 = new ActionMessage("errors.integer.fmt", "numDaysCrisis");
            errors.add(ActionMessages.GLOBAL_MESSAGE, error1);
        }
        try {
            numRecoveryDays = Integer.valueOf(checkNulls(request, errors, "numRecoveryDays"));
        } catch ( RuntimeException re ) {
            ActionMessage error1 = new ActionMessage("errors.integer.fmt", "numRecoveryDays");
            errors.add(ActionMessages.GLOBAL_MESSAGE, error1);
        }
        try {
            testDay = Integer.valueOf(checkNulls(request, errors, "testDay"));
        } catch ( RuntimeException re ) {
            ActionMessage error1 = new ActionMessage("errors.integer.fmt", "testDay");
            errors.add(ActionMessages.GLOBAL_MESSAGE, error1);
        }
       
        try {
            // Double.valueOf throws NullPointerException on a missing value and
            // NumberFormatException on text such as "ten"; both are RuntimeExceptions and lead to
            // the double format message, while "12.5" or "1e1" parse.
            crisisDepthPercent = Double.valueOf(checkNulls(request, errors,
                "crisisDepthPercent")).doubleValue();
        } catch ( RuntimeException re ) {
            ActionMessage error1 = new ActionMessage("errors.double.fmt", "crisisDepthPercent");
            errors.add(ActionMessages.GLOBAL_MESSAGE, error1);
        }
        // An empty result means every parameter was present and each number parsed.
        return errors;
    }

    private String checkNulls(HttpServletRequest request, ActionErrors errors, String key)
        throws Exception
    {
        // An empty string is not null and passes this check; only the numeric parses reject it.
        String value = request.getParameter(key);

        if ( value == null ) {
            ActionMessage error1 = new ActionMessage("errors.required.fmt", key);
            errors.add(ActionMessages.GLOBAL_MESSAGE, error1);
        }

        return value;
    }

    public String getAnalysType()
    {
        return analysType;
    }

    public double getCrisisDepthPercent()
    {
        return crisisDepthPercent;
    }

    public String getCustSeg()
    {
        return custSeg;
    }

    public String getLoanType()
    {
        return loanType;
    }

    public int getNumDaysCrisis()
    {
        return numDaysCrisis;
    }

    public int getNumRecoveryDays()
    {
        return numRecoveryDays;
    }

    public int getTestDay()
    {
        return testDay;
    }

    public String getDirection()
    {
        return direction;
    }

    public void setDirection(String value)
    {
        this.direction = value;
    }

    public void setAnalysType(String value)
    {
        this.analysType = value;
    }

    public void setCrisisDepthPercent(double value)
    {
        this.crisisDepthPercent = value;
    }

    public void setCustSeg(String value)
    {
        this.custSeg = value;
    }

    public void setLoanType(String value)
    {
        this.loanType = value;
    }

    public void setNumDaysCrisis(int value)
    {
        this.numDaysCrisis = value;
    }

    public void setNumRecoveryDays(int value)
    {
        this.numRecoveryDays = value;
    }

    public void setTestDay(int value)
    {
        this.testDay = value;
    }

    public String getIndex()
    {
        return index;
    }

    public void setIndex(String value)
    {
        this.index = value;
    }

    /**
     * Returns the_CustSegs.
     * 
     * @return the available customer segments
     */
    public static String[] get_the_CustSegs()
    {
        // The stored array itself is returned, so writing into it changes the list seen by every
        // caller and instance.
        return _the_CustSegs;
    }

    /**
     * Returns the_AnalysTypes.
     * 
     * @return the available analysis types
     */
    public static String[] get_the_AnalysTypes()
    {
        return _the_AnalysTypes;
    }

    /**
     * Returns the_Indexes.
     * 
     * @return the available indexes
     */
    public static String[] get_the_Indexes()
    {
        return _the_Indexes;
    }

    /**
     * Returns the_LoanTypes.
     * 
     * @return the available loan types
     */
    public static String[] get_the_LoanTypes()
    {
        return _the_LoanTypes;
    }

    /**
     * Returns the_Directions.
     * 
     * @return the available market directions
     */
    public static String[] get_the_Directions()
    {
        return _the_Directions;
    }
    
    public void toCSV( String csvFileName) throws Exception
    {
        File f = new File(csvFileName);
        // Passing false makes FileWriter overwrite an existing file instead of appending to it.
        FileWriter fw = new FileWriter(f, false);
        PrintWriter pw = new PrintWriter(fw, true);

        // write out csv header
        String header = 
                         "Segment,type,loan_type,crisis_length,crisis_depth,recovery_length,direction,testday,index";
    
        pw.println(header);
        
        // Column order follows the header, so crisisDepthPercent comes before numRecoveryDays,
        // unlike the field order. Values are joined without quoting; an unset String prints as
        // null and an unset number as 0.
        String data =
            custSeg + "," +
            analysType + "," +
            loanType + "," +
            numDaysCrisis + "," +
            crisisDepthPercent + "," +
            numRecoveryDays + "," +
            direction + "," +
            testDay + "," +
            index;
                         
        pw.println(data);
   
        // flush and close file
        pw.flush();
        pw.close();
    }
    
    public String toString() {
        // Builds one line per field between begin and end markers; the action logs it before and
        // after readFrom.
        String toString = "\n---Begin StressTestSetup toString---\n";
        toString += "custSeg is " + custSeg + "\n";
        toString += "analysType is " + analysType + "\n";
        toString += "loanType is " + loanType + "\n";
        toString += "numDaysCrisis is " + numDaysCrisis + "\n";
        toString += "numRecoveryDays is " + numRecoveryDays + "\n";
        toString += "crisisDepthPercent is " + crisisDepthPercent + "\n";
        toString += "direction is " + direction + "\n";
        toString += "testDay is " + testDay + "\n";
        toString += "index is " + index + "\n";
        toString += "---End StressTestSetup toString---\n";
        return toString;
    }
    
    /**
     * Only four fields are set, so the data line written is Market2,null,Profit and
     * Loss,0,0.0,0,drop,0,Wilshire 5000.
     */
    public static void main(String args[]) throws Exception {
        StressTestSetup stress = new StressTestSetup();
        stress.setCustSeg("Market2");
        stress.setLoanType("Profit and Loss");
        stress.setIndex("Wilshire 5000");
        stress.setDirection("drop");
        
        // The folder must already exist, or FileWriter throws when toCSV opens the file.
        String fileName = "/temp/stress_test.csv";
        stress.toCSV(fileName);
        

    }
}
