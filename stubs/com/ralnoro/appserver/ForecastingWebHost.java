// Stand-in for the application server that deployed the forecasting web application and for
// that application's deployment descriptor: an embedded Tomcat on 127.0.0.1 at the context
// /forecasting, with JNLPProvider serving main.jnlp, jh.jnlp and unsigned.jnlp and JARProvider
// serving the client's jars (*.jar) out of the plug-in repository under the "ap.home" folder.
package com.ralnoro.appserver;

import com.ralnoro.analytics.forecasting.webapp.JARProvider;
import com.ralnoro.analytics.forecasting.webapp.JNLPProvider;

import java.io.File;

import org.apache.catalina.Context;
import org.apache.catalina.Wrapper;
import org.apache.catalina.startup.Tomcat;

public class ForecastingWebHost
{
    public static final String CONTEXT = "/forecasting";

    private final Tomcat tomcat = new Tomcat();

    /** Starts the host on 127.0.0.1 at the given port (0: a free one). */
    public ForecastingWebHost start(int port) throws Exception
    {
        File base = new File(System.getProperty("java.io.tmpdir"), "forecasting-web-" + System.nanoTime());
        base.mkdirs();
        tomcat.setBaseDir(base.getPath());
        tomcat.setPort(port);
        tomcat.getConnector().setProperty("address", "127.0.0.1");
        Context ctx = tomcat.addContext(CONTEXT, base.getPath());

        Wrapper jnlp = Tomcat.addServlet(ctx, "JNLPProvider", new JNLPProvider());
        jnlp.addInitParameter("resources", "com.ralnoro.analytics.forecasting.webapp.jnlp");
        jnlp.addInitParameter("application-jar", "sas.forecasting.swing.jar");
        jnlp.addInitParameter("jnlp-list", "main;jh;unsigned");
        jnlp.addInitParameter("main-template", "main-template.jnlp");
        jnlp.addInitParameter("main-main-class",
                "com.ralnoro.analytics.forecasting.swing.fstudio.application.ApplicationLauncher");
        jnlp.addInitParameter("jh-template", "component-template.jnlp");
        jnlp.addInitParameter("unsigned-template", "component-template.jnlp");
        ctx.addServletMappingDecoded("*.jnlp", "JNLPProvider");

        Wrapper jar = Tomcat.addServlet(ctx, "JARProvider", new JARProvider());
        jar.addInitParameter("search-path", "lib");
        ctx.addServletMappingDecoded("*.jar", "JARProvider");

        tomcat.start();
        return this;
    }

    public int getPort()
    {
        return tomcat.getConnector().getLocalPort();
    }

    public void stop() throws Exception
    {
        tomcat.stop();
        tomcat.destroy();
    }

    /** Usage: ForecastingWebHost [port] (with -Dap.home=FOLDER). */
    public static void main(String[] args) throws Exception
    {
        ForecastingWebHost host = new ForecastingWebHost().start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Forecasting web application at http://127.0.0.1:" + host.getPort() + CONTEXT + "/main.jnlp");
        host.tomcat.getServer().await();
    }
}
