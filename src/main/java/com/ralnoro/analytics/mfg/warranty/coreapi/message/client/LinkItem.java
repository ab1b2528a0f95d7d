package com.ralnoro.analytics.mfg.warranty.coreapi.message.client;

import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.BaseDTO;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.UserIdentity;

import java.util.Date;

/**
 * DTO object for <code>LinkItem</code>
 */
public class LinkItem 
    extends BaseDTO
{

    private static final long serialVersionUID = 16448L;

    private String _text;
    private String _title;
    private String _link;
    private Date _creationDate;
    private Date _expirationDate;
    private UserIdentity _creator;
    private ID _id;

    /**
     * constructor for a LinkItem
     */
    public LinkItem(
            final String text,
            final String title,
            final String link,
            final Date expirationDate,
            final UserIdentity creator)
    {
        // This constructor always stamps the creation date with the current time and leaves the id
        // null until setId is called.
        _text = text;
        _link = link;
        _title = title;
        _expirationDate = expirationDate;
        _creationDate = new Date();
        _creator = creator;
        _id = null;
    }

    /**
     * constructor for a LinkItem (fully specified)
     */
    public LinkItem(
            final String text,
            final String title,
            final String link,
            final Date creationDate,
            final Date expirationDate,
            final UserIdentity creator,
            final ID id) {
        // All values are stored as given, with no null checks. Dates are kept by reference, so
        // later changes to the caller's Date objects show up in this item.
        _text = text;
        _link = link;
        _title = title;
        _expirationDate = expirationDate;
        _creationDate = creationDate;
        _creator = creator;
        _id = id;
    }
    /**
     * Returns the text.
     * @return String
     */
    public String getText()
    {
        return _text;
    }

    /**
     * Sets the text.
     * @param text The text to set
     */
    public void setText(String text)
    {
        _text = text;
    }

    /**
     * Returns the title.
     * @return String
     */
    public String getTitle()
    {
        return _title;
    }

    /**
     * Sets the title.
     * @param title The title to set
     */
    public void setTitle(String title)
    {
        _title = title;
    }

    /**
     * Returns the link.
     * @return String
     */
    public String getLink()
    {
        return _link;
    }

    /**
     * Sets the link.
     * @param link The link to set
     */
    public void setLink(String link)
    {
        _link = link;
    }

    /**
     * Returns the creationDate.
     * @return Date
     */
    public Date getCreationDate()
    {
        // Returns the stored Date itself, so a caller who mutates it changes this item.
        return _creationDate;
    }

    /**
     * Sets the creation date
     * @param date to set
     */
    public void setCreationDate(final Date date)
    {
        // Stores the given Date by reference, without copying it.
        _creationDate = date;
    }

    /**
     * Returns the expirationDate.
     * @return Date
     */
    public Date getExpirationDate()
    {
        return _expirationDate;
    }

    /**
     * Sets the expiration date
     * @param date to set
     */
    public void setExpirationDate(final Date date)
    {
        _expirationDate = date;
    }
    
    /**
     * Returns the creator.
     * @return UserIdentity the creator
     */
    public UserIdentity getCreator()
    {
        return _creator;
    }

    /**
     * Sets the creator.
     * @param creator The UserIdentity of the creator
     */
    public void setCreator(final UserIdentity creator)
    {
        _creator = creator;
    }

    /**
     * Returns the id.
     * @return ID
     */
    public ID getId() {
        return _id;
    }

    /**
     * Sets the id.
     * @param id LinkID to set
     */
    public void setId(final ID id) {
        _id = id;
    }

    /** 
     * @return Object a copy with its own date instances
     */
    @Override
    public Object clone() {
        try {
            // super.clone copies fields shallowly. Strings are immutable, and the creator and id
            // stay shared with the original; only the two dates get new instances below.
            LinkItem cloned = (LinkItem) super.clone();
            // The null checks let items with no creation or expiration date still be cloned.
            if (_creationDate != null)
                cloned._creationDate = (Date) _creationDate.clone();
            if (_expirationDate != null)
                cloned._expirationDate = (Date) _expirationDate.clone();
                
            return cloned;
        } catch (CloneNotSupportedException e) {
            // Reached only if cloning is unsupported up the class chain; it is rethrown as an
            // Error, so callers need not handle a checked exception.
            throw new Error("Assertion failure");
        }
    }
}
