/*
 * Turns an XML model specification, read from a Reader, a File or a String, into a ForecastModel.
 * A first SAX pass with ModelTypeDiscoveryParser sets flags for the model type. A second pass with
 * the matching spec handler builds the model, which that handler's getModel returns. If no flag is
 * set, a plain substring search for known spec element names picks the handler instead. Every pass
 * goes through parseUsing, which turns off external entities and external DTD loading, and every
 * failure reaches callers as an unchecked ModelParsingException.
 */
package com.ralnoro.analytics.forecasting.client.api.models;

import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.client.impl.models.parsers.ArimaSpecHandler;
import com.ralnoro.analytics.forecasting.client.impl.models.parsers.CombinedModelSpecHandler;
import com.ralnoro.analytics.forecasting.client.impl.models.parsers.CurveFitSpecHandler;
import com.ralnoro.analytics.forecasting.client.impl.models.parsers.EsmSpecHandler;
import com.ralnoro.analytics.forecasting.client.impl.models.parsers.ExternalModelSpecHandler;
import com.ralnoro.analytics.forecasting.client.impl.models.parsers.IdmSpecHandler;
import com.ralnoro.analytics.forecasting.client.impl.models.parsers.ModelTypeDiscoveryParser;
import com.ralnoro.analytics.forecasting.client.impl.models.parsers.MovingAverageSpecHandler;
import com.ralnoro.analytics.forecasting.client.impl.models.parsers.MultipleRegressionSpecHandler;
import com.ralnoro.analytics.forecasting.client.impl.models.parsers.RandomWalkSpecHandler;
import com.ralnoro.analytics.forecasting.client.impl.models.parsers.SelectionListSpecHandler;
import com.ralnoro.analytics.forecasting.client.impl.models.parsers.SubsetArimaSpecHandler;
import com.ralnoro.analytics.forecasting.client.impl.models.parsers.UcmSpecHandler;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

public class ModelFactory {
	/**
	 * Reads line by line and appends "\n" after each line, so any line ending becomes "\n" and
	 * non-empty input always ends with one; an empty reader gives "". The reader is not closed
	 * here; the caller owns it.
	 */
	public String getFileContents(Reader reader) throws IOException {
		StringBuffer xmlbuffer = new StringBuffer();
		BufferedReader br = new BufferedReader(reader);
		String line;
		while((line=br.readLine())!=null) {
			xmlbuffer.append(line);
			xmlbuffer.append("\n");
		}

		return xmlbuffer.toString();
	}
	
	/**
	 * The finally block closes the FileReader even when reading throws. FileReader without a
	 * charset decodes with the platform default encoding.
	 */
	public String getFileContents(File file) throws IOException {
		FileReader fr = new FileReader(file);
		try {
			return getFileContents(fr);
		} finally {
			fr.close();
		}
	}
	/**
	 * The IOException becomes the unchecked ModelParsingException. The spec name is set from the
	 * file only after parsing succeeds, which the String overload never does.
	 */
	public ForecastModel createModel(File file) {
		try {
			String xmlString = getFileContents(file);
			ForecastModel ans = createModel(xmlString);
			ans.setSpecName(file);
			return ans;
		} catch(IOException ex) {
			throw new ModelParsingException(ex);
		}
	}
	
	/**
	 * The checks are separate ifs, not else-if, so when several flags are true the last one wins;
	 * for example, isArima and isCurveFit both true gives a curve-fit model. Each matching check
	 * also parses the whole text again.
	 */
	private ForecastModel parse(String xml) {
		ForecastModel ans = null;
		ModelTypeDiscoveryParser parser = new ModelTypeDiscoveryParser(xml);
		parseUsing(xml,parser);
		
		if(parser.isArima()) ans = parseArima(xml);
		if(parser.isSubsetArima()) ans = parseSubsetArima(xml);
		if(parser.isEsm()) ans = parseEsm(xml);
		if(parser.isIdm()) ans = parseIdm(xml);
		if(parser.isUcm()) ans = parseUcm(xml);
		if(parser.isExternal()) ans = parseExternal(xml);
		if(parser.isCombined()) ans = parseCombined(xml);
		if(parser.isSelectionList()) ans = parseSelectionList(xml);
		if(parser.isRandomWalk()) ans = parseRandomWalk(xml);
		if(parser.isMovingAverage()) ans = parseMovingAverage(xml);
		if(parser.isMultipleRegression()) ans = parseMultipleRegression(xml);
		if(parser.isCurveFit()) ans = parseCurveFit(xml);

		// Fall back to looking for known spec element names in the raw text
		if(null==ans) {
			// The order matters here too, because later matches overwrite earlier ones: text
			// containing both "<ARIMAXSpec" and "<ModelSelection" yields a selection list. ESM is
			// chosen only when no "<IDMSpec" appears.
			if(xml.indexOf("<ARIMAXSpec")>=0) ans = parseArima(xml);
			if(xml.indexOf("<ESMSpec")>=0 && xml.indexOf("<IDMSpec")<0) ans = parseEsm(xml);
			if(xml.indexOf("<IDMSpec")>=0) ans = parseIdm(xml);
			if(xml.indexOf("<UCMSpec")>=0) ans = parseUcm(xml);
			if(xml.indexOf("<EXTSpec")>=0) ans = parseExternal(xml);
			if(xml.indexOf("<ModelSelection")>=0) ans = parseSelectionList(xml);
			
		}
		
		// The message shows at most the first 50 characters, so a 20-character input appears in
		// full.
		if(null==ans) throw new ModelParsingException("ModelFactory Could not find a matching model " + xml.substring(0,Math.min(50,xml.length())));
		return ans;
	}

	private ForecastModel parseCurveFit(String xml) {
		CurveFitSpecHandler handler = new CurveFitSpecHandler();
		parseUsing(xml,handler);
		return handler.getModel();
	}

	private ForecastModel parseMultipleRegression(String xml) {
		MultipleRegressionSpecHandler handler = new MultipleRegressionSpecHandler();
		parseUsing(xml,handler);
		return handler.getModel();
	}

	private ForecastModel parseMovingAverage(String xml) {
		// Only this parse catches ForecastingException; it is rethrown wrapped, so callers see the
		// same ModelParsingException as for any other failure.
		try {
			MovingAverageSpecHandler handler = new MovingAverageSpecHandler();
			parseUsing(xml,handler);
			return handler.getModel();
		} catch (ForecastingException ex) {
			throw new ModelParsingException(ex);
		}
	}

	private ForecastModel parseRandomWalk(String xml) {
		RandomWalkSpecHandler handler = new RandomWalkSpecHandler();
		parseUsing(xml,handler);
		return handler.getModel();
	}

	private ForecastModel parseUcm(String xml) {
		UcmSpecHandler handler = new UcmSpecHandler();
		parseUsing(xml,handler);
		return handler.getModel();
	}
	
	private ForecastModel parseEsm(String xml) {
		EsmSpecHandler handler = new EsmSpecHandler();
		parseUsing(xml,handler);
		return handler.getModel();
	}
	private ForecastModel parseIdm(String xml) {
		IdmSpecHandler handler = new IdmSpecHandler();
		parseUsing(xml,handler);
		return handler.getModel();
	}

	
	private ForecastModel parseExternal(String xml) {
		ExternalModelSpecHandler handler = new ExternalModelSpecHandler();
		parseUsing(xml,handler);
		return handler.getModel();
	}
	
	private ForecastModel parseArima(String xml) {
		ArimaSpecHandler handler = new ArimaSpecHandler();
		parseUsing(xml,handler);
		return handler.getModel();
	}
	private ForecastModel parseSubsetArima(String xml) {
		SubsetArimaSpecHandler handler = new SubsetArimaSpecHandler();
		parseUsing(xml,handler);
		return handler.getModel();
	}
	private ForecastModel parseSelectionList(String xml) {
		SelectionListSpecHandler handler = new SelectionListSpecHandler();
		parseUsing(xml,handler);
		return handler.getModel();
	}
	private ForecastModel parseCombined(String xml) throws ModelParsingException {
		CombinedModelSpecHandler handler = new CombinedModelSpecHandler();
		parseUsing(xml,handler);
		return handler.getModel();
	}

	
	/**
	 * A new factory and parser are built on every call. The handler gathers its state during the
	 * parse, and callers read it afterwards through getModel. Any exception, whether parser
	 * configuration, SAX or I/O, is wrapped in ModelParsingException.
	 */
	private void parseUsing(String xml, DefaultHandler handler) {
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);

			SAXParser saxParser;
			saxParser = factory.newSAXParser();
			// Calling toString on a String returns the same string, so the reader reads the text
			// unchanged.
			InputSource source = new InputSource(new StringReader(xml.toString()));
			saxParser.parse( source, handler);
		} catch (Exception e) {
			throw new ModelParsingException(e);
		}

	}
	
	/**
	 * Public entry point for text that is already in memory; it delegates to parse and leaves the
	 * spec name unset.
	 */
	public ForecastModel createModel(String xmlString) {
		return parse(xmlString);
	}
}
