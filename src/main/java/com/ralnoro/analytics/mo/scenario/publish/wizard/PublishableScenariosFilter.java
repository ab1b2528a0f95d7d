package com.ralnoro.analytics.mo.scenario.publish.wizard;

import com.ralnoro.analytics.mo.model.scenario.Scenario;
import com.ralnoro.analytics.mo.ui.model.Session;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

/**
 * The viewer filter used for filtering scenarios from the primary source in the
 * <code>Publish Scenarios</code> wizard.<br>
 * <p>
 * The filter consists of a single value for <code>SHOW_MY_SCENARIOS</code>. It is
 * suggested that the creating wizard page set this value directly with the appropriate
 * control value selected by the user.
 */
public class PublishableScenariosFilter extends ViewerFilter
{
    //---------------------------------------------------------------------------------------------
    // Private Data Members
    //---------------------------------------------------------------------------------------------

    /** Boolean indicating the user only wants to see his/her scenarios. The default is <code>false</code>. */
    private boolean showMyScenarios;

    //---------------------------------------------------------------------------------------------
    // Public Methods
    //---------------------------------------------------------------------------------------------

    /**
     * Returns the boolean for <code>SHOW_MY_SCENARIOS</code>.
     *
     * @return the boolean for <code>SHOW_MY_SCENARIOS</code>.
     */
    public boolean isShowMyScenarios()
    {
        return showMyScenarios;
    }

    /**
     * Sets the boolean for <code>SHOW_MY_SCENARIOS</code>.
     *
     * @param showMyScenarios  the boolean for <code>SHOW_MY_SCENARIOS</code>.
     */
    public void setShowMyScenarios(boolean showMyScenarios)
    {
        // Changing the flag alone does not re-filter anything. The viewer must be refreshed for
        // the new value to take effect.
        this.showMyScenarios = showMyScenarios;
    }

    //---------------------------------------------------------------------------------------------
    // Interface Implementation Methods
    //---------------------------------------------------------------------------------------------

    /**
     * Implements the <code>ViewerFilter.select()</code> interface method.<br>
     * This method allows the filter to decide whether the input should be included in the output or not.<br>
     * <p>
     * Regarding the <code>SHOW_MY_SCENARIOS</code> filter:<br>
     * <li>If the filter value is <code>true</code>, then only scenarios of the logged in user will be returned
     * <li>If the filter value is <code>false</code>, then all scenarios of all users will be returned
     *
     * @param viewer  the source of input.
     * @param parentElement  the viewer input.
     * @param element  the element.
     *
     * @return <code>true</code> if the element is included in the output, and <code>false</code> if not.
     */
    public boolean select(Viewer viewer, Object parentElement, Object element)
    {
        // Every element passes unless the flag is set.
        boolean passesFilter = true; // default to true, as many values are allowed in the first place

        // The element is cast to Scenario only while the flag is set. Any other element type
        // passes when the flag is false, but throws ClassCastException when it is true.
        if (this.showMyScenarios) // if only showing scenarios of the logged in user
        {
            // The session user is read on every call, not cached. Ownership is decided by
            // comparing the int user ids.
            int sessionUserId = Session.getInstance().getUser().getUserId();
            Scenario scenario = (Scenario)element;
            if (scenario.getUserId() != sessionUserId)
            {
                passesFilter = false;
            }
        }

        return passesFilter;
    }
}
