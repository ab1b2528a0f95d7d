/*
 * Carries six boolean permission flags for application actions, such as workspace and portlet
 * access, content management, owner changes and system diagnostics, each read through an
 * is-prefixed getter and written through a matching setter.
 */
package com.ralnoro.analytics.mfg.pam.model.dto;

import java.io.Serializable;

/**
* This DTO object allows to hold security information of PAM
* 
*
*/
public class PAMApplicationActionSecurity implements Serializable {
	/**
	 * Fixed serial version id; changing it makes previously serialized instances fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = 16448L;
	
    /**
     * Every flag starts false, so a freshly built instance allows nothing until a setter turns a
     * flag on.
     */
    private boolean canAccessDataSelectionWorkspace;
    private boolean canAccessDataVisualizationWorkspace;
    private boolean canAccessNavigationPortlet;
    private boolean canManageContent;
    private boolean canChangeContentOwner;
    private boolean canViewSystemDiagnostics;

    public boolean isCanAccessDataSelectionWorkspace() {
        return this.canAccessDataSelectionWorkspace;
    }

    public void setCanAccessDataSelectionWorkspace(boolean canAccessDataSelectionWorkspace) {
        this.canAccessDataSelectionWorkspace = canAccessDataSelectionWorkspace;
    }

    public boolean isCanAccessDataVisualizationWorkspace() {
        return this.canAccessDataVisualizationWorkspace;
    }

    public void setCanAccessDataVisualizationWorkspace(boolean canAccessDataVisualizationWorkspace) {
        this.canAccessDataVisualizationWorkspace = canAccessDataVisualizationWorkspace;
    }
    public boolean isCanAccessNavigationPortlet() {
        return this.canAccessNavigationPortlet;
    }

    public void setCanAccessNavigationPortlet(boolean canAccessNavigationPortlet) {
        this.canAccessNavigationPortlet = canAccessNavigationPortlet;
    }
    public boolean isCanManageContent() {
        return this.canManageContent;
    }

    public void setCanManageContent(boolean canManageContent) {
        this.canManageContent = canManageContent;
    }
    public boolean isCanChangeContentOwner() {
        return this.canChangeContentOwner;
    }

    public void setCanChangeContentOwner(boolean canChangeContentOwner) {
        this.canChangeContentOwner = canChangeContentOwner;
    }
    /**
     * This getter is named for access while its setter is setCanViewSystemDiagnostics; both work
     * on canViewSystemDiagnostics, but under JavaBeans naming they form a read-only
     * canAccessSystemDiagnostics property and a write-only canViewSystemDiagnostics property.
     */
    public boolean isCanAccessSystemDiagnostics() {
        return this.canViewSystemDiagnostics;
    }

    public void setCanViewSystemDiagnostics(boolean canViewSystemDiagnostics) {
        this.canViewSystemDiagnostics = canViewSystemDiagnostics;
    }
}
