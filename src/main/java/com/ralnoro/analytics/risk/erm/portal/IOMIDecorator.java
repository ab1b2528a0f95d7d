/*
 * Wraps an IOMI handle and a repository ID and sends three metadata calls: add, delete and get.
 * Each call logs its request and reply through Utils.verboseMetadata and turns a nonzero return
 * code into an Exception. getIOMI gives direct access to the wrapped handle.
 */
package com.ralnoro.analytics.risk.erm.portal;

import com.ralnoro.meta.SASOMI.IOMI;

import org.omg.CORBA.StringHolder;

class IOMIDecorator {
	private IOMI _iomi;
	private String _reposID;

	IOMIDecorator(IOMI iomi, String reposID) {
		_iomi = iomi;
		_reposID = reposID;
	}

	String addMetadata(String omrRequestXML) throws Exception {
		Utils.verboseMetadata("Sending AddMetadata Request:");
		Utils.verboseMetadata(omrRequestXML);

		StringHolder outMetadata = new StringHolder();
		// Only addMetadata passes the stored repository ID; the reply, including the generated ID,
		// comes back through the StringHolder.
		int rc = _iomi.AddMetadata(omrRequestXML, _reposID, outMetadata, "SAS",
				268435456, "");

		Utils.verboseMetadata("Received AddMetadata Reply:");
		Utils.verboseMetadata(outMetadata.value);

		// The reply is logged before this check, so the reply to a failed call still shows in the
		// log.
		if (rc != 0) {
			throw new Exception("AddMetadata failed with return code " + rc);
		}

		// Return the results which includes the generated ID
		return outMetadata.value;
	}

	
	void deleteObject(String objectType, String objectID) throws Exception {
		StringHolder out = new StringHolder();

		// Builds a one-element request, e.g. type "Person" and ID "A5.B6" give "<Person
		// Id='A5.B6'/>".
		String deleteRequest = "<" + objectType + " Id='" + objectID + "'/>";

		Utils.verboseMetadata("Sending DeleteMetadata request: " + deleteRequest);
		int rc = _iomi.DeleteMetadata(deleteRequest, out, "SAS",
				402653184, "");

		Utils.verboseMetadata("Received delete reply: " + out.value);
		// A failed delete throws, and the message holds only the type and return code, not the
		// reply.
		if (rc != 0) {
			throw new Exception("Delete for " + objectType + " failed with rc="
					+ rc);
		}
	}

	String getMetadata( String omrRequestXML) throws Exception {
		StringHolder outMetadata = new StringHolder();
		
		Utils.verboseMetadata("Sending GetMetadata Request:");
		Utils.verboseMetadata(omrRequestXML);

		// Unlike addMetadata, this call does not pass the repository ID.
		int rc = _iomi.GetMetadata(omrRequestXML, outMetadata, "SAS",
				2056, "");
		
		Utils.verboseMetadata("Received GetMetadata Reply:");
		Utils.verboseMetadata(outMetadata.value);

		if (rc != 0) {
			throw new Exception("GetMetadata failed with return code " + rc);
		}

		return outMetadata.value;
	}
	
	IOMI getIOMI() { return _iomi; }
}
