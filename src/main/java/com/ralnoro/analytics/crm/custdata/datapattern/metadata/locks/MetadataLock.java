package com.ralnoro.analytics.crm.custdata.datapattern.metadata.locks;

import com.ralnoro.analytics.crm.util.MAUtil;

import java.io.Serializable;
import java.util.BitSet;

/**
 * This is the main class for metadata generation locks, allowing them to
 * express the information about what is being locked along with additional
 * information that will prove useful for troubleshooting.
 */
class MetadataLock implements Serializable {

	private static final long serialVersionUID = 1L;
	
    private final String nodeName;
    private final String userName;
    private final String mapURL;
    private final String libraryName;
    /**
     * Bits 0 to 3 are character, numeric, interval or outcome, and date interval, in the order the
     * constructor passes them to setBits. toString prints them as C, N, H and D.
     */
    private final BitSet metagenInProgress = new BitSet(4);
    /**
     * This is stamped once, at construction. Re-putting the same object into the cache does not
     * change it.
     */
    private final long timeCreated = System.currentTimeMillis();
    
    /**
     * It is transient, so it is not serialized and is rebuilt on first use after deserialization.
     * If two threads race, both may build it, but every field it reads is fixed after
     * construction, so both get the same text.
     */
    private transient volatile String cachedToString = null;

    
    /**
     * Construct an instance of a metadata lock
     * @param nodeName name of the cluster node where the metadata generation lock was obtained
     * @param userName name of user who caused the lock to be obtained
     * @param mapURL URL to the information map being refreshed
     * @param libraryName name of the library being refreshed
     * @param characterRefresh is character metadata generation in scope?
     * @param numericRefresh is numeric metadata generation in scope?
     * @param ioRefresh is interval or outcome metadata generation in scope?
     * @param dateIntervalRefresh is date interval metadata generation in scope?
     */
    MetadataLock(final String nodeName,
                 final String userName, 
                 final String mapURL, 
                 final String libraryName, 
                 final boolean characterRefresh,
                 final boolean numericRefresh,
                 final boolean ioRefresh,
                 final boolean dateIntervalRefresh) {
        this.nodeName = nodeName;
        this.userName = userName;
        // mapURL and libraryName are forced non-null because intersects dereferences them without
        // checks. nodeName and userName may stay null.
        this.mapURL = nonNull(MAUtil.sanitizeInformationMapURL(mapURL));
        this.libraryName = nonNull(libraryName);
        // The argument order fixes the bit positions. Reordering it changes which kinds of refresh
        // are treated as conflicting.
        setBits(characterRefresh, 
                numericRefresh, 
                ioRefresh, 
                dateIntervalRefresh);
    }
    
    public String getUserName() {
        return this.userName;
    }
    
    public String getMapURL() {
        return this.mapURL;
    }
    
    public String getLibraryName() {
        return this.libraryName;
    }
    
    public String getNodeName() {
        return this.nodeName;
    }
    
    public long getTimeCreated() {
        return this.timeCreated;
    }
    
    /**
     * Convenience method to set bits in the BitSet where
     * incoming booleans are treated as set bits
     * @param values boolean values, one per bit position
     */
    private void setBits(final boolean... values) {
        // i advances for every value, false ones included, so a bit's position always equals its
        // argument index.
        int i = 0;
        for (boolean value : values) {
            if (value) {
                metagenInProgress.set(i);
            }
            i += 1;
        }
    }
    
    /**
     * Is there any way that the provided metadata lock
     * represents metadata generation conflict with this
     * metadata lock? 
     * @param otherLock
     * @return true if conflict exists
     */
    public boolean intersects(final MetadataLock otherLock) {
        if (null == otherLock) {
            return false;
        }
        // A conflict needs all three: an exact, case-sensitive match of the sanitized map URL, a
        // case-insensitive library match, and at least one shared bit. Example: C+N against N+D on
        // the same map and library conflicts on bit 1, while C against D does not.
        boolean rv = (0 == this.mapURL.compareTo(otherLock.mapURL));
        if (rv) {
            rv = (0 == this.libraryName.compareToIgnoreCase(otherLock.libraryName));
            if (rv) {
                rv = this.metagenInProgress.intersects(otherLock.metagenInProgress);
            }
        }
        return rv;
    }
    
    /**
     * Utility method for internal swapping out of nulls with
     * appropriate initializations
     * @param i incoming string
     * @return either the original string value or an empty
     *         string if the original is null
     */
    private static String nonNull(final String i) {
        return ((i == null) ? "" : i);
    }
    
    @Override
    public String toString() {
        // The string is built on first call and reused afterwards.
        if (null == cachedToString) {
            StringBuilder builder = new StringBuilder(128);
            builder.append(getNodeName())
            .append(": ")
            .append(getUserName())
            .append(", C=")
            .append(metagenInProgress.get(0))
            .append(", N=")
            .append(metagenInProgress.get(1))
            .append(", H=")
            .append(metagenInProgress.get(2))
            .append(", D=")
            .append(metagenInProgress.get(3))
            .append(", ")
            .append(getMapURL())
            .append(", ")
            .append(getLibraryName());
            cachedToString = builder.toString();
        }
        return cachedToString;
    }
}
