// Stand-in for xUtils 2's RequestParams: query string, headers, and a body for HttpUtils
// (a given entity, form fields, or multipart when a File is added).
package com.lidroid.xutils.http;

import org.apache.http.HttpEntity;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RequestParams {
	private final List<String[]> queryParams = new ArrayList<String[]>();
	private final Map<String, String> headers = new LinkedHashMap<String, String>();
	private final List<Object[]> bodyParams = new ArrayList<Object[]>();
	private HttpEntity bodyEntity;
	private boolean hasFile;

	public void addQueryStringParameter(String name, String value) {
		queryParams.add(new String[] { name, value });
	}

	public void addBodyParameter(String name, String value) {
		bodyParams.add(new Object[] { name, value });
	}

	public void addBodyParameter(String name, File file) {
		bodyParams.add(new Object[] { name, file });
		hasFile = true;
	}

	public void setHeader(String name, String value) {
		headers.put(name, value);
	}

	public void setContentType(String contentType) {
		headers.put("Content-Type", contentType);
	}

	// The app builds the entity from a StringEntity inside a try that catches this exception.
	public void setBodyEntity(HttpEntity entity) throws UnsupportedEncodingException {
		bodyEntity = entity;
	}

	// Read by HttpUtils.

	public List<String[]> getQueryParams() {
		return queryParams;
	}

	public Map<String, String> getHeaders() {
		return headers;
	}

	public List<Object[]> getBodyParams() {
		return bodyParams;
	}

	public HttpEntity getBodyEntity() {
		return bodyEntity;
	}

	public boolean hasFile() {
		return hasFile;
	}
}
