package com.ralnoro.modelmanager.domain;

import java.io.Serializable;

/**
 * Query criteria in public fields. Each one is null until set.
 */
public class ModelQueryArgDTO implements Serializable {

	public String targetEntityKey;
	public String name;
	public String algorithm;
	public String inputVar;
	public String targetVar;
	public String modelCreator; //creator is the key from properties of a model object
	public String userDefinedKey;
	public String userDefinedValue;

}
