/*
 * Builds HPFIDMSPEC source for an intermittent demand model: the PROC statement, then one IDM
 * statement. The IDM statement holds the base demand and the interval, size and average demand
 * components picked by the model's flags. Each component renders itself through toSas on its own
 * tab-indented line.
 */
package com.ralnoro.analytics.forecasting.client.impl.models.codegenerator;

import com.ralnoro.analytics.forecasting.client.api.model.support.IdmComponent;
import com.ralnoro.analytics.forecasting.client.api.models.Idm;

public class IdmCodeGenerator extends ModelSpecGenerator {

	public IdmCodeGenerator(String repositoryName) {
		super(repositoryName);
	}

	public String toSas(Idm model) {
		StringBuffer buf = new StringBuffer();
		generateProcStatement(buf, "HPFIDMSPEC", model);
		generateIdmStatement(buf, model);
		return buf.toString();
	}


	private void generateIdmStatement(StringBuffer buf, Idm model) {
		buf.append("\nIDM ");
		Double bd = model.getBaseDemand();
		buf.append("\n\tbase=");
		// A null base demand is written as AUTO. A value of 12.0 is written as "base=12.0".
		if ( null == bd ){
			buf.append("AUTO");
		} else {
			buf.append(bd);
		}
		
		generateIdmComponents( buf, model );
		
		buf.append("; ");
	}

	private void generateIdmComponents(StringBuffer buf, Idm model) {
		
		// The three flags are tested independently. If more than one is set, each set's components
		// are appended, so interval and size can appear twice when both the Croston and automatic
		// flags are true.
		if ( model.isCroston() ){
			generateComponent(buf, model.getInterval());
			generateComponent(buf, model.getSize());
		}
		if ( model.isAverageDemand() ){
			generateComponent(buf, model.getAdem());
		}
		
		if ( model.isAutomatic() ){
			generateComponent(buf, model.getInterval());
			generateComponent(buf, model.getSize());
			generateComponent(buf, model.getAdem());			
		}
	}

	private void generateComponent(StringBuffer buf, IdmComponent component) {

		// A null component writes nothing, not even the newline.
		if ( null !=  component  ){
			buf.append( "\n\t" ).append(component.toSas());
		}
	}

}
