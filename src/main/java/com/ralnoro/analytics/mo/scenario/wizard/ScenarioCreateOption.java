package com.ralnoro.analytics.mo.scenario.wizard;

/**
 * When creating a scenario, the user will carry out one of the following options:
 * <ul>
 * <li>create only</li>
 * <li>create and optimize</li>
 * <li>create and schedule optimization</li>
 * </ul>
 */
public class ScenarioCreateOption {

	/**
	 * The constructor is private, so the three constants below are the only instances. Comparing
	 * them with == therefore works as well as the is* methods.
	 */
	private static final int CREATE_INDEX = 0;
	private static final int CREATE_AND_OPTIMIZE_INDEX = 1;
	private static final int CREATE_AND_SCHEDULE_OPTIMIZATION_INDEX = 2;

	/** Only create the scenario. */
	public static final ScenarioCreateOption CREATE = new ScenarioCreateOption(CREATE_INDEX);

	/** Create the scenario and run the optimization. */
	public static final ScenarioCreateOption CREATE_AND_OPTIMIZE = new ScenarioCreateOption(CREATE_AND_OPTIMIZE_INDEX);

	/** Create the scenario and schedule for optimization to run at some later time. */
	public static final ScenarioCreateOption CREATE_AND_SCHEDULE_OPTIMIZATION = new ScenarioCreateOption(CREATE_AND_SCHEDULE_OPTIMIZATION_INDEX);

	public static final String CREATE_LABEL = "";
	public static final String CREATE_AND_OPTIMIZE_LABEL = "";
	public static final String CREATE_AND_SCHEDULE_OPTIMIZATION_LABEL = "";

	/**
	 * The code is set once in the constructor and never changes afterwards.
	 */
	private int code;

	/**
	 * Constructs a scenario create option.
	 * 
	 * @param code
	 *            one of the option codes
	 */
	private ScenarioCreateOption(int code) {
		this.code = code;
	}

	/**
	 * Create only option selected.
	 * 
	 * @return true if create option selected
	 */
	public boolean isCreate() {
		return code == CREATE_INDEX;
	}

	/**
	 * Create and optimize option selected.
	 * 
	 * @return true if create and optimize option selected
	 */
	public boolean isCreateAndOptimize() {
		return code == CREATE_AND_OPTIMIZE_INDEX;
	}

	/**
	 * Create and schedule optimization option selected.
	 * 
	 * @return true if create and schedule optimization option selected
	 */
	public boolean isCreateAndScheduleOptimization() {
		return code == CREATE_AND_SCHEDULE_OPTIMIZATION_INDEX;
	}

	@Override
	public String toString() {
		String text = "";
		// The default branch is never reached, because the private constructor is only ever given
		// the three codes above.
		switch (code) {
		case CREATE_INDEX:
			text = CREATE_LABEL;
			break;
		case CREATE_AND_OPTIMIZE_INDEX:
			text = CREATE_AND_OPTIMIZE_LABEL;
			break;
		case CREATE_AND_SCHEDULE_OPTIMIZATION_INDEX:
			text = CREATE_AND_SCHEDULE_OPTIMIZATION_LABEL;
			break;

		default:
			break;
		}
		return text;
	}
}
