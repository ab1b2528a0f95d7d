/*
 * Six independent permission flags, each with a getter and setter, all false on a new object.
 * isAuthorizedToUseMOServices combines them, so access to the services needs at least one of the
 * six flags set, whichever it is.
 */
package com.ralnoro.analytics.mo.model.user;

/**
 * The application actions that the metadata server grants the user; none is granted until set.
 */
public class UserApplicationActions implements java.io.Serializable
{
    private static final long serialVersionUID = 1L;

    /**
     * Each flag is read by isAuthorizedToUseMOServices. A flag added later gives service access
     * only if it is also added to that expression.
     */
    private boolean grantedManageInputData;
    private boolean grantedPerformScenarioAnalysis;
    private boolean grantedPromoteScenario;
    /**
     * Setting any one flag alone, including this one, is enough to make
     * isAuthorizedToUseMOServices true.
     */
    private boolean grantedManageOptimizationGroup;
    private boolean grantedAssignPreferredScenario;
    /**
     * This is kept separate from grantedPromoteScenario; setting one does not set the other.
     */
    private boolean grantedPromotePreferredScenario;

    public boolean isGrantedManageInputData ()
    {
        return grantedManageInputData;
    }

    public void setGrantedManageInputData (boolean grantedManageInputData)
    {
        this.grantedManageInputData = grantedManageInputData;
    }

    public boolean isGrantedPerformScenarioAnalysis ()
    {
        return grantedPerformScenarioAnalysis;
    }

    public void setGrantedPerformScenarioAnalysis (boolean grantedPerformScenarioAnalysis)
    {
        this.grantedPerformScenarioAnalysis = grantedPerformScenarioAnalysis;
    }

    public boolean isGrantedPromoteScenario ()
    {
        return grantedPromoteScenario;
    }

    public void setGrantedPromoteScenario (boolean grantedPromoteScenario)
    {
        this.grantedPromoteScenario = grantedPromoteScenario;
    }

    public boolean isGrantedManageOptimizationGroup ()
    {
        return grantedManageOptimizationGroup;
    }

    public void setGrantedManageOptimizationGroup (boolean grantedManageOptimizationGroup)
    {
        this.grantedManageOptimizationGroup = grantedManageOptimizationGroup;
    }

    public boolean isGrantedAssignPreferredScenario ()
    {
        return grantedAssignPreferredScenario;
    }

    public void setGrantedAssignPreferredScenario (boolean grantedAssignPreferredScenario)
    {
        this.grantedAssignPreferredScenario = grantedAssignPreferredScenario;
    }

    public boolean isGrantedPromotePreferredScenario ()
    {
        return grantedPromotePreferredScenario;
    }

    public void setGrantedPromotePreferredScenario (boolean grantedPromotePreferredScenario)
    {
        this.grantedPromotePreferredScenario = grantedPromotePreferredScenario;
    }

    /** A user granted any application action may use the services. */
    public boolean isAuthorizedToUseMOServices ()
    {
        // A plain OR of all six flags, with no flag required above the others. For example, a user
        // granted only promote scenario gets true, and a new object with every flag false gets
        // false.
        return grantedManageInputData || grantedPerformScenarioAnalysis || grantedPromoteScenario
            || grantedManageOptimizationGroup || grantedAssignPreferredScenario || grantedPromotePreferredScenario;
    }

}
