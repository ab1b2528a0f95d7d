/*
 * Stands in for the integration service in unit tests. Every method ignores its arguments and
 * makes no call of its own. Each one returns null, 0 or nothing, so code under test gets empty
 * results without a live server.
 */
package com.ralnoro.analytics.crm.integration.service;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.integration.DataDescriptorDO;
import com.ralnoro.analytics.crm.integration.SignedURLDO;
import com.ralnoro.analytics.crm.security.client.SID;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * This Class is for unit testing only! It always returns null or 0.
 */
public class IntegrationServiceTestImpl implements IntegrationService {

    /**
     * Returns null instead of a descriptor id, so a test that reads the result must expect null;
     * the update flag changes nothing.
     */
    @Override
    public String createDataDescriptor(SID sid, 
            DataDescriptorDO dataDescriptorDO,
            String encodedUser, 
            String tngmidtierurl, 
            String user, 
            String pw,
            boolean update) throws ApplicationException, IOException {
        return null;
    
    }

    /**
     * Returns null whatever id, tenant or warning flag is passed, so callers see no descriptor.
     */
    @Override
    public DataDescriptorDO getDataDescriptor(SID sid, 
            String id,
            String encodedUser, 
            String tngmidtierurl, 
            String user, 
            String pw,
            String tenantName, 
            boolean warning) throws ApplicationException, 
            IOException {
        return null;
    }

    /**
     * Returns null, so a test that passes this result on to requestTNGImport passes null.
     */
    @Override
    public SignedURLDO getUploadURL(SID sid, 
            String encodedUser, 
            String tngmidtierurl, 
            String user, 
            String pw) throws ApplicationException, IOException {
        return null;
    }

    /**
     * Returns 0 without reading the stream; the stub never closes it, so closing stays with the
     * caller.
     */
    @Override
    public int uploadFile(SID sid, 
            URL url, 
            InputStream inputStream) throws ApplicationException, IOException {
        return 0;
    }
    


    /**
     * Returns 0 without touching the signed URL or descriptor, so null values from the other stubs
     * are accepted here.
     */
    @Override
    public int requestTNGImport(SID sid,
            SignedURLDO signedUrl, DataDescriptorDO dataDescriptorDO, 
            String encodedUser, 
            String tngmidtierurl, 
            String user, 
            String pw) throws ApplicationException, IOException {
        return 0;
    }
    
    /**
     * Returns null; the methods here that take that value ignore it, so null flows through without
     * error.
     */
    @Override
    public String obtainTicketGrantingTicket(SID sid, 
            String cingUsername, 
            String cingPassword,
            String sasLogonManagerUrl) throws ApplicationException, IOException {
        return null;
    }

    /**
     * Does nothing, so passing null or any unknown value never throws.
     */
    @Override
    public void deleteTicketGrantingTicket(SID sid, 
            String tgt) throws ApplicationException {
    }

    /**
     * Returns null whatever value and URL are passed.
     */
    @Override
    public String obtainServiceTicket(SID sid, 
            String tgt,
            String url) throws ApplicationException, IOException {
        return null;
    }

    /**
     * Returns null, so no tenant is ever resolved in tests.
     */
    @Override
    public String getTenantFromCredentials(SID sid, 
            String user, 
            String pw, 
            String tgt, 
            String tngmidtierurl) throws ApplicationException, IOException {
        return null;
    }

};
