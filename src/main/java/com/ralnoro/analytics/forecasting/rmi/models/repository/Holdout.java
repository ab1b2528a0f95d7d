/*
 * Declares an empty class with no fields or methods.
 */
package com.ralnoro.analytics.forecasting.rmi.models.repository;

public class Holdout {
}
