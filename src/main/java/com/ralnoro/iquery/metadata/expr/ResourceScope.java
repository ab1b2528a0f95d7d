package com.ralnoro.iquery.metadata.expr;

import com.ralnoro.codepolicy.SASScope;
import com.ralnoro.codepolicy.SubjectToChange;
import com.ralnoro.iquery.metadata.business.impl.AbstractEnumerationObject;
import com.ralnoro.iquery.metadata.business.impl.AttributesProvider;

import java.util.Enumeration;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Enumeration of rules for scoping the search for resources
 */
@SASScope("ALL")
@SubjectToChange
public class ResourceScope extends AbstractEnumerationObject {

	/**
	 * Declared before the scope instances because static fields initialize in textual order and
	 * each instance registers here while it is constructed.
	 */
	private static final CopyOnWriteArrayList<ResourceScope> allDefined =
		new CopyOnWriteArrayList<ResourceScope>();
    
    
	/**
	 * These values are also indices into SCOPES and both persistent-form arrays. They must stay 0,
	 * 1 and 2, with the arrays listed in the same order.
	 */
	@SASScope("ALL")
	@SubjectToChange
	public static final int BUSINESS = 0;
	@SASScope("ALL")
	@SubjectToChange
	public static final int PHYSICAL = 1;
	@SASScope("ALL")
	@SubjectToChange
	public static final int BUSINESS_AND_PHYSICAL = 2;

    /**
     * Must be initialized before the instances below, whose constructor indexes into these arrays.
     */
    private static final String[] SCOPES = new String[] { 
    	"ResourceScope.BusinessScope.txt",
    	"ResourceScope.PhysicalScope.txt",
    	"ResourceScope.BusinessAndPhysicalScope.txt" };

    /**
     * Position matches the type. For example, PHYSICAL is stored as "1" in V1 and as "phys" in V2.
     */
    private static final String[] SCOPES_V1_PERSISTENT_FORM = new String[] { 
    	"0",
    	"1",
        "2" };

    private static final String[] SCOPES_V2_PERSISTENT_FORM = new String[] { 
    	"bus",
    	"phys",
        "busNphys" };
   
    @SASScope("ALL")
    @SubjectToChange
	public static final ResourceScope BUSINESS_SCOPE =
  		  new ResourceScope(BUSINESS);
    
    @SASScope("ALL")
    @SubjectToChange
	public static final ResourceScope PHYSICAL_SCOPE =
  		  new ResourceScope(PHYSICAL);
       
    @SASScope("ALL")
    @SubjectToChange
	public static final ResourceScope BUSINESS_AND_PHYSICAL_SCOPE =
  		  new ResourceScope(BUSINESS_AND_PHYSICAL);

    private int _type;
    /**
     * Create a new Enumeration Object for the given type
     * @param type the scope type, used as index into the message key and persistent form arrays
     */
    private ResourceScope(int type) {
		// A type outside 0 to 2 would throw ArrayIndexOutOfBoundsException. The constructor is
		// private, so only the three constants exist.
		super(SCOPES[type], SCOPES_V1_PERSISTENT_FORM[type], SCOPES_V2_PERSISTENT_FORM[type]);
		_type = type;
	}
	
	/**
	 * Returns the instance of the given type
	 * @param type the type of scope
	 * @return ResourceScope
	 */
	@SASScope("ALL")
	@SubjectToChange
	public static ResourceScope getScope (int type) {
		// Any other type returns null rather than throwing.
		ResourceScope rval = null;

		if (type == BUSINESS) {
			rval = BUSINESS_SCOPE;
		} else if (type == PHYSICAL) {
			rval = PHYSICAL_SCOPE;
		} else if (type == BUSINESS_AND_PHYSICAL) {
			rval = BUSINESS_AND_PHYSICAL_SCOPE;
		}
		return rval;
	}

	/**
	 * Returns the type
	 * @return int
	 */
	@SASScope("ALL")
	@SubjectToChange
	public int getType () {
		return _type;
	}

	/**
	 * Is this scope business
	 * @return boolean
	 */
	@SASScope("ALL")
	@SubjectToChange
	public boolean isBusiness () {
		// BUSINESS_AND_PHYSICAL counts as both, so isBusiness and isPhysical are both true for it.
		return _type == BUSINESS || _type == BUSINESS_AND_PHYSICAL;
	}

	/**
	 * Is this scope physical
	 * @return boolean
	 */
	@SASScope("ALL")
	@SubjectToChange
	public boolean isPhysical () {
		return _type == PHYSICAL || _type == BUSINESS_AND_PHYSICAL;
	}

	/**
	 * Is this both business and physical
	 * @return boolean
	 */
	@SASScope("ALL")
	@SubjectToChange
	public boolean isBusinessAndPhysical () {
		return _type == BUSINESS_AND_PHYSICAL;
	} 
  
    /**
     * Utility method for retrieving the ResourceScope corresponding to a DB  
     * representation stored in an AttributesProvider. If the value in the  
     * provider is one of the defined types this is returned; if it is null 
     * the passed default is returned.
     * 
     * @param attrsHolder where to get persistent form
     * @param attrName which attribute to use
     * @param defaultValue what to return if the attr is null.
     * @return the ResourceScope in question
     */
    @SASScope
    public static ResourceScope consumeValue(AttributesProvider attrsHolder,
                String attrName, ResourceScope defaultValue) {
        return consumeValue(attrsHolder, attrName, allDefined, defaultValue);
    }
    
    /**
     * Returns the ResourceScope value for the supplied persistent form.
     * 
     * @param attributeName the attribute name the persistent form belongs to.
     * @param persistentForm the persistent form to check and translate.
     * @return the ResourceScope in question
     */
    @SASScope
    public static ResourceScope fromPersistentFormV2( String attributeName, 
    		                                          String persistentForm) {
        return fromPersistentFormV2(attributeName, persistentForm, allDefined);
    }
    
    /**
     * Registers each instance as it is constructed.
     */
    @Override
    @SASScope
    protected void registerInstance() {
        allDefined.add(this);
    }
    
    /**
     * Obtains an enumeration of the ResourceScopes currently constructed
     * 
     * @return the enumeration of ResourceScopes
     */
    @SASScope
    public static Enumeration<ResourceScope> enumeration() {
        return new AEOEnumerator<ResourceScope>(allDefined);
    }
    
    /**
     * Delegates to {@linkplain #enumeration()}.
     * 
     * @return the enumeration of ResourceScopes
     */
    @Override
    @SASScope
    public Enumeration<ResourceScope> enumerateSiblings() {
        return enumeration();
    }

}
