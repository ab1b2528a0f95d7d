/*
 * Exposes REST endpoints that store, per campaign id, a bridge configuration linking a subscriber
 * window of an event stream server to a publisher window, and start or stop the pub/sub clients
 * that run it. Activation fetches the decision definition named by the bridge from the decision
 * engine, then starts a publisher and a subscriber through one shared client handler. Each event
 * the subscriber receives is turned into a JSON decision request, posted to the engine, and the
 * response outputs are published back as an upsert event. All state lives in static synchronized
 * maps keyed by campaign id, so every controller instance and request thread sees the same
 * bridges.
 */
package com.ralnoro.analytics.crm.ccs.rest;

import com.ralnoro.ci.services.common.deployment.ESPDSBridgeVO;
import com.ralnoro.tap.integration.json.DecisionDefinition;
import com.ralnoro.ci.services.common.error.ErrorCode;
import com.ralnoro.esp.api.dfESPException;
import com.ralnoro.esp.api.pubsub.clientCallbacks;
import com.ralnoro.esp.api.pubsub.clientFailureCodes;
import com.ralnoro.esp.api.pubsub.clientFailures;
import com.ralnoro.esp.api.pubsub.clientGDStatus;
import com.ralnoro.esp.api.pubsub.dfESPclient;
import com.ralnoro.esp.api.pubsub.dfESPclientHandler;
import com.ralnoro.esp.api.server.ReferenceIMPL.dfESPdvDateTime;
import com.ralnoro.esp.api.server.ReferenceIMPL.dfESPdvDouble;
import com.ralnoro.esp.api.server.ReferenceIMPL.dfESPdvInt32;
import com.ralnoro.esp.api.server.ReferenceIMPL.dfESPdvInt64;
import com.ralnoro.esp.api.server.ReferenceIMPL.dfESPdvMoney;
import com.ralnoro.esp.api.server.ReferenceIMPL.dfESPdvString;
import com.ralnoro.esp.api.server.ReferenceIMPL.dfESPdvTimeStamp;
import com.ralnoro.esp.api.server.ReferenceIMPL.dfESPevent;
import com.ralnoro.esp.api.server.ReferenceIMPL.dfESPeventblock;
import com.ralnoro.esp.api.server.ReferenceIMPL.dfESPschema;
import com.ralnoro.esp.api.server.datavar;
import com.ralnoro.esp.api.server.event;
import com.ralnoro.esp.api.server.eventblock;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import org.codehaus.jackson.map.ObjectMapper;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * All fields are static, so bridge state is shared across controller instances and survives only
 * as long as the class is loaded.
 */
@Controller
/**
 * bridge offer out of event stream processor into decision services engine calling the event
 *
 */
public class BridgeRESTController {
	/**
	 * Status per campaign id: 0 means inactive and 1 means active, the only two values
	 * actDeactBridge writes.
	 */
	private static Map<String, Integer> bridgeStatuses = Collections.synchronizedMap(new HashMap<String, Integer>());
	/**
	 * Bridge configurations keyed by campaign id; the campaign id inside each stored value matches
	 * its key.
	 */
	private static Map<String, ESPDSBridgeVO> bridges = Collections.synchronizedMap(new HashMap<String, ESPDSBridgeVO>());
	/**
	 * Running clients per campaign; index 0 is the subscriber and index 1 is the publisher, as
	 * activate fills them.
	 */
	private static Map<String, dfESPclient[]> bridgesClients = Collections.synchronizedMap(new HashMap<String, dfESPclient[]>());
	/**
	 * Created lazily by the first activate call and then reused by every bridge; stopClients
	 * relies on it already existing whenever a client entry exists.
	 */
	private static dfESPclientHandler handler = null;

	/**
	 * Returns the live shared map itself rather than a snapshot, so the JSON holds whatever
	 * statuses exist at serialization time.
	 */
	@RequestMapping(method = RequestMethod.GET, value = "/bridges")
	public @ResponseBody
	Map<String, Integer> getBridges() {
		return bridgeStatuses;
	}

	/**
	 * Stops any running clients first, so re-posting an existing campaign id replaces its
	 * configuration and leaves the bridge inactive with status 0.
	 */
	@RequestMapping(method = RequestMethod.POST, value = "/bridges")
	public @ResponseBody
	ErrorCode createBridge(@RequestBody ESPDSBridgeVO bridge) {
		stopClients(bridge.getCampaignId());
		bridges.put(bridge.getCampaignId(), bridge);
		bridgeStatuses.put(bridge.getCampaignId(), 0);
		return null;
	}

	/**
	 * Only replaces the stored configuration; running clients keep the bridge object they were
	 * started with until the campaign is deactivated and activated again.
	 */
	@RequestMapping(method = RequestMethod.PUT, value = "/bridges/{campaignId}")
	public @ResponseBody
	ErrorCode updateBridge(@PathVariable("campaignId") String campaignId,
			@RequestBody ESPDSBridgeVO bridge) {
		bridge.setCampaignId(campaignId);
		bridges.put(campaignId, bridge);
		return null;
	}

	@RequestMapping(method = RequestMethod.GET, value = "/bridges/{campaignId}")
	public @ResponseBody
	ESPDSBridgeVO getBridge(@PathVariable("campaignId") String campaignId) {
		return bridges.get(campaignId);
	}

	/**
	 * Removes configuration and status, then stops clients; an unknown campaign id is a no-op.
	 */
	@RequestMapping(method = RequestMethod.DELETE, value = "/bridges/{campaignId}")
	public @ResponseBody
	ErrorCode updateBridge(@PathVariable("campaignId") String campaignId) {
		bridges.remove(campaignId);
		bridgeStatuses.remove(campaignId);
		stopClients(campaignId);
		return null;
	}

	/**
	 * The class lock serializes whole batches, so concurrent calls cannot both see the same old
	 * status and start duplicate clients, and the lazy handler creation in activate is not raced.
	 */
	@RequestMapping(method = RequestMethod.PUT, value = "/bridges")
	public @ResponseBody
	ErrorCode actDeactBridge(@RequestBody List<String> campaignIds,
			@RequestParam("status") String newStatusStr) {
		synchronized (BridgeRESTController.class) {
		for (String campaignId : campaignIds) {
			Integer old = bridgeStatuses.get(campaignId);
			// A campaign with no recorded status counts as inactive, so deactivating an unknown id
			// does nothing.
			int oldStatus = old == null ? 0 : old;
			// Any status string other than "active" means deactivate, e.g. "inactive" or "off"
			// both give 0.
			int newStatus = newStatusStr.equals("active") ? 1 : 0;
			if (oldStatus != newStatus) {

				if (newStatus != 0) {
					try {
						ESPDSBridgeVO bridge = bridges.get(campaignId);
						// The chain short-circuits: no stored bridge gives no definition, and no
						// definition gives no clients, so an unknown campaign id only logs a
						// failure.
						DecisionDefinition event = bridge == null ? null : getEvent(bridge
								.getEventName());
						dfESPclient[] clients = event == null ? null : activate(bridge, event);
						// The status becomes 1 only when both clients started; on failure it stays
						// at its old value so a later request retries.
						if (clients != null) {
							bridgesClients.put(campaignId, clients);
							bridgeStatuses.put(campaignId, newStatus);
						} else {
							System.err.println("starting client failed");
						}
					} catch (IOException e) {
						System.err
								.println("starting client failed with exception");
						e.printStackTrace();
					}
				} else {
					bridgeStatuses.put(campaignId, newStatus);
					stopClients(campaignId);
				}
			}
		}
		}
		return null;
	}

	/**
	 * Fetches the decision definition by name with a GET and maps the JSON body onto
	 * DecisionDefinition; returns null on any IOException.
	 */
	private DecisionDefinition getEvent(String eventName) {
		InputStream in = null;
		try {
			String restService = "rest/runtime/decisionDefinitions";
			String engineAPIURL = "http://engine-host.example/RTDM";
			String serviceUrl = engineAPIURL + "/" + restService + "/"
					+ eventName;
			URL url = new URL(serviceUrl);
			HttpURLConnection uc = (HttpURLConnection) url.openConnection();
			uc.setRequestMethod("GET");

			in = uc.getInputStream();
			// HttpURLConnection throws an IOException from getInputStream for error statuses, so
			// those land in the catch; this check runs afterwards and only logs.
			checkResponseCode(uc);
			if (in != null) {
				String nextPage = null;
				if ("".equals(nextPage)) {
					return null;
				} else {
					ObjectMapper mapper = new ObjectMapper();
					DecisionDefinition event = mapper.readValue(in,
							DecisionDefinition.class);
					return event;
				}
			} else {
				System.err
						.println("call to DS Engine REST API failed: inputstream null");
			}

		} catch (IOException ex) {
			System.err.println("call to DS Engine REST API failed");
			ex.printStackTrace();
		} finally {
			close(in);
		}
		return null;
	}

	/**
	 * Logs any status other than 200 or 201 but never throws, so callers go on to read the body.
	 */
	private void checkResponseCode(HttpURLConnection uc) throws IOException {
		if (uc != null) {
			int rc = uc.getResponseCode();
			if (rc != HttpURLConnection.HTTP_OK && rc != HttpURLConnection.HTTP_CREATED) {
				System.err.println("call to DS Engine REST API failed:" + rc);
			}
		}
	}

	/**
	 * Swallows every Throwable so a failing close in a finally block cannot hide the method's
	 * result.
	 */
	private void close(InputStream in) {
		try {
			if (in != null) {
				in.close();
			}
		} catch (Throwable e) {
			// ignore
		}
	}

	private void close(OutputStream out) {
		try {
			if (out != null) {
				out.close();
			}
		} catch (Throwable e) {
			// ignore
		}
	}

	/**
	 * Removing the entry before stopping means a second call for the same campaign finds nothing
	 * and stops nothing twice.
	 */
	private void stopClients(String campaignId) {
		dfESPclient[] clients = bridgesClients.remove(campaignId);
		if (clients != null) {
			handler.stop(clients[0], true);
			handler.stop(clients[1], true);
		}
	}

	/**
	 * Starts the publisher before the subscriber, because the subscriber callbacks need the
	 * connected publisher client to inject results. On any failure it stops whatever it already
	 * started and returns null, so callers never get a half-filled array.
	 */
	private dfESPclient[] activate(ESPDSBridgeVO bridge, DecisionDefinition event)
			throws IOException {
		dfESPclient[] retVal = new dfESPclient[2];
		// If init fails, the handler stays assigned, so later calls skip init and use the
		// uninitialized handler.
		if (handler == null) {
			handler = new dfESPclientHandler();
			if (!handler.init(Level.WARNING)) {
				System.err.println("init() failed");
				return null;
			}
		}

		// The schema is read from the publisher window, since the result events must match the
		// window they are injected into.
		String pubSchemaUrl = bridge.getPublisher().espURL + "/"
				+ bridge.getPublisher().projectName + "/"
				+ bridge.getPublisher().queryName + "/"
				+ bridge.getPublisher().name + "?get=schema";
		ArrayList<String> schemaVector = handler.queryMeta(pubSchemaUrl);
		if (schemaVector == null) {
			System.err
					.println("Schema query (" + pubSchemaUrl + ") failed");
			return null;
		}

		dfESPschema pubSchema = null;
		try {
			// Uses only the first string of the metadata reply as the schema definition.
			pubSchema = new dfESPschema(schemaVector.get(0));
		} catch (dfESPException e) {
			System.err.println("creating dfESPSchema from ("
					+ pubSchemaUrl + ") failed");
			return null;
		}

		// Create a publisher for the decision results
		PubCallbacks pubCallbacks = new PubCallbacks();
		String pubURL = bridge.getPublisher().espURL + "/"
				+ bridge.getPublisher().projectName + "/"
				+ bridge.getPublisher().queryName + "/"
				+ bridge.getPublisher().name;
		// The publisher URL is the schema URL without the query part.
		dfESPclient pubClient = handler.publisherStart(pubURL, pubCallbacks, 0);
		if (pubClient == null) {
			System.err.println("publisherStart(" + pubURL
					+ ", pubCallbacks) failed");
			return null;
		}
		if (!handler.connect(pubClient)) {
			System.err.println("connect() failed");
			handler.stop(pubClient, true);
			return null;
		}
		retVal[1] = pubClient;

		// Create a subscriber for the incoming events
		SubCallbacks subCallbacks = new SubCallbacks(bridge, event, pubSchema,
				pubClient);
		// The snapshot flag asks the server to deliver the window's current contents on subscribe,
		// not only events arriving later.
		String subURL = bridge.getSubscriber().espURL + "/"
				+ bridge.getSubscriber().projectName + "/"
				+ bridge.getSubscriber().queryName + "/"
				+ bridge.getSubscriber().name + "?snapshot=true";
		dfESPclient subClient = handler.subscriberStart(subURL, subCallbacks, 0);
		if (subClient == null) {
			System.err.println("subscriberStart(" + subURL + ", subCallbacks) failed");
			handler.stop(pubClient, true);
			return null;
		}
		if (!handler.connect(subClient)) {
			System.err.println("connect() failed");
			handler.stop(subClient, true);
			handler.stop(pubClient, true);
			return null;
		}
		// Index order matches what stopClients and the bridgesClients field expect.
		retVal[0] = subClient;
		return retVal;
	}
	
    /**
	 * make a decision request
	 * @param request
	 * @return null if failed
	 */
	private DecisionResponse requestDecision(DecisionRequest request, String eventName) {
		// Posts the request as JSON to the decisions endpoint under the given event name and maps
		// the reply onto DecisionResponse; null on IOException.
		InputStream in = null;
		OutputStream out = null;
		try {
			String restService = "rest/runtime/decisions";
			String engineAPIURL = "http://engine-host.example/RTDM";
			String serviceUrl = engineAPIURL + "/" + restService + "/" + eventName ;
			URL url = new URL(serviceUrl);
			HttpURLConnection uc = (HttpURLConnection)url.openConnection();
			uc.setRequestMethod("POST");
		    // Output must be enabled before getOutputStream, otherwise the connection refuses to
		    // give a body stream for the POST.
		    uc.setDoOutput(true);
		    uc.setRequestProperty("Content-Type", "application/json"); 
		    out = uc.getOutputStream();
		    if (out != null) {
				ObjectMapper mapper = new ObjectMapper();
				mapper.writeValue(out, request);
			} else {
				System.err.println("call to DS Engine REST API failed: outputstream null");
			}
	        // The body is flushed before getInputStream, which sends the request and waits for the
	        // response.
	        out.flush();
			
			in = uc.getInputStream();
			checkResponseCode(uc);
			if (in != null) {
				String nextPage = null;
				if ("".equals(nextPage)) {
					return null;
				} else {
					ObjectMapper mapper = new ObjectMapper();
                    DecisionResponse response = mapper.readValue(in, DecisionResponse.class);
					return response;
				}
			} else {
				System.err
						.println("call to DS Engine REST API failed: inputstream null");
			}

		} catch (IOException ex) {
			System.err.println("call to DS Engine REST API failed");
			ex.printStackTrace();
		} finally {
			close(out);
			close(in);
		}
		return null;
	}

	/**
	 * Publisher-side callbacks; the publisher only injects, so the subscribe and
	 * guaranteed-delivery hooks do nothing.
	 */
	public class PubCallbacks implements clientCallbacks {
		public void dfESPsubscriberCB_func(dfESPeventblock eventBlock,
				dfESPschema schema, Object ctx) {
		}

		public void dfESPpubsubErrorCB_func(clientFailures failure,
				clientFailureCodes code, Object ctx) {
			if (failure == clientFailures.pubsubFail_APIFAIL) {
				// Queued-events notices under an API failure are not treated as errors and are not
				// logged.
				if (code != clientFailureCodes.pubsubCode_CLIENTEVENTSQUEUED) {
					System.err
							.println("Client services api failed with code: "
									+ code);
				}
			} else {
				System.err
						.println("Client services thread failed with code: "
								+ code);
			}
		}

		public void dfESPGDpublisherCB_func(clientGDStatus eventBlockStatus,
				long eventBlockID, Object ctx) {
		}
	}

	/**
	 * Holds the bridge, definition, publisher schema and publisher client captured at activation,
	 * so every event is handled with that snapshot even if the configuration changes later.
	 */
	public class SubCallbacks implements clientCallbacks {
		ESPDSBridgeVO bridge;
		DecisionDefinition dsEvent;
		dfESPschema pubSchema;
		dfESPclient pubClient;

		public SubCallbacks(ESPDSBridgeVO bridge, DecisionDefinition dsEvent,
				dfESPschema pubSchema, dfESPclient pubClient) {
			this.bridge = bridge;
			this.dsEvent = dsEvent;
			this.pubSchema = pubSchema;
			this.pubClient = pubClient;
		}

		public void dfESPsubscriberCB_func(dfESPeventblock eventBlock,
				dfESPschema schema, Object ctx) {
			// Each event is handled on its own: one decision request and, on success, one
			// published result per event.
			int eventCnt = eventBlock.getSize();
		    for (int eventIndx = 0; eventIndx < eventCnt; eventIndx++) {
		    	dfESPevent event = eventBlock.getEvent(eventIndx);
		    	DecisionRequest request = new DecisionRequest();
		    	request.setClientTimeZone("America/New_York");
		    	request.setCorrelationId("ABC");
		    	request.setVersion(1);
		    	request.setInputs(new HashMap<String, Object>());
		    	try {
                    ArrayList<String> columnNames = schema.getNames();
					for (int i = 0; i < event.getNumFields(); i++) {
						String columnName = columnNames.get(i);
						// Only columns the decision definition lists as inputs are sent; the map
						// value is the declared input type, e.g. an "age" column declared
						// "integer" is sent, while an unlisted column is skipped.
						String columnType = (String)dsEvent.getInputs().get(columnName);
						if (columnType != null) {
							// The value is copied only after the column is known to be an input,
							// and is then sent only if its field type matches the declared type:
							// an "integer" input accepts INT32 or INT64, a "decimal" input only
							// DOUBLE, so a mismatched field is left out of the request.
							datavar v = event.copyByExtID(schema, i);
							if (columnType.equals("integer")) {
								if (v.getType() == datavar.FieldTypes.INT32 || v.getType() == datavar.FieldTypes.INT64) {
									request.getInputs().put(columnName, v.getValue());
								}
							} else if (columnType.equals("string")) {
								if (v.getType() == datavar.FieldTypes.UTF8STR) {
									request.getInputs().put(columnName, v.getValue());
								}
							} else if (columnType.equals("dateTime")) {
								if (v.getType() == datavar.FieldTypes.DATETIME || v.getType() == datavar.FieldTypes.TIMESTAMP) {
									request.getInputs().put(columnName, v.getValue());
								}
							} else if (columnType.equals("decimal")) {
								if (v.getType() == datavar.FieldTypes.DOUBLE) {
									request.getInputs().put(columnName, v.getValue());
								}
							}
							System.out.print(columnNames.get(i));
							System.out.print("=");
							System.out.print(v.getValue());
							System.out.print(":");
						}
					}
					System.out.println();
					// The decision id from the definition becomes the last path segment of the
					// decisions URL.
					DecisionResponse response = requestDecision(request, dsEvent.getDecisionId());
					if (response == null) {
						System.err.println("DS request failed");
					} else {
					System.out.println("DS response:");
					for (String outputColumn : response.getOutputs().keySet()) {
                        System.out.print(outputColumn);
                        System.out.print("=");
                        Object value = response.getOutputs().get(outputColumn);
                        if (value != null) {
                            System.out.print(value.toString());
                        }
                        System.out.print(":");
					}
					System.out.println();
					publishResults(response);
					}
				} catch (dfESPException e) {
					System.err.println("event.toString() failed");
					// A failed field copy abandons the remaining events of this block, not just
					// the current one.
					break;
				}
		    	// Adding one here plus the loop increment moves past the old-record event that
		    	// follows an update block.
		    	if (event.getOpcode() ==  com.ralnoro.esp.api.server.event.EventOpcodes.eo_UPDATEBLOCK) {
		    		// an update block is followed by its old record; skip it
		    		eventIndx += 1;
		    	}
		    }
		}

		public void dfESPpubsubErrorCB_func(clientFailures failure,
				clientFailureCodes code, Object ctx) {
			// Only logs; a server disconnect does not change the bridge status or remove its
			// clients.
			switch (failure) {
			case pubsubFail_APIFAIL:
				System.err.println("Client subscription API error with code " + code);
				break;
			case pubsubFail_THREADFAIL:
				System.err.println("Client subscription thread error with code " + code);
				break;
			case pubsubFail_SERVERDISCONNECT:
				System.err.println("Server disconnect");
				break;
			default:
				break;
			}
		}

		public void dfESPGDpublisherCB_func(clientGDStatus eventBlockStatus,
				long eventBlockID, Object ctx) {
		}

		/**
		 * Builds one value per publisher schema field in schema order, taking each from the
		 * decision output of the same name. A missing output or a value of the wrong Java type
		 * becomes a null of that field type; for example, an Integer output for a DOUBLE column is
		 * published as null, not converted.
		 */
		private void publishResults(
				DecisionResponse response) {
			ArrayList<String> columnNames = pubSchema.getNames();
			ArrayList<datavar.FieldTypes> columnTypes = pubSchema.getTypes();
			ArrayList<datavar> values = new ArrayList<datavar>();
            System.out.println("ESP publish:");
            for (int i = 0; i < pubSchema.getNumFields(); i++) {
				String columnName = columnNames.get(i);
				datavar.FieldTypes columnType = columnTypes.get(i);
				if (columnType != null) {
                    Object value = response.getOutputs().get(columnName);
					if (columnType == datavar.FieldTypes.INT32) {
						if (value != null && value instanceof Integer) {
						    values.add(new dfESPdvInt32((Integer)value));
						} else {
							dfESPdvInt32 d = new dfESPdvInt32();
							d.makeNull();
						    values.add(d);
						}
					} else if (columnType == datavar.FieldTypes.INT64) {
						if (value != null && value instanceof Long) {
						    values.add(new dfESPdvInt64((Long)value));
						} else {
							dfESPdvInt64 d = new dfESPdvInt64();
							d.makeNull();
						    values.add(d);
						}
					} else if (columnType == datavar.FieldTypes.UTF8STR) {
						if (value != null && value instanceof String) {
						    values.add(new dfESPdvString((String)value));
						} else {
							dfESPdvString d = new dfESPdvString();
							d.makeNull();
						    values.add(d);
						}
					} else if (columnType == datavar.FieldTypes.DATETIME) {
						if (value != null && value instanceof String) {
							// Accepts strings with milliseconds and an ISO zone; an unparsable
							// string becomes a null field rather than failing the event.
							DateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSX");
							try {
							    values.add(new dfESPdvDateTime(df.parse((String)value)));
							} catch (ParseException pe ) {
								dfESPdvDateTime d = new dfESPdvDateTime();
								d.makeNull();
							    values.add(d);
							}
						} else {
							dfESPdvDateTime d = new dfESPdvDateTime();
							d.makeNull();
						    values.add(d);
						}
					} else if (columnType == datavar.FieldTypes.TIMESTAMP) {
						if (value != null && value instanceof String) {
							DateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSX");
							try {
							    values.add(new dfESPdvTimeStamp(df.parse((String)value)));
							} catch (ParseException pe ) {
								dfESPdvTimeStamp d = new dfESPdvTimeStamp();
								d.makeNull();
							    values.add(d);
							}
						} else {
							dfESPdvTimeStamp d = new dfESPdvTimeStamp();
							d.makeNull();
						    values.add(d);
						}
					} else if (columnType == datavar.FieldTypes.DOUBLE) {
						if (value != null && value instanceof Double) {
						    values.add(new dfESPdvDouble((Double)value));
						} else {
							dfESPdvDouble d = new dfESPdvDouble();
							d.makeNull();
						    values.add(d);
						}
					} else if (columnType == datavar.FieldTypes.MONEY) {
						// A MONEY field takes its value only from a byte array output; any other
						// output type becomes a null field.
						if (value != null && value instanceof byte[]) {
						    values.add(new dfESPdvMoney((byte[])value));
						} else {
							dfESPdvMoney d = new dfESPdvMoney();
							d.makeNull();
						    values.add(d);
						}
					}
					System.out.print(columnNames.get(i));
					System.out.print("=");
					if (value != null) {
					    System.out.print(value.toString());
					}
					System.out.print(":");
				}
			}
			System.out.println();
            try {
            	// Results are published as a single upsert in a normal block, so the publisher
            	// window inserts or replaces the row with the key from these values.
            	dfESPevent event = new dfESPevent(pubSchema, values, com.ralnoro.esp.api.server.event.EventOpcodes.eo_UPSERT, 0);
        		ArrayList<dfESPevent> events = new ArrayList<dfESPevent>();
        		events.add(event);
            	dfESPeventblock eventBlock = new dfESPeventblock(events, eventblock.EventBlockType.ebt_NORMAL);
            	// A failed inject is only logged; the decision result for that event is not
            	// retried.
            	if (!handler.publisherInject(pubClient, eventBlock)) {
            		System.err.println("publisherInject() failed");
            	}
			} catch (dfESPException e) {
				System.err.println("publisherInject() failed");
				e.printStackTrace();
			}
		}
	}
}
