package com.ralnoro.analytics.forecasting.client.api.model.support;

import com.ralnoro.analytics.forecasting.client.api.models.Esm;

/**
 * <p>
 * Expresses the damping component of the Esm model.
 * For more imformation, see the html javadoc for {@link com.ralnoro.analytics.forecasting.client.api.models.Esm}.
 * </p>
 * 
 * 
 * @see Esm
 * 
 */
public class EsmDampComponent extends EsmComponent {

    private static final long serialVersionUID = 1L;

	public EsmDampComponent() {
		// "DAMP" is the prefix of this component's generated keywords.
		super("DAMP");
	}

	/**
	 * Registers this component as the model's damping component.
	 */
	public void addTo(Esm esm) {
		esm.setDampingComponent(this);
	}
}
