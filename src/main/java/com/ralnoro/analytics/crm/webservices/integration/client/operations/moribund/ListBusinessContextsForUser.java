/*
 * Lists the names of all business contexts returned for the logged-in user. The operation only
 * logs in, without switching to a business context, and asks the business context interface for
 * concise details of every context. A null result is turned into a user error. The user's cache
 * entry is released in a finally block, and only after that are the names copied, in the order
 * returned, into the output list.
 */
package com.ralnoro.analytics.crm.webservices.integration.client.operations.moribund;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextConciseInfoDO;
import com.ralnoro.analytics.crm.bctx.client.BusinessContextFactory;
import com.ralnoro.analytics.crm.bctx.client.BusinessContextInterface;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.webservices.integration.client.CredentialsType;
import com.ralnoro.analytics.crm.webservices.integration.client.MarketingExceptionHolder;
import com.ralnoro.analytics.crm.webservices.integration.client.MarketingIntegrationBaseStory;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.BusinessContextNameList;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.MarketingIntegrationLog;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

public class ListBusinessContextsForUser extends MarketingIntegrationBaseStory {
    /**
     * The exit trace is written only on success, because no finally block surrounds the call.
     */
    public BusinessContextNameList execute(CredentialsType credentialsInput) throws MarketingExceptionHolder {
        logMethodEntry();
        BusinessContextNameList list = listBusinessContextsForUser(credentialsInput);
        logMethodExit();
        return list;
    }

    /**
     * This is an implementation of the listBusinessContextsForUser operation in the Marketing Automation Integration Web service
     *
     * @param credentials       - input parameter containing login credentials
     * @return                  - BusinessContextNameList if successfull or SOAPFault if any exception occurs
     * @throws com.ralnoro.analytics.crm.webservices.integration.client.MarketingExceptionHolder
     */
    public BusinessContextNameList listBusinessContextsForUser(CredentialsType credentials)
            throws MarketingExceptionHolder {
        // This stays null if any step inside the try fails, but the loop below is reached only
        // after the try completes without an exception.
        List<BusinessContextConciseInfoDO> availableContexts = null;
        MarketingIntegrationLog.logWarn(">> listBusinessContextsForUser");
        MAUser mauser = null;
        try {
            mauser = login();

            BusinessContextInterface bcIf = BusinessContextFactory.getInstance().getBusinessInterfaceImpl(mauser);
            availableContexts = bcIf.getAllConcise(mauser.getSessionId());

            // Only a null result is an error; an empty list passes and yields an empty name list.
            if (availableContexts == null) {
                UserException e = new UserException(ErrorCode.NO_BUSINESS_CONTEXTS_AVAILABLE);
                throw getMarketingExceptionHolder(e);
            }
        }
        catch (RemoteException e) {
            MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
            throw meh;
        }
        catch (ApplicationException e) {
            MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
            throw meh;
        }
        catch (Exception e) {
            MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
            throw meh;
        }

        finally {
            //Remove the user from cache
            List<String> artefactsInCache = new ArrayList<String>();
            // No campaign is loaded here, so only the user's entry is released; mauser is still
            // null if login itself failed.
            String key = getUserArtefactKey(getCredentials());
            artefactsInCache.add(key);
            decrementUsageCountAndCloseAnyOneTimeLogOn(artefactsInCache, mauser);
        }

        BusinessContextNameList bcnidlist = new BusinessContextNameList();
        for (BusinessContextConciseInfoDO bccido : availableContexts) {
            bcnidlist.getBusinessContextName().add(bccido.getName());
        }
        MarketingIntegrationLog.logWarn("<< listBusinessContextsForUser");
        return bcnidlist;
    }
}
