/*
 * Inherits all request behavior from RetrieveSelectionLists and adds nothing.
 */
package com.ralnoro.analytics.forecasting.rmi.models.repository;

public class RetrieveAllSelectionLists extends RetrieveSelectionLists
{

}
