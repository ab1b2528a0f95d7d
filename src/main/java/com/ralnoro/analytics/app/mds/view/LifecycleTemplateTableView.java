/*
 * Shows the perspective master object's properties in a PropertyMapForm and refreshes whenever the
 * master object changes. A MilestoneTask first gets a "Dependencies" entry joined from its
 * dependency list. Its property keys, and those of a MilestoneImpl, are then replaced by localized
 * labels from the resource bundle before display. Any other ServerObj shows its raw property map,
 * and a master that is not a ServerObj sets the form's map to null.
 */
package com.ralnoro.analytics.app.mds.view;

import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.api.interfaces.MilestoneTask;
import com.ralnoro.analytics.app.mds.api.interfaces.ServerObj;
import com.ralnoro.analytics.app.mds.api.lifecycle.MilestoneImpl;
import com.ralnoro.analytics.app.mds.form.PropertyMapForm;
import com.ralnoro.analytics.avp.AppLog;
import com.ralnoro.analytics.avp.view.Perspective;
import com.ralnoro.analytics.avp.view.View;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;

/**
 * Shows the properties of the master object, with localized property names
 * for milestones and milestone tasks.
 */
public class LifecycleTemplateTableView extends View {

    /**
     * Created with a null map and an empty title; the first updateData fills it.
     */
    PropertyMapForm propMapForm;

    public LifecycleTemplateTableView(String title, Icon icon, Perspective perspective) {
        super(title, icon, perspective);

        initGUI();
    }

    private void initGUI() {

        propMapForm = new PropertyMapForm(null, "");

        add(propMapForm);
    }

    /**
     * Every master object change triggers a full refresh through updateData.
     */
    protected void masterObjectChanged() {
        updateData();
    }

    @Override
    public void updateData() {
        AppLog.debug("update lc table");
        Object obj = perspective.getMasterObj();
        // A null master object leaves the form showing its previous content.
        if (obj == null) {
            return;
        }
        if (obj instanceof ServerObj) {

            // The MilestoneTask test comes first, so such an object always takes the task branch
            // and never reaches the MilestoneImpl test below.
            if (obj instanceof MilestoneTask) {

                // Get the property map of the MilestoneTask
                MilestoneTask mst = (MilestoneTask) obj;
                // The "Dependencies" entry is put into the map that getProperties returned.
                Map m = mst.getProperties();

                List dependencies = mst.getDependencies();
                // Joins the dependencies with ", " using each element's string form, e.g. [A, B,
                // C] becomes "A, B, C"; an empty list gives an empty string.
                StringBuffer depString = new StringBuffer();
                for (int i = 0; i < dependencies.size(); i++) {
                    if (i > 0) {
                        depString.append(", ");
                    }
                    depString.append(dependencies.get(i));
                }
                m.put("Dependencies", depString.toString());

                // Get the I18n'd names 
                // If new properties are needed the RB strings need to be added
                Map<String, String> map = new HashMap<String, String>();
                // A property key missing from this label map gets null from map.get. HashMap keeps
                // a single null key, so all such properties share one display entry and the last
                // one iterated wins.
                map.put("Status", RB.getString("MilestoneActionInterface.status.txt"));
                map.put("CompletedBy", RB.getString("MilestoneActionInterface.completed.by.txt"));
                map.put("CompletedDate", RB.getString("MilestoneActionInterface.completed.date.txt"));
                map.put("ApprovedBy", RB.getString("MilestoneActionInterface.approved.by.txt"));
                map.put("ApprovedDate", RB.getString("MilestoneActionInterface.approved.date.txt"));
                map.put("ProjectedDate", RB.getString("MilestoneActionInterface.projected.date.txt"));
                map.put("Assignees", RB.getString("MilestoneActionInterface.assignees.txt"));
                map.put("Approvers", RB.getString("MilestoneActionInterface.approvers.txt"));
                map.put("Duration", RB.getString("MilestoneActionInterface.duration.txt"));
                map.put("MilestoneActionType", RB.getString("MilestoneActionInterface.milestone.action.type.txt"));
                map.put("ActionId", RB.getString("MilestoneActionInterface.action.id.txt"));
                map.put("Weight", RB.getString("MilestoneActionInterface.weight.txt"));
                map.put("Dependencies", RB.getString("MilestoneActionInterface.dependencies.txt"));

                // Transform the Values to I18n'd FriendlyNames
                Map<String, Object> displayMap = new HashMap<String, Object>();
                Iterator iter = m.keySet().iterator();
                while (iter.hasNext()) {
                    Object key = iter.next();
                    // Display keys are the localized labels; entry order follows the HashMap, not
                    // the source map.
                    displayMap.put(map.get(key), m.get(key));
                }

                propMapForm.setMap(displayMap, RB.getString("view_general.txt"));


                // Get the property map of the other ServerObjects
            } else {
                ServerObj sObj = (ServerObj) obj;

                if (obj instanceof MilestoneImpl) {
                    // Milestone keys are renamed the same way as task keys; a key missing below
                    // again ends up under the null key.
                    Map propM = sObj.getProperties();
                    // If new properties are needed the RB strings need to be added

                    Map<String, String> map = new HashMap<String, String>();
                    map.put("Status", RB.getString("MilestoneInterface.status.txt"));
                    map.put("ActualStartDate", RB.getString("MilestoneInterface.actualstartdate.txt"));
                    map.put("PlannedStartDate", RB.getString("MilestoneInterface.planedstartdate.txt"));
                    map.put("ActualEndDate", RB.getString("MilestoneInterface.actualenddate.txt"));
                    map.put("MilestoneType", RB.getString("MilestoneInterface.milestonetype.txt"));
                    map.put("PlannedEndDate", RB.getString("MilestoneInterface.plannedenddate.txt"));
                    map.put("MilestoneId", RB.getString("MilestoneInterface.milestoneid.txt"));

                    // Transform the Values to I18n'd FriendlyNames
                    Map<String, Object> displayMap = new HashMap<String, Object>();
                    Iterator iter = propM.keySet().iterator();
                    while (iter.hasNext()) {
                        Object key = iter.next();
                        displayMap.put(map.get(key), propM.get(key));
                    }

                    propMapForm.setMap(displayMap, RB.getString("view_general.txt"));

                } else {
                    // Other server objects show their property keys unchanged.
                    propMapForm.setMap(sObj.getProperties(), RB.getString("view_general.txt"));
                }

            }

        } else {
            // A master object that is not a ServerObj passes a null map to the form, keeping only
            // the title.
            propMapForm.setMap(null, RB.getString("view_general.txt"));
        }
    }

    /**
     * Any object is accepted as data object.
     */
    protected boolean isValidDataObjectType(Object newValue) {
        // Any object is accepted, so this view is updated for every selection type.
        return true;
    }
}
