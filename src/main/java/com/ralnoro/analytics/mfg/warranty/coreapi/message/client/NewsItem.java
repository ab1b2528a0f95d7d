package com.ralnoro.analytics.mfg.warranty.coreapi.message.client;

import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.BaseDTO;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.UserIdentity;

import java.util.Date;

/**
 * DTO object for <code>NewsItem</code>
 */
public class NewsItem
    extends BaseDTO
{

    private static final long serialVersionUID = 16448L;

    private String _keyword;
    private String _text;
    private MessageImportanceType _importance;
    private Date _creationDate;
    private Date _expirationDate;
    private UserIdentity _creator;
    private ID _id;

    /**
     * constructor for a NewsItem
     */
    public NewsItem(final String keyword, final String text, final MessageImportanceType importance,
                    final Date expirationDate, final UserIdentity creator)
    {
        _keyword = keyword;
        _text = text;
        _importance = importance;
        _expirationDate = expirationDate;
        // This constructor always stamps the creation date with the current time and leaves the id
        // null until setId is called.
        _creationDate = new Date();
        _creator = creator;
        _id = null;
    }

    /**
     * constructor for a NewsItem (fully specified)
     */
    public NewsItem(final String keyword, final String text, final MessageImportanceType importance,
            final Date creationDate, final Date expirationDate, final UserIdentity creator, final ID id)
{
        // All values are stored as given, with no null checks. Dates are kept by reference, not
        // copied.
        _keyword = keyword;
        _text = text;
        _importance = importance;
        _expirationDate = expirationDate;
        _creationDate = creationDate;
        _creator = creator;
        _id = id;
    }
    /**
     * Returns the keyword.
     * @return String
     */
    public String getKeyword()
    {
        return _keyword;
    }

    /**
     * Sets the keyword.
     * @param keyword The keyword to set
     */
    public void setKeyword(final String keyword)
    {
        _keyword = keyword;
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
    public void setText(final String text)
    {
        _text = text;
    }

    /**
     * Returns the importance.
     * @return MessageImportanceType
     */
    public MessageImportanceType getImportance()
    {
        return _importance;
    }

    /**
     * Sets the importance.
     * @param importance The importance to set
     */
    public void setImportance(final MessageImportanceType importance)
    {
        _importance = importance;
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
     * @param id NewsID to set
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
            // super.clone copies fields shallowly. Keyword, text, creator and id stay shared with
            // the original; only the dates get new instances below.
            NewsItem cloned = (NewsItem) super.clone();
            // The null checks let items with no creation or expiration date still be cloned.
            if (_creationDate != null)
                cloned._creationDate = (Date) _creationDate.clone();
            if (_expirationDate != null)
                cloned._expirationDate = (Date) _expirationDate.clone();
            // The importance is shared, not copied. It is one of the three fixed
            // MessageImportanceType constants, so identity comparisons keep working on the clone.
            cloned._importance = _importance;
                
            return cloned;
        } catch (CloneNotSupportedException e) {
            // Reached only if cloning is unsupported up the class chain; it is rethrown as an
            // Error.
            throw new Error("Assertion failure");
        }
    }
}
