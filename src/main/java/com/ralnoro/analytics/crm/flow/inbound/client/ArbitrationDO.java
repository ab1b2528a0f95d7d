/*
 * Holds one offer arbitration setting: a Method choosing between ranking by sort criteria and
 * running an arbitration process, the sort criteria, the process, and an Arbitrate scope. Each
 * field is set independently, so changing the method leaves the other fields untouched. Only
 * toString combines them, reading the field that matches the current method to produce a display
 * label.
 */
package com.ralnoro.analytics.crm.flow.inbound.client;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.flow.client.FlowResources;
import com.ralnoro.analytics.crm.flow.client.SortByDO;

import java.util.List;

/**
 * The ArbitrationDO class holds information for arbitration for
 * offer arbitration events.
 *
 */
public class ArbitrationDO extends BaseDO {
    private static final long serialVersionUID = 1L;
    
    /**
     * The chosen value decides what toString reads: SORT shows a fixed resource label, and PROCESS
     * shows the arbitration process's name.
     */
    public enum Method {
        SORT,
        PROCESS
    };
    
    /**
     * Only this field's getter and setter use the scope; toString ignores it.
     */
    public enum Arbitrate {
        GROUP,
        ALL
    };

    private Method _method;
    private List<SortByDO> _sortCriteria;
    private ProcessDO _arbitrationProcess;
    private Arbitrate _arbitrate;
    
    /**
     * @return the method
     */
    public Method getMethod() {
        return _method;
    }
    
    /**
     * @param arbitrationMethod
     */
    public void setMethod(Method arbitrationMethod) {
        this._method = arbitrationMethod;
    }

    /**
     * @return the sortCriteria
     */
    public List<SortByDO> getSortCriteria() {
        return _sortCriteria;
    }
    
    /**
     * @param sortCriteria the sortCriteria to set
     */
    public void setSortCriteria(List<SortByDO> sortCriteria) {
        this._sortCriteria = sortCriteria;
    }

    /**
     * @return the arbitrationProcess
     */
    public ProcessDO getArbitrationProcess() {
        return _arbitrationProcess;
    }
    
    /**
     * @param arbitrationProcess
     */
    public void setArbitrationProcess(ProcessDO arbitrationProcess) {
        this._arbitrationProcess = arbitrationProcess;
    }

    /**
     * @return the arbitrate
     */
    public Arbitrate getArbitrate() {
        return _arbitrate;
    }
    
    /**
     * @param arbitrate the arbitrate to set
     */
    public void setArbitrate(Arbitrate arbitrate) {
        this._arbitrate = arbitrate;
    }
    
    @Override
    public String toString() {
        // A null method, or PROCESS with no process set, falls through to the empty string. For
        // example, PROCESS with a null process returns "".
        if (Method.SORT == getMethod())
            return FlowResources.getResource("OfferArbitration.sort.txt");
        else if (Method.PROCESS == this.getMethod() && this.getArbitrationProcess() != null) {
            return  this.getArbitrationProcess().getName();
        }        
        else {
            return "";
        }
    }
}
