package com.ralnoro.analytics.crm.custdata.ejb;

import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.services.storedprocess.StoredProcessResult;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * This is the result from the setinit stored process
 *
 */
public class MASetinitResultData extends MAResultData {

private static final long serialVersionUID = 1L;
private static final String STOREDPROCESSNAME = "setinit";

public final static int PRODUCT_LICENSED = 1;
public final static int PRODUCT_NOT_LICENSED = 0;
public final static int PRODUCT_WILL_EXPIRE_SOON = 2;
public final static int PRODUCT_NOT_RECOGNISED = -1;
public final static int PRODUCT_NOT_TESTED = -99;

public final static String MA="MA";
public final static String MO="MO";
public final static String RDM="RDM";

/**
* License status per product
*/
private int _MOLicensed = PRODUCT_NOT_TESTED;
private int _MALicensed = PRODUCT_NOT_TESTED;
private int _RDMLicensed= PRODUCT_NOT_TESTED;

public MASetinitResultData(SID sid) {
  super(sid);
  setName(STOREDPROCESSNAME);
}

/** 
 * Product param must be on of the static stuff from this class i.e MA / MO / RDM
 * @param product
 * @return 2 Will Expire, 1 for Licensed or 0 for Not Licensed or -99 for not tested or unknown product
 */
public int getLicensed (String product) {
	// An unknown product name returns -99, the same value as an untested product, so callers
	// cannot tell the two apart. product must not be null, because equals is called on it.
	int ret=-99;
	if (product.equals(MA)) {
		ret=getMALicensed();
	}
	else if (product.equals(RDM)) {
		ret=getRDMLicensed();
	}
	else if (product.equals(MO)) {
		ret=getMOLicensed();
	}
	
	return ret;
}

/** @return 2 for Will Expire, 1 for Licensed or 0 for Not Licensed or -99 for not tested */
public int getMOLicensed() {
	return _MOLicensed;
}

/** @param MOLicensed 2 for Will Expire, 1 for Licensed or 0 for Not Licensed */
public void setMOLicensed(int MOLicensed) {
	_MOLicensed = MOLicensed;
}

/** @return 2 for Will Expire, 1 for Licensed or 0 for Not Licensed or -99 for not tested */
public int getRDMLicensed() {
	return _RDMLicensed;
}

/** @param RDMLicensed 2 for Will Expire, 1 for Licensed or 0 for Not Licensed */
public void setRDMLicensed(int RDMLicensed) {
	_RDMLicensed = RDMLicensed;
}

/** @return 2 for Will Expire, 1 for Licensed or 0 for Not Licensed or -99 for not tested */
public int getMALicensed() {
	return _MALicensed;
}

/** @param MALicensed 2 for Will Expire, 1 for Licensed or 0 for Not Licensed */
public void setMALicensed(int MALicensed) {
	_MALicensed = MALicensed;
}


/**
 * The OK flag is not reset first, and the loop does not stop early. Every status.txt is checked
 * and the last one decides the flag; other names are ignored.
 */
public void handleResults(StoredProcessResult[] results) {
 // Check each of the results, reacting to the types that can come back
 for (int i = 0; i < results.length; i++) {
   if (results[i].getName().equals("status.txt")) {
     setResultsOK(checkStatusResult(results[i].getStream()));
   }
 }
}

	/**
	 * The first line is either "OK" or a licence code. In the code, the hundreds digit is RDM, the
	 * tens digit is MO and the units digit is MA, and each digit is 0, 1 or 2.
	 */
	public boolean checkStatusResult ( InputStream inStream) {
		boolean status=true;

		BufferedReader in = new BufferedReader(new InputStreamReader(inStream));

		setStatusCheckDone(true);

		try {
			String inputLine = in.readLine();

			// "OK" returns true without touching any product status, so earlier values are kept.
			if (inputLine.equals("OK")) {
				// OK is returned as its first return.
				return true;
			}
			// Example: 121 gives RDM 1 (licensed), MO 2 (will expire soon) and MA 1 (licensed). 20
			// gives MO 2 with MA and RDM 0.
			int ret = Integer.parseInt(inputLine);

			// units indicate MA
			// count up the tens to indicate MO
			// count up hundreds for RDM.
			// value of 0 for not licensed
			// value of 1 for licensed
			// value of 2 for will expire soon

			switch (ret) {
		
				case 0:
					_MALicensed=0;
					_MOLicensed=0;
					_RDMLicensed=0;
					break;
				case 1:
					_MALicensed=1;
					_MOLicensed=0;
					_RDMLicensed=0;
					break;
				case 2:
					_MALicensed=2;
					_MOLicensed=0;
					_RDMLicensed=0;
					break;	
				case 10:
					_MALicensed=0;
					_MOLicensed=1;
					_RDMLicensed=0;
					break;
				case 11:
					_MALicensed=1;
					_MOLicensed=1;
					_RDMLicensed=0;
					break;
				case 12:
					_MALicensed=2;
					_MOLicensed=1;
					_RDMLicensed=0;
					break;
				case 20:
					_MALicensed=0;
					_MOLicensed=2;
					_RDMLicensed=0;
					break;
				case 21:
					_MALicensed=1;
					_MOLicensed=2;
					_RDMLicensed=0;
					break;
				case 22:
					_MALicensed=2;
					_MOLicensed=2;
					_RDMLicensed=0;
					break;	
						
				case 100:
					_MALicensed=0;
					_MOLicensed=0;
					_RDMLicensed=1;
					break;
				case 101:
					_MALicensed=1;
					_MOLicensed=0;
					_RDMLicensed=1;
					break;
				case 102:
					_MALicensed=2;
					_MOLicensed=0;
					_RDMLicensed=1;
					break;	
				case 110:
					_MALicensed=0;
					_MOLicensed=1;
					_RDMLicensed=1;
					break;
				case 111:
					_MALicensed=1;
					_MOLicensed=1;
					_RDMLicensed=1;
					break;
				case 112:
					_MALicensed=2;
					_MOLicensed=1;
					_RDMLicensed=1;
					break;
				case 120:
					_MALicensed=0;
					_MOLicensed=2;
					_RDMLicensed=1;
					break;
				case 121:
					_MALicensed=1;
					_MOLicensed=2;
					_RDMLicensed=1;
					break;
				case 122:
					_MALicensed=2;
					_MOLicensed=2;
					_RDMLicensed=1;
					break;
			
					
				case 200:
					_MALicensed=0;
					_MOLicensed=0;
					_RDMLicensed=2;
					break;
				case 201:
					_MALicensed=1;
					_MOLicensed=0;
					_RDMLicensed=2;
					break;
				case 202:
					_MALicensed=2;
					_MOLicensed=0;
					_RDMLicensed=2;
					break;	
				case 210:
					_MALicensed=0;
					_MOLicensed=1;
					_RDMLicensed=2;
					break;
				case 211:
					_MALicensed=1;
					_MOLicensed=1;
					_RDMLicensed=2;
					break;
				case 212:
					_MALicensed=2;
					_MOLicensed=1;
					_RDMLicensed=2;
					break;
				case 220:
					_MALicensed=0;
					_MOLicensed=2;
					_RDMLicensed=2;
					break;
				case 221:
					_MALicensed=1;
					_MOLicensed=2;
					_RDMLicensed=2;
					break;
				case 222:
					_MALicensed=2;
					_MOLicensed=2;
					_RDMLicensed=2;
					break;				
					
				// A code with a digit above 2, or with more than three digits such as 3 or 1000,
				// returns false and leaves every product status unchanged.
				default:
					status=false;
					this.getLog().debug("Unexpected return from stored proc : " + inputLine);	
					break;
	
			} // end switch
			
			inStream.close();
		}
		catch (IOException e) {
			status=false;
			this.getLog().debug("IOException in stored process results.", e.getMessage());
		}
		return status;
	}

}
