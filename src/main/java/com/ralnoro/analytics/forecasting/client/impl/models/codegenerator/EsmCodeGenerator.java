/*
 * Builds HPFESMSPEC source for an exponential smoothing model. It writes the PROC statement, then
 * one ESM statement: method and selection code, optional NOSTABLE and NOEST flags, transform
 * options, the level, trend, damping and season components, and finally the forecast bounds. Each
 * component and the bounds render themselves through their own toSas, and this class only joins
 * the pieces in that fixed order. Components that are null are skipped. The bounds are not checked
 * for null, so getForecastBounds must return a value.
 */
package com.ralnoro.analytics.forecasting.client.impl.models.codegenerator;

import com.ralnoro.analytics.forecasting.client.api.model.support.EsmComponent;
import com.ralnoro.analytics.forecasting.client.api.model.support.EsmForecastBounds;
import com.ralnoro.analytics.forecasting.client.api.model.support.Transform;
import com.ralnoro.analytics.forecasting.client.api.models.Esm;

public class EsmCodeGenerator extends ModelSpecGenerator {

	public EsmCodeGenerator(String repositoryName) {
		super(repositoryName);
	}

	public String toSas(Esm model) {
		StringBuffer buf = new StringBuffer();
		generateProcStatement(buf,"HPFESMSPEC", model);
		generateEsmStatement( buf, model );
		return buf.toString();
	}

	private void generateEsmStatement(StringBuffer buf, Esm model) {
		
		buf.append("\n");
		buf.append("ESM ");
		
		generateEsmOptions(buf, model);
		
		// Closes the ESM statement after the forecast bounds.
		buf.append("\n\t; ");
	}

	private void generateEsmOptions(StringBuffer buf, Esm model) {
		 generateModelProperties(buf, model);
         
         Transform transform = model.getTransform();
         if ( transform != null ){
        	 // A missing transform writes nothing. A present one is written through
        	 // toSasMinusTransopt, followed by a space.
        	 buf.append(transform.toSasMinusTransopt()); 
        	 buf.append(" ");
         }
         
         // The newline separates the model options from the component options that follow.
         buf.append("\n");
         generateLevelComponent(buf, model );
         generateTrendComponent(buf, model );
         generateDampComponent(buf, model );
         generateSeasonComponent(buf, model );
         generateForecastBounds(buf, model);
	}

	private void generateForecastBounds(StringBuffer buf, Esm model) {
		EsmForecastBounds bounds = model.getForecastBounds();
		buf.append(bounds.toSas());
	}

	/**
	 * METHOD and SELECT are always written. NOSTABLE appears when stability is false, and NOEST
	 * appears when noEstimate is true, so the two flags work in opposite senses.
	 */
	private void generateModelProperties(StringBuffer buf, Esm model) {
         buf.append("METHOD = ");
         buf.append(model.getForecastMethod());
    	 buf.append("\n\t");	
         buf.append("SELECT = ");
         buf.append(model.getSelectionCode());
       	 buf.append("\n\t");	
         if ( ! model.isStability() ){
        	 buf.append("NOSTABLE");
         	 buf.append("\n\t");	
         }
         if ( model.isNoEstimate() ){
        	 buf.append("NOEST");
         	 buf.append("\n\t");	
         }
         
	}

	private void generateSeasonComponent(StringBuffer buf, Esm model) {
		generateComponent(buf, model.getSeasonComponent());
	}

	private void generateDampComponent(StringBuffer buf, Esm model) {
		generateComponent(buf, model.getDampingComponent());
	}

	private void generateTrendComponent(StringBuffer buf, Esm model) {
		generateComponent(buf, model.getTrendComponent());
	}

	private void generateLevelComponent(StringBuffer buf, Esm model) {
		generateComponent(buf, model.getLevelComponent());
	}

	/**
	 * A null component is skipped, so an absent level, trend, damping or season part leaves no
	 * text.
	 */
	private void generateComponent(StringBuffer buf, EsmComponent component) {
		if ( null !=  component  ){
			buf.append( component.toSas());
		}
	}


}
