/*
 * Reads and writes simulation data sets, picking the format from the file's extension: SAS-style
 * files go through ServiceCenter or an SgDataDriverJDBC, and JMP files go through a JMPSimClient
 * request and an XML reply. The static block loads the default extension from system preferences
 * and keeps it current through a change listener; that value is used for file names that have no
 * extension. readDataSet and writeDataSet are the public entry points. They pass JMP work to
 * loadJMPData and saveJMPData, which build a SimQuery, submit it and dispose the client in every
 * case. While a JMP reply is parsed, JMPClientDisposer runs beside the load.
 */
package com.ralnoro.analytics.simulation.utility;

import com.ralnoro.analytics.simulation.datastream.file.SgDataDriverJDBC;
import com.ralnoro.analytics.simulation.integration.JMPSimClient;
import com.ralnoro.analytics.simulation.integration.ServiceCenter;
import com.ralnoro.analytics.simulation.integration.SimQuery;
import com.ralnoro.sg.datamodel.DataModel;
import com.ralnoro.sg.datamodel.DataReaderModel;
import com.ralnoro.sg.datamodel.DataWriterModel;
import com.ralnoro.sg.datamodel.impl.SgDataModel;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.util.prefs.BackingStoreException;
import java.util.prefs.PreferenceChangeEvent;
import java.util.prefs.PreferenceChangeListener;
import java.util.prefs.Preferences;

import javax.xml.XMLConstants;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMResult;
import javax.xml.transform.stream.StreamSource;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * DataSet file format reader and writer for Simulation.
 */
public final class DataSetDriver {
	
  /**
   * Appended to file names without a dot and used to pick their format. It is replaced from
   * preferences at class load and again whenever that preference changes.
   */
  private static String SAS_FILE_EXT = ".sas7bdat";
  /**
   * These three are written only by the preference listener below, so each stays empty until a
   * matching change event arrives.
   */
  private static String REMOTE_HOST_VALUE = "";
  private static String REMOTE_PORT_VALUE = "";
  private static String REMOTE_FOLDER_VALUE = "";
  
  static {
	  // This reads the system root, not the user root that SimUtilities.getSimPreferences uses for
	  // the same path.
	  Preferences systemRoot = Preferences.systemRoot();
	  
	  try {
		// A backing-store failure calls System.exit(1), so merely loading this class can end the
		// process. A missing product node keeps the default values.
		if ( systemRoot.nodeExists( SimConstants.PRODUCT_KEY ) ) {
			Preferences simPref = systemRoot.node( SimConstants.PRODUCT_KEY );
	       
			// If the key is absent, the ".sas7bdat" default is kept.
			String format = simPref.get( SimConstants.DEFAULT_DATA_FORMAT_KEY, ".sas7bdat" );
			SAS_FILE_EXT = format;
	       
			// The listener is registered only when the product node exists. The remote values are
			// never read at load time, only from later change events.
			simPref.addPreferenceChangeListener( new PreferenceChangeListener() {
		       
				public void preferenceChange( PreferenceChangeEvent e ) {
					if( SimConstants.DEFAULT_DATA_FORMAT_KEY.equals( e.getKey() ) ) {
						// A removed key delivers a null new value, which is stored as is.
						SAS_FILE_EXT = e.getNewValue();
					} else if( SimConstants.REMOTE_HOST.equals( e.getKey() ) ) {
						REMOTE_HOST_VALUE = e.getNewValue();
					} else if( SimConstants.REMOTE_PORT.equals( e.getKey() ) ) {
						REMOTE_PORT_VALUE = e.getNewValue();
					} else if( SimConstants.REMOTE_FOLDER.equals( e.getKey() ) ) {
						REMOTE_FOLDER_VALUE = e.getNewValue();
					}
				}
			});
		} else {
			// Without the product node the default values are kept.
	 }
	} catch( BackingStoreException e ) {
		System.exit( 0x1 );
	}
  }

    /**
     * Gets the default data file extension.
     */
    public static String getDefaultFileExtension() { 
        return SAS_FILE_EXT; 
    }

    /**
     * Reads the contents of this dataset and appends its contents into the specified
     * dataModel.
     */
    public static DataModel readDataSet(File filePath, com.ralnoro.sg.datamodel.DataModel dataModel) throws java.io.IOException
    { return readDataSet(null, filePath, dataModel, null); }
    
    /**
     * Reads the contents of this dataset and appends its contents into the specified
     * data model. You can optionally provide a filter string to select a subset of
     * variables in the file while storing the results in the data model.
     */
    public static DataModel readDataSet(String SASServiceHostAlias, File filePath, 
    		com.ralnoro.sg.datamodel.DataModel dataModel, String[] varNames) throws IOException {
      // A null model is replaced with a fresh SgDataModel, and that model is what the method
      // returns.
      if(dataModel == null)
        dataModel = new SgDataModel();
      
      // The remote path is taken only when the alias equals the key name "RemoteHost" exactly. Any
      // other alias, null included, is treated as a local file whose existence is checked.
      boolean useRemoteHost 
      	= (SASServiceHostAlias != null && SimConstants.REMOTE_HOST.equals(SASServiceHostAlias) );
      
      String name = filePath.getName();
      String surfix;
      
      // Examples: "sales" becomes "sales.sas7bdat" with the default extension, and "a.b.jmp"
      // yields ".jmp" because the last dot counts. filePath itself is not changed here.
      if (name.lastIndexOf('.') < 0) {
        surfix = SAS_FILE_EXT;
        name += surfix;
      } else {
        surfix = name.substring(name.lastIndexOf('.'));
      }
      
      if( ! useRemoteHost && !(new File(filePath.getParent(), name)).exists()) {
        throw new IOException("data '" + (new File(filePath.getParent(), name)).getPath() + "' not exist");     
      }

      // This match is a case-sensitive substring test, while the JMP test ignores case. An
      // extension matching neither leaves the model untouched, whereas writing in that case
      // throws.
      if (surfix.indexOf(".sas") >= 0) {
        try {
          // The absolute path is built from the caller's filePath, not from the extended name.
          String absFilePath = 
          	ServiceCenter.buildAbsoluteFilePath(SASServiceHostAlias, filePath);
          
          if(useRemoteHost) {
	          ServiceCenter.ServiceTicket ticket = null;
	          
	          // The ticket is released in the finally block even when readData throws.
	          ticket = ServiceCenter.requestServiceTicket(SASServiceHostAlias);
	          
	          try {
	        	  ServiceCenter.readData(ticket, dataModel, 
	        	  		absFilePath, varNames, null);
	          } finally {
	        	  ServiceCenter.releaseServiceTicket(ticket);
	          }
	      } else {
		        DataReaderModel reader = new SgDataDriverJDBC( dataModel, null, absFilePath,varNames, null);
		        reader.readData();
	      }
        } catch (Exception ex) {
          // Every failure in either branch becomes an IOException carrying only the original
          // message text.
          throw new IOException(ex.getMessage());
        }
      } else if (surfix.equalsIgnoreCase(".jmp")) {
        if(name.indexOf(surfix) < 0)
        filePath = new File(filePath.getParent(), name + surfix);
        loadJMPData(filePath, dataModel, varNames);
      }
      return dataModel;
    }
    
    /**
     * Writes the model with the same extension rules as reading. There is no existence check, and
     * an extension that is neither SAS nor JMP throws IllegalArgumentException.
     */
    public static void writeDataSet(String SASServiceHostAlias, File filePath, 
    		com.ralnoro.sg.datamodel.DataModel dataModel) throws IOException {
      String name = filePath.getName();
      String surfix;
      if (name.lastIndexOf('.') < 0)
        surfix = SAS_FILE_EXT;
      else
        surfix = name.substring(name.lastIndexOf('.'));
      
      if (surfix.indexOf(".sas") >= 0) {
        
        try {
          boolean useRemoteHost 
          	= (SASServiceHostAlias != null && SimConstants.REMOTE_HOST.equals(SASServiceHostAlias) );
          String absFilePath = 
          	ServiceCenter.buildAbsoluteFilePath(SASServiceHostAlias, filePath);

          // Larger data sets and remote targets are written through the service
          if(dataModel.getNumObs() > 500 || useRemoteHost) {
	          ServiceCenter.ServiceTicket ticket = null;
	          
	          // For example, a model with 501 observations goes through the service even for a
	          // local path, while one with 500 uses a local writer.
	          ticket = ServiceCenter.requestServiceTicket(SASServiceHostAlias);
	          
	          try {
	        	  ServiceCenter.writeData(ticket, dataModel, 
	        	  		absFilePath);
	          } finally {
	        	  ServiceCenter.releaseServiceTicket(ticket);
	          }
          }
          
          else {
	          // The model's own writer takes precedence, and a JDBC driver is built only when the
	          // model supplies none.
	          DataWriterModel writer = dataModel.getDataWriter();
	          if(writer == null)
	            writer = new SgDataDriverJDBC(dataModel, null, absFilePath);
	          writer.writeData(absFilePath);
          }
        } catch (Exception ex) {
          throw new IOException(ex.getMessage());
        }
      } else if (surfix.equalsIgnoreCase(".jmp")) {
        if(name.indexOf(surfix) < 0)
        filePath = new File(filePath.getParent(), name + surfix);
        saveJMPData(filePath, dataModel);
      } else {
        throw new IllegalArgumentException("data format " + surfix + " not supported");
      }
    }

    public static void writeDataSet(File filePath, com.ralnoro.sg.datamodel.DataModel dataModel) throws java.io.IOException {  
      writeDataSet(null, filePath, dataModel);
    }

  /**
   * A thread that disposes a JMP client. When no GUI runner thread is seen it disposes at once;
   * otherwise it waits on its own monitor and disposes when the wait ends, for example on
   * interrupt.
   */
  private static class JMPClientDisposer extends Thread implements Closeable
  {
	  private JMPSimClient _client;
  
	  public JMPClientDisposer(JMPSimClient client)
	  {
		  super("_JMPSimClientDisposer_");
		  _client = client;
	  }

	  /**
	   * The first call disposes the client and interrupts the thread so a waiting run ends.
	   * Setting the field to null makes later calls do nothing.
	   */
	  public void close() throws IOException
	  {
		if (_client != null){
		  _client.dispose();
		  interrupt();
		}
		_client = null;
	  }
 
	  public void run()
	  {
	    synchronized(this){
	      try {
	        boolean toStop = isGUIDead();
	        if (!toStop) wait();
	      } catch (InterruptedException e) {
	      } finally {
	        try{ close(); }catch(Exception ex){}
	      }
	    }
	  }
  
	  /**
	   * Scans the threads in this thread's group and returns false only if it finds a thread that
	   * is not interrupted and is named "_sim_GUIModeRunner_alive_sign". A null group gives true.
	   */
	  public boolean isGUIDead() {
	    boolean toStop = true;
	    
	    ThreadGroup tg = this.getThreadGroup();
	    
	    if (tg != null){
	      // enumerate fills at most the array's length, so threads started after activeCount is
	      // read may not be seen.
	      Thread[] threads = new Thread[tg.activeCount()];
	      int threadCount = tg.enumerate(threads);
	      for(int i=0; toStop && i<threadCount; i++){
	        if (!threads[i].isInterrupted()){
	          String name = threads[i].getName();
	          if("_sim_GUIModeRunner_alive_sign".equals(name)){
	            toStop = false;
	          }
	        }
	      }
	    }
	    
	    return toStop;
	  }
	}
  

    /**
     * Sends a LoadDataTable request naming the absolute path and any requested columns, then
     * parses the XML reply into a DOM. It builds variables from the ColumnDef elements and
     * observations from the Content text, and finally drops the variables that were not requested.
     */
    private static void loadJMPData(File filePath, DataModel dm, String[] varNames) throws IOException {
      SimQuery request;
      String contentValues;
      BufferedReader contentReader;

      try {
        // Any exception raised while composing the request is rethrown as an IOException with a
        // fixed prefix.
        request = SimQuery.createRequest("LoadDataTable");
        request.setContentAttribute("Name", filePath.getAbsolutePath());

	  if(request == null) return;
	
	if (varNames != null) {
	    for (int i = 0; i < varNames.length; i++) {
		request.addDataColumn((String)varNames[i], null, null); 
	    }
	}
      } catch(Exception ex) {
        throw new IOException("Can't compose a request to load data: "+ex.getMessage());
      }
      
      JMPSimClient _myClient = null;
      try{
        _myClient = new JMPSimClient();
        _myClient.submit(request);
        BufferedReader replyReader = _myClient.getReplyReader();
        Document _doc = null;
        boolean toStop = true;
        
        try {
          StreamSource source = new StreamSource(replyReader);
          DOMResult result = new DOMResult();
          javax.xml.transform.TransformerFactory tFactory = 
                    javax.xml.transform.TransformerFactory.newInstance();
          // An empty string allows no protocol, so external DTDs and stylesheets are not fetched
          // during the transform.
          tFactory.setAttribute(XMLConstants.ACCESS_EXTERNAL_DTD, "");
          tFactory.setAttribute(XMLConstants.ACCESS_EXTERNAL_STYLESHEET, "");

          // Disposes the client connection once interrupted or when no GUI runner is alive
          JMPClientDisposer terminator = new JMPClientDisposer(_myClient);
          terminator.start();

          try {
          // The identity transformer copies the reply stream into the DOMResult and returns only
          // after the reply has been read.
          tFactory.newTransformer().transform(source, result);
          
          // The GUI check is made after the reply arrives. When no runner thread is alive, the
          // method returns below with the model unchanged.
          toStop = terminator.isGUIDead();
          } finally {
          
          // Stop the terminator thread after the server responses
          terminator.interrupt();
          }
          
          // The finally block below still disposes the client, but the column filter at the end is
          // skipped.
          if (toStop) return;

          _doc = (Document) result.getNode();
        } catch (javax.xml.transform.TransformerException ex) {
          throw new IOException("can't load reply from JMP simulation server");
        } 
        
        Element root = (Element)_doc.getDocumentElement();
        NodeList nl = root.getElementsByTagName("Reply");
        // Only the first Reply element and the first Content element are read.
        Element reply = (Element)nl.item(0);
        if (reply.getAttribute("Status").equalsIgnoreCase("Completed")) {
          nl = root.getElementsByTagName("Content");
          Element content = (Element)nl.item(0);
          nl = content.getElementsByTagName("ColumnDef");
          for(int i=0; i<nl.getLength(); i++) {
            Element columnDef = (Element)nl.item(i);
            String varDataType = columnDef.getAttribute("DataType");
            String varModelingType = columnDef.getAttribute("ModelingType");
            // A Numeric data type gives a numeric variable, which is also marked nominal when the
            // modeling type is Nominal. Any other data type gives a character variable.
            if (varDataType.equalsIgnoreCase("Numeric")) {
              dm.addVars(i, 1, "Numeric Variable");
              if (varModelingType.equalsIgnoreCase("Nominal")) {
                dm.setVarNominal(i, true);
              }
            } else {
              dm.addVars(i, 1, "Charater Variable");
            }
            dm.setVarName(i, columnDef.getAttribute("Name"));
          }
          
          contentValues = content.getTextContent();
          contentReader = new BufferedReader(new StringReader(contentValues));          
          int varIdx, obsIdx;
          String row;
          String[] rowValues;
          // Each nonblank line is one observation. Lines whose field count differs from the column
          // count are skipped. The trailing comma is removed before splitting, so "1,x," counts as
          // two and "1,," as two with an empty last value.
          while((row=contentReader.readLine()) != null) {
            if(row.length() == 0) continue;
            rowValues = (row.endsWith(",") ? row.substring(0, row.length() - 1) : row).split(",", -1);
            if(rowValues.length != dm.getNumVars()) continue;

            // The index is read before addObs, so it points at the appended observation.
            obsIdx = dm.getNumObs();
            dm.addObs(dm.getNumObs(), 1);
            for(varIdx=0; varIdx < dm.getNumVars(); varIdx++) {
              if(dm.getVarType(varIdx) == "Numeric Variable") {
                // A lone "." marks a missing numeric value and leaves that cell as addObs created
                // it. Other text goes to Double.valueOf, so "3.5" becomes 3.5, and text that does
                // not parse surfaces as an IOException.
                if(rowValues[varIdx].length() > 1 || rowValues[varIdx].charAt(0) != '.')
                dm.setValue(varIdx, obsIdx, Double.valueOf(rowValues[varIdx]));
              } else {
                dm.setValue(varIdx, obsIdx, rowValues[varIdx]);
              }
            }
          }
        }
      } catch(Exception ex) {
        throw new IOException(ex.getMessage());
      } finally {
        try{ 
          if(_myClient!=null) _myClient.dispose(); 
          _myClient = null; 
        }
        catch(IOException e){ e.printStackTrace(); }
      }
      
      // excludes other variables
      if (varNames != null && varNames.length > 0) {
	// The loop runs from the last variable down, so each deletion does not shift the indices still
	// to be visited. Names match ignoring case: with {"Age"}, "AGE" is kept and "Height" is
	// deleted.
	for(int varIdx=dm.getNumVars()-1; varIdx >= 0; varIdx--) {
	  boolean found = false;
	  for (int i = 0; !found && i < varNames.length; i++) {
	    if (dm.getVarName(varIdx).equalsIgnoreCase(varNames[i])) {
		found = true;
	    }
	  }
	  if (!found) {
		dm.deleteVars(varIdx, varIdx);
	  }
	}
      }
    }

    /**
     * Sends a SaveDataTable request with one column per variable, typed double or text and marked
     * nominal or continuous. The values go as comma-separated rows with a trailing comma, the
     * layout loadJMPData parses.
     */
    private static void saveJMPData(File filePath, DataModel dm) throws IOException {
      SimQuery request = null;
      try {
        request = SimQuery.createRequest("SaveDataTable");
        request.setContentAttribute("Name", filePath.getAbsolutePath());
        // All rows are sent in a single chunk, as index 1 of a total of 1.
        request.setContentAttribute("TotalCount", "1");
        request.setContentAttribute("Index", "1");
        int varIdx;
        for(varIdx=0; varIdx < dm.getNumVars(); varIdx++) {
          request.addDataColumn(dm.getVarName(varIdx),
              dm.isVarNumeric(varIdx)?"double":SimConstants.TEXT_STRING,
              dm.isVarNominal(varIdx)?"nominal":"continuous");
        }
        if(dm.getNumObs() > 0) {
          // The leading newline puts the first row on its own line, and blank lines are skipped
          // when the data is read back.
          StringBuffer valueBuffer = new StringBuffer("\n");
          int obsIdx;
          for(obsIdx=0; obsIdx < dm.getNumObs(); obsIdx++) {
            for(varIdx=0; varIdx < dm.getNumVars(); varIdx++) {
              if(dm.isVarNumeric(varIdx)) {
                // Missing values and positive infinity are written as ".". For example, a row of
                // 2.0, missing and "a" becomes "2.0,.,a,".
                if(!dm.isValueMissing(varIdx, obsIdx) && dm.getDoubleValue(varIdx, obsIdx) != Double.POSITIVE_INFINITY)
                  valueBuffer.append(dm.getDoubleValue(varIdx, obsIdx));
                else
                  valueBuffer.append('.');
              } else {
                // Character values are written through toString without quoting.
                valueBuffer.append(dm.getValue(varIdx, obsIdx).toString());
              }
              valueBuffer.append(',');
            }
            valueBuffer.append('\n');
          }
          request.setContentData(valueBuffer.toString());
        }

      } catch(InstantiationException ex) {
        throw new IOException("Can't compose a request to save data: "+ex.getMessage());
      } 
      
      JMPSimClient _myClient = null;
      try{
        _myClient = new JMPSimClient();
        _myClient.submit(request);
        
        // waits for the first line of the server's reply
        BufferedReader in = _myClient.getReplyReader();
        // The reply's content is not examined; this returns after the first line or at end of
        // stream.
        in.readLine();
        
      } catch(Exception ex) {
        throw new IOException(ex.getMessage());
      } finally {
        try{ 
          if(_myClient!=null) _myClient.dispose(); 
          _myClient = null; 
        }
        catch(IOException e){ e.printStackTrace(); }
      }
    }

  /**
   * Returns the file extension from the passed file, if there is one.
   * @param f the file to get the extension of
   * @return the file's extension or null if none is found.
   */
  public static String getFileExtension(File f) {
    // Unlike readDataSet, this returns the extension lowercased and without its dot, so
    // "Data.SAS7BDAT" gives "sas7bdat". It returns null for "data", ".hidden" and "file.".
    String ext = null;
    String fname = f.getName();
    int i = fname.lastIndexOf('.');
    if (i > 0 && i <  fname.length() - 1) {
      ext = fname.substring(i+1).toLowerCase();
    }
    return ext;
  }
}
