package com.ralnoro.analytics.riskhp.mid.results;

import flex.messaging.io.BeanProxy;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Historical data values for a set of risk factors.
 */
@JsonSerialize(using = RiskFactorHistoryWriter.class)
public class RiskFactorHistory implements Serializable {

    private static final long serialVersionUID = 8499617217119859597L;
    /**
     * version is written to JSON but, like dates, is skipped by Flex BeanProxy.
     */
    private int version = 1;

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    //
    // the dates associated with the numeric values in the data field.
    //
    private List<Double> dates = new ArrayList<Double>();

    public List<Double> getDates() {
        return dates;
    }

    public void setDates(List<Double> dates) {
        this.dates = dates;
    }

    /**
     * dates is kept separately from data. Nothing here keeps it in step with the dates stored in
     * each risk factor's TreeMap.
     */
    public void addDate(Double date) {
        this.dates.add(date);
    }

    //
    // data is stored in the map as follows:
    //   <key=Risk Factor Name, value=TreeMap of (date, value) pairs ordered by date>
    //
    private Map<String, TreeMap<Double, Double>> data = new HashMap<String, TreeMap<Double, Double>>();

    static {
        // Flex messages carry only data, and JSON output carries all three fields.
        BeanProxy.addIgnoreProperty(RiskFactorHistory.class, "version");
        BeanProxy.addIgnoreProperty(RiskFactorHistory.class, "dates");
    }

    public void setData(Map<String, TreeMap<Double, Double>> data) {
        this.data = data;
    }

    public Map<String, TreeMap<Double, Double>> getData() {
        return data;
    }

    /**
     * Returns a new list, so changing it does not touch the map. Order follows HashMap iteration
     * and is not sorted.
     */
    public List<String> getRiskFactorNames() {
        return new ArrayList<String>(data.keySet());
    }

    /**
     * An unknown name gets a fresh empty TreeMap that is not stored, so values put into it are
     * lost. Use addRiskFactorName or add to create the entry.
     */
    public TreeMap<Double, Double> getRiskFactorData(String rfName) {
        TreeMap<Double, Double> rfData = data.get(rfName);
        if (rfData == null) {
            rfData = new TreeMap<Double, Double>();
        }
        return rfData;
    }

    /**
     * Add an entry (with no historical data) for the risk factor name. Data can be added to the empty entry using the
     * add(name, date, value) method.
     */
    public void addRiskFactorName(String rfName) {
        TreeMap<Double, Double> rfData = data.get(rfName);
        if (rfData == null) {
            rfData = new TreeMap<Double, Double>();
            data.put(rfName, rfData);
        }
    }

    /**
     * Add a value for the indicated risk factor name at the given date. The name may be a new entry, in which case a
     * new entry in the map will be created, or the name can be for an already created Risk Factor Name entry.
     */
    public void add(String rfName, double date, double value) {
        // Makes sure the entry exists, so the get on the next line never returns null. Adding the
        // same date twice overwrites the earlier value.
        this.addRiskFactorName(rfName);
        data.get(rfName).put(date, value);
    }

}
