/*
 * Computes a sample size estimate through the current flow and returns it to the statistical
 * calculator dialog, along with that size as a percentage of the subject count. The args list
 * holds the dialog at index 0 and the calculator input at index 1. preExecute and cleanup toggle
 * the dialog's waiting state, executeThreaded fills _stat and _result, and postExecute reads both
 * fields to compute the percentage.
 */
package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.AppHelper;
import com.ralnoro.analytics.crm.app.AppLog;
import com.ralnoro.analytics.crm.app.diagram.StatisticalCalculatorDialog;
import com.ralnoro.analytics.crm.cm.client.StatisticalCalculatorDO;
import com.ralnoro.analytics.crm.cm.client.StatisticalCalculatorResultsDO;
import com.ralnoro.analytics.crm.flow.client.FlowInterface;

import java.util.List;

/**
 *  Command to estimate the number of sample size the 
 *  object passed in args has to be of type list and must contain
 *  as a first parameter the StatisticalCalculatorDialog as a second parameter
 *  a StatisticalCalculatorDO
 */
public class EstimateSampleSizeCommand extends ThreadedCommand {
       
    /**
     * Filled by executeThreaded and read by postExecute, together with _stat.
     */
    StatisticalCalculatorResultsDO _result = null;
       
    StatisticalCalculatorDO _stat = null;
    
    @Override
    protected void preExecute( Object args ){
        List params = (List) args;
        
        StatisticalCalculatorDialog dialog = (StatisticalCalculatorDialog)params.get(0);
        
        dialog.setWaitingState( true );
    }
    
    @Override
    protected void executeThreaded(Object args) throws Exception {
        
        List params = (List) args;
        
        _stat = (StatisticalCalculatorDO)params.get(1);
        
        AppLog.logDebug( "Calling estimate sample size function" );
        AppLog.logDebug(_stat.toString());
        
        FlowInterface flow = AppHelper.getCurrentFlow();
        _result = flow.calculateStatistics(_stat);
        
        // A null statistic result makes this line throw, and postExecute also relies on it being
        // non-null.
        AppLog.logDebug( "Result:" + _result.getStatisticResult().toString());
        
    }
    
    @Override
    protected void postExecute(Object args) {
        
        List params = (List) args;
        
        StatisticalCalculatorDialog dialog = (StatisticalCalculatorDialog)params.get(0);
        
        double percent= 0.0;
        
        // The percentage stays 0.0 unless both the subject count and the result are positive,
        // which avoids dividing by zero; for example, a result of 250 with 1000 subjects gives
        // 250/1000*100 = 25.0.
        if (_stat.getNumberOfSubjects()> 0 && _result.getStatisticResult().doubleValue() > 0.0)
           percent= _result.getStatisticResult().doubleValue()/_stat.getNumberOfSubjects() * 100 ;
            
        dialog.setResult(_result.getStatisticResult(), new Double(percent));
    }
    
    @Override
    protected void cleanup( Object args ) {
        List params = (List) args;
        
        StatisticalCalculatorDialog dialog = (StatisticalCalculatorDialog)params.get(0);
        dialog.setWaitingState( false );
    }
}
