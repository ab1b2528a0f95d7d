package com.ralnoro.solutions.risk.iom;

import com.ralnoro.iom.SAS.IWorkspace;

/**
 * A workspace whose server connection can be killed.
 */
public interface KillableWorkspace extends IWorkspace {
	void kill();
}
