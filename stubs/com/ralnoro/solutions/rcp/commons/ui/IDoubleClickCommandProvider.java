/*
 * Stand-in for the platform's RCP commons interface through which an application names the command
 * that a double click on its launch file runs.
 */
package com.ralnoro.solutions.rcp.commons.ui;

public interface IDoubleClickCommandProvider
{
    String getDoubleClickCommand();
}
