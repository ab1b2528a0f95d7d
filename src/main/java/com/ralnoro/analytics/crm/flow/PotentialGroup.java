package com.ralnoro.analytics.crm.flow;

import java.util.List;

public class PotentialGroup {
    /**
     * Both fields start null. setSelVars stores the given list itself, so later changes to it show
     * through getSelVars.
     */
    String _groupName;
    List _objSelVar;

    /**
     * Returns the _groupName;
     * @return String
     */
    public String getGroupName() {
        return _groupName;
    }

    /**
     * Gets the _objSelVar list.
     * @return List
     */
    public List getSelVars() {
        return _objSelVar;
    }

    /**
     * Sets the _groupName.
     * @param sGrpName
     */
    public void setGroupName(String sGrpName) {
        _groupName = sGrpName;
    }

    /**
     * Sets the _objSelVar List.
     * @param selVarsList list of selection variables.
     */
    public void setSelVars(List selVarsList) {
        _objSelVar = selVarsList;
    }


}
