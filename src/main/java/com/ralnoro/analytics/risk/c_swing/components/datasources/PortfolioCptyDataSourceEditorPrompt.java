/*
 * Counterparty form of the portfolio data source editor: it fills in the hooks of its parent
 * prompt. It edits the item's object only when that object is a PortfolioCptyDataSource, offers
 * the environment's counterparty type names as source types, and asks the environment for a new
 * counterparty data source when nothing is being edited.
 */
package com.ralnoro.analytics.risk.c_swing.components.datasources;

import com.ralnoro.analytics.cmp.util.ClassOp;
import com.ralnoro.analytics.risk.c_shared.models.Environment;
import com.ralnoro.analytics.risk.c_shared.models.PortfolioCptyDataSource;
import com.ralnoro.analytics.risk.c_shared.models.PortfolioDataSource;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;
import com.ralnoro.analytics.risk.c_swing.components.View;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;
import com.ralnoro.risk.common.dimensions.types.RiskDimObjectType;

/**
 * class PortfolioCptyDataSourceEditorPrompt This prompt allows the user to
 * edit the various fields of a counterparty portfolio data source.
 */
public class PortfolioCptyDataSourceEditorPrompt extends PortfolioDataSourceEditorPrompt
{

   public PortfolioCptyDataSourceEditorPrompt(View view, RiskItem item)
   {
      super(view, item);
   }

   protected PortfolioDataSource initializePDS()
   {
      RiskItem item = getRiskItem();
      // Any other object class leaves _pds null, so the prompt starts empty and creates a new
      // source on save.
      _pds = ClassOp.isA(item.getObjectClass(), PortfolioCptyDataSource.class) ? (PortfolioDataSource) item.getObject() : null;
      return _pds;
   }

   protected String getSourceTypeKey()
   {
      return "COUNTERPARTY";
   }

   public RiskDimObjectType getRiskObjectType()
   {
      return RiskDimObjectType.RISKD_DATA_SOURCE_COUNTERPARTY;
   }

   protected String[] getAvailableSourceTypeNames() throws RiskException
   {
      RiskItem item = getRiskItem();
      Environment env = item.getEnvironment();
      // The environment supplies the counterparty type names offered in the source type list.
      return env.getCounterpartyTypeNames();
   }

   protected PortfolioDataSource createPortfolioDataSource() throws RiskException
   {
      // Create the appropriate portfolio data source
      RiskItem item = getRiskItem();
      Environment env = item.getEnvironment();
      // Called only when no existing data source is being edited.
      return env.createPortfolioCptyDataSource();
   }

}
