package com.ralnoro.analytics.crm.sql;

import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.custdata.ejb.DataPatternManagerBean;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.CIFlow;
import com.ralnoro.analytics.crm.flow.client.VarRefDO;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.sql.client.AbstractNodeDO;
import com.ralnoro.analytics.crm.sql.client.FilterNodeDO;
import com.ralnoro.analytics.crm.sql.client.SQLExprExecInterface;

import java.util.Map;

/**
 * This filter replaces all CalculateItems by the new ones.
 */
public class UpdateCalcItems implements SQLExprExecInterface {
   private Map _calcIDMap = null;
   private DataPatternManagerBean _dataPatternManagerBean = null;
   private SID _sid = null;
   private CIFlow _flow = null;
   private String _nodeID = null;

   // Track Updates
   private boolean _hadUpdates = false;

   public UpdateCalcItems(final Map map, final SID sid) {
      _calcIDMap = map;
      _sid = sid;
      _dataPatternManagerBean = WebAppContext.getDataPatternManagerBean();
   }

   /**
    * Same as above but optional argument to check in flow for updates
    * 
    * @param map
    *           - map of changes (can be null).
    * @param sid
    * @param flow
    *           the flow associated with the query
    * @param nodeID
    *           the flow node associated with the query
    */
   public UpdateCalcItems(final Map map, final SID sid, final CIFlow flow, final String nodeID) {
      this._calcIDMap = map;
      this._sid = sid;
      this._flow = flow;
      this._nodeID = nodeID;
   }

   /**
    * Only filter nodes with a variable reference whose id is a key in the map are changed. A null
    * map or id leaves the node as it is.
    */
   public void executeOn(final AbstractNodeDO node) throws ApplicationException {
      if (node instanceof FilterNodeDO) {
         final FilterNodeDO fnode = (FilterNodeDO) node;
         final VarRefDO varRef = fnode.getVarRef();
         if (varRef != null) {
            final String newID = getNewID(varRef.getVarInfoId());
            if (newID != null) {
               VarInfoDO varInfoDO = null;

               if (null != this._flow) {
                  varInfoDO = _flow.getVarInfo(_sid, newID, _nodeID);
               }
               // The four-argument constructor leaves the bean unset, so with it only the flow is
               // asked. A flow lookup that returns null falls back to the bean.
               if (null == varInfoDO && null != this._dataPatternManagerBean) {
                  varInfoDO = _dataPatternManagerBean.getVarInfo(_sid, newID);
               }

               if (null != varInfoDO) {
                  // Only counts as an update if the variable info was found
                  _hadUpdates = true;
                  varRef.setVarInfoDO(varInfoDO);
               }
            }
         }
      }
   }

   public boolean isAbort() {
      return false;
   }

   /**
    * returns the new id for an old id. If there is none, it return null.
    * 
    * @param id
    * @return String
    */
   private String getNewID(final java.lang.String id) {
      if (_calcIDMap != null && id != null) {
         return (String) _calcIDMap.get(id);
      } else {
         return null;
      }
   }

   /**
    * Stays false when a mapped id had no variable info in either source.
    */
   public boolean hadUpdates() {
      return this._hadUpdates;
   }
}
