/*
 * Exposes an exponential smoothing model's settings as a specification by forwarding each getter
 * and setter to the Esm held by the superclass. No field here holds model state; every call goes
 * through model(), so a change made here shows to anyone holding the same Esm, and the reverse.
 * Equality and hashing also come from the Esm. The transform can be set whole with setTransform or
 * through one-step shortcut methods, and the combined level-and-trend accessors reuse the weight
 * component.
 */
package com.ralnoro.analytics.forecasting.client.api.modelspecs;

import com.ralnoro.analytics.forecasting.client.api.model.support.EsmComponent;
import com.ralnoro.analytics.forecasting.client.api.model.support.Transform;
import com.ralnoro.analytics.forecasting.client.api.models.Esm;

import java.io.File;
import java.io.Serializable;

/**
 * <p>
 * The Exponential Smoothing (ESM) Modeling Method specification
 * is a class that is a set of instructions for forecasting a series with ESM.
 * <p>
 * This specification is editable using methods exposed by super-classes.
 */
public class ESMModelSpecification extends ModelSpecification implements Serializable{

	private static final long serialVersionUID = 1L;
	

	/**
	 * The Esm is handed to the superclass, which stores it; model() later reads it back from
	 * there.
	 */
	public ESMModelSpecification(Esm model){
		super(model);
		}
	
	/**
	 * Casts on each call instead of caching a typed copy, so the specification sees whatever model
	 * the superclass currently returns.
	 */
	private Esm model(){
		return (Esm) super.getForecastModel();
		}
	
	/**
	 * Equality is decided by the wrapped Esm; another specification is compared by its Esm.
	 */
	@Override
	public boolean equals(Object obj){
		if (obj instanceof ESMModelSpecification){
			return model().equals(((ESMModelSpecification) obj).model());
		}
		// Any other object, including a bare Esm, is passed unchanged to the Esm's own equals, so
		// the result then rests entirely on that method.
		return model().equals(obj);
	}
	
	public String getComponent(){
		return model().getComponent();
	}

	public EsmComponent getDampingComponent(){
		return model().getDampingComponent();
	}
	
	public String getForecastMethod(){
		return model().getForecastMethod();
	}
	
	public EsmComponent getLevelComponent(){
		return model().getLevelComponent();
	}
	
	public EsmComponent getSeasonComponent(){
		return model().getSeasonComponent();
	}
	
	public String getSelectionCode(){
		return model().getSelectionCode();
	}
	
	public Transform getTransform(){
		return model().getTransform();
	}
	
	public EsmComponent getTrendComponent(){
		return model().getTrendComponent();
	}
	
	public double getVersion(){
		return model().getVersion();
	}
	
	@Override
	public int hashCode(){
		// Taking the hash from the Esm keeps it consistent with equals: two specifications whose
		// models are equal get the same hash.
		return model().hashCode();
	}
	
	public boolean isFullySpecified(){
		return model().isFullySpecified();
	}
	
	public boolean isNoEstimate(){
		return model().isNoEstimate();
	}
	
	public boolean isStability(){
		return model().isStability();
	}
	
	public void setComponent(String component){
		model().setComponent(component);
	}

	
	public void setDampingComponent(EsmComponent damping){
		model().setDampingComponent(damping);
	}
	
	public void setForecastMethod(String modelCode){
		model().setForecastMethod(modelCode);
	}
	
	public void setLevelComponent(EsmComponent level){
		model().setLevelComponent(level);
	}
	
	public void setNoEstimate(boolean noEstimate){
		model().setNoEstimate(noEstimate);
	}
	
	public void setSeasonComponent(EsmComponent season){
		model().setSeasonComponent(season);
	}
	
	public void setSelectionCode(String selectionCode){
		model().setSelectionCode(selectionCode);
	}
	
	public void setSpecname(File file){
		model().setSpecName(file);
	}
	
	public void setStability(boolean stability){
		model().setStability(stability);
	}
	
	/**
	 * Takes a whole Transform object, whereas the shortcut setters below ask the Esm to pick a
	 * transform kind itself.
	 */
	public void setTransform(Transform transform){
		model().setTransform(transform);
	}
	
	public void setTrendComponent(EsmComponent trend){
		model().setTrendComponent(trend);
	}
	
	public void setVersion(double version)
	{
            model().setVersion(version);
	}

        public void setAutoTransform(){
                model().setAutoTransform();
        }

        /**
         * Box-Cox is the only shortcut that carries a parameter, passed through unchanged as d.
         */
        public void setBoxcoxTransform(double d){
                model().setBoxcoxTransform(d);
        }
        
        public void setLogisticTransform(){
                model().setLogisticTransform();
        }
        
        public void setLogTransform(){
                model().setLogTransform();
        }
        
        public void setSqrtTransform(){
                model().setSqrtTransform();
        }

        public void setNoneTransform(double d){
            model().setNoneTransform();
        }
        
        /**
         * These queries read the Esm's transform state on each call, and nothing is cached in the
         * specification.
         */
        public boolean isAutoTransform(){
            return model().isAutoTransform();
        }
        
        public boolean isLogisticTransform(){
            return model().isLogisticTransform();
        }
        
        public boolean isLogTransform(){
            return model().isLogTransform();
        }

        public boolean isNoneTransform(){
            return model().isNoneTransform();
        }
        
        public boolean isSqrtTransform(){
            return model().isSqrtTransform();
        }

	public EsmComponent getWeightComponent(){
       		 return model().getWeightComponent();
    	}
 
    	public void setWeightComponent(EsmComponent weightComponent){
       		model().setWeightComponent(weightComponent);
    	}
    
    	/**
    	 * Alias: the combined level-and-trend getter and setter read and write the same weight
    	 * component, so setting either one replaces the other.
    	 */
    	public EsmComponent getCombinedLeveAndTrendComponent(){
        	return getWeightComponent();
   	 }
 
    	public void setCombinedLeveAndTrendComponent(EsmComponent weightComponent){
       		 setWeightComponent(weightComponent);
   	 }
}
