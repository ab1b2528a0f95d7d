package com.ralnoro.analytics.crm.export.ejb.client;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.export.client.ExportManagerInterface;
import com.ralnoro.analytics.crm.export.client.ExtractDefinitionDO;
import com.ralnoro.analytics.crm.security.client.SID;

import java.rmi.RemoteException;
import java.util.List;

import javax.ejb.EJBObject;

/**
 * Remote EJB view of the export manager. It adds to ExportManagerInterface the extract definition
 * calls, each of which can also throw RemoteException.
 */
public interface ExportManager extends EJBObject, ExportManagerInterface
{
  /**
   * Return list of extract definitions associated with a subject area.
   * @param sid SID
   * @param subjectID ID of subject area
   * @return List of concise extract definition info objects
   */
  public List getExtractDefinitionConciseInfoList(SID sid, String subjectID) throws ApplicationException, RemoteException;
  
  public ExtractDefinitionDO getExtractDefinition(SID sid, String extractDefID, boolean readOnly) throws ApplicationException, RemoteException;
  
  
  /**
   * The method name starts with a capital letter, so callers must match that exact spelling.
   */
  public void SaveExtractDefinition(SID sid, ExtractDefinitionDO extractDef) throws ApplicationException, RemoteException;

}
