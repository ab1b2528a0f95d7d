/*
 * Serves a campaign's notification data to the client as an XML response. executeImpl reads the
 * campaign id from the "id" request parameter, reuses a campaign already held in the session's
 * open-campaign map or loads a read-only copy through CampaignCommon.retrieveCampaign and caches
 * it there. It then collects the flow's notifications via the overridable
 * getNotificationsCollection and all users and groups from the configuration service. Both lists
 * go into a CampaignNotificationDataDO, which toXML serializes with XStream using aliases, omitted
 * bookkeeping fields and a custom converter for notification events. Every path returns null, so
 * no Struts forward is followed, and errors are reported through the base action's handlers.
 */
package com.ralnoro.analytics.crm.web.campaign;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.client.LockableDO;
import com.ralnoro.analytics.crm.cm.client.CampaignInterface;
import com.ralnoro.analytics.crm.cm.client.CampaignManagerInterface;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.client.FlowInterface;
import com.ralnoro.analytics.crm.ma.client.MAConfigInterface;
import com.ralnoro.analytics.crm.ma.client.UserAndGroupDO;
import com.ralnoro.analytics.crm.notification.client.NotificationDO;
import com.ralnoro.analytics.crm.notification.client.NotificationEventDO;
import com.ralnoro.analytics.crm.web.Log;
import com.ralnoro.analytics.crm.web.WebUtil;
import com.ralnoro.analytics.crm.web.session.SessionManagement;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.converters.collections.CollectionConverter;
import com.thoughtworks.xstream.core.TreeMarshaller;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.thoughtworks.xstream.mapper.Mapper;

import java.io.IOException;
import java.rmi.RemoteException;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class CampaignGetNotificationDataAction extends CampaignBaseAction
{
	/**
	 * Name of the request parameter that carries the campaign id; it is static but not final, so
	 * one value is shared by this class and its subclasses.
	 */
	protected static String CAMP_ID_REQ_PARAM = "id";

	@Override
	protected ActionForward executeImpl(String action, ActionMapping mapping, ActionForm form,
		HttpServletRequest request, HttpServletResponse response) throws Exception
	{
		CampaignInterface campaign = null;
		try
		{
			String campId = request.getParameter(CAMP_ID_REQ_PARAM);
			boolean readOnly = true;

			// Load the campaign from cache if possible or load directly from
			// the server.  This isn't modified so we can use the readOnly lock
			boolean newLoad = true;
			CampaignManagerInterface campMgr = getSessionCampaignManager(request, response);
			// A campaign found in the session's open map is used as it is, and only a miss leads
			// to a server load below.
			campaign = SessionManagement.getCampaignOpenMap(request).get(campId);
			if (campaign != null)
			{
				newLoad = false;
			}

			if (newLoad)
			{
				//load a fresh copy of the campaign from the server.
				Log.getInstance(this.getClass()).debug("Loading campaign with id:" + campId);
				try
				{
					// Passing false makes retrieveCampaign treat campId as the id itself rather
					// than as a parameter name, so no quote stripping happens; readOnly stays true
					// because this action does not modify the campaign.
					campaign = CampaignCommon.retrieveCampaign(campId, false, request, campMgr, readOnly);
				}
				catch (ApplicationException ae)
				{
					String params[] = { campId };
					// On a load failure the campaign id is passed as the message parameter, null
					// is returned, and the campaign is not added to the open map.
					super.handleAppException(ae, params, request, response);
					return null;
				}
				catch (Exception e)
				{
					String params[] = { campId };
					super.handleException(e, params, request, response);
					return null;
				}

				// Caching the fresh copy lets later requests for the same id in this session skip
				// the server load.
				SessionManagement.getCampaignOpenMap(request).put(campId, campaign);
			}

			CampaignViewForm campForm = (CampaignViewForm)form;
			CampaignNotificationDataDO cndd = new CampaignNotificationDataDO();
			try
			{
				FlowInterface flow = campaign.getFlow();

				// Get all user and group DO's from Marketing Automation.
				MAConfigInterface config = WebUtil.getMAConfig(request);
				List allUsersAndGroups = config.getAllUsersAndGroups(WebUtil.getSID(request));

				// Subclasses override this hook to narrow the notifications sent; the approval
				// variant returns a one-element list.
				List ndos = getNotificationsCollection(flow);

				cndd.setNotificationsList(ndos);
				cndd.setUserGroupDO(allUsersAndGroups);
			}
			catch (ApplicationException ae)
			{
				String params[] = { campId };
				super.handleAppException(ae, params, request, response);
				return null;
			}
			catch (Exception e)
			{
				String params[] = { campId };
				super.handleException(e, params, request, response);
				return null;
			}
			// Serialization runs outside the inner try, so its failures reach the outer catches,
			// which pass null instead of the campaign id.
			toXML(response, cndd);
			return null;
		}
		catch (RemoteException re)
		{
			super.handleException(re, null, request, response);
			return null;
		}
		catch (TreeMarshaller.CircularReferenceException x)
		{
			super.handleException(x, null, request, response);
			return null;
		}
		catch (Exception e)
		{
			super.handleException(e, null, request, response);
			return null;
		}
	}

	/**
	 * The default sends every notification of the flow, in the order the flow returns them.
	 */
	protected List getNotificationsCollection(FlowInterface flow) throws Exception
	{
		List ndos = flow.getAllNotifications();
		return ndos;
	}

	/**
	 * All aliases, omissions and the converter must be registered before xstream.toXML is called,
	 * because they decide the element names and content of the output.
	 */
	protected void toXML(HttpServletResponse response, CampaignNotificationDataDO notDataDO) throws IOException
	{
		XStream xstream = WebUtil.getXStream();
		xstream.alias("campNotificationDO", CampaignNotificationDataDO.class);
		// Persistence and publishing bookkeeping of BaseDO is left out so the XML carries only the
		// data the client reads.
		WebUtil.omitFieldsFromClass(xstream, BaseDO.class, new String[] { "_versionNumber", // Object's version number.
			"_needToPersist", // Flag stating if the object needs to be
			// persisted to the server.
			"_publishState", // The publish state for this BaseDO object.
			"_loading", // A loading flag used with persisting a group of
			// BaseDO objects.
			"_persisting", // Flag used to ignore references before they are
			// written to the server.
			"_publishStateHashMap", // Map of name and value pairs representing
			// the publish state EXTRA data.
			"_loadedFromOldDavLocation" }); // A flag to indicate whether this
		// object was loaded from an old DAV
		// location.
		xstream.alias("userGroup", UserAndGroupDO.class);
		xstream.alias("notification", NotificationDO.class);
		xstream.alias("notificationEvent", NotificationEventDO.class);

		WebUtil.omitFieldsFromClass(xstream, LockableDO.class, new String[] { "_id", // the id this object
			"_readOnly", // whether this object is read only
			"_lockedBy", "_forced", "_objectType", "_metadataType" });

		// Per-object permission flags of users and groups are dropped; only identity and
		// membership fields go out, under the aliased names below.
		WebUtil.omitFieldsFromClass(xstream, UserAndGroupDO.class, new String[] { "_read", "_edit", "_viewInPortal", "_canBeEdited", "_isInherited" });

		WebUtil.omitFieldsFromClass(xstream, NotificationEventDO.class, new String[] { "_notificationVariable" });

		// The aliases replace underscore-prefixed field names with plain element names, so for
		// example _name is written as a name element.
		xstream.aliasField("isAGroup", UserAndGroupDO.class, "_isAGroup");
		xstream.aliasField("name", UserAndGroupDO.class, "_name");
		xstream.aliasField("id", UserAndGroupDO.class, "_id");
		xstream.aliasField("members", UserAndGroupDO.class, "_members");
		xstream.aliasField("memberOfCurrentBC", UserAndGroupDO.class, "_memberOfCurrentBC");

		xstream.aliasField("name", NotificationDO.class, "_name");
		xstream.aliasField("type", NotificationDO.class, "_type");
		xstream.aliasField("events", NotificationDO.class, "_events");

		// Registering this converter makes XStream use it for every NotificationEventDO instead of
		// reflection; it needs the XStream mapper to write the address lists.
		NotificationEventDOConverter neDOCC = new NotificationEventDOConverter();
		neDOCC.setMapper(xstream.getMapper());
		xstream.registerConverter(neDOCC);

		String xml = xstream.toXML(notDataDO);
		// The XML declaration is added by hand in front of the XStream output before the document
		// is sent as text/xml.
		String document = "<?xml version=\"1.0\"?>";

		document += xml;
		response.setContentType("text/xml");
		sendResponse(response, document);
	}

	class NotificationEventDOConverter implements Converter
	{
		Mapper mapper = null;

		public boolean canConvert(Class clazz)
		{
			return clazz.equals(NotificationEventDO.class);
		}

		/**
		 * Writes the child elements notifName, notifType, name, type, comment, enabled, toList,
		 * ccList and subject in that order; enabled becomes the text "true" or "false".
		 */
		public void marshal(Object value, HierarchicalStreamWriter writer, MarshallingContext context)
		{
			NotificationEventDO nedo = (NotificationEventDO)value;

			writer.startNode("notifName");
			writer.setValue(nedo.getNotificationName());
			writer.endNode();

			writer.startNode("notifType");
			writer.setValue(nedo.getNotificationType());
			writer.endNode();

			writer.startNode("name");
			writer.setValue(nedo.getName());
			writer.endNode();

			writer.startNode("type");
			writer.setValue(nedo.getType());
			writer.endNode();

			writer.startNode("comment");
			writer.setValue(nedo.getComment());
			writer.endNode();

			writer.startNode("enabled");
			writer.setValue(Boolean.toString(nedo.isEnabled()));
			writer.endNode();

			writer.startNode("toList");
			// The CollectionConverter relies on the mapper given through setMapper, so setMapper
			// must run before marshal; one instance writes both lists, each inside its own wrapper
			// element.
			CollectionConverter cc = new CollectionConverter(mapper);
			cc.marshal(nedo.getToList(), writer, context);
			writer.endNode();

			writer.startNode("ccList");
			cc.marshal(nedo.getCcList(), writer, context);
			writer.endNode();

			writer.startNode("subject");
			// The subject is written in its substituted form as returned by toSubstitutedString,
			// not as the raw template.
			writer.setValue(nedo.getSubstitutableSubject().toSubstitutedString());
			writer.endNode();
		}

		public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context)
		{
			return null;
		}

		/**
		 * toXML calls this with the XStream instance's mapper before it registers the converter.
		 */
		public void setMapper(Mapper mapper)
		{
			this.mapper = mapper;
		}
	}
}
