/*
 * Immutable IM address in three parts, built from given parts by create or by splitting a string
 * in parse.
 */
package com.galnovex.uap.sns.protocol;

/**
 * An IM address "node@domain/resource" (node and resource may be null).
 */
public class JID {

	private final String node;
	private final String domain;
	private final String resource;

	private JID(String node, String domain, String resource) {
		this.node = node;
		this.domain = domain;
		this.resource = resource;
	}

	public static JID create(String node, String domain, String resource) {
		return new JID(node, domain, resource);
	}

	public static JID parse(String jid) {
		// For "a@b/r" at=1 and slash=3, giving a, b, r; with no '@', at=-1 so the domain starts at
		// 0 and node is null; a trailing '/' leaves resource null.
		int at = jid.indexOf('@');
		int slash = jid.indexOf('/', at + 1);
		String node = at > 0 ? jid.substring(0, at) : null;
		String domain = slash < 0 ? jid.substring(at + 1) : jid.substring(at + 1, slash);
		String resource = slash < 0 || slash == jid.length() - 1 ? null : jid.substring(slash + 1);
		return new JID(node, domain, resource);
	}

	public String getNode() {
		return node;
	}

	public String getDomain() {
		return domain;
	}

	public String getResource() {
		return resource;
	}
}
