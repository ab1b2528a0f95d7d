/*
 * ColumnImpl exposes the name, SAS type, description and length of a column, read from the wrapped
 * ColumnDTO. Every getter except getName catches any failure, reports it to ExceptionListener and
 * returns null. Notes are a fixed resource string, and the setters for notes, type and
 * user-defined attributes store nothing.
 */
package com.ralnoro.analytics.app.mds.api.dto;

import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.api.interfaces.Column;
import com.ralnoro.analytics.avp.i18n.BaseERR;
import com.ralnoro.analytics.avp.util.ExceptionListener;
import com.ralnoro.analytics.modelmanager.dto.ColumnDTO;

import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.impl.Log4JLogger;

/**
 * Column implementation.
 */
public class ColumnImpl extends AbstractDTO 
  implements Column {

  public ColumnImpl (Object REMOTEOBJECT) {
    super (REMOTEOBJECT) ;
  }
  
  /**
   * Casts the same serverObj that the inherited getBaseDTO casts to MetadataDTO; the id and
   * equality checks still go through that parent cast.
   */
  protected final ColumnDTO getDTO() {
    return (ColumnDTO) this.serverObj;
  }
  
  public String getName () {
    // There is no try block, so any exception, including one from a null wrapped object, reaches
    // the caller.
    return getDTO().getName();
  }
  public String getSasColumnType () {
    try {
      return getDTO().getSasColumnType();
    } catch (Throwable t) {
      String msg = BaseERR.GENERAL;
      ExceptionListener el=new ExceptionListener();
      el.exceptionThrown(msg, t);
      return null;
    }
  }
  public String getDescription () {
    try {
      return getDTO().getDescription();
    } catch (Throwable t) {
      String msg = BaseERR.GENERAL;
      ExceptionListener el=new ExceptionListener();
      el.exceptionThrown(msg, t);
      return null;
    }
  }
  public Integer getSasColumnLen () {
    try {
      // The length is boxed into an Integer, which is null only when reading it fails.
      return new Integer(getDTO().getSasColumnLen());
    } catch (Throwable t) {
      String msg = BaseERR.GENERAL;
      ExceptionListener el=new ExceptionListener();
      el.exceptionThrown(msg, t);
      return null;
    }
  }
  
  public String getNotes() {
    return RB.getString ("common_not_implemented.txt");
  }

  public void setNotes(String notes) {
    // Only writes the fixed resource string at debug level; the notes argument is ignored.
    log.debug (RB.getString ("common_not_implemented.txt"));
    return;
  }
  
	public void setType(String in_type) {
		return ;
  }

  public Map getUserDefinedProperties() {
    return null;
  }
  
  public void setUserDefinedAttributes(Map attributes) {
    return;
  }    

private static final Log log = new Log4JLogger(ColumnImpl.class.getName());

}
