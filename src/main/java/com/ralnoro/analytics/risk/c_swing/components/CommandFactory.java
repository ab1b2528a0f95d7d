/*
 * Turns dotted action ids into Command objects for the Swing client, keeps one shared instance per
 * name and context, and builds insert commands from an object type. An id such as "analysis.open"
 * is capitalized into an enum name, checked against CommandEnum, and resolved by a switch that
 * instantiates the matching Command class through its no-argument constructor. createCommand keeps
 * the results in a two-level static map, so callers passing equal contexts share one command while
 * other contexts get their own. A construction that throws is reported on standard error and
 * replaced by a TBDCommand, which the cache rebuilds on the next request; a constant without a
 * switch case resolves to null. Insert commands take a separate path: a lazily filled table from
 * ObjectType to CommandEnum picks the constant, and each call builds a fresh instance that is
 * never cached.
 */
package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.risk.c_shared.models.ObjectType;
import com.ralnoro.analytics.risk.c_swing.commands.AggrMapInsertCommand;
import com.ralnoro.analytics.risk.c_swing.commands.AggrMapNewCommand;
import com.ralnoro.analytics.risk.c_swing.commands.AggrMapOpenCommand;
import com.ralnoro.analytics.risk.c_swing.commands.AnalysisInsertCommand;
import com.ralnoro.analytics.risk.c_swing.commands.AnalysisNewCommand;
import com.ralnoro.analytics.risk.c_swing.commands.AnalysisOpenCommand;
import com.ralnoro.analytics.risk.c_swing.commands.AnalysisSetDeleteCommand;
import com.ralnoro.analytics.risk.c_swing.commands.AnalysisSetInsertCommand;
import com.ralnoro.analytics.risk.c_swing.commands.AnalysisSetNewCommand;
import com.ralnoro.analytics.risk.c_swing.commands.AnalysisSetOpenCommand;
import com.ralnoro.analytics.risk.c_swing.commands.AppletStartupCommand;
import com.ralnoro.analytics.risk.c_swing.commands.AutoExecCommand;
import com.ralnoro.analytics.risk.c_swing.commands.BatchReportEditCommand;
import com.ralnoro.analytics.risk.c_swing.commands.BatchReportInsertCommand;
import com.ralnoro.analytics.risk.c_swing.commands.BatchReportNewCommand;
import com.ralnoro.analytics.risk.c_swing.commands.BatchReportOpenCommand;
import com.ralnoro.analytics.risk.c_swing.commands.BatchReportRenameCommand;
import com.ralnoro.analytics.risk.c_swing.commands.BatchReportRunCommand;
import com.ralnoro.analytics.risk.c_swing.commands.BrowseOpenCommand;
import com.ralnoro.analytics.risk.c_swing.commands.CodeEditorAppendCommand;
import com.ralnoro.analytics.risk.c_swing.commands.CodeEditorClearAllCommand;
import com.ralnoro.analytics.risk.c_swing.commands.CodeEditorCommand;
import com.ralnoro.analytics.risk.c_swing.commands.CodeEditorCopyCommand;
import com.ralnoro.analytics.risk.c_swing.commands.CodeEditorCutCommand;
import com.ralnoro.analytics.risk.c_swing.commands.CodeEditorExitCommand;
import com.ralnoro.analytics.risk.c_swing.commands.CodeEditorFindCommand;
import com.ralnoro.analytics.risk.c_swing.commands.CodeEditorKeyBindingsCommand;
import com.ralnoro.analytics.risk.c_swing.commands.CodeEditorOpenCommand;
import com.ralnoro.analytics.risk.c_swing.commands.CodeEditorOpenServerCommand;
import com.ralnoro.analytics.risk.c_swing.commands.CodeEditorOptionsCommand;
import com.ralnoro.analytics.risk.c_swing.commands.CodeEditorPageSetupCommand;
import com.ralnoro.analytics.risk.c_swing.commands.CodeEditorPasteCommand;
import com.ralnoro.analytics.risk.c_swing.commands.CodeEditorPrintCommand;
import com.ralnoro.analytics.risk.c_swing.commands.CodeEditorPrintFoldingCommand;
import com.ralnoro.analytics.risk.c_swing.commands.CodeEditorRedoCommand;
import com.ralnoro.analytics.risk.c_swing.commands.CodeEditorSaveAsCommand;
import com.ralnoro.analytics.risk.c_swing.commands.CodeEditorSaveAsServerCommand;
import com.ralnoro.analytics.risk.c_swing.commands.CodeEditorSaveCommand;
import com.ralnoro.analytics.risk.c_swing.commands.CodeEditorSelectAllCommand;
import com.ralnoro.analytics.risk.c_swing.commands.CodeEditorToggleColoringCommand;
import com.ralnoro.analytics.risk.c_swing.commands.CodeEditorToggleLineNumbersCommand;
import com.ralnoro.analytics.risk.c_swing.commands.CodeEditorUndoCommand;
import com.ralnoro.analytics.risk.c_swing.commands.Command;
import com.ralnoro.analytics.risk.c_swing.commands.ContentsCommand;
import com.ralnoro.analytics.risk.c_swing.commands.CopulaInsertCommand;
import com.ralnoro.analytics.risk.c_swing.commands.CopulaNewCommand;
import com.ralnoro.analytics.risk.c_swing.commands.CopulaOpenCommand;
import com.ralnoro.analytics.risk.c_swing.commands.CounterpartyTypeInsertCommand;
import com.ralnoro.analytics.risk.c_swing.commands.CounterpartyTypeNewCommand;
import com.ralnoro.analytics.risk.c_swing.commands.CounterpartyTypeOpenCommand;
import com.ralnoro.analytics.risk.c_swing.commands.CounterpartyVariableDeleteCommand;
import com.ralnoro.analytics.risk.c_swing.commands.CounterpartyVariableDuplicateCommand;
import com.ralnoro.analytics.risk.c_swing.commands.CounterpartyVariableInsertCommand;
import com.ralnoro.analytics.risk.c_swing.commands.CounterpartyVariableNewCommand;
import com.ralnoro.analytics.risk.c_swing.commands.CounterpartyVariableOpenCommand;
import com.ralnoro.analytics.risk.c_swing.commands.CounterpartyVariableRenameCommand;
import com.ralnoro.analytics.risk.c_swing.commands.CrossClassificationInsertCommand;
import com.ralnoro.analytics.risk.c_swing.commands.CrossClassificationNewCommand;
import com.ralnoro.analytics.risk.c_swing.commands.CrossClassificationOpenCommand;
import com.ralnoro.analytics.risk.c_swing.commands.CubeOpenCommand;
import com.ralnoro.analytics.risk.c_swing.commands.DataSourceContentsCommand;
import com.ralnoro.analytics.risk.c_swing.commands.DataSourceDuplicateCommand;
import com.ralnoro.analytics.risk.c_swing.commands.DataSourceOpenCommand;
import com.ralnoro.analytics.risk.c_swing.commands.DatasetContentsCommand;
import com.ralnoro.analytics.risk.c_swing.commands.DatasetExportCommand;
import com.ralnoro.analytics.risk.c_swing.commands.DatasetOpenCommand;
import com.ralnoro.analytics.risk.c_swing.commands.DatasetPlotCommand;
import com.ralnoro.analytics.risk.c_swing.commands.DeleteCommand;
import com.ralnoro.analytics.risk.c_swing.commands.DeleteDefaultCommand;
import com.ralnoro.analytics.risk.c_swing.commands.DeployMetadataRepositoryCommand;
import com.ralnoro.analytics.risk.c_swing.commands.DistortionMeasureInsertCommand;
import com.ralnoro.analytics.risk.c_swing.commands.DistortionMeasureNewCommand;
import com.ralnoro.analytics.risk.c_swing.commands.DistortionMeasureOpenCommand;
import com.ralnoro.analytics.risk.c_swing.commands.DuplicateCommand;
import com.ralnoro.analytics.risk.c_swing.commands.DuplicateDefaultCommand;
import com.ralnoro.analytics.risk.c_swing.commands.EditCommand;
import com.ralnoro.analytics.risk.c_swing.commands.EnvironmentBrowseOpenCommand;
import com.ralnoro.analytics.risk.c_swing.commands.EnvironmentCloseCommand;
import com.ralnoro.analytics.risk.c_swing.commands.EnvironmentDeleteCommand;
import com.ralnoro.analytics.risk.c_swing.commands.EnvironmentEditCommand;
import com.ralnoro.analytics.risk.c_swing.commands.EnvironmentInitialCommand;
import com.ralnoro.analytics.risk.c_swing.commands.EnvironmentNewCommand;
import com.ralnoro.analytics.risk.c_swing.commands.EnvironmentOpenCommand;
import com.ralnoro.analytics.risk.c_swing.commands.EnvironmentSaveAsCommand;
import com.ralnoro.analytics.risk.c_swing.commands.EnvironmentSaveCommand;
import com.ralnoro.analytics.risk.c_swing.commands.ExportCommand;
import com.ralnoro.analytics.risk.c_swing.commands.FCmpDatasetAddCommand;
import com.ralnoro.analytics.risk.c_swing.commands.FXRateDefinitionsOpenCommand;
import com.ralnoro.analytics.risk.c_swing.commands.FileOpenCommand;
import com.ralnoro.analytics.risk.c_swing.commands.FindAndOpenCommand;
import com.ralnoro.analytics.risk.c_swing.commands.FindInTreeCommand;
import com.ralnoro.analytics.risk.c_swing.commands.FindPopulateNamesCommand;
import com.ralnoro.analytics.risk.c_swing.commands.FittedModelCommand;
import com.ralnoro.analytics.risk.c_swing.commands.FittedModelCovarianceCommand;
import com.ralnoro.analytics.risk.c_swing.commands.FittedModelDeleteCommand;
import com.ralnoro.analytics.risk.c_swing.commands.FittedModelDistributionCommand;
import com.ralnoro.analytics.risk.c_swing.commands.FittedModelDuplicateCommand;
import com.ralnoro.analytics.risk.c_swing.commands.FittedModelEqResultsCommand;
import com.ralnoro.analytics.risk.c_swing.commands.FittedModelErrorReportCommand;
import com.ralnoro.analytics.risk.c_swing.commands.FittedModelNewCommand;
import com.ralnoro.analytics.risk.c_swing.commands.FittedModelOpenCommand;
import com.ralnoro.analytics.risk.c_swing.commands.FittedModelParametersCommand;
import com.ralnoro.analytics.risk.c_swing.commands.FittedModelRenameCommand;
import com.ralnoro.analytics.risk.c_swing.commands.FittedModelResidErrorsCommand;
import com.ralnoro.analytics.risk.c_swing.commands.FormatSearchCommand;
import com.ralnoro.analytics.risk.c_swing.commands.FunctionDatasetAddCommand;
import com.ralnoro.analytics.risk.c_swing.commands.FunctionDatasetBrowseOpenCommand;
import com.ralnoro.analytics.risk.c_swing.commands.FunctionDeleteCommand;
import com.ralnoro.analytics.risk.c_swing.commands.FunctionDuplicateCommand;
import com.ralnoro.analytics.risk.c_swing.commands.FunctionNewCommand;
import com.ralnoro.analytics.risk.c_swing.commands.FunctionOpenCommand;
import com.ralnoro.analytics.risk.c_swing.commands.FunctionRenameCommand;
import com.ralnoro.analytics.risk.c_swing.commands.HelpAboutCommand;
import com.ralnoro.analytics.risk.c_swing.commands.HelpDocumentationCommand;
import com.ralnoro.analytics.risk.c_swing.commands.HelpRiskCommand;
import com.ralnoro.analytics.risk.c_swing.commands.InitialEnvironmentCommand;
import com.ralnoro.analytics.risk.c_swing.commands.InsertCommand;
import com.ralnoro.analytics.risk.c_swing.commands.InstrumentTypeInsertCommand;
import com.ralnoro.analytics.risk.c_swing.commands.InstrumentTypeNewCommand;
import com.ralnoro.analytics.risk.c_swing.commands.InstrumentTypeOpenCommand;
import com.ralnoro.analytics.risk.c_swing.commands.InstrumentVariableInsertCommand;
import com.ralnoro.analytics.risk.c_swing.commands.InstrumentVariableNewCommand;
import com.ralnoro.analytics.risk.c_swing.commands.InstrumentVariableOpenCommand;
import com.ralnoro.analytics.risk.c_swing.commands.IntervaldsOptionsCommand;
import com.ralnoro.analytics.risk.c_swing.commands.ItemEventCommand;
import com.ralnoro.analytics.risk.c_swing.commands.JmpCommand;
import com.ralnoro.analytics.risk.c_swing.commands.JmpDSOpenCommand;
import com.ralnoro.analytics.risk.c_swing.commands.JmpFromFieldCommand;
import com.ralnoro.analytics.risk.c_swing.commands.JmpMarketDataAnalysisOpenCommand;
import com.ralnoro.analytics.risk.c_swing.commands.JmpMarketDataDSEditCommand;
import com.ralnoro.analytics.risk.c_swing.commands.JmpMarketDataDSOpenCommand;
import com.ralnoro.analytics.risk.c_swing.commands.JmpResultsDSOpenCommand;
import com.ralnoro.analytics.risk.c_swing.commands.JmpResultsOpenCommand;
import com.ralnoro.analytics.risk.c_swing.commands.LibraryBrowserCommand;
import com.ralnoro.analytics.risk.c_swing.commands.LoadIntervalDSCommand;
import com.ralnoro.analytics.risk.c_swing.commands.LoginCommand;
import com.ralnoro.analytics.risk.c_swing.commands.MDSAddScalarCommand;
import com.ralnoro.analytics.risk.c_swing.commands.MDSCloseCommand;
import com.ralnoro.analytics.risk.c_swing.commands.MDSCommand;
import com.ralnoro.analytics.risk.c_swing.commands.MDSCorrToCovCommand;
import com.ralnoro.analytics.risk.c_swing.commands.MDSCovToCorrCommand;
import com.ralnoro.analytics.risk.c_swing.commands.MDSIdentityCommand;
import com.ralnoro.analytics.risk.c_swing.commands.MDSInvertCommand;
import com.ralnoro.analytics.risk.c_swing.commands.MDSMultDiagonalCommand;
import com.ralnoro.analytics.risk.c_swing.commands.MDSMultScalarCommand;
import com.ralnoro.analytics.risk.c_swing.commands.MDSNewCommand;
import com.ralnoro.analytics.risk.c_swing.commands.MDSOpenCommand;
import com.ralnoro.analytics.risk.c_swing.commands.MDSSaveAsCommand;
import com.ralnoro.analytics.risk.c_swing.commands.MDSSaveCommand;
import com.ralnoro.analytics.risk.c_swing.commands.MarketDataSourceContentsCommand;
import com.ralnoro.analytics.risk.c_swing.commands.MarketDataSourceEditCommand;
import com.ralnoro.analytics.risk.c_swing.commands.MarketDataSourceEditMatrixCommand;
import com.ralnoro.analytics.risk.c_swing.commands.MarketDataSourceInsertCommand;
import com.ralnoro.analytics.risk.c_swing.commands.MarketDataSourceNewCommand;
import com.ralnoro.analytics.risk.c_swing.commands.MarketDataSourceOpenCommand;
import com.ralnoro.analytics.risk.c_swing.commands.MarketDataSourcePlotCommand;
import com.ralnoro.analytics.risk.c_swing.commands.MarketStateTransformationCommand;
import com.ralnoro.analytics.risk.c_swing.commands.MetadataRepositoryConnectCommand;
import com.ralnoro.analytics.risk.c_swing.commands.MethodProgramInsertCommand;
import com.ralnoro.analytics.risk.c_swing.commands.MethodProgramNewCommand;
import com.ralnoro.analytics.risk.c_swing.commands.MethodProgramOpenCommand;
import com.ralnoro.analytics.risk.c_swing.commands.MethodProgramRenameCommand;
import com.ralnoro.analytics.risk.c_swing.commands.MitigationTypeInsertCommand;
import com.ralnoro.analytics.risk.c_swing.commands.MitigationTypeNewCommand;
import com.ralnoro.analytics.risk.c_swing.commands.MitigationTypeOpenCommand;
import com.ralnoro.analytics.risk.c_swing.commands.MitigationVariableDeleteCommand;
import com.ralnoro.analytics.risk.c_swing.commands.MitigationVariableDuplicateCommand;
import com.ralnoro.analytics.risk.c_swing.commands.MitigationVariableInsertCommand;
import com.ralnoro.analytics.risk.c_swing.commands.MitigationVariableNewCommand;
import com.ralnoro.analytics.risk.c_swing.commands.MitigationVariableOpenCommand;
import com.ralnoro.analytics.risk.c_swing.commands.MitigationVariableRenameCommand;
import com.ralnoro.analytics.risk.c_swing.commands.ModelDatasetAddCommand;
import com.ralnoro.analytics.risk.c_swing.commands.ModelDatasetBrowseOpenCommand;
import com.ralnoro.analytics.risk.c_swing.commands.ModelDeleteCommand;
import com.ralnoro.analytics.risk.c_swing.commands.ModelDuplicateCommand;
import com.ralnoro.analytics.risk.c_swing.commands.ModelFitCommand;
import com.ralnoro.analytics.risk.c_swing.commands.ModelOpenCommand;
import com.ralnoro.analytics.risk.c_swing.commands.ModelSpecificationDeleteCommand;
import com.ralnoro.analytics.risk.c_swing.commands.ModelSpecificationDuplicateCommand;
import com.ralnoro.analytics.risk.c_swing.commands.ModelSpecificationNewCommand;
import com.ralnoro.analytics.risk.c_swing.commands.ModelSpecificationOpenCommand;
import com.ralnoro.analytics.risk.c_swing.commands.ModelSpecificationRenameCommand;
import com.ralnoro.analytics.risk.c_swing.commands.NewCommand;
import com.ralnoro.analytics.risk.c_swing.commands.OLAPTableViewCommand;
import com.ralnoro.analytics.risk.c_swing.commands.OlapContentsCommand;
import com.ralnoro.analytics.risk.c_swing.commands.OlapOpenCommand;
import com.ralnoro.analytics.risk.c_swing.commands.OlapViewerCloseCommand;
import com.ralnoro.analytics.risk.c_swing.commands.OlapViewerCommand;
import com.ralnoro.analytics.risk.c_swing.commands.OlapViewerHelpCommand;
import com.ralnoro.analytics.risk.c_swing.commands.OlapViewerPrintCommand;
import com.ralnoro.analytics.risk.c_swing.commands.OpenCommand;
import com.ralnoro.analytics.risk.c_swing.commands.OutputVariableInsertCommand;
import com.ralnoro.analytics.risk.c_swing.commands.OutputVariableNewCommand;
import com.ralnoro.analytics.risk.c_swing.commands.OutputVariableOpenCommand;
import com.ralnoro.analytics.risk.c_swing.commands.ParameterMatrixContentsCommand;
import com.ralnoro.analytics.risk.c_swing.commands.ParameterMatrixEditCommand;
import com.ralnoro.analytics.risk.c_swing.commands.ParameterMatrixInsertCommand;
import com.ralnoro.analytics.risk.c_swing.commands.ParameterMatrixNewCommand;
import com.ralnoro.analytics.risk.c_swing.commands.ParameterMatrixOpenCommand;
import com.ralnoro.analytics.risk.c_swing.commands.PlotDatasetCommand;
import com.ralnoro.analytics.risk.c_swing.commands.PortfolioCptyDataSourceEditCommand;
import com.ralnoro.analytics.risk.c_swing.commands.PortfolioCptyDataSourceInsertCommand;
import com.ralnoro.analytics.risk.c_swing.commands.PortfolioCptyDataSourceNewCommand;
import com.ralnoro.analytics.risk.c_swing.commands.PortfolioCptyDataSourceOpenCommand;
import com.ralnoro.analytics.risk.c_swing.commands.PortfolioDataSourceEditCommand;
import com.ralnoro.analytics.risk.c_swing.commands.PortfolioDataSourceInsertCommand;
import com.ralnoro.analytics.risk.c_swing.commands.PortfolioDataSourceNewCommand;
import com.ralnoro.analytics.risk.c_swing.commands.PortfolioDataSourceOpenCommand;
import com.ralnoro.analytics.risk.c_swing.commands.PortfolioFileInsertCommand;
import com.ralnoro.analytics.risk.c_swing.commands.PortfolioFileNewCommand;
import com.ralnoro.analytics.risk.c_swing.commands.PortfolioFileOpenCommand;
import com.ralnoro.analytics.risk.c_swing.commands.PortfolioFileRunCommand;
import com.ralnoro.analytics.risk.c_swing.commands.PortfolioFileViewCommand;
import com.ralnoro.analytics.risk.c_swing.commands.PortfolioFilterInsertCommand;
import com.ralnoro.analytics.risk.c_swing.commands.PortfolioFilterNewCommand;
import com.ralnoro.analytics.risk.c_swing.commands.PortfolioFilterOpenCommand;
import com.ralnoro.analytics.risk.c_swing.commands.PortfolioFilterRunCommand;
import com.ralnoro.analytics.risk.c_swing.commands.PortfolioInputListInsertCommand;
import com.ralnoro.analytics.risk.c_swing.commands.PortfolioInputListNewCommand;
import com.ralnoro.analytics.risk.c_swing.commands.PortfolioInputListOpenCommand;
import com.ralnoro.analytics.risk.c_swing.commands.PortfolioInstDataSourceEditCommand;
import com.ralnoro.analytics.risk.c_swing.commands.PortfolioInstDataSourceInsertCommand;
import com.ralnoro.analytics.risk.c_swing.commands.PortfolioInstDataSourceNewCommand;
import com.ralnoro.analytics.risk.c_swing.commands.PortfolioInstDataSourceOpenCommand;
import com.ralnoro.analytics.risk.c_swing.commands.PortfolioMitDataSourceEditCommand;
import com.ralnoro.analytics.risk.c_swing.commands.PortfolioMitDataSourceInsertCommand;
import com.ralnoro.analytics.risk.c_swing.commands.PortfolioMitDataSourceNewCommand;
import com.ralnoro.analytics.risk.c_swing.commands.PortfolioMitDataSourceOpenCommand;
import com.ralnoro.analytics.risk.c_swing.commands.PortfolioStatisticsInsertCommand;
import com.ralnoro.analytics.risk.c_swing.commands.PortfolioStatisticsNewCommand;
import com.ralnoro.analytics.risk.c_swing.commands.PortfolioStatisticsOpenCommand;
import com.ralnoro.analytics.risk.c_swing.commands.PostConnectCommand;
import com.ralnoro.analytics.risk.c_swing.commands.PreferencesCommand;
import com.ralnoro.analytics.risk.c_swing.commands.PriceInstrumentsCommand;
import com.ralnoro.analytics.risk.c_swing.commands.ProgramEditorRecallLastSubmitCommand;
import com.ralnoro.analytics.risk.c_swing.commands.ProgramEditorSubmitCommand;
import com.ralnoro.analytics.risk.c_swing.commands.ProgramEditorSubmitNLinesCommand;
import com.ralnoro.analytics.risk.c_swing.commands.ProgramEditorSubmitTopLineCommand;
import com.ralnoro.analytics.risk.c_swing.commands.ProjectInsertCommand;
import com.ralnoro.analytics.risk.c_swing.commands.ProjectNewCommand;
import com.ralnoro.analytics.risk.c_swing.commands.ProjectOpenCommand;
import com.ralnoro.analytics.risk.c_swing.commands.ProjectRunCommand;
import com.ralnoro.analytics.risk.c_swing.commands.ProjectSequenceInsertCommand;
import com.ralnoro.analytics.risk.c_swing.commands.ProjectSequenceNewCommand;
import com.ralnoro.analytics.risk.c_swing.commands.ProjectSequenceOpenCommand;
import com.ralnoro.analytics.risk.c_swing.commands.ProjectSequenceRunCommand;
import com.ralnoro.analytics.risk.c_swing.commands.ProjectVariableInsertCommand;
import com.ralnoro.analytics.risk.c_swing.commands.ProjectVariableNewCommand;
import com.ralnoro.analytics.risk.c_swing.commands.ProjectVariableOpenCommand;
import com.ralnoro.analytics.risk.c_swing.commands.PropertiesCommand;
import com.ralnoro.analytics.risk.c_swing.commands.QueryEnvironmentSaveCommand;
import com.ralnoro.analytics.risk.c_swing.commands.ReferenceVariableInsertCommand;
import com.ralnoro.analytics.risk.c_swing.commands.ReferenceVariableNewCommand;
import com.ralnoro.analytics.risk.c_swing.commands.ReferenceVariableOpenCommand;
import com.ralnoro.analytics.risk.c_swing.commands.RenameCommand;
import com.ralnoro.analytics.risk.c_swing.commands.RenameDefaultCommand;
import com.ralnoro.analytics.risk.c_swing.commands.ReportRunCommand;
import com.ralnoro.analytics.risk.c_swing.commands.ResultSetPlotCommand;
import com.ralnoro.analytics.risk.c_swing.commands.ResultsDeleteCommand;
import com.ralnoro.analytics.risk.c_swing.commands.ResultsJMPOpenCommand;
import com.ralnoro.analytics.risk.c_swing.commands.RiskFactorCurveInsertCommand;
import com.ralnoro.analytics.risk.c_swing.commands.RiskFactorCurveNewCommand;
import com.ralnoro.analytics.risk.c_swing.commands.RiskFactorCurveOpenCommand;
import com.ralnoro.analytics.risk.c_swing.commands.RiskFactorVariableInsertCommand;
import com.ralnoro.analytics.risk.c_swing.commands.RiskFactorVariableNewCommand;
import com.ralnoro.analytics.risk.c_swing.commands.RiskFactorVariableOpenCommand;
import com.ralnoro.analytics.risk.c_swing.commands.RiskItemCommand;
import com.ralnoro.analytics.risk.c_swing.commands.RiskOptionsOpenCommand;
import com.ralnoro.analytics.risk.c_swing.commands.RunCommand;
import com.ralnoro.analytics.risk.c_swing.commands.RunProjectBaseCommand;
import com.ralnoro.analytics.risk.c_swing.commands.RunProjectCommand;
import com.ralnoro.analytics.risk.c_swing.commands.RunProjectSequenceCommand;
import com.ralnoro.analytics.risk.c_swing.commands.RunReportCommand;
import com.ralnoro.analytics.risk.c_swing.commands.RunnableCommand;
import com.ralnoro.analytics.risk.c_swing.commands.SaveIntervalDSCommand;
import com.ralnoro.analytics.risk.c_swing.commands.ScenarioCFContentsCommand;
import com.ralnoro.analytics.risk.c_swing.commands.ScenarioCFEditCommand;
import com.ralnoro.analytics.risk.c_swing.commands.ScenarioCFInsertCommand;
import com.ralnoro.analytics.risk.c_swing.commands.ScenarioCFNewCommand;
import com.ralnoro.analytics.risk.c_swing.commands.ScenarioCFOpenCommand;
import com.ralnoro.analytics.risk.c_swing.commands.SessionConnectCommand;
import com.ralnoro.analytics.risk.c_swing.commands.SetRiskContextCommand;
import com.ralnoro.analytics.risk.c_swing.commands.SetServerMetadataCommand;
import com.ralnoro.analytics.risk.c_swing.commands.ShutdownCommand;
import com.ralnoro.analytics.risk.c_swing.commands.StartupCommand;
import com.ralnoro.analytics.risk.c_swing.commands.StateVariableInsertCommand;
import com.ralnoro.analytics.risk.c_swing.commands.StateVariableNewCommand;
import com.ralnoro.analytics.risk.c_swing.commands.StateVariableOpenCommand;
import com.ralnoro.analytics.risk.c_swing.commands.StatusBarClearCommand;
import com.ralnoro.analytics.risk.c_swing.commands.SystemDefinedVariableOpenCommand;
import com.ralnoro.analytics.risk.c_swing.commands.TBDCommand;
import com.ralnoro.analytics.risk.c_swing.commands.TableOpenCommand;
import com.ralnoro.analytics.risk.c_swing.commands.TableSelectCommand;
import com.ralnoro.analytics.risk.c_swing.commands.TableViewCommand;
import com.ralnoro.analytics.risk.c_swing.commands.TaskRunnerCommand;
import com.ralnoro.analytics.risk.c_swing.commands.TasksPriceInstrumentsCommand;
import com.ralnoro.analytics.risk.c_swing.commands.TimeGridInsertCommand;
import com.ralnoro.analytics.risk.c_swing.commands.TimeGridNewCommand;
import com.ralnoro.analytics.risk.c_swing.commands.TimeGridOpenCommand;
import com.ralnoro.analytics.risk.c_swing.commands.ToolsCurveToolCommand;
import com.ralnoro.analytics.risk.c_swing.commands.ToolsFCMPFunctionToolCommand;
import com.ralnoro.analytics.risk.c_swing.commands.ToolsFCMPModelToolCommand;
import com.ralnoro.analytics.risk.c_swing.commands.ToolsFCmpToolCommand;
import com.ralnoro.analytics.risk.c_swing.commands.ToolsFXRatesCommand;
import com.ralnoro.analytics.risk.c_swing.commands.ToolsJMPOpenCommand;
import com.ralnoro.analytics.risk.c_swing.commands.ToolsSetupCurrenciesCommand;
import com.ralnoro.analytics.risk.c_swing.commands.ToolsSetupLibrariesCommand;
import com.ralnoro.analytics.risk.c_swing.commands.TraceOptionsOpenCommand;
import com.ralnoro.analytics.risk.c_swing.commands.TransformationSetInsertCommand;
import com.ralnoro.analytics.risk.c_swing.commands.TransformationSetNewCommand;
import com.ralnoro.analytics.risk.c_swing.commands.TransformationSetOpenCommand;
import com.ralnoro.analytics.risk.c_swing.commands.TransformationSetRunCommand;
import com.ralnoro.analytics.risk.c_swing.commands.TransitionMatrixEditCommand;
import com.ralnoro.analytics.risk.c_swing.commands.TransitionMatrixInsertCommand;
import com.ralnoro.analytics.risk.c_swing.commands.TransitionMatrixNewCommand;
import com.ralnoro.analytics.risk.c_swing.commands.TransitionMatrixOpenCommand;
import com.ralnoro.analytics.risk.c_swing.commands.ValidVarnameAnyCommand;
import com.ralnoro.analytics.risk.c_swing.commands.ValidateActionCommand;
import com.ralnoro.analytics.risk.c_swing.commands.VariableBrowserCommand;
import com.ralnoro.analytics.risk.c_swing.commands.VariableDeleteCommand;
import com.ralnoro.analytics.risk.c_swing.commands.VariableDuplicateCommand;
import com.ralnoro.analytics.risk.c_swing.commands.VariableInsertCommand;
import com.ralnoro.analytics.risk.c_swing.commands.VariableNewCommand;
import com.ralnoro.analytics.risk.c_swing.commands.VariableOpenCommand;
import com.ralnoro.analytics.risk.c_swing.commands.VariableRenameCommand;
import com.ralnoro.analytics.risk.c_swing.commands.ViewCollapseCommand;
import com.ralnoro.analytics.risk.c_swing.commands.ViewExpandCommand;
import com.ralnoro.analytics.risk.c_swing.commands.ViewProgramEditorCommand;
import com.ralnoro.analytics.risk.c_swing.commands.ViewRefreshCommand;
import com.ralnoro.analytics.risk.c_swing.commands.ViewSASLogCommand;
import com.ralnoro.analytics.risk.c_swing.commands.ViewSASOutputCommand;
import com.ralnoro.analytics.risk.c_swing.commands.ViewSASSubmittedCommand;
import com.ralnoro.analytics.risk.c_swing.commands.ViewTableCommand;
import com.ralnoro.analytics.risk.c_swing.commands.WindowCascadeCommand;
import com.ralnoro.analytics.risk.c_swing.commands.WindowCloseAllCommand;
import com.ralnoro.analytics.risk.c_swing.commands.WindowClosingCommand;
import com.ralnoro.analytics.risk.c_swing.commands.WindowEventCommand;
import com.ralnoro.analytics.risk.c_swing.commands.WindowMinimizeAllCommand;
import com.ralnoro.analytics.risk.c_swing.commands.WindowOpenedCommand;
import com.ralnoro.analytics.risk.c_swing.commands.WindowRestoreAllCommand;
import com.ralnoro.analytics.risk.c_swing.commands.WindowRestoreCommand;
import com.ralnoro.analytics.risk.c_swing.commands.WindowTileHorizontalCommand;
import com.ralnoro.analytics.risk.c_swing.commands.WindowTileVerticalCommand;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * This class generates Commands (the action logic for the Actions)
 * It allows the programmer to decide if the Actions are unique to
 * an instance (i.e., a document window) or not
 * 
 */
public class CommandFactory {

	/**
	 * The outer key is the capitalized command name and the inner key is the context object. The
	 * inner maps are compared with the context's equals and hashCode, and a WeakHashMap also
	 * accepts a null context; the entry of a context that is no longer used elsewhere is dropped.
	 * The synchronizedMap wrapper covers only the outer map; updates to inner maps happen inside
	 * the synchronized createCommand.
	 */
	private static Map<String, Map<Object, Command>> _commandMap = Collections.synchronizedMap(new HashMap<String, Map<Object, Command>>());

	// if you add to this list you need to add the constructor case as well
	public enum CommandEnum { 
		/**
		 * The constant names are the lookup keys. CommandEnum.valueOf matches the exact,
		 * case-sensitive spelling that getClassName produces, so renaming a constant changes which
		 * ids resolve. Declaration order does not matter; only the matching case in
		 * constructCommandImpl decides which class is built. A constant with no case there
		 * produces null.
		 */
		AnalysisInsert, 
		/**
		 * An id of "analysis.new", or getTopLevelCommand with "analysis" and "new", is capitalized
		 * to exactly this spelling and resolves here.
		 */
		AnalysisNew, 
		AnalysisOpen, 
		/**
		 * commandEnumForInsertObjectType maps OBJ_ANALYSIS_SET to this constant, so it is reached
		 * both by name and by object type.
		 */
		AnalysisSetInsert, 
		AnalysisSetNew, 
		AnalysisSetOpen, 
		AnalysisSetDelete, 
		AppletStartup, 
		AutoExec, 
		BatchReportEdit, 
		/**
		 * OBJ_RISKREPORT maps to this constant in the insert table, so a report insert is built
		 * from BatchReportInsertCommand even though the object type name differs.
		 */
		BatchReportInsert, 
		BatchReportNew, 
		BatchReportOpen, 
		BatchReportRename, 
		BatchReportRun, 
		BrowseOpen, 
		CodeEditorAppend, 
		CodeEditorClearAll, 
		/**
		 * The bare constant is reached with a one-segment id such as "codeEditor", or through
		 * getTopLevelCommand with an empty type, because split drops the trailing empty segment of
		 * "codeEditor." and leaves just "CodeEditor".
		 */
		CodeEditor, 
		CodeEditorCopy, 
		CodeEditorCut, 
		CodeEditorExit, 
		CodeEditorFind, 
		CodeEditorKeyBindings, 
		CodeEditorOpen, 
		CodeEditorOpenServer, 
		CodeEditorOptions, 
		CodeEditorPageSetup, 
		CodeEditorPaste, 
		CodeEditorPrint, 
		CodeEditorPrintFolding, 
		CodeEditorRedo, 
		CodeEditorSaveAs, 
		CodeEditorSaveAsServer, 
		CodeEditorSave, 
		CodeEditorSelectAll, 
		/**
		 * An id such as "codeEditor.coloringToggle" resolves to this constant;
		 * "codeEditor.toggleColoring" gives CodeEditorToggleColoring, which matches no constant.
		 */
		CodeEditorColoringToggle, 
		CodeEditorToggleLineNumbers, 
		CodeEditorUndo, 
		Contents, 
		CounterpartyTypeInsert, 
		CounterpartyTypeNew, 
		CounterpartyTypeOpen, 
		CounterpartyVariableDelete, 
		CounterpartyVariableDuplicate, 
		CounterpartyVariableInsert, 
		CounterpartyVariableNew, 
		CounterpartyVariableOpen, 
		CounterpartyVariableRename, 
		CrossClassificationInsert, 
		CrossClassificationNew, 
		CrossClassificationOpen, 
		CubeOpen, 
		DatasetContents, 
		DatasetExport, 
		DatasetOpen, 
		DatasetPlot, 
		DataSourceContents, 
		DataSourceOpen, 
		Delete, 
		/**
		 * getTopLevelCommand reaches this constant when the specific name for type "delete" is
		 * unknown, through the id "delete.default".
		 */
		DeleteDefault, 
		DeployMetadataRepository, 
		Duplicate, 
		/**
		 * Reached from getTopLevelCommand for type "duplicate" when the combined name is not a
		 * constant, through the id "duplicate.default".
		 */
		DuplicateDefault, 
		Edit, 
		EnvironmentBrowseOpen, 
		EnvironmentClose, 
		EnvironmentDelete, 
		EnvironmentEdit, 
		EnvironmentInitial, 
		EnvironmentNew, 
		EnvironmentOpen,
		EnvironmentSaveAs, 
		EnvironmentSave, 
		Export, 
		FCmpDatasetAdd, 
		FileOpen, 
		FindAndOpen, 
		FindInTree, 
		FindPopulateNames, 
		FittedModel, 
		FittedModelCovariance, 
		FittedModelDelete, 
		FittedModelDistribution, 
		FittedModelDuplicate, 
		FittedModelEqResults, 
		FittedModelErrorReport, 
		FittedModelNew, 
		FittedModelOpen, 
		FittedModelParameters, 
		FittedModelRename, 
		FittedModelResidErrors, 
		FormatSearch, 
		FunctionDatasetAdd, 
		FunctionDatasetBrowseOpen, 
		FunctionDelete, 
		FunctionDuplicate, 
		FunctionNew, 
		FunctionOpen, 
		FunctionRename, 
		FXRateDefinitionsOpen, 
		HelpAbout, 
		/**
		 * This constant has no case in constructCommandImpl, so doesCommandExist reports true for
		 * it while both constructCommand overloads return null.
		 */
		HelpReference, 
		HelpDocumentation, 
		HelpRisk, 
		InitialEnvironment, 
		/**
		 * commandEnumForInsertObjectType returns this constant for any object type that has no
		 * entry in its table, including a null type.
		 */
		Insert, 
		InstrumentTypeNew, 
		InstrumentTypeInsert, 
		InstrumentTypeOpen, 
		InstrumentVariableInsert, 
		InstrumentVariableNew, 
		InstrumentVariableOpen, 
		IntervaldsOptions, 
		ItemEvent, 
		Jmp, 
		JmpDSOpen, 
		JmpFromField, 
		JmpResultsOpen, 
		JmpResultsDSOpen, 
		LibraryBrowser, 
		LoadIntervalDS, 
		Login, 
		MarketDataSourceContents, 
		MarketDataSourceEdit, 
		JmpMarketDataDSEdit, 
		JmpMarketDataDSOpen, 
		JmpMarketDataAnalysisOpen, 
		MarketDataSourceEditMatrix, 
		MarketDataSourceInsert, 
		MarketDataSourceNew, 
		MarketDataSourceOpen, 
		MarketDataSourcePlot, 
		MarketStateTransformation, 
		MDSAddScalar, 
		MDSClose, 
		MDS, 
		MDSCorrToCov, 
		MDSCovToCorr, 
		MDSIdentity, 
		MDSInvert, 
		MDSMultDiagonal, 
		MDSMultScalar, 
		MDSNew, 
		MDSOpen, 
		MDSSaveAs, 
		MDSSave, 
		MetadataRepositoryConnect, 
		MethodProgramInsert, 
		MethodProgramNew, 
		MethodProgramOpen, 
		MethodProgramRename, 
		MitigationTypeInsert, 
		MitigationTypeNew, 
		MitigationTypeOpen, 
		MitigationVariableDelete, 
		MitigationVariableDuplicate, 
		MitigationVariableInsert, 
		MitigationVariableNew, 
		MitigationVariableOpen, 
		MitigationVariableRename, 
		ModelDatasetAdd, 
		ModelDatasetBrowseOpen, 
		ModelDelete, 
		ModelDuplicate, 
		ModelFit, 
		ModelOpen, 
		ModelSpecificationDelete, 
		ModelSpecificationDuplicate, 
		ModelSpecificationNew, 
		ModelSpecificationOpen, 
		ModelSpecificationRename, 
		/**
		 * getTopLevelCommand with an unknown class name and type "new" falls back to the id
		 * "new.default", which becomes NewDefault; that is not a constant, so it maps to Fallback
		 * and the result is null rather than a command built from this constant.
		 */
		New, 
		OlapContents, 
		OlapOpen, 
		/**
		 * getClassName only upper-cases the first character of each segment, so "olapTableView"
		 * gives OlapTableView, which does not match; the id must spell the inner capitals, as in
		 * "oLAPTableView" or "OLAPTableView".
		 */
		OLAPTableView, 
		OlapViewerClose, 
		OlapViewer, 
		OlapViewerHelp, 
		OlapViewerPrint, 
		Open, 
		OutputVariableInsert, 
		OutputVariableNew, 
		OutputVariableOpen, 
		ParameterMatrixContents, 
		ParameterMatrixEdit, 
		ParameterMatrixInsert, 
		ParameterMatrixNew, 
		ParameterMatrixOpen, 
		PlotDataset, 
		PortfolioCptyDataSourceEdit, 
		PortfolioCptyDataSourceInsert, 
		PortfolioCptyDataSourceNew, 
		PortfolioCptyDataSourceOpen, 
		PortfolioDataSourceEdit, 
		PortfolioDataSourceInsert, 
		PortfolioDataSourceNew, 
		PortfolioDataSourceOpen, 
		PortfolioFileInsert, 
		PortfolioFileNew, 
		PortfolioFileOpen, 
		PortfolioFileRun, 
		PortfolioFileView, 
		PortfolioFilterInsert, 
		PortfolioFilterNew, 
		PortfolioFilterOpen, 
		PortfolioFilterRun, 
		PortfolioInputListInsert, 
		PortfolioInputListNew, 
		PortfolioInputListOpen, 
		PortfolioInstDataSourceEdit, 
		PortfolioInstDataSourceInsert, 
		PortfolioInstDataSourceNew, 
		PortfolioInstDataSourceOpen, 
		PortfolioMitDataSourceEdit, 
		PortfolioMitDataSourceInsert, 
		PortfolioMitDataSourceNew, 
		PortfolioMitDataSourceOpen, 
		PortfolioStatisticsInsert, 
		PortfolioStatisticsNew, 
		PortfolioStatisticsOpen, 
		PostConnect, 
		Preferences, 
		PriceInstruments, 
		/**
		 * Like HelpReference, this constant has no case in constructCommandImpl, so asking for it
		 * by name yields null instead of a command.
		 */
		Print, 
		ProgramEditorRecallLastSubmit, 
		ProgramEditorSubmit, 
		ProgramEditorSubmitNLines, 
		ProgramEditorSubmitTopLine, 
		ProjectInsert, 
		ProjectNew, 
		ProjectOpen, 
		ProjectRun, 
		ProjectSequenceInsert, 
		ProjectSequenceNew, 
		ProjectSequenceOpen, 
		ProjectSequenceRun, 
		ProjectVariableInsert, 
		ProjectVariableNew, 
		ProjectVariableOpen, 
		Properties, 
		QueryEnvironmentSave, 
		ReferenceVariableInsert, 
		ReferenceVariableNew, 
		ReferenceVariableOpen, 
		Rename, 
		/**
		 * Reached from getTopLevelCommand for type "rename" when the combined name is not a
		 * constant, through the id "rename.default".
		 */
		RenameDefault, 
		ReportRun, 
		ResultsDelete, 
		ResultSetPlot, 
		ResultsJMPOpen, 
		RiskFactorCurveInsert, 
		RiskFactorCurveNew, 
		RiskFactorCurveOpen, 
		RiskFactorVariableInsert, 
		RiskFactorVariableNew, 
		RiskFactorVariableOpen, 
		RiskItem, 
		RiskOptionsOpen, 
		Run, 
		/**
		 * Inside CommandEnum this is an ordinary constant; the switch label "case Runnable" names
		 * it, not the java.lang interface, because enum switch labels always refer to constants of
		 * the switched type.
		 */
		Runnable,
		RunProjectBase, 
		RunProject, 	
		RunProjectSequence, 
		RunReport, 
		SaveIntervalDS, 
		SessionConnect, 
		SetRiskContext, 
		SetServerMetadata, 
		Shutdown, 
		Startup, 
		StateVariableInsert, 
		StateVariableNew, 
		StateVariableOpen, 
		StatusBarClear, 
		SystemDefinedVariableOpen, 
		TableOpen, 
		TableSelect, 
		TableView, 
		TaskRunner, 
		TasksPriceInstruments, 
		/**
		 * Asking for this constant by name yields a TBDCommand built through its no-argument
		 * constructor, which createCommand then treats like a failed construction and rebuilds on
		 * each request.
		 */
		TBD, 
		TimeGridInsert, 
		TimeGridNew, 
		TimeGridOpen, 
		ToolsCurveTool, 
		/**
		 * Constant names are matched with their exact case, so ToolsFCMPFunctionTool and
		 * ToolsFCmpTool are different names; an id must reproduce the inner capitals of the one it
		 * wants.
		 */
		ToolsFCMPFunctionTool, 
		ToolsFCMPModelTool, 
		ToolsFCmpTool, 
		ToolsFXRates, 
		ToolsJMPOpen, 
		ToolsSetupCurrencies, 
		ToolsSetupLibraries, 
		TraceOptionsOpen, 
		TransformationSetInsert, 
		TransformationSetNew, 
		TransformationSetOpen, 
		TransformationSetRun, 
		TransitionMatrixEdit, 
		TransitionMatrixInsert, 
		TransitionMatrixNew, 
		TransitionMatrixOpen, 
		ValidateAction,
		ValidVarnameAny, 
		VariableBrowser, 
		VariableDelete, 
		VariableDuplicate, 
		VariableInsert, 
		VariableNew, 
		VariableOpen, 
		VariableRename, 
		ViewCollapse, 
		ViewExpand, 
		ViewProgramEditor, 
		ViewRefresh, 
		ViewSASLog, 
		ViewSASOutput, 
		ViewSASSubmitted, 
		ViewTable, 
		WindowCascade, 
		WindowCloseAll, 
		WindowClosing, 
		WindowEvent, 
		WindowMinimizeAll, 
		WindowOpened, 
		WindowRestoreAll, 
		WindowRestore, 
		WindowTileHorizontal, 
		WindowTileVertical,
		/**
		 * constructCommand(String) substitutes this constant for any name valueOf rejects. It has
		 * no case in constructCommandImpl, so an unknown name ends as null instead of an
		 * exception.
		 */
		Fallback, 
		/**
		 * OBJ_AGGRMAP maps to this constant in the insert table, and constructCommandImpl has a
		 * matching case, so an aggregation map insert builds AggrMapInsertCommand.
		 */
		AggrMapInsert,
		AggrMapOpen,
		AggrMapNew,
		CopulaNew,
		CopulaOpen,
		/**
		 * Target of OBJ_COPULA in the insert table; the case for it in constructCommandImpl builds
		 * CopulaInsertCommand.
		 */
		CopulaInsert,
		DistortionMeasureNew,
		DistortionMeasureOpen,
		/**
		 * Target of OBJ_DISTMSR in the insert table, built as DistortionMeasureInsertCommand.
		 */
		DistortionMeasureInsert,
		/**
		 * Reached by an id such as "dataSource.duplicate". A getTopLevelCommand call with type
		 * "duplicate" and a class name that gives no constant goes to DuplicateDefault instead.
		 */
		DataSourceDuplicate,
		ScenarioCFContents,
		ScenarioCFEdit,
		/**
		 * OBJ_SCENARIOCF maps to this constant, so scenario insert commands come from
		 * ScenarioCFInsertCommand.
		 */
		ScenarioCFInsert,
		ScenarioCFNew,
		/**
		 * Adding a constant after this one also needs a case in constructCommandImpl, and an entry
		 * in the insert table if it should be chosen by object type.
		 */
		ScenarioCFOpen
	};

	/**
	 * This map is filled on the first call to commandEnumForInsertObjectType and is not changed
	 * afterwards.
	 */
	private static Map<ObjectType, CommandEnum> _XrefObjTypeCmdEnum = new HashMap<ObjectType, CommandEnum>();

	
	/**
	 * expects a dotted string like main.test.testAction and capitalizes
	 * each part, giving MainTestTestAction
	 * 
	 * @param id
	 * @return the combined name
	 */
	private static String getClassName(String id) {					
		// split takes a regular expression, so the dot must be escaped. An unescaped "." would
		// match every character and leave no segments. Empty segments between dots are kept but
		// contribute nothing, so "a..b" gives "AB". Trailing empty segments are dropped by split.
		String[] items = id.split("\\.");
		// id must not be null, because split is called on it directly. The buffer collects the
		// capitalized segments in order with no separator between them.
		StringBuffer combinedNames = new StringBuffer();
		// Each segment is handled on its own, so "analysis.set.insert" and "analysisSet.insert"
		// both give AnalysisSetInsert.
		for (int i = 0; i < items.length; i++) {
			// An empty segment appends nothing, so stray or doubled dots do not add characters.
			if (items[i].length() >= 1) {
				// Only the first character of each segment is upper-cased and the rest is copied
				// unchanged. So "analysisSet.insert" gives "AnalysisSetInsert" and
				// "codeEditor.openServer" gives "CodeEditorOpenServer". A name that is already
				// capitalized and has no dots passes through unchanged.
				combinedNames.append(items[i].substring(0,1).toUpperCase());
			}
			// A one-character segment is fully handled by the upper-casing step, for example "x.y"
			// gives "XY".
			if (items[i].length() > 1) {
				// substring(1) keeps any inner capitals as written, so "mDS.open" gives MDSOpen
				// while "mds.open" gives MdsOpen, which matches no constant.
				combinedNames.append(items[i].substring(1));
			}
		}
		// An empty id gives an empty string, and so does one made only of dots, because split then
		// returns no segments; an empty name matches no constant.
		return combinedNames.toString();
	}	
	
	/**
	 * This returns true only when the name exactly matches a CommandEnum constant, case included.
	 * It says nothing about whether constructCommandImpl has a case for that constant, so a true
	 * result can still lead to a null command.
	 */
	public static boolean doesCommandExist(String className) {
		// The flag starts true and is cleared only by the catch, so every name valueOf accepts
		// counts as existing.
		boolean result = true;
		try {
			// valueOf signals an unknown name with IllegalArgumentException; the catch turns that
			// into false.
			CommandFactory.CommandEnum.valueOf(className);
		} catch (IllegalArgumentException e) {
			// Only IllegalArgumentException is caught; a null className makes valueOf throw
			// NullPointerException, which reaches the caller.
			result = false;
		}
		// getTopLevelCommand uses this result to choose between the specific command and the
		// type's default command.
		return result; 
	}
		
	/**
	 * Generic action creation method
	 * The command is cached per name and context
	 * 
	 * If no command exists for className and type, the "default" command
	 * for the type is used instead.
	 *  
	 * @param className
	 * @param type
	 * @param context
	 * @return the Command
	 * 
	 */
	public static Command getTopLevelCommand(String className, String type, Object context) {
		
		// The two parts are joined with a dot and capitalized into one enum name, for example
		// "analysis" and "open" give "AnalysisOpen". className may itself contain dots; every
		// segment is capitalized the same way.
		String commandKey = getClassName(className + "." + type);
		
		// A null type gives a key ending in "Null", which is not a constant, so the fallback
		// branch runs and type.toString() throws NullPointerException. Callers must pass a
		// non-null type.
		Command c;
		// The key passed on is already capitalized. Running getClassName on it again inside
		// createCommand leaves it unchanged, because it has no dots and starts upper-case.
		if (doesCommandExist(commandKey)) {
			// The command is cached under commandKey and context, so a second call with an equal
			// context returns the same instance. An empty type gives just the capitalized class
			// name, for example "codeEditor" and "" give CodeEditor.
			c = createCommand(commandKey, context);
		} else {
			// This falls back to the type's default command, for example "delete.default" becomes
			// "DeleteDefault". Only DeleteDefault, DuplicateDefault and RenameDefault exist as
			// constants. A type such as "open" gives "OpenDefault", which constructCommand maps to
			// Fallback, so the result is null.
			c = createCommand(type.toString() + ".default", context);
		}
		// The result can be null when the chosen constant has no case, or a TBDCommand when
		// construction threw. A default command is cached under its own name, such as
		// DeleteDefault, so every class name that falls back shares it per context.
		return c;
	}
		
	/**
	 * Different model inserts return a different insert command
	 * based on the object type of the object.
	 * @param otype the object type to insert
	 * @return CommandEnum to use
	 */
	public static CommandEnum commandEnumForInsertObjectType( ObjectType otype) {
		// An empty map means this is the first call, so the table is built now. Every later lookup
		// reads the same entries.
		if ( _XrefObjTypeCmdEnum.size() == 0) {
			// The order of these puts does not matter, since each key is a distinct object type; a
			// second put for the same type would replace the first.
			_XrefObjTypeCmdEnum.put( ObjectType.OBJ_PROJ_SEQ, CommandEnum.ProjectSequenceInsert );
			// Not every object type maps to an Insert constant. Model and fitted-model types map
			// to FittedModelNew, specifications to ModelSpecificationNew, and function and package
			// types to FunctionNew.
			_XrefObjTypeCmdEnum.put( ObjectType.OBJ_MODEL, CommandEnum.FittedModelNew );
			_XrefObjTypeCmdEnum.put( ObjectType.OBJ_MODFIT, CommandEnum.FittedModelNew );
			_XrefObjTypeCmdEnum.put( ObjectType.OBJ_MODSPEC, CommandEnum.ModelSpecificationNew );
			// Instrument, counterparty and mitigation types each map to their own TypeInsert
			// constant; the variable constants for those groups are not in this table.
			_XrefObjTypeCmdEnum.put( ObjectType.OBJ_INSTTYPE, CommandEnum.InstrumentTypeInsert );
			// A portfolio input list insert builds PortfolioInputListInsertCommand, and a filter
			// insert builds PortfolioFilterInsertCommand.
			_XrefObjTypeCmdEnum.put( ObjectType.OBJ_PORTFLIST, CommandEnum.PortfolioInputListInsert );
			_XrefObjTypeCmdEnum.put( ObjectType.OBJ_FILTER, CommandEnum.PortfolioFilterInsert );
			// OBJ_PORTDS maps to PortfolioInstDataSourceInsert, not to PortfolioDataSourceInsert;
			// no object type in this table maps to the latter.
			_XrefObjTypeCmdEnum.put( ObjectType.OBJ_PORTDS, CommandEnum.PortfolioInstDataSourceInsert );
			// Counterparty and mitigation data sources each map to their own Portfolio data source
			// Insert constant, in parallel with OBJ_PORTDS.
			_XrefObjTypeCmdEnum.put( ObjectType.OBJ_CPTYDS, CommandEnum.PortfolioCptyDataSourceInsert );
			_XrefObjTypeCmdEnum.put( ObjectType.OBJ_MITDS, CommandEnum.PortfolioMitDataSourceInsert );
			// Time grids and parameter matrices use their own Insert constants, each with a
			// matching case in constructCommandImpl.
			_XrefObjTypeCmdEnum.put( ObjectType.OBJ_TIMEGRID, CommandEnum.TimeGridInsert );
			_XrefObjTypeCmdEnum.put( ObjectType.OBJ_PARAM, CommandEnum.ParameterMatrixInsert );
			// OBJ_SCENARIOCF maps to one of the constants appended at the end of CommandEnum; it
			// works because constructCommandImpl has a case for it.
			_XrefObjTypeCmdEnum.put( ObjectType.OBJ_SCENARIOCF, CommandEnum.ScenarioCFInsert );
			_XrefObjTypeCmdEnum.put( ObjectType.OBJ_STATS, CommandEnum.PortfolioStatisticsInsert );
			_XrefObjTypeCmdEnum.put( ObjectType.OBJ_METHOD, CommandEnum.MethodProgramInsert );
			_XrefObjTypeCmdEnum.put( ObjectType.OBJ_CPTY_TYPE, CommandEnum.CounterpartyTypeInsert );
			_XrefObjTypeCmdEnum.put( ObjectType.OBJ_MIT_TYPE, CommandEnum.MitigationTypeInsert );
			_XrefObjTypeCmdEnum.put( ObjectType.OBJ_TRANS_MAT, CommandEnum.TransitionMatrixInsert );

			// Projects and analyses map to ProjectInsert and AnalysisInsert; analysis sets are
			// mapped separately, to AnalysisSetInsert.
			_XrefObjTypeCmdEnum.put( ObjectType.OBJ_PROJECT, CommandEnum.ProjectInsert);
			_XrefObjTypeCmdEnum.put( ObjectType.OBJ_ANALYSIS, CommandEnum.AnalysisInsert );
			
			// Aggregation maps and cross classifications map to their Insert constants; their New
			// and Open constants are reached only by name or by passing the constant.
			_XrefObjTypeCmdEnum.put( ObjectType.OBJ_AGGRMAP , CommandEnum.AggrMapInsert );
			_XrefObjTypeCmdEnum.put( ObjectType.OBJ_CROSS , CommandEnum.CrossClassificationInsert );
			
			// OBJ_PRS maps to TransformationSetInsert and OBJ_TFILE to PortfolioFileInsert;
			// because the type and constant names differ, trace these through this table rather
			// than by name.
			_XrefObjTypeCmdEnum.put( ObjectType.OBJ_PRS , CommandEnum.TransformationSetInsert );
			_XrefObjTypeCmdEnum.put( ObjectType.OBJ_TFILE , CommandEnum.PortfolioFileInsert);
			// Market data sources map to MarketDataSourceInsert, the same constant an id such as
			// "marketDataSource.insert" resolves to.
			_XrefObjTypeCmdEnum.put( ObjectType.OBJ_MKT_DS , CommandEnum.MarketDataSourceInsert);
			
			// Two object types share FunctionNew, so both get the same command class.
			_XrefObjTypeCmdEnum.put( ObjectType.OBJ_SASFUNCTION , CommandEnum.FunctionNew);
			_XrefObjTypeCmdEnum.put( ObjectType.OBJ_SASPKG , CommandEnum.FunctionNew);
			// OBJ_ANALYSIS_SET is a different key from OBJ_ANALYSIS, so the two types build
			// different command classes.
			_XrefObjTypeCmdEnum.put( ObjectType.OBJ_ANALYSIS_SET , CommandEnum.AnalysisSetInsert);
			// Risk reports map to BatchReportInsert, so inserting one builds
			// BatchReportInsertCommand.
			_XrefObjTypeCmdEnum.put( ObjectType.OBJ_RISKREPORT , CommandEnum.BatchReportInsert);
			// Copulas and distortion measures map to constants appended at the end of CommandEnum;
			// each has its own switch case.
			_XrefObjTypeCmdEnum.put( ObjectType.OBJ_COPULA , CommandEnum.CopulaInsert);
			_XrefObjTypeCmdEnum.put( ObjectType.OBJ_DISTMSR , CommandEnum.DistortionMeasureInsert);
		}

		// lookup the ObjectType INSERT command enum from the static map and return it.
		CommandEnum cmd = _XrefObjTypeCmdEnum.get(  otype );
		
		// A null lookup result covers both unmapped types and a null otype, since HashMap.get
		// accepts a null key and returns null for it.
		if ( cmd != null )
			return cmd;
		
		// unmapped or null types get the default insert command
		return CommandEnum.Insert;

	}
	
	/**
	 * Returns the cached command for id and context, creating it
	 * when it is missing or only a TBDCommand
	 *
	 * @param id
	 */
	public synchronized static Command createCommand(String id, Object context) {
		
		// A dotted id and its capitalized form reach the same cache key, so "analysis.open" and
		// "AnalysisOpen" share entries. id must not be null, since getClassName splits it.
		String className = getClassName(id);
		
		// The cached entry is rebuilt in three cases: no map exists for this name yet, there is no
		// command or a null command for this context, or the stored command is a TBDCommand. A
		// failed construction is therefore retried on every call rather than kept. A name whose
		// enum constant has no concrete class caches null and is rebuilt each time as well.
		if (_commandMap.get(className) == null || _commandMap.get(className).get(context) == null || _commandMap.get(className).get(context) instanceof TBDCommand) {
			// Construction runs while the class-level lock of this synchronized method is held. A
			// slow command constructor therefore delays every other createCommand call.
			Command command = constructCommand(className);
			
			// The inner map for a name is created the first time any context asks for that name.
			if (_commandMap.get(className) == null) {
				// A new WeakHashMap is stored only when none exists, so entries already held for
				// other contexts under this name stay in place.
				_commandMap.put(className, new WeakHashMap<Object, Command>());
			}
			// The put replaces a missing, null or TBDCommand entry for this one context; entries
			// for other contexts under the same name are unchanged.
			_commandMap.get(className).put(context, command);
		}
		
		// The result is the instance shared by all callers using an equal context: the one just
		// stored or one from an earlier call. It can be null when the enum constant has no
		// concrete class.
		return _commandMap.get(className).get(context);
	}
	
	/**
	 * Constructs the command for the given enum name; unknown names
	 * are treated as Fallback
	 * @param className
	 * @return the Command, a TBDCommand if construction failed, or null
	 */
	public static Command constructCommand(String className) {
		// Unlike createCommand, this overload does not run getClassName, so className must already
		// be the exact constant spelling; a dotted id such as "analysis.open" falls to Fallback
		// and gives null.
		CommandEnum commandEnum;
		
		//determine command type
		try {
			// An unknown name is not an error here. It becomes Fallback, which has no case in
			// constructCommandImpl, so the method returns null rather than a TBDCommand.
			commandEnum = CommandEnum.valueOf(className);
		} catch (IllegalArgumentException e) {
			// unknown names use Fallback, which has no concrete command
			commandEnum =  CommandEnum.Fallback;
		}
		
		//construct command
		Command c = null;
		// The catch covers InstantiationException and IllegalAccessException as well as anything
		// the command's constructor throws. The message always blames a missing default
		// constructor, whatever the actual cause.
		try {
			// The call either returns, possibly null, or throws; only the throwing path leads to a
			// TBDCommand.
			c = constructCommandImpl(commandEnum);
		} catch (Exception e) {
			// className plus "Command" names the class that was expected, for example
			// "AnalysisOpen" gives "AnalysisOpenCommand".
			System.err.println("\nException returned a TBDCommand for " + className + "Command.\nIncorrect Instantiation (No default constructor).");
			// The TBDCommand carries the requested name. createCommand treats any cached
			// TBDCommand as stale and retries construction on the next request.
			return new TBDCommand(className);
		}
		
		// Reaching this point means nothing was thrown, so c is a new instance or null, and a
		// TBDCommand only when TBD itself was requested.
		return c;
	}

	/**
	 * This overload takes the enum directly, so there is no name lookup and no Fallback mapping.
	 * Like the String overload, it returns a new instance on every call and does not touch the
	 * command cache.
	 */
	public static Command constructCommand(CommandEnum commandEnum) {
		//construct command
		Command c = null;
		// A runtime exception from the command's constructor is caught here as well, so callers
		// get a TBDCommand instead of an exception.
		try {
			// commandEnum must be non-null, because the switch in constructCommandImpl uses it
			// directly.
			c = constructCommandImpl(commandEnum);
		} catch (Exception e) {
			// The enum constant's name is used in the message, so the text matches the String
			// overload, for example "TransitionMatrixEditCommand".
			System.err.println("\nException returned a TBDCommand for " + commandEnum + "Command.\nIncorrect Instantiation (No default constructor).");
			// The TBDCommand is named after the constant, the same way the String overload names
			// it after the class name.
			return new TBDCommand(commandEnum.toString());
		}
		
		// As with the String overload, a constant such as HelpReference, Print or Fallback gives
		// null here, not a TBDCommand.
		return c;
	}

	
	/** 
	 * Helper method used by both constructCommand() overloads.
	 * Returns a new concrete Command instance if one exists for
	 * the CommandEnum argument commandEnum.
	 * 
	 * @param commandEnum
	 * @return Command or null if concrete Command does not exist
	 * @throws InstantiationException
	 * @throws IllegalAccessException
	 */
	protected static Command constructCommandImpl(CommandEnum commandEnum) throws InstantiationException, IllegalAccessException {
		//construct command
		Command c = null;
		
		// There is no default branch, so any constant without a case here, such as Fallback,
		// leaves c null. Each case needs an accessible no-argument constructor, because
		// Class.newInstance creates the instance reflectively.
		switch (commandEnum) {
			// The order of the cases has no effect on the result, and each constant can have only
			// one case, since Java rejects duplicate labels.
			case AggrMapInsert:
				c = AggrMapInsertCommand.class.newInstance();
				break;
			case AggrMapNew:
				c = AggrMapNewCommand.class.newInstance();
				break;
			case AggrMapOpen:
				c = AggrMapOpenCommand.class.newInstance();
				break;
			case AnalysisInsert:
				c = AnalysisInsertCommand.class.newInstance();
				break;
			case AnalysisNew:
				c = AnalysisNewCommand.class.newInstance();
				break;
			case AnalysisOpen:
				c = AnalysisOpenCommand.class.newInstance();
				break;
			case AnalysisSetInsert:
				c = AnalysisSetInsertCommand.class.newInstance();
				break;
			case AnalysisSetNew:
				c = AnalysisSetNewCommand.class.newInstance();
				break;
			case AnalysisSetOpen:
				c = AnalysisSetOpenCommand.class.newInstance();
				break;
			case AnalysisSetDelete:
				c = AnalysisSetDeleteCommand.class.newInstance();
				break;
			case AppletStartup:
				c = AppletStartupCommand.class.newInstance();
				break;
			case AutoExec:
				c = AutoExecCommand.class.newInstance();
				break;
			case BatchReportEdit:
				c = BatchReportEditCommand.class.newInstance();
				break;
			case BatchReportInsert:
				c = BatchReportInsertCommand.class.newInstance();
				break;
			case BatchReportNew:
				c = BatchReportNewCommand.class.newInstance();
				break;
			case BatchReportOpen:
				c = BatchReportOpenCommand.class.newInstance();
				break;
			case BatchReportRename:
				c = BatchReportRenameCommand.class.newInstance();
				break;
			case BatchReportRun:
				c = BatchReportRunCommand.class.newInstance();
				break;
			case BrowseOpen:
				c = BrowseOpenCommand.class.newInstance();
				break;
			// This case serves the bare CodeEditor name, which a one-segment id such as
			// "codeEditor" produces.
			case CodeEditor:
				c = CodeEditorCommand.class.newInstance();
				break;
			case CodeEditorAppend:
				c = CodeEditorAppendCommand.class.newInstance();
				break;
			case CodeEditorClearAll:
				c = CodeEditorClearAllCommand.class.newInstance();
				break;
			case CodeEditorCopy:
				c = CodeEditorCopyCommand.class.newInstance();
				break;
			case CodeEditorCut:
				c = CodeEditorCutCommand.class.newInstance();
				break;
			case CodeEditorExit:
				c = CodeEditorExitCommand.class.newInstance();
				break;
			case CodeEditorFind: 
				c = CodeEditorFindCommand.class.newInstance();
				break;
			case CodeEditorKeyBindings:
				c = CodeEditorKeyBindingsCommand.class.newInstance();
				break;
			case CodeEditorOpenServer:
				c = CodeEditorOpenServerCommand.class.newInstance();
				break;
			case CodeEditorOptions:
				c = CodeEditorOptionsCommand.class.newInstance();
				break;
			case CodeEditorPageSetup:
				c = CodeEditorPageSetupCommand.class.newInstance();
				break;
			case CodeEditorPaste:
				c = CodeEditorPasteCommand.class.newInstance();
				break;
			case CodeEditorPrint:
				c = CodeEditorPrintCommand.class.newInstance();
				break;
			case CodeEditorPrintFolding:
				c = CodeEditorPrintFoldingCommand.class.newInstance();
				break;
			case CodeEditorRedo:
				c = CodeEditorRedoCommand.class.newInstance();
				break;
			case CodeEditorSave:
				c = CodeEditorSaveCommand.class.newInstance();
				break;
			case CodeEditorSaveAs:
				c = CodeEditorSaveAsCommand.class.newInstance();
				break;
			case CodeEditorSaveAsServer:
				c = CodeEditorSaveAsServerCommand.class.newInstance();
				break;
			case CodeEditorSelectAll:
				c = CodeEditorSelectAllCommand.class.newInstance();
				break;
			// The constant name and the class name differ here, so a caller must ask for
			// "CodeEditorColoringToggle", not "CodeEditorToggleColoring".
			case CodeEditorColoringToggle:
				c = CodeEditorToggleColoringCommand.class.newInstance();
				break;
			case CodeEditorToggleLineNumbers:
				c = CodeEditorToggleLineNumbersCommand.class.newInstance();
				break;
			case CodeEditorUndo:
				c = CodeEditorUndoCommand.class.newInstance();
				break;
			// This case sits after CodeEditorUndo instead of among the other CodeEditor cases; its
			// position in the switch does not change which class is built.
			case CodeEditorOpen:
				c = CodeEditorOpenCommand.class.newInstance();
				break;
			case Contents:
				c = ContentsCommand.class.newInstance();
				break;
			case CopulaNew:
				c = CopulaNewCommand.class.newInstance();
				break;
			case CopulaInsert:
				c = CopulaInsertCommand.class.newInstance();
				break;
			case CopulaOpen:
				c = CopulaOpenCommand.class.newInstance();
				break;
			case CounterpartyTypeInsert:
				c = CounterpartyTypeInsertCommand.class.newInstance();
				break;
			case CounterpartyTypeNew:
				c = CounterpartyTypeNewCommand.class.newInstance();
				break;
			case CounterpartyTypeOpen:
				c = CounterpartyTypeOpenCommand.class.newInstance();
				break;
			case CounterpartyVariableDelete:
				c = CounterpartyVariableDeleteCommand.class.newInstance();
				break;
			case CounterpartyVariableDuplicate:
				c = CounterpartyVariableDuplicateCommand.class.newInstance();
				break;
			case CounterpartyVariableInsert:
				c = CounterpartyVariableInsertCommand.class.newInstance();
				break;
			case CounterpartyVariableNew:
				c = CounterpartyVariableNewCommand.class.newInstance();
				break;
			case CounterpartyVariableOpen:
				c = CounterpartyVariableOpenCommand.class.newInstance();
				break;
			case CounterpartyVariableRename:
				c = CounterpartyVariableRenameCommand.class.newInstance();
				break;
			case CrossClassificationInsert:
				c = CrossClassificationInsertCommand.class.newInstance();
				break;
			case CrossClassificationNew:
				c = CrossClassificationNewCommand.class.newInstance();
				break;
			case CrossClassificationOpen:
				c = CrossClassificationOpenCommand.class.newInstance();
				break;
			case CubeOpen:
				c = CubeOpenCommand.class.newInstance();
				break;
			case DataSourceContents:
				c = DataSourceContentsCommand.class.newInstance();
				break;
			case DataSourceOpen:
				c = DataSourceOpenCommand.class.newInstance();
				break;
			case DatasetContents:
				c = DatasetContentsCommand.class.newInstance();
				break;
			case DatasetExport:
				c = DatasetExportCommand.class.newInstance();
				break;
			case DatasetOpen:
				c = DatasetOpenCommand.class.newInstance();
				break;
			case DatasetPlot:
				c = DatasetPlotCommand.class.newInstance();
				break;
			// Delete and DeleteDefault are separate constants with separate classes;
			// getTopLevelCommand reaches DeleteDefault only when the specific name for type
			// "delete" is not a constant.
			case Delete:
				c = DeleteCommand.class.newInstance();
				break;
			// The instance built here is cached under the name DeleteDefault, so every class name
			// that falls back to it shares one DeleteDefaultCommand per context.
			case DeleteDefault:
				c = DeleteDefaultCommand.class.newInstance();
				break;
			case DeployMetadataRepository:
				c = DeployMetadataRepositoryCommand.class.newInstance();
				break;
			case DistortionMeasureNew:
				c = DistortionMeasureNewCommand.class.newInstance();
				break;
			case DistortionMeasureInsert:
				c = DistortionMeasureInsertCommand.class.newInstance();
				break;
			case DistortionMeasureOpen:
				c = DistortionMeasureOpenCommand.class.newInstance();
				break;
			case Duplicate:
				c = DuplicateCommand.class.newInstance();
				break;
			// Like DeleteDefault, this instance is cached under its own name and shared per
			// context by every class name that falls back for type "duplicate".
			case DuplicateDefault:
				c = DuplicateDefaultCommand.class.newInstance();
				break;
			// This case is placed among the Duplicate cases; it is reached by name, not through
			// the generic duplicate fallback.
			case DataSourceDuplicate:
				c = DataSourceDuplicateCommand.class.newInstance();
				break;				
			case Edit:
				c = EditCommand.class.newInstance();
				break;						
			case EnvironmentBrowseOpen:
				c = EnvironmentBrowseOpenCommand.class.newInstance();
				break;
			case EnvironmentClose:
				c = EnvironmentCloseCommand.class.newInstance();
				break;
			case EnvironmentDelete:
				c = EnvironmentDeleteCommand.class.newInstance();
				break;
			case EnvironmentEdit:
				c = EnvironmentEditCommand.class.newInstance();
				break;
			case EnvironmentInitial:
				c = EnvironmentInitialCommand.class.newInstance();
				break;
			case EnvironmentNew:
				c = EnvironmentNewCommand.class.newInstance();
				break;
			case EnvironmentOpen:
				c = EnvironmentOpenCommand.class.newInstance();
				break;
			case EnvironmentSaveAs:
				c = EnvironmentSaveAsCommand.class.newInstance();
				break;
			case EnvironmentSave:
				c = EnvironmentSaveCommand.class.newInstance();
				break;
			case Export:
				c = ExportCommand.class.newInstance();
				break;
			case FCmpDatasetAdd:
				c = FCmpDatasetAddCommand.class.newInstance();
				break;
			case FXRateDefinitionsOpen:
				c = FXRateDefinitionsOpenCommand.class.newInstance();
				break;
			case FileOpen:
				c = FileOpenCommand.class.newInstance();
				break;
			case FindAndOpen:
				c = FindAndOpenCommand.class.newInstance();
				break;
			case FindInTree:
				c = FindInTreeCommand.class.newInstance();
				break;
			case FindPopulateNames:
				c = FindPopulateNamesCommand.class.newInstance();
				break;
			case FittedModel:
				c = FittedModelCommand.class.newInstance();
				break;
			case FittedModelCovariance:
				c = FittedModelCovarianceCommand.class.newInstance();
				break;
			case FittedModelDelete:
				c = FittedModelDeleteCommand.class.newInstance();
				break;
			case FittedModelDistribution:
				c = FittedModelDistributionCommand.class.newInstance();
				break;
			case FittedModelDuplicate:
				c = FittedModelDuplicateCommand.class.newInstance();
				break;
			case FittedModelEqResults:
				c = FittedModelEqResultsCommand.class.newInstance();
				break;
			case FittedModelErrorReport:
				c = FittedModelErrorReportCommand.class.newInstance();
				break;
			// Besides an id such as "fittedModel.new", this case is reached through the insert
			// table for both OBJ_MODEL and OBJ_MODFIT.
			case FittedModelNew:
				c = FittedModelNewCommand.class.newInstance();
				break;
			case FittedModelOpen:
				c = FittedModelOpenCommand.class.newInstance();
				break;
			case FittedModelParameters:
				c = FittedModelParametersCommand.class.newInstance();
				break;
			case FittedModelRename:
				c = FittedModelRenameCommand.class.newInstance();
				break;
			case FittedModelResidErrors:
				c = FittedModelResidErrorsCommand.class.newInstance();
				break;
			case FormatSearch:
				c = FormatSearchCommand.class.newInstance();
				break;
			case FunctionDatasetAdd:
				c = FunctionDatasetAddCommand.class.newInstance();
				break;
			case FunctionDatasetBrowseOpen:
				c = FunctionDatasetBrowseOpenCommand.class.newInstance();
				break;
			case FunctionDelete:
				c = FunctionDeleteCommand.class.newInstance();
				break;
			case FunctionDuplicate:
				c = FunctionDuplicateCommand.class.newInstance();
				break;
			// The insert table sends OBJ_SASFUNCTION and OBJ_SASPKG here, so inserting either
			// object type builds a FunctionNewCommand.
			case FunctionNew:
				c = FunctionNewCommand.class.newInstance();
				break;
			case FunctionOpen:
				c = FunctionOpenCommand.class.newInstance();
				break;
			case FunctionRename:
				c = FunctionRenameCommand.class.newInstance();
				break;
			case HelpAbout:
				c = HelpAboutCommand.class.newInstance();
				break;
			case HelpDocumentation:
				c = HelpDocumentationCommand.class.newInstance();
				break;
			case HelpRisk:
				c = HelpRiskCommand.class.newInstance();
				break;
			case InitialEnvironment:
				c = InitialEnvironmentCommand.class.newInstance();
				break;
			// This is the insert command for any object type missing from the insert table, and
			// for a null type.
			case Insert:
				c = InsertCommand.class.newInstance();
				break;
			case InstrumentTypeNew:
				c = InstrumentTypeNewCommand.class.newInstance();
				break;
			case InstrumentTypeInsert:
				c = InstrumentTypeInsertCommand.class.newInstance();
				break;
			case InstrumentTypeOpen:
				c = InstrumentTypeOpenCommand.class.newInstance();
				break;
			case InstrumentVariableInsert:
				c = InstrumentVariableInsertCommand.class.newInstance();
				break;
			case InstrumentVariableNew:
				c = InstrumentVariableNewCommand.class.newInstance();
				break;
			case InstrumentVariableOpen:
				c = InstrumentVariableOpenCommand.class.newInstance();
				break;
			case IntervaldsOptions:
				c =  IntervaldsOptionsCommand.class.newInstance();
				break;
			case ItemEvent:
				c = ItemEventCommand.class.newInstance();
				break;
			case Jmp:
				c = JmpCommand.class.newInstance();
				break;
			case JmpDSOpen:
				c = JmpDSOpenCommand.class.newInstance();
				break;
			case JmpFromField:
				c = JmpFromFieldCommand.class.newInstance();
				break;
			case JmpResultsOpen:
				c = JmpResultsOpenCommand.class.newInstance();
				break;
			case JmpResultsDSOpen:
				c = JmpResultsDSOpenCommand.class.newInstance();
				break;
			case LibraryBrowser:
				c = LibraryBrowserCommand.class.newInstance();
				break;
			case LoadIntervalDS:
				c =  LoadIntervalDSCommand.class.newInstance();
				break;
			case Login:
				c = LoginCommand.class.newInstance();
				break;
			// The bare MDS name needs the inner capitals in the id, for example "mDS" or "MDS";
			// "mds" gives Mds and misses this case.
			case MDS:
				c = MDSCommand.class.newInstance();
				break;
			case MDSAddScalar:
				c = MDSAddScalarCommand.class.newInstance();
				break;
			case MDSClose:
				c = MDSCloseCommand.class.newInstance();
				break;
			case MDSCorrToCov:
				c = MDSCorrToCovCommand.class.newInstance();
				break;
			case MDSCovToCorr:
				c = MDSCovToCorrCommand.class.newInstance();
				break;
			case MDSIdentity:
				c = MDSIdentityCommand.class.newInstance();
				break;
			case MDSInvert:
				c = MDSInvertCommand.class.newInstance();
				break;
			case MDSMultScalar:
				c = MDSMultScalarCommand.class.newInstance();
				break;
			case MDSMultDiagonal:
				c = MDSMultDiagonalCommand.class.newInstance();
				break;
			case MDSNew:
				c = MDSNewCommand.class.newInstance();
				break;
			case MDSOpen:
				c = MDSOpenCommand.class.newInstance();
				break;
			case MDSSave:
				c = MDSSaveCommand.class.newInstance();
				break;
			case MDSSaveAs:
				c = MDSSaveAsCommand.class.newInstance();
				break;
			case MarketStateTransformation:
				c = MarketStateTransformationCommand.class.newInstance();
				break;
			// These JmpMarketData cases sit among the MarketDataSource cases; position in the
			// switch has no effect.
			case JmpMarketDataDSEdit:
				c = JmpMarketDataDSEditCommand.class.newInstance();
				break;
			case JmpMarketDataDSOpen:
				c = JmpMarketDataDSOpenCommand.class.newInstance();
				break;
			case JmpMarketDataAnalysisOpen:
				c = JmpMarketDataAnalysisOpenCommand.class.newInstance();
				break;
			case MarketDataSourceContents:
				c = MarketDataSourceContentsCommand.class.newInstance();
				break;
			case MarketDataSourceEdit:
				c = MarketDataSourceEditCommand.class.newInstance();
				break;
			case MarketDataSourceEditMatrix:
				c = MarketDataSourceEditMatrixCommand.class.newInstance();
				break;
			case MarketDataSourceInsert:
				c = MarketDataSourceInsertCommand.class.newInstance();
				break;
			case MarketDataSourceNew:
				c = MarketDataSourceNewCommand.class.newInstance();
				break;
			case MarketDataSourceOpen:
				c = MarketDataSourceOpenCommand.class.newInstance();
				break;
			case MarketDataSourcePlot:
				c = MarketDataSourcePlotCommand.class.newInstance();
				break;
			case MetadataRepositoryConnect:
				c = MetadataRepositoryConnectCommand.class.newInstance();
				break;
			case MethodProgramInsert:
				c = MethodProgramInsertCommand.class.newInstance();
				break;
			case MethodProgramNew:
				c = MethodProgramNewCommand.class.newInstance();
				break;
			case MethodProgramOpen:
				c = MethodProgramOpenCommand.class.newInstance();
				break;
			case MethodProgramRename:
				c = MethodProgramRenameCommand.class.newInstance();
				break;
			case MitigationTypeInsert:
				c = MitigationTypeInsertCommand.class.newInstance();
				break;
			case MitigationTypeNew:
				c = MitigationTypeNewCommand.class.newInstance();
				break;
			case MitigationTypeOpen:
				c = MitigationTypeOpenCommand.class.newInstance();
				break;
			case MitigationVariableDelete:
				c = MitigationVariableDeleteCommand.class.newInstance();
				break;
			case MitigationVariableDuplicate:
				c = MitigationVariableDuplicateCommand.class.newInstance();
				break;
			case MitigationVariableInsert:
				c = MitigationVariableInsertCommand.class.newInstance();
				break;
			case MitigationVariableNew:
				c = MitigationVariableNewCommand.class.newInstance();
				break;
			case MitigationVariableOpen:
				c = MitigationVariableOpenCommand.class.newInstance();
				break;
			case MitigationVariableRename:
				c = MitigationVariableRenameCommand.class.newInstance();
				break;
			case ModelDatasetAdd:
				c = ModelDatasetAddCommand.class.newInstance();
				break;	
			case ModelDatasetBrowseOpen:
				c = ModelDatasetBrowseOpenCommand.class.newInstance();
				break;	
			case ModelDelete:
				c = ModelDeleteCommand.class.newInstance();
				break;
			case ModelDuplicate:
				c = ModelDuplicateCommand.class.newInstance();
				break;
			case ModelFit:
				c = ModelFitCommand.class.newInstance();
				break;
			case ModelOpen:
				c = ModelOpenCommand.class.newInstance();
				break;
			case ModelSpecificationDelete:
				c = ModelSpecificationDeleteCommand.class.newInstance();
				break;
			case ModelSpecificationDuplicate:
				c = ModelSpecificationDuplicateCommand.class.newInstance();
				break;
			// The insert table maps OBJ_MODSPEC here, so a specification insert builds a New
			// command rather than an Insert command.
			case ModelSpecificationNew:
				c = ModelSpecificationNewCommand.class.newInstance();
				break;
			case ModelSpecificationOpen:
				c = ModelSpecificationOpenCommand.class.newInstance();
				break;
			case ModelSpecificationRename:
				c = ModelSpecificationRenameCommand.class.newInstance();
				break;
			case New:
				c =  NewCommand.class.newInstance();
				break;	
			// The constant keeps OLAP in capitals while its neighbours use Olap, so ids for this
			// case must spell it "OLAPTableView" after capitalization.
			case OLAPTableView:
				c = OLAPTableViewCommand.class.newInstance();
				break;
			case OlapContents:
				c = OlapContentsCommand.class.newInstance();
				break;
			case OlapOpen:
				c = OlapOpenCommand.class.newInstance();
				break;
			case OlapViewer:
				c = OlapViewerCommand.class.newInstance();
				break;
			case OlapViewerClose:
				c = OlapViewerCloseCommand.class.newInstance();
				break;
			case OlapViewerHelp:
				c = OlapViewerHelpCommand.class.newInstance();
				break;
			case OlapViewerPrint:
				c = OlapViewerPrintCommand.class.newInstance();
				break;
			case Open:
				c = OpenCommand.class.newInstance();
				break;
			case OutputVariableInsert:
				c = OutputVariableInsertCommand.class.newInstance();
				break;
			case OutputVariableNew:
				c = OutputVariableNewCommand.class.newInstance();
				break;
			case OutputVariableOpen:
				c = OutputVariableOpenCommand.class.newInstance();
				break;
			case ParameterMatrixContents:
				c = ParameterMatrixContentsCommand.class.newInstance();
				break;
			case ParameterMatrixEdit:
				c = ParameterMatrixEditCommand.class.newInstance();
				break;
			case ParameterMatrixInsert:
				c = ParameterMatrixInsertCommand.class.newInstance();
				break;
			case ParameterMatrixNew:
				c = ParameterMatrixNewCommand.class.newInstance();
				break;
			case ParameterMatrixOpen:
				c = ParameterMatrixOpenCommand.class.newInstance();
				break;
			// The ScenarioCF cases are placed among the P cases; OBJ_SCENARIOCF reaches
			// ScenarioCFInsert through the insert table.
			case ScenarioCFContents:
				c = ScenarioCFContentsCommand.class.newInstance();
				break;
			case ScenarioCFEdit:
				c = ScenarioCFEditCommand.class.newInstance();
				break;
			case ScenarioCFInsert:
				c = ScenarioCFInsertCommand.class.newInstance();
				break;
			case ScenarioCFNew:
				c = ScenarioCFNewCommand.class.newInstance();
				break;
			case ScenarioCFOpen:
				c = ScenarioCFOpenCommand.class.newInstance();
				break;
			case PlotDataset:
				c = PlotDatasetCommand.class.newInstance();
				break;
			case PortfolioCptyDataSourceEdit:
				c = PortfolioCptyDataSourceEditCommand.class.newInstance();
				break;
			case PortfolioCptyDataSourceInsert:
				c = PortfolioCptyDataSourceInsertCommand.class.newInstance();
				break;
			case PortfolioCptyDataSourceNew:
				c = PortfolioCptyDataSourceNewCommand.class.newInstance();
				break;
			case PortfolioCptyDataSourceOpen:
				c = PortfolioCptyDataSourceOpenCommand.class.newInstance();
				break;
			case PortfolioDataSourceEdit:
				c = PortfolioDataSourceEditCommand.class.newInstance();
				break;
			// No object type in the insert table maps here, so this command is reached by name or
			// by passing the constant directly.
			case PortfolioDataSourceInsert:
				c = PortfolioDataSourceInsertCommand.class.newInstance();
				break;
			case PortfolioDataSourceNew:
				c = PortfolioDataSourceNewCommand.class.newInstance();
				break;
			case PortfolioDataSourceOpen:
				c = PortfolioDataSourceOpenCommand.class.newInstance();
				break;
			case PortfolioFileInsert:
				c = PortfolioFileInsertCommand.class.newInstance();
				break;
			case PortfolioFileNew:
				c = PortfolioFileNewCommand.class.newInstance();
				break;
			case PortfolioFileOpen:
				c = PortfolioFileOpenCommand.class.newInstance();
				break;
			case PortfolioFileRun:
				c = PortfolioFileRunCommand.class.newInstance();
				break;
			case PortfolioFileView:
				c = PortfolioFileViewCommand.class.newInstance();
				break;
			case PortfolioFilterInsert:
				c = PortfolioFilterInsertCommand.class.newInstance();
				break;
			case PortfolioFilterNew:
				c = PortfolioFilterNewCommand.class.newInstance();
				break;
			case PortfolioFilterOpen:
				c = PortfolioFilterOpenCommand.class.newInstance();
				break;
			case PortfolioFilterRun:
				c = PortfolioFilterRunCommand.class.newInstance();
				break;
			case PortfolioInputListInsert:
				c = PortfolioInputListInsertCommand.class.newInstance();
				break;
			case PortfolioInputListNew:
				c = PortfolioInputListNewCommand.class.newInstance();
				break;
			case PortfolioInputListOpen:
				c = PortfolioInputListOpenCommand.class.newInstance();
				break;
			case PortfolioInstDataSourceEdit:
				c = PortfolioInstDataSourceEditCommand.class.newInstance();
				break;
			// OBJ_PORTDS reaches this case through the insert table, as well as any id that
			// capitalizes to PortfolioInstDataSourceInsert.
			case PortfolioInstDataSourceInsert:
				c = PortfolioInstDataSourceInsertCommand.class.newInstance();
				break;
			case PortfolioInstDataSourceNew:
				c = PortfolioInstDataSourceNewCommand.class.newInstance();
				break;
			case PortfolioInstDataSourceOpen:
				c = PortfolioInstDataSourceOpenCommand.class.newInstance();
				break;
			case PortfolioMitDataSourceEdit:
				c = PortfolioMitDataSourceEditCommand.class.newInstance();
				break;
			case PortfolioMitDataSourceInsert:
				c = PortfolioMitDataSourceInsertCommand.class.newInstance();
				break;
			case PortfolioMitDataSourceNew:
				c = PortfolioMitDataSourceNewCommand.class.newInstance();
				break;
			case PortfolioMitDataSourceOpen:
				c = PortfolioMitDataSourceOpenCommand.class.newInstance();
				break;
			case PortfolioStatisticsInsert:
				c = PortfolioStatisticsInsertCommand.class.newInstance();
				break;
			case PortfolioStatisticsNew:
				c = PortfolioStatisticsNewCommand.class.newInstance();
				break;
			case PortfolioStatisticsOpen:
				c = PortfolioStatisticsOpenCommand.class.newInstance();
				break;
			case PostConnect:
				c = PostConnectCommand.class.newInstance();
				break;
			case Preferences:
				c = PreferencesCommand.class.newInstance();
				break;
			case PriceInstruments:
				c = PriceInstrumentsCommand.class.newInstance();
				break;
			case ProgramEditorRecallLastSubmit:
				c = ProgramEditorRecallLastSubmitCommand.class.newInstance();
				break;
			case ProgramEditorSubmit:
				c = ProgramEditorSubmitCommand.class.newInstance();
				break;
			case ProgramEditorSubmitNLines:
				c = ProgramEditorSubmitNLinesCommand.class.newInstance();
				break;
			case ProgramEditorSubmitTopLine:
				c = ProgramEditorSubmitTopLineCommand.class.newInstance();
				break;
			case ProjectInsert:
				c = ProjectInsertCommand.class.newInstance();
				break;
			case ProjectOpen:
				c = ProjectOpenCommand.class.newInstance();
				break;
			case ProjectRun:
				c = ProjectRunCommand.class.newInstance();
				break;
			case ProjectSequenceInsert:
				c = ProjectSequenceInsertCommand.class.newInstance();
				break;
			case ProjectSequenceNew:
				c = ProjectSequenceNewCommand.class.newInstance();
				break;
			case ProjectSequenceOpen:
				c = ProjectSequenceOpenCommand.class.newInstance();
				break;
			case ProjectSequenceRun:
				c = ProjectSequenceRunCommand.class.newInstance();
				break;
			case ProjectVariableInsert:
				c = ProjectVariableInsertCommand.class.newInstance();
				break;
			case ProjectVariableNew:
				c = ProjectVariableNewCommand.class.newInstance();
				break;
			case ProjectVariableOpen:
				c = ProjectVariableOpenCommand.class.newInstance();
				break;
			// ProjectNew follows the ProjectVariable cases; the out-of-order position has no
			// effect.
			case ProjectNew:
				c = ProjectNewCommand.class.newInstance();
				break;
			case Properties:
				c = PropertiesCommand.class.newInstance();
				break;
			case QueryEnvironmentSave:
				c = QueryEnvironmentSaveCommand.class.newInstance();
				break;
			case ReferenceVariableInsert:
				c = ReferenceVariableInsertCommand.class.newInstance();
				break;
			case ReferenceVariableNew:
				c = ReferenceVariableNewCommand.class.newInstance();
				break;
			case ReferenceVariableOpen:
				c = ReferenceVariableOpenCommand.class.newInstance();
				break;
			case Rename:
				c = RenameCommand.class.newInstance();
				break;
			// Built when getTopLevelCommand falls back for type "rename"; the result is cached
			// under RenameDefault and shared per context by every class name that falls back.
			case RenameDefault:
				c = RenameDefaultCommand.class.newInstance();
				break;
			case ReportRun:
				c = ReportRunCommand.class.newInstance();
				break;
			case ResultSetPlot:
				c = ResultSetPlotCommand.class.newInstance();
				break;
			case ResultsDelete:
				c = ResultsDeleteCommand.class.newInstance();
				break;
			case ResultsJMPOpen:
				c = ResultsJMPOpenCommand.class.newInstance();
				break;
			case RiskFactorCurveInsert:
				c = RiskFactorCurveInsertCommand.class.newInstance();
				break;
			case RiskFactorCurveNew:
				c = RiskFactorCurveNewCommand.class.newInstance();
				break;
			case RiskFactorCurveOpen:
				c = RiskFactorCurveOpenCommand.class.newInstance();
				break;
			case RiskFactorVariableInsert:
				c = RiskFactorVariableInsertCommand.class.newInstance();
				break;
			case RiskFactorVariableNew:
				c = RiskFactorVariableNewCommand.class.newInstance();
				break;
			case RiskFactorVariableOpen:
				c = RiskFactorVariableOpenCommand.class.newInstance();
				break;
			case RiskItem:
				c = RiskItemCommand.class.newInstance();
				break;
			case RiskOptionsOpen:
				c = RiskOptionsOpenCommand.class.newInstance();
				break;
			case Run:
				c = RunCommand.class.newInstance();
				break;
			case RunProject:
				c = RunProjectCommand.class.newInstance();
				break;
			case RunProjectBase:
				c = RunProjectBaseCommand.class.newInstance();
				break;
			case RunProjectSequence:
				c = RunProjectSequenceCommand.class.newInstance();
				break;
			case RunReport:
				c = RunReportCommand.class.newInstance();
				break;
			// This label names the CommandEnum constant, not the java.lang interface; in an enum
			// switch the label always refers to a constant of the switched type.
			case Runnable:
				c = RunnableCommand.class.newInstance();
				break;
			case SaveIntervalDS:
				c =  SaveIntervalDSCommand.class.newInstance();
				break;
			case SessionConnect:
				c = SessionConnectCommand.class.newInstance();
				break;
			case SetRiskContext:
				c = SetRiskContextCommand.class.newInstance();
				break;
			case SetServerMetadata:
				c = SetServerMetadataCommand.class.newInstance();
				break;
			case Shutdown:
				c = ShutdownCommand.class.newInstance();
				break;
			case Startup:
				c = StartupCommand.class.newInstance();
				break;
			case StateVariableInsert:
				c = StateVariableInsertCommand.class.newInstance();
				break;
			case StateVariableNew:
				c = StateVariableNewCommand.class.newInstance();
				break;
			case StateVariableOpen:
				c = StateVariableOpenCommand.class.newInstance();
				break;
			case StatusBarClear:	
				c = StatusBarClearCommand.class.newInstance();
				break;
			case SystemDefinedVariableOpen:
				c = SystemDefinedVariableOpenCommand.class.newInstance();
				break;
			// Because createCommand rebuilds any cached TBDCommand, a TBD request never reuses an
			// instance; each call makes a new one.
			case TBD:
				c = TBDCommand.class.newInstance();
				break;
			case TableOpen:
				c = TableOpenCommand.class.newInstance();
				break;
			case TableSelect:
				c = TableSelectCommand.class.newInstance();
				break;
			case TableView:
				c = TableViewCommand.class.newInstance();
				break;
			case TaskRunner:
				c = TaskRunnerCommand.class.newInstance();
				break;
			case TasksPriceInstruments:
				c = TasksPriceInstrumentsCommand.class.newInstance();
				break;
			case TimeGridInsert:
				c = TimeGridInsertCommand.class.newInstance();
				break;
			case TimeGridNew:
				c = TimeGridNewCommand.class.newInstance();
				break;
			case TimeGridOpen:
				c = TimeGridOpenCommand.class.newInstance();
				break;
			case ToolsCurveTool:
				c = ToolsCurveToolCommand.class.newInstance();
				break;
			case ToolsFCMPFunctionTool:
				c = ToolsFCMPFunctionToolCommand.class.newInstance();
				break;
			case ToolsFCMPModelTool:
				c = ToolsFCMPModelToolCommand.class.newInstance();
				break;
			// ToolsFCmpTool and ToolsFCMPFunctionTool differ in inner capitals and build different
			// classes, so the id's case decides which one is chosen.
			case ToolsFCmpTool:
				c = ToolsFCmpToolCommand.class.newInstance();
				break;
			case ToolsFXRates:
				c = ToolsFXRatesCommand.class.newInstance();
				break;
			case ToolsJMPOpen:
				c = ToolsJMPOpenCommand.class.newInstance();
				break;
			case ToolsSetupCurrencies:
				c = ToolsSetupCurrenciesCommand.class.newInstance();
				break;
			case ToolsSetupLibraries:
				c = ToolsSetupLibrariesCommand.class.newInstance();
				break;
			case TraceOptionsOpen:
				c  = TraceOptionsOpenCommand.class.newInstance();
				break;
			// OBJ_PRS reaches this case through the insert table, so that object type builds a
			// TransformationSetInsertCommand.
			case TransformationSetInsert:
				c = TransformationSetInsertCommand.class.newInstance();
				break;
			case TransformationSetNew:
				c = TransformationSetNewCommand.class.newInstance();
				break;
			case TransformationSetOpen:
				c = TransformationSetOpenCommand.class.newInstance();
				break;
			case TransformationSetRun:
				c = TransformationSetRunCommand.class.newInstance();
				break;
			case TransitionMatrixEdit:
				c = TransitionMatrixEditCommand.class.newInstance();
				break;
			// OBJ_TRANS_MAT reaches this case through the insert table.
			case TransitionMatrixInsert:
				c = TransitionMatrixInsertCommand.class.newInstance();
				break;
			case TransitionMatrixNew:
				c = TransitionMatrixNewCommand.class.newInstance();
				break;
			case TransitionMatrixOpen:
				c = TransitionMatrixOpenCommand.class.newInstance();
				break;
			case ValidVarnameAny:
				c = ValidVarnameAnyCommand.class.newInstance();
				break;
			case ValidateAction:
				c = ValidateActionCommand.class.newInstance();
				break;
			case VariableBrowser:
				c = VariableBrowserCommand.class.newInstance();
				break;
			case VariableDelete:
				c = VariableDeleteCommand.class.newInstance();
				break;
			case VariableDuplicate:
				c = VariableDuplicateCommand.class.newInstance();
				break;
			case VariableInsert:
				c = VariableInsertCommand.class.newInstance();
				break;
			case VariableNew:
				c = VariableNewCommand.class.newInstance();
				break;
			case VariableOpen:
				c = VariableOpenCommand.class.newInstance();
				break;
			case VariableRename:
				c = VariableRenameCommand.class.newInstance();
				break;
			case ViewCollapse:
				c = ViewCollapseCommand.class.newInstance();
				break;
			case ViewExpand:
				c = ViewExpandCommand.class.newInstance();
				break;
			case ViewProgramEditor:
				c = ViewProgramEditorCommand.class.newInstance();
				break;
			case ViewRefresh:
				c = ViewRefreshCommand.class.newInstance();
				break;
			case ViewSASLog:
				c = ViewSASLogCommand.class.newInstance();
				break;
			case ViewSASOutput:
				c = ViewSASOutputCommand.class.newInstance();
				break;
			case ViewSASSubmitted:
				c = ViewSASSubmittedCommand.class.newInstance();
				break;
			case ViewTable:
				c = ViewTableCommand.class.newInstance();
				break;
			case WindowCascade:
				c = WindowCascadeCommand.class.newInstance();
				break;
			case WindowCloseAll:
				c = WindowCloseAllCommand.class.newInstance();
				break;
			case WindowClosing:
				c = WindowClosingCommand.class.newInstance();
				break;
			case WindowEvent:
				c = WindowEventCommand.class.newInstance();
				break;
			case WindowMinimizeAll:
				c = WindowMinimizeAllCommand.class.newInstance();
				break;
			case WindowOpened:
				c = WindowOpenedCommand.class.newInstance();
				break;
			case WindowRestore:
				c = WindowRestoreCommand.class.newInstance();
				break;
			case WindowRestoreAll:
				c = WindowRestoreAllCommand.class.newInstance();
				break;
			case WindowTileHorizontal:
				c = WindowTileHorizontalCommand.class.newInstance();
				break;
			// After this last case the switch ends; HelpReference, Print and Fallback match no
			// label and leave c null.
			case WindowTileVertical:
				c = WindowTileVerticalCommand.class.newInstance();
				break;
		}
		
		// This is null for constants without a case. Both constructCommand overloads pass that
		// null on unchanged.
		return c;	
	}


	/** 
	 * Used to construct one of the many specific Insert object commands
	 * based on the object type
	 * 
	 * @param otype
	 * @return the insert Command, a TBDCommand if construction failed, or null
	 */
	public static Command constructInsertCommand( ObjectType otype ) {
		//determine command type
		CommandEnum commandEnum = commandEnumForInsertObjectType(otype);
		
		//construct command
		Command c = null;
		
		// The insert command is built fresh on every call and is not stored in the command cache,
		// so callers do not share instances.
		try {
			// commandEnum is never null here, because commandEnumForInsertObjectType returns
			// Insert when no mapping exists.
			c = constructCommandImpl(commandEnum);
		} catch (Exception e) {
			// The object type's description is used in the message because no command name was
			// requested.
			System.err.println("\nException returned a TBDCommand for " + otype.getDescription() + 
					"  Insert Command.\nIncorrect Instantiation (No default constructor).");
			// The TBDCommand is named after the object description followed by " Insert".
			// createCommand's TBD retry does not apply here because this result is never cached.
			return new TBDCommand(otype.getDescription() + " Insert");
		}
		
		// c is a new instance or null here. A null otype still arrives at this point with an
		// InsertCommand, because commandEnumForInsertObjectType maps null to Insert and
		// getDescription is called only when construction throws.
		return c;

	}

	
}
