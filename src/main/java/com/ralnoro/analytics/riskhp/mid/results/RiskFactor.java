/*
 * Describes one risk factor by currency pair, maturity and its units, base value, measurement
 * level, market state and an optional link to a volatility factor, held as an index plus a name,
 * on top of the role and group from RiskFactorBase. Both constructors start the volatility indexes
 * at -1. The full constructor fills everything else, while the no-arg one relies on setters
 * afterwards. Each serialization path sees a different subset: JSON comes from RiskFactorWriter,
 * the Jackson and JPA annotations drop the indexes, and the static block hides the names from
 * Flex.
 */
package com.ralnoro.analytics.riskhp.mid.results;

import com.ralnoro.analytics.riskhp.mid.beans.ItemType;

import flex.messaging.io.BeanProxy;

import javax.persistence.Transient;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Serialized to JSON by RiskFactorWriter rather than bean reflection.
 */
@JsonSerialize(using = RiskFactorWriter.class)
public class RiskFactor extends RiskFactorBase {

    private static final long serialVersionUID = -4603549805131049153L;


    /**
     * Measurement level codes. UNDEFINED is the field default; setMeasurementLevel accepts only
     * RATIO or INTERVAL.
     */
    public static final int UNDEFINED = 0;
    public static final int RATIO = 1;
    public static final int INTERVAL = 2;
    public static final double MACLOGBIG = 709.782712893384;
    public static final double MACLOGSMALL = -708.3964185;

    private String currency;
    private String fromcur;

    /**
     * maturity and maturityProvided are stored side by side as given; nothing in this class
     * derives one from the other or applies maturityUnits.
     */
    private double maturity;
    private double maturityProvided;
    private String maturityUnits;
    private double baseValue;
    /**
     * The no-arg constructor leaves this at UNDEFINED (0) until setMeasurementLevel stores RATIO
     * or INTERVAL.
     */
    private int measurementLevel;

    /**
     * The volatility indexes are excluded from JPA persistence and Jackson bean serialization. The
     * matching name fields are instead excluded from Flex serialization.
     */
    @Transient
    @JsonIgnore
    private int volatilityOfIndex;
    /**
     * Each name is set apart from its index, so nothing here keeps a name and its index in step.
     */
    private String volatilityOfName;
    @Transient
    @JsonIgnore
    private int volatilityByIndex;
    private String volatilityByName;

    private boolean marketState;

    static {
        // The registration runs once, when the class loads, so it is in place before any instance
        // reaches Flex serialization.
        BeanProxy.addIgnoreProperty(RiskFactor.class, "volatilityByName");
        BeanProxy.addIgnoreProperty(RiskFactor.class, "volatilityOfName");
    }

    /**
     * Strings stay null, numbers 0, marketState false and measurementLevel UNDEFINED until set.
     */
    public RiskFactor() {
        this.volatilityOfIndex = -1;
        this.volatilityByIndex = -1;
    }

    public RiskFactor(String name, String label, String role, String group, int index,
            double maturity, double maturityProvided, String maturityUnits,
            int measurementLevel, double baseValue, boolean marketState,
            String currency, String fromcur) {
        // index is passed through RiskFactorBase to Variable, and role and group are kept by
        // RiskFactorBase.
        super(ItemType.riskFactor, name, label, role, group, index);
        this.maturity = maturity;
        this.maturityProvided = maturityProvided;
        this.maturityUnits = maturityUnits;
        this.measurementLevel = measurementLevel;
        this.baseValue = baseValue;
        // -1 marks no volatility link, and toString reports isVolatility and hasVolatility from
        // it. The no-arg constructor sets both indexes to -1 as well.
        this.volatilityOfIndex = -1;
        this.volatilityByIndex = -1;
        this.marketState = marketState;
        this.currency = currency;
        this.fromcur = fromcur;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getFromcur() {
        return fromcur;
    }

    public void setFromcur(String fromcur) {
        this.fromcur = fromcur;
    }

    public double getMaturity() {
        return maturity;
    }
    
    public void setMaturity(double maturity) {
        this.maturity = maturity;
    }
    
    public double getMaturityProvided() {
        return maturityProvided;
    }
    
    public void setMaturityProvided(double maturityProvided) {
        this.maturityProvided = maturityProvided;
    }
    
    public String getMaturityUnits() {
        return maturityUnits;
    }
    
    public void setMaturityUnits(String maturityUnits) {
        this.maturityUnits = maturityUnits;
    }
    
    public double getBaseValue() {
        return baseValue;
    }
    
    public void setBaseValue(double baseValue) {
        this.baseValue = baseValue;
    }
    
    public int getMeasurementLevel() {
        return measurementLevel;
    }

    /**
     * Any other value is silently ignored and the previous level kept, so the setter cannot
     * restore UNDEFINED. The full constructor assigns without this check.
     */
    public void setMeasurementLevel(int measurementLevel) {
        // For example, after the constructor stores 5, a call with 0 keeps 5 while a call with 2
        // stores INTERVAL.
        if (measurementLevel == RATIO || measurementLevel == INTERVAL) {
            this.measurementLevel = measurementLevel;
        }
    }

    public int getVolatilityOfIndex() {
        return volatilityOfIndex;
    }
    
    /**
     * Any int is accepted, and storing -1 again marks the link as absent in toString.
     */
    public void setVolatilityOfIndex(int volatilityOfIndex) {
        this.volatilityOfIndex = volatilityOfIndex;
    }
    
    public String getVolatilityOfName() {
        return volatilityOfName;
    }
    
    public void setVolatilityOfName(String volatilityOfName) {
        this.volatilityOfName = volatilityOfName;
    }
    
    public int getVolatilityByIndex() {
        return volatilityByIndex;
    }
    
    public void setVolatilityByIndex(int volatilityByIndex) {
        this.volatilityByIndex = volatilityByIndex;
    }
    
    public String getVolatilityByName() {
        return volatilityByName;
    }
    
    public void setVolatilityByName(String volatilityByName) {
        this.volatilityByName = volatilityByName;
    }
    
    /**
     * Named get rather than is, which still maps to the bean property marketState.
     */
    public boolean getMarketState() {
        return marketState;
    }
    
    public void setMarketState(boolean marketState) {
        this.marketState = marketState;
    }

    /**
     * Reports each volatility link as true with its index, or false when the index is -1.
     */
    public String toString() {
        // Starts from the RiskFactorBase text, which itself starts with Variable's, so base fields
        // appear first.
        StringBuffer sb = new StringBuffer();
        sb.append(super.toString());
        sb.append(" maturity=" + maturity);
        sb.append(" maturityProvided=" + maturityProvided);
        sb.append(" maturityUnits=" + maturityUnits);
        sb.append(" measurementLevel=" + measurementLevel);
        sb.append(" baseValue=" + baseValue);
        sb.append(" isVolatility=");
        // A link to index 4 prints "isVolatility=true [4]", and -1 prints "isVolatility=false".
        if (volatilityOfIndex != -1) {
            sb.append("true [" + volatilityOfIndex + "]");
        } else {
            sb.append("false");
        }
        sb.append(" hasVolatility=");
        if (volatilityByIndex != -1) {
            sb.append("true [" + volatilityByIndex + "]");
        } else {
            sb.append("false");
        }
        sb.append(" marketState=").append(marketState ? "true" : "false");
        // A null currency or fromcur is written as the text null.
        sb.append(" currency=").append(currency);
        sb.append(" fromcur=").append(fromcur);

        return sb.toString();
    }

}
