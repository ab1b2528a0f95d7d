/*
 * Contract for building a tree of metadata items for a credit-risk session; implementations may
 * throw any exception.
 */
package com.ralnoro.analytics.risk.erm.models.analysis;

import com.ralnoro.analytics.risk.erm.CreditRiskSession;
import com.ralnoro.analytics.risk.erm.models.MetadataItem;
import com.ralnoro.analytics.risk.erm.models.tree.Tree;

public interface AnalysisWizardHelper {
	Tree<MetadataItem> getAllTasks(CreditRiskSession crSession) throws Exception;
}
