/*
 * Holds one cluster's id, parent, level and display label, and toString returns that label.
 */
package com.ralnoro.analytics.tminer.visuals;

import org.apache.log4j.Logger;

public class ClusterNode {

	int m_clusterId;
	double m_parent;
	String m_clusterDesc;
	int m_level;
	private static Logger logger = Logger.getLogger("com.ralnoro.analytics.tminer.visuals");	 

	public ClusterNode(int Id, double p, String desc, int freq, int l) {

		this.m_clusterId = Id;
		this.m_parent = p;
		setClusterDesc(desc,freq);
		this.m_level = l;
	}

	public ClusterNode(int Id, String desc) {

		// This constructor stores the label as given, without a frequency prefix, and leaves
		// parent and level at zero.
		m_clusterId = Id;
		m_clusterDesc = desc;
	}
	
	public int getLevel () { return m_level; }

	/**
	 * Prefixes the frequency in parentheses, so "apple" with 12 becomes "(12)apple".
	 */
	public void setClusterDesc (String rsClusterDesc, int frequency){

		StringBuffer temp = new StringBuffer(rsClusterDesc);
		temp.insert(0,"("+ frequency +")");
		this.m_clusterDesc = temp.toString();
	}

	public String getClusterDesc () { return m_clusterDesc; }

	public String toString() { return m_clusterDesc; }

	public void setParent(double parent){this.m_parent = parent;}

	public double getParent(){return m_parent;}

	public void setClusterId(int clusterId){this.m_clusterId = clusterId;}

	/**
	 * The int id is widened to double on return.
	 */
	public double getClusterId(){return m_clusterId;}

}
