/*
 * A Serializable pair of bcName and uuid whose equals compares both fields through Strings.equal;
 * any object that is not a SharedDefinitionInfo, null included, is unequal.
 */
package com.ralnoro.analytics.crm.util.client.migration;

import com.ralnoro.util.Strings;

import java.io.Serializable;

public class SharedDefinitionInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	public String bcName;
    public String uuid;

    public boolean equals(Object o) {        
        if (o instanceof SharedDefinitionInfo) {
            SharedDefinitionInfo sdi = (SharedDefinitionInfo) o;            
            return Strings.equal(bcName, sdi.bcName, false, false)
                    && Strings.equal(uuid, sdi.uuid, false, false);
        }       
        return false;
    }
}
