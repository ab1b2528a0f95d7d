/*
 * An IDM component named SIZE, with IdmComponent's defaults such as stability on.
 */
package com.ralnoro.analytics.forecasting.client.api.model.support;

public class IdmSizeComponent extends IdmComponent {
	private static final long serialVersionUID = 1L;

	public IdmSizeComponent() {
		super("SIZE");
	}

}
