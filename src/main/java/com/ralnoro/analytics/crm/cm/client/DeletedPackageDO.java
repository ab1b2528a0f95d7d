package com.ralnoro.analytics.crm.cm.client;

import com.ralnoro.analytics.crm.client.BaseDO;

/**
 * This class is used to contain a deleted package and the maximum 
 * published instance of the package that was deleted. The notion
 * is that when a package is deleted, either a single instance 
 * is deleted or possibly all instances of the package might be
 * deleted. Since the cm only keeps the latest published (not
 * the current dev instance) this means that a deletion can occur
 * at one of three levels; 
 * (1) we delete the existing development version and the maximum
 *     published instance is zero 
 * (2) we delete the development instance and the published 
 *     instance so that the database reflects just the previous 
 *     published instance is (possibly) available 
 * (3) we delete the entire package and all published occurrence
 *     which in the code, at this point, means that we set the
 *     max published occurrence to zero (0).
 * In short, the maximumPublishedOccurrence is only used to 
 * determine the appropriate actions to take with a deleted 
 * communication. When it points to the current (development)
 * instance it will be zero (0). When it points to the most
 * recently published instance (or if we delete all occurrence)
 * the value will be some number >= 1.
 */
public class DeletedPackageDO
    extends BaseDO
{

    private PackageDO _deletedPackage = null;
    /**
     * Defaults to 1, so the constructors that take no occurrence still pass the greater-than-zero
     * check in isValid.
     */
    private int _maxPublishedOccurrence = 1;


    public DeletedPackageDO()
    {
        super();
    }

    public DeletedPackageDO(PackageDO deletedPackage)
    {
        super();
        _deletedPackage = deletedPackage;
    }
    
    public DeletedPackageDO(PackageDO deletedPackage, int maxPublishedOccurrence)
    {
        super();
        _deletedPackage = deletedPackage;
        _maxPublishedOccurrence = maxPublishedOccurrence;
    }

    /**
     * Builds a bare PackageDO that carries only the surrogate key, which is enough for isValid and
     * the SK getters.
     */
    public DeletedPackageDO(Long packageSK, int occurrenceNumber)
    {
        super();
        _deletedPackage = new PackageDO();
        _deletedPackage.setSurrogateKeyNbr(packageSK);
        _maxPublishedOccurrence = occurrenceNumber;
    }
    public void setDeletedPackage(PackageDO deletedPackage)
    {
        _deletedPackage = deletedPackage;
    }

    public PackageDO getDeletedPackage()
    {
        return(_deletedPackage);
    }

    public void setMaxPublishedOccurrence(int maxPublishedOccurrence)
    {
        _maxPublishedOccurrence = maxPublishedOccurrence;
    }

    public int getMaxPublishedOccurrence()
    {
        return(_maxPublishedOccurrence);
    }

    /**
     * Determine whether the contained data is considered valid, which 
     * means that it contains a non-null package that has a surrogate key 
     * specified and that the maximum published occurrence is greater than
     * zero.
     * 
     * @return true when valid
     */
    public boolean isValid()
    {
        boolean valid = false;
        int sequenceNumber = getMaxPublishedOccurrence();
        if(sequenceNumber > 0)
        {
            PackageDO deletedPackage = getDeletedPackage();
            if(deletedPackage != null)
            {
                Long sk = deletedPackage.getSurrogateKeyNbr();
                if(sk != null && sk > 0)
                {
                    valid = true;   
                }
            }
        }
        
        return(valid);
    }

    /**
     * Invalid data always counts as new. Valid data counts as new only while the package publish
     * state is 2.
     */
    public boolean isPackagePublishStateNew()
    {
        boolean isNew = true;
        if(isValid())
        {
            if(getDeletedPackage().getPublishState() != 2)
            {
                isNew = false;
            }
        }
        return(isNew);
    }
    /**
     * A null package here is never equal to anything, even another null package. Both the package
     * and the max occurrence must match.
     */
    public boolean equals(Object obj)
    {
        boolean equals = false;
        // important to realize that we are checking the package and the
        // occurrence number because that indicates that we are dealing 
        // with the same exact data
        if(obj instanceof DeletedPackageDO)
        {
            DeletedPackageDO other = (DeletedPackageDO)obj;
            PackageDO thisPackage = getDeletedPackage();
            PackageDO otherPackage = other.getDeletedPackage();
            if(thisPackage != null)
            {
                if(thisPackage.equals(otherPackage))
                {
                    equals = getMaxPublishedOccurrence() == other.getMaxPublishedOccurrence();
                }
            }
        }
        return(equals);
    }

    /**
     * Returns -1 when isValid fails: a null package, a missing key, a key of zero or less, or a
     * max occurrence of zero or less.
     */
    public long getPackageSK()
    {
        long sk = -1;

        if(isValid())
        {
            // isValid has already ensured that the key is non-null, so unboxing cannot throw here.
            sk = getDeletedPackage().getSurrogateKeyNbr();
        }

        return(sk);
    }
    /**
     * Get the package sk that is used to provide access to a particular
     * instance of the communication cell.
     * 
     * @return a valid SK value when possible, -1 otherwise
     */
    public long getCellPackageSK()
    {
        return(getCellPackageSK(null));
    }
    /**
     * A null or non-positive occurrenceNumber falls back to the max published occurrence. For
     * example, with a max of 3, getCellPackageSK(0) looks up occurrence 3. Returns -1 when the
     * data is invalid or the package has no key for that occurrence.
     */
    public long getCellPackageSK(Integer occurrenceNumber)
    {
        long sk = -1;

        if(isValid())
        {
            Integer occurrenceToUse = null;
            if(occurrenceNumber != null && occurrenceNumber > 0)
            {
                occurrenceToUse = occurrenceNumber;
            }
            else
            {
                occurrenceToUse = getMaxPublishedOccurrence();
            }
            Long skVal = getDeletedPackage().getSurrogateKeyNbr(occurrenceToUse.intValue());
            if(skVal != null)
            {
                sk = skVal;
            }
        }
        return(sk);
    }

}
