/*
 * Specs for tasks that supply raw SAS code lines, which the executor logs and runs as one SAS code
 * task.
 */
package com.ralnoro.analytics.mfg.pam.common.sasexec;

import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMException;

import java.util.List;

public abstract class JESTaskSpecSASCodeBase extends JESTaskSpecBase
{
    /**
     * Called during task building; any exception, or a null list, stops the build and fails the
     * whole job.
     */
    abstract protected List<String>getSASCode() throws PAMException;
}
