package com.ralnoro.analytics.crm.cm.client;

import com.ralnoro.analytics.crm.error.client.ApplicationException;

import java.rmi.RemoteException;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;

/**
 * Hands out the campaign group proxy that an application context holds.
 */
public class CampaignGroupProxyFactory {

    private final ApplicationContext _context;

    private CampaignGroupProxyFactory(ApplicationContext context) {
        _context = context;
    }

    public static CampaignGroupProxyFactory getInstance(ApplicationContext context) {
        return new CampaignGroupProxyFactory(context);
    }

    /**
     * @return the context's campaign group proxy bean
     * @throws ApplicationException when the context has no single such bean
     */
    public CampaignGroupProxy getProxy() throws RemoteException, ApplicationException {
        try {
            return _context.getBean(CampaignGroupProxy.class);
        } catch (BeansException e) {
            throw new ApplicationException(e);
        }
    }
}
