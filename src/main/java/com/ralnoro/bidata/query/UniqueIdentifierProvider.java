package com.ralnoro.bidata.query;

import com.ralnoro.bidata.query.calculation.CalculationOperation;
import com.ralnoro.bidata.query.calculation.CalculationOperators;

import java.util.HashMap;
import java.util.Map;

/**
 * Class used for obtaining identifiers for items that must have a unique name within a query.
 */
public class UniqueIdentifierProvider
{
	private int _uniqueCounter = 1; //Used to obtain unique identifiers per instance
	/**
	 * Shared by every instance and changed only inside the synchronized static method. The
	 * "static" infix keeps these ids apart from per-query ids with the same prefix, for example
	 * "_vad_calculated_static1" vs "_vad_calculated_1".
	 */
	private static int _uniqueJVMCounter = 1;//Used to obtain unique identifiers across instances within a single JVM
	
	private Map<String,String> _detailCalculationStringToTempColumnMap = new HashMap<String, String>(); //Maps detail calculations to their temporary column identifiers
	
	boolean doesDetailCalculationAlreadyExist(String calculation)
	{
		String lookupKey = convertDetailCalculationToKey(calculation);
		return _detailCalculationStringToTempColumnMap.containsKey(lookupKey);
	}
	
	private String convertDetailCalculationToKey(String calculation)
	{
		// calculation must be non-null. Only outer whitespace is ignored, so " a+b " and "a+b"
		// share a key but "a + b" does not.
		String key = calculation.trim(); //Only leading and trailing whitespace is removed
		return key;
	}
	
	public String getExistingDetailCalculationName(String calculation)
	{
		String lookupKey = convertDetailCalculationToKey(calculation);
		return _detailCalculationStringToTempColumnMap.get(lookupKey);
	}
	/*
	 * Registers the identifier used for a detail calculation.
	 */
	public void registerDetailCalculation(String identifier,String calculation)
	{
		String lookupKey = convertDetailCalculationToKey(calculation);
		// Registering the same calculation again replaces the earlier identifier.
		_detailCalculationStringToTempColumnMap.put(lookupKey,identifier);
	}
	
    /**
     * Provides a unique column identifier that can be used for a calculated item.
     */
    public String getUniqueCalcColumnIdentifier(CalculationOperation calculationThatMayRequireUniqueId)
    {
		String uniqueCalcColIdentifier;
		
		/*
		 * Calculations using the now or today operators use identifiers that are unique within the JVM
		 */
		boolean requiresJVMUniqueIdentifier = false;
                
		//Handle instances where the calculation was not provided
		if( calculationThatMayRequireUniqueId != null )
		{
    		// now or today anywhere in the operation tree forces a JVM-wide id. A null calculation
    		// gets a per-query id.
    		if( calculationThatMayRequireUniqueId.containsOperatorRecursively(CalculationOperators.now) )
    		{
    			requiresJVMUniqueIdentifier = true;
    		}
    		if( calculationThatMayRequireUniqueId.containsOperatorRecursively(CalculationOperators.today) )
    		{
    			requiresJVMUniqueIdentifier = true;
    		}
		}
		
		if( requiresJVMUniqueIdentifier == true )
		{
			uniqueCalcColIdentifier = getUniqueIdentifierAcrossJVM("_vad_calculated_");
		}
		else
		{
	        uniqueCalcColIdentifier = getUniqueIdentifierWithinQuery("_vad_calculated_");
		}
   
        return uniqueCalcColIdentifier;
    }


    
	/**
	 * Obtains a unique identifier with the default prefix.
	 */
	public String getUniqueIdentifierWithinQuery()
	{
		return this.getUniqueIdentifierWithinQuery("_local_id_");
	}
	/**
	 * Obtains a unique identifier within this provider using the given prefix.
	 */
	public String getUniqueIdentifierWithinQuery(String prefix)
	{
		// Unlike the JVM-wide method, this is not synchronized. The first call on a new instance
		// gives prefix + "1".
		String result = prefix + _uniqueCounter;
		_uniqueCounter++;
		return result;
	}
	/**
	 * Get a value that is unique within a JVM that can be used for a column identifier. 
	 * @param prefix
	 * @return
	 */
	public static synchronized String getUniqueIdentifierAcrossJVM(String prefix)
	{
		//The static _uniqueJVMCounter keeps calls unique within a JVM
		String result = prefix + "static" +_uniqueJVMCounter;
				
		_uniqueJVMCounter++;
		
		
		return result;
	}

}
