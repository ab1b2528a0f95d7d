package com.ralnoro.analytics.forecasting.swing.fstudio.project.wizard;

import static org.junit.jupiter.api.Assertions.*;

import com.ralnoro.analytics.forecasting.client.api.ForecastingSession;
import com.ralnoro.analytics.forecasting.client.api.UserContext;
import com.ralnoro.analytics.forecasting.client.api.project.ProjectDescription;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.ApplicationLauncherTest;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.wizard.WizardDefaultAction;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.DomainHolderMap;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingSessionHolder;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.Locale;

import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

/**
 * The older project wizard's name card: a new project is named with the first free number after
 * the projects that the session's environment already holds.
 */
public class ProjectDetailCardTest {

  private static ProjectDescription project(String name) {
    ProjectDescription d = new ProjectDescription();
    d.setName(name);
    return d;
  }

  @Test
  void newProjectTakesTheFirstFreeNumber() throws Exception {
    ForecastingSession empty = ApplicationLauncherTest.emptySession();
    UserContext user = new UserContext("wizard", "wizard", Locale.getDefault());
    ProjectDescription[] projects = { project("Project1"), project("project2"), project("Project4"),
        project("ProjectX"), project("Sales") };
    ForecastingSession session = (ForecastingSession) Proxy.newProxyInstance(getClass().getClassLoader(),
        new Class<?>[] { ForecastingSession.class }, (proxy, m, args) -> {
          if (m.getName().equals("getProjectDescriptions")) return projects;
          // A user of its own: the holders are cached by user and server for the whole run.
          if (m.getName().equals("getUserDescription")) return user;
          if (m.getName().equals("equals")) return proxy == args[0];
          try {
            return m.invoke(empty, args);
          } catch (InvocationTargetException e) {
            throw e.getCause();
          }
        });
    ForecastingSessionHolder holder = DomainHolderMap.getSessionHolder(session);
    WizardDefaultAction wizard = (WizardDefaultAction) Proxy.newProxyInstance(getClass().getClassLoader(),
        new Class<?>[] { WizardDefaultAction.class },
        (proxy, m, args) -> m.getName().equals("getForecastingSessionHolder") ? holder : null);

    ProjectDetailCard card = new ProjectDetailCard();
    card.init(wizard);
    JTextField name = (JTextField) ApplicationLauncherTest.find(card, c -> c instanceof JTextField);
    assertEquals("Project3", name.getText());

    // A name the user typed stays when the card is shown again.
    name.setText("Mine");
    card.init(wizard);
    assertEquals("Mine", name.getText());
  }
}
