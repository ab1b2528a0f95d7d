package com.ralnoro.analytics.forecasting.client.impl.dataspec;

import static org.junit.jupiter.api.Assertions.*;

import com.ralnoro.analytics.forecasting.client.api.EnvironmentDescription;
import com.ralnoro.analytics.forecasting.client.api.UserContext;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DataSpecification;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DataSpecificationException;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DataSpecificationHierarchyOptions;
import com.ralnoro.analytics.forecasting.client.impl.ForecastingMidtier;
import com.ralnoro.analytics.forecasting.client.impl.ForecastingSessionImpl;
import com.ralnoro.analytics.timeseries.commons.ServicesCache;
import com.ralnoro.analytics.timeseries.interval.Alignment;
import com.ralnoro.analytics.timeseries.interval.DateTime;
import com.ralnoro.analytics.timeseries.interval.impl.TimeIntervalFactory;
import com.ralnoro.swing.login.svcload.ServiceLoaderInterface;

import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.junit.jupiter.api.Test;

/**
 * The data specification's interval members (intnx, intck) of the client API, through the interval
 * library: simple intervals are computed here, others by the mid tier's time service, which answers
 * from this test.
 */
public class DataSpecificationImplTest {

  @Test
  void intervalMembersComputeSimpleIntervalsHereAndSendOthersWithTheirAlignment() throws Exception {
    List<Object[]> timeCalls = new ArrayList<Object[]>();
    EnvironmentDescription env = new EnvironmentDescription();
    env.setContentPath(Files.createTempDirectory("env").toString());
    ServiceLoaderInterface services = new ServiceLoaderInterface() {
      public <T> T loadService(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { type }, (p, m, a) -> {
          switch (m.getName()) {
            case "open": return "session-1";
            case "getEnvironmentDescription": return env;
            case "intnx": timeCalls.add(a); return 100.0;
            default:
          }
          Class<?> r = m.getReturnType();
          return r == boolean.class ? (Object) false : r == int.class ? (Object) 0 : r == long.class ? (Object) 0L : null;
        }));
      }
    };
    ForecastingSessionImpl session = new ForecastingSessionImpl(new ForecastingMidtier(services, ForecastingMidtier.MidtierType.EMBEDDED),
        null, new UserContext("ds", "ds", Locale.getDefault()), new ServicesCache(), "test");
    DataSpecificationState state = new DataSpecificationState();
    state.setSystemName("DS1");
    state.setDataVariables(new ArrayList<Object>());
    state.setDataSpecificationHierarchyOptions(new DataSpecificationHierarchyOptions());
    DataSpecification dataSpec = new DataSpecificationImpl(session, state);

    // A simple interval is counted here: 1960-01-01 to 1960-04-01 holds three month boundaries.
    assertEquals(3.0, dataSpec.intck(TimeIntervalFactory.createInstance("MONTH", DateTime.DATE), 0.0, 91.0));
    assertEquals(0, timeCalls.size());
    // Another goes to the time service, the String alignment read as an Alignment.
    assertEquals(100.0, dataSpec.intnx(TimeIntervalFactory.createInstance("MONTH2", DateTime.DATE), 0.0, 1, "E"));
    assertEquals(Alignment.ENDING, timeCalls.get(0)[4]);
    // Dates need the time ID's kind (date or datetime); with none the data specification refuses.
    assertThrows(DataSpecificationException.class, () -> dataSpec.intck("MONTH", new Date(0), new Date()));

    // Simple intervals are aligned here too: from 15MAR2004 (16145, a Monday), shifted and then set to the
    // first, middle or last day of the period reached; SAME keeps the day.
    Object[][] cases = {
      { "MONTH", 2, 16192.0, 16207.0, 16222.0, 16206.0 }, { "QTR", -1, 15979.0, 16024.0, 16070.0, 16054.0 },
      { "YEAR", 0, 16071.0, 16253.0, 16436.0, 16145.0 }, { "WEEK", 1, 16151.0, 16154.0, 16157.0, 16152.0 },
      { "DAY", -3, 16142.0, 16142.0, 16142.0, 16142.0 } };
    Alignment[] alignments = { Alignment.BEGINNING, Alignment.MIDDLE, Alignment.ENDING, Alignment.SAME };
    for (Object[] c : cases) {
      for (int i = 0; i < alignments.length; i++) {
        assertEquals(c[2 + i], dataSpec.intnx(TimeIntervalFactory.createInstance((String) c[0], DateTime.DATE), 16145.0,
            (Integer) c[1], alignments[i]), c[0] + " " + alignments[i]);
      }
    }
    assertEquals(1, timeCalls.size());
  }
}
