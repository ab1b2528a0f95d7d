package com.ralnoro.analytics.crm.persistence.objects;

import java.util.List;
import java.util.Map;

/**
 * This is to migrate treatmentDOs from not having a name attribute to having one.
 *
 */
public class MAMigrateTreatmentDO implements MAMigration {
	
	private static final String NAMEATTRIBUTE = "_name";
	private static final String CODEATTRIBUTE = "_code";


	public List getMigrationFieldList() {
		return null;
	}

    public boolean hasConvertWhole() {
        return true;
    }

    public MAPO convertWhole(MAPO mapo) {
        Map props = mapo.getProperties();

       String name = (String)props.get(NAMEATTRIBUTE);
       String code = (String)props.get(CODEATTRIBUTE);

       // The name is filled from the code only when the code is non-null and the name is null or
       // empty. An existing name is never replaced. For example, code "T1" with name "" gives name
       // "T1".
       if (code != null && (name == null || name.equals(""))) {
			//If no name set it to the code to match CM's behaviour, so a treatment uploaded through CM
			//does not show up without a name.
			props.put(NAMEATTRIBUTE, props.get(CODEATTRIBUTE));
       }

       return mapo;
	}

	public Object convertField(String propertyName, Object propertyValue) {
		return null;
	}
}
