package com.ralnoro.analytics.forecasting.client.api.models.xmlsupport;

import com.ralnoro.analytics.forecasting.client.api.model.support.Transform;

import java.io.Serializable;

/**
 * At the present time this is a pure clone of the SAS TimeSeries attribute
 * Dependent.
 * 
 */
public class TSUCMDependent  implements Serializable {

	/*
	 * The serial version UID of this class. 
	 * Needed for serialization.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * A fresh dependent starts with symbol "Y" and a new Transform, so neither is null until a
	 * setter replaces it.
	 */
	private String symbol = "Y";

	private Transform transform = new Transform();

	/**
	 * Returns the symbol of the dependent.
	 * 
	 * @return String
	 */
	public String getSymbol() {
		return symbol;
	}

	public void setSymbol(String inSymbol) {
		symbol = inSymbol;
	}

	/**
	 * Returns the held Transform itself, so changes to it affect this dependent.
	 */
	public Transform getTransform() {
		return transform;
	}

	public void setTransform(Transform inTransform) {
		transform = inTransform;
	}

}
