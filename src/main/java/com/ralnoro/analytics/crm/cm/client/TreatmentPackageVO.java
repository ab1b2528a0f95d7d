/*
 * Carries one cell's treatment package: cell and package codes, arbitration settings, assigned
 * treatments and optional A/B-test variants, all as fields with no methods, so nothing here checks
 * or links their values.
 */
package com.ralnoro.analytics.crm.cm.client;

import com.ralnoro.analytics.crm.flow.inbound.client.ProcessVO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableValueVO;
import com.ralnoro.analytics.crm.client.BaseVO;
import com.ralnoro.analytics.crm.flow.inbound.client.ArbitrationGroupVO;
import com.ralnoro.analytics.crm.flow.inbound.client.ArbitrationVO;

import java.util.List;

public class TreatmentPackageVO extends BaseVO {
	private static final long serialVersionUID = 1;
	
    /**
     * Package-private, unlike the other fields.
     */
    boolean generateDynamicClass;

	public String cellId;
	public String cellName;
	public String cellCode;
    public String packageCode;
    /**
     * Stays 0 when not set.
     */
    public int maximumTreatments;
    public ArbitrationVO arbitration;
    public ArbitrationGroupVO arbitrationGroup;
    public List<TreatmentAssignmentVO> assignedTreatments;
    /**
     * Starts at -1 rather than 0 when not set.
     */
    public int stagedTreatmentPriority = -1;
 

	public boolean abTestEnabled;
	/**
	 * Holds packages of this same class, so variants can themselves carry variants to any depth.
	 */
	public List<TreatmentPackageVO> abTestTreatmentPackages;
	/**
	 * Sits beside the int maximumTreatments; this class does nothing to keep the two in step.
	 */
	public IBVariableValueVO maximumTreatmentsValue;
	public ProcessVO selfLearnerProcess;
	public boolean skipDedupe;
}
