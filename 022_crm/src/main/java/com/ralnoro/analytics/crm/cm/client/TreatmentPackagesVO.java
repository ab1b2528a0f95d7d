/*
 * Bundles a node's id and name with two public lists, the treatment references available there and
 * the treatment packages, with no accessor methods.
 */
package com.ralnoro.analytics.crm.cm.client;

import com.ralnoro.analytics.crm.client.BaseVO;

import java.util.List;

/**
 * Holds information regarding how treatment packages group 
 * treatments.
 */
public class TreatmentPackagesVO extends BaseVO {
  private static final long serialVersionUID = 1L;
  public String nodeId;
  public String nodeName;
  public List<TreatmentReferenceVO> availableTreatments;
  public List<TreatmentPackageVO> packages;
}
