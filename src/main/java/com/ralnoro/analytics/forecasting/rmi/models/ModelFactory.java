package com.ralnoro.analytics.forecasting.rmi.models;

import com.ralnoro.analytics.forecasting.models.ForecastModel;
import com.ralnoro.analytics.forecasting.models.parsers.ArimaSpecHandler;
import com.ralnoro.analytics.forecasting.models.parsers.CrostonSpecHandler;
import com.ralnoro.analytics.forecasting.models.parsers.CurveFitSpecHandler;
import com.ralnoro.analytics.forecasting.models.parsers.EsmSpecHandler;
import com.ralnoro.analytics.forecasting.models.parsers.ExternalModelSpecHandler;
import com.ralnoro.analytics.forecasting.models.parsers.IdmSpecParser;
import com.ralnoro.analytics.forecasting.models.parsers.ModelTypeDiscoveryParser;
import com.ralnoro.analytics.forecasting.models.parsers.MovingAverageSpecHandler;
import com.ralnoro.analytics.forecasting.models.parsers.MultipleRegressionSpecHandler;
import com.ralnoro.analytics.forecasting.models.parsers.RandomWalkSpecHandler;
import com.ralnoro.analytics.forecasting.models.parsers.SelectionListSpecHandler;
import com.ralnoro.analytics.forecasting.models.parsers.SubsetArimaSpecHandler;
import com.ralnoro.analytics.forecasting.models.parsers.UcmSpecHandler;
import com.ralnoro.analytics.forecasting.models.visitors.ModelSpecificationCreation;
import com.ralnoro.analytics.forecasting.modelspecs.ModelSpecification;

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
     * Returns the contents of the reader as a string so that it may be handed to the
     * CDM Forecast Model parser as a String.
     * @param reader the reader to read from
     * @return A String containing the contents of the reader.
     * @throws IOException if an error occurred reading from the reader.
     */
    public String getFileContents(Reader reader) throws IOException {
        StringBuffer xmlbuffer = new StringBuffer();
        BufferedReader bufferedReader = new BufferedReader(reader);

        String line;
        while ((line = bufferedReader.readLine()) != null) {
            xmlbuffer.append(line);
            xmlbuffer.append("\n");
        }
        return xmlbuffer.toString();
    }

    /**
     * Returns the file contents as a string so that it may be handed to the
     * CDM Forecast Model parser as a String.
     * @param file the file to read from, must be a local file
     * @return A String containing the file contents.
     * @throws IOException if an error occurred reading from the file.
     */
    public String getFileContents(File file) throws IOException {
        FileReader reader = new FileReader(file);
        try {
            return getFileContents(reader);
        } finally {
            reader.close();
        }
    }
    
    /**
     * Create a model from an XML file
     * @param file the file to read
     * @return an ForecastModel
     * @throws ModelParsingException
     */
    public ForecastModel createModel(File file) throws ModelParsingException 
    { 
        try {
            String xmlString = getFileContents(file);
            ForecastModel model = createModel(xmlString);
            model.setSpecName(file);
            return model;
        }
        catch (IOException e) {
            throw new ModelParsingException(e);
        }
    }

    /**
     * Creates the appropriate forecast model based on the XML string.
     * @param xml The XML CDM representation of the forecasting model
     * @return The ForecastModel object which was created
     * @throws ModelParsingException
     */
    private ForecastModel parse(String xml)
      throws ModelParsingException
    {
    	ForecastModel ans = null;
        ModelTypeDiscoveryParser parser = new ModelTypeDiscoveryParser(xml);
        parseUsing(xml, parser);

    	if (parser.isArima()) {
    		ans = parseArima(xml);
    	}
    	if (parser.isSubsetArima()) {
    		ans = parseSubsetArima(xml);
    	}
    	if (parser.isEsm()) {
    		ans = parseEsm(xml);
    	}
    	if (parser.isIdm()) {
    		ans = parseIdm(xml);
    	} 
    	if (parser.isUcm()) {
    		ans = parseUcm(xml);
    	}
    	if (parser.isExternal()) { 
    	    ans = parseExternal(xml);
    	} 
    	if (parser.isSelectionList()) { 
    	     ans = parseSelectionList(xml);
    	}
        if (parser.isRandomWalk()) { 
            ans = parseRandomWalk(xml);
        }
        if (parser.isMovingAverage()) {
            ans = parseMovingAverage(xml);
        }
        if (parser.isMultipleRegression()) {
            ans = parseMultipleRegression(xml);
        }
        if (parser.isCurveFit()) {
            ans = parseCurveFit(xml);
        }
        // heuristic(s) to determine model type
    	if (null == ans) { 
    		if (xml.indexOf("<ARIMAXSpec") >= 0) { 
    			ans = parseArima(xml);
    		}
    		if (xml.indexOf("<ESMSpec") >= 0 && xml.indexOf("<IDMSpec") < 0) {
    			ans = parseEsm(xml);
    		} 
    		if (xml.indexOf("<IDMSpec") >= 0) {
    			ans= parseIdm(xml);
    		} 
    		if (xml.indexOf("<UCMSpec") >= 0) {
    			ans = parseUcm(xml);
    		}
    		if (xml.indexOf("<EXTSpec") >= 0) { 
    		    ans = parseExternal(xml);
    		} 
    		if (xml.indexOf("<ModelSelection") >= 0) { 
    		    ans = parseSelectionList(xml);
    		}
    	}
    	
    	if (null == ans) {
    		throw new ModelParsingException("ModelFactory Could not find a matching model " + xml.substring(0, Math.min(50, xml.length())));
    	} else { 
    		return ans;
    	}
    }
    
    private ForecastModel parseCroston(String xml)
      throws ModelParsingException {
        CrostonSpecHandler handler = new CrostonSpecHandler();
        parseUsing(xml, handler);
        return handler.getModel();
    }
    
    private ForecastModel parseCurveFit(String xml)
      throws ModelParsingException {
        CurveFitSpecHandler handler = new CurveFitSpecHandler();
        parseUsing(xml, handler);
        return handler.getModel();
    }
    
    private ForecastModel parseMultipleRegression(String xml)
      throws ModelParsingException {
        MultipleRegressionSpecHandler handler = new MultipleRegressionSpecHandler();
        parseUsing(xml, handler);
        return handler.getModel();
    }

    private ForecastModel parseMovingAverage(String xml)
      throws ModelParsingException {
        try {
            MovingAverageSpecHandler handler = new MovingAverageSpecHandler();
            parseUsing(xml, handler);
            return handler.getModel();
        }
        catch(Exception e) { 
            throw new ModelParsingException(e);
        }
    }
    
    private ForecastModel parseRandomWalk(String xml) throws ModelParsingException {
        RandomWalkSpecHandler handler = new RandomWalkSpecHandler();
        parseUsing(xml, handler);
        return handler.getModel();
    }
    
    private ForecastModel parseUcm(String xml) throws ModelParsingException {
        UcmSpecHandler handler = new UcmSpecHandler();
        parseUsing(xml, handler);
        return handler.getModel();
    }
    
    private ForecastModel parseEsm(String xml) throws ModelParsingException {
        EsmSpecHandler handler = new EsmSpecHandler();
        parseUsing(xml, handler);
        return handler.getModel();
    }
    
    private ForecastModel parseIdm(String xml) throws ModelParsingException {
        IdmSpecParser handler = new IdmSpecParser();
        parseUsing(xml, handler);
        return handler.getModel();
    }
    
    private ForecastModel parseExternal(String xml) throws ModelParsingException { 
        ExternalModelSpecHandler handler = new ExternalModelSpecHandler();
        parseUsing(xml, handler);
        return handler.getModel();
    }

    private ForecastModel parseArima(String xml) throws ModelParsingException {
        ArimaSpecHandler handler = new ArimaSpecHandler();
        parseUsing(xml, handler);
        return handler.getModel();
    }

    private ForecastModel parseSubsetArima(String xml) throws ModelParsingException {
        SubsetArimaSpecHandler handler = new SubsetArimaSpecHandler();
        parseUsing(xml, handler);
        return handler.getModel();
    }
    
    private ForecastModel parseSelectionList(String xml) throws ModelParsingException {
        SelectionListSpecHandler handler = new SelectionListSpecHandler();
        parseUsing(xml, handler);
        return handler.getModel();
    }
    
    private void parseUsing(String xml, DefaultHandler handler)
    throws ModelParsingException {
    	
    	try
    	{
    	  // get parser
    	  SAXParserFactory factory = SAXParserFactory.newInstance();
    	  // do not resolve external entities or DTDs
    	  factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
    	  factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
    	  factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
    	  SAXParser saxParser = factory.newSAXParser();
    	  InputSource inputSource = new InputSource(new StringReader(xml));
          saxParser.parse(inputSource, handler);
    	}
    	catch (Exception e)
    	{
    		throw new ModelParsingException(e);
    	}
    }
    
    /**
     * Creates a ForecastModel from an XML representation in a String.
     * Delegates to the parse (String xml) method which can parse any CDM model XML string.
     * @param xmlString the CDM XML version in a String
     * @return the model as a ForecastModel
     * @throws ModelParsingException
     */

    public ForecastModel createModel(String xmlString) 
      throws ModelParsingException
    { 
       return parse(xmlString);
    }
    
    /**
     * Creates a ModelSpecification object from the Java object model.
     * @param hpfModel A java object reflecting a model available in HPF XML schema
     * @return The corresponding Model Specification object that was created.
     */
    public static ModelSpecification createModelSpecification(ForecastModel hpfModel) 
    { 
        if (null==hpfModel) 
        { 
            throw new ModelCreationException("Factory cannot create a model specification if the model is null!");
        }
        ModelSpecificationCreation visitor = new ModelSpecificationCreation();
        hpfModel.accept(visitor);
        return visitor.getModelSpecification();
    }
}
