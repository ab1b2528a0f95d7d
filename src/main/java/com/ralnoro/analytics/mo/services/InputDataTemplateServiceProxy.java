/*
 * Lazily created singleton that adapts IServiceProxy to the input data template service, fetched
 * from ServicesManager on each call. The three-argument uniqueness check is inherited from
 * ServiceProxy and always answers true.
 */
package com.ralnoro.analytics.mo.services;

import com.ralnoro.analytics.mo.exceptions.MOException;
import com.ralnoro.analytics.mo.model.inputdata.InputDataTemplate;

public class InputDataTemplateServiceProxy extends ServiceProxy 
{

	private static InputDataTemplateServiceProxy instance;
	
	private InputDataTemplateServiceProxy()
	{
	}
	
	/**
	 * synchronized so that concurrent first calls create only one instance.
	 */
	public static synchronized InputDataTemplateServiceProxy getInstance()
	{
		if(instance == null)
		{
			instance = new InputDataTemplateServiceProxy();
		}
		
		return instance;
	}
	
	@Override
	public boolean isNameUniqueWithinParent(String name, Integer parentId) throws MOException
	{
		IInputDataTemplateService inputDataTemplateService = ServicesManager.getInstance().getInputDataTemplateService();
		// parentId is not passed on, so uniqueness is checked by name alone.
		return inputDataTemplateService.isNameUnique(name);
	}
	
	@Override
	public void rename(Object inputDataTemplate, String newName, String newDescription) throws MOException
	{
		IInputDataTemplateService inputDataTemplateService = ServicesManager.getInstance().getInputDataTemplateService();
		// The object must be an InputDataTemplate, or the cast throws ClassCastException. Only its
		// id reaches the service.
		int id = ((InputDataTemplate)inputDataTemplate).getId();
		inputDataTemplateService.renameInputDataTemplate(id, newName, newDescription);
	}
}
