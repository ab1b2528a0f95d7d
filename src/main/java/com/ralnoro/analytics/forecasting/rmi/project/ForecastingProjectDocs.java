/*
 * Builds the explanatory comment text for the SAS batch code of each forecasting project task
 * code. getComment checks the code against a fixed set of 17 accepted values and passes it to one
 * private builder per value. Each import-data builder (codes 110-116) writes its own header, then
 * the shared import-data section, then the matching no-import text with includeHeader false, so
 * only one major header appears. The import-data section reads the data specification's library
 * name from the project once and caches it in this instance, so the project must be set before any
 * import code is requested. main prints the text for a set of codes, using a proxy project that
 * supplies only a library name.
 */
package com.ralnoro.analytics.forecasting.rmi.project;

import com.ralnoro.analytics.forecasting.dataspec.DataSpecification;
import com.ralnoro.analytics.forecasting.project.ForecastingProject;
import com.ralnoro.analytics.forecasting.project.ForecastingProjectException;
import com.ralnoro.analytics.forecasting.util.SasComment;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class ForecastingProjectDocs{

	/**
	 * Read only by getIMPORT_DATA, and only while dataSpecLibname is still null.
	 */
	private ForecastingProject forecastingProject = null; 
	/**
	 * Cached after the first import-data section is built; later sections on this instance reuse
	 * it without reopening the data specification, so changes to the project's specification after
	 * that point are not picked up.
	 */
	private String dataSpecLibname = null; 
	public ForecastingProjectDocs(ForecastingProject forecastingProject){
		this.forecastingProject = forecastingProject; 
	}
	
	/**
	 * Leaves the project null, so codes 110-116 cannot be served by this instance, because each of
	 * them reaches getIMPORT_DATA, which reads the project to get the library name.
	 */
	public ForecastingProjectDocs(){}
	
	/**
	 * Returns the SAS comment block that describes the batch code of a project task.
	 *
	 * @param forecastingProjectTask   the project task code
	 * @return the comment text
	 * @throws ForecastingProjectException if the task is not supported
	 */
	public String getComment(int forecastingProjectTask) throws ForecastingProjectException{
		String comment = ""; 
		
		
		// Rejects any value outside the accepted set before dispatch, and passes 312 to the
		// exception as given. The else-if chain below covers exactly these 17 values, so every
		// accepted code reaches one builder.
		if  (forecastingProjectTask != 100 && 
			 forecastingProjectTask != 101 && 
			 forecastingProjectTask != 102 && 
			 forecastingProjectTask != 103 && 
			 forecastingProjectTask != 104 && 
			 forecastingProjectTask != 105 && 
			 forecastingProjectTask != 106 && 
			 forecastingProjectTask != 110 && 
			 forecastingProjectTask != 111 && 
			 forecastingProjectTask != 112 && 
			 forecastingProjectTask != 113 && 
			 forecastingProjectTask != 114 && 
			 forecastingProjectTask != 115 && 
			 forecastingProjectTask != 116 && 
			 forecastingProjectTask != 120 && 
			 forecastingProjectTask != 121 && 
			 forecastingProjectTask != 124 ) 
		{
			throw new ForecastingProjectException("Unsupported Forecasting Project Task: " + forecastingProjectTask, 312);
		}
		
		
		
		// Codes 100-106, 120, 121 and 124 build the no-import text with includeHeader true, so
		// that text carries its own header. Codes 110-116 go to builders that put the import-data
		// section before the no-import text.
		if(forecastingProjectTask == 100){
			comment = this.getCREATE_PROJECT_DO_NOT_IMPORT_DATA(true);
		}		
		else if(forecastingProjectTask == 101 ){
			comment = this.getDIAGNOSE_DESTRUCTIVE_PROJECT_DO_NOT_IMPORT_DATA(true);
		}
		else if(forecastingProjectTask == 102 ){
			comment = this.getDIAGNOSE_NON_DESTRUCTIVE_PROJECT_DO_NOT_IMPORT_DATA(true);
		}
		else if(forecastingProjectTask == 103 ){
			comment = this.getSELECT_MODELS_DO_NOT_IMPORT_DATA(true) ;
		}
		else if(forecastingProjectTask == 104){
			comment = this.getFIT_MODELS_DO_NOT_IMPORT_DATA(true) ;  			
		}
		else if(forecastingProjectTask == 105){
			comment = this.getUPDATE_MODELS_DO_NOT_IMPORT_DATA(true) ;  			
		}
		else if(forecastingProjectTask == 106){
			comment = this.getFORECAST_MODELS_DO_NOT_IMPORT_DATA(true) ;  			

		}
		else if(forecastingProjectTask == 120  ){
			comment = this.getRECONCILE_FORECASTS_DO_NOT_IMPORT_DATA(true) ;  			

		}
		else if(forecastingProjectTask == 121  ){
			comment = this.getRECONCILE_FORECASTS_AND_OVERRIDES_DO_NOT_IMPORT_DATA(true) ;  			

		}
		else if(forecastingProjectTask == 124  ){
			comment = this.getRECONCILE_OVERRIDES_DO_NOT_IMPORT_DATA(true) ;  			
		}
		else if (forecastingProjectTask == 110){
			comment = this.getCREATE_PROJECT_IMPORT_DATA();

		}
		else if (forecastingProjectTask == 111){
			comment = this.getDIAGNOSE_DESTRUCTIVE_PROJECT_IMPORT_DATA();

		}
		else if (forecastingProjectTask == 112  ){
			comment = this.getDIAGNOSE_NON_DESTRUCTIVE_PROJECT_IMPORT_DATA()	;
		}
		else if (forecastingProjectTask == 113){
			comment = this.getSELECT_MODELS_IMPORT_DATA();
		}
		else if (forecastingProjectTask == 114){
			comment = this.getFIT_MODELS_IMPORT_DATA();
		}
		else if (forecastingProjectTask == 115){
			comment = this.getUPDATE_MODELS_IMPORT_DATA();
		}
		else if (forecastingProjectTask == 116){
			comment = this.getFORECAST_MODELS_IMPORT_DATA();
		}
		
		return  comment;
	}
 
	
	
	/**
	 * The order of steps is header, then import section, then the no-import text with
	 * includeHeader false. For code 110 this gives the CREATE_PROJECT_IMPORT_DATA header, the two
	 * import blocks and then the project-code block, with no second header in between.
	 */
	private String getCREATE_PROJECT_IMPORT_DATA(){
		StringBuffer sb = new StringBuffer();
		sb.append( SasComment.getMajor("SAS batch code for : CREATE_PROJECT_IMPORT_DATA."));
		sb.append(this.getIMPORT_DATA());
		sb.append(this.getCREATE_PROJECT_DO_NOT_IMPORT_DATA(false));		
		return sb.toString();
	}
	
	
	/**
	 * Other builders call this with includeHeader false because they have already written a header
	 * of their own.
	 */
	private String getCREATE_PROJECT_DO_NOT_IMPORT_DATA(boolean includeHeader){
		StringBuffer sb = new StringBuffer();
		if(includeHeader) {
			sb.append( SasComment.getMajor("SAS batch code for : CREATE_PROJECT_DO_NOT_IMPORT_DATA."));
		}
		
		sb.append( SasComment.getMinor(
				new String[]{
						"Project code:",
						" - library declarations that create libnames, which reference existing directories inside a project.",
						"   Library declarations include definitions of macro variables that describe project location,",
						"   data specification location, and event repository location.",
						" - catalog declarations for model repositories that are used by the project,",
						" - macro variable declarations that describe procedure settings,",
						" - PROC HPFDIAGNOSE statements for each level in the project.",
						"   The HPFDIAGNOSE procedure statements are  destructive , they ",
						"   rediagnose all series and recreate model repositories,",
                        " - calls to HPFRECON macro to reconcile statistical forecasts,",
						" - calls to macros that reconcile overrides, if any,",
						" - a statement that clears catalog and filename declarations."
						               }));
		return sb.toString();
	}
	
	private String getDIAGNOSE_DESTRUCTIVE_PROJECT_IMPORT_DATA(){
		StringBuffer sb = new StringBuffer();
		sb.append(SasComment.getMajor("SAS batch code for : DIAGNOSE_DESTRUCTIVE_PROJECT_IMPORT_DATA."));
		sb.append(this.getIMPORT_DATA());
		sb.append(this.getDIAGNOSE_DESTRUCTIVE_PROJECT_DO_NOT_IMPORT_DATA(false));
		return sb.toString();
	}
	
	private String getDIAGNOSE_DESTRUCTIVE_PROJECT_DO_NOT_IMPORT_DATA(boolean includeHeader){
		StringBuffer sb = new StringBuffer();
		if(includeHeader) {
			sb.append( SasComment.getMajor("SAS batch code for : DIAGNOSE_DESTRUCTIVE_PROJECT_DO_NOT_IMPORT_DATA."));
		}

		// The destructive-diagnose text reuses the create-project block as it stands. That block's
		// HPFDIAGNOSE lines already say the statements rediagnose every series and recreate the
		// repositories.
		sb.append(this.getCREATE_PROJECT_DO_NOT_IMPORT_DATA(false));
		return sb.toString();
	}
	

	private String getDIAGNOSE_NON_DESTRUCTIVE_PROJECT_IMPORT_DATA(){
		StringBuffer sb = new StringBuffer();
		sb.append( SasComment.getMajor("SAS batch code for : DIAGNOSE_NON_DESTRUCTIVE_PROJECT_IMPORT_DATA."));
		sb.append(this.getIMPORT_DATA());
		sb.append(this.getDIAGNOSE_NON_DESTRUCTIVE_PROJECT_DO_NOT_IMPORT_DATA(false));
		return sb.toString();
	}
	
	private String getDIAGNOSE_NON_DESTRUCTIVE_PROJECT_DO_NOT_IMPORT_DATA(boolean includeHeader){
		StringBuffer sb = new StringBuffer();
		if(includeHeader) {
			sb.append(SasComment.getMajor("SAS batch code for : DIAGNOSE_NON_DESTRUCTIVE_PROJECT_DO_NOT_IMPORT_DATA."));
		}
		// This block matches the create-project block except for the HPFDIAGNOSE lines, which
		// describe the INEST-based run that keeps user customizations.
		sb.append( SasComment.getMinor(
				new String[]{
				    "Project code:",
					" - library declarations that create libnames, which reference existing directories inside a project.",
					"   Library declarations include definitions of macro variables that describe project location,",
					"   data specification location, and event repository location.",
					" - catalog declarations for model repositories that are used by the project,",
					" - macro variable declarations that describe procedure settings,",
					" - PROC HPFDIAGNOSE statements for each level in the project.",
					"   The HPFDIAGNOSE procedure statements are  non-desctructive    ",
					"   they use the INEST option of the HPFDIAGNOSE procedure that ",
					"   will preserve all customizations that are created by users models,",
                    " - calls to HPFRECON macro to reconcile statistical forecasts,",
					" - calls to macros that reconcile overrides, if any,",
					" - a statement that clears catalog and filename declarations."
				}));
		return sb.toString();
	}

	
	
	private String getSELECT_MODELS_IMPORT_DATA(){
		StringBuffer sb = new StringBuffer();
		sb.append( SasComment.getMajor("SAS batch code for : SELECT_MODELS_IMPORT_DATA."));
		sb.append(this.getIMPORT_DATA());
		sb.append(this.getSELECT_MODELS_DO_NOT_IMPORT_DATA(false));
		return sb.toString();
	}
	
	private String getSELECT_MODELS_DO_NOT_IMPORT_DATA(boolean includeHeader){
		StringBuffer sb = new StringBuffer();
		if(includeHeader) {
			sb.append( SasComment.getMajor("SAS batch code for : SELECT_MODELS_DO_NOT_IMPORT_DATA."));			
		}
		// This block differs from the fit, update and forecast blocks only in the HPFENGINE TASK
		// value and the line that follows it.
		sb.append( SasComment.getMinor(
				new String[]{
						"Project code:",
						" - library declarations that create libnames, which reference existing directories inside a project.",
						"   Library declarations include definitions of macro variables that describe project location,",
						"   data specification location, and event repository location.",
						" - catalog declarations for model repositories that are used by the project,",
						" - macro variable declarations that describe procedure settings,",
						" - PROC HPFENGINE statements (TASK=SELECT) for each level in the project.",
						"   The HPFENGINE procedure selects and fits the models for each series and creates forecasts,",
                        " - calls to HPFRECON macro to reconcile statistical forecasts,",
						" - calls to macros that reconcile overrides, if any,",
						" - a statement that clears catalog and filename declarations."
				}));
		return sb.toString();
	}
	

	private String getFIT_MODELS_IMPORT_DATA(){
		StringBuffer sb = new StringBuffer();
		sb.append( SasComment.getMajor("SAS batch code for : FIT_MODELS_IMPORT_DATA."));
		sb.append(this.getIMPORT_DATA());
		sb.append(this.getFIT_MODELS_DO_NOT_IMPORT_DATA(false));
		return sb.toString();
	}
	
	private String getFIT_MODELS_DO_NOT_IMPORT_DATA(boolean includeHeader){
		StringBuffer sb = new StringBuffer();
		if(includeHeader) {
			sb.append( SasComment.getMajor("SAS batch code for : FIT_MODELS_DO_NOT_IMPORT_DATA."));			
		}
		// The TASK=FIT line is the only change from the select block; the description line under
		// it reads the same as in the update block.
		sb.append( SasComment.getMinor(
				new String[]{
						"Project code:",
						" - library declarations that create libnames, which reference existing directories inside a project.",
						"   Library declarations include definitions of macro variables that describe project location,",
						"   data specification location, and event repository location.",
						" - catalog declarations for model repositories that are used by the project,",
						" - macro variable declarations that describe procedure settings,",
						" - PROC HPFENGINE statements (TASK= FIT) for each level in the project.",
						"   The HPFENGINE procedure refits selected models for each series and creates forecasts,",
                        " - calls to HPFRECON macro to reconcile statistical forecasts,",
						" - calls to macros that reconcile overrides, if any,",
						" - a statement that clears catalog and filename declarations."
				}));
		return sb.toString();
	}

	
	
	private String getUPDATE_MODELS_IMPORT_DATA(){
		StringBuffer sb = new StringBuffer();
		sb.append( SasComment.getMajor("SAS batch code for : UPDATE_MODELS_IMPORT_DATA."));
		sb.append(this.getIMPORT_DATA());
		sb.append(this.getUPDATE_MODELS_DO_NOT_IMPORT_DATA(false));
		return sb.toString();
	}
	
	private String getUPDATE_MODELS_DO_NOT_IMPORT_DATA(boolean includeHeader){
		StringBuffer sb = new StringBuffer();
		if(includeHeader) {
			sb.append( SasComment.getMajor("SAS batch code for : UPDATE_MODELS_DO_NOT_IMPORT_DATA."));			
		}
		// This block matches the fit block word for word except for TASK= UPDATE.
		sb.append( SasComment.getMinor(
				new String[]{
						"Project code:",
						" - library declarations that create libnames, which reference existing directories inside a project.",
						"   Library declarations include definitions of macro variables that describe project location,",
						"   data specification location, and event repository location.",
						" - catalog declarations for model repositories that are used by the project,",
						" - macro variable declarations that describe procedure settings,",
						" - PROC HPFENGINE statements (TASK= UPDATE) for each level in the project.",
						"   The HPFENGINE procedure refits selected models for each series and creates forecasts,",
                        " - calls to HPFRECON macro to reconcile statistical forecasts,",
						" - calls to macros that reconcile overrides, if any,",
						" - a statement that clears catalog and filename declarations."
				}));
		return sb.toString();
	}

	
	private String getFORECAST_MODELS_IMPORT_DATA(){
		StringBuffer sb = new StringBuffer();
		sb.append( SasComment.getMajor("SAS batch code for : FORECAST_MODELS_IMPORT_DATA."));
		sb.append(this.getIMPORT_DATA());
		sb.append(this.getFORECAST_MODELS_DO_NOT_IMPORT_DATA(false));
		return sb.toString();
	}
	
	private String getFORECAST_MODELS_DO_NOT_IMPORT_DATA(boolean includeHeader){
		StringBuffer sb = new StringBuffer();
		if(includeHeader) {
			sb.append( SasComment.getMajor("SAS batch code for : FORECAST_MODELS_DO_NOT_IMPORT_DATA."));			
		}
		
		// The HPFENGINE line here names TASK= FORECAST and says that forecasts are recreated from
		// models already selected and fitted.
		sb.append( SasComment.getMinor(
				new String[]{
						"Project code:",
						" - library declarations that create libnames, which reference existing directories inside a project.",
						"   Library declarations include definitions of macro variables that describe project location,",
						"   data specification location, and event repository location.",
						" - catalog declarations for model repositories that are used by the project,",
						" - macro variable declarations that describe procedure settings,",
						" - PROC HPFENGINE statements (TASK= FORECAST) for each level in the project.",
						"   The HPFENGINE procedure recreates forecasts for each series by using selected and fitted models,",
                        " - calls to HPFRECON macro to reconcile statistical forecasts,",
						" - calls to macros that reconcile overrides, if any,",
						" - a statement that clears catalog and filename declarations."
				}));
		return sb.toString();
	}

	
	/**
	 * Builds the import-data section shared by codes 110-116; it depends on instance state because
	 * of the cached library name.
	 */
	private String getIMPORT_DATA(){
		StringBuffer sb = new StringBuffer();
		
		// Opens the data specification only on first use, and needs forecastingProject to be
		// non-null at that point. After that, every import code handled by this instance reuses
		// the cached name.
		if(dataSpecLibname == null) {
			DataSpecification dataSpecification = forecastingProject.openDataSpecification();
			dataSpecLibname = dataSpecification.getLibraryName(); 
		}
		
		sb.append( SasComment.getMinor(
				new String[]{
						"The DATA step that rebuilds data specifications:",
						" - creating a copy of the original data that is sorted by BY-variables,",
						" - creating XML files that describe hierarchy,",
						" - accumulating of data for each level." 
				}));

		// Puts the cached library name between angle brackets; with the proxy project from main,
		// which answers SASHELP, this produces <SASHELP>.
		sb.append( SasComment.getMinor(
				new String[]{
						"The following library references must declared",
						" for this code to execute properly: <" + dataSpecLibname + ">" 
				}));
		
		return sb.toString();
	}
	
	/**
	 * Lists only the override-reconciliation macros, with no HPFRECON line and no procedure
	 * statements, which is the narrowest of the three reconcile texts.
	 */
	private String getRECONCILE_OVERRIDES_DO_NOT_IMPORT_DATA(boolean includeHeader){
		StringBuffer sb = new StringBuffer();
		if(includeHeader) {
			sb.append( SasComment.getMajor("SAS batch code for : RECONCILE_OVERRIDES_DO_NOT_IMPORT_DATA."));
		}
		sb.append( SasComment.getMinor(
				new String[]{
						"Project code:",
						" - library declarations that create libnames, which reference existing directories inside a project.",
						"   Library declarations include definitions of macro variables that describe project location,",
						"   data specification location, and event repository location.",
						" - catalog declarations for model repositories that are used by the project,",
						" - macro variable declarations that describe procedure settings,",
						" - calls to macros that reconcile overrides, if any,",
						" - a statement that clears catalog and filename declarations."
				}));
		return sb.toString();
	}

	/**
	 * Lists both the HPFRECON calls and the override macros; like the other reconcile texts it has
	 * no PROC statements.
	 */
	private String getRECONCILE_FORECASTS_AND_OVERRIDES_DO_NOT_IMPORT_DATA(boolean includeHeader){
		StringBuffer sb = new StringBuffer();
		if(includeHeader) {
			sb.append( SasComment.getMajor("SAS batch code for : RECONCILE_FORECASTS_AND_OVERRIDES_DO_NOT_IMPORT_DATA."));
		}
		sb.append( SasComment.getMinor(
				new String[]{
						"Project code:",
						" - library declarations that create libnames, which reference existing directories inside a project.",
						"   Library declarations include definitions of macro variables that describe project location,",
						"   data specification location, and event repository location.",
						" - catalog declarations for model repositories that are used by the project,",
						" - macro variable declarations that describe procedure settings,",
                        " - calls to HPFRECON macro to reconcile statistical forecasts,",                        
						" - calls to macros that reconcile overrides, if any,",
						" - a statement that clears catalog and filename declarations."
				}));
		return sb.toString();
	}

	
	/**
	 * Lists the HPFRECON calls without the override macros, the opposite choice from the code 124
	 * text.
	 */
	private String getRECONCILE_FORECASTS_DO_NOT_IMPORT_DATA(boolean includeHeader){
		StringBuffer sb = new StringBuffer();
		if(includeHeader) {
			sb.append( SasComment.getMajor("SAS batch code for : RECONCILE_FORECASTS_DO_NOT_IMPORT_DATA."));
		}
		sb.append( SasComment.getMinor(
				new String[]{
						"Project code:",
						" - library declarations that create libnames, which reference existing directories inside a project.",
						"   Library declarations include definitions of macro variables that describe project location,",
						"   data specification location, and event repository location.",
						" - catalog declarations for model repositories that are used by the project,",
						" - macro variable declarations that describe procedure settings,",
                        " - calls to HPFRECON macro to reconcile statistical forecasts,",                        
						" - a statement that clears catalog and filename declarations."
				}));
		return sb.toString();
	}

 
	/**
	 * One instance serves every call, so the first import code printed (110) opens the proxy data
	 * specification and the import codes after it use the cached name.
	 */
	public static void main(String [] args){
		 
		// The proxy project stands in for a project opened through a server session, and supplies
		// only the library name that the import codes read.
		ForecastingProjectDocs docs = new ForecastingProjectDocs(projectOnLibrary("SASHELP"));
		try{
			System.out.println(docs.getComment(100));
			System.out.println(docs.getComment(101));
			System.out.println(docs.getComment(102));
			System.out.println(docs.getComment(103));
			System.out.println(docs.getComment(104));
 
			System.out.println(docs.getComment(106));
			System.out.println(docs.getComment(110));
	 	 	System.out.println(docs.getComment(111));
			System.out.println(docs.getComment(112));
			System.out.println(docs.getComment(113));
			System.out.println(docs.getComment(114));
			System.out.println(docs.getComment(116));
			System.out.println(docs.getComment(120));
			System.out.println(docs.getComment(121));
			System.out.println(docs.getComment(124));
			
		}
		catch(ForecastingProjectException e){
			// All calls share one try block, so if any code is rejected, the prints after it are
			// skipped.
			e.printStackTrace();
		}
	}

	/**
	 * The project that the main hands to the import-data tasks (110-116): they read only the
	 * library name of its data specification. A real project opens only through a session at
	 * the forecasting server.
	 */
	private static ForecastingProject projectOnLibrary(final String libraryName){
		// Answers getLibraryName with the given name and returns null for every other method; a
		// proxy that returns null for a method with a primitive return type raises
		// NullPointerException.
		final Object dataSpecification = Proxy.newProxyInstance(DataSpecification.class.getClassLoader(),
				new Class[]{DataSpecification.class}, new InvocationHandler(){
					public Object invoke(Object proxy, Method method, Object[] args){
						return "getLibraryName".equals(method.getName()) ? libraryName : null;
					}
				});
		// Answers openDataSpecification with the specification proxy above and returns null for
		// every other method; getIMPORT_DATA calls nothing else.
		return (ForecastingProject) Proxy.newProxyInstance(ForecastingProject.class.getClassLoader(),
				new Class[]{ForecastingProject.class}, new InvocationHandler(){
					public Object invoke(Object proxy, Method method, Object[] args){
						return "openDataSpecification".equals(method.getName()) ? dataSpecification : null;
					}
				});
	}

}
