package com.ralnoro.analytics.spkviewer.retrieve.spk;

import com.ralnoro.analytics.spkviewer.PackageDefinition;
import com.ralnoro.analytics.spkviewer.retrieve.BinaryFile;
import com.ralnoro.analytics.spkviewer.retrieve.NestedPackage;
import com.ralnoro.analytics.spkviewer.retrieve.TextFile;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * This class is used to give access to the EM Result SPK Package.
 */

public class EMResultPackage implements PackageDefinition
{
    //Flag isClosed. Keeps finalize() from closing the Spk again after close() has run
    private boolean isClosed = false;
    
    //It is used to store EMResultPackage in which SubPackage's name is key and EMResultPackage is Value. 
    //Because the EM Result SPK delivers a very complex hierarchical information, the nested packages are put into a Map to facilitate access to specific entries.
    //The Key is the name of the parent package followed by the description of the nested package; 
    //C and Java score code packages under "Score" or "Path score code" are additionally stored under "C Score Code" and "Java Score Code".
    //The Value is the corresponding EMResultPackage
    private Map<Object,EMResultPackage> packageDict = new HashMap<Object,EMResultPackage> (10);
    
    //When this Spk Package is initiated by spk itself, direct put purely into SpkPackage  
    private SpkPackage pkg;
    
    //The retrieve Spk object which user use to retrieve the Spk data 	
    private Spk _spk = null;

    //Initiate a log object of EMResultPackage.class
    private static Logger logger = Logger.getLogger(EMResultPackage.class);
    
    /**
     * Used for the sub-packages built in extractPackage. No extraction runs here, so packageDict
     * stays empty and all keyed lookups work only on the root instance. Entry data is read through
     * the new Spk created here.
     */
    public EMResultPackage(SpkPackage pkg)
    {
        _spk = new Spk();
        this.pkg = pkg;
    }
    
    /**
     * Initiate and analysis for EM Result SPK
     * @param spk Spk
     * @throws Throwable 
     */
    public EMResultPackage(Spk spk) throws Throwable 
    {
        // Any failure is logged and rethrown to the caller.
        try
        {
            //Store the initiated Spk object for using in next step.
            _spk = spk;
            //Get the Package vector from SPK
            Vector pkgVect = _spk.retrievePackage();
            
            //Only the first package in the vector is used
            pkg = (SpkPackage)pkgVect.get(0);
      
            //Use extractPackage(pkg,"") method to extract the first level of EMResultPackage
            extractPackage(pkg,"");
            
        } 
        catch (Throwable e)
        {
            logger.error(e.getMessage(), e);
            throw e;
        }
    }
    
    /**
     * Recursively extract all the EMResultPackage and store into a map
     *
     * @param pkg A {@link SpkPackage}
     * @param parent name of the package becomes the name to search
     * @throws Throwable  
     */
    private void extractPackage(SpkPackage pkg,String parent) throws Throwable
    {
        //Get the count of the entries in this SpkPackage pkg
        int entryCount = pkg.getCount();
        
        //Run the for loop to go through all the entries of the pkg. 
        // Find those entries whose type is nested package.
        for (int j = 0; j<entryCount; j++)
        {
            // Loops to getCount(), not the vector size. Entries that are not SpkEntry are skipped.
            Object entry = pkg.getEntry(j);
          
            //If the entry is SpkEntry type, cast into SpkEntry spkEntry
            if (entry instanceof SpkEntry)
            {
                SpkEntry spkEntry =(SpkEntry)entry;
                
                //Get the type of this Spk Entry
                int type = spkEntry.getType();
                
                //If the type is nested package type, go to next step
                if (type == 2)
                {
                    //Construct a use NestedPackage using the spkEntry
                    NestedPackage nstPkg = new NestedPackage(spkEntry);
                    
                    //Retrieve the package information of this nestedPackage
                    Vector subPkgVect = _spk.retrieveNestedPackage(nstPkg);
                    
                    //Get the first element in the Vector
                    SpkPackage subPkg = (SpkPackage)subPkgVect.get(0);
                    
                    //Get the description of this Package
                    String pkgDesc = subPkg.getDescription();
                    
                    //Get the name value of this Package, this is a property 
                    String nameValue = subPkg.getNameValue();
                    
                    //Check the name value, make sure it is NOT null; the quoted name replaces the description
                    if (nameValue!=null)
                    {
                        // 34 is the code of the double quote, so this takes the text between the
                        // first and last quote: NAME="Score" gives Score. The name value must hold
                        // at least two quotes. Otherwise substring throws, which ends extraction
                        // and is swallowed by the constructor.
                        String name1 = nameValue.substring(nameValue.indexOf(34) + 1,nameValue.lastIndexOf(34));
                        
                        // An empty quoted name such as NAME="" keeps the description.
                        if ((name1!=null) && (name1.length()>0))
                            pkgDesc = name1;
                    }
                    
                    //Extract a EMResultPackage use the found subPackage
                    EMResultPackage emPkg = new EMResultPackage(subPkg);
                    
                    //If the parent is "Score" or "Path score code" and the "pkgDesc" is "CCODE" or "JCODE", this package is a Score Code package, then also store it under the score code key in the Map
                    if ((pkgDesc !=null)&&(parent !=null)&&(parent.equals("Score") || parent.equals("Path score code")))
                    {
                        // Matched case-insensitively. The package is stored under this alias and
                        // again under parent + pkgDesc below, so both keys reach the same object.
                        if(pkgDesc.equalsIgnoreCase("CCODE"))//For C Score Code
                        {
                            //Put it into the map
                            packageDict.put(parent +"C Score Code", emPkg);
                        }
                        else if(pkgDesc.equalsIgnoreCase("JCODE"))//For Java Score Code
                        {
                            //Put it into the map
                            packageDict.put(parent +"Java Score Code", emPkg);
                        }
                    }
                    //Put the subPackage into the map, for all the other subpackage or package of Score or Score Code, here, the key is the actual packageDesc.
                    packageDict.put(parent +pkgDesc, emPkg);
                    
                    //Then recursively extract the subpackage of this nested pacakge 
                    extractPackage(subPkg,pkgDesc);
                }
            }
        }
    }
   /**
     * close the E Result Package. 
     */
    public void close() 
    {
        // isClosed is set only after _spk.close() returns. If close throws, finalize will try to
        // close again.
        try
        {
            //Close the retrieve Spk object if there is one. 
            if (_spk != null)
                _spk.close();
            
            //Set flag closed as true
            isClosed = true;
        }
        catch (Exception er)
        {
            er.printStackTrace();
        }
    }
    
    @Override
    protected void finalize() throws Throwable {
        // Skipped once close() has succeeded, so the Spk is not closed twice.
        if (!isClosed && _spk!=null)
        {
            _spk.close();
        }
        super.finalize();
    }    
    
    /**
     * Get CScoreCode from package "CCODE" under the package of "Score Code"
     * @return Reader
     */
    public Reader getCScoreCode()
    {
        // These getters pass full packageDict keys, parent description plus child name, as built
        // in extractPackage.
        return getPackageTextEntry("Path score codeC Score Code", "CCODE");
    }
    
    /**
     * Get CScoreCode.mtd["CXML"] under the package of "Score"
     * @return InputStream
     */
    public InputStream getCScoreMeta()
    {
        return getPackageEntry("Path score codeC Score Code", "CXML");
    }
    
    /**
     * Get a EM Result Package with name
     * @return EMResultPackage
     */
    public EMResultPackage getEMResultPackage(String name) 
    {
       // The name must be the full concatenated key. Returns null if it is absent, and sub-package
       // instances always return null.
       return packageDict.get(name);
    }
    /**
     * Get InputStream of the binary entry with the given key
     * @return InputStream
     */
    public InputStream getEntry(String key)
    {
        // Searches only this package's own entries, and only type 6 entries. The first
        // case-insensitive match wins. A null key, a null pkg or a non-SpkEntry entry raises an
        // exception that is caught, and null is returned.
        InputStream result = null;
        try
        {
            //Run the for loop to go through all the entries of the pkg. 
            for(int i=0;i<pkg.getCount();i++)
            {
                //Get spk entry from SpkPackage
                SpkEntry spkEntry = (SpkEntry)pkg.getEntry(i);
                
                String entryName = getNameForSpkEntry(spkEntry);
                
                //Only binary file entries are considered
                if (spkEntry.getType()==6)
                {
                    //Also compare against the name with its first and last character removed
                    String entryName1 = getEntryNameSubstring(entryName);
                                        
                    if (key.equalsIgnoreCase(entryName) || key.equalsIgnoreCase(entryName1))
                    {
                        //Get the binary data from this spkBinaryEntry
                        BinaryFile binaryFile = _spk.retrieveBinaryFile(spkEntry);

                        //Get the InputStream
                        result = binaryFile.getInputStream();
                        
                        break;
                    }
                }
            }
        }
        catch (Exception e)
        {
            //Print error message
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Return a subString of the Entry Name. If the entryName is longer than one character,
     * it removes both the first and last character and returns the rest of the string as substring.
     * If not then returns the entryName as it is.
     */
    private String getEntryNameSubstring(String entryName) {
        String entryName1 = entryName;
        // Names of 0 or 1 characters are returned unchanged, which avoids substring(1, 0). "ABCD"
        // gives "BC".
        if(entryName.length()>1) {
        	entryName1=entryName.substring(1, entryName.length()-1);
        }
        return entryName1;
    }
 
    /**
     * Get InputStream of an entry whose name may contain a file extension.
     * The key is compared with and without its extension.
     * @return InputStream
     */
    public InputStream getEntryWhenFileNameContainsExtension(String key){
        InputStream result = null;
       
        String fileNameKeyWithExtension = key;
        String fileNameKeyWithOutExtension = key;
        // Only the last dot is cut: "model.sas" gives "model" and "a.b.c" gives "a.b". Without a
        // dot both forms equal the key.
        int lastDotIndex = key.lastIndexOf('.');
	    if (lastDotIndex != -1) {
	        fileNameKeyWithOutExtension = key.substring(0, lastDotIndex);
	    }
        
        // Unlike getEntry, no entry type is filtered. Any exception, including a null key,
        // silently yields null.
        try
        {
            //Run the for loop to go through all the entries of the pkg.
            for(int i=0;i<pkg.getCount();i++)
            {
                //Get spk entry from SpkPackage
                SpkEntry spkEntry = (SpkEntry)pkg.getEntry(i);
                //check for file names with or without extensions
                String entryName = spkEntry.getName();
                
                String entryName1=getNameForSpkEntry(spkEntry);
                if (entryName1.lastIndexOf('.') != -1) entryName1=entryName1.substring(0, entryName1.lastIndexOf('.'));
                // The full key is compared with the raw entry name, and the extensionless key with
                // the cleaned name without its extension. Both comparisons ignore case.
                if (fileNameKeyWithExtension.equalsIgnoreCase(entryName) || fileNameKeyWithOutExtension.equalsIgnoreCase(entryName1))
                {
                
                    //Get the binary data from this spkBinaryEntry
                    BinaryFile binaryFile = _spk.retrieveBinaryFile(spkEntry);

                    //Get the InputStream
                    result = binaryFile.getInputStream();
                    break;
                }
                
            }
        }
        catch (Exception e) 
        {
        }
        return result;
    }
    
    /**
     * Get InputTable in the package "Mining Result Metadata" 
     * @return InputStream
     */
    public InputStream getInputTable()
    {
        return getPackageEntry("Mining Result Metadata", "INPUTTABLE");
    }
    
    /**
     * Get Java Score code class from Package "CLASS" under the package "Java Score code"
     * @return InputStream
     */
    public InputStream getJScoreClass()
    {
        return getPackageEntry("Path score codeJava Score Code", "CLASS");
    }

    /**
     * Get Java Score code from "JCODE" under the package "Java Score code"
     * @return Reader
     */
    public Reader getJScoreCode()
    {
        return getPackageTextEntry("Path score codeJava Score Code", "JCODE");
    }
    
    /**
     * Get JScoreCode.mtd["JXML"] under the package "Score code"
     * @return InputStream
     */
    public InputStream getJScoreMeta()
    {
        return getPackageEntry("Path score codeJava Score Code", "JXML");
    }
    
    /**
     * Get JScoreCode.mtd["JUSERFORMAT"] under the package "Score code"
     * @return Reader
     */
    public Reader getJScoreUserFormat()
    {
        return getPackageTextEntry("Path score codeJava Score Code", "JUSERFORMAT");
    }

    /**
     * Get Mining Result in the package "Mining Result Metadata" 
     * @return InputStream
     */
    public InputStream getMiningResult()
    {
        return getPackageEntry("Mining Result Metadata", "MININGRESULT");
    }
    
    /**
     * Get OutputTable from package "OUTPUTTABLE" under the package "Mining Result Metadata" 
     * @return InputStream
     */
    public InputStream getOutputTable()
    {
        return getPackageEntry("Mining Result Metadata", "OUTPUTTABLE");
    }

    /**
     * Get the names of all entries of this Package that are not nested packages.
     * @return String[] entry names as String array
     */
    private String[] getPackageEntries()
    {
        try
        {
            //Construct an arraylist object to collect the entry names
            ArrayList<String> entryList = new ArrayList();
            
            // Nested package entries (type 2) are skipped, and names come from getNameForSpkEntry
            // with quotes removed.
            for(int i=0;i<pkg.getCount();i++)
            {
                //Get spk entry from SpkPackage
                SpkEntry spkEntry = (SpkEntry)pkg.getEntry(i);
                
                //Skip nested packages
                if (spkEntry.getType()!=2)
                {
                    String entryName =getNameForSpkEntry(spkEntry);
                    entryList.add(entryName);
                }
            }
            
            //Create a String array with the size of the entryList
            String[] results = new String[entryList.size()];

            //Change the list type into array
            Object[] objects = entryList.toArray();
            for(int i = 0;i<objects.length;i++)
            {
                results[i] = (String)objects[i];
            }
            // Order follows the entry order of the package.
            return results;
     
        }
        catch (Exception e) 
        {
            //Print error message
            e.printStackTrace(); 
            // Any exception discards names gathered so far and returns an empty array.
            return new String[0];
        }
    }
    
    /**
     * Get the raw names, including extensions, of all entries of this Package that are not nested packages.
     * @return String[] entry names as String array
     */
    private String[] getPackageEntriesWithExtensions()
    {
        try
        {
            //Construct an arraylist object to collect the entry names
            ArrayList<String> entryList = new ArrayList();
            
            for(int i=0;i<pkg.getCount();i++)
            {
                //Get spk entry from SpkPackage
                SpkEntry spkEntry = (SpkEntry)pkg.getEntry(i);
                
                //Skip nested packages
                if (spkEntry.getType()!=2)
                {
                    // Raw names are kept as stored, without quote or TYPE removal.
                    String entryName =spkEntry.getName();
                    entryList.add(entryName);
                }
            }
            
            //Create a String array with the size of the entryList
            String[] results = new String[entryList.size()];

            //Change the list type into array
            Object[] objects = entryList.toArray();
            for(int i = 0;i<objects.length;i++)
            {
                results[i] = (String)objects[i];
            }
            return results;
     
        }
        catch (Exception e) 
        {
            //Print error message
            e.printStackTrace(); 
            return new String[0];
        }
    }    
    /**
     * Get entries from a Package.
     * Without a nodeId, the entries of this Package are returned.
     * @param nodeId
     * @param packageDesc
     * @return String[] entry names as String array
     */
    public String[] getPackageEntries(String nodeId, String packageDesc)
    {
        // A null or empty nodeId lists this package's own entries. Otherwise nodeId + packageDesc
        // must match a full packageDict key, and only the root instance has such keys.
        if ( nodeId == null || nodeId.length() == 0 ) {
           return this.getPackageEntries();        	
        }
        else {
            //Look up the key combined with nodeID and the pkgDesc in the map
            EMResultPackage resultPackage = packageDict.get(nodeId + packageDesc);
            if (resultPackage != null)
            {
                return resultPackage.getPackageEntries();
            }
        }
    	// Returned when no sub-package has that key.
    	return new String[0];
    }

    /**
     * Get the raw entry names, including extensions, from a Package.
     * Without a nodeId, the entries of this Package are returned.
     * @param nodeId
     * @param packageDesc
     * @return String[] entry names as String array
     */
    public String[] getPackageEntriesWithExtensions(String nodeId, String packageDesc)
    {
        if ( nodeId == null || nodeId.length() == 0 ) {
           return this.getPackageEntriesWithExtensions();        	
        }
        else {
            //Look up the key combined with nodeID and the pkgDesc in the map
            EMResultPackage resultPackage = packageDict.get(nodeId + packageDesc);
            if (resultPackage != null)
            {
                return resultPackage.getPackageEntriesWithExtensions();
            }
        }
        return new String[0];
    }
    
    /**
     * Get InputStream of a subPackage of this Package
     * @param subPkg
     * @param key
     * @return InputStream
     */
    public InputStream getPackageEntry(String subPkg, String key) 
    {
        // subPkg is looked up as a full key. Returns null if it is missing.
        EMResultPackage result = packageDict.get(subPkg);
        if (result != null)
        {
            return result.getEntry(key);
        }
        else return null;
    }
    
    /**
     * Get InputStream of a subPackage of this Package
     * @param packageDesc
     * @param key
     * @param entryKey
     * @return InputStream
     */
    public InputStream getPackageEntry(String packageDesc, String key, String entryKey)
    {
        // The key is packageDesc + key, as built in extractPackage. entryKey then selects the
        // entry inside that sub-package.
        EMResultPackage result = packageDict.get(packageDesc + key);
        if (result != null)
        {
            return result.getEntry(entryKey);
        }
        else return null;
    }

    /**
     * Get InputStream of a subPackage of this Package in case entry contains extension(s).
     * @param packageDesc
     * @param key
     * @param entryKey
     * @return InputStream
     */
    public InputStream getPackageEntryWhenFileNameContainsExtension(String packageDesc, String key, String entryKey)
    {
        EMResultPackage result = packageDict.get(packageDesc + key);
        if (result != null)
        {
            return result.getEntryWhenFileNameContainsExtension(entryKey);
        }
        else return null;
    }
    
    /**
     * Get Reader of a subPackage of this Package in case entry contains extension(s).
     * @param packageDesc
     * @param key
     * @param entryKey
     * @return Reader
     */
    public Reader getPackageTextEntryWhenFileNameContainsExtension(String packageDesc, String key, String entryKey)
    {
        EMResultPackage result = packageDict.get(packageDesc + key);
        if (result != null)
        {
            return result.getTextEntryWhenFileNameContainsExtension(entryKey);
        }
        else return null;
    }

    
    /**
     * Note: Return the Text Entry as a Reader. First try to get the entry from the getTextEntry method. 
     * If the entry was not found, then use getEntry method to fetch the Inputstream and convert it to Reader.
     * Get Text as Reader of a subPackage of a Package
     * @param packageDesc
     * @param key
     * @return Reader
     */
    public Reader getPackageTextEntry(String packageDesc, String key)
    {
        // packageDesc is the full key here. A text entry (exact, case-sensitive name) is tried
        // first, then a binary entry (case-insensitive). The binary entry is decoded as UTF-8, not
        // with Encoding.getEncoding().
        EMResultPackage result = packageDict.get(packageDesc);
        if (result != null)
        {
             Reader reader = result.getTextEntry(key);
             InputStream inputStream = null;
           
             if(null == reader){
			 //	 If the Text Entry was not found, then use getEntry method to fetch the Inputstream.
			     inputStream = result.getEntry(key);
			     
			 //	 Convert the InputStream to Reader. 
			     if(null != inputStream){
				     try
				     {  
				        reader = new InputStreamReader(inputStream, "UTF-8");
				        
				     }catch (UnsupportedEncodingException e)
				     {
					   e.printStackTrace();
					   return null;
				     }
			     }
             }
             // Null if neither a text nor a binary entry matched.
             return reader;
        }
        else
        {
            return null;
        }
    }
    
    /**
     * Get Reader of a subPackage of this Package
     * @param packageDesc
     * @param key
     * @param entryKey
     * @return Reader
     */
    public Reader getPackageTextEntry(String packageDesc, String key, String entryKey)
    {
        // Only text entries are searched, with no binary fallback, unlike the two-argument
        // overload.
        EMResultPackage result = packageDict.get(packageDesc+key);
        if (result != null)
        {
            return result.getTextEntry(entryKey);
        }
        else
        {
            return null;
        }
    }
    
    /**
     * Get InputStream PMML from "EMPMML" under the package "Mining Result Metadata" 
     * @return InputStream
     */
    public InputStream getPMML()
    {
        return getPackageEntry("Mining Result Metadata", "EMPMML");
    }

    /**
     * Get SasFormatCode entries from package "FORMATCODE" under the package "Score Code" 
     * @return Reader
     */
    public Reader getSasFormatCode()
    {
        return getPackageTextEntry("Path score codeSAS Score Code", "FORMATCODE");
    }

    /**
     * Get SasMacroCode entries from package "MACROCODE" under the package "Score Code" 
     * @return Reader
     */
    public Reader getSasMacroCode()
    {
        return getPackageTextEntry("Path score codeSAS Score Code", "MACROCODE");
    }

    /**
     * Get SasScoreCode entries from package "SASCODE" under the package "Score Code" 
     * @return Reader
     */
    public Reader getSasScoreCode()
    {
        return getPackageTextEntry("Path score codeSAS Score Code", "SASCODE");
    }

    /**
     * Get StatTable from package "STATTABLE" under the package "Mining Result Metadata" 
     * @return InputStream
     */
    public InputStream getStatTable()
    {
        return getPackageEntry("Mining Result Metadata", "STATTABLE");
    }

    /**
     * Get the subPackages of this package.
     * @return String[] which contains all the keys of the sub-packages of this Package
     */
    public String[] getSubPackages()
    {
       Set keys = packageDict.keySet();
       if(keys != null) 
       {
          // Returns every key at all depths, including the score code aliases. HashMap gives no
          // defined order.
          return (String[])keys.toArray(new String[0]);
       }
       return new String[0];
    }
    
    /**
     * Get TableMetaTable from package "TABLEMETA" under the package "Mining Result Metadata" 
     * @return InputStream
     */
    public InputStream getTableMetaTable()
    {
        return getPackageEntry("Mining Result Metadata", "TABLEMETA");
    }
    /**
     * Get TargetTable from package "TARGETTABLE" under the package "Mining Result Metadata" 
     * @return InputStream
     */
    public InputStream getTargetTable()
    {
        return getPackageEntry("Mining Result Metadata", "TARGETTABLE");
    }
    /**
     * Get Text of this EMResult Package with String key.
     * @return Reader
     */
    public Reader getTextEntry(String key)
    {
        // Only type 5 entries whose cleaned name equals the key exactly, case included, are taken.
        // The first match wins. Errors print a trace and return null.
        Reader result = null;
        try
        {
            //Run the for loop to go through all the entries of the pkg. 
            for(int i=0;i<pkg.getCount();i++)
            {
                //Get spk entry from SpkPackage
                SpkEntry spkEntry = (SpkEntry)pkg.getEntry(i);
                
                String entryName =getNameForSpkEntry(spkEntry);

                //Only a text file entry with a matching name is taken
                if(spkEntry.getType()==5 && key.equals(entryName))
                {
                    //Get the text data from this spkTextEntry
                    TextFile textFile = _spk.retrieveTextFile(spkEntry);
                    
                    //Get the Reader
                    result = textFile.getReader();
                    break;
                }
            }
        }
        catch (Exception e) 
        {
            e.printStackTrace(); return null;
        }
        return result;
    }
    
    /** 
     * Get Text of this EMResult Package for an entry whose raw name, including its extension, equals the key.
     * @return Reader
     */
    public Reader getTextEntryWhenFileNameContainsExtension(String key){
        // Same as getTextEntry but compares against the raw entry name, which still holds any
        // quotes and extension.
        Reader result = null;
        try
        {
            //Run the for loop to go through all the entries of the pkg. 
            for(int i=0;i<pkg.getCount();i++)
            {
                //Get spk entry from SpkPackage
                SpkEntry spkEntry = (SpkEntry)pkg.getEntry(i);
                //check for file names with extensions
                String entryName = spkEntry.getName();

                //Only a text file entry with a matching name is taken
                if(spkEntry.getType()==5 && key.equals(entryName))
                {
                    //Get the text data from this spkTextEntry
                    TextFile textFile = _spk.retrieveTextFile(spkEntry);
                    
                    //Get the Reader
                    result = textFile.getReader();
                    break;
                }
            }
        }
        catch (Exception e) 
        {
            e.printStackTrace(); return null;
        }
        return result;
    }
    
    
    /**
     * To get name for the spk entry. 
     * The name for the entry is present in spkEntry.getNameValue(). It is of the format NAME="DATA" TYPE="..."
     * The name is taken after the first '=' sign, up to the "TYPE=" part if there is one.
     * Without a name value, spkEntry.getName() is used.
     * Return the name with extension, without any quotes.
     */
    public String getNameForSpkEntry(SpkEntry spkEntry){
    	// For NAME="DATA" TYPE="X", the first '=' is at 4 and "TYPE=" at 12, so substring(5, 11)
    	// gives "DATA" with its quotes; the -1 drops the separating space. A value without
    	// "TYPE=" is taken whole after the first '='.
    	String nameValue = spkEntry.getNameValue();
    	String entryName = null;
    	if ( nameValue != null ) {
    		if(nameValue.contains("TYPE=")) {
                entryName = nameValue.substring((nameValue.indexOf('=')+1), nameValue.indexOf("TYPE=")-1);
            } else {
            	 entryName=nameValue.substring(nameValue.indexOf('=')+1);
            }
    	
        } else {
        	 entryName = spkEntry.getName();
        } 
    	// If a quote appears anywhere, the first and last characters are dropped. This assumes the
    	// quotes wrap the whole name.
    	if(entryName.contains("\"")) {
            entryName=entryName.substring(1, entryName.length()-1);
        }
    	return entryName;
    }
}
