package com.ralnoro.analytics.riskhp.mid.beans;

public enum ItemType {
    /**
     * The codes are fixed values used by byCode; none is -1 and is also what any unknown code maps
     * to.
     */
    none               (-1),
    classVariable      (0),
    hierarchy          (1),
    riskCube           (2),
    horizon            (3),
    outputVariable     (4),
    benchmarkVariable  (5),
    computedVariable   (6),
    expression         (7),
    portfolioColumn    (8),
    statistic          (9),
    cashFlowLeg        (10),
    externalLink       (11),
    instrumentVariable (12),
    riskFactor         (13),
    riskFactorArray    (14),
    riskFactorGroup    (15),
    riskFactorDriver   (16),
    resultSet          (17),
    scenario           (18),
    dataSetColumn      (19);

    /** The length of the code at the start of an item ID (see getCodeStr). */
    public static final int CODE_LENGTH = 2;

    int code;

    ItemType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /**
     * This must be kept in step with the constructor codes when constants are added. For example,
     * 19 or -5 return none.
     */
    public static ItemType byCode(int code) {
        switch (code) {
        case 0:  return classVariable;
        case 1:  return hierarchy;
        case 2:  return riskCube;
        case 3:  return horizon;
        case 4:  return outputVariable;
        case 5:  return benchmarkVariable;
        case 6:  return computedVariable;
        case 7:  return expression;
        case 8:  return portfolioColumn;
        case 9:  return statistic;
        case 10: return cashFlowLeg;
        case 11: return externalLink;
        case 12: return instrumentVariable;
        case 13: return riskFactor;
        case 14: return riskFactorArray;
        case 15: return riskFactorGroup;
        case 16: return riskFactorDriver;
        case 17: return resultSet;
        case 18: return scenario;
        case 19: return dataSetColumn;
        default: return none;
        }
    }

    // Drops the trailing plural "s" before looking up the constant.
    public static ItemType valueOfPlural(String name) {
        // "riskCubes" becomes "riskCube". valueOf is case-sensitive and throws if no constant
        // matches. An empty name throws before the lookup.
        name = name.substring(0, name.length()-1);
        return valueOf(name);
    }

    /** The code as two characters, the start of every item ID. */
    public String getCodeStr() {
        return String.format("%02d", code);
    }

    /** The plural name that stands for a list of such items in a URL ("riskCubes"). */
    public String getUrlToken() {
        return name() + "s";
    }

    /** The item type of that name, or none. */
    public static ItemType fromString(String name) {
        for (ItemType type : values()) {
            if (type.name().equals(name)) {
                return type;
            }
        }
        return none;
    }
}
