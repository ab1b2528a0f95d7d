package com.ralnoro.analytics.risk.c_shared.models;

/**
 * Describes a set of portfolio statistic requests.
 */
public interface PortfolioStatistics extends RiskObject {

    /**
	 * Risk object type associated with this subtype.
     */
    String OBJECT_TYPE = ObjectType.OBJ_STATS.getSlistTag();

    /**
	 * Statistic list.
     * @return StatisticRequest Returns a list of all the statistic requests 
     */
    StatisticRequest[] getStatisticRequests(); 

	/**
	 * Add Statistic.
     * @param request StatisticRequest the statistics
	 * @return boolean true is successful
     */
    boolean addStatisticRequest(StatisticRequest request);

	/**
	 * Removes a statistic.
	 * @param request StatisticRequest
	 * @return boolean true is successful
	 */
	boolean removeStatisticRequest(StatisticRequest request);

    //This static class is considered a member of PortfolioStatistics
    public static final class StatisticRequest {
    
        /**
         * All four fields stay null until set. The no-arg constructor sets none of them.
         */
        private Statistic _statistic;
        private String _variableName;
        private String _variableLabel;
        private String _resultName;
    
        public StatisticRequest() {
            super();
        };
    
        /**
         * @param st Statistic
         * @param var String
         * @param varLabel String
         * @param resultName String
         */
        public StatisticRequest(Statistic st, String var, String varLabel, String resultName) {
            // Delegates to this() and then fills each field through its setter.
            this();
            setStatistic(st);
            setVariableName(var);
            setResultName(resultName);
            setVariableLabel(varLabel);
        }
    
        /**
         * @param st Statistic
         * @param var String
         * @param resultName String
         */
        public StatisticRequest(Statistic st, String var, String resultName) {
            // The label becomes "" rather than null.
            this(st, var, "", resultName);
        }
    
        /**
         * @return Statistic
         */
        public Statistic getStatistic() {
            return _statistic;
        }
    
        /**
         * @param statistic Statistic
         */
        public void setStatistic(Statistic statistic) {
            _statistic = statistic;
        }
    
        /**
         * @return String 
         */
        public String getVariableName() {
          return _variableName;     	
        }
    
        /**
         * @param variableName String
         */
        public void setVariableName(String variableName) {
            _variableName = variableName;
        }

        /**
         * @return String 
         */
        public String getVariableLabel() {
          return _variableLabel;     	
        }
    
        /**
         * @param variableLabel String
         */
        public void setVariableLabel(String variableLabel) {
            _variableLabel = variableLabel;
        }

        /**
         * @return String 
         */
        public String getResultName(){
          return _resultName;     	
        }
    
        /**
         * @param resultName String
         */
        public void setResultName(String resultName) {
            _resultName = resultName;
        }
    
        /**
         * The variable label takes no part in equality. Only statistic, variable name and result
         * name are compared.
         */
        public boolean equals(Object obj) {
    
            // The instanceof test also returns false for null before any cast is made.
            if (!(obj instanceof StatisticRequest)) {
                return false;
            } else if (obj == this) {
                return true;
            }
    
            StatisticRequest that = (StatisticRequest)obj;
    
            // Compare objects
    
            Statistic n1 = this.getStatistic();
            // A null field on this side matches only a null field on the other side, so the
            // comparison gives the same answer in either order.
            if (n1 == null ? that.getStatistic() != null : !n1.equals(that.getStatistic())) {
                return false;
            }
            String n2 = this.getVariableName();
            if (n2 == null ? that.getVariableName() != null : !n2.equals(that.getVariableName())) {
                return false;
            }
            n2 = this.getResultName();
            if (n2 == null ? that.getResultName() != null : !n2.equals(that.getResultName())) {
                return false;
            }
    
            return true;
    
        } // equals()

        /**
         * Built from the same three fields that equals compares.
         */
        public int hashCode() {
            int h = (getStatistic() != null) ? getStatistic().hashCode() : 0;
            h = 31 * h + ((getVariableName() != null) ? getVariableName().hashCode() : 0);
            return 31 * h + ((getResultName() != null) ? getResultName().hashCode() : 0);
        }
    
    }
}
