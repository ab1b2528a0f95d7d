package com.ralnoro.analytics.mfg.warranty.metadata.smartobj;

import com.ralnoro.services.information.Filter;
import com.ralnoro.services.util.Names;

import java.util.ArrayList;
import java.util.List;

public class SmartObjectUtil
{
    private static final int MAX_NAME_LENGTH = 60;
    
    /**
     * Explicitly sets the protocol to METADATA-ONLY in the Filter
     * @param f The filter to be initialized.
     * @see com.ralnoro.services.information.Filter
     */
    public static void restrictFilterToMetadataServerOnly(Filter f) {
        // A fresh list per call, so no two filters share one.
        List<String> metadataProtocol = new ArrayList<String>();
        metadataProtocol.add("omi");
        f.setProtocols( metadataProtocol );
    }
    
    /**
     * This method is used when you want to map the Objects name to be suitable for the OMR
     *  But you also want to ensure that it is unique amongst all objects in the repository.
     * 
     * The name is mapped to an OMR object name, truncated if it is too long, and then
     * "_<dbId>" is appended.  By doing this client code can either retrieve the object
     * based on the object name OR based on the ExtId
     * @param name - The object name
     * @param dbId - The database key appended to the name.
     * @return returns the name thats kosher for the OMR and also idempotent.
     */
    public static String getUniqueExtIdBasedOMRName(String name, String dbId)
    {
        // dbId must not be null; its length is read below.
        String outName = Names.mapNameToOMRObjectName(name);

        //Ensure that the name is within the metadata server's length requirements.
        if ( outName.length() >= MAX_NAME_LENGTH - (dbId.length() + 1)  ) {
            // Leaves room for "_" plus dbId so the result is at most 60 characters. A 10-character
            // dbId leaves 49 characters of name: 49 + 1 + 10 = 60. A dbId of 60 or more characters
            // makes the bound negative, and substring throws StringIndexOutOfBoundsException.
            outName = outName.substring(0, MAX_NAME_LENGTH - (dbId.length() + 1));
        }
        outName = outName + "_" + dbId ;
        return outName;
    }
    
    /**
     * Prints results for one, two and three copies of the sample name so the lengths can be
     * checked. None exceeds 60.
     */
    static public void main(String[] args){
        {
            //Fabricated Id.
            String inObjectName = "SuperCaliFragilisticExpioladocious";
            String uri = "A1B2C3D4E5";
            String omrName = getUniqueExtIdBasedOMRName(inObjectName, uri);

            System.out.println("Out name: " + omrName + " Length=" + omrName.length());
            omrName = getUniqueExtIdBasedOMRName(inObjectName+inObjectName, uri);
            System.out.println("Out name: " + omrName + " Length=" + omrName.length());
            omrName = getUniqueExtIdBasedOMRName(inObjectName+inObjectName+inObjectName, uri);
            System.out.println("Out name: " + omrName + " Length=" + omrName.length());
        }
    }
    
}
