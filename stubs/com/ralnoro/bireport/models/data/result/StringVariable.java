package com.ralnoro.bireport.models.data.result;

/**
 * Stand-in for the platform's report model (the report elements that the report object model
 * beans are made from and written back to): StringVariable.
 * Only the members that the suite calls; the conversions between the model and its ROM beans
 * and the XML writer are the platform's and refuse here.
 */
public class StringVariable extends AbstractRelationalVariable {
}
