/*
 * Defines a counterparty type as a portfolio object type that can return its base type and hold an
 * OMR model name. The constants give its object-type tag and three fixed string keys.
 */
package com.ralnoro.analytics.risk.c_shared.models;

import com.ralnoro.analytics.risk.c_shared.util.RiskException;

/**
 * Specifies the type of a counterparty.
 */
public interface CounterpartyType extends PortfolioObjectType {

    /**
     * Taken from the OBJ_CPTY_TYPE entry of ObjectType, so it always matches that entry's slist
     * tag.
     */
    public static final String OBJECT_TYPE = ObjectType.OBJ_CPTY_TYPE.getSlistTag();
    public static final String CPTYTYPE = "CPTYTYPE";
    public static final String LGD = "_LGD_";
    public static final String PD = "_PD_";


	public CounterpartyType getBaseType() throws RiskException;

    public boolean setOMRModelName(final String omrModelName);

    public String getOMRModelName();

} // end public interface CounterpartyType
