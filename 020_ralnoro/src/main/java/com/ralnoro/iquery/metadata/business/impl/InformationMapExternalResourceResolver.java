package com.ralnoro.iquery.metadata.business.impl;

import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.services.ServiceException;

import java.rmi.RemoteException;

/**
 * External resources resolver that manages the look up of external resources for information maps.
 */
public class InformationMapExternalResourceResolver extends AbstractExternalResourceResolver
{
    /**
     * Constructor.
     * @param readingContext the reading context for this reader.
     */
    public InformationMapExternalResourceResolver(ReadingContext readingContext)
    {
        super(readingContext);
    }
    
    /**
     * Binds the external resources to their usages in _model and the models contained within.
     * @throws MetadataException if a problem occurs with resolving the resource
     */
    public void bindExternalResources() throws MetadataException
    {
        try
        {
            // OMA resources are bound before JFS resources. A failure in the first step skips the
            // second.
            bindOMAResources();
            bindJFSResources();
        }
        catch (RemoteException e)
        {
            // Each checked failure from binding is wrapped in a MetadataException, so callers see
            // one exception type.
            throw new MetadataException(e);
        }
        catch (ServiceException e)
        {
            throw new MetadataException(e);
        }
        catch (MdException e)
        {
            throw new MetadataException(e);
        }
    }

}
