/*
 * Bundles a variable reference, a subject id and that variable's metadata into one object; all
 * three references are set once in the constructor and only read back through getters.
 */
package com.ralnoro.analytics.crm.app.multiselect;

import com.ralnoro.analytics.crm.custdata.client.VarDataDO;
import com.ralnoro.analytics.crm.flow.client.VarRefDO;

public class VarData {

   private VarRefDO _varRef;
   private String _subjectId;
   private VarDataDO _metaData;
   
   public VarData(VarRefDO varRef,String subjectId, VarDataDO metaData) {
      _varRef = varRef;
      _subjectId = subjectId;
      _metaData = metaData;
   }

   public VarRefDO getVarRef() { 
      return _varRef; 
   }

   public String getSubjectId() {
      return _subjectId;
   }

   public VarDataDO getMetaData() {
      return _metaData;
   }
}
