/*
 * Wraps Apache HttpClient for three request shapes: a form POST that returns the response body as
 * UTF-8 text, and two GETs that return the raw HttpResponse, one with an account and one without.
 * Every call builds a fresh client through newClient, so requests share no connection or
 * credential state.
 */
package com.torralor.t.api.common;

import java.io.IOException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

/**
 * HTTP 请求，带账号的请求用 Basic 认证
 */
public class HttpClientUtil {

	/**
	 * A null name registers no credentials. Otherwise the name and password pair applies to any
	 * host, port, realm and scheme that challenges the request.
	 */
	private static DefaultHttpClient newClient(String name, String password) {
		DefaultHttpClient client = new DefaultHttpClient();
		if (name != null) {
			client.getCredentialsProvider().setCredentials(AuthScope.ANY,
					new UsernamePasswordCredentials(name, password));
		}
		return client;
	}

	/** POST 表单，返回响应内容 */
	public static String httpClientPost(String name, String password, String url, List<NameValuePair> nvps)
			throws ClientProtocolException, IOException {
		HttpPost post = new HttpPost(url);
		post.setEntity(new UrlEncodedFormEntity(nvps, HTTP.UTF_8));
		HttpResponse response = newClient(name, password).execute(post);
		// The whole entity is read as text whatever the status code, so callers receive error
		// bodies as ordinary strings.
		return EntityUtils.toString(response.getEntity(), HTTP.UTF_8);
	}

	/** 带账号的 GET */
	public static HttpResponse httpClientGetReturnHttpResponse(String name, String password, String url)
			throws ClientProtocolException, IOException {
		return newClient(name, password).execute(new HttpGet(url));
	}

	/** 不带账号的 GET */
	public static HttpResponse httpClientGet(String url) throws ClientProtocolException, IOException {
		return newClient(null, null).execute(new HttpGet(url));
	}
}
