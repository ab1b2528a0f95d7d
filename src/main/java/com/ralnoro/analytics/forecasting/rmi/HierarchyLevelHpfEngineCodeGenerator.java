package com.ralnoro.analytics.forecasting.rmi;

import com.ralnoro.analytics.forecasting.HierarchyLevelException;
import com.ralnoro.analytics.forecasting.dataspec.AdjustmentVariable;
import com.ralnoro.analytics.forecasting.dataspec.DataSpecification;
import com.ralnoro.analytics.forecasting.dataspec.DependentVariable;
import com.ralnoro.analytics.forecasting.dataspec.ExternalVariable;
import com.ralnoro.analytics.forecasting.dataspec.InputVariable;
import com.ralnoro.analytics.forecasting.dataspec.TimeID;
import com.ralnoro.analytics.forecasting.ForecastingException;
import com.ralnoro.analytics.forecasting.client.api.options.ProcedureSetting;
import com.ralnoro.analytics.forecasting.client.api.options.ProcedureSettings;
import com.ralnoro.analytics.forecasting.project.ForecastingProjectException;
import com.ralnoro.analytics.forecasting.util.SasComment;

import java.util.Arrays;

/**
 * code generator for hpfengine.
 */
public class HierarchyLevelHpfEngineCodeGenerator extends HpfEngineCodeGenerator {

    private HierarchyLevelRmi hierarchyLevelRmi;
    private ProcedureSettings settings;

    /**
     * Settings are read once here, so this instance does not see later preference changes. Failure
     * to open them is rethrown as HierarchyLevelException code 6.
     */
    public HierarchyLevelHpfEngineCodeGenerator(HierarchyLevelRmi l) throws HierarchyLevelException {
        this.hierarchyLevelRmi = l;
        try {
            settings = this.hierarchyLevelRmi.getProject().openProjectPreferences().getProcedureSettings();
        } catch (ForecastingProjectException ex) {
            throw new HierarchyLevelException("Can not open options for hierarchy level",
                    6, null, ex);
        }
    }

    public String getCode(int task) throws ForecastingException {
        StringBuffer baseCode = new StringBuffer(super.getCode(task));
        baseCode.append("");
        return baseCode.toString();
    }
    
    /**
     * Create hpfengine statements.
     */
    protected String getHpfEngine_OPTIONS(int task) throws ForecastingException {
        StringBuffer sb = new StringBuffer();    
        String libName = hierarchyLevelRmi.getLibName();

        // create comment
        sb.append(SasComment.getMajor("HPFENGINE statement for level." + libName))
            .append("proc hpfengine data=").append(libName).append(".DATA").append("\n")
            .append(" inest=");
        // Task codes 2, 4 and 8 read initial estimates from .outest; every other task reads .est.
        // For 2 and 4, the same .outest data set is also named as outest below.
        if (task!=2 && task!=8 && task!=4) {
            sb.append(libName).append(".est ");
        } else {
            sb.append(libName).append(".outest ");
        }
        
        sb.append(" modelrepository= ").append(hierarchyLevelRmi.getPermamentLevelModelsRepositoryName())
            .append(" out=").append(libName).append(".out")
            .append(" outfor=").append(libName).append(".outfor")
            .append(" outstat=").append(libName).append(".outstat ");
        // Written for every task except codes 2, 4 and 8. getHpfEngine_INDEX uses the same test,
        // so the two must change together.
        if (isOutstatselectGenerated(task)) {
            sb.append(" outstatselect=").append(libName).append(".outstatselect\n");
        }
        if (isOutestGenerated(task)) {
            sb.append(" outest=").append(libName).append(".outest\n");
        }
        sb.append(" outsum=").append(libName).append(".outsum\n");

        ProcedureSetting outcomponentSetting = settings.getProcedureSetting("CreateOutcomponentDataSet");
        if (outcomponentSetting!=null && outcomponentSetting.isEnabled()) {
            sb.append(" outcomponent=").append(libName).append(".outcomponent\n");
        }

        // Written only for the select task, matching the index step.
        if (isOutmodelinfoGenerated(task)) {
            sb.append(" outmodelinfo=").append(libName).append(".outmodelinfo\n");
        }
        sb.append(" outprocinfo=").append(libName).append(".hpfengine_outprocinfo ")
            .append("\n");
        // If no task predicate matches, no task option is written and no task-specific options are
        // looked up.
        if (isTaskSelect(task)) {
            sb.append(" task = select");
        } else if (isTaskFit(task)) {
            sb.append(" task = fit");
        } else if (isTaskUpdate(task)) {
            sb.append(" task = update");
        } else if (isTaskForecast(task)) {
            sb.append(" task = forecast");
        }
        if (settings!=null) {
            StringBuffer sb_task_options = new StringBuffer();
            if (isTaskSelect(task)) {
                sb_task_options.append(settings.getProcedureOptions(3,8));
            } else if (isTaskFit(task)) {
                sb_task_options.append(settings.getProcedureOptions(3,9));
            } else if (isTaskUpdate(task)) {
                sb_task_options.append(settings.getProcedureOptions(3,10));
            } else if (isTaskForecast(task)) {
                sb_task_options.append(settings.getProcedureOptions(3,11));
            }
            StringBuffer opt = new StringBuffer();
            // Project preferences are reopened here on every call, unlike the settings cached at
            // construction.
            getCodeForSeasonalityTest(opt, hierarchyLevelRmi.getProject().openProjectPreferences());
            if (opt.length()>0) {
                sb_task_options.append("\n").append(opt);
            }
            if (sb_task_options.length()>0) {
                // Task options go in one parenthesised group ending in "override", directly after
                // the task keyword. A seasonality test alone still produces the group, because it
                // is appended to the same buffer. Example: "task = select(<options> override)".
                sb.append("(").append(sb_task_options).append(" override)");
            }
        }
        sb.append("\n");
        if (settings!=null) {
            // General options for procedure 3 go on their own line after the task group. Nothing
            // is written when they are null or empty.
            String s = settings.getProcedureOptions(3);
            if (s!=null && s.length()>0) {
                sb.append(s).append("\n");
            }
        }

        sb.append(getSeasonalityOption());
        
        // With isEngine true and isUnit false this writes " errorcontrol=(severity=HIGH,
        // stage=(PROCEDURELEVEL))" and then " EXCEPTIONS=CATCH ".
        appendErrorControlStatement(sb,true,false);
        // This is the only semicolon of the PROC statement. Every option appended above must stay
        // free of ';' or the statement ends early.
        sb.append(" scorerepository=").append(libName).append(".scorerepository ").append("inevent=").append("_project.EventRepository").append(";\n");
        return sb.toString();
    }
    
    private boolean isOutestGenerated(int task) {
        return (task!=8);
    }    
    
    private boolean isOutstatselectGenerated(int task) {
        return (task!=2 && task!=4 && task!=8);
    }        
    
    private boolean isOutmodelinfoGenerated(int task) {
        return isTaskSelect(task);
    }    
    /**
     * Create code for by statement.
     */
      protected String getHpfEngine_BY() throws ForecastingException {
        String includeInBy = null;
        return hierarchyLevelRmi.getByPartOfStatement(includeInBy);
    }
    
    /**
     * Create code for id statement.
     */
    protected String getHpfEngine_ID(int task) throws ForecastingException 
    {        
        return hierarchyLevelRmi.getTimeIDPartOfStatement(3);
    }
    

    /**
     * Create code for forecast statement.
     */
    public String getHpfEngine_FORECAST(int task) throws ForecastingException 
    {
        StringBuffer sb = new StringBuffer();
        DependentVariable[] dependentVariables = hierarchyLevelRmi.getDependentVariables();
        String[] tmp = new String[dependentVariables.length];
        for (int i=0; i<dependentVariables.length; i++) {
            tmp[i] = dependentVariables[i].getSystemName();
        }
        // Names are sorted so the FORECAST statement lists variables in the same order whatever
        // order the level returns.
        Arrays.sort(tmp);
        sb.append("forecast ");
        for (int i=0; i<tmp.length; i++) {
            sb.append(tmp[i]).append(" ");
            // A line break follows indexes 10, 20, 30 and so on. The first line therefore holds 11
            // names and each later line holds 10.
            if (i>0 && (i%10==0)) {
                sb.append("\n");
            }
        }
        if (settings!=null) {
            String s = settings.getProcedureOptions(3,0);
            if (s!=null && s.length()>0) {
                // Forecast options follow a slash only when non-empty. Otherwise the statement is
                // just the variable list.
                sb.append(" /\n ").append(s).append("\n");
            }
        }        
        sb.append(";\n");
        return sb.toString();
    }
    
    /**
     * Create code for input statement.
     */
    public String getHpfEngine_INPUT(int task) throws ForecastingException 
    {
        StringBuffer sb = null;
        int cnt = 0;
        InputVariable[] inputVariables = hierarchyLevelRmi.getInputVariables();
        if (inputVariables!=null && inputVariables.length>0) {
            for (int i=0; i<inputVariables.length; i++) {
                int independentRole = inputVariables[i].getIndependentRole();
                // Only role code 21 goes into INPUT. With no such variable the method returns an
                // empty string, never null.
                if (independentRole==21) {
                
                    if (sb==null) {
                        sb = new StringBuffer();
                        sb.append("input ");
                    }
                    // The break is written before the 21st, 41st, ... name, so each line holds 20
                    // names.
                    if (cnt>0 && (cnt%20==0)) {
                        sb.append("\n      ");
                    }
                    sb.append(inputVariables[i].getSystemName()).append(" ");
                    cnt++;
                }
            }
            if (sb!=null) {
                if (settings!=null) {
                    String s = settings.getProcedureOptions(3,1);
                    if (s!=null && s.length()>0) {
                        sb.append(" / ").append(s);
                    }
                }            
                sb.append(";\n");
            }
        }
        if (sb==null) {
            sb = new StringBuffer();
        }
        return sb.toString();
    }
    
    /**
     * Create code for stochastic statement.
     */
    protected String getHpfEngine_STOCHASTIC() throws ForecastingException 
    {
        StringBuffer sb = null;
        int cnt = 0;
        InputVariable[] inputVariables = hierarchyLevelRmi.getInputVariables();
        if (inputVariables!=null && inputVariables.length>0) {    
            for (int i=0; i<inputVariables.length; i++) {
                int independentRole = inputVariables[i].getIndependentRole();
                // Role code 22 goes into STOCHASTIC, wrapped at 20 names per line as in INPUT.
                if (independentRole==22) {
                    if (sb==null) {
                        sb = new StringBuffer();
                        sb.append("stochastic ");
                    }
                    if (cnt>0 && (cnt%20==0)) {
                        sb.append("\n           ");
                    }
                    sb.append(inputVariables[i].getSystemName()).append(" ");
                    cnt++;
                }
            }
            if (sb!=null) {
                if (settings!=null) {
                    String s = settings.getProcedureOptions(3,2);
                    if (s!=null && s.length()>0) {
                        // REPLACEMISSING is always written after the slash, following the user
                        // options when there are any.
                        sb.append(" / ").append(s);
                        sb.append(" REPLACEMISSING ");
                    } else {
                        sb.append(" / ");
                        sb.append(" REPLACEMISSING ");                    
                    }
                } else {
                    sb.append(" / ");
                    sb.append(" REPLACEMISSING ");                    
                }            
                sb.append(";\n");
            }
        }
        
        if (sb==null) {
            sb = new StringBuffer();
        }
        return sb.toString();
    }
        
    /**
     * Create code for control statement.
     */
    protected String getHpfEngine_CONTROL() throws ForecastingException 
    {
        StringBuffer sb = null;
        int cnt = 0;
        InputVariable[] inputVariables = hierarchyLevelRmi.getInputVariables();
        if (inputVariables!=null && inputVariables.length>0) {
            for (int i=0; i<inputVariables.length; i++) {
                int independentRole = inputVariables[i].getIndependentRole();
                // Role code 23 goes into CONTROL. With no such variable the result is empty.
                if (independentRole==23) {
                    if (sb==null) {
                        sb = new StringBuffer();
                        sb.append("control ");
                    }
                    if (cnt>0 && (cnt%20==0)) {
                        sb.append("\n       ");
                    }
                    sb.append(inputVariables[i].getSystemName()).append(" ");
                    cnt++;
                }
            }
            if (sb!=null) {
                if (settings!=null) {
                    String s = settings.getProcedureOptions(3,3);
                    if (s!=null && s.length()>0) {
                        sb.append(" / ").append(s);
                    }
                }            
                sb.append(";\n");
            }
        }
        if (sb==null) {
            sb = new StringBuffer();
        }
        return sb.toString();
    }    
    
    /**
     * Create code for adjust statements.
     */
    protected String getHpfEngine_ADJUST(int task) throws ForecastingException 
    {
        StringBuffer sb = new StringBuffer();    
        // No ADJUST statements are written for tasks that use reconciled or final values.
        if (! (isTaskUseReconciled(task) || isTaskUseFinal(task))) {
            // The presence test uses the data specification's adjustment variables, but each
            // statement is built from the names each dependent lists.
            AdjustmentVariable[] adjustmentVariables = hierarchyLevelRmi.getCreator().getCreator().getAdjustmentVariables();
            if (adjustmentVariables!=null && adjustmentVariables.length>0) {
                DependentVariable[] dependentVariables = hierarchyLevelRmi.getDependentVariables();
                for (int i=0; i<dependentVariables.length; i++) {
                    String[] adjustmentVariableNames = dependentVariables[i].getAdjustmentVariableNames();
                    if (adjustmentVariableNames!=null && adjustmentVariableNames.length>0) {
                        for (int j=0; j<adjustmentVariableNames.length; j++) {
                            AdjustmentVariable adjustmentVariable = dependentVariables[i].getAdjustmentVariable(adjustmentVariableNames[j]);
                            String adjustmentName = adjustmentVariable.getSystemName().trim();
                            // One statement per dependent and adjustment pair, e.g. "adjust SALES
                            // = (PROMO) / OPERATION=(pre,post);".
                            sb.append("adjust ").append(dependentVariables[i].getSystemName()).append(" = (");
                            sb.append(adjustmentName).append(")");
                            int preOperation = adjustmentVariable.getPreOperation();
                            String preOperationName = adjustmentVariable.getOperationDescription(preOperation);
                            int postOperation = adjustmentVariable.getPostOperation();
                            String postOperationName = adjustmentVariable.getOperationDescription(postOperation);
                            sb.append(" / OPERATION=(").append(preOperationName).append(",").append(postOperationName).append(");\n");
                        }
                    }
                }
            }
        }
        return sb.toString();
    }
    
    /**
     * Create code for external statement.
     */
    protected String getHpfEngine_EXTERNAL() throws ForecastingException 
    {
        StringBuffer externalPartOfStatement = new StringBuffer();
        StringBuffer predict = null;
        StringBuffer stderr = null;
        StringBuffer lower = null;
        StringBuffer upper = null;
        
        ExternalVariable[] externalVariables = hierarchyLevelRmi.getCreator().getCreator().getExternalVariables();
        if (externalVariables!=null && externalVariables.length>0) {
            externalPartOfStatement.append("external ");

            for (int i=0; i<externalVariables.length; i++) {
                int externalRole = externalVariables[i].getExternalRole();
                // Role codes map as 31 predict, 32 stderr, 34 lower, 33 upper. Several variables
                // of one role share one list.
                if (externalRole==31) {
                    if (predict==null) {
                        predict = new StringBuffer();
                        predict.append("predict=");
                    }
                    predict.append(externalVariables[i].getSystemName()).append(" ");
                } else if (externalRole==32) {
                    if (stderr==null) {
                        stderr = new StringBuffer();
                        stderr.append("stderr=");
                    }                
                    stderr.append(externalVariables[i].getSystemName()).append(" ");
                } else if (externalRole==34) {
                    if (lower==null) {
                        lower = new StringBuffer();
                        lower.append("lower=");
                    }                
                    lower.append(externalVariables[i].getSystemName()).append(" ");
                } else if (externalRole==33) {
                    if (upper==null) {
                        upper = new StringBuffer();
                        upper.append("upper=");
                    }                
                    upper.append(externalVariables[i].getSystemName()).append(" ");
                } else {
                    // Any other role code aborts the whole generation with error code 110, naming
                    // the variable.
                    throw new HierarchyLevelException("Unkown role: " + externalRole, 110,
                        new String[] { externalVariables[i].getSystemName() });
                }
            }
            // Output order is always predict, stderr, lower, upper, whatever order the variables
            // come in.
            if (predict!=null) {
                externalPartOfStatement.append(predict).append("\n");
            }               
            if (stderr!=null) {
                externalPartOfStatement.append(stderr).append("\n");
            }         
            if (lower!=null) {
                externalPartOfStatement.append(lower).append("\n");
            }         
            if (upper!=null) {
                externalPartOfStatement.append(upper).append("\n");
            }      
            if (settings!=null) {
                String s = settings.getProcedureOptions(3,4);
                if (s!=null && s.length()>0) {
                    externalPartOfStatement.append(" / ").append(s);
                }            
            }
            externalPartOfStatement.append(";\n");
        }
        return externalPartOfStatement.toString();
    }    

    /**
     * Create code for USERDEF statement.
     */    
    protected String getHpfEngine_USERDEF() throws ForecastingException 
    {
        return "";
    }
    
    /**
     * Create code for SCORE statement. 
     */
    protected String getHpfEngine_SCORE(int task) throws ForecastingException 
    {
        return "";
    }    
    
    protected String getHpfEngine_ODSINIT(String device) 
    {
        return "";
    }
    
    protected String getHpfEngine_ODSEND() 
    {
        return "";
    }    
    
    /**
     * Generate proc datasets with index statements.
     */
    protected String getHpfEngine_INDEX(int task) throws ForecastingException 
    {
        StringBuffer sb = new StringBuffer();
        // The data sets indexed must follow the same conditions that getHpfEngine_OPTIONS uses to
        // write them. Otherwise an index statement names a data set this run did not create.
        if (hierarchyLevelRmi.shouldBeIndexed(settings)) {
            sb.append(hierarchyLevelRmi.createIndexStatement("out"));
            sb.append(hierarchyLevelRmi.createIndexStatement("outfor"));
            sb.append(hierarchyLevelRmi.createIndexStatement("outstat"));
            if (isOutestGenerated(task)) {
                sb.append(hierarchyLevelRmi.createIndexStatement("outest"));
            }
            ProcedureSetting outcomponentSetting = settings.getProcedureSetting("CreateOutcomponentDataSet");
            if (outcomponentSetting!=null && outcomponentSetting.isEnabled()) {
                sb.append(hierarchyLevelRmi.createIndexStatement("outcomponent"));
            }
            if (isOutstatselectGenerated(task)) {
                sb.append(hierarchyLevelRmi.createIndexStatement("outstatselect"));
                sb.append(SasComment.getSimple("Create index on _MODEL_ for outstatselect"));
                sb.append("proc datasets library=").append(hierarchyLevelRmi.getLibName()).append(" nolist;\n");
                sb.append(" modify outstatselect;\n");
                // Deleting the _MODEL_ index first lets the create succeed when the index already
                // exists from an earlier run.
                sb.append(" index delete _MODEL_;\n");
                sb.append(" index create _MODEL_;\n");
                sb.append("quit;\n");
            }    
            sb.append(hierarchyLevelRmi.createIndexStatement("outsum"));
            if (isOutmodelinfoGenerated(task)) {
                sb.append(hierarchyLevelRmi.createIndexStatement("outmodelinfo"));
            }
        }
        return sb.toString();
    }
    
    protected String getHpfEngine_PREPROCESS(int task) throws ForecastingException 
    {
        StringBuffer sb = new StringBuffer();    
        return sb.toString();
    }
    
    protected String getHpfEngine_POSTPROCESS(int task) throws ForecastingException 
    {
        StringBuffer sb = new StringBuffer();
        String libName = hierarchyLevelRmi.getLibName();
        getCodeForNonNegativeForecasts(sb, settings, libName, "outfor");
        // Any value of this system property, even empty, re-sorts outfor by time ID alone. This
        // breaks the BY-group order so later steps can be tested against it.
        if (System.getProperty("forecasting.testunsortedbygrouporder")!=null) {
            DataSpecification dataSpecification = hierarchyLevelRmi.getCreator().getCreator();
            TimeID timeID = dataSpecification.getTimeID();
            sb.append(SasComment.getMajor("FOR TESTING IF NEXT STEPS WORK WITH UNSORTED PHYSICAL ORDER ON BY GROUPS (TIME ID MUST BE SORTED ALWAYS)"));
            sb.append("proc sort data=").append(hierarchyLevelRmi.getLibName()).append(".OUTFOR;\n");
            sb.append("  by ").append(timeID.getSystemName()).append(";\n");
            sb.append("run;\n");
        }
        return sb.toString();
    }
    
    /**
     * Return option seasonality to insert inside the forecast proc hpfengine statement.
     */
    protected String getSeasonalityOption() throws HierarchyLevelException 
    {
        // An empty result means no time ID or a seasonality of zero or less. Seasonality 12 yields
        // " seasonality=12".
        String s = "";
        DataSpecification dataSpecification = hierarchyLevelRmi.getCreator().getCreator();
        TimeID timeID = dataSpecification.getTimeID();
        if (timeID!=null) {
            int n = timeID.getSeasonality();
            if (n>0) {
                s = " seasonality=" + Integer.toString(n);
            }
        }    
        return s;
    }

    
}
