package com.ralnoro.analytics.eminer.visuals.common.rulesbuilder;

import javax.swing.tree.TreeModel;

/**
 * The tree of a rule set: the root is the rule set, its descendants the rules (each with its
 * outcome as first child).
 */
public interface RulesTreeModel extends TreeModel {
}
