/*
 * Holds the optimization summary of one treatment copy, keyed by the string "id:copyNumber". The
 * static getKey(TreatmentDO) and the instance getKey() build that key the same way, so a summary
 * can be matched with the treatment it was filled from, for example by lookup in a map. The counts
 * are boxed Long values that stay null until set. The constraint fields start at -1 and the score
 * list starts empty.
 */
package com.ralnoro.analytics.crm.cm.client;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.flow.client.VarRefDO;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The optimization summary of one treatment (one copy of it) in a cell: the treatment, its
 * counts before and after optimization, its constraints (budget, number of offers, unit cost and
 * usage; -1 where not set) and its score variables.
 */
public class TreatmentOptimizeSummaryDO extends BaseDO {

    private static final long serialVersionUID = 1L;

    private String _treatmentId;

    private int _copyNumber;

    private String _treatmentCode;

    private String _treatmentName;

    private String _treatmentDescription;

    private String _packageCode;

    /**
     * Null here means the count was never set. A count of 0 is a real value, so callers must check
     * for null before unboxing.
     */
    private Long _initialCount;

    private Long _latestInputDataCount;

    private Long _optimizedCount;

    private Date _lastRunOn;

    private int _mandatoryForOptimization;

    /**
     * Only the field initialisers supply the -1 defaults. The setters store any value as given,
     * including -1.
     */
    private double _minBudget = -1.0;

    private double _maxBudget = -1.0;

    private int _minNumOffers = -1;

    private int _maxNumOffers = -1;

    private double _unitCost = -1.0;

    private double _unitUsage = -1.0;

    /**
     * Starts as a new empty list, so getScores returns non-null until setScores(null). The getter
     * returns the live list, so adding to it changes this summary.
     */
    private List<VarRefDO> _scores = new ArrayList<VarRefDO>();

    public TreatmentOptimizeSummaryDO() {
    }

    /** The key of a treatment copy: its ID and copy number. */
    public static String getKey(TreatmentDO treatment) {
        // The treatment must not be null, because its id is read at once. For a treatment with id
        // "T7" and copy 2, the key is "T7:2".
        return getKey(treatment.getId(), treatment.getCopyNumber());
    }

    private static String getKey(String treatmentId, int copyNumber) {
        // String concatenation turns a null id into the text "null", so a null id with copy 0
        // gives "null:0" rather than failing.
        return treatmentId + ":" + copyNumber;
    }

    public String getKey() {
        // Before setTreatmentId and setCopyNumber are called, this returns "null:0".
        return getKey(_treatmentId, _copyNumber);
    }

    public String getTreatmentId() {
        return _treatmentId;
    }

    public void setTreatmentId(String treatmentId) {
        _treatmentId = treatmentId;
    }

    public int getCopyNumber() {
        return _copyNumber;
    }

    public void setCopyNumber(int copyNumber) {
        _copyNumber = copyNumber;
    }

    public String getTreatmentCode() {
        return _treatmentCode;
    }

    public void setTreatmentCode(String treatmentCode) {
        _treatmentCode = treatmentCode;
    }

    /** The treatment's display code, which is its code here. */
    public String getDisplayCode() {
        // Reads the same field as getTreatmentCode, so the display code changes whenever
        // setTreatmentCode is called.
        return _treatmentCode;
    }

    public String getTreatmentName() {
        return _treatmentName;
    }

    public void setTreatmentName(String treatmentName) {
        _treatmentName = treatmentName;
    }

    public String getTreatmentDescription() {
        return _treatmentDescription;
    }

    public void setTreatmentDescription(String treatmentDescription) {
        _treatmentDescription = treatmentDescription;
    }

    public String getPackageCode() {
        return _packageCode;
    }

    public void setPackageCode(String packageCode) {
        _packageCode = packageCode;
    }

    public Long getInitialCount() {
        return _initialCount;
    }

    public void setInitialCount(Long initialCount) {
        _initialCount = initialCount;
    }

    public Long getLatestInputDataCount() {
        return _latestInputDataCount;
    }

    public void setLatestInputDataCount(Long latestInputDataCount) {
        _latestInputDataCount = latestInputDataCount;
    }

    public Long getOptimizedCount() {
        return _optimizedCount;
    }

    public void setOptimizedCount(Long optimizedCount) {
        _optimizedCount = optimizedCount;
    }

    /**
     * Boxes the primitive. A null literal resolves to the Long overload above, which stores it and
     * so clears the count.
     */
    public void setOptimizedCount(long optimizedCount) {
        _optimizedCount = Long.valueOf(optimizedCount);
    }

    public Date getLastRunOn() {
        return _lastRunOn;
    }

    public void setLastRunOn(Date lastRunOn) {
        _lastRunOn = lastRunOn;
    }

    public int getMandatoryForOptimization() {
        return _mandatoryForOptimization;
    }

    public void setMandatoryForOptimization(int mandatoryForOptimization) {
        _mandatoryForOptimization = mandatoryForOptimization;
    }

    public double getMinBudget() {
        return _minBudget;
    }

    public void setMinBudget(double minBudget) {
        _minBudget = minBudget;
    }

    public double getMaxBudget() {
        return _maxBudget;
    }

    public void setMaxBudget(double maxBudget) {
        _maxBudget = maxBudget;
    }

    public int getMinNumOffers() {
        return _minNumOffers;
    }

    public void setMinNumOffers(int minNumOffers) {
        _minNumOffers = minNumOffers;
    }

    public int getMaxNumOffers() {
        return _maxNumOffers;
    }

    public void setMaxNumOffers(int maxNumOffers) {
        _maxNumOffers = maxNumOffers;
    }

    public double getUnitCost() {
        return _unitCost;
    }

    public void setUnitCost(double unitCost) {
        _unitCost = unitCost;
    }

    public double getUnitUsage() {
        return _unitUsage;
    }

    public void setUnitUsage(double unitUsage) {
        _unitUsage = unitUsage;
    }

    public List<VarRefDO> getScores() {
        return _scores;
    }

    public void setScores(List<VarRefDO> scores) {
        _scores = scores;
    }
}
