/*
 * Contract for one step in the wizard's doubly linked chain; destroy is called by the model's
 * reset and destroy.
 */
package com.ralnoro.analytics.risk.erm.customwizardframework;

public interface ICustomWizardStep
{
	public ICustomWizardStep getPrev();
	public void setPrev( ICustomWizardStep prev );
	
	public ICustomWizardStep getNext();
	public void setNext( ICustomWizardStep next );
	
	public String getName();
	public void setName( String name );

	public String getDescription();
	public void setDescription( String description );
	
	public void destroy();
}
