// Stand-in for the application server that deployed the model manager's web application and for
// that application's deployment descriptor: an embedded Tomcat on 127.0.0.1 at the context
// /modelmanager, with JNLPProvider serving main.jnlp, jh.jnlp and thirdParty.jnlp and JARProvider
// serving the client's jars (*.jar) out of the folders under the "ap.home" folder.
package com.ralnoro.appserver;

import com.ralnoro.analytics.modelmanager.server.servlets.JARProvider;
import com.ralnoro.analytics.modelmanager.server.servlets.JNLPProvider;

import java.io.File;

import org.apache.catalina.Context;
import org.apache.catalina.startup.Tomcat;

public class ModelManagerWebHost
{
    public static final String CONTEXT = "/modelmanager";

    private final Tomcat tomcat = new Tomcat();

    /** Starts the host on 127.0.0.1 at the given port (0: a free one). */
    public ModelManagerWebHost start(int port) throws Exception
    {
        File base = new File(System.getProperty("java.io.tmpdir"), "modelmanager-web-" + System.nanoTime());
        base.mkdirs();
        tomcat.setBaseDir(base.getPath());
        tomcat.setPort(port);
        tomcat.getConnector().setProperty("address", "127.0.0.1");
        Context ctx = tomcat.addContext(CONTEXT, base.getPath());
        Tomcat.addServlet(ctx, "JNLPProvider", new JNLPProvider());
        ctx.addServletMappingDecoded("*.jnlp", "JNLPProvider");
        Tomcat.addServlet(ctx, "JARProvider", new JARProvider());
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

    /** Usage: ModelManagerWebHost [port] (with -Dap.home=FOLDER). */
    public static void main(String[] args) throws Exception
    {
        ModelManagerWebHost host = new ModelManagerWebHost().start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Model manager web application at http://127.0.0.1:" + host.getPort() + CONTEXT + "/main.jnlp");
        host.tomcat.getServer().await();
    }
}
