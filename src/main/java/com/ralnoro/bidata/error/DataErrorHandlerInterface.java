package com.ralnoro.bidata.error;

import java.util.List;

/**
 * An interface for the error handler. The error handler is to be used as a "mixin" to be added to objects via
 * inheritance.
 * 
 * To use this class, create a data member to keep the information. In the constructor, instantiate the error handler.
 * Then call its methods to provide operations needed and to query for the information
 *  
 */
public interface DataErrorHandlerInterface
{
    /**
     * The merge helpers feed errors through this method one at a time, so each implementation's
     * own filtering applies to merged errors.
     */
    public void addError(DataError error);

    public List<DataError> getErrors();

    public boolean severeErrorExists();

    public DataError getFirstSevereError();

    public void clearErrors();

    public boolean doesAuthorizationFailureExist();

    public boolean doesAuthenticationFailureExist();

    public boolean doesErrorOfTypeExist(ErrorType errorType);

}
