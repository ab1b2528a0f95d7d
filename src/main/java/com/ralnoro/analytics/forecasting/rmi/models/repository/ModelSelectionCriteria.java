/*
 * Empty class that declares no fields, constructors or methods of its own.
 */
package com.ralnoro.analytics.forecasting.rmi.models.repository;

public class ModelSelectionCriteria {

}
