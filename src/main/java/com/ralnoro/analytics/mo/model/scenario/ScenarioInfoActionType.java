/*
 * Closed set of in-progress action kinds for projects, scenarios and reports, with codes 0 to 8
 * and one shared instance for each code. The constructor is private, so the constants are the only
 * instances created in the class. Each is-method and compareTo works on the integer code and never
 * on identity. Unlike PromoteStatus, no method here turns a code back into an instance, so a
 * stored int has to be matched against the *_CODE constants. Because compareTo orders by code, a
 * sorted collection lists create project first and optimize now last.
 */
package com.ralnoro.analytics.mo.model.scenario;

import java.io.Serializable;

public class ScenarioInfoActionType implements Serializable, Comparable<ScenarioInfoActionType> {
	/**
	 * Fixed at 1L so serialized instances stay readable while the single code field is unchanged.
	 */
	private static final long serialVersionUID = 1L;

	public static final int CREATE_PROJECT_IN_PROGRESS_CODE = 0;
	public static final int COPY_PROJECT_IN_PROGRESS_CODE = 1;
	public static final int CREATE_SCENARIO_IN_PROGRESS_CODE = 2;
	public static final int COPY_SCENARIO_IN_PROGRESS_CODE = 3;
	public static final int SAVE_SCENARIO_IN_PROGRESS_CODE = 4;
	public static final int OPTIMIZE_SCENARIO_IN_PROGRESS_CODE = 5;
	public static final int PROMOTE_SCENARIO_IN_PROGRESS_CODE = 6;
	public static final int CREATE_REPORT_IN_PROGRESS_CODE = 7;
	public static final int OPTIMIZE_NOW_IN_PROGRESS_CODE = 8;

	public static final ScenarioInfoActionType CREATE_PROJECT_IN_PROGRESS = new ScenarioInfoActionType(CREATE_PROJECT_IN_PROGRESS_CODE);
	public static final ScenarioInfoActionType COPY_PROJECT_IN_PROGRESS = new ScenarioInfoActionType(COPY_PROJECT_IN_PROGRESS_CODE);
	public static final ScenarioInfoActionType CREATE_SCENARIO_IN_PROGRESS = new ScenarioInfoActionType(CREATE_SCENARIO_IN_PROGRESS_CODE);
	public static final ScenarioInfoActionType COPY_SCENARIO_IN_PROGRESS = new ScenarioInfoActionType(COPY_SCENARIO_IN_PROGRESS_CODE); 
	public static final ScenarioInfoActionType SAVE_SCENARIO_IN_PROGRESS = new ScenarioInfoActionType(SAVE_SCENARIO_IN_PROGRESS_CODE); 
	public static final ScenarioInfoActionType OPTIMIZE_SCENARIO_IN_PROGRESS = new ScenarioInfoActionType(OPTIMIZE_SCENARIO_IN_PROGRESS_CODE);
	public static final ScenarioInfoActionType PROMOTE_SCENARIO_IN_PROGRESS = new ScenarioInfoActionType(PROMOTE_SCENARIO_IN_PROGRESS_CODE);	
	public static final ScenarioInfoActionType CREATE_REPORT_IN_PROGRESS = new ScenarioInfoActionType(CREATE_REPORT_IN_PROGRESS_CODE);
	public static final ScenarioInfoActionType OPTIMIZE_NOW_IN_PROGRESS = new ScenarioInfoActionType(OPTIMIZE_NOW_IN_PROGRESS_CODE);
	
	/**
	 * The only state of an instance. Every query and the ordering read it.
	 */
	private int code;
	
	private ScenarioInfoActionType(int code) {
		this.code = code;
	}
	
	public int getCode() {
		return code;
	}
	
	/**
	 * Each is-method is true for exactly one code, so for any instance at most one of them returns
	 * true.
	 */
	public boolean isCreateProjectInProgress() {
		return (code == CREATE_PROJECT_IN_PROGRESS_CODE);
	}

	public boolean isCopyProjectInProgress() {
		return (code == COPY_PROJECT_IN_PROGRESS_CODE);
	}

	public boolean isCreateScenarioInProgress() {
		return (code == CREATE_SCENARIO_IN_PROGRESS_CODE);
	}

	public boolean isCopyScenarioInProgress() {
		return (code == COPY_SCENARIO_IN_PROGRESS_CODE);
	}

	public boolean isSaveScenarioInProgress() {
		return (code == SAVE_SCENARIO_IN_PROGRESS_CODE);
	}
	
	public boolean isOptimizeScenarioInProgress() {
		return (code == OPTIMIZE_SCENARIO_IN_PROGRESS_CODE);
	}	

	public boolean isPromoteScenarioInProgress() {
		return (code == PROMOTE_SCENARIO_IN_PROGRESS_CODE);
	}

	public boolean isCreateReportInProgress() {
		return (code == CREATE_REPORT_IN_PROGRESS_CODE);
	}	
	
	public boolean isOptimizeNowInProgress() {
		return (code == OPTIMIZE_NOW_IN_PROGRESS_CODE);
	}
	
	/**
	 * Boxes both codes and compares them numerically. For example, SAVE (4) against OPTIMIZE (5)
	 * gives a negative result, and equal codes give 0. A null argument throws NullPointerException
	 * when type.code is read.
	 */
	public int compareTo(ScenarioInfoActionType type) {
		Integer type1 = new Integer(this.code);
		Integer type2 = new Integer(type.code);
		return type1.compareTo(type2);
	}
}
