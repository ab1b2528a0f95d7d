/*
 * Creates the Swing-specific submit helpers that Main and ScenarioWizard register on their
 * sessions. Each of the four overloads passes its arguments unchanged, in the same order, to the
 * matching SubmitHelperForSwing constructor; the overloads differ only by the trailing flags.
 */
package com.ralnoro.analytics.risk.c_swing.applications;

import com.ralnoro.analytics.risk.c_midtier.models.iom.SubmitHelper;
import com.ralnoro.analytics.risk.c_shared.models.Environment;
import com.ralnoro.analytics.risk.c_shared.models.Session;
import com.ralnoro.analytics.risk.c_shared.models.SubmitHelperCreator;
import com.ralnoro.analytics.risk.c_swing.util.SubmitHelperForSwing;

public class SwingSubmitHelperCreate implements SubmitHelperCreator {
    @Override
    public SubmitHelper create(Session s)
    {
        return new SubmitHelperForSwing(s);
    }
    
    @Override
    public SubmitHelper create(String codeToSubmit, Session s,
                               Environment env, boolean wrapInRiskProc,
                               boolean saveEnv, boolean writeIndices)
    {
        return new SubmitHelperForSwing(codeToSubmit, s, env, wrapInRiskProc,
                                        saveEnv, writeIndices);
    }

    @Override
    public SubmitHelper create(String codeToSubmit, Session s,
                               Environment env, boolean wrapInRiskProc,
                               boolean saveEnv, boolean writeIndices,
                               boolean clientFastListOpen)
    {
        return new SubmitHelperForSwing(codeToSubmit, s, env, wrapInRiskProc,
                                        saveEnv, writeIndices, clientFastListOpen);
    }

    /**
     * This is the longest overload, adding the submitViaFile flag after clientFastListOpen.
     */
    @Override
    public SubmitHelper create(String codeToSubmit, Session s,
                               Environment env, boolean wrapInRiskProc,
                               boolean saveEnv, boolean writeIndices,
                               boolean clientFastListOpen, boolean submitViaFile)
    {
        return new SubmitHelperForSwing(codeToSubmit, s, env, wrapInRiskProc,
                                        saveEnv, writeIndices, clientFastListOpen, submitViaFile);
    }

}
