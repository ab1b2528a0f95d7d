/*
 * Declares what an executor may ask of the container it runs in: user identity, the uniquifier,
 * log content, SAS code errors and messages, configuration, library names and a place to add
 * executor timings. ExecutorBase forwards its getUserUniqueName and getUniquifier calls to the
 * instance set through setContainerInterface.
 */
package com.ralnoro.analytics.mfg.pam.common.command;

import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMException;
import com.ralnoro.analytics.mfg.pam.common.sasexec.LogLine;
import com.ralnoro.analytics.mfg.pam.common.sasexec.LogSummary;
import com.ralnoro.analytics.mfg.pam.common.util.ConfigProvider;
import com.ralnoro.analytics.mfg.pam.model.dto.StatisticsExecutor;

import java.util.List;

public interface ContainerInterface {
    String getUniquifier();

    void putLogContent(String logFileName, LogSummary logSummary);

    void putLogContent(String logFileNameKey);

    String getUserUniqueName();

    String getUserDisplayName();

    boolean hasSASCodeErrors();

    String getCommandType();

    List<LogLine> getSASUserMessagesForCodeUnit(String sasCodeUnitName);

    /**
     * Takes the StatisticsExecutor that an executor reports through getStatistics.
     */
    void accumulateExecutorTimings(final StatisticsExecutor statistics, final int connectionPoolSizeVal);

    /**
     * Throws PAMException when no configuration can be supplied.
     */
    public ConfigProvider getConfigProvider() throws PAMException;

    String getLibraryName(final String libraryReferenceName);

    boolean isCommandTimingsEnabled() throws PAMException;
}
