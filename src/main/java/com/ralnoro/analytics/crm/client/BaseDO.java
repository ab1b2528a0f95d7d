/*
 * Keeps the shared bookkeeping of every data object: whether it must be saved, whether and how it
 * must be published, and which version wrote it, plus shallow, serialized and reflective copying.
 * Subclass setters call the isValueChanged overloads, which set the need-to-persist flag on a
 * change, and the checkFieldPublish or checkForPublishableCodeChange methods, which can raise a
 * published object to UPDATE or NEW. Publish states are combined by taking the highest value,
 * PUBLISHED 0 below UPDATE 1 below NEW 2, over the object, the objects from getPublishableDOs and,
 * once an occurrence map has been created, the state of each occurrence. A static
 * force-publish-all flag, shared by every instance, makes getPublishState report NEW everywhere.
 * While the loading flag is set, field and key changes do not raise the publish state.
 */
package com.ralnoro.analytics.crm.client;

import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.export.client.ExportDO;
import com.ralnoro.analytics.crm.export.client.ExportDefinitionDO;
import com.ralnoro.analytics.crm.export.client.ExportDefinitionLineItemDO;
import com.ralnoro.analytics.crm.export.client.ExportFieldKeyDO;
import com.ralnoro.analytics.crm.export.client.ExportHelper;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.schedule.client.OccurenceDO;
import com.ralnoro.nls.collator.SASCollator;
import com.ralnoro.nls.collator.SASCollatorFactory;
import com.ralnoro.nls.collator.SASStringComparator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public abstract class BaseDO implements Serializable, Cloneable
{
	private static final long serialVersionUID = 1L;
	/**
	 * Version labels in release order; _allVersions lists them in the same order, and isPreviousTo
	 * depends on that order.
	 */
	public static final String VERSION4_0 = "4.01";
	public static final String VERSION4_1 = "4.1";
	public static final String VERSION4_2 = "4.2";
	public static final String VERSION4_3 = "4.3";
	public static final String VERSION4_4 = "4.4";
	public static final String VERSION5_1 = "5.1";
	public static final String VERSION5_2 = "5.2";
	public static final String VERSION5_3 = "5.3";
	
	/**
	 * A new object starts at the latest version, 5.3; setVersionNumber stores any string,
	 * including ones that _allVersions does not hold.
	 */
	private String _versionNumber = VERSION5_3;
	/**
	 * Stays empty unless setOldVersionNumber stored a value from _allVersions.
	 */
	private String _oldVersionNumber = "";
	
	/**
	 * getCompatibleVersions hands out a copy of _compatibleVersions; isPreviousTo decides by
	 * whichever version it meets first in _allVersions.
	 */
	private static final String[] _compatibleVersions = new String[] {VERSION5_1,VERSION5_2, VERSION5_3};
	private static final String[] _allVersions = new String[] {VERSION4_0,VERSION4_1, VERSION4_2,VERSION4_3,VERSION4_4,VERSION5_1,VERSION5_2, VERSION5_3};
	
	/**
	 * Set to true by the isValueChanged overloads when they find a change; in this class only
	 * setNeedToPersist sets it back to false.
	 */
	private boolean _needToPersist = false;
    
    /**
     * A higher value wins when states are combined, and setPublishState(int) stores only values
     * from MIN to MAX, so it never stores NOT_SET.
     */
    public static final int PUBLISH_STATE_PUBLISHED = 0;
    public static final int PUBLISH_STATE_UPDATE = 1;
    public static final int PUBLISH_STATE_NEW = 2;
    public static final int PUBLISH_STATE_MIN = PUBLISH_STATE_PUBLISHED;
    public static final int PUBLISH_STATE_MAX = PUBLISH_STATE_NEW;
    public static final int PUBLISH_STATE_NOT_SET = -1;

    /**
     * Passing either name to setFieldChangeForPublish raises a published object directly, to
     * UPDATE or to NEW, without looking up the export field list.
     */
    protected static final String FIELD_CHANGE_FORCES_PUBLISH = "change publish state";
    protected static final String FIELD_CHANGE_FORCES_PUBLISH_NEW = "new publish state";
    
    /**
     * A new object starts as NEW, so it needs publishing until its state is lowered to PUBLISHED.
     */
    private int _publishState = PUBLISH_STATE_NEW;
    private boolean _publishedCodeChanged = false;
    /**
     * Maps occurrence sequence number (Integer) to publish state (Integer); while it is null the
     * occurrence methods throw CodingException.
     */
    protected HashMap _publishStateHashMap = null;
    /**
     * Occurrences with a lower sequence number count as PUBLISHED in getPublishState(int) and
     * getDeepPublishState(int).
     */
    private int _firstOccurrenceToPublish = 1;
    
    private boolean _loading = false;
    private boolean _persisting = false;
    
    /**
     * Class name to the list of field names whose change moves a published object to UPDATE;
     * static, so each class's list is built once for every instance.
     */
    private static HashMap _publishClassesMap = new HashMap();
    
    /**
     * Static: setting it through any instance changes getPublishState for every object.
     */
    private static boolean _forcePublishAll = false;

    private boolean _loadedFromOldDavLocation = false;
    private FolderDO _oldDavFolder = null;
    
    public Object clone() throws CloneNotSupportedException    
    {
        // Object.clone copies the fields one by one, so maps, lists and contained objects are
        // shared with the original.
        return super.clone();
    }   

    /**
     * A shallow copy (the fields are shared with this object); subclasses clear what the copy must
     * not share.
     */
    public BaseDO lightCopy() throws CloneNotSupportedException
    {
        return (BaseDO) clone();
    }

    /**
     * A deep copy: this object and everything it holds, copied through serialization.
     */
    public Object fullClone() throws CloneNotSupportedException
    {
        // Writes this object to an in-memory stream and reads it back, so every non-transient
        // field it reaches is copied, while static fields such as the force-publish-all flag stay
        // shared. A value that is not Serializable makes writeObject fail, and either failure
        // comes out as CloneNotSupportedException with the original exception as cause.
        try {
            java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
            java.io.ObjectOutputStream out = new java.io.ObjectOutputStream(bytes);
            out.writeObject(this);
            out.close();
            java.io.ObjectInputStream in = new java.io.ObjectInputStream(new java.io.ByteArrayInputStream(bytes.toByteArray()));
            return in.readObject();
        } catch (java.io.IOException e) {
            CloneNotSupportedException cnse = new CloneNotSupportedException(e.toString());
            cnse.initCause(e);
            throw cnse;
        } catch (ClassNotFoundException e) {
            CloneNotSupportedException cnse = new CloneNotSupportedException(e.toString());
            cnse.initCause(e);
            throw cnse;
        }
    }

    /**
     * Called before a code changes: when the object is published (and not being loaded) and the
     * code really changes, the object is marked so that its new code is published.
     */
    protected void checkForPublishableCodeChange(String oldCode, String newCode)
    {
        // The && chain short-circuits, so isValueChanged, which also sets the need-to-persist
        // flag, runs only for a published object that is not loading.
        if (!isLoading() && isPublished() && isValueChanged(newCode, oldCode))
        {
            _publishedCodeChanged = true;
        }
    }

    /** True when the code changed after the object was published. */
    public boolean isPublishedCodeChanged()
    {
        return _publishedCodeChanged;
    }

    /** Set to false once the new code has been published. */
    public void setPublishedCodeChanged(boolean publishedCodeChanged)
    {
        _publishedCodeChanged = publishedCodeChanged;
    }

    // the publish states kept by archivePublishState
    private int _archivedPublishState = PUBLISH_STATE_NEW;
    private HashMap _archivedPublishStateHashMap = null;

    /** Keeps the publish state (and that of each occurrence) for recoverPublishStateFromArchive. */
    public void archivePublishState()
    {
        _archivedPublishState = _publishState;
        // The map is copied, so later changes to the live occurrence states leave the archive as
        // it was.
        _archivedPublishStateHashMap = _publishStateHashMap == null ? null : new HashMap(_publishStateHashMap);
    }

    /** Puts back the publish states that archivePublishState kept. */
    public void recoverPublishStateFromArchive()
    {
        // Copied again on the way back, so the same archive can be restored more than once; with
        // no earlier archive this restores NEW and no occurrence map.
        _publishState = _archivedPublishState;
        _publishStateHashMap = _archivedPublishStateHashMap == null ? null : new HashMap(_archivedPublishStateHashMap);
    }

    /** True when the object can be saved under another name (every object can, unless its class says otherwise). */
    public boolean isSaveAsSupported()
    {
        return true;
    }

    /** True when the object's own publish state is PUBLISHED. */
    public boolean isPublished()
    {
        // Goes through getPublishState, so while force-publish-all is set no object counts as
        // published.
        return getPublishState() == PUBLISH_STATE_PUBLISHED;
    }
    
	public String getVersionNumber()
	{
		return _versionNumber;
	}
	
	public static String getLatestVersionNumber()
	{
		// Same value as the default of _versionNumber and the last entry of _allVersions.
		return VERSION5_3;
	}

	public void setVersionNumber(String versionNumber)
	{
		_versionNumber = versionNumber;
	}
	
	public static boolean areEqual(Object obj1, Object obj2)
    {
        // Two nulls give true, a single null gives false, and otherwise obj1.equals(obj2) decides.
        return ((obj1 == null && obj2 == null) || (obj1 != null && obj1.equals(obj2)));
    }

	/** Whether the old and new values (or lists) of a data object's contents are equal (see areEqual(Object, Object)). */
	public static boolean areEqual(BaseDO owner, Object oldValue, Object newValue)
    {
        // The owner is not consulted; the result is that of the two-argument form.
        return areEqual(oldValue, newValue);
    }

	/** Gives the data object and everything in the list (deeply) the publish state. */
	public static void setDeepPublishState(BaseDO owner, List contained, int publishState)
    {
        // The owner is set deeply first, which also covers its getPublishableDOs, and then the
        // extra list; an object in both gets the same state twice.
        owner.setDeepPublishState(publishState);
        owner.setDeepPublishState(contained, publishState);
    }
	
	public Boolean getNeedToPersist()
	{
		return _needToPersist;
	}
	
	public void setNeedToPersist(Boolean needToPersist)
	{
		// Unboxing: a null argument throws NullPointerException.
		_needToPersist = needToPersist;
	}
	
	public void setNeedToPersist(boolean needToPersist)
	{
		_needToPersist = needToPersist;
	}
	
	/**
	 * Null equals only null; otherwise newValue.equals(oldValue) decides. A change sets the
	 * need-to-persist flag, and a result of no change never clears it.
	 */
	protected boolean isValueChanged(Object newValue, Object oldValue)
	{
		boolean bValueHasChanged = false;
	
		if (null == newValue)
		{
			if(null != oldValue)
			{
				bValueHasChanged = true;
			}
		}
		else if (!(newValue.equals(oldValue)))
		{
			bValueHasChanged = true;
		}

		if(bValueHasChanged)
			setNeedToPersist(true);
		
		return bValueHasChanged;
	}

	/**
	 * The primitive overloads for int, boolean and long compare with != and set the
	 * need-to-persist flag on a difference.
	 */
	protected boolean isValueChanged(int newValue, int oldValue)
	{
		boolean bValueHasChanged = false;
	
		if(newValue != oldValue)
			bValueHasChanged = true;
		
		if(bValueHasChanged)
			setNeedToPersist(true);
		
		return bValueHasChanged;
	}
	
	/**
	 * Nulls are compared first; only when both values are present does it hand over to the int
	 * overload, which is where the need-to-persist flag gets set. The Boolean and Long overloads
	 * below follow the same pattern.
	 */
	protected boolean isValueChanged(Integer newValue, Integer oldValue)
	{
		boolean bValueHasChanged = false;
	
		if(newValue == null && oldValue == null)
			bValueHasChanged = false;
		else if(newValue == null && oldValue != null)
			bValueHasChanged = true;
		else if(newValue != null && oldValue == null)
			bValueHasChanged = true;
		else
			bValueHasChanged = isValueChanged(newValue.intValue(), oldValue.intValue());
		
		return bValueHasChanged;
	}
	
	protected boolean isValueChanged(boolean newValue, boolean oldValue)
	{
		boolean bValueHasChanged = false;
	
		if(newValue != oldValue)
			bValueHasChanged = true;
		
		if(bValueHasChanged)
			setNeedToPersist(true);
		
		return bValueHasChanged;
	}
	
	protected boolean isValueChanged(Boolean newValue, Boolean oldValue)
	{
		boolean bValueHasChanged = false;
	
		if(newValue == null && oldValue == null)
			bValueHasChanged = false;
		else if(newValue == null && oldValue != null)
			bValueHasChanged = true;
		else if(newValue != null && oldValue == null)
			bValueHasChanged = true;
		else
			bValueHasChanged = isValueChanged(newValue.booleanValue(), oldValue.booleanValue());
		
		return bValueHasChanged;
	}
	
	protected boolean isValueChanged(long newValue, long oldValue)
	{
		boolean bValueHasChanged = false;
	
		if(newValue != oldValue)
			bValueHasChanged = true;
		
		if(bValueHasChanged)
			setNeedToPersist(true);
		
		return bValueHasChanged;
	}
	
	protected boolean isValueChanged(Long newValue, Long oldValue)
	{
		boolean bValueHasChanged = false;
	
		if(newValue == null && oldValue == null)
			bValueHasChanged = false;
		else if(newValue == null && oldValue != null)
			bValueHasChanged = true;
		else if(newValue != null && oldValue == null)
			bValueHasChanged = true;
		else
			bValueHasChanged = isValueChanged(newValue.longValue(), oldValue.longValue());
		
		return bValueHasChanged;
	}
	
	/**
	 * Date.equals compares millisecond times, so two Date objects for the same instant count as
	 * unchanged.
	 */
	protected boolean isValueChanged(Date newValue, Date oldValue)
	{
		boolean bValueHasChanged = false;
		
		if((null == newValue && null != oldValue) || (null != newValue && null == oldValue))
			bValueHasChanged = true;
		else if(null == newValue && null == oldValue) 
			bValueHasChanged = false;
		else if(!newValue.equals(oldValue)) 
			bValueHasChanged = true;
		
		if(bValueHasChanged)
			setNeedToPersist(true);
		
		return bValueHasChanged;
	}
	
	/**
	 * List.equals compares elements pairwise in order, so the same elements in another order count
	 * as a change.
	 */
	protected boolean isValueChanged(List newValue, List oldValue)
	{
		boolean bValueHasChanged = false;
		
		if((null == newValue && null != oldValue) || (null != newValue && null == oldValue))
			bValueHasChanged = true;
		else if(null == newValue && null == oldValue) 
			bValueHasChanged = false;
		else if (!oldValue.equals (newValue))
			bValueHasChanged = true;
		
		if(bValueHasChanged)
			setNeedToPersist(true);
		
		return bValueHasChanged;
	}
	
	/**
	 * Uses the class's equals, so a class that leaves equals as identity treats any other
	 * instance, even an identical copy, as a change.
	 */
	protected boolean isValueChanged(BaseDO newValue, BaseDO oldValue)
	{
		boolean bValueHasChanged = false;
		
		if((null == newValue && null != oldValue) || (null != newValue && null == oldValue))
			bValueHasChanged = true;
		else if(null == newValue && null == oldValue) 
			bValueHasChanged = false;
		else if (!newValue.equals (oldValue))
			bValueHasChanged = true;
		
		if(bValueHasChanged)
			setNeedToPersist(true);
		
		return bValueHasChanged;
	}

	public static boolean nullOrEmpty (Object obj)
	{
		// Null, a null toString, or a string made only of whitespace counts as empty: " " is
		// empty, "0" is not.
		return (obj == null) ||
				 (obj.toString () == null) ||
				 (obj.toString ().trim ().length () == 0);
	}
	
    public static int compareStrings(String s1, String s2)
    {
    	// Compares using the default locale.
    	return compareStrings(s1, s2, Locale.getDefault());
    }
    
    public static int compareStrings(String s1, String s2, Locale locale)
    {
        // Nulls sort first: (null, "a") gives -1, ("a", null) gives 1 and two nulls give 0; a new
        // comparator is created for the locale on every call.
        if(s1 == null && s2 == null)
            return 0;
        if(s1 == null)
            return -1;
        if(s2 == null)
            return 1;
        SASStringComparator comparator = SASCollatorFactory.createCollator(locale);
        if(comparator instanceof SASCollator)
        {
            SASCollator collator = (SASCollator)comparator;
            
            // The strength is changed only when the factory returned a SASCollator; any other
            // comparator compares with its own settings.
            collator.setStrength(0);
        }
        return comparator.compare(s1, s2);
    }
    
    public static List getCompatibleVersions () {
    	
    	// A new list each call, so callers may change it without touching _compatibleVersions.
    	List versions = new ArrayList ();
    	if (_compatibleVersions != null) {
    		int sz = _compatibleVersions.length;
    		for (int i = 0; i < sz; i++) {
    			versions.add (_compatibleVersions[i]);
    		}
    	}
    	
    	return versions;
    }
    
    public boolean isPreviousTo (String version) {
    			
    	// Walks _allVersions from oldest to newest: meeting the given version first gives false,
    	// and meeting this object's version first gives true. Example: with this object at 4.2,
    	// isPreviousTo("5.1") is true and isPreviousTo("4.1") is false; an unknown argument gives
    	// true for any known version of this object, and an unknown version of this object gives
    	// false.
    	String myVersion = getVersionNumber ();
    	if (version == null || myVersion == null)
    		return false;
    	
    	for (int i = 0; i < _allVersions.length; i++) {
    		// Checked before this object's version, so equal versions give false.
    		if (_allVersions[i].equals(version))
    			return false;
    		if (_allVersions[i].equals(myVersion))
    			return true;
    	}
    	
    	return false;  
    }
    
    public static List deepCopy (List dataObjects) {
    	
    	// Builds a new list from the clone() of each BaseDO element. Nulls and other element types
    	// are dropped, an element whose clone fails is left out, and contained objects may still
    	// be shared unless a subclass's clone copies them.
    	List rval = new ArrayList ();
    	
    	if (dataObjects != null) {
    		
    		Iterator iter = dataObjects.iterator ();
    		while (iter.hasNext ()) {
    			
    			Object next = iter.next ();
    			if (next != null && next instanceof BaseDO) {
    				
    				BaseDO dataObject = (BaseDO) next;
    				try {
    					rval.add (dataObject.clone());
    				}
    				catch (CloneNotSupportedException e) {
    					
    				}
    			}    			
    		}    		
    	}    	
    	return rval;    	
    }

    /**
     * As deepCopy(List), with the copies typed as the given class.
     */
    public static <T> List<T> deepCopy (List<T> dataObjects, Class<T> type) {
    	// Unchecked cast over deepCopy(List); type only fixes the generic type and is not read.
    	return (List<T>) deepCopy (dataObjects);
    }
    
    public int getPublishState()
    {
    	// If force publish all is set, this object needs to be published.
    	if ( isForcePublishAll() )
    	{
    		return PUBLISH_STATE_NEW;
    	}
    	// Otherwise it just depends on what it's publish state was set to. 
    	// If this hasn't been set before, it should be set to PUBLISH_STATE_NEW
    	// which will cause it to be published.
    	else
    	{
    		return _publishState;
    	}
    }

    /** The publish state as it was set, without the force-publish-all override of getPublishState. */
    public int getPublishStateValue()
    {
    	return _publishState;
    }
    
    public int getDeepPublishState () {
    	
    	// If this object is already NEW nothing can raise it, so contained objects are not
    	// visited; otherwise the highest state over getPublishableDOs is taken, e.g. this UPDATE
    	// with one child NEW gives NEW.
    	int publishState = getPublishState ();
    		
    	if (publishState < PUBLISH_STATE_NEW) {
    		
    		List containedDOs = getPublishableDOs ();
    		publishState = getDeepPublishState (publishState, containedDOs);    		    		    		
    	}
    	
    	return publishState;
    }
    
    public int getDeepPublishState (int sequenceNumber)
    	throws CodingException {
    	
    	// Occurrences before the first one to publish count as PUBLISHED without any contained
    	// object being looked at.
    	int publishState = PUBLISH_STATE_PUBLISHED;
    	
    	if (getFirstOccurrenceToPublish () <= sequenceNumber) {
    		
    		publishState = getDeepPublishState ();    	    
        	
        	if (publishState < PUBLISH_STATE_NEW) {
        		
        		// Reached only when the deep state is below NEW; getPublishState(int) throws
        		// CodingException if no occurrence map exists. Example: deep state UPDATE with
        		// occurrence 3 absent from the map gives NEW, because a missing occurrence reads
        		// as NEW.
        		int sequenceState = getPublishState (sequenceNumber);
        		if (sequenceState > publishState)
        			publishState = sequenceState;
        	}
    	}    	    	
    	
    	return publishState;
    }
    
    public boolean requiresDeepPublish (int sequenceNumber)
		throws CodingException {
    		
    	return (getDeepPublishState (sequenceNumber) != PUBLISH_STATE_PUBLISHED);
    }
    
    public boolean requiresPublish ()
    {
        // True for UPDATE or NEW, and for every object while force-publish-all is set.
        return getPublishState() != PUBLISH_STATE_PUBLISHED;    
    }
    
    public boolean requiresDeepPublish ()
    {    	
        return getDeepPublishState () != PUBLISH_STATE_PUBLISHED;
    }
    
    public void setPublishState(int publishState)
    {
		// Values outside 0 to 2, NOT_SET included, and the current value are ignored; within the
		// range it can lower as well as raise, e.g. NEW to PUBLISHED.
		if (publishState != _publishState && publishState >= PUBLISH_STATE_MIN && publishState <= PUBLISH_STATE_MAX)
		{
			_publishState = publishState;
		}
    }
    
    public void setPublishState(Integer publishState)
    {
		// A null argument leaves the state unchanged.
		if (publishState != null)
		{
			setPublishState(publishState.intValue());
		}
    }
    
    public void setPublished()
    {
        setPublishState(PUBLISH_STATE_PUBLISHED);
    }
    
    public void setDeepPublished () {
    	
    	setDeepPublishState (PUBLISH_STATE_PUBLISHED);    	
    }
    
    protected void setDeepPublished (List contained) {
    	
    	// Walks the list and any nested lists, marking each BaseDO and its own publishable objects
    	// PUBLISHED; other elements are skipped.
    	if (contained != null) {
    		
    		Iterator it = contained.iterator();
        	
        	while (it.hasNext()) {
        		
        		Object object = it.next();
        		
        		if (object instanceof BaseDO) {
        			
        			BaseDO base = (BaseDO) object;
        			base.setDeepPublished();
        		}
        		else if (object instanceof List) {
        			
        			setDeepPublished ((List) object);
        		}
        	}
    	}
    }
    
    protected void setDeepPublishState (int publishState) {
    	    	
    	// Sets this object's own state first; values outside 0 to 2 leave it unchanged but are
    	// still passed on to the contained objects.
    	setPublishState (publishState);
    	
    	// Setting NEW on an object with an occurrence map replaces the map with an empty one, so
    	// every occurrence then reads as NEW.
    	if (publishState == PUBLISH_STATE_NEW && objectImplementsOccurrencePublishState()) {
    		
    		initializePublishStateHashMap(true);
    	}
    	
    	List containedDOs = getPublishableDOs ();
    	setDeepPublishState (containedDOs, publishState);
    }
    
	protected final void setDeepPublishState (List contained, int publishState) {
    	
    	// Recurses into nested lists and skips nulls and any other element types; each BaseDO goes
    	// through its own setDeepPublishState(int), so its contained objects are reached too.
    	if (contained != null) {
	    	Iterator it = contained.iterator();
	    	
	    	while (it.hasNext()) {
	    		
	    		Object next = it.next();
	    		
	    		if (next != null) {
	    		
		    		if (next instanceof BaseDO) {
		    			
		    			((BaseDO) next).setDeepPublishState (publishState);
		    		}
		    		else if (next instanceof List) {
		    			
		    			setDeepPublishState ((List) next, publishState);
		    		}
	    		}
	    	}
    	}    
    }
    
    protected int getDeepPublishState (int publishState, BaseDO other) {
    	
    	// Raises publishState to the other object's deep state when that is higher; a null other
    	// leaves it unchanged.
    	if (other != null) {
    		
    		int otherState = other.getDeepPublishState ();
        	if (otherState > publishState)
            	publishState = otherState;            	    		
    	}
    	
    	return publishState;
    }
    
    protected int getDeepPublishState (int publishState, List list) {
    	    	    	
    	// Stops as soon as NEW is reached, since no state is higher, and searches nested lists
    	// with the running maximum.
    	if (publishState < PUBLISH_STATE_NEW && list != null) {
    		
    		Iterator it = list.iterator();
            
            while (it.hasNext() && publishState < PUBLISH_STATE_NEW) {
            
            	Object next = it.next();
            	if (next instanceof BaseDO) {
            		
            		BaseDO base = (BaseDO) next;
                	
                	int thisState = base.getDeepPublishState ();            	
                	if (thisState > publishState)
                    	publishState = thisState;            	            	
            	}
            	else if (next instanceof List) {
            		
            		int thisState = getDeepPublishState (publishState, (List) next);
                	if (thisState > publishState)
                    	publishState = thisState;            	            	
            	}           	
            }   
    	}
    	
    	return publishState;
    }
    
    public void setPublished(int occurrence) throws CodingException {
    	
    	// Marks one occurrence PUBLISHED and, through setPublishState(Integer, int), also lowers
    	// the object's own state to PUBLISHED; throws CodingException if no occurrence map exists.
    	setPublishState(new Integer(occurrence), PUBLISH_STATE_PUBLISHED);
    }
    
    public void setPublished(Integer occurrence) throws CodingException {
    	
    	setPublishState(occurrence, PUBLISH_STATE_PUBLISHED);
    }
    
    public boolean isLoading() {
        // isLoading and getLoading return the same flag, as do isPersisting and getPersisting
        // below.
        return _loading;
    }
    
    public boolean getLoading() {
        return _loading;
    }
    
    public void setLoading(boolean loading) {
        this._loading = loading;
    }
    
    public boolean isPersisting() {
        return _persisting;
    }
    
    public boolean getPersisting() {
        return _persisting;
    }
    
    public void setPersisting(boolean persisting) {
        this._persisting = persisting;
    }
    
    protected void checkFieldPublish(String fieldName, boolean oldValue, boolean newValue)
    {
        // The primitive and Date overloads call setFieldChangeForPublish on any difference; the
        // loading check happens there.
        if(oldValue != newValue)
        {
            setFieldChangeForPublish(fieldName);
        }
    }
    
    protected void checkFieldPublish(String fieldName, int oldValue, int newValue)
    {
        if(oldValue != newValue)
        {
            setFieldChangeForPublish(fieldName);
        }
    }
    
    protected void checkFieldPublish(String fieldName, long oldValue, long newValue)
    {
        if(oldValue != newValue)
        {
            setFieldChangeForPublish(fieldName);
        }
    }
    
    protected void checkFieldPublish(String fieldName, double oldValue, double newValue)
    {
        // Uses !=, so NaN always counts as a change, while 0.0 and -0.0 count as equal.
        if(oldValue != newValue)
        {
            setFieldChangeForPublish(fieldName);
        }
    }
    
    protected void checkFieldPublish(String fieldName, Date oldValue, Date newValue)
    {
        if(!areEqual(oldValue, newValue))
        {
            setFieldChangeForPublish(fieldName);
        }
    }
    
    protected void checkFieldPublish(String fieldName, Object oldValue, Object newValue)
    {
    	if(!isLoading())
    	{
    		// Empty strings are treated as null on both sides, so "" to null is no change while ""
    		// to "a" is.
    		if("".equals(oldValue))
	        {
	        	oldValue = null;
	        }
	        
	        if("".equals(newValue))
	        {
	        	newValue = null;
	        }
	        if(!areEqual(oldValue, newValue))
	        {
	            setFieldChangeForPublish(fieldName);
	        }
    	}
    }
    
    protected void setFieldChangeForPublish(String fieldName)
    {	
    	
        // Reads the stored state, not getPublishState, so force-publish-all does not matter here;
        // only a published object that is not loading is raised, and an object already at UPDATE
        // or NEW keeps its state.
        if(_publishState == PUBLISH_STATE_PUBLISHED
        		&& fieldName!= null 
        		&& !isLoading())
        {
            if(fieldName.equals(FIELD_CHANGE_FORCES_PUBLISH))
            {
                _publishState = PUBLISH_STATE_UPDATE;
            }
            else if(fieldName.equals(FIELD_CHANGE_FORCES_PUBLISH_NEW))
            {
            	_publishState = PUBLISH_STATE_NEW;
            }
            else
            	{
                	// The field list is cached per class name in a static map shared by all
                	// instances and is built once. If the export lookup returns null, an empty list
                	// is cached. After that, no ordinary field change raises the state for that
                	// class. If the lookup throws, nothing is cached and it is tried again later.
                	String className = this.getClass().getName(); 
                	Object listObject = _publishClassesMap.get(className);
                	List fieldNameList = null;
                	
                	if(listObject == null)
                	{
                		fieldNameList = new ArrayList();
                		
                		ExportDO exportDO = null;
                
                		try
                		{
                			// The field list comes from the export definition that ExportHelper
                			// finds for this class.
                			exportDO = ExportHelper.getExportDOForPublish(this.getClass());
                		}
                		catch(com.ralnoro.analytics.crm.error.client.ApplicationException ae)
                		{
                			return;
                		}
                		
                		if(exportDO != null)
                		{
                			ExportDefinitionDO expDefDO = exportDO.getExportDefinitionDO();
                			
                			List lineItems = expDefDO.getLineItems();
                			
                			if(lineItems != null)
                			{
                				Iterator it = lineItems.iterator();
                				
                				while(it.hasNext())
                        		{
                					Object next = it.next();
                					
                					// Only line items with a field key and a non-null field name
                					// add a name; other elements are skipped.
                					if(next!=null && next instanceof ExportDefinitionLineItemDO)
                					{
                						ExportDefinitionLineItemDO lineItem = (ExportDefinitionLineItemDO) next;
                						
                						ExportFieldKeyDO exportFieldKey = lineItem.getExportFieldKey();
                    					
                    					if(exportFieldKey!=null)
                    					{
                    						String thisFieldName = exportFieldKey.getFieldName();
                    						
                    						if(thisFieldName != null)
                    						{
                    							fieldNameList.add(thisFieldName);
                    						}
                    					}
                					}
                        		}
                			}
                		}
                		
                		_publishClassesMap.put(className, fieldNameList);
                	}
                	else
                	{
                		fieldNameList = (List) listObject;
                	}
                
                	// contains uses String.equals, so the name passed must match the export field
                	// name exactly, case included.
                	if(fieldNameList.contains(fieldName))
                	{
                		_publishState = PUBLISH_STATE_UPDATE;
                	}
            	}
        }
    }
    
    public void setPublishStateHashMap(HashMap map)
    {
    	// The given map is ignored.
    }
    
    public HashMap getPublishStateHashMap()
    {
    	// Returns the live map, not a copy, so changes made through it affect getOccurrenceState.
    	return _publishStateHashMap;
    }
    
    protected void initializePublishStateHashMap()
    {
    	// Creates an empty map only when none exists; an existing map keeps its entries.
    	initializePublishStateHashMap(false);
    }
    
    protected void initializePublishStateHashMap(boolean force)
    {
    	// With force, existing entries are dropped, which makes every occurrence read as NEW.
    	if (_publishStateHashMap == null || force) 
    	{
    		_publishStateHashMap = new HashMap();
    	}
    }
    
    public boolean objectImplementsOccurrencePublishState()
    {
    	// Any map, even an empty one, turns on per-occurrence publish state; calling
    	// initializePublishStateHashMap creates it.
    	return _publishStateHashMap != null;
    }
    
    private void verifyImplementsOccurrencePublishState() throws CodingException
    {
    	if(!objectImplementsOccurrencePublishState())
    	{
    		// The CodingException message names the concrete class of the object.
    		StringBuffer errBuff = new StringBuffer();
    		errBuff.append("This object of Class <");
    		errBuff.append(this.getClass().getName());
    		errBuff.append("> has not been initialized to implement publish state by occurrence number.");
    		throw new CodingException(errBuff.toString());
    	}
    }
    
    public int getPublishState(int occurrenceNumber) throws CodingException
    {
    	verifyImplementsOccurrencePublishState();
    	
    	// The result is the higher of the object's state and the occurrence's state, except that
    	// an occurrence before the first to publish is always PUBLISHED. Example: first occurrence
    	// 2 makes occurrence 1 PUBLISHED, while occurrence 3 of an UPDATE object with no map entry
    	// gives NEW.
    	int publishState = PUBLISH_STATE_PUBLISHED;
    	
    	if (getFirstOccurrenceToPublish () <= occurrenceNumber) {
    		
    		if(isForcePublishAll())
            {
            	publishState = PUBLISH_STATE_NEW;
            }
            else
            {
	            int thisPublishState = getPublishState();
	            
	            if(thisPublishState > publishState)
	            {
	                publishState = thisPublishState;
	            }
	            
	            if(publishState < PUBLISH_STATE_NEW)
	            {        	
		        	
		        	int occurrenceState = getOccurrenceState(occurrenceNumber);
		        	if(occurrenceState > publishState)
		        	{
		        		publishState = occurrenceState;
		        	}       
	            }
            }  
    	}    	
        
        return publishState;
    }
    
    public void setPublishState(Integer occurrenceNumber, int publishState) throws CodingException
    {
    	verifyImplementsOccurrencePublishState();
    	
    	if(occurrenceNumber != null)
    	{
    	    // The occurrence's state is stored even when it is higher than the object's; a null
    	    // occurrence stores nothing but still goes through the lowering below.
    	    Integer state = new Integer(publishState);
    	    _publishStateHashMap.put(occurrenceNumber, state);
    	}
    	
    	// The object's own state is lowered to the given one when it is higher and never raised
    	// here. Example: an object at NEW, given occurrence 2 as PUBLISHED, stores 2 as 0 and
    	// drops to PUBLISHED.
    	int nonOccPubState = getPublishState();
    	
    	if(nonOccPubState > publishState)
    	{
    		setPublishState(publishState);
    	}
    }
    
    public void updatePublishStatesByOccurrences(CampaignDO campaign) throws CodingException
    {
    	verifyImplementsOccurrencePublishState();
        
        if(campaign != null)
        {
            // Rebuilds the map to hold exactly the campaign's occurrences: each keeps its recorded
            // state, or NEW when it had none, and entries for sequence numbers no longer in the
            // campaign are dropped. A null campaign leaves the map as it is; a null occurrence
            // list empties it.
            List occurrences = campaign.getOccurences();
            
            HashMap newOccurrenceStates = new HashMap();
            
            if(occurrences != null)
            {
                Iterator it = occurrences.iterator();
                while(it.hasNext())
                {
                    Object next = it.next();
                    if(next instanceof OccurenceDO)
                    {
                        OccurenceDO occurrence = (OccurenceDO)next;
                        int sequence = occurrence.getSequenceNumber();
                        int state = getOccurrenceState(sequence);
                        
                        newOccurrenceStates.put(new Integer(sequence), new Integer(state));
                    }
                }
            }
            
            _publishStateHashMap = newOccurrenceStates;
        }
    }
    
    private int getOccurrenceState(int occurrence) throws CodingException
    {
        return getOccurrenceState(new Integer(occurrence));
    }
    
    private int getOccurrenceState(Integer occurrence) throws CodingException
    {
    	verifyImplementsOccurrencePublishState();
    	
    	// A null key, a missing entry or a non-Integer value reads as NEW.
    	int state = PUBLISH_STATE_NEW;
    	
    	if(occurrence != null)
    	{    	    
    	    Object object = _publishStateHashMap.get(occurrence);
    	    if(object != null)
    	    {
    	    	if(object instanceof Integer)
    	    	{
    	    	    state = ((Integer)object).intValue();
    	    	}
    	    }
    	}
        return state;
    }
    
    public boolean isValidPublishState()
    {
    	return isValidPublishState(this);
    }
    
    public static boolean isValidPublishState(BaseDO baseDO)
    {
    	return isValidPublishState(baseDO.getPublishState());
    }
    
    public static boolean isValidPublishState(int state)
    {
    	// Plain range check: 0, 1 and 2 pass and NOT_SET (-1) fails.
    	return (state >= PUBLISH_STATE_MIN && state <= PUBLISH_STATE_MAX);
    }
    
    public void setForcePublishAll(boolean forcePublishAll)
    {
    	// Ignored while this instance is loading; otherwise it changes the static flag for all
    	// objects.
    	if(!_loading)
    	{
    		_forcePublishAll = forcePublishAll;
    	}
    }
    
    public static boolean isForcePublishAll()
    {
    	return _forcePublishAll;
    }
    
    public boolean isValid () {
    	
    	return true;
    }
    
    public static String massageSubject(String newSubject) 
    {
    	// Null comes back as null, the two literal values are left as they are, and any other
    	// value is upper-cased with the default locale.
    	if (null != newSubject && !"sAsSubjectNotDefined".equals(newSubject) && !"SASSubjectMatchesInput".equals(newSubject))
    		newSubject = newSubject.toUpperCase();
    	
    	return newSubject;
    }
    
    
    protected static String createSafePONameFrom(String someString)
    {
    	// A name longer than 60 characters keeps only its last 43 characters, followed by '_' and
    	// the value of new UUID().getUUID(); slashes and backslashes then become colons, e.g.
    	// "a/b" becomes "a:b". A null argument throws NullPointerException.
    	if( someString.length() > 60 )
		{
			someString = someString.substring( someString.length() - 43 ) + '_' + new UUID().getUUID();
		}
    	someString = someString.replace( '/', ':' );
    	someString = someString.replace( '\\', ':' );
    	return someString;
    }
    
    protected static String createSafePONameFromIMAPPath(String path)
    {
    	// Everything from the first '(' on is cut before the name is made, e.g. "a/b (2)" gives
    	// "a:b " with its trailing space kept.
    	int parenIndex = path.indexOf( '(' );
    	if( -1 != parenIndex )
    	{
    		path = path.substring( 0, parenIndex );
    	}
    	return createSafePONameFrom( path );
    }
    
    /**
     * Denotes whether this object was loaded from an old DAV location.
     * @param loadedFromOldDavLocation true if loaded from an old DAV location
     */
    public void setLoadedFromOldDavLocation(boolean loadedFromOldDavLocation)
    {
    	this._loadedFromOldDavLocation = loadedFromOldDavLocation;
    }
    
    public void setLoadedFromOldDavLocation(Boolean loadedFromOldDavLocation)
    {
    	// Unboxing: a null argument throws NullPointerException.
    	this._loadedFromOldDavLocation = loadedFromOldDavLocation;
    }
    
    public boolean getLoadedFromOldDavLocation()
    {
    	return this._loadedFromOldDavLocation;
    }
    
    public FolderDO getOldDavFolder() 
    {
		return _oldDavFolder;
	}

	public void setOldDavFolder(FolderDO oldDavFolder) 
	{
		this._oldDavFolder = oldDavFolder;
	}

	/**
     * denotes the client version number of the application version that was used
     * to create the original object. Blank string if created in same version.
     */
	public String getOldVersionNumber()
	{
		return _oldVersionNumber;
	}
	
	/**
     * denotes the client version number of the application version that was used
     * to create the original object. Blank string if created in same version.
     */
	public void setOldVersionNumber(String oldVersionNumber) throws ApplicationException
	{
		// Accepts exactly a value of _allVersions or the empty string; null matches neither and is
		// rejected with ApplicationException, which leaves the old value in place. Example: "5.2"
		// is stored, "5.0" is rejected.
		boolean versionOK = false;
		for (String version : _allVersions) {
			if (version.equals(oldVersionNumber))
			{
				versionOK = true;
				break;
			}
		}
		if ("".equals(oldVersionNumber))
		{
			versionOK = true;
		}
		if (!versionOK)
		{
			StringBuffer errMess = new StringBuffer();
			errMess.append("Invalid old version number'");
			errMess.append(oldVersionNumber);
			errMess.append("'");
			errMess.append(" - must be one of the BaseDO.VERSION constants or the empty string (not null)");
			throw new ApplicationException(errMess.toString());
		}
		_oldVersionNumber = oldVersionNumber;
	}
	
	/**
	 * Forces this object to require deep publish.
	 * 
	 * Also, if the object implements publish state by occurrence it
	 * initializes the publish state map so that all occurrences
	 * require deep publish.
	 */
	public final void forceRequiresDeepPublish()
	{
		// An existing occurrence map is emptied so every occurrence reads NEW;
		// setDeepPublishState(NEW) then marks this object and each publishable contained object
		// NEW.
		if(objectImplementsOccurrencePublishState())
        {
        	initializePublishStateHashMap(true);
        }
		
		setDeepPublishState(PUBLISH_STATE_NEW);
	}
	
	protected final boolean handleSurrogateKeyChange(
			Long oldKey,
			Long newKey)
	{
		// Delegates with startingOccurrence 0.
		return handleSurrogateKeyChange(
				oldKey,
				newKey,
				0);
	}
	
	protected final boolean handleSurrogateKeyChange(
			Long oldKey,
			Long newKey,
			int startingOccurrence)
	{		
		boolean skChanged = false;
		if(!isLoading())
		{			
			// A null key is compared as -2, so null to null is no change, while null to 5 is one.
			long oldKeyl = -2;
			long newKeyl = -2;
			if(oldKey != null)
			{
				oldKeyl = oldKey.longValue();
			}
			if(newKey != null)
			{
			    newKeyl = newKey.longValue();
			}
			if(newKeyl != oldKeyl)
			{
			    skChanged = true;
	           
				// A changed key forces deep publish for the object and its contained objects, and
				// an OccurrenceBasedPublishState restarts publishing from occurrence 1.
				forceRequiresDeepPublish();
				
				if(this instanceof OccurrenceBasedPublishState)
				{
				    setFirstOccurrenceToPublish(1);
				}
			}
		}
		
		return skChanged;
	}
	
	/**
	 * Returns the contained data objects to consider when publishing.
	 * To be overridden by subclasses.
	 * @return the publishable contained objects
	 */
	protected List getPublishableDOs ()
	{
		// The base holds nothing, so with this empty list the deep methods look only at this
		// object.
		List allContained = new ArrayList ();
		return allContained;
	}
	
	
	
	/**
	 * Sets the sequence number of the first occurrence to publish.
	 * This is used by any object which implements publish state by
	 * occurrence when an occurrence before a given sequence number
	 * doesn't need to be published.
	 * 
	 * @param firstOccurrenceToPublish the occurrence to publish
	 */
	public void setFirstOccurrenceToPublish(int firstOccurrenceToPublish)
	{
		// Not checked: any int is stored, and values of 1 or less let every occurrence count.
		_firstOccurrenceToPublish = firstOccurrenceToPublish;
	}
	
	
	
	/**
	 * Returns the sequence number of the first occurrence to publish.
	 * This is used by any object which implements publish state by
	 * occurrence when an occurrence before a given sequence number
	 * doesn't need to be published.
	 * 
	 * @return the sequence number of the first occurrence to publish
	 */
	public int getFirstOccurrenceToPublish()
	{
		return _firstOccurrenceToPublish;
	}

	/**
	 * The names of the fields kept out of persistence: the load, persist and publish bookkeeping
	 * of the base. Subclasses add theirs to the list returned, a new modifiable list each call.
	 */
	public List<String> getFieldsToNotPersist()
	{
		// A copy, so callers can add their own names; the static list from Arrays.asList has a
		// fixed size.
		return new ArrayList<String>(fieldsToNotPersist);
	}

	/**
	 * Names are spelled without the leading underscore of the Java fields.
	 */
	private static List<String> fieldsToNotPersist = Arrays.asList(
		"needToPersist", "oldVersionNumber", "loading", "persisting",
		"loadedFromOldDavLocation", "oldDavFolder", "archivedPublishState", "archivedPublishStateHashMap");

	/**
	 * The names of the fields that the concise form of a data object carries: the version of the
	 * base. Subclasses add theirs to the list returned, a new modifiable list each call.
	 */
	public List<String> getFieldsInConciseDO()
	{
		return new ArrayList<String>(fieldsInConciseDO);
	}

	private static List<String> fieldsInConciseDO = Arrays.asList("versionNumber");

	/**
	 * Copies into the target the value of each field of the source (of its class and the classes
	 * it extends) that the target has too, with a type that takes the value; static and final
	 * fields are left alone. A concise DO fills a new full DO this way.
	 */
	public static void copyValues(BaseDO source, BaseDO target) {
		// Either argument null makes this a no-op.
		if (source == null || target == null) {
			return;
		}
		// Walks the source's class chain up to Object; for each non-static, non-final field, the
		// field of the same name is looked up in the target's class chain, and fields without a
		// match or with a final match are skipped.
		for (Class c = source.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
			for (java.lang.reflect.Field from : c.getDeclaredFields()) {
				int mod = from.getModifiers();
				if (java.lang.reflect.Modifier.isStatic(mod) || java.lang.reflect.Modifier.isFinal(mod)) {
					continue;
				}
				java.lang.reflect.Field to = findInstanceField(target.getClass(), from.getName());
				if (to == null || java.lang.reflect.Modifier.isFinal(to.getModifiers())) {
					continue;
				}
				try {
					from.setAccessible(true);
					Object value = from.get(source);
					// A primitive target takes only a non-null value of its exact box, so an
					// Integer never goes into a long, and a reference target takes null or any
					// instance of its type. Values are copied as references, so both objects share
					// them afterwards.
					if (to.getType().isPrimitive() ? value != null && isBoxOf(to.getType(), value)
							: value == null || to.getType().isInstance(value)) {
						to.setAccessible(true);
						to.set(target, value);
					}
				} catch (IllegalAccessException e) {
					// An IllegalAccessException is rethrown as an unchecked exception that names
					// the field.
					throw new IllegalStateException("Unable to copy " + from.getName(), e);
				}
			}
		}
	}

	private static java.lang.reflect.Field findInstanceField(Class c, String name) {
		// Finds the nearest declaration by name, starting at the class itself; a static field of
		// that name is passed over and the search continues upward, giving null when none is
		// found.
		for (Class k = c; k != null && k != Object.class; k = k.getSuperclass()) {
			try {
				java.lang.reflect.Field field = k.getDeclaredField(name);
				if (!java.lang.reflect.Modifier.isStatic(field.getModifiers())) {
					return field;
				}
			} catch (NoSuchFieldException e) {
				// look in the class it extends
			}
		}
		return null;
	}

	private static boolean isBoxOf(Class primitive, Object value) {
		// Exact box only, with no widening: a long accepts a Long but not an Integer, and a double
		// accepts a Double but not a Float.
		return (primitive == boolean.class && value instanceof Boolean) || (primitive == int.class && value instanceof Integer)
				|| (primitive == long.class && value instanceof Long) || (primitive == double.class && value instanceof Double)
				|| (primitive == float.class && value instanceof Float) || (primitive == short.class && value instanceof Short)
				|| (primitive == byte.class && value instanceof Byte) || (primitive == char.class && value instanceof Character);
	}
}
