package com.ralnoro.analytics.crm.ccs.webservices.ch.client;

/***
 * Holder class to represent a JAXB object for the Exception as returned by the CHAPI
 *
 *
 */
public class CHUpdateExceptionHolder extends Exception
{
    /*** Serial Version UUID */
    private static final long serialVersionUID = 1L;

    /**
     * The field shares its type's name. As a value it means this field, and as a type it means the
     * JAXB class.
     */
    private CHUpdateException CHUpdateException;

    public CHUpdateExceptionHolder()
    {
        super();
    }

    /**
     * @param cause throwable
     */
    public CHUpdateExceptionHolder(Throwable cause)
    {
        super(cause);
    }

    /**
     * @param message string param
     */
    public CHUpdateExceptionHolder(String message)
    {
        this(message,null);
    }

    /**
     * @param message string
     * @param cause throwable
     */
    public CHUpdateExceptionHolder(String message, Throwable cause)
    {
        super(message,cause);
        // Only the constructors that take a message build this payload. The no-argument and
        // cause-only constructors leave it null, so getCHUpdateException can return null.
        ObjectFactory factory = new ObjectFactory();
        CHUpdateException newChUpdateException =   factory.createCHUpdateException();
        // The payload carries the same text as getMessage(), including null when a null message is
        // passed.
        newChUpdateException.setMessage(message);
        this.CHUpdateException = newChUpdateException;

    }


    /**
     * @return chUpdateException
     */
    public CHUpdateException getCHUpdateException()
    {
        return CHUpdateException;
    }

    /**
     * @param chUpdateException chUpdateException
     */
    public void setCHUpdateException(CHUpdateException chUpdateException)
    {
        CHUpdateException = chUpdateException;
    }

}
