/*
 * Parses a small ARIMAX specification with a SAX parser into ArimaSpecHandler. It checks that the
 * one transfer function becomes one predictor whose delay, 2, is taken from the DelayDifference
 * element after its TFSpec.
 */
package com.ralnoro.analytics.forecasting.models.parsers;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ralnoro.analytics.forecasting.model.support.Predictor;
import com.ralnoro.analytics.forecasting.models.Arima;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.SAXParserFactory;

import org.junit.jupiter.api.Test;

/**
 * An ARIMAX specification is read from its XML form.
 */
class ArimaSpecHandlerTest
{
    @Test
    void theDelayOfTheFirstTransferFunctionGoesToItsPredictor() throws Exception
    {
        String xml = "<ARIMAXSpec><TransferFunction>"
            + "<TFSpec index=\"1\" type=\"INPUT\" symbol=\"PRICE\" numeratorPolyConstant=\"1.0\"/>"
            + "<DelayDifference delay=\"2\"/>"
            + "</TransferFunction></ARIMAXSpec>";
        ArimaSpecHandler handler = new ArimaSpecHandler();
        // The handler is passed straight to the parser, which calls its element callbacks in
        // document order.
        SAXParserFactory.newInstance().newSAXParser().parse(
            new ByteArrayInputStream(xml.getBytes("UTF-8")), handler);

        Arima model = (Arima) handler.getModel();
        assertEquals(1, model.getPredictors().size());
        assertEquals(2, ((Predictor) model.getPredictors().get(0)).getDelay());
    }
}
