/*
 * Exposes a node's name, which selection checks compare against fixed labels.
 */
package com.ralnoro.analytics.mo.scenario.editor;

public interface IScenarioTreeNode {

    public String getName();

}
