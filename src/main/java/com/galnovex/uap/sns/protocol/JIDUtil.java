package com.galnovex.uap.sns.protocol;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Helpers for building, classifying and splitting JIDs. A user node has the form name.app.etp, an
 * app node has the form app.etp, and the other kinds are told apart by domain.
 */
public class JIDUtil {

	private static final Logger logger = LoggerFactory.getLogger(JIDUtil.class);

	public static String PUBACCOUNT_DOMAIN_PREFIX = "pubaccount.";
	public static String MUC_DOMAIN_PREFIX = "conference.";
	public static String ORG_DOMAIN_PREFIX = "org.";

	public static String ANONYMOUS = "ANONYMOUS";
	public static String DEFAULT_ETP_VALUE = "etp";
	public static String DEFAULT_APP_VALUE = "app";

	/**
	 * 将输入参数转换为应用的 JID
	 * 
	 * @param nodeOrJid
	 *            应用 JID 或者应用 JID 的 NODE
	 * @return 应用 JID
	 */
	public static JID asAppJID(String nodeOrJid) {
		if (nodeOrJid == null)
			throw new IllegalArgumentException("nodeOrJid can not be null");

		// Only the node is checked, and it must hold exactly one dot. A bare node is placed on the
		// server domain, not on a separate app domain.
		if (!isAppJID(nodeOrJid))
			throw new IllegalArgumentException("Invalid Pubaccount JID with resource " + nodeOrJid);

		return nodeOrJid.contains("@") ? JID.parse(nodeOrJid)
				: JID.create(nodeOrJid, getServerDomain(), null);
	}

	/**
	 * 将输入参数转换为群组的 JID
	 * 
	 * @param username
	 *            群组名称或者群组 NODE
	 * @return 群组的 JID
	 */
	public static JID asMUCJID(String username) {
		if (username == null)
			throw new IllegalArgumentException("username can not be null");

		JID jid = null;

		// A full JID must already be on the MUC domain. A bare name is given that domain.
		if (username.contains("@")) {
			if (!isMUCJID(username))
				throw new IllegalArgumentException("Invalid MUC JID with resource " + username);
			jid = JID.parse(username);
		} else
			jid = JID.create(username, getMUCDomain(), null);

		return jid;
	}

	/**
	 * 将输入参数转换为组织的 JID
	 * 
	 * @param nodeOrJid
	 *            组织的NODE 或者组织的 JID
	 * @return 组织的 JID
	 */
	public static JID asOrgJID(String nodeOrJid) {
		if (nodeOrJid == null)
			throw new IllegalArgumentException("nodeOrJid can not be null");

		JID jid = null;

		// A full JID must be on the org domain exactly. A bare node is given that domain.
		if (nodeOrJid.contains("@")) {
			if (!isOrgJID(nodeOrJid))
				throw new IllegalArgumentException("Invalid Pubaccount JID with resource " + nodeOrJid);
			jid = JID.parse(nodeOrJid);
		} else {
			jid = JID.create(nodeOrJid, getOrgDomain(), null);
		}

		return jid;
	}

	/**
	 * 将输入参数转换为公共帐户的 JID
	 * 
	 * @param nodeOrJid
	 *            公共帐户NODE 或者公共帐户的 JID
	 * @return 公共帐户的 JID
	 */
	public static JID asPubaccountJID(String nodeOrJid) {
		if (nodeOrJid == null)
			throw new IllegalArgumentException("nodeOrJid can not be null");

		JID jid = null;

		// A full JID must be on the pubaccount domain. A bare node is given that domain.
		if (nodeOrJid.contains("@")) {
			if (!isPubAccountJID(nodeOrJid))
				throw new IllegalArgumentException("Invalid Pubaccount JID with resource " + nodeOrJid);
			jid = JID.parse(nodeOrJid);
		} else {
			jid = JID.create(nodeOrJid, getPubaccountDomain(), null);
		}

		return jid;
	}

	/**
	 * 将传入参数转换为 JID
	 * 
	 * @param etpId
	 *            企业 id
	 * @param appId
	 *            应用 id
	 * @param user
	 *            用户名或者用户的 JID
	 */
	public static JID asRealJID(String etpId, String appId, String user) {
		// A full JID whose node lacks the ".app.etp" suffix gets it added, keeping its domain and
		// resource. A bare name goes onto the server domain with no resource.
		JID jid = null;
		if (user.contains("@")) {
			jid = JID.parse(user);
			String suffix = toNodeSuffix(appId, etpId).toLowerCase();
			if (!jid.getNode().endsWith(suffix)) {
				if (jid.getNode() == null || jid.getNode().contains("."))
					throw new IllegalArgumentException("invalid name" + jid.getNode());
				user = asRealUserName(etpId, appId, jid.getNode());
				jid = JID.create(user, jid.getDomain(), jid.getResource());
			}
		} else {
			user = asRealUserName(etpId, appId, user);
			jid = JID.create(user, getServerDomain(), null);
		}
		return jid;
	}

	/**
	 * 将传入的用户名等转换为正式用户名
	 */
	public static String asRealUserName(String etpId, String appId, String username) {
		if (username == null || username.isEmpty()) {
			throw new IllegalArgumentException("invalid username " + username);
		}
		// Input is trimmed, lowercased and stripped of any domain. For example, " Bob@host "
		// becomes "bob", then "bob.app.etp".
		username = username.trim().toLowerCase();
		if (username.contains("@")) {
			username = username.substring(0, username.indexOf("@"));
		}
		String et = etpId != null ? etpId.toLowerCase() : etpId;
		String at = appId != null ? appId.toLowerCase() : appId;

		// A name that already carries this app's suffix is returned as is. Any other dotted name
		// is rejected, so a suffix is never added twice.
		if (username.endsWith(toNodeSuffix(at, et))) {
			return username.toLowerCase();
		}
		if (username.contains(".")) {
			throw new IllegalArgumentException("invalid username" + username);
		}
		if (DEFAULT_ETP_VALUE.equals(et) && DEFAULT_APP_VALUE.equals(at)) {

			return toNode(username, at, et).toLowerCase();
		}
		return toNode(username, at, et).toLowerCase();
	}

	/**
	 * 将输入参数转换为用户的JID
	 * 
	 * @param username
	 *            用户的名称或者用户 JID
	 * @return 用户的 JID
	 */
	public static JID asUserJID(String username) {
		if (username == null)
			throw new IllegalArgumentException("username can not be null");

		JID jid = null;
		if (username.contains("@")) {
			if (!isUserJID(username))
				throw new IllegalArgumentException("Invalid User JID with resource " + username);
			jid = JID.parse(username);
		} else
			jid = JID.create(username, getServerDomain(), null);

		return jid;
	}

	public static DeviceType deviceFromResource(String resource) {
		// A full JID is parsed down to its resource first, so "bob@host/android-v1" and
		// "android-v1" read alike. A null or blank resource throws.
		while (!isEmpty(resource)) {
			if (resource.contains("@")) {
				resource = JID.parse(resource).getResource();
				continue;
			}

			String[] rs = resource.split("-");
			if (rs.length == 0)
				throw new IllegalArgumentException("Invalid Resouce Identifier, need device, " + " with resource "
						+ resource);

			// The device name is the segment before the first '-'.
			DeviceType dt = DeviceType.valueOf(rs[0]);
			if (dt == null)
				throw new IllegalArgumentException("Invalid Resouce Identifier, need device, " + " with resource "
						+ resource);

			return dt;
		}

		throw new IllegalArgumentException();
	}

	/**
	 * 从应用 JID 或者应用 NODE 中解析出 应用 id
	 * 
	 * @param node
	 *            应用 JID 或者 NODE
	 * @return 应用 ID
	 */
	public static String getAppIdFromNode(String node) {
		// Returns the middle segment. For example, "name.app.etp" gives "app" and "app.etp" gives
		// "app".
		if (node.contains("@"))
			node = node.substring(0, node.indexOf("@"));

		int i = node.indexOf(".");
		if (i == -1) {
			logger.warn("illegal node {} when try to extract appId", node);
			throw new IllegalArgumentException("Illegal node with resource " + node);
		}

		if (i == node.lastIndexOf(".") && i != 0)
			return node.substring(0, i);

		return node.substring(i + 1, node.lastIndexOf("."));
	}

	/**
	 * 从一个应用 JID 或者应用node中解析出应用 key
	 * 
	 * @param node
	 *            应用 JID 或者应用 NODE
	 * @return 应用 key
	 */
	public static String getAppKeyFromNode(String node) {
		// For example, "name.app.etp" gives "app.etp".
		return getAppIdFromNode(node) + "." + getEtpIdFromNode(node);
	}

	/**
	 * 从一个应用 JID 或者应用 NODE 中解析出 enterprise id
	 * 
	 * @param node
	 *            应用 JID 或者层应用 NODE
	 * @return enterprise id
	 */
	public static String getEtpIdFromNode(String node) {
		if (node.contains("@"))
			node = node.substring(0, node.indexOf("@"));

		// Returns the text after the last dot, or the whole node when it has no dot. For example,
		// "name.app.etp" gives "etp".
		return node.substring(node.lastIndexOf(".") + 1);

	}

	/**
	 * 获取群组的 domain
	 * 
	 * @return group domain;
	 */
	public static String getMUCDomain() {
		// Derived once as the prefix plus the server domain, for example "conference." followed by
		// the server domain.
		if (MUC_DOMAIN == null)
			MUC_DOMAIN = MUC_DOMAIN_PREFIX + getServerDomain();
		return MUC_DOMAIN;
	}

	/**
	 * group domain
	 */
	private static String MUC_DOMAIN;

	/**
	 * 从一个 app key 或者 app node 中解析出用户的名称
	 * 
	 * @param node
	 *            app key 或者 app node
	 * @return name
	 */
	public static String getNameFromNodeWithAppKey(String node) {
		// For example, "bob.app.etp" gives "bob".
		return node.contains(".") ? node.substring(0, node.indexOf(".")) : node;
	}

	/**
	 * 获取组织的 domain
	 * 
	 * @return organization domain
	 */
	public static String getOrgDomain() {
		if (ORG_DOMAIN == null)
			ORG_DOMAIN = ORG_DOMAIN_PREFIX + getServerDomain();
		return ORG_DOMAIN;
	}

	/**
	 * organization domain
	 */
	private static String ORG_DOMAIN;

	/**
	 * 获取公共帐户的 domain
	 * 
	 * @return pubaccount domain
	 */
	public static String getPubaccountDomain() {
		if (PUBACCOUNT_DOMAIN == null)
			PUBACCOUNT_DOMAIN = PUBACCOUNT_DOMAIN_PREFIX + getServerDomain();
		return PUBACCOUNT_DOMAIN;
	}

	/**
	 * pubaccount domain
	 */
	private static String PUBACCOUNT_DOMAIN;

	/**
	 * 获取当前服务的 domain
	 * 
	 * @return server domain
	 */
	public static String getServerDomain() {
		// Falls back to a fixed default when no domain has been set.
		if (DOMAIN == null)
			DOMAIN = "im.messaging.example";
		return DOMAIN;
	}

	/**
	 * server domain
	 */
	private static String DOMAIN;

	/**
	 * 如果传入的是一个应用的 JID 则返回 true，否则返回 false
	 * 
	 * @param jid
	 *            一个 JID 对象
	 * @return 如果传入的是一个应用的 JID 则返回 true，否则返回 false
	 */
	public static boolean isAppJID(JID jid) {
		String node = jid.getNode();
		// Exactly one dot marks an app node. User nodes have two dots, so they never match.
		return node != null && node.contains(".") && node.indexOf(".") == node.lastIndexOf(".");
	}

	/**
	 * 如果传入的是一个应用的 JID 则返回 true，否则返回 false
	 * 
	 * @param jid
	 *            一个 JID 字符串 或者一个应用 NODE
	 * @return 如果传入的是一个应用的 JID 则返回 true，否则返回 false
	 */

	public static boolean isAppJID(String jid) {
		// A full JID is reduced to its node before the dot count. Null, blank or node-less input
		// gives false.
		while (!isEmpty(jid)) {
			if (jid.contains("@")) {
				jid = JID.parse(jid).getNode();
				continue;
			}

			return jid != null && jid.contains(".") && jid.indexOf(".") == jid.lastIndexOf(".");
		}

		return false;
	}

	public static boolean isEmpty(String value) {
		// Whitespace-only text counts as empty.
		return value == null || value.trim().length() == 0;
	}

	/**
	 * 传入对象的 domain 是否为群组的 domain
	 * 
	 * @param domain
	 */
	public static boolean isMUCDomain(String domain) {
		return getMUCDomain().startsWith(domain);
	}

	/**
	 * 如果传入的 JID 为群组 JID 则返回 true 否则返回 false
	 * 
	 * @param jid
	 *            群组 JID
	 * @return 如果传入的 JID 为群组 JID 则返回 true 否则返回 false
	 */
	public static boolean isMUCJID(JID jid) {
		return isMUCDomain(jid.getDomain());
	}

	/**
	 * 如果传入的 JID 为群组 JID 则返回 true 否则返回 false
	 * 
	 * @param jid
	 *            群组 JID
	 * @return 如果传入的 JID 为群组 JID 则返回 true 否则返回 false
	 */
	public static boolean isMUCJID(String jid) {
		if (isEmpty(jid))
			return false;
		return isMUCJID(JID.parse(jid));
	}

	/**
	 * 如果传入的 JID 为组织的 JID 则返回 true 否则返回 false
	 * 
	 * @param jid
	 *            组织 JID
	 * @return 如果传入的 JID 为组织的 JID 则返回 true 否则返回 false
	 */
	public static boolean isOrgJID(JID jid) {

		// A null JID gives false. The domain must equal the org domain exactly.
		return jid == null ? false : getOrgDomain().equals(jid.getDomain());
	}

	/**
	 * 如果传入的 JID 为组织的 JID 则返回 true 否则返回 false
	 * 
	 * @param jid
	 *            组织 JID
	 * @return 如果传入的 JID 为组织的 JID 则返回 true 否则返回 false
	 */
	public static boolean isOrgJID(String jid) {
		if (isEmpty(jid))
			return false;
		return isOrgJID(JID.parse(jid));
	}

	/**
	 * 传入对象的 domain 是否为公共帐户的 domain
	 * 
	 * @param domain
	 */
	public static boolean isPubAccountDomain(String domain) {
		return getPubaccountDomain().equals(domain);
	}

	/**
	 * 如果传入的 JID 为公共帐户的 JID 则返回 true 否则返回 false
	 * 
	 * @param jid
	 *            公共帐户 JID
	 * @return 如果传入的 JID 为公共帐户的 JID 则返回 true 否则返回 false
	 */
	public static boolean isPubAccountJID(JID jid) {
		return isPubAccountDomain(jid.getDomain());
	}

	/**
	 * 如果传入的 JID 为公共帐户的 JID 则返回 true 否则返回 false
	 * 
	 * @param jid
	 *            公共帐户 JID
	 * @return 如果传入的 JID 为公共帐户的 JID 则返回 true 否则返回 false
	 */
	public static boolean isPubAccountJID(String jid) {
		return isPubAccountJID(JID.parse(jid));
	}

	/**
	 * Compares the app and etp segments of two nodes or JIDs. For example, "a.app.etp" and
	 * "b.app.etp@host" match. Any parse failure gives false.
	 */
	public static boolean isSameApp(String j1, String j2) {
		boolean ret = false;
		try {
			if (j1.contains("@"))
				j1 = JID.parse(j1).getNode();
			if (j2.contains("@"))
				j2 = JID.parse(j2).getNode();

			String et1 = getEtpIdFromNode(j1);
			String at1 = getAppIdFromNode(j1);

			String et2 = getEtpIdFromNode(j2);
			String at2 = getAppIdFromNode(j2);

			ret = et1.equals(et2) && at1.equals(at2);
		} catch (Exception e) {
		}

		return ret;
	}

	/**
	 * 传入对象的 domain 是否为用户的 domain
	 * 
	 * @param domain
	 */
	public static boolean isUserDomain(String domain) {
		return getServerDomain().equals(domain);
	}

	/**
	 * 如果传入的 JID 为用户的 JID 则返回 true 否则返回 false
	 * 
	 * @param jid
	 *            用户 JID
	 * @return 如果传入的 JID 为用户的 JID 则返回 true 否则返回 false
	 */
	public static boolean isUserJID(JID jid) {
		// App JIDs share the server domain, so they are excluded by their node form.
		return isUserDomain(jid.getDomain()) && !isAppJID(jid);
	}

	/**
	 * 如果传入的 JID 为用户的 JID 则返回 true 否则返回 false
	 * 
	 * @param jid
	 *            用户 JID
	 * @return 如果传入的 JID 为用户的 JID 则返回 true 否则返回 false
	 */
	public static boolean isUserJID(String jid) {
		// Only the domain is checked here, not the node form. Text without '@' gives false.
		return isEmpty(jid) || !jid.contains("@") ? false : isUserDomain(JID.parse(jid).getDomain());
	}

	public static String toNode(String name, String appId, String etpId) {
		// For example, toNode("Bob", "App", "Etp") gives "bob.app.etp".
		return (name + "." + appId + "." + etpId).toLowerCase();
	}

	public static String toNodeSuffix(String appId, String etpId) {
		return ("." + appId + "." + etpId).toLowerCase();
	}

	public static float versionFromResouce(String resource) {
		while (!isEmpty(resource)) {
			if (resource.contains("@")) {
				resource = JID.parse(resource).getResource();
				continue;
			}

			String[] rs = resource.split("-");
			if (rs.length < 2)
				throw new IllegalArgumentException("Invalid Resouce Identifier, need device version, " + " with resource "
						+ resource);

			// The first character of the second segment is dropped before parsing. For example,
			// "android-v1.2" gives 1.2f.
			String v = rs[1].substring(1);
			float vv = 0.0f;
			try {
				vv = Float.parseFloat(v);
			} catch (Exception e) {
				throw new IllegalArgumentException("Invalid Resouce Identifier with resource " + resource);
			}
			return vv;
		}

		throw new IllegalArgumentException("invalid resource " + resource);
	}
}
