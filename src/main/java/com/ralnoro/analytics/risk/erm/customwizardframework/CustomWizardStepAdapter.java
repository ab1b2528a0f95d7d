package com.ralnoro.analytics.risk.erm.customwizardframework;

/**
 * A step of a custom wizard, linked to the steps before and after it. The page that shows it is
 * the forward named as the step's class.
 */
public abstract class CustomWizardStepAdapter implements ICustomWizardStep
{
	private ICustomWizardStep _prev;
	private ICustomWizardStep _next;
	private String _name;
	private String _description;

	public ICustomWizardStep getPrev()
	{
		return _prev;
	}

	public void setPrev(ICustomWizardStep prev)
	{
		_prev = prev;
	}

	public ICustomWizardStep getNext()
	{
		return _next;
	}

	public void setNext(ICustomWizardStep next)
	{
		_next = next;
	}

	public String getName()
	{
		return _name;
	}

	public void setName(String name)
	{
		_name = name;
	}

	public String getDescription()
	{
		return _description;
	}

	public void setDescription(String description)
	{
		_description = description;
	}

	/** The forward of the page that shows the step. */
	public String getForwardName()
	{
		return getClass().getSimpleName();
	}
}
