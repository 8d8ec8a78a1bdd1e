package stub;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.dorlavo.beiligong.im.Donsonim.*;
import com.google.protobuf.MessageLite;

/**
 * Stand-in of the app's IM socket server (framing: see the top of com.dorlavo.beiligong.im.ImConnect), on 127.0.0.1.
 * Users log in with the token of the API stand-in's Login. One-to-one messages go to the recipient's inbox and are pushed
 * at once when the recipient is online; group messages to the group (members from the API store's groups); notices to a
 * per-user list. Inbox, group and notice ids count 1, 2, 3...; each user's read marks follow the client's acks, so what
 * was not acked is handed out again by CMD_OFFLINEMSG / CMD_GETGRPMSG / CMD_NOTICE after the next login.
 */
public final class ImServer {
	private final ServerSocket server;
	private final Store store;
	private final Map<String, Conn> online = new HashMap<String, Conn>(); // userid -> connection
	private final Map<String, List<PushMsg>> inbox = new HashMap<String, List<PushMsg>>(), notices = new HashMap<String, List<PushMsg>>();
	private final Map<String, List<PushGrpMsg>> groups = new HashMap<String, List<PushGrpMsg>>(); // groupid -> messages
	private final Map<String, Integer> read = new HashMap<String, Integer>(); // "userid" inbox, "userid n" notices, "userid g<id>" group
	private int noticeTime;

	/** One client connection, read on its own thread. */
	private final class Conn extends Thread {
		final Socket s;
		final OutputStream out;
		String user, device;
		int uin;

		Conn(Socket s) throws IOException {
			this.s = s;
			out = s.getOutputStream();
			setDaemon(true);
		}

		@Override
		public void run() {
			try {
				DataInputStream in = new DataInputStream(s.getInputStream());
				while (true)
					handle(this, ReqHeader.parseFrom(block(in)), block(in));
			} catch (IOException e) {
				// dropped
			} finally {
				synchronized (ImServer.this) {
					online.remove(user, this);
				}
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

	private ImServer(ServerSocket server, Store store) {
		this.server = server;
		this.store = store;
		Thread t = new Thread(() -> {
			try {
				while (true)
					new Conn(server.accept()).start();
			} catch (IOException e) {
				// stopped
			}
		}, "im-stub");
		t.setDaemon(true);
		t.start();
	}

	/** Starts on the port (0 = any) with the users, tokens and groups of the API stand-in, which then sends its notices here. */
	public static ImServer start(int port, ApiServer api) throws IOException {
		return api.im = new ImServer(new ServerSocket(port, 50, InetAddress.getLoopbackAddress()), api.store);
	}

	public int port() {
		return server.getLocalPort();
	}

	public void stop() throws IOException {
		server.close();
		synchronized (this) {
			for (Conn c : online.values())
				c.close();
		}
	}

	/**
	 * Sends the user a notice (pushed now if online, else kept for CMD_NOTICE): the client reads the JSON
	 * {"notifyinfo":{"type":type,"time","reserve"}, + info (its "personinfo" / "groupinfo" / "systeminfo" objects)};
	 * types as ChatToDbRecever reads them (1 friend request, 2 request accepted, 4 added to a group, 13 group invitation, 15 application ...).
	 */
	public synchronized void notice(String userId, int type, JSONObject info) throws JSONException {
		String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		JSONObject n = new JSONObject(info.toString()).put("notifyinfo", new JSONObject().put("type", type).put("time", now).put("reserve", ""));
		List<PushMsg> l = list(notices, userId);
		// the client drops a notice whose time (s) equals an earlier one's, so times are kept distinct
		noticeTime = Math.max(noticeTime + 1, (int) (System.currentTimeMillis() / 1000));
		Msg m = Msg.newBuilder().setMsgid(l.size() + 1).setTime(noticeTime)
				.addMessages(RichMsg.newBuilder().setType(MsgType.Msg_Notice).setMsg(n.toString())).build();
		l.add(PushMsg.newBuilder().setFromuin(0).setMsg(m).build());
		push(userId, Cmd.CMD_PUSHMSG, l.get(l.size() - 1));
	}

	private static byte[] block(DataInputStream in) throws IOException {
		byte[] b = new byte[in.readInt()];
		in.readFully(b);
		return b;
	}

	private static <T> List<T> list(Map<String, List<T>> m, String key) {
		return m.computeIfAbsent(key, k -> new ArrayList<T>());
	}

	/** Ids top, top-1 .. from+1 of the list, newest first as the client's readers expect. */
	private static <T> List<T> page(List<T> l, int from, int top) {
		List<T> out = new ArrayList<T>(l.subList(from, top));
		Collections.reverse(out);
		return out;
	}

	private int read(String key) {
		return read.getOrDefault(key, 0);
	}

	private void mark(String key, int id) {
		read.merge(key, id, Math::max);
	}

	/** The group if the user is a member, else null. */
	private JSONObject group(String user, int grpid) {
		JSONObject g = store.find("groups", "groupid", grpid);
		return g != null && Store.contains(g.optJSONArray("members"), user) ? g : null;
	}

	private static Msg stamp(Msg m, int id) {
		return m.toBuilder().setMsgid(id).setTime((int) (System.currentTimeMillis() / 1000)).build();
	}

	private void send(Conn c, Cmd cmd, int seq, String error, MessageLite body) {
		byte[] h = RspHeader.newBuilder().setCmd(cmd).setSeq(seq).setRet(error == null ? 0 : 1).setMessage(error == null ? "" : error)
				.build().toByteArray(), b = body == null ? new byte[0] : body.toByteArray();
		try {
			c.out.write(ByteBuffer.allocate(8 + h.length + b.length).putInt(h.length).put(h).putInt(b.length).put(b).array());
		} catch (IOException e) {
			c.close();
		}
	}

	private void push(String user, Cmd cmd, MessageLite body) {
		Conn c = online.get(user);
		if (c != null)
			send(c, cmd, 0, null, body);
	}

	/** Answers one request: RspHeader with the request's cmd and seq (ret 0 = ok, else 1 + error text) and the reply body. */
	private synchronized void handle(Conn c, ReqHeader h, byte[] b) throws IOException {
		String me = c.user, error = null;
		MessageLite rsp = null;
		if (me == null && h.getCmd() != Cmd.CMD_LOGIN && h.getCmd() != Cmd.CMD_HEARTBEAT)
			error = "请先登录";
		else switch (h.getCmd()) {
		case CMD_LOGIN: {
			ReqLogin r = ReqLogin.parseFrom(b);
			JSONObject u = store.user("", r.getLogintoken());
			if (u == null) {
				error = "登录已失效，请重新登录";
				break;
			}
			if (c.user != null)
				online.remove(c.user, c); // another account logs in on this phone
			me = c.user = u.optString("userid");
			c.uin = u.optInt("imid");
			c.device = r.getDevicetoken();
			Conn old = online.put(me, c);
			if (old != null && old != c && old.device.equals(c.device))
				old.close(); // a stale socket of the same phone
			else if (old != null && old != c) // logged in elsewhere: the other phone is told it was pushed off
				send(old, Cmd.CMD_PUSHMSG, 0, null, PushMsg.newBuilder().setMsg(Msg.newBuilder()
						.addMessages(RichMsg.newBuilder().setType(MsgType.Msg_Offline).setMsg(""))).build());
			rsp = RspLogin.newBuilder().setToken(r.getLogintoken()).setApiresponse("{}")
					.setMsg(RspOfflineMsg.newBuilder().setMsgid(list(inbox, me).size()).setReadid(read(me))).build();
			break;
		}
		case CMD_HEARTBEAT:
			break;
		case CMD_UPMSG: {
			ReqUpMsg r = ReqUpMsg.parseFrom(b);
			JSONObject to = store.find("users", "imid", r.getTouin());
			if (to == null) {
				error = "对方不存在";
				break;
			}
			List<PushMsg> box = list(inbox, to.optString("userid"));
			Msg m = stamp(r.getMsg(), box.size() + 1);
			box.add(PushMsg.newBuilder().setFromuin(c.uin).setMsg(m).build());
			push(to.optString("userid"), Cmd.CMD_PUSHMSG, box.get(m.getMsgid() - 1));
			rsp = RspUpMsg.newBuilder().setTouin(r.getTouin()).setMsgid(m.getMsgid()).setTime(m.getTime()).build();
			break;
		}
		case CMD_PUSHMSGACK:
			mark(me, ReqPushMsgAck.parseFrom(b).getMsgid());
			break;
		case CMD_OFFLINEMSG: { // the newest `count` messages up to msgid; msgid of the reply = where the next pull starts
			ReqOfflineMsg r = ReqOfflineMsg.parseFrom(b);
			List<PushMsg> box = list(inbox, me);
			int top = Math.min(r.getMsgid(), box.size()), from = Math.max(0, top - r.getCount());
			rsp = RspOfflineMsg.newBuilder().setMsgid(from).setReadid(read(me)).addAllMessages(page(box, from, top)).build();
			break;
		}
		case CMD_UPGRPMSG: {
			ReqUpGrpMsg r = ReqUpGrpMsg.parseFrom(b);
			JSONObject g = group(me, r.getGrpid());
			if (g == null) {
				error = "你不是该群成员";
				break;
			}
			List<PushGrpMsg> l = list(groups, String.valueOf(r.getGrpid()));
			Msg m = stamp(r.getMsg(), l.size() + 1);
			l.add(PushGrpMsg.newBuilder().setGrpid(r.getGrpid()).setFromuin(c.uin).setType(r.getType()).setAtuserid(r.getAtuserid()).setMsg(m).build());
			mark(me + " g" + r.getGrpid(), m.getMsgid());
			JSONArray members = g.optJSONArray("members");
			for (int i = 0; i < members.length(); i++)
				if (!me.equals(members.optString(i)))
					push(members.optString(i), Cmd.CMD_PUSHGRPMSG, l.get(m.getMsgid() - 1));
			rsp = RspUpGrpMsg.newBuilder().setGrpid(r.getGrpid()).setType(r.getType()).setMsgid(m.getMsgid()).setTime(m.getTime()).build();
			break;
		}
		case CMD_PUSHGRPMSGACK: {
			ReqPushGrpMsgAck r = ReqPushGrpMsgAck.parseFrom(b);
			mark(me + " g" + r.getGrpid(), r.getMsgid());
			break;
		}
		case CMD_CHECKGRPMSG: {
			ReqCheckGrpMsg r = ReqCheckGrpMsg.parseFrom(b);
			RspCheckGrpMsg.Builder o = RspCheckGrpMsg.newBuilder().setType(r.getType());
			for (int id : r.getGrpidList())
				if (group(me, id) != null)
					o.addGrpinfo(GrpInfo.newBuilder().setGrpid(id).setMsgid(list(groups, String.valueOf(id)).size()).setReadid(read(me + " g" + id)));
			rsp = o.build();
			break;
		}
		case CMD_GETGRPMSG: { // as CMD_OFFLINEMSG, for one group
			ReqGetGrpMsg r = ReqGetGrpMsg.parseFrom(b);
			if (group(me, r.getGrpid()) == null) {
				error = "你不是该群成员";
				break;
			}
			List<PushGrpMsg> l = list(groups, String.valueOf(r.getGrpid()));
			int top = Math.min(r.getMsgid(), l.size()), from = Math.max(0, top - r.getCount());
			rsp = RspGetGrpMsg.newBuilder().setMsgid(from).addAllMessages(page(l, from, top)).build();
			break;
		}
		case CMD_NOTICE: { // up to `count` unacked notices from noticeid on; noticeid of the reply = next to pull, 0 = no more
			ReqNotice r = ReqNotice.parseFrom(b);
			List<PushMsg> l = list(notices, me);
			int first = Math.max(r.getNoticeid(), read(me + " n") + 1), last = Math.min(l.size(), first - 1 + r.getCount());
			rsp = RspNotice.newBuilder().setNoticeid(last < l.size() ? last + 1 : 0)
					.addAllMessages(first <= last ? l.subList(first - 1, last) : Collections.<PushMsg>emptyList()).build();
			break;
		}
		case CMD_NOTICEACK:
			mark(me + " n", ReqNoticeAck.parseFrom(b).getNoticeid());
			break;
		default:
			error = "不支持的命令 " + h.getCmd();
		}
		send(c, h.getCmd(), h.getSeq(), error, rsp);
	}
}
