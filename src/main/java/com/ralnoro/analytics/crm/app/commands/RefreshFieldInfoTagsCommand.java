/*
 * Fetches every field info tag and keeps only those that match the field type and tag context of
 * the SelectFieldInfoTagPanel given as args. It then sorts them and passes them to that panel.
 * preExecute and cleanup set and clear the dialog's waiting state around the fetch.
 */
package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.udf.SelectFieldInfoTagPanel;
import com.ralnoro.analytics.crm.cm.client.FieldInfoGroupFactory;
import com.ralnoro.analytics.crm.cm.client.FieldInfoTagDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoTagInterface;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Command that refreshes the data in the select field info tag dialog. Executed
 * in another thread.
 */
public class RefreshFieldInfoTagsCommand extends ThreadedCommand
{
    /**
     * Null when the service returns null; in that case filtering is skipped and null goes to the
     * panel.
     */
    private List _tagList;

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.crm.app.commands.ThreadedCommand#preExecute(java.lang.Object)
     */
    @Override
    protected void preExecute( Object args )
    {
        setDialogWaitingState( args, true );
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.crm.app.commands.ThreadedCommand#executeThreaded(java.lang.Object)
     */
    @Override
    protected void executeThreaded( Object args ) throws Exception
    {
    	// The factory result is cast to FieldInfoTagInterface, so an implementation of another
    	// type throws ClassCastException here.
    	FieldInfoTagInterface fit = (FieldInfoTagInterface)FieldInfoGroupFactory
                    .getInstance().getBusinessInterfaceImpl( getMAUser() );
        _tagList = fit.getAllFieldInfoTags( getSID() );
        if (_tagList != null)
        {
            SelectFieldInfoTagPanel panel = (SelectFieldInfoTagPanel)args;
            filterAndSortTags(_tagList, panel.getFieldType(), panel.getTagContext());
        }
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.crm.app.commands.ThreadedCommand#postExecute(java.lang.Object)
     */
    @Override
    protected void postExecute( Object args )
    {
        ((SelectFieldInfoTagPanel)args).refreshData( _tagList );
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.crm.app.commands.ThreadedCommand#cleanup(java.lang.Object)
     */
    @Override
    protected void cleanup( Object args )
    {
        setDialogWaitingState( args, false );
    }
    
    /**
     * Public and static, and it edits the given list in place, so the list must be non-null and
     * support Iterator.remove. A tag is removed when its data type differs from fieldType or, if
     * tagContext is non-null, when it is not available in that context; a null tagContext filters
     * by type alone. For example, with fieldType 2 and a null context, tags of types 1, 2 and 2
     * leave the two type-2 tags, which are then sorted with TagComparator.
     */
    public static void filterAndSortTags(List tags, int fieldType, 
                                    String tagContext)
    {
        Iterator iter = tags.iterator();
        while (iter.hasNext())
        {
            FieldInfoTagDO tag = (FieldInfoTagDO)iter.next();
            if (tag.getDataType() != fieldType ||
                (tagContext != null && !tag.isAvailable(tagContext)))
            {
                // Removing through the iterator keeps the iteration valid, where calling
                // tags.remove would not.
                iter.remove();
            }
        }
        Collections.sort(tags, new TagComparator());
    }
}
