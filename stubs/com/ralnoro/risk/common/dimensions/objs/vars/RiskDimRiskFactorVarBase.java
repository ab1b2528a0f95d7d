package com.ralnoro.risk.common.dimensions.objs.vars;

import com.ralnoro.risk.common.dimensions.objs.RiskDimNamePair;
import java.util.List;

/**
 * Stand-in for the platform's risk dimensions API (outside code): the RiskDimRiskFactorVarBase object as the
 * risk client reads and fills it.
 */
public interface RiskDimRiskFactorVarBase extends RiskDimVariable {
    String getCurrency();
    void setCurrency(String currency);
    String getFromCurrency();
    void setFromCurrency(String fromCurrency);
    List<String> getCategories();
    void setCategories(List<String> categories);
    RiskDimNamePair[] getMappings();
    void setMappings(RiskDimNamePair[] mappings);
}
