/*
 * Executor whose statistics dump writes a short catalog-access timing block into the command log.
 */
package com.ralnoro.analytics.mfg.pam.common.sasexec;

import com.ralnoro.analytics.mfg.pam.common.command.ExecutorBase;
import com.ralnoro.analytics.mfg.pam.dc.util.DCConst;
import com.ralnoro.analytics.mfg.pam.dc.util.DCUtil;

public class CatalogExecutor  extends ExecutorBase
{

    /**
     * Empty constructor.
     */
    public CatalogExecutor()
    {
        super();
    }

    @Override
    protected void dumpBasicStatsToCommandLog()
    {
        // False keeps milliseconds in the run-time text produced by DCUtil.displayTimeStandard.
        boolean suppressMillis = false;
        StringBuffer sb = new StringBuffer();
        // Two leading line ends set the block apart from earlier log content; the text is built
        // whole and passed to ci.putLogContent in one call.
        sb.append(DCConst.EL).append(DCConst.EL);
        sb.append("Catalog Access Timings: ").append(getExecutorGenericName()).append(DCConst.EL);
        sb.append("  Executor run time=").append(DCUtil.displayTimeStandard(getStatistics().getExecutorRunTime(),suppressMillis)).append(DCConst.EL);
        String runStats = sb.toString();
        ci.putLogContent(runStats);
    }
   
}
