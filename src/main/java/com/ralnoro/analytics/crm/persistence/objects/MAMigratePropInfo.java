package com.ralnoro.analytics.crm.persistence.objects;

import com.ralnoro.analytics.crm.client.DOHelper;
import com.ralnoro.analytics.crm.client.PropInfo;
import com.ralnoro.analytics.crm.cm.client.PackageDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.client.CellNodeDataDO;

import java.util.List;
import java.util.Map;

/**
 * This is meant to migrate old PropInfo attributes for convenience collections in the PackageDO and TreatmentDO.  These fields were 
 * moved from communicationDO and are in a different format.  This will migrate the old format to the new
 *
 */
public class MAMigratePropInfo implements MAMigration {
	
	private static final String NAMEATTRIBUTE = "_name";
	private static final String LABELATTRIBUTE = "_label";
	private static final String DESCRIPTIONATTRIBUTE = "_description";
	private static final String DATAOBJCLASSNAMEATTRIBUTE = "_dataObjClassName";
	private static final String DEFAULTEXPORTCOLUMNNAMEATTRIBUTE = "_defaultExportColumnName";

    private static PropInfo treatmentCodePropInfo = null;
    private static PropInfo packageCodePropInfo = null;
    private static PropInfo cellNodeTrackingCodePropInfo = null;
    

    static {
        try {
            treatmentCodePropInfo = DOHelper.getPropInfo(TreatmentDO.class, "code");
            packageCodePropInfo = DOHelper.getPropInfo(PackageDO.class, "packageCode");
            cellNodeTrackingCodePropInfo = DOHelper.getPropInfo(CellNodeDataDO.class, "trackingCode");
        } catch (ApplicationException ae) {
            //just swallow  it
        }
    }

	public List getMigrationFieldList() {
		return null;
	}

    public boolean hasConvertWhole() {
        return true;
    }

    public MAPO convertWhole(MAPO mapo) {
        Map props = mapo.getProperties();

        String name = (String)props.get(NAMEATTRIBUTE);
        String classname = (String)props.get(DATAOBJCLASSNAMEATTRIBUTE);
        // indexOf matches anywhere in the class name. This branch is tested first, so a name
        // containing both class names takes only this branch.
        if (classname != null && classname.indexOf("CellNodeDataDO") != -1) {
            // Change the name:
            //    _name="treatmentList" to name="code"
            //    _name="packageCode" to name="packageCode"
            if (name != null){
            	if (name.equals("treatmentList")) {
            		props.put(NAMEATTRIBUTE, "code");
            		//update the label to what the label where from the treatmentDO if we could get it.
            		if (treatmentCodePropInfo != null) props.put(LABELATTRIBUTE, treatmentCodePropInfo.getLabel());
            		// The description is set to an empty string, not removed.
            		props.put(DESCRIPTIONATTRIBUTE, "");
            		props.put(DATAOBJCLASSNAMEATTRIBUTE, "com.ralnoro.analytics.crm.cm.client.TreatmentDO");
            		props.put(DEFAULTEXPORTCOLUMNNAMEATTRIBUTE, "TREATMENT_CD");
            	}else if (name.equals("packageCode")){
            		//update the label to what the label where from the packageDO if we could get it.
            		if (packageCodePropInfo != null) props.put(LABELATTRIBUTE, packageCodePropInfo.getLabel());
            		props.put(DESCRIPTIONATTRIBUTE, "");
            		props.put(DATAOBJCLASSNAMEATTRIBUTE, "com.ralnoro.analytics.crm.cm.client.PackageDO");
            		props.put(DEFAULTEXPORTCOLUMNNAMEATTRIBUTE, "PKG_CD");
            	}
            }
       }else if (classname != null && classname.indexOf("CommunicationDO") != -1) {
    	   //update the trackingCode to the new cellnode data description.
    	   if (name != null) {
    		   // The name stays trackingCode, and no default export column name is set here,
    		   // unlike the CellNodeDataDO branch.
    		   if (name.equals("trackingCode")) {
           		props.put(DESCRIPTIONATTRIBUTE, "");
           		//update the label to what the label where from the cellnodeDO if we could get it.
           		if (cellNodeTrackingCodePropInfo != null) props.put(LABELATTRIBUTE, cellNodeTrackingCodePropInfo.getLabel());
           		props.put(DATAOBJCLASSNAMEATTRIBUTE, "com.ralnoro.analytics.crm.flow.client.CellNodeDataDO");
    		   }
    	   }
       }
		// The same instance is returned, mutated in place.
		return mapo;
	}

	public Object convertField(String propertyName, Object propertyValue) {
		return null;
	}
}
