package com.ralnoro.analytics.risk.erm.models;

import com.ralnoro.analytics.risk.erm.ConfigurationResolver;
import com.ralnoro.analytics.risk.erm.CreditRiskSession;
import com.ralnoro.analytics.risk.erm.Filter;
import com.ralnoro.analytics.risk.erm.SpringContextHolder;
import com.ralnoro.services.information.metadata.SoftwareComponentInterface;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Implementation of {@link Filter} accepting each valid software component once.
 */
public class ComponentFilter implements Filter<SoftwareComponentInterface> {
    /** The log4j logger. */
    static Logger log = Logger.getLogger(ComponentFilter.class);
    
    List<String> _validSetinits;
    /**
     * Ids accepted so far. This state makes each instance accept a given product id only once, so
     * a fresh filter is needed for each pass.
     */
    List<String> _alreadyChecked = new ArrayList<String>();
    
    /**
     * Instantiates a new component filter.
     */
    public ComponentFilter(CreditRiskSession crSession) throws Exception {

    	ConfigurationResolver resolver = (ConfigurationResolver)SpringContextHolder.getBean("configurationResolver");
    	_validSetinits = resolver.getValidComponents(crSession);
    	
    }
    
	public boolean accept(SoftwareComponentInterface component) {
		try {
			String id = component.getProductIdentifier();
			// The duplicate check runs before the validity check. Only ids that pass both are
			// recorded.
			if ( _alreadyChecked.contains(id) ) {
				return false;
			}
			
			// if it's not in the list of valid ones then it's a dud as well.  Return false
			if ( ! _validSetinits.contains(id)) {
				return false;						
			}
			_alreadyChecked.add(id);				
			return true;
		} catch (Exception e) {
				log.error(e);
		}
		return false;		
	}

}
