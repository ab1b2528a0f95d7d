/*
 * Maps each fit estimation method type to its localized UI label, building the lookup table on the
 * first call and reusing it afterwards. The static block loads the resource bundle so that labels
 * can be resolved when the table is filled.
 */
package com.ralnoro.analytics.cmpfuncetsmdl.visuals;

import com.ralnoro.analytics.cmp.resources.ResourceManager;
import com.ralnoro.analytics.cmp.util.CaseInsensitiveMap;
import com.ralnoro.analytics.cmpfuncetsmdl.data.em.ETSFitEstMethodType;
import com.ralnoro.analytics.cmpfuncetsmdl.visuals.me.utils.fitted.FittedResourceKeys;

import java.util.Map;

/**
 * Convenience class for the ETSFitEstMethodType.  Handles the mapping of a method type to the
 * proper UI label/value for the type.
 * 
 */
public class ETSFitEstMethodTypeUIValues {

    /**
     * Null until the first lookup with a non-null type, then filled once with one entry per listed
     * method type.
     */
    private static Map _uimapping = null;
	static{
        ResourceManager.loadBundle(FittedResourceKeys.class);
    }

    public static String getUIValue( ETSFitEstMethodType t ) {
    	// A null type yields null and leaves the table unbuilt.
    	if ( t == null ) return null;
    	if ( _uimapping == null ) {
    		_uimapping = new CaseInsensitiveMap();
        	
	        // The FIML label is read from a key with a different suffix from the other entries, so
	        // both key forms must exist in the loaded bundle.
	        _uimapping.put( ETSFitEstMethodType.FIML, ResourceManager.getString( "FittedEstMethodsPanel.fiml.checkbox.label.txt" ) );
	
	        _uimapping.put( ETSFitEstMethodType.GMM, ResourceManager.getString( "FittedEstMethodsPanel.gmm.checkbox.title" ) );
	        _uimapping.put( ETSFitEstMethodType.ITGMM, ResourceManager.getString( "FittedEstMethodsPanel.itgmm.checkbox.title" ) );
	
	        _uimapping.put( ETSFitEstMethodType.OLS, ResourceManager.getString( "FittedEstMethodsPanel.ols.checkbox.title" ) );
	        _uimapping.put( ETSFitEstMethodType.ITOLS, ResourceManager.getString( "FittedEstMethodsPanel.itols.checkbox.title" ) );
	
	        _uimapping.put( ETSFitEstMethodType.N2SLS, ResourceManager.getString( "FittedEstMethodsPanel.2sls.checkbox.title" ) );
	        _uimapping.put( ETSFitEstMethodType.IT2SLS, ResourceManager.getString( "FittedEstMethodsPanel.it2sls.checkbox.title" ) );
	
	        _uimapping.put( ETSFitEstMethodType.N3SLS, ResourceManager.getString( "FittedEstMethodsPanel.3sls.checkbox.title" ) );
	        _uimapping.put( ETSFitEstMethodType.IT3SLS, ResourceManager.getString( "FittedEstMethodsPanel.it3sls.checkbox.title" ) );
	
	        _uimapping.put( ETSFitEstMethodType.SUR, ResourceManager.getString( "FittedEstMethodsPanel.sur.checkbox.title" ) );
	        _uimapping.put( ETSFitEstMethodType.ITSUR, ResourceManager.getString( "FittedEstMethodsPanel.itsur.checkbox.title" ) );
    	}
    	
    	// if not found, then retrieve the toString()
    	String s = (String) _uimapping.get( t );
		return s == null ? t.toString() : s;
    }    
}
