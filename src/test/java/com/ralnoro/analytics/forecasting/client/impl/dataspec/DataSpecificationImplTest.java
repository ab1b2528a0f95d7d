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
  }
}
