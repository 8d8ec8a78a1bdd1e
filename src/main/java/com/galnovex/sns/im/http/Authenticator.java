package com.galnovex.sns.im.http;

public interface Authenticator {
	
	  /** Returns a request that includes a credential to satisfy an authentication challenge in {@code
	   * response}. Returns null if the challenge cannot be satisfied. */
	  Request authenticate(Route route, Response response);
	  
	  /**
	   * Shared instance that always returns null, meaning it never answers an authentication
	   * challenge.
	   */
	  Authenticator NONE = new Authenticator() {
	    @Override public final Request authenticate(Route route, Response response) {
	      return null;
	    }
	  };
}
