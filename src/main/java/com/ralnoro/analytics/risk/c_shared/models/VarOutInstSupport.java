/*
 * Extends Variable with a computation type, a roll-up type and a post-processing mode, each
 * readable and writable both as its typed object and as a plain String or int. It also declares
 * three boolean flags that switch off FX, holding and short-position adjustments.
 */
package com.ralnoro.analytics.risk.c_shared.models;

public interface VarOutInstSupport extends Variable {
	
	// Computation Type
	public void setComputationTypeEnum(VarComputationType computationType);
	public VarComputationType getComputationTypeEnum();
	
	public void setComputationType(String computationType);
	public String getComputationType();
	
	// Roll-up Type
	public void setRollUpEnum(VarRollUpType rollUp);
	public VarRollUpType getRollUpEnum();
	
	public void setRollUp(String rollUp);
	public String getRollUp();

	public void setNoFXAdjustment(boolean value);
	public void setNoHoldingAdjustment(boolean value); 
	public void setNoShortPosAdjustment(boolean value);
	
	public boolean getNoFXAdjustment();
	public boolean getNoHoldingAdjustment(); 
	public boolean getNoShortPosAdjustment();
	
	public void setPostProcessing(int postProcessing);
	public int getPostProcessing();
	
	public void setPostProcessingEnum(VarPostProcessingType postProcessingType);
	public VarPostProcessingType getPostProcessingEnum();
}
