package com.ralnoro.analytics.forecasting.client.api.project;

import com.ralnoro.analytics.forecasting.client.api.UnitPreferences;
import com.ralnoro.analytics.forecasting.client.api.options.ProcedureSetting;
import com.ralnoro.analytics.forecasting.client.api.options.ProcedureSettings;
import com.ralnoro.analytics.forecasting.client.impl.options.ProcedureSettingFactory;

import java.io.Serializable;

/**
 * Project options that can be specified via the UI 
 */
public class ProjectPreferences implements Serializable
{

		private static final long serialVersionUID = 1L;

        
        private ProcedureSettings settings;
        private ProcedureSettings defaultSettings;
        private UnitPreferences unitPreferences = new UnitPreferences();
        
        public UnitPreferences getUnitPreferences()
        {
            return unitPreferences;
        }
        
        public void setUnitPreferences(UnitPreferences options)
        {
            this.unitPreferences = options;
        }
        
        /**
         * @return Procedure settings explicitly defined for the project
         */
        public ProcedureSettings getProcedureSettings()
        {
            return settings;
        }
        
        /**
         * Set Procedure settings explicitly defined for the project
         */
        public void setProjectProcedureSettings(ProcedureSettings opts)
        {
        	this.settings = opts;
        }
        
        /**
         * @return Procedure settings explicitly defined as default for the project
         */
        public ProcedureSettings getDefaultProcedureSettings()
        {
            return defaultSettings;
        }
        
        /**
         * Set Procedure settings explicitly defined as default for the project
         */
        public void setDefaultProjectProcedureSettings(ProcedureSettings opts)
        {
            this.defaultSettings = opts;
        }
        
        
        /**
         * @return SELECT criterion
         */
        public String getCriteria()
        {
            // The value is cast to String. A setting of any other type throws ClassCastException
            // here.
            return (String) getSettingValueOrDefault("CriterionOption");
        }
        
        
        /**
         * @return ALPHA confidence limit size, or 0 if not set
         */
        public float getConfidenceAlpha()
        {
            
        	// 0 also results when neither an explicit value nor a factory default exists, so 0
        	// cannot be told apart from unset.
        	float f=0;
            Object o = getSettingValueOrDefault("AlphaOption");
            if (o!=null) {
            	// The stored value must be a Float. Another Number type throws ClassCastException.
            	f = ((Float) o).floatValue();
            }            
            return f;
        }

        
        /**
         * @return SELECT MODEL SELECTIONLIST as specified by user 
         */
        public String getModelSelectionListName()
        {
            // Used when the option is missing or has no usable dot. For "LIB.REPO.LIST" the text
            // after the last dot, "LIST", is returned.
            String s = "TSFSSELECT";
            Object o = getSettingValueOrDefault("SelectionListOption");
            if (o!=null)
            {
                String name = (String)o;
                int n = name.lastIndexOf(".");
                // n>0 skips a leading dot, so ".LIST" keeps the default. Without the check, the
                // repository getter would return an empty string.
                if (n>0)
                {
                    s = name.substring(n+1);
                }
            }
            return s;
        }

        
        /**
         * @return MODELREPOSITORY as specified by user 
         */
        public String getModelRepositoryName()
        {
            // Parses the same SelectionListOption as getModelSelectionListName.
            // "SASHELP.HPFDFLT.BEST" gives "SASHELP.HPFDFLT", the text before the last dot.
            String s = "SASHELP.HPFDFLT";
            Object o = getSettingValueOrDefault("SelectionListOption");
            if (o!=null)
            {
                String name = (String)o;
                int n = name.lastIndexOf(".");
                if (n>0)
                {
                    s = name.substring(0,n);
                }
            }
            return s;
        }


    	/**
    	 * Checks the explicit project setting first, then the factory default for the same name,
    	 * and returns null if neither exists. An explicit setting holding null also falls through
    	 * to the default.
    	 */
    	protected Object getSettingValueOrDefault(String name) {
        	
        	Object value = null;
        	if (settings!=null)
        	{
        		ProcedureSetting setting = settings.getProcedureSetting(name);
        		if (setting!=null)
        		{
        			value = setting.getValue();
        		}
        	}
        	if (value==null)
        	{
        		// search for and return default value
        		ProcedureSetting setting = ProcedureSettingFactory.getSetting(name);
        		if (setting!=null)
        		{
        			value = setting.getDefaultValue();
        		}
        	}
        	return value;
        }

}
