package com.ralnoro.analytics.mo.project.views;

import com.ralnoro.analytics.mo.ApplicationResources;
import com.ralnoro.analytics.mo.CommonMessages;
import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.inputdata.views.InputDataUtil;
import com.ralnoro.analytics.mo.model.project.Project;
import com.ralnoro.analytics.mo.model.scenario.OptimizationParameters;
import com.ralnoro.analytics.mo.model.scenario.Scenario;
import com.ralnoro.analytics.mo.model.scenario.ScenarioStatus;
import com.ralnoro.analytics.mo.ui.labels.ObjectiveOperatorNames;
import com.ralnoro.analytics.mo.ui.labels.ScenarioStatusNames;
import com.ralnoro.analytics.mo.ui.model.Session;
import com.ralnoro.analytics.mo.util.NumberUtil;
import com.ralnoro.analytics.mo.util.StringUtil;

import java.text.MessageFormat;
import java.util.List;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;

/**
 * Static helpers that turn a Scenario into the strings and images shown in the projects view.
 */
public class ProjectsViewerUtil
{

    public static final String SAMPLE_NO =  Messages.ProjectsViewConstants_PROJECT_VIEW_CONSTS_SAMPLE_NO_txt;
    public static final String SAMPLE_YES = Messages.ProjectsViewConstants_PROJECT_VIEW_CONSTS_SAMPLE_YES_fmt_txt;
    public static final String PRIORITIZATION =  Messages.ProjectsViewConstants_PROJECT_VIEW_CONSTS_PRIORITIZATION_txt;

    /**
     * Gets the scenario's display status.
     * 
     * @param scenario the scenario.
     * 
     * @return the scenario's display status.
     */
    public static String getStatus( Scenario scenario )
    {
        // The checks run in a fixed order and the first match wins. A submitted scenario shows as
        // submitted even when it is also scheduled, and a scheduled one shows as scheduled
        // whatever its other status.
        String scenarioStatus = "";

        if ( scenario.getStatus().isSubmitted() )
        {
            // for submitted scenarios, local status shows submitted.
            scenarioStatus = ScenarioStatusNames.getName( scenario.getStatus() );
        }
        else if ( scenario.isScheduled() )
        {
            // for scheduled scenarios, local status shows scheduled.
            scenarioStatus = Messages.ScenarioStatusNames_SCHEDULED_txt;
        }
        else if ( scenario.getStatus().isPromoted() )
        {
            // if this is a promoted scenario and there is no JobFlowId, it shows as promoted
            if ( StringUtil.isEmpty( scenario.getJobFlowId() ))
            {
                // With no job flow id the PROMOTED name is used directly. With a job flow id the
                // scenario's own status name is used, the same as in the final branch.
                scenarioStatus = ScenarioStatusNames.getName( ScenarioStatus.PROMOTED );
            }
            else
            {
                scenarioStatus = ScenarioStatusNames.getName( scenario.getStatus() );
            }

        }
        else
        {
            scenarioStatus = ScenarioStatusNames.getName( scenario.getStatus() );
        }

        return scenarioStatus;
    }

    /**
     * Gets the scenario's display objective.
     * 
     * @param scenario the scenario.
     * 
     * @return the scenario's display objective.
     */
    public static String getObjective( Scenario scenario )
    {
        String objective = "";

        // The session-wide priority setting overrides the scenario. When either flag is set, the
        // label is PRIORITIZATION even for imported scenarios.
        if (( Session.getInstance().getConfiguration().isPriorityOptimization() ) ||
            (scenario.isPriorityOptimization() == true)  )
        {
            objective = PRIORITIZATION;
        }

        else
        {
            // imported scenarios show no objective.
            if ( !scenario.getStatus().isImported() )
            {
                OptimizationParameters optimizationParameters = scenario.getOptimizationParameters();

                StringBuffer b = new StringBuffer();

                // The result is the operator's display name, one space, then the raw objective
                // attribute, as in "<operator name> <attribute>".
                b.append( ObjectiveOperatorNames.getName( optimizationParameters.getObjectiveOperator() ) );
                b.append( " " );
                b.append( optimizationParameters.getObjectiveAttribute() );

                objective = b.toString();
            }
        }

        return objective;
    }

    /**
     * Gets the scenario's display objective value.
     * 
     * If analytical optimization is not configured, or the scenario is not an analytical optimization, the objective value is empty.
     * 
     * If the scenario's status is neither optimized nor promoted, the objective value is empty.
     * 
     * If the scenario's objective is a monetary value, the objective value is formatted as currency.
     * 
     * @param scenario the scenario.
     * 
     * @return the scenario's display objective value.
     */
    public static String getObjectiveValue( Scenario scenario )
    {
        String objectiveValue = "";

        // Both the session configuration and the scenario must be analytical, and the status must
        // be optimized or promoted. Otherwise the empty string is returned.
        if ( Session.getInstance().getConfiguration().isAnalyticalOptimization() )
        {
            if ( ( scenario.isAnalyticalOptimization() ) && ( scenario.getStatus().isOptimized() || scenario.getStatus().isPromoted() ) )
            {
                if ( scenario.getOptimizationParameters().isMonetaryObjective() )
                {
                    objectiveValue = NumberUtil.convertDoubleToStringCurrency( scenario.getObjectiveValue() );
                }
                else
                {
                    objectiveValue = NumberUtil.convertDoubleToString( scenario.getObjectiveValue() );
                }
            }

        }

        return objectiveValue;
    }

    /**
     * Gets the scenario's display sample value.
     * 
     * @param scenario the scenario.
     * 
     * @return the scenario's display sample value.
     */
    public static String getSample( Scenario scenario )
    {
        // SAMPLE_NO is the default. SAMPLE_YES is a MessageFormat pattern whose {0} receives the
        // sample ratio's toString().
        String sample = SAMPLE_NO;

        if ( scenario.getOptimizationParameters().isUseSampling() )
        {
            // When sampling is on, the sample ratio must be non-null, or toString() throws a
            // NullPointerException.
            String sampleRatio = scenario.getOptimizationParameters().getSampleRatio().toString();

            sample = MessageFormat.format( SAMPLE_YES, new String[] { sampleRatio } );
        }

        return sample;
    }

    /**
     * Gets the image associated with the scenario's status.
     * 
     * @param scenario the scenario.
     * 
     * @return the image associated with the scenario's status.
     */
    public static Image getScenarioStatusImage( Scenario scenario )
    {
        // Uses the same precedence as getStatus: submitted first, then scheduled. Returns null
        // when no status predicate matches, so callers must accept a null image.
        Image image = null;

        if ( scenario.getStatus().isSubmitted() )
        {
            image = ApplicationResources.getInstance().getScenarioStatusSubmitted();
        }
        else if ( scenario.isScheduled() )
        {
            image = ApplicationResources.getInstance().getScenarioStatusScheduled();
        }
        else if ( scenario.getStatus().isUnoptimized() )
        {
            image = ApplicationResources.getInstance().getScenarioStatusUnoptimized();
        }
        else if ( scenario.getStatus().isOptimized() )
        {
            image = ApplicationResources.getInstance().getScenarioStatusOptimized();
        }
        else if ( scenario.getStatus().isPromoted() )
        {
            image = ApplicationResources.getInstance().getScenarioStatusPromoted();
        }
        else if ( scenario.getStatus().isImported() )
        {
            image = ApplicationResources.getInstance().getScenarioStatusImported();
        }
        else if ( scenario.getStatus().isFailed() )
        {
            image = ApplicationResources.getInstance().getScenarioStatusFailed();
        }
        else if ( scenario.getStatus().isCanceled() )
        {
            image = ApplicationResources.getInstance().getScenarioStatusCanceled();
        }
        else if ( scenario.getStatus().isInfeasible() )
        {
            image = ApplicationResources.getInstance().getScenarioStatusInfeasible();
        }

        return image;
    }

    /**
     * Opens the project's input data editor, or reports an error if the input data library no longer exists.
     */
    public static void displayProjectInputData( IProjectsView projectsView, List projects, Project project )
    {
        try
        {
            // Indicates if the input library no longer exists in OMR
            boolean missing = project.isInputDataLibraryMissing();

            if ( missing == false )
            {
                // See if the input library exists in OMR.
                boolean inputLibraryMissing = InputDataUtil.isInputDataLibraryMissing( project.getInputDataLibraryMetadataId() );

                if ( inputLibraryMissing == true )
                {
                    project.setInputDataLibraryMissing( true );

                    String title = CommonMessages.ERROR_DIALOG_TITLE;
                    String messagePattern = Messages.InputDataTablesView_LIBRARY_NO_LONGER_EXISTS_IN_OMR_fmt_txt;
                    String message = MessageFormat.format( messagePattern, new String[] { project.getInputDataLibraryMetadataId() } );

                    // Display.getCurrent() is null off the UI thread, so this must run on the UI
                    // thread.
                    MessageDialog.openError( Display.getCurrent().getActiveShell(), title, message );
                }
                else
                {
                    projectsView.openProjectInputDataEditor( projects, project );
                }

            }

        }
        catch ( Exception e )
        {
            String title = CommonMessages.ERROR_DIALOG_TITLE;
            String message = MessageFormat.format( CommonMessages.THE_FOLLOWING_ERROR_OCCURRED, new String[] { e.toString() } );

            MessageDialog.openError( Display.getCurrent().getActiveShell(), title, message );
        }

    }
    
}
