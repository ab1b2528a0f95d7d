/*
 * Specifies a SAS cluster-step generator whose options come from a separate
 * ClusterOptionsCodeGenerator, with cluster, by, copy and id variables set by name.
 */
package com.ralnoro.analytics.ets.tsx.code.cluster;

import com.ralnoro.analytics.ets.tsx.code.CodeGenerator;

public interface ClusterCodeGenerator extends CodeGenerator {

	public void setOptions(ClusterOptionsCodeGenerator options_code_gen);
	
	public void setClusterVariables(String[] variables);
	
	public void setByVariables(String[] variables);
	
	public void setIDVariable(String id_variable);
	
	public void setCopyVariables(String[] variables);
	
}
