package com.ralnoro.analytics.crm.flow.inbound.client;

import java.util.List;

/**
 * Client value object of an inbound variable (an event's or process's input or output variable, or a
 * global variable), the VO form of IBVariableDO.
 */
public class IBVariableVO extends InboundVO {

    private static final long serialVersionUID = 1L;

    /** The identifier the variable is tied to, if any. */
    public IdentifierVO identifier;
    public String level;
    public boolean required;
    public boolean hideVariable;
    public boolean presentInDS2Code;
    /** Whether the variable is selected in the client's list. */
    public boolean selected;

    public IBVariableValueVO value;
    public IBVariableValueVO defaultValue;
    public IBVariableValueVO errorValue;
    public IBVariableValueVO expectedValue;

    /** The values the variable may take; containsAllPossibleValues says the list is complete. */
    public List<IBVariableValueVO> possibleValues;
    public boolean containsAllPossibleValues;
    /** Whether null is assigned when no default value is given. */
    public boolean assignNullAsDefault;

    /** The id of the variable that a test case reads for this one. */
    public String testVarInfoId;
    /** The operator of the variable in a where clause. */
    public int whereClauseOp;
}
