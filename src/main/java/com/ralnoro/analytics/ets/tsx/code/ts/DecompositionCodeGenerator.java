/*
 * Lists the decomposition components and modes this generator can produce. It lets text names be
 * turned back into those constants and gives each a readable label. Each mode carries the data
 * range it accepts, so callers can check a series before choosing a mode. The setters take
 * components, a mode, a lambda, a period count and a transpose flag, and each may throw
 * CodeGeneratorException.
 */
package com.ralnoro.analytics.ets.tsx.code.ts;

import com.ralnoro.analytics.ets.tsx.code.CodeGenerator;
import com.ralnoro.analytics.ets.tsx.code.CodeGeneratorException;

/**
 * Interface for seasonal decomposition code generation.
 */
public interface DecompositionCodeGenerator extends CodeGenerator {

	public static enum DECOMP_COMPONENT {
		ORIGINAL, TRENDCYCLE, SEASONIRREGULAR, SEASONAL, SCSTD, TRENDCYCLESEASON, IRREGULAR, ADJUSTED, PCSA, TC, CYCLE;

		/**
		 * Compares the name with each constant exactly and with case sensitivity; null or an
		 * unknown name returns null instead of throwing, as valueOf would. For example "TC" gives
		 * TC but "tc" gives null.
		 */
		public static DECOMP_COMPONENT getDECOMP_COMPONENTByName(String name) {
			DECOMP_COMPONENT decomp_component = null;
			if (name != null) {
				if (name.equals("ORIGINAL")) {
					decomp_component = ORIGINAL;
				} else if (name.equals("TRENDCYCLE")) {
					decomp_component = TRENDCYCLE;
				} else if (name.equals("SEASONIRREGULAR")) {
					decomp_component = SEASONIRREGULAR;
				} else if (name.equals("SEASONAL")) {
					decomp_component = SEASONAL;
				} else if (name.equals("SCSTD")) {
					decomp_component = SCSTD;
				} else if (name.equals("TRENDCYCLESEASON")) {
					decomp_component = TRENDCYCLESEASON;
				} else if (name.equals("IRREGULAR")) {
					decomp_component = IRREGULAR;
				} else if (name.equals("ADJUSTED")) {
					decomp_component = ADJUSTED;
				} else if (name.equals("PCSA")) {
					decomp_component = PCSA;
				} else if (name.equals("TC")) {
					decomp_component = TC;
				} else if (name.equals("CYCLE")) {
					decomp_component = CYCLE;
				}

			}
			return decomp_component;
		}

		/**
		 * Every constant has a case, so the empty start value is never returned for a real
		 * component; a null argument makes the switch throw NullPointerException.
		 */
		public static String getDescription(DECOMP_COMPONENT component) {
			String s = "";

			switch (component) {
			case ORIGINAL:
				s = "Original Series";
				break;
			case TRENDCYCLE:
				s = "Trend-Cycle Component";
				break;
			case SEASONIRREGULAR:
				s = "Seasonal-Irregular Component";
				break;
			case SEASONAL:
				s = "Seasonal Component";
				break;
			case SCSTD:
				s = "Seasonal Component Standard Errors";
				break;
			case TRENDCYCLESEASON:
				s = "Trend-Cycle-Seasonal Component";
				break;
			case IRREGULAR:
				s = "Irregular Component";
				break;
			case ADJUSTED:
				s = "Seasonal Adjusted";
				break;
			case PCSA:
				s = "Percent Change Seasonal Adjusted";
				break;
			case TC:
				s = "Trend Component";
				break;
			case CYCLE:
				s = "Cycle Component";
				break;
			}

			return s;
		}

	}

	/**
	 * Each mode records the range of values it needs: MULT and LOGADD need positive data,
	 * PSEUDOADD non-negative data, and ADD and MULTORADD any value.
	 */
	public static enum DECOMP_MODE {
		ADD(RANGE.ALL), MULT(RANGE.POSITIVE), LOGADD(RANGE.POSITIVE), PSEUDOADD(
				RANGE.NONNEGATIVE), MULTORADD(RANGE.ALL);

		public static enum RANGE {
			ALL, NONNEGATIVE, POSITIVE
		};

		/**
		 * Set once by the constructor from the constant's declaration and read through getRANGE.
		 */
		private RANGE range;

		DECOMP_MODE(RANGE range) {
			this.range = range;
		}

		public RANGE getRANGE() {
			return this.range;
		}
		
		/**
		 * Accepts both the short keyword and a long spelling for four modes, such as
		 * "MULTIPLICATIVE" giving MULT, while MULTORADD matches only its own name. Matching is
		 * case-sensitive, and null or any other text gives null.
		 */
		public static DECOMP_MODE getDECOMP_MODEByName(String name) {
			DECOMP_MODE decomp_mode = null;
			if (name != null) {
				if(name.equals("ADD") || name.equals("ADDITIVE")) {
					decomp_mode = DECOMP_MODE.ADD;
				} else if(name.equals("MULT") || name.equals("MULTIPLICATIVE")) {
					decomp_mode = DECOMP_MODE.MULT;
				} else if(name.equals("LOGADD") || name.equals("LOGADDITIVE")) {
					decomp_mode = DECOMP_MODE.LOGADD;
				} else if(name.equals("PSEUDOADD") || name.equals("PSEUDOADDITIVE")) {
					decomp_mode = DECOMP_MODE.PSEUDOADD;
				} else if(name.equals("MULTORADD")) {
					decomp_mode = DECOMP_MODE.MULTORADD;
				}
			}
			return decomp_mode;
		}
		
		/**
		 * Each label ends with a trailing space, so callers joining it with more text get a
		 * separator already in place.
		 */
		public static String getDescription(DECOMP_MODE mode) {
			String s = "";

			switch (mode) {
			case ADD:
				s = "Additive decomposition ";
				break;
			case MULT:
				s = "Multiplicative decomposition ";
				break;
			case LOGADD:
				s = "Log additive decomposition ";
				break;
			case PSEUDOADD:
				s = "Pseudo-additive decomposition ";
				break;
			case MULTORADD:
				s = "Multiplicative or additive decomposition ";
				break;
			}

			return s;
		}

	}

	/**
	 * Takes an array, so several components can be requested at once.
	 */
	public void setCOMPONENTS(DECOMP_COMPONENT[] components)
			throws CodeGeneratorException;

	public void setMODEOption(DECOMP_MODE mode) throws CodeGeneratorException;

	/**
	 * The lambda is an int, so only whole values can be passed.
	 */
	public void setLAMBDAOption(int lambda) throws CodeGeneratorException;

	public void setNPERIODSOption(int nperiods) throws CodeGeneratorException;

	public void setTRANSPOSEOption(boolean transpose)
			throws CodeGeneratorException;

}
