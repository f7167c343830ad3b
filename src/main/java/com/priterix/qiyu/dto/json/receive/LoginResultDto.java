/*
 * Holds the login answer: a user id, a token and an expiry. All three can be null, since id is an
 * Integer and the others are Strings. Expires stays text, so parse it to a long before comparing
 * it with the clock.
 */
package com.priterix.qiyu.dto.json.receive;

/**
 * Answer of a login: the token and its expiry (epoch ms, kept as text in the preferences).
 */
public class LoginResultDto
{
	private Integer id;
	private String token;
	private String expires;

	public Integer getId() { return id; }
	public void setId(Integer id) { this.id = id; }
	public String getToken() { return token; }
	public void setToken(String token) { this.token = token; }
	public String getExpires() { return expires; }
	public void setExpires(String expires) { this.expires = expires; }
}
