/*
 * Keeps the text-parsing property sheet consistent by reacting to property changes and writing
 * related values and enable flags back into the shared PropertySheetModel. The constructor replays
 * the stored language, startList, stopList and bPatterns values through propertyUpdated, so the
 * sheet's enable states match the saved settings before any user edit. After that, each edit
 * routes here: a language change selects per-language dictionaries and options, stopList and
 * startList clear each other, and bPatterns controls the entity and concept fields. Language
 * handling runs only when the model's rule class names this class.
 */
package com.ralnoro.analytics.tminer.components.propertysheetrules;

import com.ralnoro.analytics.eminer.components.PropertySheetListener;
import com.ralnoro.analytics.eminer.components.PropertySheetModel;

import java.util.Map;

public class TextParsePropertySheetListener implements PropertySheetListener {
    protected PropertySheetModel psModel;

    /**
     * String form of each DEAFULT_PROPERTIES entry found in the model at construction, at the same
     * index; an entry stays null when the model lacks that key.
     */
    protected Object[] values;
    /**
     * Still false while the first non-null property is replayed, so that replay only sets enable
     * flags and keeps the stored values; once true, every later language change also overwrites
     * multiDS, synonymDS, stopList and bStems with that language's defaults.
     */
    private boolean isDefault = false;
    /**
     * Order matters: language is replayed first, before isDefault turns true, so reopening a saved
     * sheet does not reset its dictionaries.
     */
    private static final String[] DEAFULT_PROPERTIES = { "language",
	    "startList", "stopList", "bPatterns" };

    /**
     * Needs a non-null model; a null properties map skips the replay and leaves every slot of
     * values null.
     */
    public TextParsePropertySheetListener(PropertySheetModel propertySheetModel) {
	psModel = propertySheetModel;
	Map properties = psModel.getProperties();
	int propLength = DEAFULT_PROPERTIES.length;
	values = new Object[propLength];
	if (properties != null) {
	    String propertyName = null;
	    for (int i = 0; i < propLength; i++) {
		propertyName = DEAFULT_PROPERTIES[i];
		if (properties.containsKey(propertyName))
		    values[i] = (properties.get(propertyName)).toString();
		// Every slot is replayed, not only language, so startList or stopList exclusivity and the
		// bPatterns enable states are applied at load too.
		if (values[i] != null) {
		    this.propertyUpdated(propertyName, values[i]);
		    isDefault = true;
		}
	    }
	}
    }

    /**
     * Callers rely on this method both for live edits and for the constructor's replay, so its
     * effects must hold when run again with an unchanged value.
     */
    public void propertyUpdated(String propertyName, Object propertyValue) {

	String value = propertyValue.toString();
	String ruleClass = psModel.getPropertySheetRuleClass();

	// These four names are stored as strings before any rule below runs, so the startList and
	// stopList branches act after the model already holds the new value.
	if (propertyName.equals("synonymDS") || propertyName.equals("multiDS")
		|| propertyName.equals("stopList") || propertyName.equals("startList")) {
	    psModel.setPropertyValue(propertyName, value);
	}

	// If the rule class differs, a language change matches none of the later else-if names and
	// does nothing, not even the enable updates.
	if (propertyName.equals("language")
		&& ruleClass.equalsIgnoreCase(this.getClass().getName())) {
	    // Matching ignores case, so "english" or "English" selects this branch and, with isDefault
	    // set, stores "SASHELP.ENG_MULTI" as multiDS.
	    if (value.equalsIgnoreCase("ENGLISH")) {
		if (isDefault) {
		    psModel
			    .setPropertyValue("multiDS", "sashelp.eng_multi"
				    .toUpperCase());
		    psModel.setPropertyValue("synonymDS",
			    "Sashelp.engsynms".toUpperCase());
		    psModel.setPropertyValue("stopList", "sashelp.engstop"
			    .toUpperCase());
		    psModel.setPropertyValue("bStems", "Y");
		}
		psModel.setPropertyEnable("multiDS", true);
		psModel.setPropertyEnable("bStems", true);
		psModel.setPropertyChoiceEnable("bPatterns", "Default", true);
		psModel.setPropertyChoiceEnable("bPatterns", "All", true);
	    } else if (value.equalsIgnoreCase("GERMAN")) {
		if (isDefault) {
		    psModel
			    .setPropertyValue("multiDS", "sashelp.germ_multi"
				    .toUpperCase());
		    // Only the English branch supplies a synonymDS table; every other language branch
		    // clears it when isDefault is set.
		    psModel.setPropertyValue("synonymDS", "");
		    psModel.setPropertyValue("stopList", "sashelp.grmnstop"
			    .toUpperCase());
		    psModel.setPropertyValue("bStems", "Y");
		}
		psModel.setPropertyEnable("multiDS", true);
		psModel.setPropertyEnable("bStems", true);
		psModel.setPropertyChoiceEnable("bPatterns", "Default", true);
		psModel.setPropertyChoiceEnable("bPatterns", "All", true);
	    } else if (value.equalsIgnoreCase("FRENCH")) {
		if (isDefault) {
		    psModel
			    .setPropertyValue("multiDS", "sashelp.frnch_multi"
				    .toUpperCase());
		    psModel.setPropertyValue("synonymDS", "");
		    psModel.setPropertyValue("stopList", "sashelp.frchstop"
			    .toUpperCase());
		    psModel.setPropertyValue("bStems", "Y");
		}
		psModel.setPropertyEnable("multiDS", true);
		psModel.setPropertyEnable("bStems", true);
		psModel.setPropertyChoiceEnable("bPatterns", "Default", true);
		psModel.setPropertyChoiceEnable("bPatterns", "All", true);
	    } else if (value.equalsIgnoreCase("Italian")) {
		if (isDefault) {
		    psModel
			    .setPropertyValue("multiDS", "sashelp.ital_multi"
				    .toUpperCase());
		    psModel.setPropertyValue("synonymDS", "");
		    // From Italian onward no branch supplies a stopList default, so one is cleared when
		    // isDefault is set.
		    psModel.setPropertyValue("stopList", "");
		    psModel.setPropertyValue("bStems", "Y");
		}
		psModel.setPropertyEnable("multiDS", true);
		psModel.setPropertyEnable("bStems", true);
		psModel.setPropertyChoiceEnable("bPatterns", "Default", true);
		psModel.setPropertyChoiceEnable("bPatterns", "All", true);
	    } else if (value.equalsIgnoreCase("Portuguese")) {
		if (isDefault) {
		    psModel
			    .setPropertyValue("multiDS", "sashelp.port_multi"
				    .toUpperCase());
		    psModel.setPropertyValue("synonymDS", "");
		    psModel.setPropertyValue("stopList", "");
		    psModel.setPropertyValue("bStems", "Y");
		}
		psModel.setPropertyEnable("multiDS", true);
		psModel.setPropertyEnable("bStems", true);
		psModel.setPropertyChoiceEnable("bPatterns", "Default", true);
		psModel.setPropertyChoiceEnable("bPatterns", "All", true);
	    } else if (value.equalsIgnoreCase("Spanish")) {
		if (isDefault) {
		    psModel
			    .setPropertyValue("multiDS", "sashelp.span_multi"
				    .toUpperCase());
		    psModel.setPropertyValue("synonymDS", "");
		    psModel.setPropertyValue("stopList", "");
		    psModel.setPropertyValue("bStems", "Y");
		}
		psModel.setPropertyEnable("multiDS", true);
		psModel.setPropertyEnable("bStems", true);
		psModel.setPropertyChoiceEnable("bPatterns", "Default", true);
		psModel.setPropertyChoiceEnable("bPatterns", "All", true);
	    } else if (value.equalsIgnoreCase("Chinese")) {
		// Chinese is the only language that sets bStems to "N" and disables it, along with
		// multiDS.
		if (isDefault) {
		    psModel.setPropertyValue("multiDS", "");
		    psModel.setPropertyValue("stopList", "");
		    psModel.setPropertyValue("synonymDS", "");
		    psModel.setPropertyValue("bStems", "N");
		}
		psModel.setPropertyEnable("multiDS", false);
		psModel.setPropertyEnable("bStems", false);
		psModel.setPropertyChoiceEnable("bPatterns", "Default", true);
		psModel.setPropertyChoiceEnable("bPatterns", "All", true);
	    } else if (value.equalsIgnoreCase("Arabic")) {
		// Arabic is the only branch that also turns on NounGroups, both its value and its enable
		// flag.
		if (isDefault) {
		    psModel.setPropertyValue("multiDS", "");
		    psModel.setPropertyValue("synonymDS", "");
		    psModel.setPropertyValue("stopList", "");
		    psModel.setPropertyValue("bStems", "Y");
		    psModel.setPropertyValue("NounGroups", "Y");
		}
		psModel.setPropertyEnable("multiDS", false);
		psModel.setPropertyEnable("bStems", true);
		psModel.setPropertyEnable("NounGroups", true);
		psModel.setPropertyChoiceEnable("bPatterns", "Default", true);
		psModel.setPropertyChoiceEnable("bPatterns", "All", true);
	    } else if (value.equalsIgnoreCase("Dutch")) {
		if (isDefault) {
		    psModel.setPropertyValue("multiDS", "");
		    psModel.setPropertyValue("synonymDS", "");
		    psModel.setPropertyValue("stopList", "");
		    psModel.setPropertyValue("bStems", "Y");
		}
		psModel.setPropertyEnable("multiDS", true);
		psModel.setPropertyEnable("bStems", true);
		psModel.setPropertyChoiceEnable("bPatterns", "Default", true);
		psModel.setPropertyChoiceEnable("bPatterns", "All", true);
	    } else if (value.equalsIgnoreCase("Polish")) {
		if (isDefault) {
		    psModel.setPropertyValue("multiDS", "");
		    psModel.setPropertyValue("synonymDS", "");
		    psModel.setPropertyValue("stopList", "");
		    psModel.setPropertyValue("bStems", "Y");
		}
		psModel.setPropertyEnable("multiDS", true);
		psModel.setPropertyEnable("bStems", true);
		psModel.setPropertyChoiceEnable("bPatterns", "Default", true);
		psModel.setPropertyChoiceEnable("bPatterns", "All", true);
	    } else if (value.equalsIgnoreCase("Swedish")) {
		if (isDefault) {
		    psModel.setPropertyValue("multiDS", "");
		    psModel.setPropertyValue("synonymDS", "");
		    psModel.setPropertyValue("stopList", "");
		    psModel.setPropertyValue("bStems", "Y");
		}
		psModel.setPropertyEnable("multiDS", true);
		psModel.setPropertyEnable("bStems", true);
		psModel.setPropertyChoiceEnable("bPatterns", "Default", true);
		psModel.setPropertyChoiceEnable("bPatterns", "All", true);
	    } else if (value.equalsIgnoreCase("Turkish")
		    || value.equalsIgnoreCase("Hungarian")
		    || value.equalsIgnoreCase("Czech")
		    || value.equalsIgnoreCase("Romanian")
		    || value.equalsIgnoreCase("Norwegian")
		    || value.equalsIgnoreCase("Hebrew")
		    || value.equalsIgnoreCase("Greek")
		    || value.equalsIgnoreCase("Danish")
		    || value.equalsIgnoreCase("Indonesian")
		    || value.equalsIgnoreCase("Finnish")
		    || value.equalsIgnoreCase("Slovak")
		    || value.equalsIgnoreCase("Russian")) {
		// These twelve languages keep multiDS and bStems enabled but disable the Default and All
		// choices of bPatterns.
		if (isDefault) {
		    psModel.setPropertyValue("multiDS", "");
		    psModel.setPropertyValue("synonymDS", "");
		    psModel.setPropertyValue("stopList", "");
		    psModel.setPropertyValue("bStems", "Y");
		}
		psModel.setPropertyEnable("multiDS", true);
		psModel.setPropertyEnable("bStems", true);
		psModel.setPropertyChoiceEnable("bPatterns", "Default", false);
		psModel.setPropertyChoiceEnable("bPatterns", "All", false);
	    } else if (value.equalsIgnoreCase("Thai")
		    || value.equalsIgnoreCase("Vietnamese")) {
		if (isDefault) {
		    psModel.setPropertyValue("multiDS", "");
		    psModel.setPropertyValue("synonymDS", "");
		    psModel.setPropertyValue("stopList", "");
		    psModel.setPropertyValue("bStems", "Y");
		}
		// Thai and Vietnamese disable both multiDS and the Default and All pattern choices.
		psModel.setPropertyEnable("multiDS", false);
		psModel.setPropertyEnable("bStems", true);
		psModel.setPropertyChoiceEnable("bPatterns", "Default", false);
		psModel.setPropertyChoiceEnable("bPatterns", "All", false);
	    } else {
		// Any language not listed lands here: multiDS is disabled while bStems and both pattern
		// choices remain enabled.
		if (isDefault) {
		    psModel.setPropertyValue("multiDS", "");
		    psModel.setPropertyValue("synonymDS", "");
		    psModel.setPropertyValue("stopList", "");
		    psModel.setPropertyValue("bStems", "Y");
		}
		psModel.setPropertyEnable("multiDS", false);
		psModel.setPropertyEnable("bStems", true);
		psModel.setPropertyChoiceEnable("bPatterns", "Default", true);
		psModel.setPropertyChoiceEnable("bPatterns", "All", true);
	    }
	} else if (propertyName.equals("stopList")) {
	    // A non-blank stopList clears startList, and the startList branch below does the reverse,
	    // so at most one holds a value; blank or spaces-only input clears nothing.
	    if (!value.trim().equals(""))
		psModel.setPropertyValue("startList", "");
	} else if (propertyName.equals("startList")) {
	    if (!value.trim().equals(""))
		psModel.setPropertyValue("stopList", "");
	} else if (propertyName.equals("bPatterns")) {
	    // NONE clears and disables both ignoreEntities and TGConcepts; values other than NONE,
	    // DEFAULT, CUSTOM or ALL leave both fields unchanged.
	    if (value.equalsIgnoreCase("NONE")) {
		psModel.setPropertyValue("ignoreEntities", "");
		psModel.setPropertyValue("TGConcepts", "");
		psModel.setPropertyEnable("ignoreEntities", false);
		psModel.setPropertyEnable("TGConcepts", false);
	    } else if (value.equalsIgnoreCase("DEFAULT")) {
		// TGConcepts is disabled here but keeps its value, unlike NONE which also clears it.
		psModel.setPropertyEnable("ignoreEntities", true);
		psModel.setPropertyEnable("TGConcepts", false);
	    } else if (value.equalsIgnoreCase("CUSTOM")) {
		// CUSTOM is the inverse of DEFAULT: ignoreEntities is cleared and disabled and TGConcepts
		// becomes editable.
		psModel.setPropertyValue("ignoreEntities", "");
		psModel.setPropertyEnable("ignoreEntities", false);
		psModel.setPropertyEnable("TGConcepts", true);
	    } else if (value.equalsIgnoreCase("ALL")) {
		psModel.setPropertyEnable("ignoreEntities", true);
		psModel.setPropertyEnable("TGConcepts", true);

	    }
	}
    }
}
