package com.galnovex.sns.im.http;

/**
 * The route of a request, handed to an {@link Authenticator} (no routing data is kept).
 */
public class Route {
}
