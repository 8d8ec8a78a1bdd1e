/*
 * Holds an authentication token string with its expiration, kept as text and not parsed; two
 * tokens are equal only when both strings match, with null equal only to null.
 */
package com.galnovex.sns.im.entity;

import java.io.Serializable;

public class YYToken implements Serializable
{
	private String token;
	private String expiration;

	public String getExpiration()
	{
		return expiration;
	}

	public String getToken()
	{
		return token;
	}

	public void setExpiration(String expiration)
	{
		this.expiration = expiration;
	}

	public void setToken(String token)
	{
		this.token = token;
	}

	@Override
	public int hashCode()
	{
		// Mixes token then expiration with multiplier 31, a null counting as 0, matching the null
		// handling in equals.
		int result = (getToken() != null ? getToken().hashCode() : 0);
		result = 31 * result + (getExpiration() != null ? getExpiration().hashCode() : 0);
		return result;
	}

	@Override
	public boolean equals(Object o)
	{
        if (this == o)
		{
			return true;
		}
        if (!(o instanceof YYToken))
		{
			return false;
		}
        YYToken token = (YYToken) o;
		if (getToken() != null ? !getToken().equals(token.getToken()) : token.getToken() != null)
		{
			return false;
		}
		return getExpiration() != null ? getExpiration().equals(token.getExpiration()) : token.getExpiration() == null;

	}

	@Override
	public String toString()
	{
		return "YYToken{" +
				 "token='" + token + '\'' +
				 ", expiration='" + expiration + '\'' +
				 '}';
	}
}
