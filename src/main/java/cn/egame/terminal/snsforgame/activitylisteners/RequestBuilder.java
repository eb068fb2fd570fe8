/*
 * Fluent builder for ApiRequest2: setters record timeouts, retries and a form body, and build
 * copies every field into a new request, choosing the mode from whether a body was set.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.client.entity.UrlEncodedFormEntity;

public class RequestBuilder {
  private int connectTimeout = 15 * 1000;
  private int readTimeout = 15 * 1000;
  private int retryCount = 4;
  private Map params = null;
  private List formParams = null;
  private HttpEntity entity = null;
  private HttpHost host = null;
  private String url = null;
  private int mode = 0;

  public ApiRequest2 build() {
    ApiRequest2 request = new ApiRequest2();
    request.readTimeout = this.readTimeout;
    request.connectTimeout = this.connectTimeout;
    request.retryCount = this.retryCount;
    request.params = this.params;
    request.formParams = this.formParams;
    request.host = this.host;
    request.url = this.url;
    request.entity = this.entity;
    // A form entity forces mode 1 even if setMode was never called, so mode 0 survives only for
    // requests without an entity.
    if (entity != null) {
      request.mode = 1;
    } else {
      request.mode = mode;
    }
    return request;
  }

  public RequestBuilder setConnectTimeout(int connectTimeout) {
    this.connectTimeout = connectTimeout;
    return this;
  }

  public RequestBuilder setFormParams(List params) {
    return setFormParams(params, "utf-8");
  }

  /**
   * Encodes the name-value pairs into a URL-encoded entity at once; an unsupported charset turns
   * the checked encoding error into an IllegalArgumentException.
   */
  public RequestBuilder setFormParams(List params, String charset) {
    try {
      this.entity = new UrlEncodedFormEntity(params, charset);
      return this;
    } catch (UnsupportedEncodingException e) {
      throw new IllegalArgumentException(e.getLocalizedMessage());
    }
  }

  public RequestBuilder setReadTimeout(int readTimeout) {
    this.readTimeout = readTimeout;
    return this;
  }

  public RequestBuilder setRetryCount(int retryCount) {
    this.retryCount = retryCount;
    return this;
  }

  /**
   * Only 1 is accepted; any other value leaves the mode as it was, so once set to 1 it cannot be
   * set back to 0.
   */
  public RequestBuilder setMode(int mode) {
    if (mode == 1) this.mode = 1;
    return this;
  }
}
