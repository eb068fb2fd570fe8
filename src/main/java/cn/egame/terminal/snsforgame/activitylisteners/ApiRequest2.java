package cn.egame.terminal.snsforgame.activitylisteners;

import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;

/**
 * 单次请求的参数，由 RequestBuilder 生成。mode 0 为 GET，1 为 POST（发送 entity）
 */
public class ApiRequest2 {
	int readTimeout;
	int connectTimeout;
	int retryCount;
	int mode;
	Map params;
	List formParams;
	HttpHost host;
	String url;
	HttpEntity entity;
}
