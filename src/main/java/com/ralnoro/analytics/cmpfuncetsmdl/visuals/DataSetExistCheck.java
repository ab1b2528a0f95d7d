/*
 * Returns null when the named data set can be found, otherwise a localized error naming the data
 * set and its library, with a different message when the library is also absent from the
 * workspace.
 */
package com.ralnoro.analytics.cmpfuncetsmdl.visuals;

import com.ralnoro.analytics.cmp.resources.ResourceManager;
import com.ralnoro.analytics.cmpfunceditor.datamodel.DataModelManager;
import com.ralnoro.analytics.cmpfunceditor.visuals.FCmpComponentKeys;

/************************************************************************************
 * Utility that checks whether a data set exists and builds an error message
 * when it does not.
 ***********************************************************************************/

public class DataSetExistCheck
{
    static{
        ResourceManager.loadBundle(FCmpComponentKeys.class);
    }
   
    public static String checkDatasetExists(String datasetName, DataModelManager dmm)
    {
    	if(datasetName!=null)
    		datasetName=datasetName.trim();
    	// Any failure of the existence query is swallowed, so the method falls through to building
    	// an error message.
    	try{
	    	if(dmm.getQueryUtil().resultSetExists(datasetName))
	    		return null;
    	}catch(Exception e){
    		//intentionally catching exception
    	}
    	String lib = "WORK";
    	String ds = datasetName;
    	// A name without a dot is treated as a member of WORK: "SALES" gives lib WORK and ds
    	// SALES, while "MYLIB.SALES" splits at the first dot.
    	int i = datasetName==null ? -1 : datasetName.indexOf(".");
    	if(i!=-1){
    		lib = datasetName.substring(0, i);
    		ds = datasetName.substring(i+1);
    	}
        Object[] errMsgArray = { ds , lib};
        String errorMsg = null;
        
        String errorKey = "FCmp.NoDataSet.fmt.txt";
        if(!dmm.doesLibraryExistInWS(lib)){
	    	errorKey = "FCmp.NoDataSetNoLib.fmt.txt";
        }
        errorMsg = ResourceManager.getString(errorKey, errMsgArray);
        
        return errorMsg;
    }

}
