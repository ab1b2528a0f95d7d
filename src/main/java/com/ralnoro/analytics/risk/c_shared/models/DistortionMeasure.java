/*
 * Defines a distortion measure risk object that holds a distortion function name with double
 * parameters, a distribution type, a loss-reporting flag and a minimum replication count. The two
 * nested enums list the system functions and the distribution types. Each constant returns display
 * text from resources and a SAS code form that is simply its constant name.
 */
package com.ralnoro.analytics.risk.c_shared.models;

import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;

/**
 * The distortion measure object.
 */
public interface DistortionMeasure extends RiskObject {

    public final static String OBJECT_TYPE = ObjectType.OBJ_DISTMSR.getSlistTag();

    public String getDistortionFunctionName();

    public double[] getDistortionFunctionParameters();

    public DISTRIBUTION_TYPE getDistributionType();

    public boolean getReportValuesAsLoss();

    public int getMinimumNumReplications();

    public void setDistortionFunctionName(String name);

    public void setDistortionFunctionParameters(double[] parameters);

    public void setDistributionType(DISTRIBUTION_TYPE distributiontype);

    public void setReportValuesAsLoss(boolean lossState);

    public void setMinimumNumReplications(int replications);

    public enum SYSTEM_FUNCTIONS {
        VAR,
        VAR95,
        CVAR,
        CVAR95,
        DUAL_BLOCK_MINIMA,
        BLOCK_MAXIMA,
        WANG_TRANSFORM_Q,
        WANG_TRANSFORM_P;
        
        /**
         * Builds the resource key from the constant name. For example, CVAR95 reads
         * DistortionMeasures.enum.CVAR95.txt, looked up for the enum's declaring class.
         */
        public String toString() {
            return ResourceManager.getResource(getDeclaringClass(), "DistortionMeasures.enum." + name() + ".txt");
        }
        
        /**
         * Returns name(), so unlike toString it does not depend on resources or locale.
         */
        public String getSASCodeTranslation() {
            return name();
        }
    } // end public enum SYSTEM_FUNCTIONS

    public enum DISTRIBUTION_TYPE {
        STANDARD,
        WITHOUT,
        CONTRIB,
        ALL;
        
        public String toString() {
            return ResourceManager.getResource(getDeclaringClass(), "DistortionMeasures.enum." + name() + ".txt");
        }
        
        public String getSASCodeTranslation() {
            return name();
        }
    } // end public enum DISTRIBUTION_TYPE


} // end public interface DistortionMeasure
