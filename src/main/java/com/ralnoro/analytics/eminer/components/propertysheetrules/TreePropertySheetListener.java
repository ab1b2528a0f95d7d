/*
 * Enables and disables entries of a tree node's property sheet according to the values of related
 * properties held in the shared psModel. propertyUpdated handles Freeze itself and sends every
 * other change to subRules. Setting Freeze to Y or true disables every property but Freeze.
 * Clearing it enables everything, then replays subRules for each listed property using the values
 * currently stored in the model. Flag-like values are recognised as "Y"/"true" and "N"/"false".
 */
package com.ralnoro.analytics.eminer.components.propertysheetrules;

import com.ralnoro.analytics.eminer.components.PropertySheetModel;

/**
 * 
 * Property sheet listener for Tree Node.
 *
 */
public class TreePropertySheetListener extends DefaultPropertySheetListener {

	/**
	 * Order matters: index 0 must be Freeze, since the replay loop starts at 1. Later entries run
	 * after earlier ones, so the Kass, Inputs and AssessMeasure rules can override enable states
	 * just set by the Criterion and Subtree rules.
	 */
	private static final String[] DEAFULT_PROPERTIES = { "Freeze", "Criterion", "SigLevel",
			"Kass", "Inputs", "Subtree", "AssessMeasure", "AssessPercentage", "Nsubtree", "Leafid",
			"CV", "ObsImportance" };

	/**
	 * Constructor.
	 * @param ps an instance of PropertySheetModel.
	 */
	public TreePropertySheetListener(PropertySheetModel ps) {
		super(ps, new String[] { "Freeze" });
	}

	public void propertyUpdated(String propertyName, Object propertyValue) {
		// propertyValue must be non-null, because it is turned into a string before any check.
		String value = propertyValue.toString();
		if (propertyName.equals("Freeze")) {
			if (value.equals("Y") || value.equals("true")) {
				this.psModel.setAllPropertyEnable(false);
				psModel.setPropertyEnable("Freeze", true);
			} else {
				psModel.setAllPropertyEnable(true);
				// re-apply the rules of every property except Freeze
				for (int i = 1; i < DEAFULT_PROPERTIES.length; i++) {
					// The value comes from the model rather than the event, so the replay reflects
					// what the sheet currently holds.
					String propValue = psModel.getPropertyValue(DEAFULT_PROPERTIES[i]);
					this.subRules(DEAFULT_PROPERTIES[i], propValue);
				}
			}
		} else {
			this.subRules(propertyName, value);
		}
	}

	private void subRules(String propertyName, String value) {

		if (propertyName.equals("Criterion")) {

			// Each sub-option is enabled only when its parent flag is already true, and is
			// otherwise left as it was. A Criterion value outside both lists changes nothing.
			if (value.equals("PROBCHISQ") || value.equals("PROBF") || value.equals("DEFAULT")) {
				psModel.setPropertyEnable("SigLevel", true);
				psModel.setPropertyEnable("Kass", true);
				if (psModel.getPropertyValue("Kass").equals("true")
						|| psModel.getPropertyValue("Kass").equals("Y")) {
					psModel.setPropertyEnable("KassApply", true);
				}
				psModel.setPropertyEnable("Depth", true);
				psModel.setPropertyEnable("Inputs", true);

				if (psModel.getPropertyValue("Inputs").equals("true")
						|| psModel.getPropertyValue("Inputs").equals("Y")) {
					psModel.setPropertyEnable("NumInputs", true);
				}
			} else if (value.equals("ENTROPY") || value.equals("GINI") || value.equals("VARIANCE")) {
				psModel.setPropertyEnable("SigLevel", false);
				psModel.setPropertyEnable("Kass", false);
				psModel.setPropertyEnable("Depth", false);
				psModel.setPropertyEnable("KassApply", false);
				psModel.setPropertyEnable("Inputs", false);
				psModel.setPropertyEnable("NumInputs", false);
			}
		} else if (propertyName.equals("Kass")) {
			if (value.equals("true") || value.equals("Y")) {
				psModel.setPropertyEnable("KassApply", true);
			} else if (value.equals("N") || value.equals("false")) {
				psModel.setPropertyEnable("KassApply", false);
			}
		} else if (propertyName.equals("Inputs")) {
			if (value.equals("true") || value.equals("Y")) {
				psModel.setPropertyEnable("NumInputs", true);
			} else if (value.equals("N") || value.equals("false")) {
				psModel.setPropertyEnable("NumInputs", false);
			}
		} else if (propertyName.equals("Subtree")) {
			if (value.equals("ASSESSMENT")) {
				String assessMeasureProperty = psModel.getPropertyValue("AssessMeasure");
				// For example, with AssessMeasure LIFT the percentage stays enabled, while ASE
				// disables it.
				if (assessMeasureProperty.equals("PROFIT/LOSS")
						|| assessMeasureProperty.equals("ASE")
						|| assessMeasureProperty.equals("MISC")) {
					psModel.setPropertyEnable("AssessPercentage", false);
				} else {
					psModel.setPropertyEnable("AssessPercentage", true);
				}
				psModel.setPropertyEnable("AssessMeasure", true);
				// Under ASSESSMENT and LARGEST the subtree count is disabled; only the value N
				// enables it.
				psModel.setPropertyEnable("NSubtree", false);
			} else if (value.equals("LARGEST")) {
				psModel.setPropertyEnable("AssessPercentage", false);
				psModel.setPropertyEnable("AssessMeasure", false);
				psModel.setPropertyEnable("NSubtree", false);
			} else if (value.equals("N")) {
				psModel.setPropertyEnable("AssessPercentage", false);
				psModel.setPropertyEnable("AssessMeasure", false);
				psModel.setPropertyEnable("NSubtree", true);
			}
		} else if (propertyName.equals("AssessMeasure")) {
			String subtree = psModel.getPropertyValue("Subtree");
			// AssessPercentage ends up enabled only for LIFT when Subtree is neither N nor
			// LARGEST; for instance, LIFT with Subtree N leaves it disabled.
			if (value.equals("LIFT") && (subtree.equals("N") || subtree.equals("LARGEST"))) {
				psModel.setPropertyEnable("AssessPercentage", false);
			} else if (value.equals("LIFT")) {
				psModel.setPropertyEnable("AssessPercentage", true);
			} else {
				psModel.setPropertyEnable("AssessPercentage", false);
			}
		} else if (propertyName.equals("Leafid")) {
			// Unlike Kass or Inputs, any value other than Y or true disables NodeRole, rather than
			// leaving it unchanged.
			if (value.equals("true") || value.equals("Y")) {
				psModel.setPropertyEnable("NodeRole", true); 
			} else {
				psModel.setPropertyEnable("NodeRole", false); 
			}
		} else if (propertyName.equals("CV")) {
			// All three cross-validation settings switch together; values that are neither yes nor
			// no leave them as they are.
			if (value.equals("false") || value.equals("N")) {
				psModel.setPropertyEnable("CVNIter", false); 
				psModel.setPropertyEnable("CVRepeat", false); 
				psModel.setPropertyEnable("CVSeed", false); 
			} else if (value.equals("Y") || value.equals("true")) {
				psModel.setPropertyEnable("CVNIter", true); 
				psModel.setPropertyEnable("CVRepeat", true); 
				psModel.setPropertyEnable("CVSeed", true); 
			}
		}else if (propertyName.equals("ObsImportance")) {
			if (value.equals("false") || value.equals("N")) {
				psModel.setPropertyEnable("NumSingleImp", false); 
			} else if (value.equals("Y") || value.equals("true")) {
				psModel.setPropertyEnable("NumSingleImp", true); 
			}
		}
	}
}
