/*
 * Declares an unchecked Error subtype with no fields or methods.
 */
package com.ralnoro.analytics.forecasting.rmi.dataspec;

public class InputVariableNotNamed extends Error
{

}
