package stub;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.alibaba.fastjson.JSON;
import com.galnovex.uap.sns.protocol.Jump;
import com.galnovex.uap.sns.protocol.OpcodeMapper;
import com.galnovex.uap.sns.protocol.packet.BasicJumpPacket;
import com.galnovex.uap.sns.protocol.packet.JumpPacket;
import com.galnovex.uap.sns.protocol.packet.StreamEndPacket;
import com.galnovex.uap.sns.protocol.packet.IQ.IQResultPacket;
import com.galnovex.uap.sns.protocol.packet.IQ.entity.MUCItem;
import com.galnovex.uap.sns.protocol.packet.IQ.entity.MucMemberItem;
import com.galnovex.uap.sns.protocol.packet.IQ.entity.RosterItem;
import com.galnovex.uap.sns.protocol.packet.IQ.items.request.MUCItemsRequestPacket;
import com.galnovex.uap.sns.protocol.packet.IQ.items.request.MUCMemberItemsRequestPacket;
import com.galnovex.uap.sns.protocol.packet.IQ.items.request.RosterItemsRequestPacket;
import com.galnovex.uap.sns.protocol.packet.IQ.items.result.MUCItemsResultPacket;
import com.galnovex.uap.sns.protocol.packet.IQ.items.result.MUCMemberItemsResultPacket;
import com.galnovex.uap.sns.protocol.packet.IQ.items.result.RosterItemsResultPacket;
import com.galnovex.uap.sns.protocol.packet.IQ.muc.MUCInfoRequestPacket;
import com.galnovex.uap.sns.protocol.packet.IQ.muc.MUCInfoResultPacket;
import com.galnovex.uap.sns.protocol.packet.IQ.roster.RosterPacket;
import com.galnovex.uap.sns.protocol.packet.IQ.vcard.RosterVCardsPacket;
import com.galnovex.uap.sns.protocol.packet.IQ.vcard.VCardEntity;
import com.galnovex.uap.sns.protocol.packet.IQ.vcard.VCardPacket;
import com.galnovex.uap.sns.protocol.packet.auth.AuthPacket;
import com.galnovex.uap.sns.protocol.packet.error.ErrorPacket;
import com.galnovex.uap.sns.protocol.packet.message.AbstractMessagePacket;
import com.galnovex.uap.sns.protocol.packet.message.MUCMessagePacket;
import com.galnovex.uap.sns.protocol.packet.message.MessageNotifyPacket;
import com.galnovex.uap.sns.protocol.packet.message.MessagePacket;
import com.galnovex.uap.sns.protocol.packet.message.MessageReceiptsPacket;
import com.galnovex.uap.sns.protocol.packet.muc.MUCMemberExitPacket;
import com.galnovex.uap.sns.protocol.packet.muc.version.MUCVersionItemsRequestPacket;
import com.galnovex.uap.sns.protocol.packet.muc.version.MUCVersionItemsResultPacket;
import com.galnovex.uap.sns.protocol.packet.presence.PresenceMUCPacket;
import com.galnovex.uap.sns.protocol.packet.presence.PresencePacket;
import com.galnovex.uap.sns.protocol.parser.CompressStrategy;
import com.galnovex.uap.sns.protocol.parser.ParserFactory;
import com.galnovex.uap.sns.protocol.parser.rest.entity.PacketEntities;
import com.galnovex.uap.sns.protocol.parser.rest.entity.PacketEntity;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in of the YYIM (JUMP) server of the chat SDK (com.galnovex.sns.im), on 127.0.0.1: the socket protocol of
 * com.galnovex.uap.sns.protocol, read and written with the project's own packet classes, plus an HTTP port for the SDK's REST calls.
 * Users log in as "userid.appkey.etpkey@server" with the token of the API stand-in's Login. Users and their jids are the API
 * store's users; chat groups its groups, by groupyyid, at "groupyyid.appkey.etpkey@conference.server"; the two-way roster
 * its users' "friends" plus the invitations pending here. Every chat / group message gets the next version of each recipient's
 * log; it is pushed at once to a recipient online, else announced by MESSAGE_NOTIFY at login and fetched by REST.
 * Presence for a user offline, and the presence of friends, reach the user a second after login (once its listeners are set).
 * REST (restBaseUrl() + ...): GET version/&lt;etp&gt;/&lt;app&gt;/&lt;userid&gt;?token&amp;version&amp;start&amp;size (messages after version),
 * PUT .../ack?version; POST resource/&lt;etp&gt;/&lt;app&gt;/upload (multipart) answers {"attachId"}, GET resource...?attachId the file.
 */
public final class JumpServer {
	private final ServerSocket server;
	private final HttpServer http;
	private final ApiServer api;
	private final Store store;
	private final Timer timer = new Timer(true);
	private final Map<String, Conn> online = new HashMap<String, Conn>(); // userid -> connection
	private final Map<String, List<AbstractMessagePacket>> logs = new HashMap<String, List<AbstractMessagePacket>>(); // version = index + 1
	private final Map<String, Long> acked = new HashMap<String, Long>();
	private final Map<String, List<JumpPacket>> waiting = new HashMap<String, List<JumpPacket>>(); // presence for a user offline
	private final Set<String> asks = new HashSet<String>(); // "a b": a invited b, unanswered
	private final Map<String, String> aliases = new HashMap<String, String>(); // "a b" -> a's name for b
	private final Map<String, VCardEntity> vcards = new HashMap<String, VCardEntity>(); // set by the users
	private final Map<String, byte[]> files = new ConcurrentHashMap<String, byte[]>();

	/** One client connection, read on its own thread. */
	private final class Conn extends Thread {
		final Socket s;
		final OutputStream out;
		String user, jid, suffix; // "1001", "1001.app.etp@server/res", ".app.etp@server"

		Conn(Socket s) throws IOException {
			this.s = s;
			out = s.getOutputStream();
			setDaemon(true);
		}

		@Override
		public void run() {
			try {
				Jump in = new Jump(s.getInputStream(), CompressStrategy.none);
				for (JumpPacket p; !((p = in.readPacket()) instanceof StreamEndPacket);)
					synchronized (JumpServer.this) {
						handle(this, p);
					}
			} catch (Exception e) {
				// dropped
			} finally {
				synchronized (JumpServer.this) {
					if (online.remove(user, this))
						presence(this, PresencePacket.Type.unavailable);
				}
				close();
			}
		}

		void send(JumpPacket p) {
			try {
				synchronized (out) {
					out.write(ParserFactory.getDefaultEncoder().encode(p));
					out.flush();
				}
			} catch (IOException e) {
				close();
			}
		}

		void close() {
			try {
				s.close();
			} catch (IOException e) {
				// already closed
			}
		}
	}

	private JumpServer(ServerSocket server, HttpServer http, ApiServer api) {
		this.server = server;
		this.http = http;
		this.api = api;
		store = api.store;
		http.createContext("/", x -> {
			try {
				rest(x);
			} catch (Exception e) {
				reply(x, 500, e.toString().getBytes(StandardCharsets.UTF_8));
			}
		});
		http.start();
		Thread t = new Thread(() -> {
			try {
				while (true)
					new Conn(server.accept()).start();
			} catch (IOException e) {
				// stopped
			}
		}, "jump-stub");
		t.setDaemon(true);
		t.start();
	}

	/** Starts the socket on the port (0 = any) and the REST context on another free port, with the API stand-in's users and groups. */
	public static JumpServer start(int port, ApiServer api) throws IOException {
		InetAddress lo = InetAddress.getLoopbackAddress();
		return new JumpServer(new ServerSocket(port, 50, lo), HttpServer.create(new InetSocketAddress(lo, 0), 0), api);
	}

	public int port() {
		return server.getLocalPort();
	}

	/** http://127.0.0.1:port/ : MESSAGE_VERSION_SERVER is restBaseUrl() + "version", UPLOAD/DOWNLOAD_FILE_SERVER and FILE_SERVER + "resource". */
	public String restBaseUrl() {
		return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
	}

	public void stop() throws IOException {
		server.close();
		http.stop(0);
		timer.cancel();
		synchronized (this) {
			for (Conn c : online.values())
				c.close();
		}
	}

	/** "1001" of "1001.app.etp@server/res" (also of "1001@server", "1001"), lower case as the SDK keeps ids. */
	static String bare(String jid) {
		return jid == null ? "" : jid.replaceFirst("[.@/].*", "").toLowerCase();
	}

	private static <T> List<T> list(Map<String, List<T>> m, String key) {
		return m.computeIfAbsent(key, k -> new ArrayList<T>());
	}

	private static <T extends BasicJumpPacket> T reply(T p, String id) {
		p.setId(id);
		return p;
	}

	private static ErrorPacket error(String id, int code, String message) {
		ErrorPacket e = reply(new ErrorPacket(), id);
		e.setCode(code);
		e.setMessage(message);
		return e;
	}

	private void handle(Conn c, JumpPacket p) throws JSONException {
		String id = p instanceof BasicJumpPacket ? ((BasicJumpPacket) p).getId() : null;
		if (p instanceof AuthPacket) {
			auth(c, (AuthPacket) p);
		} else if (c.user == null) {
			c.send(error(id, 401, "not authenticated"));
		} else if (p instanceof MessagePacket || p instanceof MUCMessagePacket) {
			message(c, (AbstractMessagePacket) p);
		} else if (p instanceof MessageReceiptsPacket) {
			MessageReceiptsPacket r = (MessageReceiptsPacket) p; // the recipient's (or reader's) receipt goes to the sender
			r.setFrom(c.jid);
			if (online.containsKey(bare(r.getTo())))
				online.get(bare(r.getTo())).send(r);
		} else if (p instanceof PresencePacket && store.find("users", "userid", bare(((PresencePacket) p).getTo())) != null) {
			subscription(c, (PresencePacket) p);
		} else if (p instanceof RosterItemsRequestPacket) {
			RosterItemsResultPacket r = reply(new RosterItemsResultPacket(), id);
			r.setItems(new ArrayList<RosterItem>());
			for (JSONObject u : Store.each(store.db.getJSONArray("users")))
				if (related(c.user, u.optString("userid")))
					r.getItems().add(item(c, u.optString("userid")));
			c.send(r);
		} else if (p instanceof RosterPacket) {
			RosterItem i = ((RosterPacket) p).getItem();
			String o = bare(i.getJid());
			if ("remove".equals(i.getSubscription())) {
				befriend(c.user, o, false);
				asks.remove(c.user + " " + o);
				asks.remove(o + " " + c.user);
				roster(o, c.user);
			} else {
				aliases.put(c.user + " " + o, i.getName());
			}
			c.send(reply(new IQResultPacket(), id));
			roster(c.user, o);
		} else if (p instanceof VCardPacket) {
			vcard(c, (VCardPacket) p);
		} else if (p instanceof MUCVersionItemsRequestPacket || p instanceof MUCItemsRequestPacket) {
			List<MUCItem> items = new ArrayList<MUCItem>();
			List<String> names = new ArrayList<String>();
			for (JSONObject g : Store.each(store.db.getJSONArray("groups")))
				if (Store.contains(g.optJSONArray("members"), c.user)) {
					items.add(room(c, g));
					names.add(items.get(items.size() - 1).getJid());
				}
			if (p instanceof MUCItemsRequestPacket) {
				MUCItemsResultPacket r = reply(new MUCItemsResultPacket(), id);
				r.setItems(items);
				c.send(r);
			} else {
				MUCVersionItemsResultPacket r = reply(new MUCVersionItemsResultPacket(), id);
				r.setTs(System.currentTimeMillis());
				r.setRoomItems(items);
				r.setRoomNames(names);
				c.send(r);
			}
		} else if (p instanceof MUCMemberItemsRequestPacket || p instanceof MUCInfoRequestPacket || p instanceof PresenceMUCPacket
				|| p instanceof MUCMemberExitPacket) {
			JSONObject g = store.find("groups", "groupyyid", bare(((BasicJumpPacket) p).getTo()));
			if (g == null) {
				c.send(error(id, 404, "no such group"));
			} else if (p instanceof MUCMemberItemsRequestPacket) {
				MUCMemberItemsResultPacket r = reply(new MUCMemberItemsResultPacket(), id);
				r.setItems(room(c, g).getMembers());
				c.send(r);
			} else if (p instanceof MUCInfoRequestPacket) {
				MUCInfoResultPacket r = reply(new MUCInfoResultPacket(), id);
				r.setRoomname(g.optString("groupname"));
				c.send(r);
			} else { // join or leave
				JSONArray m = g.getJSONArray("members");
				for (int i = m.length() - 1; i >= 0; i--)
					if (m.optString(i).equals(c.user))
						m.remove(i);
				if (p instanceof PresenceMUCPacket)
					m.put(c.user);
				c.send(reply(new IQResultPacket(), id));
			}
		} else if (id != null) {
			c.send(error(id, 501, "not supported by the stand-in: " + p.getClass().getSimpleName()));
		}
	}

	private void auth(final Conn c, AuthPacket a) {
		String name = String.valueOf(a.getUsername()), user = bare(name);
		if (user.isEmpty() || !name.contains("@") || store.user(user, String.valueOf(a.getPassword())) == null) {
			c.send(error(a.getId(), 401, "not authorized"));
			return;
		}
		c.user = user;
		c.suffix = name.substring(user.length());
		c.jid = name + "/" + a.getResource();
		Conn old = online.put(user, c);
		if (old != null && old != c)
			old.close();
		c.send(reply(new AuthPacket(), a.getId()));
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				synchronized (JumpServer.this) {
					if (online.get(c.user) != c)
						return;
					for (JumpPacket p : list(waiting, c.user))
						c.send(p);
					waiting.remove(c.user);
					presence(c, PresencePacket.Type.available);
					if (list(logs, c.user).size() > acked.getOrDefault(c.user, 0L))
						c.send(MessageNotifyPacket.instance());
				}
			}
		}, 1000);
	}

	/** Tells the online friends that c came (then also tells c who of them is online) or left. */
	private void presence(Conn c, PresencePacket.Type type) {
		for (Conn f : online.values())
			if (f != c && friends(c.user, f.user)) {
				f.send(presence(c.jid, f.jid, type));
				if (type == PresencePacket.Type.available)
					c.send(presence(f.jid, c.jid, type));
			}
	}

	private static PresencePacket presence(String from, String to, PresencePacket.Type type) {
		PresencePacket p = new PresencePacket(to, type);
		p.setFrom(from);
		p.setTs(System.currentTimeMillis());
		return p;
	}

	/** A chat message to the user, a group message to the other members; the sender gets the "arrived" receipt. */
	private void message(Conn c, AbstractMessagePacket m) {
		String to = bare(m.getTo());
		if (m.getDateline() == null)
			m.setDateline(System.currentTimeMillis());
		List<String> recipients = new ArrayList<String>();
		if (m instanceof MessagePacket) {
			if (store.find("users", "userid", to) != null)
				recipients.add(to);
			m.setFrom(c.jid);
		} else {
			JSONObject g = store.find("groups", "groupyyid", to);
			JSONArray members = g == null ? null : g.optJSONArray("members");
			for (int i = 0; Store.contains(members, c.user) && i < members.length(); i++)
				if (!members.optString(i).equals(c.user))
					recipients.add(members.optString(i));
			m.setFrom(m.getTo().replaceFirst("/.*", "") + "/" + c.jid.substring(0, c.jid.indexOf('@')));
		}
		if (recipients.isEmpty()) {
			c.send(error(m.getId(), 404, "no such recipient"));
			return;
		}
		for (String u : recipients) {
			AbstractMessagePacket copy = JSON.parseObject(JSON.toJSONString(m), m.getClass());
			List<AbstractMessagePacket> log = list(logs, u);
			log.add(copy);
			copy.setPacketVersion(log.size());
			if (online.containsKey(u))
				online.get(u).send(copy);
		}
		c.send(new MessageReceiptsPacket(m.getId(), m.getTo(), c.jid, MessageReceiptsPacket.STATE_ARRIVAL));
	}

	/** subscribe: c invites o; subscribed / unsubscribed: c answers o's invitation. Both rosters change, o hears the presence. */
	private void subscription(Conn c, PresencePacket p) throws JSONException {
		String o = bare(p.getTo());
		PresencePacket.Type t = p.getType();
		if (t == PresencePacket.Type.subscribe && !friends(c.user, o)) {
			asks.add(c.user + " " + o);
		} else if (t == PresencePacket.Type.subscribed && asks.remove(o + " " + c.user)) {
			befriend(c.user, o, true);
		} else if (!((t == PresencePacket.Type.unsubscribed || t == PresencePacket.Type.unsubscribe) // declined or withdrawn
				&& (asks.remove(o + " " + c.user) | asks.remove(c.user + " " + o)))) {
			c.send(error(p.getId(), 400, "nothing to change"));
			return;
		}
		roster(c.user, o);
		roster(o, c.user);
		PresencePacket f = presence(c.jid, p.getTo(), t);
		if (online.containsKey(o))
			online.get(o).send(f);
		else
			list(waiting, o).add(f);
	}

	private boolean friends(String a, String b) {
		JSONObject x = store.find("users", "userid", a), y = store.find("users", "userid", b);
		return x != null && y != null && (Store.contains(x.optJSONArray("friends"), b) || Store.contains(y.optJSONArray("friends"), a));
	}

	private boolean related(String a, String b) {
		return friends(a, b) || asks.contains(a + " " + b) || asks.contains(b + " " + a);
	}

	/** Makes a and b friends (a lists b) or no longer friends (neither lists the other). */
	private void befriend(String a, String b, boolean on) throws JSONException {
		for (String[] x : new String[][] { { a, b }, { b, a } }) {
			JSONObject u = store.find("users", "userid", x[0]);
			if (u == null)
				continue;
			if (!u.has("friends"))
				u.put("friends", new JSONArray());
			JSONArray f = u.getJSONArray("friends");
			for (int i = f.length() - 1; i >= 0; i--)
				if (f.optString(i).equals(x[1]))
					f.remove(i);
			if (on && x[0].equals(a))
				f.put(b);
		}
	}

	/** The roster item of user o in u's roster (subscription both for friends, ask / recv for a pending invitation, none else). */
	private RosterItem item(Conn c, String o) {
		JSONObject u = store.find("users", "userid", o);
		RosterItem i = new RosterItem();
		i.setJid(o + c.suffix);
		i.setName(aliases.getOrDefault(c.user + " " + o, u == null ? o : u.optString("username")));
		i.setPhoto(u == null ? "" : Store.url(u.optString("iconimg"), api.baseUrl()));
		i.setSubscription(friends(c.user, o) ? "both" : "none");
		i.setAsk(asks.contains(c.user + " " + o) ? 1 : 0);
		i.setRecv(asks.contains(o + " " + c.user) ? 1 : 0);
		i.setGroups(new ArrayList<String>());
		return i;
	}

	/** Pushes u's (current) roster item of o to u when online. */
	private void roster(String u, String o) {
		Conn c = online.get(u);
		if (c != null) {
			RosterPacket r = new RosterPacket();
			r.setItem(item(c, o));
			c.send(r);
		}
	}

	private void vcard(Conn c, VCardPacket p) {
		if (p.getType() == VCardPacket.Type.set) {
			vcards.put(c.user, p.getVcard());
			c.send(reply(new IQResultPacket(), p.getId()));
		} else if (p.getType() == VCardPacket.Type.roster) {
			RosterVCardsPacket r = reply(new RosterVCardsPacket(), p.getId());
			r.setVcards(new ArrayList<VCardEntity>());
			for (JSONObject u : Store.each(store.db.optJSONArray("users")))
				if (friends(c.user, u.optString("userid")))
					r.getVcards().add(vcard(c, u.optString("userid")));
			c.send(r);
		} else {
			String o = bare(p.getTo()).isEmpty() ? c.user : bare(p.getTo());
			if (store.find("users", "userid", o) == null) {
				c.send(error(p.getId(), 404, "no such user"));
				return;
			}
			VCardPacket r = reply(new VCardPacket(vcard(c, o)), p.getId());
			r.setFrom(o + c.suffix);
			r.setTo(c.jid);
			r.setType(VCardPacket.Type.get);
			c.send(r);
		}
	}

	/** The card the user set, else one made of the API store's profile. */
	private VCardEntity vcard(Conn c, String o) {
		VCardEntity v = vcards.get(o);
		if (v == null) {
			JSONObject u = store.find("users", "userid", o);
			v = new VCardEntity();
			v.setNickname(u.optString("username"));
			v.setEmail(u.optString("email"));
			v.setMobile(u.optString("mobile"));
			v.setGender(u.optString("sex"));
			v.setPhoto(Store.url(u.optString("iconimg"), api.baseUrl()));
			v.setOrganization(u.optString("company"));
			v.setPosition(u.optString("position"));
			v.setRemarks(u.optString("sign"));
		}
		v.setUsername(o + c.suffix);
		return v;
	}

	private MUCItem room(Conn c, JSONObject g) {
		MUCItem r = new MUCItem();
		r.setJid(g.optString("groupyyid") + c.suffix.replace("@", "@conference."));
		r.setName(g.optString("groupname"));
		r.setMembers(new ArrayList<MucMemberItem>());
		JSONArray m = g.optJSONArray("members");
		for (int i = 0; m != null && i < m.length(); i++) {
			JSONObject u = store.find("users", "userid", m.optString(i));
			MucMemberItem mi = new MucMemberItem();
			mi.setJid(m.optString(i) + c.suffix);
			mi.setName(u == null ? m.optString(i) : u.optString("username"));
			mi.setPhoto(u == null ? "" : Store.url(u.optString("iconimg"), api.baseUrl()));
			mi.setAffiliation(Store.contains(g.optJSONArray("masterids"), m.optString(i)) ? MucMemberItem.Affiliation.owner
					: MucMemberItem.Affiliation.member);
			r.getMembers().add(mi);
		}
		r.setNumberOfMembers(r.getMembers().size());
		return r;
	}

	private void rest(HttpExchange x) throws Exception {
		ApiServer.Req r = ApiServer.parse(x);
		String[] path = x.getRequestURI().getPath().split("/"); // "", "version", etp, app, userid[, "ack"]
		if (path.length >= 5 && path[1].equals("version")) {
			String user = path[4];
			if (store.user(user, r.get("token")) == null) {
				reply(x, 401, new byte[0]);
				return;
			}
			PacketEntities out;
			synchronized (this) {
				List<AbstractMessagePacket> log = list(logs, user);
				if (path.length > 5) { // ack
					acked.put(user, r.num("version", 0));
					reply(x, 200, "{}".getBytes(StandardCharsets.UTF_8));
					return;
				}
				int from = (int) Math.min(Math.max(r.num("version", 0), 0), log.size()), start = (int) r.num("start", 0);
				out = new PacketEntities(log.size());
				out.setCount(log.size() - from);
				out.setStart(start);
				out.setSize((int) r.num("size", 100));
				for (AbstractMessagePacket m : log.subList(Math.min(from + start, log.size()), Math.min(from + start + out.getSize(), log.size()))) {
					PacketEntity e = new PacketEntity();
					e.setOpcode(Base64.getEncoder().encodeToString(OpcodeMapper.getOpCodeBytesByPacket(m)));
					e.setBody(JSON.toJSONString(m));
					out.addPacket(e);
				}
			}
			reply(x, 200, JSON.toJSONString(out).getBytes(StandardCharsets.UTF_8));
		} else if (path.length >= 2 && path[1].equals("resource")) {
			byte[] f = files.get(r.get("attachId"));
			if (path[path.length - 1].equals("upload") && !r.files.isEmpty() && store.user("", r.get("token")) != null) {
				String id = UUID.randomUUID().toString().replace("-", "");
				files.put(id, r.files.values().iterator().next());
				reply(x, 200, new JSONObject().put("attachId", id).toString().getBytes(StandardCharsets.UTF_8));
			} else if (path[path.length - 1].equals("uploaded")) {
				reply(x, 200, "0".getBytes(StandardCharsets.UTF_8)); // no partial uploads kept
			} else {
				reply(x, f == null ? 404 : 200, f == null ? new byte[0] : f);
			}
		} else {
			reply(x, 404, new byte[0]);
		}
	}

	private static void reply(HttpExchange x, int code, byte[] body) throws IOException {
		x.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		try (OutputStream os = x.getResponseBody()) {
			os.write(body);
		}
	}
}
