/*
 * Declares the hub calls as one interface, which IntegrationServiceFactory implements in two ways
 * chosen by connection type, so callers need not know which one runs. Most calls take the caller's
 * SID with a ticket-granting ticket, the mid-tier URL and a user and password. getUploadURL
 * returns a SignedURLDO, the type requestTNGImport takes along with a data descriptor.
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
 * The calls that send the suite's data to the cloud data hub: its data descriptors, the signed
 * upload address, the upload and the import request, and the sign-on tickets they take.
 */
public interface IntegrationService {

	public String createDataDescriptor(SID sid, DataDescriptorDO dataDescriptorDO, String ticketGrantingTicket, String tngmidtierurl, String user, String pw, boolean update) throws ApplicationException, IOException;

	public DataDescriptorDO getDataDescriptor(SID sid, String id, String ticketGrantingTicket, String tngmidtierurl, String user, String pw, String currentTenant, boolean onlyWarnIfNotFound) throws ApplicationException, IOException;

	public SignedURLDO getUploadURL(SID sid, String ticketGrantingTicket, String tngmidtierurl, String user, String pw) throws ApplicationException, IOException;

	/**
	 * Unlike the other hub calls, takes no ticket, user or password, only the target URL and the
	 * stream to send.
	 */
	public int uploadFile(SID sid, URL url, InputStream in) throws ApplicationException, IOException;

	public int requestTNGImport(SID sid, SignedURLDO signedUrl, DataDescriptorDO dataDescriptorDO, String ticketGrantingTicket, String tngmidtierurl, String user, String pw) throws ApplicationException, IOException;

	/**
	 * The only call taking a sign-on manager URL; its String result is the type the other calls
	 * take as a ticket-granting ticket.
	 */
	public String obtainTicketGrantingTicket(SID sid, String username, String password, String sasLogonManagerUrl) throws ApplicationException, IOException;

	/**
	 * Declares only ApplicationException, not IOException.
	 */
	public void deleteTicketGrantingTicket(SID sid, String tgt) throws ApplicationException;

	public String obtainServiceTicket(SID sid, String ticketGrantingTicket, String serviceUrl) throws ApplicationException, IOException;

	public String getTenantFromCredentials(SID sid, String user, String pw, String ticketGrantingTicket, String tngmidtierurl) throws ApplicationException, IOException;
}
