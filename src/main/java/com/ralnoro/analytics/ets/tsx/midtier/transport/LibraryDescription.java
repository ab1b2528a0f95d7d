package com.ralnoro.analytics.ets.tsx.midtier.transport;

import java.io.Serializable;

/**
 * Description of a library that supports a given environment, along with
 * the SAS code to assign and clear it.
 */
public class LibraryDescription implements Serializable
{
    /**
     * How a library is assigned in a session.
     */
    public enum AssignmentPolicy
    {
        /**
         * The library is already assigned; no assignment code is generated.
         */
        PREASSIGNED,
        /**
         * The library is assigned on demand.
         */
        LAZY,
        /**
         * The library is always assigned.
         */
        EAGER;
    }
    
    /**
     * The source of a library definition.
     */
    public enum DefinitionSource
    {
        /**
         * Reserved.
         */
        RESERVED,
        /**
         * The library definition comes from the session.
         */
        SESSION,
        /**
         * The library definition comes from the metadata server.
         */
        METADATA,
        /**
         * The library definition is found automatically for the environment.
         */
        ENVIRONMENT_AUTOMATIC,
        /**
         * The library definition is configured for the environment.
         */
        ENVIRONMENT_CONFIGURED,
    }
    
    /**
     * Required for marshalling.
     */
    private static final long serialVersionUID = 1L;
    
    /**
     * The name of the library that is represented by this object.
     */
    public String name;
    /**
     * The path used to define the library when it has no metadata identifier.
     */
    public String path;
    
    /**
     * The metadata identifier for this library definition, or null.
     */
    public String metadataID;
    /**
     * The metadata host of this library definition.
     */
    public String metadataHost;
    /**
     * The metadata port of this library definition.
     */
    public int metadataPort;
    
    /**
     * The assignment policy of this library. By default this value is null.
     */
    public AssignmentPolicy assignment = null;
    
    /**
     * Specify the permissions with which this library will be assigned.
     * @see AccessLevel
     */
    public AccessLevel accessLevel = AccessLevel.NONE;
    
    /**
     * The source of this library definition.
     */
    public DefinitionSource source = null;
    
    /**
     * Code that assigns this library.
     */
    public String assignCode = null;
    /**
     * Tear-down code to accompany the assignment from {@link #assignCode}.
     */
    public String clearCode = null;
    
    /**
     * Generate and store code for assigning and clearing this library.
     */
    public void populateCode()
    {
        // Both fields are computed from the current state, so call this again after changing name,
        // path, metadataID, assignment or accessLevel.
        assignCode = generateAssignmentStatement();
        clearCode = generateClearStatement();
    }
    
    /**
     * Translate this library description into a corresponding assignment code.
     * 
     * @return SAS code assigning this library, or null if the library is marked
     * PREASSIGNED or isn't readable.
     */
    public String generateAssignmentStatement()
    {
        // A null assignment counts as not preassigned, so it still produces code. An access level
        // of NONE produces no code.
        if ( (assignment != AssignmentPolicy.PREASSIGNED) && accessLevel.isReadable() )
        {
            StringBuffer sb = new StringBuffer();
            sb.append("libname ");
            sb.append(name);
            // A metadata identifier takes precedence; path is ignored whenever metadataID is set.
            if ( metadataID != null )
            {
                sb.append("\n  meta libid=");
                sb.append(metadataID);
                sb.append(" metaout=datareg");
            }
            else
            {
                sb.append("\n  \"");
                sb.append(path);
                sb.append("\"");
            }
            // With name "mylib", path "/data" and READ access, the result is: libname mylib,
            // newline, "/data", newline, access=readonly; and a final newline. WRITE omits the
            // access line.
            if ( ! accessLevel.isWritable() ) sb.append("\n  access=readonly");
            sb.append(";\n");
            return sb.toString();
        }
        else
        {
            return null;
        }
    }
    
    /**
     * Translate this library description into a corresponding clear code.
     * 
     * @return SAS code clearing this library, or null if the library is marked
     * PREASSIGNED or isn't readable.
     */
    public String generateClearStatement()
    {
        // Uses the same condition as generateAssignmentStatement, so clear code exists exactly
        // when assignment code does.
        if ( (assignment != AssignmentPolicy.PREASSIGNED) && accessLevel.isReadable() )
        {
            return "libname " + name + " clear;\n";
        }
        else
        {
            return null;
        }
    }
}
