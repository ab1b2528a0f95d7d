/*
 * Lazily created singleton that adapts IServiceProxy to the input data service, fetched from
 * ServicesManager on each call. The three-argument uniqueness check is inherited from ServiceProxy
 * and always answers true.
 */
package com.ralnoro.analytics.mo.services;

import com.ralnoro.analytics.mo.exceptions.MOException;
import com.ralnoro.analytics.mo.model.inputdata.InputData;

public class InputDataServiceProxy extends ServiceProxy
{

	private static InputDataServiceProxy instance;
	
	private InputDataServiceProxy()
	{
	}
	
	public static synchronized InputDataServiceProxy getInstance()
	{
		if(instance == null)
		{
			instance = new InputDataServiceProxy();
		}
		
		return instance;
	}
	
	@Override
	public boolean isNameUniqueWithinParent(String name, Integer parentId) throws MOException
	{
		IInputDataService inputDataService = ServicesManager.getInstance().getInputDataService();
		// parentId is not passed on, so uniqueness is checked by name alone.
		return inputDataService.isNameUnique(name);
	}
	
	@Override
	public void rename(Object inputData, String newName, String newDescription) throws MOException
	{
		IInputDataService inputDataService = ServicesManager.getInstance().getInputDataService();
		// The object must be an InputData, or the cast throws ClassCastException. Only its id is
		// sent to the service.
		int id = ((InputData)inputData).getId();
		inputDataService.renameInputData(id, newName, newDescription);
	}
}
