/*
 * Declares a view that adds no components and whose updateData does nothing. Its only logic
 * accepts selections whose server-object type is "Project".
 */
package com.ralnoro.analytics.app.mds.view;

import com.ralnoro.analytics.app.mds.api.interfaces.ServerObj;
import com.ralnoro.analytics.avp.view.Perspective;
import com.ralnoro.analytics.avp.view.View;

import javax.swing.Icon;

/**
 * This Class is used to display the Requirements of Project
 */
public class RequirementsView extends View {

    public RequirementsView(String title, Icon icon, Perspective p) {
        super(title, icon, p);
    }

    public void updateData() {
    }

    protected boolean isValidDataObjectType(Object selectedObj) {
        // Casts without a check, so the argument must be a ServerObj; the type name must match
        // exactly, including case.
        if (((ServerObj) selectedObj).getType().equals("Project")) {
            return true;
        } else {
            return false;
        }
    }

}
