/*
 * Converts the subset ARIMA text entries to and from the disturbance filter inherited from
 * ARIMASpecCardModel. The AR and MA setters hand trimmed text to setPolynomial, which builds
 * simple or seasonal Polynomial objects into a fresh TSFilter. The differencing setter turns its
 * tokens into DelayDifference orders. Each setter then replaces that whole component of the
 * filter. The getters render the stored objects back into the same bracketed notation. Bad input
 * throws an Exception whose text comes from the resource bundle, and the shared ModelContext
 * supplies both the specification and the series-positivity check.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.arima.models;

import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.client.api.model.support.DelayDifference;
import com.ralnoro.analytics.forecasting.client.api.model.support.Polynomial;
import com.ralnoro.analytics.forecasting.client.api.model.support.PolynomialTerm;
import com.ralnoro.analytics.forecasting.client.api.models.xmlsupport.TSFilter;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.ARIMAXModelSpecification;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.SubsetArimaModelSpecification;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.modelcontext.ModelContext;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

public class SubsetARIMASpecCardModel extends ARIMASpecCardModel {

	private static final String	OPEN_BRACE	= "(";
	private static final String	SEPERATOR	= ",";
	private static final String	CLOSE_BRACE	= ")";
	private static final String	BLANK_SPACE	= " ";
	/**
	 * Stands in for each ")" during parsing, so the entry can be split into one chunk per
	 * bracketed group.
	 */
	private static final String	MARKER		= "x";

	/**
	 * Holds the user-facing messages for rejected entries, loaded once for the class.
	 */
	private static final ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.arima.models.resources");

	// the model spec context used to get access to the series to decide if a log transformation should be suggest to
	// the user
	private ModelContext context;

	public SubsetARIMASpecCardModel(ModelContext context)
	{
		super(context);
		this.context = context;

	}

	@Override
	protected ARIMAXModelSpecification getModelSpecification()
	{
		// The cast needs the context's specification to be a SubsetArimaModelSpecification, or a
		// ClassCastException is thrown.
		return (SubsetArimaModelSpecification) context.getModelSpecification();
	}

	/**
	 * Set the input for the AR order of the substet model
	 ** 
	 * @param arOrder AR order entry
	 */
	public void setSubsetArimaAROrder(String arOrder) throws Exception {
		// A fresh filter is built on every call, so a null or blank entry installs an empty AR
		// filter rather than keeping the old terms.
		TSFilter smallP = new TSFilter();
		if(arOrder!=null && arOrder.trim().length()> 0){
			setPolynomial(smallP, arOrder.trim());
		}
		// Runs only after setPolynomial returns, so a rejected entry leaves the previous AR
		// polynomials in place.
		this.getDisturbanceFilter().setArPolynomial(smallP);	
	}

	/**get the AR order for the subset model object
	 * 
	 * @return polynomials in the form '(LAG1,LAG2,LAG3)' representing the AR order of the subset model, or an
	 *         empty string if there are none
	 */
	public String getSubsetArimaAROrder() {
		TSFilter arOrder = this.getDisturbanceFilter().getArPolynomial();
		ArrayList list = arOrder.getPolynomials();
		// Produces text such as "(1,2)s,(3)", which setSubsetArimaAROrder can parse back into the
		// same polynomials.
		String smallP = getPolynomialValue(list);
		return smallP;
	}

	/**
	 *Set the differencing order set by the user
	 * @param diffOrder differencing orders, where "s" stands for the seasonal difference
	 */
	public void setSubsetArimaDifferencingOrder(String diffOrder) throws Exception {
		DelayDifference delayDiff1 = new DelayDifference();
		// The new DelayDifference is installed only after parsing succeeds, so a rejected token
		// keeps the previous orders.
		DelayDifference delayDiff = delayDiff1;
		if(diffOrder!=null && diffOrder.trim().length()> 0){
			diffOrder=diffOrder.trim();
			// Brackets and spaces all become separators, so "(1, s)" becomes ",1,,s," and the
			// tokenizer yields just "1" and "s".
			String result=diffOrder.replace(OPEN_BRACE.charAt(0),	SEPERATOR.charAt(0));
			result=result.replace(CLOSE_BRACE.charAt(0),	SEPERATOR.charAt(0));
			result=result.replace(BLANK_SPACE.charAt(0), SEPERATOR.charAt(0));
			StringTokenizer tokenizer = new StringTokenizer(result,SEPERATOR);
			// The array is sized by countTokens, so the loop below fills every slot.
			String[] values = new String[tokenizer.countTokens()];
			int count=0;
			while(tokenizer.hasMoreTokens()){
				values[count] = tokenizer.nextToken().trim();
				count=count+1;
			}
			for(int index=0 ; index< values.length ; index++){
				// The seasonal difference is stored as -1, which the getter turns back into "s".
				if(values[index].equals("s"))
					delayDiff.addDifferenceOrder(-1);
				else{
					try {
						delayDiff.addDifferenceOrder(new Integer(values[index]));						
					} catch (NumberFormatException ex) {
						// The Integer constructor rejects both non-numeric tokens and numbers
						// outside the int range, so the message quotes Integer.MAX_VALUE as the
						// upper limit.
						String max = "" + Integer.MAX_VALUE;
						Object[] args = new Object[] { max };
						String message = MessageFormat.format( rb.getString("SubsetARIMASpecCardModel.invalidInput.diff.fmt.txt" ), args );
						throw new Exception( message );
					}
				}
			}
		}
		this.getDisturbanceFilter().setDelayDifference(delayDiff1);

	}

	/**
	 * Returns the differencing order of the subset model set by the user
	 * @return the differencing orders in the form '(1,s)', or an empty string if there are none
	 */
	public String getSubsetArimaDifferencingOrder() {
		StringBuffer diffOrder = new StringBuffer();
		DelayDifference delayDiff = this.getDisturbanceFilter().getDelayDifference();
		ArrayList list = delayDiff.getDifferenceOrders();
		int size = list.size();
		if(size > 0){
			diffOrder.append(OPEN_BRACE);
			for(int index=0 ; index< size ; index ++){
				int vals= ((Integer)list.get(index)).intValue();
				// Reverses the setter's encoding, so orders [1, -1] render as "(1,s)".
				if(vals==-1)
					diffOrder.append("s");
				else
					diffOrder.append(vals);
				if(index!=size-1)
					diffOrder.append(SEPERATOR);
			}
			diffOrder.append(CLOSE_BRACE);
		}    
		return diffOrder.toString();
	}

	/**Set the input MA order for the Subset Model
	 * @param maOrder MA order entry
	 * @throws Exception
	 */
	public void setSubsetArimaMAOrder(String maOrder) throws Exception 
	{


		// Same pattern as the AR setter: a blank entry clears the MA filter, and a parse error
		// leaves the old one installed.
		TSFilter smallQ = new TSFilter();
		if(maOrder!=null && maOrder.trim().length()> 0){
			setPolynomial(smallQ, maOrder.trim());
		}
		this.getDisturbanceFilter().setMaPolynomial(smallQ);   
	}

	/**
	 * Returns the MA order set by the user
	 * @return the MA polynomials in the form '(LAG1,LAG2)', or an empty string if there are none
	 */
	public String getSubsetArimaMAOrder() 
	{


		TSFilter maOrder = this.getDisturbanceFilter().getMaPolynomial();
		ArrayList list = maOrder.getPolynomials();
		String smallQ = getPolynomialValue(list);       
		return smallQ;
	}  

	/**
	 * Formats the given polynomials as a string such as '(1,2)s,(3)'.
	 */

	private String getPolynomialValue(ArrayList list){
		StringBuffer buffer = new StringBuffer();
		Polynomial poly=null;
		int size = list.size();
		for(int index=0;index<size;index++){
			poly=(Polynomial) list.get(index);
			// Degrees are written in the order getCoefficients returns them, each group in
			// brackets, with "s" appended after a seasonal group.
			PolynomialTerm[] term = (PolynomialTerm[])poly.getCoefficients().toArray(new PolynomialTerm[0]);   
			buffer.append(OPEN_BRACE);
			for(int termIndex=0;termIndex<term.length;termIndex++){
				buffer.append(term[termIndex].getDegree());
				if(termIndex!=term.length-1)
					buffer.append(SEPERATOR);
			}
			buffer.append(CLOSE_BRACE);
			if(poly.isSeasonal()){
				buffer.append("s");
			}
			if(index != size -1){
				buffer.append(",");
			}
		}
		return buffer.toString();
	}


	/**
	 * Build the polynomial objects represented by the input string and add them to the given filter.
	 */
	private void setPolynomial(TSFilter filter, String polynomial) throws Exception {

		boolean isParan = false;

		// A plain list without brackets, such as "1 2", is rejected, because without brackets a
		// space can't separate polynomials.
		if (polynomial.length() > 0 && polynomial.indexOf(OPEN_BRACE) < 0 && polynomial.indexOf(BLANK_SPACE) > 0) {
			throw new Exception( rb.getString("SubsetARIMASpecCardModel.InvalidFormat.txt") );
		}

		// Strips spaces that lie outside brackets and rejects "s" written inside brackets, such as
		// "(1,s)".
		for (int charIndex = 0; charIndex < polynomial.length(); charIndex++) {
			String strToken = polynomial.substring(charIndex, charIndex + 1);

			if (strToken.equals(OPEN_BRACE)) {
				isParan = true;
			} else if (strToken.equals(CLOSE_BRACE)) {
				isParan = false;
			}

			if (strToken.equals(BLANK_SPACE) && !isParan) {
				String tmpStr1 = (polynomial.substring(0, charIndex)).trim();
				String tmpStr2 = (polynomial.substring(charIndex + 1, polynomial.length())).trim();
				polynomial = tmpStr1 + tmpStr2;
				// Setting the index to -1 restarts the scan at the start of the shortened string
				// after each removal.
				charIndex = -1;
			}

			if (isParan && strToken.equals("s")) {
				throw new Exception( rb.getString("SubsetARIMASpecCardModel.InvalidFormat.txt") );
			}
		}

		boolean isCumulativeNum = false; 
		StringTokenizer initTest = new StringTokenizer(polynomial, OPEN_BRACE);

		// Any "(" must be the first character, so "2(1)" is rejected.
		if (polynomial.indexOf(OPEN_BRACE, 0) > 0 && initTest.countTokens() > 0) {
			throw new Exception( rb.getString("SubsetARIMASpecCardModel.InvalidFormat.txt") );
		}

		// An entry with no brackets must be a single number such as "3", which later expands to
		// lags 3, 2 and 1.
		if (polynomial.indexOf(OPEN_BRACE) == -1 && polynomial.indexOf(CLOSE_BRACE ) == -1) {
			if (polynomial.equals("s") || polynomial.indexOf("ss") >= 0 || polynomial.indexOf(",") >= 0) {
				throw new Exception( rb.getString("SubsetARIMASpecCardModel.InvalidFormat.txt") );
			}
			isCumulativeNum = true;
		}

		// The four replacements turn "(1,2)s(3)" into ",1,2x*sx*,3x*", which splits on the marker
		// into ",1,2", "*s", "*,3" and "*".
		polynomial = polynomial.replaceAll("s", "s)");
		polynomial = polynomial.replace(CLOSE_BRACE.charAt(0), MARKER.charAt(0));
		polynomial = polynomial.replaceAll(MARKER, MARKER+"*");
		String result = polynomial.replace(OPEN_BRACE.charAt(0), SEPERATOR.charAt(0));
		result = result.replace(" ".charAt(0), SEPERATOR.charAt(0));
		StringTokenizer firstPass = new StringTokenizer(result, MARKER);
		String[] values = new String[firstPass.countTokens()];

		String pass;
		int count = 0;
		while (firstPass.hasMoreTokens()) {
			pass = firstPass.nextToken().trim();
			// A "*s" chunk follows a group closed by ")s". It tags the previous chunk as seasonal
			// and leaves its own slot null, so the entry can't begin with it.
			if (pass.equals("*s")) {
				int numCnt = count - 1;
				if (numCnt == -1) 
					throw new Exception( rb.getString("SubsetARIMASpecCardModel.InvalidFormat.txt") );
				values[numCnt] = values[numCnt] + "," + "s";
			} else {
				values[count] = new String(pass);
			}
			count++;
		}

		String bit, oldStr, multiplier;
		// A number right after ")" becomes a multiplier for the group before it. A chunk whose
		// text after "*" is not a number, such as "*,3", is not treated as a multiplier.
		for (int valuesIndex = 0; valuesIndex < values.length; valuesIndex++) {
			if (values[valuesIndex] != null) {
				StringTokenizer interPass = new StringTokenizer(values[valuesIndex], SEPERATOR);
				int val = 0;
				boolean isMarked = false;
				oldStr = "";
				while (interPass.hasMoreTokens()) {
					bit = interPass.nextToken();
					if (bit.indexOf("*") >= 0) {
						multiplier = bit.substring((bit.indexOf("*") + 1));
						try {
							val = Integer.parseInt(multiplier);
						} catch (NumberFormatException ex) {
							isMarked=false;
							continue;
						}
						// Multipliers must be at least 1, so "(1)0" is rejected.
						if (val > 0) {
							isMarked = true;
						} else {
							throw new Exception( rb.getString("SubsetARIMASpecCardModel.InvalidFormat.txt") );
						}
					} else {
						oldStr = oldStr + "," + bit;
					}
				}
				int myVal = 0;

				// For "(1,2)12", the chunk "*12" multiplies the previous ",1,2" into ",12,24".
				// That chunk is left as "*12", which yields no terms later.
				if (isMarked) {
					if (!oldStr.equals("")) {
						if (oldStr.length() > 0) {
							// Text after the multiplier in the same chunk, such as ",3" in
							// "(1)2,(3)", is kept as the next polynomial.
							values[valuesIndex] = oldStr;
						}
					}
					String vals = "";
					// A multiplier needs a plain group just before it, so a leading multiplier or
					// one after ")s" is rejected.
					if (valuesIndex == 0 || values[valuesIndex - 1] == null)
						throw new Exception( rb.getString("SubsetARIMASpecCardModel.InvalidFormat.txt") );
					String myStr = values[valuesIndex - 1];

					StringTokenizer myPass = new StringTokenizer(myStr, SEPERATOR);
					while (myPass.hasMoreTokens()) {
						try {
							myVal = Integer.parseInt(myPass.nextToken()) * val;
						} catch (NumberFormatException ex) {}
						if (myVal > 0) {
							vals = vals + "," + myVal;
						}
					}

					values[valuesIndex - 1] = vals;
				}
			}
		}

		Integer[] tokens;
		StringTokenizer secondPass = null;

		// Each remaining chunk becomes at most one polynomial. A null slot, or a chunk with no
		// numeric token, adds nothing.
		for (int index = 0; index < values.length; index++) {
			if (values[index] != null) {
				boolean isSeasonal = false;
				secondPass = new StringTokenizer(values[index], SEPERATOR);
				tokens = new Integer[secondPass.countTokens()];
				String ployPass;
				int i = 0;
				while (secondPass.hasMoreTokens()) {
					ployPass = (secondPass.nextToken()).trim();
					if (ployPass.equals("s")) {
						isSeasonal = true;
					} else {
						// A number directly followed by "s", such as "3s", is cut at the "s" and
						// marks the polynomial seasonal.
						if (ployPass.indexOf("s") >= 1) {
							ployPass = ployPass.substring(0, ployPass.indexOf("s"));
							isSeasonal = true;
						}
						try {
							tokens[i] = new Integer(ployPass);
						} catch (NumberFormatException ex) {}
					}
					i++;
				}

				// Leftover "*" or "s" tokens leave null slots. When the first slot is null, the
				// array is compacted so that the check below sees a real degree.
				if (tokens.length > 0 && tokens[0] == null) {
					int toknNum = 0;
					for (int q = 0; q < tokens.length; q++) {
						if (tokens[q] != null)
							toknNum++;
					}
					Integer[] tokenTmp = new Integer[toknNum];
					int cnt = 0;
					for (int q = 0; q < tokens.length; q++) {
						if (tokens[q] != null) {
							tokenTmp[cnt] = tokens[q];
							cnt++;
						}
					}
					tokens = tokenTmp;
				}

				if (tokens.length > 0 && tokens[0] != null) {
					Polynomial poly = null;
					if (isSeasonal) {
						// A seasonal flag on a bare-number entry such as "3s" is rejected.
						if (isCumulativeNum) 
							throw new Exception( rb.getString("SubsetARIMASpecCardModel.InvalidFormat.txt") );
						poly = Polynomial.createSeasonalPolynomial();
					} else {
						poly = Polynomial.createSimplePolynomial();
					}

					if (poly != null) {
						for (int j = 0; j < tokens.length; j++) {
							if (tokens[j] != null) {
								PolynomialTerm term = new PolynomialTerm(tokens[j].intValue());
								poly.addTerm(term);
							}
						}
						PolynomialTerm term;
						// A bare number n also adds every lag from n-1 down to 1, so "3" gives
						// terms 3, 2 and 1.
						if (isCumulativeNum) {
							int val = tokens[0].intValue() - 1;
							for (int k = val; k > 0; k--) {
								term = new PolynomialTerm(k);
								poly.addTerm(term);
							}
						}
					}

					if (poly != null)
						filter.addPolynomial(poly);
				}
			}
		}
	}

	/**
	 * Defers to the shared context, so the answer reflects the series that context currently
	 * holds.
	 */
	@Override
	public boolean isSeriesPositive() throws ForecastingException {
		return context.isSeriesPositive();
	}
}
