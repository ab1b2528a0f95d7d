/*
 * Subclass that adds nothing and exposes the Swing ScenarioWizard under this package.
 */
package com.ralnoro.analytics.risk;

public class ScenarioWizard extends com.ralnoro.analytics.risk.c_swing.applications.ScenarioWizard
{

}
