package com.ralnoro.analytics.crm.flow;

import com.ralnoro.analytics.crm.cm.Campaign;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.client.FlowStateID;
import com.ralnoro.analytics.crm.flow.ejb.FlowContext;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigBean;
import com.ralnoro.analytics.crm.security.SecurityRunnable;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.security.ejb.MASessionInterface;
import com.ralnoro.analytics.crm.spring.WebAppContext;

import java.util.concurrent.Semaphore;

/**
 * Execute the specified SharedCommunication/occurrence combination
 * for the specified campaign
 */
public class ForkCampCommExecution implements SecurityRunnable {
	private Campaign _campaign = null;
	private String _communicationID = null;
	private boolean _async;
	private Integer _occurrence = null;
	private Semaphore _executionCompleteSemaphore;
	private FlowStateID _flowStateID;
	private FlowBeanState _flowBeanState;
	private Boolean _failDeoptimizedCampaigns;

	public ForkCampCommExecution(Campaign campaign, String communicationID,
			boolean async, Integer occurrence,
			Boolean failDeoptimizedCampaigns, Semaphore semaphore,
			FlowStateID flowStateID, FlowBeanState flowBeanState)
			throws ApplicationException {
		// Fields are only set when both campaign and semaphore are given
		if (campaign != null && semaphore != null) {
			_campaign = campaign;
			_communicationID = communicationID;
			_async = async;
			_occurrence = occurrence;
			_executionCompleteSemaphore = semaphore;
			_flowBeanState = flowBeanState;
			_flowStateID = flowStateID;
			_failDeoptimizedCampaigns = failDeoptimizedCampaigns;
		}
	}

	@Override
	public void run(SID sid) {
		try {
			FlowContext.begin();

			// Hold on to the campaign's own session ID so that it can be
			// restored after running on the background session.
			SID oldSID = _campaign.getSessionId();

			// Set the delegating SID just in case State
			// needs to initialize.
			FlowContext.setDelegatingSID(oldSID);

			MASessionInterface surrogateSession = null;
			String executionKey = null;
			try {

				CIFlow ciFlow = _campaign.getCIFlow();
				if (ciFlow.isRunLinkNodeLatest()
						&& ciFlow instanceof MAFlow) {
					MAFlow maFlow = (MAFlow) ciFlow;
					maFlow.setRequestTime();
					maFlow.doLinkNodeCurrentChecks(null, _communicationID);
				}

				// We need to propagate the client type from the CIFlow's user
				// to the campaignDO.
				int clientType = _campaign.getMAFlow().getMAUser()
						.getClientType();

				// When running under a session other than the campaign's own, the campaign is
				// switched to that surrogate session and the session is tagged with the execution
				// key. The finally blocks undo both.
				if (!sid.equals(oldSID)) {
					executionKey = _campaign.getCampaignExecutionKey();
					surrogateSession = MASessionHelper.getMASession(sid);
					surrogateSession.setAttribute(executionKey, true);
				}

				if (null != surrogateSession) {
					_campaign.setMASession(surrogateSession);
				}

				// Clear any previous background exception
				_campaign.setBackgroundException(null);

				// Record the client type on the campaignDO.
				_campaign.getCampaignDO().setExecutionClientType(clientType);

				// A null communication ID runs the whole campaign. A null fail flag selects the
				// overload without it.
				if (_communicationID == null) {
					if (_failDeoptimizedCampaigns == null) {
						_campaign.executeCampaign();
					} else {
						_campaign.executeCampaign(_failDeoptimizedCampaigns
								.booleanValue());
					}
				} else {
					if (_occurrence == null) {
						_campaign.executeCommunication(_communicationID, Boolean
								.valueOf(_async));
					} else {
						_campaign.executeCommunication(_communicationID,
								_occurrence, Boolean
										.valueOf(_async));
					}
				}
			} catch (Throwable t) {
				// Any failure, not just ApplicationException, is stored on the campaign as its
				// background exception rather than rethrown. This lets the outer finally blocks
				// close the campaign and release the semaphore.
				ApplicationException ae;
				if (t instanceof ApplicationException) {
					ae = (ApplicationException) t;
				} else {
					ae = new ApplicationException(t);
				}
				_campaign.setBackgroundException(ae);

				StringBuffer stb = new StringBuffer();

				stb.append("Exception executing campaign ");
				String campaignName = null;
				try {
					campaignName = _campaign.getName();
				} catch (ApplicationException ie) {
				};
				stb.append(campaignName);
				if (_communicationID != null) {
					stb.append(", communication ID ");
					stb.append(_communicationID);
					if (_occurrence != null) {
						stb.append(", occurrence ");
						stb.append(_occurrence);
					}
				}
				stb.append(" on background session with SID ");
				stb.append(sid);

				StringBuffer stb2 = new StringBuffer();
				stb2.append(stb);
				stb2.append(": ");
				stb2.append(ae.getMessage());
				_campaign.getCIFlow().getLog().error(stb2);

			} finally {
				try {
					// If the user session has ended or the campaign is closing, the campaign is
					// closed here. The original session is restored first so the close runs under
					// it.
					boolean userSessionAlive = isUserSessionAlive(oldSID, _campaign);

					// See if we need to close out the Campaign
					if (!userSessionAlive) {
						// Need to get the correct MASession restored
						_campaign.setMASession(MASessionHelper
								.getMASession(oldSID));
						closeCampaignAndFreeResources(_campaign, _flowStateID,
								_flowBeanState);
					}
				} catch (ApplicationException ae) {
					_campaign.setBackgroundException(ae);
					StringBuffer stb = new StringBuffer();
					stb.append("Exception closing campaign ");
					String campaignName = null;
					try {
						campaignName = _campaign.getName();
					} catch (ApplicationException ie) {};
					stb.append(campaignName);
					stb.append(" in background session with SID ");
					stb.append(sid);

					StringBuffer stb2 = new StringBuffer();
					stb2.append(stb);
					stb2.append(": ");
					stb2.append(ae.getMessage());
					_campaign.getCIFlow().getLog().error(stb2);
				} finally {
					// Restore the campaign's original MASession and drop the
					// execution marker from the surrogate session
					if (null != surrogateSession) {
						try {
							_campaign.setMASession(MASessionHelper
									.getMASession(oldSID));
						} catch (ApplicationException ae) {
							_campaign.getCIFlow().getLog().error(
									"Error restoring MASession: ", ae);
						} finally {
							if (null != executionKey) {
								surrogateSession.removeAttribute(executionKey);
							}
						}
					}
				}
			}
		} finally {
			if (_executionCompleteSemaphore != null) {
				// Released in the outermost finally, so a waiting thread is freed however
				// execution ends.
				_executionCompleteSemaphore.release();
			}

			// Paired with FlowContext.begin above.
			FlowContext.end();
		}
	}

	/**
	 * Check whether the user session is still alive and the campaign is
	 * not closing.
	 * 
	 * @param sid
	 *            the Session ID to check for
	 * @param campaign
	 *            the campaign to check
	 * @return true if the session is alive and the campaign is not closing
	 */
	private boolean isUserSessionAlive(SID sid, Campaign campaign)
			throws ApplicationException {
		boolean b = true;
		// True only when the session is alive and the campaign is not closing.
		b = ((MASessionHelper.sessionAlive(sid)) && (!campaign
				.getCampaignClosing()));
		return b;
	}

	/**
	 * Close the specified campaign; free all resources used by it.
	 * 
	 * @param campaign
	 *            the {@link Campaign}
	 * @param flowStateID
	 * @param flowBeanState
	 */
	public static void closeCampaignAndFreeResources(Campaign campaign,
			FlowStateID flowStateID, FlowBeanState flowBeanState)
			throws ApplicationException {
		// Resources are freed and flow state released even when closeCampaign throws. If the
		// release also throws, its exception replaces the close exception.
		try {
			try {
				campaign.closeCampaign();
			} catch (Exception fe) {
				throw new ApplicationException("Error closing campaign.", fe);
			}
		} finally {
			// Free resources and release state in all cases.
			try {
				MAConfigBean maConfig = WebAppContext.getMAConfigBean();

				if (flowBeanState.getCiflow() != null) {
					flowBeanState.getCiflow().freeResources();
				}
				maConfig.releaseFlowBeanState(flowStateID);
			} catch (Exception e) {
				throw new ApplicationException(
						"Unable to release state for campaign.", e);
			}
		}

	}

	/**
	 * Logging needs the campaign's session ID, so nothing is logged when no campaign was set.
	 */
	@Override
	public void handleUncaughtThrowable(Throwable e) {
	    // We really can only log this error if we have the campaign.
	    if(null != _campaign) {
	        LoggingService.getInstance().getLog(_campaign.getSessionId(),
	                getClass().getName()).error("Uncaught exception: ", e);    
	    }
	}
}
