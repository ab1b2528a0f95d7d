/*
 * Forwards each client request to one delegate MiningSASServiceInterface, which setService
 * injects. Every request method takes an objectId as its first argument and then runs the same
 * steps in the same order. It records the objectId in StatefulServiceIdHolder and reads the
 * session entry stored under that id. If the entry is present, it parses it as a URI and gives it
 * to StickyRandomPolicy as the selection target. It then passes the remaining arguments unchanged
 * to the matching delegate method and returns that method's result. A finally block clears the id
 * holder whether the delegate returns or throws. The delegate field is the only instance state, so
 * setService must be called before any request arrives.
 */
package com.ralnoro.analytics.eminer.midtier.endpoint;

import com.ralnoro.analytics.eminer.midtier.client.MiningSASServiceExceptionHolder;
import com.ralnoro.analytics.eminer.midtier.client.MiningSASServiceFlexInterface;
import com.ralnoro.analytics.eminer.midtier.client.MiningSASServiceInterface;
import com.ralnoro.analytics.eminer.midtier.client.miningdiagram.VariableEditorInfo;
import com.ralnoro.svcs.cluster.balance.StickyRandomPolicy;
import com.ralnoro.svcs.remoting.httpinvoker.stateful.SessionUtils;
import com.ralnoro.svcs.remoting.httpinvoker.stateful.StatefulServiceIdHolder;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * This class processes all incoming service requests from the Flex client.
 */
public class MiningSASServiceInterfaceFlexEndpoint implements MiningSASServiceFlexInterface {
 
   /**
    * The service that each request is delegated to
    */
   private MiningSASServiceInterface service;
   
   /**
    * Injection point for the delegate. The field is not final and every request reads it, so a
    * later call replaces the target for all requests that follow. A null argument is stored as is
    * and only fails, with NullPointerException, at the first forwarded call.
    */
   public void setService( MiningSASServiceInterface service ) {
      this.service = service;
   }

   /**
    * Passes the mining project path to the delegate's init after the shared routing steps. Only
    * objectId is used by this class, and miningProjectPath is forwarded untouched.
    */
   public void init(java.lang.String objectId, com.ralnoro.analytics.eminer.midtier.client.miningproject.MiningProjectPath miningProjectPath) throws MiningSASServiceExceptionHolder {
      // The id is set before the try block opens. If setId itself throws, the finally is not
      // entered and clear is not called; every step after this line is covered by the finally.
      StatefulServiceIdHolder.setId(objectId);
      try {
      // The session value is cast to String, so an entry of any other type throws
      // ClassCastException, which the finally still covers. A null result means no entry exists
      // for this objectId; routing is then skipped and the call goes straight to the delegate
      // without setting a selection target.
      String uriStr = (String)SessionUtils.getObjectFromSession(objectId);
      if (uriStr != null) {
          try {
              // The URI constructor rejects malformed text. For example, a stored value containing
              // an unescaped space throws URISyntaxException, so the delegate is never reached for
              // that request.
              URI uri = new URI(uriStr);
              StickyRandomPolicy.setSelectionTarget(uri);
          } catch (URISyntaxException e) {
              // The checked URISyntaxException is wrapped in an unchecked exception because the
              // method signature declares only MiningSASServiceExceptionHolder. The message
              // carries the raw session string so the bad entry can be identified.
              throw new RuntimeException("Syntax error in URI: "+uriStr, e);
          }
      }
      // Any MiningSASServiceExceptionHolder from the delegate propagates to the caller unchanged,
      // after the finally below has cleared the id.
      service.init(miningProjectPath);
      // Cleared after the delegate has returned or thrown, so the id stays in the holder for the whole
      // delegate call.
      } finally {
          StatefulServiceIdHolder.clear();
      }
   }

   /**
    * Uses the same routing steps as init, but the delegate's open takes no arguments, so objectId
    * only selects the session entry that steers the call.
    */
   public void open(java.lang.String objectId) throws MiningSASServiceExceptionHolder {
      StatefulServiceIdHolder.setId(objectId);
      try {
      String uriStr = (String)SessionUtils.getObjectFromSession(objectId);
      if (uriStr != null) {
          try {
              URI uri = new URI(uriStr);
              StickyRandomPolicy.setSelectionTarget(uri);
          } catch (URISyntaxException e) {
              throw new RuntimeException("Syntax error in URI: "+uriStr, e);
          }
      }
      // Called only after routing succeeds; a bad URI string stops the request before open runs.
      service.open();
      } finally {
          StatefulServiceIdHolder.clear();
      }
   }

   /**
    * Returns the delegate's MacroVariables unchanged. Because the return statement sits inside the
    * try, the finally clears the id after the value has been computed but before the caller
    * receives it.
    */
   public com.ralnoro.analytics.eminer.midtier.client.common.MacroVariables symget(java.lang.String objectId, com.ralnoro.analytics.eminer.midtier.client.common.StringList _macroVars) throws MiningSASServiceExceptionHolder {
      StatefulServiceIdHolder.setId(objectId);
      try {
      String uriStr = (String)SessionUtils.getObjectFromSession(objectId);
      if (uriStr != null) {
          try {
              URI uri = new URI(uriStr);
              StickyRandomPolicy.setSelectionTarget(uri);
          } catch (URISyntaxException e) {
              throw new RuntimeException("Syntax error in URI: "+uriStr, e);
          }
      }
      // The list of macro variable names is forwarded without any check for null or empty input.
      com.ralnoro.analytics.eminer.midtier.client.common.MacroVariables retArg = service.symget(_macroVars);
      return retArg;
      } finally {
          StatefulServiceIdHolder.clear();
      }
   }

   /**
    * Write counterpart of symget. It returns nothing, so failures show up only as the declared
    * exception or as a runtime exception from the session lookup or URI parsing.
    */
   public void symput(java.lang.String objectId, com.ralnoro.analytics.eminer.midtier.client.common.MacroVariables _macroVars) throws MiningSASServiceExceptionHolder {
      StatefulServiceIdHolder.setId(objectId);
      try {
      String uriStr = (String)SessionUtils.getObjectFromSession(objectId);
      if (uriStr != null) {
          try {
              URI uri = new URI(uriStr);
              StickyRandomPolicy.setSelectionTarget(uri);
          } catch (URISyntaxException e) {
              throw new RuntimeException("Syntax error in URI: "+uriStr, e);
          }
      }
      // The MacroVariables argument goes to the delegate as received; this class neither copies
      // nor inspects it.
      service.symput(_macroVars);
      } finally {
          StatefulServiceIdHolder.clear();
      }
   }

   /**
    * Drops objectId from the front and forwards the other four arguments in the order they arrive.
    * _storeCode is a primitive boolean, so it cannot be null at this boundary.
    */
   public com.ralnoro.analytics.eminer.midtier.client.common.MacroVariables submitSASCode(java.lang.String objectId, java.lang.String _sasCode, com.ralnoro.analytics.eminer.midtier.client.common.MacroVariables _macroVars, com.ralnoro.analytics.eminer.midtier.client.common.StringList _macrosToLoad, boolean _storeCode) throws MiningSASServiceExceptionHolder {
      StatefulServiceIdHolder.setId(objectId);
      try {
      String uriStr = (String)SessionUtils.getObjectFromSession(objectId);
      if (uriStr != null) {
          try {
              URI uri = new URI(uriStr);
              StickyRandomPolicy.setSelectionTarget(uri);
          } catch (URISyntaxException e) {
              throw new RuntimeException("Syntax error in URI: "+uriStr, e);
          }
      }
      // The delegate's MacroVariables result is returned as the method result without any
      // transformation.
      com.ralnoro.analytics.eminer.midtier.client.common.MacroVariables retArg = service.submitSASCode(_sasCode, _macroVars, _macrosToLoad, _storeCode);
      return retArg;
      } finally {
          StatefulServiceIdHolder.clear();
      }
   }

   /**
    * Forwards the query descriptor and returns whatever String the delegate produces. This class
    * neither parses nor validates the result.
    */
   public java.lang.String submitSQLQuery(java.lang.String objectId, com.ralnoro.analytics.eminer.midtier.client.common.SQLQueryInfo sqlqueryinfo) throws MiningSASServiceExceptionHolder {
      StatefulServiceIdHolder.setId(objectId);
      try {
      String uriStr = (String)SessionUtils.getObjectFromSession(objectId);
      if (uriStr != null) {
          try {
              URI uri = new URI(uriStr);
              StickyRandomPolicy.setSelectionTarget(uri);
          } catch (URISyntaxException e) {
              throw new RuntimeException("Syntax error in URI: "+uriStr, e);
          }
      }
      // sqlqueryinfo is passed through unchanged, so a null descriptor reaches the delegate as
      // null.
      java.lang.String retArg = service.submitSQLQuery(sqlqueryinfo);
      return retArg;
      } finally {
          StatefulServiceIdHolder.clear();
      }
   }

   /**
    * Returns the delegate's int result directly. If the delegate throws, no default count is
    * substituted; the exception propagates after the id is cleared.
    */
   public int submitSQLUpdate(java.lang.String objectId, java.lang.String _sqlToExecute) throws MiningSASServiceExceptionHolder {
      StatefulServiceIdHolder.setId(objectId);
      try {
      String uriStr = (String)SessionUtils.getObjectFromSession(objectId);
      if (uriStr != null) {
          try {
              URI uri = new URI(uriStr);
              StickyRandomPolicy.setSelectionTarget(uri);
          } catch (URISyntaxException e) {
              throw new RuntimeException("Syntax error in URI: "+uriStr, e);
          }
      }
      // The single SQL string is forwarded as is; this class does no splitting or escaping of
      // statements.
      int retArg = service.submitSQLUpdate(_sqlToExecute);
      return retArg;
      } finally {
          StatefulServiceIdHolder.clear();
      }
   }

   /**
    * Sends one StringList of statements and returns one IntegerList. This method does not check
    * that the two lists have the same size.
    */
   public com.ralnoro.analytics.eminer.midtier.client.common.IntegerList submitBatchSQLUpdate(java.lang.String objectId, com.ralnoro.analytics.eminer.midtier.client.common.StringList _sqlToExecute) throws MiningSASServiceExceptionHolder {
      StatefulServiceIdHolder.setId(objectId);
      try {
      String uriStr = (String)SessionUtils.getObjectFromSession(objectId);
      if (uriStr != null) {
          try {
              URI uri = new URI(uriStr);
              StickyRandomPolicy.setSelectionTarget(uri);
          } catch (URISyntaxException e) {
              throw new RuntimeException("Syntax error in URI: "+uriStr, e);
          }
      }
      // The IntegerList comes back exactly as the delegate built it.
      com.ralnoro.analytics.eminer.midtier.client.common.IntegerList retArg = service.submitBatchSQLUpdate(_sqlToExecute);
      return retArg;
      } finally {
          StatefulServiceIdHolder.clear();
      }
   }

   /**
    * Forwards the library and member names in that order; swapping them here would silently query
    * a different table.
    */
   public java.lang.String getTableColumnMetadata(java.lang.String objectId, java.lang.String _libname, java.lang.String _memname) throws MiningSASServiceExceptionHolder {
      StatefulServiceIdHolder.setId(objectId);
      try {
      String uriStr = (String)SessionUtils.getObjectFromSession(objectId);
      if (uriStr != null) {
          try {
              URI uri = new URI(uriStr);
              StickyRandomPolicy.setSelectionTarget(uri);
          } catch (URISyntaxException e) {
              throw new RuntimeException("Syntax error in URI: "+uriStr, e);
          }
      }
      // Both name arguments may be null or empty; the endpoint passes them through without
      // checking.
      java.lang.String retArg = service.getTableColumnMetadata(_libname, _memname);
      return retArg;
      } finally {
          StatefulServiceIdHolder.clear();
      }
   }

   /**
    * Routing still runs before close, so with an unchanged session entry close is steered to the
    * same selection target as earlier calls that used this objectId. This class does not remove
    * the session entry, so later calls with the same id are routed the same way.
    */
   public void close(java.lang.String objectId) throws MiningSASServiceExceptionHolder {
      StatefulServiceIdHolder.setId(objectId);
      try {
      String uriStr = (String)SessionUtils.getObjectFromSession(objectId);
      if (uriStr != null) {
          try {
              URI uri = new URI(uriStr);
              StickyRandomPolicy.setSelectionTarget(uri);
          } catch (URISyntaxException e) {
              throw new RuntimeException("Syntax error in URI: "+uriStr, e);
          }
      }
      // Once the delegate's close returns or throws, the finally clears the id as in every other
      // method.
      service.close();
      } finally {
          StatefulServiceIdHolder.clear();
      }
   }

   /**
    * Forwards the type, file name, record length and encoding, and returns the delegate's String.
    * This class keeps no record of open streams, so matching each open with a closeTextStream call
    * is the caller's job.
    */
   public java.lang.String openTextInputStream(java.lang.String objectId, java.lang.String _type, java.lang.String _fileName, int _lrecl, java.lang.String _encoding) throws MiningSASServiceExceptionHolder {
      StatefulServiceIdHolder.setId(objectId);
      try {
      String uriStr = (String)SessionUtils.getObjectFromSession(objectId);
      if (uriStr != null) {
          try {
              URI uri = new URI(uriStr);
              StickyRandomPolicy.setSelectionTarget(uri);
          } catch (URISyntaxException e) {
              throw new RuntimeException("Syntax error in URI: "+uriStr, e);
          }
      }
      // _lrecl is a primitive int and is passed through without a range check, so zero or negative
      // values reach the delegate unchanged.
      java.lang.String retArg = service.openTextInputStream(_type, _fileName, _lrecl, _encoding);
      return retArg;
      } finally {
          StatefulServiceIdHolder.clear();
      }
   }

   /**
    * Takes a library name and a file name, unlike the input variant, which takes a type, and
    * returns the delegate's String unchanged.
    */
   public java.lang.String openTextOutputStream(java.lang.String objectId, java.lang.String _libName, java.lang.String _fileName) throws MiningSASServiceExceptionHolder {
      StatefulServiceIdHolder.setId(objectId);
      try {
      String uriStr = (String)SessionUtils.getObjectFromSession(objectId);
      if (uriStr != null) {
          try {
              URI uri = new URI(uriStr);
              StickyRandomPolicy.setSelectionTarget(uri);
          } catch (URISyntaxException e) {
              throw new RuntimeException("Syntax error in URI: "+uriStr, e);
          }
      }
      java.lang.String retArg = service.openTextOutputStream(_libName, _fileName);
      return retArg;
      } finally {
          StatefulServiceIdHolder.clear();
      }
   }

   /**
    * Passes the caller's _key string to the delegate; this class does not check that the key came
    * from an earlier open call.
    */
   public void closeTextStream(java.lang.String objectId, java.lang.String _key) throws MiningSASServiceExceptionHolder {
      StatefulServiceIdHolder.setId(objectId);
      try {
      String uriStr = (String)SessionUtils.getObjectFromSession(objectId);
      if (uriStr != null) {
          try {
              URI uri = new URI(uriStr);
              StickyRandomPolicy.setSelectionTarget(uri);
          } catch (URISyntaxException e) {
              throw new RuntimeException("Syntax error in URI: "+uriStr, e);
          }
      }
      service.closeTextStream(_key);
      } finally {
          StatefulServiceIdHolder.clear();
      }
   }

   /**
    * Binary counterpart of openTextInputStream; it has no record length or encoding arguments and
    * otherwise follows the same routing.
    */
   public java.lang.String openBinaryInputStream(java.lang.String objectId, java.lang.String _type, java.lang.String _fileName) throws MiningSASServiceExceptionHolder {
      StatefulServiceIdHolder.setId(objectId);
      try {
      String uriStr = (String)SessionUtils.getObjectFromSession(objectId);
      if (uriStr != null) {
          try {
              URI uri = new URI(uriStr);
              StickyRandomPolicy.setSelectionTarget(uri);
          } catch (URISyntaxException e) {
              throw new RuntimeException("Syntax error in URI: "+uriStr, e);
          }
      }
      java.lang.String retArg = service.openBinaryInputStream(_type, _fileName);
      return retArg;
      } finally {
          StatefulServiceIdHolder.clear();
      }
   }

   /**
    * Forwards the library and file names in that order and returns the delegate's String.
    */
   public java.lang.String openBinaryOutputStream(java.lang.String objectId, java.lang.String _libName, java.lang.String _fileName) throws MiningSASServiceExceptionHolder {
      StatefulServiceIdHolder.setId(objectId);
      try {
      String uriStr = (String)SessionUtils.getObjectFromSession(objectId);
      if (uriStr != null) {
          try {
              URI uri = new URI(uriStr);
              StickyRandomPolicy.setSelectionTarget(uri);
          } catch (URISyntaxException e) {
              throw new RuntimeException("Syntax error in URI: "+uriStr, e);
          }
      }
      java.lang.String retArg = service.openBinaryOutputStream(_libName, _fileName);
      return retArg;
      } finally {
          StatefulServiceIdHolder.clear();
      }
   }

   /**
    * Closes by key, the same way as closeTextStream. Since this class holds no stream state,
    * calling it twice with one key is handled entirely by the delegate.
    */
   public void closeBinaryStream(java.lang.String objectId, java.lang.String _key) throws MiningSASServiceExceptionHolder {
      StatefulServiceIdHolder.setId(objectId);
      try {
      String uriStr = (String)SessionUtils.getObjectFromSession(objectId);
      if (uriStr != null) {
          try {
              URI uri = new URI(uriStr);
              StickyRandomPolicy.setSelectionTarget(uri);
          } catch (URISyntaxException e) {
              throw new RuntimeException("Syntax error in URI: "+uriStr, e);
          }
      }
      service.closeBinaryStream(_key);
      } finally {
          StatefulServiceIdHolder.clear();
      }
   }

   /**
    * Takes no payload, so objectId only drives the id holder and routing before the metadata call.
    */
   public com.ralnoro.svcs.resultsetviewing.types.DatabaseMetadataType getDatabaseMetadata(java.lang.String objectId) throws MiningSASServiceExceptionHolder {
      StatefulServiceIdHolder.setId(objectId);
      try {
      String uriStr = (String)SessionUtils.getObjectFromSession(objectId);
      if (uriStr != null) {
          try {
              URI uri = new URI(uriStr);
              StickyRandomPolicy.setSelectionTarget(uri);
          } catch (URISyntaxException e) {
              throw new RuntimeException("Syntax error in URI: "+uriStr, e);
          }
      }
      // The delegate's metadata object is returned without being wrapped or copied by this class.
      com.ralnoro.svcs.resultsetviewing.types.DatabaseMetadataType retArg = service.getDatabaseMetadata();
      return retArg;
      } finally {
          StatefulServiceIdHolder.clear();
      }
   }

   /**
    * Passes the open-editor descriptor through and returns the delegate's VariableEditorInfo, the
    * only return type in this class imported by its simple name.
    */
   public VariableEditorInfo openVariableEditor(java.lang.String objectId, com.ralnoro.analytics.eminer.midtier.client.common.OpenVariableEditorInfo _openVariableEditorInfo) throws MiningSASServiceExceptionHolder {
      StatefulServiceIdHolder.setId(objectId);
      try {
      String uriStr = (String)SessionUtils.getObjectFromSession(objectId);
      if (uriStr != null) {
          try {
              URI uri = new URI(uriStr);
              StickyRandomPolicy.setSelectionTarget(uri);
          } catch (URISyntaxException e) {
              throw new RuntimeException("Syntax error in URI: "+uriStr, e);
          }
      }
      VariableEditorInfo retArg = service.openVariableEditor(_openVariableEditorInfo);
      return retArg;
      } finally {
          StatefulServiceIdHolder.clear();
      }
   }

   /**
    * Passes the close-editor descriptor to the delegate; this class does not check it against any
    * earlier openVariableEditor call.
    */
   public void closeVariableEditor(java.lang.String objectId, com.ralnoro.analytics.eminer.midtier.client.common.CloseVariableEditorInfo _closeVariableEditorInfo) throws MiningSASServiceExceptionHolder {
      StatefulServiceIdHolder.setId(objectId);
      try {
      String uriStr = (String)SessionUtils.getObjectFromSession(objectId);
      if (uriStr != null) {
          try {
              URI uri = new URI(uriStr);
              StickyRandomPolicy.setSelectionTarget(uri);
          } catch (URISyntaxException e) {
              throw new RuntimeException("Syntax error in URI: "+uriStr, e);
          }
      }
      service.closeVariableEditor(_closeVariableEditorInfo);
      } finally {
          StatefulServiceIdHolder.clear();
      }
   }

   /**
    * Reads the log through the delegate after routing, so with an unchanged session entry it
    * reaches the same target that ran the submitted code.
    */
   public com.ralnoro.svcs.workspace.client.types.LinesResponseType getSASLog(java.lang.String objectId) throws MiningSASServiceExceptionHolder {
      StatefulServiceIdHolder.setId(objectId);
      try {
      String uriStr = (String)SessionUtils.getObjectFromSession(objectId);
      if (uriStr != null) {
          try {
              URI uri = new URI(uriStr);
              StickyRandomPolicy.setSelectionTarget(uri);
          } catch (URISyntaxException e) {
              throw new RuntimeException("Syntax error in URI: "+uriStr, e);
          }
      }
      // The lines response is returned unchanged to the caller.
      com.ralnoro.svcs.workspace.client.types.LinesResponseType retArg = service.getSASLog();
      return retArg;
      } finally {
          StatefulServiceIdHolder.clear();
      }
   }

   /**
    * Same shape as getSASLog, but it calls the delegate's output method instead of its log method.
    */
   public com.ralnoro.svcs.workspace.client.types.LinesResponseType getSASOutput(java.lang.String objectId) throws MiningSASServiceExceptionHolder {
      StatefulServiceIdHolder.setId(objectId);
      try {
      String uriStr = (String)SessionUtils.getObjectFromSession(objectId);
      if (uriStr != null) {
          try {
              URI uri = new URI(uriStr);
              StickyRandomPolicy.setSelectionTarget(uri);
          } catch (URISyntaxException e) {
              throw new RuntimeException("Syntax error in URI: "+uriStr, e);
          }
      }
      com.ralnoro.svcs.workspace.client.types.LinesResponseType retArg = service.getSASOutput();
      return retArg;
      } finally {
          StatefulServiceIdHolder.clear();
      }
   }

   /**
    * Returns the delegate's primitive boolean; a failure in routing or in the delegate throws
    * instead of returning false.
    */
   public boolean isTableProtected(java.lang.String objectId, java.lang.String _libName) throws MiningSASServiceExceptionHolder {
      StatefulServiceIdHolder.setId(objectId);
      try {
      String uriStr = (String)SessionUtils.getObjectFromSession(objectId);
      if (uriStr != null) {
          try {
              URI uri = new URI(uriStr);
              StickyRandomPolicy.setSelectionTarget(uri);
          } catch (URISyntaxException e) {
              throw new RuntimeException("Syntax error in URI: "+uriStr, e);
          }
      }
      boolean retArg = service.isTableProtected(_libName);
      return retArg;
      } finally {
          StatefulServiceIdHolder.clear();
      }
   }

   /**
    * Forwards a single name; no parsing or splitting of the name happens here.
    */
   public boolean doesTableExist(java.lang.String objectId, java.lang.String _name) throws MiningSASServiceExceptionHolder {
      StatefulServiceIdHolder.setId(objectId);
      try {
      String uriStr = (String)SessionUtils.getObjectFromSession(objectId);
      if (uriStr != null) {
          try {
              URI uri = new URI(uriStr);
              StickyRandomPolicy.setSelectionTarget(uri);
          } catch (URISyntaxException e) {
              throw new RuntimeException("Syntax error in URI: "+uriStr, e);
          }
      }
      boolean retArg = service.doesTableExist(_name);
      return retArg;
      } finally {
          StatefulServiceIdHolder.clear();
      }
   }

   /**
    * Same routing as doesTableExist; _name goes to the delegate's file check unchanged.
    */
   public boolean doesFileExist(java.lang.String objectId, java.lang.String _name) throws MiningSASServiceExceptionHolder {
      StatefulServiceIdHolder.setId(objectId);
      try {
      String uriStr = (String)SessionUtils.getObjectFromSession(objectId);
      if (uriStr != null) {
          try {
              URI uri = new URI(uriStr);
              StickyRandomPolicy.setSelectionTarget(uri);
          } catch (URISyntaxException e) {
              throw new RuntimeException("Syntax error in URI: "+uriStr, e);
          }
      }
      boolean retArg = service.doesFileExist(_name);
      return retArg;
      } finally {
          StatefulServiceIdHolder.clear();
      }
   }

   /**
    * Forwards to the folder check with the name untouched, and the boolean comes straight back.
    */
   public boolean doesFolderExist(java.lang.String objectId, java.lang.String _name) throws MiningSASServiceExceptionHolder {
      StatefulServiceIdHolder.setId(objectId);
      try {
      String uriStr = (String)SessionUtils.getObjectFromSession(objectId);
      if (uriStr != null) {
          try {
              URI uri = new URI(uriStr);
              StickyRandomPolicy.setSelectionTarget(uri);
          } catch (URISyntaxException e) {
              throw new RuntimeException("Syntax error in URI: "+uriStr, e);
          }
      }
      boolean retArg = service.doesFolderExist(_name);
      return retArg;
      } finally {
          StatefulServiceIdHolder.clear();
      }
   }

   /**
    * Forwards the table id and the field list in that order, and returns the delegate's DataTable
    * unchanged.
    */
   public com.ralnoro.analytics.eminer.midtier.client.common.DataTable getColumnsMetadata(java.lang.String objectId, java.lang.String _tableId, java.lang.String _fields) throws MiningSASServiceExceptionHolder {
      StatefulServiceIdHolder.setId(objectId);
      try {
      String uriStr = (String)SessionUtils.getObjectFromSession(objectId);
      if (uriStr != null) {
          try {
              URI uri = new URI(uriStr);
              StickyRandomPolicy.setSelectionTarget(uri);
          } catch (URISyntaxException e) {
              throw new RuntimeException("Syntax error in URI: "+uriStr, e);
          }
      }
      com.ralnoro.analytics.eminer.midtier.client.common.DataTable retArg = service.getColumnsMetadata(_tableId, _fields);
      return retArg;
      } finally {
          StatefulServiceIdHolder.clear();
      }
   }

   /**
    * Unlike init, this method does not rename the path argument; it forwards it to the delegate's
    * assignProjectLibnames.
    */
   public void assignProjectLibnames(java.lang.String objectId, com.ralnoro.analytics.eminer.midtier.client.miningproject.MiningProjectPath _projectPath) throws MiningSASServiceExceptionHolder {
      StatefulServiceIdHolder.setId(objectId);
      try {
      String uriStr = (String)SessionUtils.getObjectFromSession(objectId);
      if (uriStr != null) {
          try {
              URI uri = new URI(uriStr);
              StickyRandomPolicy.setSelectionTarget(uri);
          } catch (URISyntaxException e) {
              throw new RuntimeException("Syntax error in URI: "+uriStr, e);
          }
      }
      service.assignProjectLibnames(_projectPath);
      } finally {
          StatefulServiceIdHolder.clear();
      }
   }

   /**
    * Sends a DataTable of changes and returns the delegate's status object without inspecting it.
    */
   public com.ralnoro.analytics.eminer.midtier.client.common.EnterpriseMinerStatus commitChange(java.lang.String objectId, com.ralnoro.analytics.eminer.midtier.client.common.DataTable _data) throws MiningSASServiceExceptionHolder {
      StatefulServiceIdHolder.setId(objectId);
      try {
      String uriStr = (String)SessionUtils.getObjectFromSession(objectId);
      if (uriStr != null) {
          try {
              URI uri = new URI(uriStr);
              StickyRandomPolicy.setSelectionTarget(uri);
          } catch (URISyntaxException e) {
              throw new RuntimeException("Syntax error in URI: "+uriStr, e);
          }
      }
      // A null _data argument reaches the delegate as null because this class adds no argument
      // checks.
      com.ralnoro.analytics.eminer.midtier.client.common.EnterpriseMinerStatus retArg = service.commitChange(_data);
      return retArg;
      } finally {
          StatefulServiceIdHolder.clear();
      }
   }

   /**
    * Forwards the library reference and file specification in that order, and returns the
    * delegate's StringList.
    */
   public com.ralnoro.analytics.eminer.midtier.client.common.StringList listFiles(java.lang.String objectId, java.lang.String _libref, java.lang.String _fileSpec) throws MiningSASServiceExceptionHolder {
      StatefulServiceIdHolder.setId(objectId);
      try {
      String uriStr = (String)SessionUtils.getObjectFromSession(objectId);
      if (uriStr != null) {
          try {
              URI uri = new URI(uriStr);
              StickyRandomPolicy.setSelectionTarget(uri);
          } catch (URISyntaxException e) {
              throw new RuntimeException("Syntax error in URI: "+uriStr, e);
          }
      }
      com.ralnoro.analytics.eminer.midtier.client.common.StringList retArg = service.listFiles(_libref, _fileSpec);
      return retArg;
      } finally {
          StatefulServiceIdHolder.clear();
      }
   }

   /**
    * Runs the same routing steps, so with an unchanged session entry the stop request goes to the
    * same target as earlier calls that used this objectId. It returns nothing.
    */
   public void stopRun(java.lang.String objectId) throws MiningSASServiceExceptionHolder {
      StatefulServiceIdHolder.setId(objectId);
      try {
      String uriStr = (String)SessionUtils.getObjectFromSession(objectId);
      if (uriStr != null) {
          try {
              URI uri = new URI(uriStr);
              StickyRandomPolicy.setSelectionTarget(uri);
          } catch (URISyntaxException e) {
              throw new RuntimeException("Syntax error in URI: "+uriStr, e);
          }
      }
      // The delegate's stopRun is called only after routing succeeds; a malformed session URI
      // stops the request first.
      service.stopRun();
      } finally {
          StatefulServiceIdHolder.clear();
      }
   }

}
