// Stand-in for Spring's CommonsHttpInvokerRequestExecutor (org.springframework.remoting.httpinvoker, Spring 2.x/3.x;
// gone from the Spring 5 of this build): the HTTP invoker's requests sent with Commons HttpClient 3: the serialized
// invocation POSTed to the service URL, the serialized result read from the response.
package org.springframework.remoting.httpinvoker;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.methods.ByteArrayRequestEntity;
import org.apache.commons.httpclient.methods.PostMethod;
import org.springframework.remoting.support.RemoteInvocationResult;

public class CommonsHttpInvokerRequestExecutor extends AbstractHttpInvokerRequestExecutor
{
  private final HttpClient httpClient;

  public CommonsHttpInvokerRequestExecutor()
  {
    this(new HttpClient());
  }

  public CommonsHttpInvokerRequestExecutor(HttpClient httpClient)
  {
    this.httpClient = httpClient;
  }

  public HttpClient getHttpClient()
  {
    return httpClient;
  }

  @Override
  protected RemoteInvocationResult doExecuteRequest(HttpInvokerClientConfiguration config, ByteArrayOutputStream baos)
      throws IOException, ClassNotFoundException
  {
    PostMethod post = new PostMethod(config.getServiceUrl());
    try
    {
      post.setRequestEntity(new ByteArrayRequestEntity(baos.toByteArray(), getContentType()));
      int status = httpClient.executeMethod(post);
      if (status >= 300)
      {
        throw new IOException("Did not receive successful HTTP response: status code = " + status
            + ", status message = [" + post.getStatusText() + "]");
      }
      return readRemoteInvocationResult(post.getResponseBodyAsStream(), config.getCodebaseUrl());
    }
    finally
    {
      post.releaseConnection();
    }
  }
}
