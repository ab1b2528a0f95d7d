package com.ralnoro.analytics.mo.scenario.common;

/**
 * Stores information on the possible type of hyperlinks that can be
 * created by clicking the shortcuts.
 */
public class ShortcutLinkType {

        /** Code for scenario name hot link **/
        public static final int SCENARIO_NAME_CODE = 0;

        /** Code for measures hot link **/
        public static final int MEASURES_CODE = 1;

        /** Code for suppression rules hot link **/
        public static final int SUPPRESSION_RULES_CODE = 2;

        /** Code for objective hot link code **/
        public static final int OBJECTIVE_CODE = 3;

        /** Code for constraints hot link **/
        public static final int CONSTRAINTS_CODE = 4;

        /** Code for contact policies hot link **/
        public static final int CONTACT_POLICIES_CODE = 5;

        /** Code for blocking contact policy hot link **/
        public static final int BLOCKING_CONTACT_POLICIES_CODE = 6;

        /** Code for objective summary report **/
        public static final int OBJECTIVE_SUMMARY_REPORT_CODE = 7;

        /** Scenario name hot link **/
        public static final ShortcutLinkType SCENARIO_NAME = new ShortcutLinkType(SCENARIO_NAME_CODE);

        /** Measures hot link **/
        public static final ShortcutLinkType MEASURES = new ShortcutLinkType(MEASURES_CODE);

        /** Suppression rules hot link **/
        public static final ShortcutLinkType SUPPRESSION_RULES = new ShortcutLinkType(SUPPRESSION_RULES_CODE);

        /** Objective hot link **/
        public static final ShortcutLinkType OBJECTIVE = new ShortcutLinkType(OBJECTIVE_CODE);

        /** Constraints hot link **/
        public static final ShortcutLinkType CONSTRAINTS = new ShortcutLinkType(CONSTRAINTS_CODE);

        /** Contact Policies hot link **/
        public static final ShortcutLinkType CONTACT_POLICIES = new ShortcutLinkType(CONTACT_POLICIES_CODE);

        /** Blocking Contact Policies hot link **/
        public static final ShortcutLinkType BLOCKING_CONTACT_POLICIES = new ShortcutLinkType(BLOCKING_CONTACT_POLICIES_CODE);

        /** Objective Summary Report **/
        public static final ShortcutLinkType OBJECTIVE_SUMMARY_REPORT = new ShortcutLinkType(OBJECTIVE_SUMMARY_REPORT_CODE);


        /**
         * The code is the only state. The codes 0 to 7 are distinct, so each of the eight
         * constants answers true to exactly one is* method.
         */
        private int code;

        /**
         * Constructor
         *
         * @param code - the code for the link type
         */
        private ShortcutLinkType(int code) {
                // Because this constructor is private, the eight public constants are the only
                // instances. Code outside the class can get no other code value.
                super();
                this.code = code;
        }

        /**
         * Gets the code for the link type.
         *
         * @return the code
         */
        public int getCode() {
            // Callers get the raw number here, so the public *_CODE values must stay distinct.
            // Renumbering them changes what callers receive and may break code that stores or
            // switches on these numbers.
            return code;
        }

        /**
         * Checks whether is scenario name.
         *
         * @return true, if is scenario name
         */
        public boolean isScenarioName() {
                // Every is* method compares the stored code with a public constant rather than
                // testing identity. Two types with the same code would therefore answer alike.
                return (code == SCENARIO_NAME_CODE);
        }

        /**
         * Checks whether is measures.
         *
         * @return true, if is measures
         */
        public boolean isMeasures() {
                return (code == MEASURES_CODE);
        }

        /**
         * Checks if is suppression rules.
         *
         * @return true, if is suppression rules
         */
        public boolean isSuppressionRules() {
                return (code == SUPPRESSION_RULES_CODE);
        }

        /**
         * Checks if is objective.
         *
         * @return true, if is objective
         */
        public boolean isObjective() {
                return (code == OBJECTIVE_CODE);
        }

        /**
         * Checks if is constraints.
         *
         * @return true, if is constraints
         */
        public boolean isConstraints() {
                return (code == CONSTRAINTS_CODE);
        }

        /**
         * Checks if is contact policies.
         *
         * @return true, if is contact policies
         */
        public boolean isContactPolicies() {
                return (code == CONTACT_POLICIES_CODE);
        }

        /**
         * Checks if is blocking contact policies.
         *
         * @return true, if is blocking contact policies
         */
        public boolean isBlockingContactPolicies() {
                return (code == BLOCKING_CONTACT_POLICIES_CODE);
        }

        /**
         * Checks if is the objective summary report.
         *
         * @return true, if is objective summary report
         */
        public boolean isObjectiveSummaryReport() {
                // OBJECTIVE_SUMMARY_REPORT_CODE is 7, the highest code. A new link type needs its
                // own unused code, or it will match an existing is* method.
                return (code == OBJECTIVE_SUMMARY_REPORT_CODE);
        }
}
