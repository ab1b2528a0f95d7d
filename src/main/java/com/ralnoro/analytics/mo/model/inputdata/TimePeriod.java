/*
 * Represents one named time period that belongs to an input data set, identified by the inherited
 * id plus inputDataId, with flags marking whether it is the earliest or the last period and an
 * integer order for sequencing. The five-argument constructor sets every field except order. The
 * name defaults to an empty string only with the no-argument constructor, since the other
 * constructor stores whatever name is passed, including null.
 */
package com.ralnoro.analytics.mo.model.inputdata;

import com.ralnoro.analytics.mo.model.PersistantModel;

import java.io.Serializable;

public class TimePeriod extends PersistantModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private int inputDataId;
    private String name = "";
    private boolean earliestTimePeriod;
    private boolean lastTimePeriod;
    
    public static final int FIRST_OR_LAST_TIME_PERIOD_ID = 0;
    public static final int FIRST_TIME_PERIOD_ORDER_INDEX = 1; 
    
    /**
     * Neither constructor sets this, so it stays 0 until setOrder is called.
     */
    private int order;

    public TimePeriod() {        
    }
    
    public TimePeriod(int id, int inputDataId, String name, boolean earliestTimePeriod, boolean lastTimePeriod) {   
        setId(id);
        this.inputDataId = inputDataId;
        this.name = name;
        this.earliestTimePeriod = earliestTimePeriod;
        this.lastTimePeriod = lastTimePeriod;
    }
    

    public int getInputDataId() {
        return inputDataId;
    }

    public void setInputDataId(int inputDataId) {
        this.inputDataId = inputDataId;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public boolean isEarliestTimePeriod() {
        return earliestTimePeriod;
    }

    public void setEarliestTimePeriod(boolean earliestTimePeriod) {
        this.earliestTimePeriod = earliestTimePeriod;
    }

    public boolean isLastTimePeriod() {
        return lastTimePeriod;
    }

    public void setLastTimePeriod(boolean lastTimePeriod) {
        this.lastTimePeriod = lastTimePeriod;
    }            
    

}
