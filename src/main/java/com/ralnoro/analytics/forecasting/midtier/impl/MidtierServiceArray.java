/*
 * Holds the midtier services in one object, one public field per service, from the session service
 * through the filter and override processors, so code given this object can reach any service by
 * its field name. The class has no methods and assigns none of its fields, so each field is null
 * until some other code sets it, and reading a field before then returns null.
 */
package com.ralnoro.analytics.forecasting.midtier.impl;

import com.ralnoro.analytics.forecasting.midtier.impl.archive.ArchiveService;
import com.ralnoro.analytics.forecasting.midtier.impl.change.ChangeService;
import com.ralnoro.analytics.forecasting.midtier.impl.dataspec.DataSpecificationService;
import com.ralnoro.analytics.forecasting.midtier.impl.environ.EnvironmentService;
import com.ralnoro.analytics.forecasting.midtier.impl.filter.FilterProcessorService;
import com.ralnoro.analytics.forecasting.midtier.impl.overrides.OverrideProcessorService;
import com.ralnoro.analytics.forecasting.midtier.impl.project.EventService;
import com.ralnoro.analytics.forecasting.midtier.impl.project.HierarchyService;
import com.ralnoro.analytics.forecasting.midtier.impl.project.ModelService;
import com.ralnoro.analytics.forecasting.midtier.impl.project.NoteService;
import com.ralnoro.analytics.forecasting.midtier.impl.project.ProjectService;
import com.ralnoro.analytics.forecasting.midtier.impl.reports.ReportService;
import com.ralnoro.analytics.forecasting.midtier.impl.sa.ScenarioAnalysisService;
import com.ralnoro.analytics.forecasting.midtier.impl.server.code.CodeService;
import com.ralnoro.analytics.forecasting.midtier.impl.server.code.ODSService;
import com.ralnoro.analytics.forecasting.midtier.impl.server.code.TimeService;
import com.ralnoro.analytics.forecasting.midtier.impl.server.data.BeanService;
import com.ralnoro.analytics.forecasting.midtier.impl.server.data.FileService;
import com.ralnoro.analytics.forecasting.midtier.impl.server.sql.QueryService;
import com.ralnoro.analytics.forecasting.midtier.impl.session.SessionService;

/**
 * Each field has its own service type, so a service is found by its field rather than by index or
 * lookup. Adding a service means adding a field here and assigning it before any caller reads it.
 */
public class MidtierServiceArray
{
   public SessionService session;
   public BeanService bean;
   public CodeService code;
   public QueryService query;
   public FileService file;
   public InformationService information;
   public ODSService ods;
   public TimeService time;
   public ChangeService change;
   public EnvironmentService environment;
   public ProjectService project;
   public HierarchyService hierarchy;
   public NoteService note;
   public EventService event;
   public ModelService model;
   public DataSpecificationService dataSpecification;
   public ArchiveService archive;
   public ReportService report;
   public ScenarioAnalysisService scenarioAnalysis;
   public FilterProcessorService filterProcessor;
   public OverrideProcessorService overrideProcessor;
}
