/*
 * Supplies the inputs for a stored process that runs a statistical calculation from a
 * StatisticalCalculatorDO. getArgsMap first validates the object and, when every check passes,
 * returns its values as string arguments. A validation failure ends in one UserException that
 * lists every bad field. No input streams or prompt values are supplied. getResultInstance hands
 * out one results handler per instance, so the caller can read the counts and status that the run
 * returns.
 */
package com.ralnoro.analytics.crm.custdata.ejb;

import com.ralnoro.analytics.crm.cm.client.StatisticalCalculatorDO;
import com.ralnoro.analytics.crm.cm.client.StatisticalConst;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.ErrorCodeHelper;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.platformservices.storedprocess.ProcessRunnerException;
import com.ralnoro.analytics.crm.platformservices.storedprocess.StoredProcessInput;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.prompts.PromptValuesInterface;

import java.io.OutputStream;
import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StatisticalCalculatorStoredProcessData implements StoredProcessInput {
    private static String STORED_PROCESS_NAME = "MAStatSample";
    /**
     * Set when the constructor gets a null SID. In that case no logger is made and messages go to
     * standard output instead.
     */
    private boolean debug = false;
    private Log _log;
    private StatisticalCalculatorDO statisticalCalculatorDO;
    private SID sid;
    private StatisticalCalculatorResultsHandler rHandler = null;
    
    /**
     * Returns null in debug mode, so every caller checks for null before logging.
     */
    private Log getLog() {
            if(!debug) {
                if (_log==null) _log = LoggingService.getInstance().getLog(sid,this.getClass().getName());
            }
            return _log;
    }
    
    public StatisticalCalculatorStoredProcessData(SID sid, StatisticalCalculatorDO statisticalCalculatorDO) {
        if(sid == null) debug = true;
        this.sid = sid;
        this.statisticalCalculatorDO = statisticalCalculatorDO;
    }
    
    /**
     * validate either returns true or throws, so the map is always filled when this method
     * returns. LinkedHashMap keeps the keys in insertion order, and the numbers become strings by
     * concatenation, so an alpha of 0.05 is passed as "0.05".
     */
    public Map getArgsMap() throws UserException{
        Map argsMap = null;

        if(validate()) {
            argsMap = new LinkedHashMap();
            argsMap.put("ALPHA",statisticalCalculatorDO.getAlpha()+"");
            argsMap.put("NOMINALPOWER",statisticalCalculatorDO.getNominalPower()+"");
            argsMap.put("TESTTYPE",statisticalCalculatorDO.getMethod());
            argsMap.put("NULLPROPDIFF",statisticalCalculatorDO.getNullProportionDifference()+"");
            argsMap.put("ESTCONVRATE",statisticalCalculatorDO.getRefProportion()+"");
            argsMap.put("SIDES",statisticalCalculatorDO.getSides()+"");
            argsMap.put("GROUP",statisticalCalculatorDO.getNumberOfGroups()+"");
            argsMap.put("MINIMPDIF",statisticalCalculatorDO.getPropDifference()+"");
        }
        
        if(getLog() != null)
            getLog().debug("Passing params to powerproc :: "+argsMap);
        else 
            System.out.println("Passing params to powerproc :: "+argsMap);

        return argsMap;
    }
    
    
    /**
     * Checks every field before failing, so one exception reports all the problems at once. Each
     * failure appends to three buffers: the field names, the allowed values and the passed value.
     * A ", " goes in only when an earlier entry exists, so the nth entries of the three buffers
     * line up. The method returns true whenever it returns at all, since any error throws.
     */
    public boolean validate() throws UserException {
        StringBuffer errorList = new StringBuffer();
        StringBuffer expParamList = new StringBuffer();
        StringBuffer passParamList = new StringBuffer();
        //Start the Validation
        boolean retValue = true;
        double val = 0;
        List list = new ArrayList();
        
        // Copied into a list so that contains can require the method to equal one of the listed
        // mnemonics.
        for(int x=0;x<StatisticalConst.METHODS_MNEUMONIC.length;x++)
            list.add(StatisticalConst.METHODS_MNEUMONIC[x]);
        
        if(!list.contains(statisticalCalculatorDO.getMethod())) {
            errorList.append(StatisticalConst.RB_METHOD);
            expParamList.append(list.toString());
            passParamList.append("<"+statisticalCalculatorDO.getMethod()+">");
        }

        // Reference Proportion 0-100 %
        val = statisticalCalculatorDO.getRefProportion();
        // The valid range is above 0 and up to 1, while the message shows the value in percent.
        if(val <= 0 || val > 1) {
            if(errorList.length() > 0) {
                errorList.append(", ");
                expParamList.append(", ");
                passParamList.append(", ");
            }

            errorList.append(StatisticalConst.RB_EST_CONV_RATE);
            expParamList.append("[0<n<=100]");
            // Built from the decimal text of the double so that multiplying by 100 is exact. 0.07
            // as a double times 100 gives 7.000000000000001, while BigDecimal("0.07") gives 7.00,
            // shown as "<7>". A value of 1.5 shows as "<150>". intValue truncates, so 0.005 shows
            // as "<0>".
            BigDecimal value = new BigDecimal(val+"");
            value = value.multiply(new BigDecimal("100"));
            passParamList.append("<"+value.intValue()+">"); 
        }

        // Proportion Difference 0-1


        val = statisticalCalculatorDO.getPropDifference();

        if(val <= 0 || val > 1) {
            if(errorList.length() > 0) {
                errorList.append(", ");
                expParamList.append(", ");
                passParamList.append(", ");
            }

            errorList.append(StatisticalConst.RB_MIN_IMP_DIFF);
            expParamList.append("[0<n<=100]");
            BigDecimal value = new BigDecimal(val+"");
            value = value.multiply(new BigDecimal("100"));
            passParamList.append("<"+value.intValue()+">");
        }
        
        // Nominal Power 
        
        list.clear();
        // Boxed to Double so that contains compares with Double.equals, which means the power must
        // equal one of the listed levels exactly.
        for(int x=0;x<StatisticalConst.NOMINAL_POWER_LEVELS.length;x++)
            list.add(new Double(StatisticalConst.NOMINAL_POWER_LEVELS[x]));
        
        if(!list.contains(statisticalCalculatorDO.getNominalPower())) {

            if(errorList.length() > 0) {
                errorList.append(", ");
                expParamList.append(", ");
                passParamList.append(", ");
            }
            
            errorList.append(StatisticalConst.RB_NOMINAL_POWER);
            expParamList.append(list.toString());
            passParamList.append("<"+statisticalCalculatorDO.getNominalPower()+">");
        }
        
        // retValue tracks only the alpha check at this point, and a null alpha fails here before
        // any unboxing.
        if(statisticalCalculatorDO.getAlpha() == null) {
            retValue = false;    
        }
        else {

            val = statisticalCalculatorDO.getAlpha();
            if(val <= 0 || val > 1) {
                retValue = false;
            }
        }
        
        if(!retValue) {
            if(errorList.length() > 0) {
                errorList.append(", ");
                expParamList.append(", ");
                passParamList.append(", ");
            }
            
            errorList.append(StatisticalConst.RB_ALPHA);
            expParamList.append("[0<n<=100]");
            // A null alpha is shown as "<null>" because building a BigDecimal from the text "null"
            // would throw.
            if(statisticalCalculatorDO.getAlpha() == null) {
                passParamList.append("<null>");
            }
            else {
            BigDecimal value = new BigDecimal(statisticalCalculatorDO.getAlpha()+"");
            value = value.multiply(new BigDecimal("100"));
            passParamList.append("<"+value.intValue()+">");
            }

        }
        
        // Sides
        if(statisticalCalculatorDO.getSides() < 1 || statisticalCalculatorDO.getSides() > 2) {
            
            if(errorList.length() > 0) {
                errorList.append(", ");
                expParamList.append(", ");
                passParamList.append(", ");
            }
            
            // Only 1 or 2 sides pass, so a value of 0 or 3 is listed as "<0>" or "<3>".
            errorList.append(StatisticalConst.RB_SIDES);
            expParamList.append("[1, 2]");
            passParamList.append("<"+statisticalCalculatorDO.getSides()+">");
        }
        

        // Number of Groups
        if(statisticalCalculatorDO.getNumberOfGroups() < 2) {
            
            if(errorList.length() > 0) {
                errorList.append(", ");
                expParamList.append(", ");
                passParamList.append(", ");
            }
            
            // At least two groups are needed, so a value of 1 fails.
            errorList.append(StatisticalConst.RB_GROUPS);
            expParamList.append("[n>=2]");
            passParamList.append("<"+statisticalCalculatorDO.getNumberOfGroups()+">");
        }

        
        // The three strings fill the error message in order: failed fields, allowed values, passed
        // values.
        Serializable[] args = {errorList.toString(), expParamList.toString(), passParamList.toString()};
        
        list.clear(); list = null;
        
        String errMessage = ErrorCodeHelper.getErrorMessage(ErrorCode.STATISTICAL_CALCULATOR_INVALID_ARGS, args);
        
        // Thrown only when some check failed. The message is logged before the throw, so the
        // rejection is recorded even if the caller drops the exception.
        if(errorList.length() > 0) {
            if(getLog() != null) 
                getLog().error(errMessage);
            else
                System.out.println(errMessage);
            throw new UserException(ErrorCode.STATISTICAL_CALCULATOR_INVALID_ARGS, args);
        }
        
        return errorList.length()>0?false:true;
    }
    
    /**
     * Left empty because hasStreams returns false and getAvailableStreams returns null, so no
     * stream data is sent.
     */
    @Override
    public void fillStream(String streamName, OutputStream stream) throws ProcessRunnerException {
      
      
    }
    
    @Override
    public List getAvailableStreams() {
        return null;
    }
    
    @Override
    public boolean hasStreams() {
        return false;
    }
    
    /**
     * Created on first call with this instance's SID and reused after that, so the handler given
     * to the run and the one read afterwards are the same object.
     */
    public StatisticalCalculatorResultsHandler getResultInstance() {
        if(rHandler == null)
            rHandler = new StatisticalCalculatorResultsHandler(sid);
        
        return rHandler;
    }
    
    public String getStoredProcessName() {
        return STORED_PROCESS_NAME;
    }

    /**
     * No prompt values are supplied; every input goes through getArgsMap.
     */
    @Override
    public PromptValuesInterface getPromptValues() throws ProcessRunnerException {
        return null;
    }
    

}
