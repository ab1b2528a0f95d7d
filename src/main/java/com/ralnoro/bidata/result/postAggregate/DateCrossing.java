/*
 * Describes one point on a date hierarchy as parallel lists of level names and values, plus year,
 * month and day numbers that are turned into a month/day/year calculation. The year, month and day
 * start as NaN and are only replaced by valid values. Missing month or day become 1 when a
 * reference date is built, and an inner interval can force them to 1 as well. Interval pairs mark
 * the crossing as not fully defined, and a map holds a calculation identifier for each measure.
 * Equality and hashing use only the level names and values.
 */
package com.ralnoro.bidata.result.postAggregate;

import com.ralnoro.bidata.error.DataErrorHandlerInterface;
import com.ralnoro.bidata.query.calculation.CalculationOperation;
import com.ralnoro.bidata.util.EqualsUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DateCrossing {
    /**
     * Kept parallel with _temporalValueList by addLevelNameWithValue, so index i of both lists
     * describes the same level.
     */
    private List<String> _levelNameList = new ArrayList<String>();
    private List<Object> _temporalValueList = new ArrayList<Object>();
    private Double _temporalReferenceValue;

    private Double _temporalYearValue = Double.NaN;
    private Double _temporalMonthValue = Double.NaN;
    private Double _temporalDayValue = Double.NaN;

    private List<IntervalPair> _intervalPairList = new ArrayList<IntervalPair>();
    private Map<String,String> measureToCalculationIdentifierMap =
        new HashMap<String,String>();
    /**
     * Starts true; setIntervalInfo turns it off.
     */
    private boolean _fullyDefinedCrossing = true;

    public DateCrossing() {
        super();
    }

    /**
     * Builds on getReferenceDateCalculationFromDateCrossing but drops detail finer than the inner
     * interval. year forces month and day to 1; quarter and month force the day to 1; any other
     * interval keeps the stored values. Example: month 7 and day 15 with inner interval month give
     * month 7, day 1. The year is passed on as stored, NaN included.
     */
    public CalculationOperation getReferenceDateCalculationFromDateCrossingNoMoreSpecifiedThanInnerInterval(IntervalType innerInterval,
                                                                                                            DataErrorHandlerInterface dataErrorHandler) {
        // When the date crossing member is not fully defined, the value is the first day of
        // the last defined date
        Double referenceYear = getTemporalYearValue();
        Double referenceMonth = getTemporalMonthValueConvertNaNToOne();
        Double referenceDay = getTemporalDayValueConvertNaNToOne();
        switch (innerInterval) {
        case year:
            referenceMonth = 1D;
            referenceDay = 1D;
            break;
        case quarter:
            referenceDay = 1D;
            break;
        case month:
            referenceDay = 1D;
            break;
        default:
            break;
        }
        return CalculationOperation.getInstanceForMDY(referenceMonth, referenceDay,
                                                      referenceYear,
                                                      dataErrorHandler);
    }

    /**
     * Only month and day fall back to 1; the year is passed on as stored, even when it was never
     * set.
     */
    public CalculationOperation getReferenceDateCalculationFromDateCrossing(DataErrorHandlerInterface dataErrorHandler) {
        // When the date crossing member is not fully defined, the value is the first day of
        // the last defined date
        Double referenceYear = getTemporalYearValue();
        Double referenceMonth = getTemporalMonthValueConvertNaNToOne();
        Double referenceDay = getTemporalDayValueConvertNaNToOne();
        // note: referenceMonth, referenceDay, referenceYear
        return CalculationOperation.getInstanceForMDY(referenceMonth, referenceDay,
                                                      referenceYear, dataErrorHandler);
    }

    /**
     * Null or NaN is ignored, so an earlier valid year survives; the month and day setters below
     * follow the same rule.
     */
    public void setAsTemporalYearIfValid(Double year) {
        if (year != null && !year.isNaN()) {
            _temporalYearValue = year;
        }
    }

    public void setAsTemporalMonthIfValid(Double month) {
        if (month != null && !month.isNaN()) {
            _temporalMonthValue = month;
        }
    }

    public void setAsTemporalDayIfValid(Double day) {
        if (day != null && !day.isNaN()) {
            _temporalDayValue = day;
        }
    }

    public Double getTemporalYearValue() {
        return _temporalYearValue;
    }

    public Double getTemporalMonthValue() {
        return _temporalMonthValue;
    }

    public Double getTemporalDayValue() {
        return _temporalDayValue;
    }

    /**
     * Returns 1 when no valid month has been set; the day variant below does the same.
     */
    public Double getTemporalMonthValueConvertNaNToOne() {
        Double result = 1D;
        if (_temporalMonthValue != null && !_temporalMonthValue.isNaN()) {
            result = _temporalMonthValue;
        }
        return result;
    }

    public Double getTemporalDayValueConvertNaNToOne() {
        Double result = 1D;
        if (_temporalDayValue != null && !_temporalDayValue.isNaN()) {
            result = _temporalDayValue;
        }
        return result;
    }

    /**
     * Supplying intervals always marks the crossing as not fully defined, whatever flag was set
     * before.
     */
    public void setIntervalInfo(List<IntervalPair> intervalPairList) {
        _fullyDefinedCrossing = false;
        _intervalPairList = intervalPairList;
    }

    public void setFullyDefinedCrossing(boolean value) {
        _fullyDefinedCrossing = value;
    }

    public boolean getFullyDefinedCrossing() {
        return _fullyDefinedCrossing;
    }

    /**
     * Level names, values, reference value and measure map, each separated by a space; null lists
     * and a null reference value are left out.
     */
    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        if (_levelNameList != null) {
            stringBuilder.append(_levelNameList.toString());
        }
        stringBuilder.append(" ");
        if (_temporalValueList != null) {
            stringBuilder.append(_temporalValueList.toString());
        }
        stringBuilder.append(" ");
        if (_temporalReferenceValue != null) {
            stringBuilder.append(_temporalReferenceValue.toString());
        }
        stringBuilder.append(" ");
        stringBuilder.append(measureToCalculationIdentifierMap.toString());
        return stringBuilder.toString();
    }

    /**
     * A second identifier for the same measure replaces the first; getCalculationIdentifier
     * returns null for a measure never set.
     */
    public void setCalculationIdentifierForMeasure(String measureIdentifier,
                                                   String calculationIdentifier) {
        measureToCalculationIdentifierMap.put(measureIdentifier,
                                              calculationIdentifier);
    }

    public String getCalculationIdentifier(String measureIdentifier) {
        return measureToCalculationIdentifierMap.get(measureIdentifier);
    }

    public void addLevelNameWithValue(String levelName, Object value) {
        _levelNameList.add(levelName);
        _temporalValueList.add(value);
    }

    /**
     * The returned list is a new list, so sorting it, as
     * IntervalPair.convertIntervalPairListIntoCoherentIntervalTypeSet does, leaves this crossing's
     * list in place.
     */
    public List<IntervalPair> getIntervalPairList() {
        List<IntervalPair> result = new ArrayList<IntervalPair>();
        // add a shallow copy of _intervalPairList to result.
        result.addAll(_intervalPairList);
        return result;
    }

    /**
     * Index follows the order of addLevelNameWithValue calls; an index outside the list makes
     * List.get throw.
     */
    public Object getTemporalValue(int index) {
        return _temporalValueList.get(index);
    }

    public void setTemporalReferenceValue(Double value) {
        _temporalReferenceValue = value;
    }

    public Double getTemporalReferenceValue() {
        return _temporalReferenceValue;
    }

    /**
     * Compares the level names and the values position by position; year, month, day, reference
     * value, intervals and the measure map play no part.
     */
    @Override
    public boolean equals(Object aThat) {
        // check for reference equality
        if (this == aThat) {
            return true;
        }
        //check that aThat is not null and also not of correct type
        if (!(aThat instanceof DateCrossing)) {
            return false;
        }
        //We now know that aThat is not null and is of correct type
        //Need to cast to access its fields
        DateCrossing that =
            (DateCrossing)aThat;
        if (_levelNameList.size() != that._levelNameList.size()) {
            return false;
        }
        if (_temporalValueList.size() != that._temporalValueList.size()) {
            return false;
        }
        for (int levelIndex = 0; levelIndex < _levelNameList.size(); levelIndex++) {
            if (!EqualsUtil.areEquals(_levelNameList.get(levelIndex),
                                      that._levelNameList.get(levelIndex))) {
                return false;
            }
        }
        for (int temporalIndex = 0;
             temporalIndex < _temporalValueList.size(); temporalIndex++) {
            if (!EqualsUtil.areEquals(_temporalValueList.get(temporalIndex),
                                      that._temporalValueList.get(temporalIndex))) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = 0;
        // no internal class knowledge, lets just add up hash codes of objects involved
        for (String levelName : _levelNameList) {
            if (levelName != null) {
                result += levelName.hashCode();
            }
        }
        for (Object dateValue : _temporalValueList) {
            if (dateValue != null) {
                result += dateValue.hashCode();
            }
        }
        return result;
    }
}
