/*
 * Works out three nested access flags once, when the object is built, from a user context and a
 * project registration. Every permission query then returns one of those flags. Ownership implies
 * management, and management implies use.
 */
package com.ralnoro.analytics.ets.tsx.project;

import com.ralnoro.analytics.ets.tsx.midtier.transport.ProjectRegistration;
import com.ralnoro.analytics.ets.tsx.midtier.transport.UserContext;

public class ProjectAccessHelper {
	private final boolean usable;
	private final boolean managable;
	private final boolean owned;

	public ProjectAccessHelper(final UserContext user, final ProjectRegistration pd){
		// The owner match ignores case, so "ABC" and "abc" match. A null identity token would
		// throw here.
		this.owned = user.identityToken.equalsIgnoreCase(pd.getOwningUser());
		this.managable = owned || user.isProductAdministrator();
		// Public access grants use only: a user who is neither the owner nor an administrator, on
		// a public project, gets canRun true but canDelete false.
		this.usable = managable || pd.isPublicAccessEnabled();
	}
	//Computed from usable
	public boolean canOpen(){
		return this.usable;
	}
	public boolean canRun(){
		return this.usable;
	}
	public boolean canUpdateVersion(){
		return this.usable;
	}
	public boolean canCopy(){
		return this.usable;
	}
	public boolean canManageContent(){
		return this.usable;
	}
	//Computed from managable
	public boolean canDelete(){
		return this.managable;
	}
	public boolean canArchive(){
		return this.managable;
	}
	public boolean canUnregister(){
		return this.managable;
	}
	public boolean canRename(){
		return this.managable;
	}
	public boolean canMove(){
		return this.managable;
	}
	public boolean canManageAccess(){
		return this.managable;
	}
	public boolean canManageMetadata(){
		return this.managable;
	}
	//Basic primitives
	public boolean isManagementAllowed(){
		return this.managable;
	}
	public boolean isUseAllowed(){
		return this.usable;
	}
	public boolean isOwned(){
		return this.owned;
	}
}
