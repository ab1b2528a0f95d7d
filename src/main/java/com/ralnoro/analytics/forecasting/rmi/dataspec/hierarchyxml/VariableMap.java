package com.ralnoro.analytics.forecasting.rmi.dataspec.hierarchyxml;

import com.ralnoro.analytics.forecasting.util.KeyUtil;

import java.util.TreeMap;

/**
 * Indexes ValueInfo objects by a key formed from the trimmed variable name and the value id. Every
 * lookup must form its key the same way to find an entry.
 */
public class VariableMap {

    // maps a key formed from variable name and value id to its ValueInfo
    private TreeMap variableMappings = new TreeMap();

    /**
     * Looks up the value of a variable by its id. The key is formed from the
     * trimmed variable name and the id.
     *
     * @param idName the variable name
     * @param id the value id
     * @return the matching ValueInfo, or null if there is none
     */
    public ValueInfo getVariableValues( String idName, int id )
    {
        // The int id becomes plain decimal text, so 7 finds an entry stored with id "7" but not
        // one stored with "07".
        String values[] = new String[] {idName.trim() , Integer.toString( id ) };
         String key = KeyUtil.formKey( values  );
        return (ValueInfo)variableMappings.get( key );    
    }

    public ValueInfo getVariableMapping( String key  )
    {
        return (ValueInfo)variableMappings.get( key );
    }
    
    public void addVariable( VariableInfo variableInfo )
    {
        String varName = variableInfo.getName();
        ValueInfo valueInfos[] = variableInfo.getValueInfos();
        for( int i = 0; i < valueInfos.length; i++ )
        {
           String[] values = new String[] { varName.trim(), valueInfos[i].getId() };
            String key = KeyUtil.formKey( values  );
            // A value with the same variable name and id as an earlier one replaces it.
            variableMappings.put( key, valueInfos[i] );
        }
    }


    public TreeMap getVariableMappings()
    {
        return variableMappings;
    }

}
