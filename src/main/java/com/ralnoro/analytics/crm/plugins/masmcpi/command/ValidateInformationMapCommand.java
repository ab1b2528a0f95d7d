package com.ralnoro.analytics.crm.plugins.masmcpi.command;

import com.ralnoro.analytics.crm.custdata.client.MetadataGenerateDO;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.plugins.masmcpi.MASession;
import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;

/**
 * Command class used to validate the Information map URL for the
 * information map given.
 * 
 * The progress message shown to the user is looked up by the key set with setMessage.
 * 
 * The input argument for execute could be an Object of String [] or MetadataGenerateDO
 *  
 *  array[0] is folder name
 *  array[1] is info map name
 * 
 * This command class provides methods to return the URL if info map found
 */
public class ValidateInformationMapCommand extends ProgressCommand {
    private String mapUrl = "";
    private boolean mapUrlValid = false;
    /**
     * Holds a resource key, not text. getProgressMessage looks it up, so setMessage must be given
     * a key.
     */
    private String _msgKey = "ValidateInfoMap.progress.txt";

    public ValidateInformationMapCommand() {
    }

    /**
     * Returns true if value map url is valid. Call this method after executing the command.
     * 
     * @return boolean
     */
    public boolean isMapUrlValid() {
        return mapUrlValid;
    }

    /**
     * Returns the information map url. This method is valid only if the map url is valid.
     * Call this method after executing the command.
     * 
     * @return String
     */
    public String getMapUrl() {
        return mapUrl;
    }

    public void setMessage(String msg) {
        _msgKey = msg;
    }

    protected void executeProgress(Object obj) throws Exception {
      String folder = "";
      String name = "";
      if (obj instanceof MetadataGenerateDO) {
        MetadataGenerateDO definition = (MetadataGenerateDO)obj;
        folder = definition.getFolderName();
        name = definition.getInfoMapName();
      } else if (obj instanceof String[]) {
        // The array needs at least two elements, folder then map name. A shorter one throws
        // ArrayIndexOutOfBoundsException.
        String[] info = (String[])obj;
        folder = info[0];
        name = info[1];
      } else {
        // A null argument also ends up here.
        throw new CodingException("Unexpected Object");
      }
      try {      
        mapUrl = MASession.getDataPattternManager().validateInformationMap(MASession.getSID(),
            folder,
            name);

        mapUrlValid = true;
      } catch (Exception e) {
        mapUrlValid = false;
      }
    }

    public String getProgressMessage() {
        return SMCResources.getString(_msgKey);
    }
}
