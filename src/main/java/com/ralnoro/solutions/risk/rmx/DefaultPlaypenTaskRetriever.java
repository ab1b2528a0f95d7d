/*
 * Builds the analysis, configuration and report task lists for a playpen's application from the
 * ConfigurationResolver. For analysis tasks it also sets each TaskDescriptor's project name from
 * the mapper's code-to-project-id map. Only getAnalysisTasks requires the caller to hold the
 * playpen lock.
 */
package com.ralnoro.solutions.risk.rmx;

import com.ralnoro.risk.common.RiskSession;
import com.ralnoro.solutions.risk.config.ApplicationTaskType;
import com.ralnoro.solutions.risk.config.ConfigurationResolver;
import com.ralnoro.solutions.risk.config.MetaDescriptor;
import com.ralnoro.solutions.risk.config.TaskDescriptor;
import com.ralnoro.solutions.risk.exec.AnalysisTaskToProjectMapper;

import java.util.List;
import java.util.Map;

public class DefaultPlaypenTaskRetriever implements PlaypenTaskRetriever {
  private AnalysisTaskToProjectMapper _analysisTaskToProjectMapper;

  private ConfigurationResolver _configurationResolver;

  public List<MetaDescriptor> getAnalysisTasks(RiskSession session,
      Playpen playpen) throws Exception {
    RiskSession lockHolder = playpen.getLockHolder();
    // Reference comparison with the holder, which is null when the playpen is closed; a closed
    // playpen fails unless session is also null.
    if (session != lockHolder)
      throw new RmxException("rmx.no.playpen.open");
    String component = playpen.getApplication();
    Map<String, String> analysisTasksToProjectIds = getAnalysisTasksToProjectIdMappings(
        session, component);
    List<MetaDescriptor> descriptors = _configurationResolver
        .getTasksForComponent(session, ApplicationTaskType.ANALYSIS, component);
    for (MetaDescriptor descriptor : descriptors) {
      // Descriptors of other types are returned unchanged.
      if (!(descriptor instanceof TaskDescriptor)) {
        continue;
      }
      TaskDescriptor taskDescriptor = (TaskDescriptor) descriptor;
      String code = taskDescriptor.getCode();
      String projectId = analysisTasksToProjectIds.get(code);
      // A task with no mapping gets "" rather than null.
      if (projectId == null) {
        projectId = "";
      }
      taskDescriptor.setRdProjectName(projectId);
    }
    return descriptors;
  }

  public void setAnalysisTaskToProjectMapper(
      AnalysisTaskToProjectMapper analysisTaskToProjectMapper) {
    _analysisTaskToProjectMapper = analysisTaskToProjectMapper;
  }

  /**
   * The application must be non-null and is upper-cased, e.g. "mkt" becomes "MKT"; synchronized,
   * so mapper calls through this retriever run one at a time.
   */
  private synchronized Map<String, String> getAnalysisTasksToProjectIdMappings(
      RiskSession session, String application) throws Exception {
    return _analysisTaskToProjectMapper.getProjectIdentifiersByAnalysisTask(
        session, application.toUpperCase());
  }

  public void setConfigurationResolver(
      ConfigurationResolver configurationResolver) {
    _configurationResolver = configurationResolver;
  }

  public List<MetaDescriptor> getConfigurationTasks(RiskSession session,
      Playpen playpen) throws Exception {
    String component = playpen.getApplication();
    return _configurationResolver.getTasksForComponent(session,
        ApplicationTaskType.CONFIGURATION, component);
  }

  public List<MetaDescriptor> getReportTasks(RiskSession session, Playpen playpen) throws Exception {
    String component = playpen.getApplication();
    return _configurationResolver.getTasksForComponent(session, ApplicationTaskType.REPORT, component);
  }
}
