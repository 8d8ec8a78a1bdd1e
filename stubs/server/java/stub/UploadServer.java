package stub;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in of the chat media upload host (UrlConst's PicUpload / VoiceUpload, used by com.dorlavo.beiligong.im.ImUpload), on 127.0.0.1.
 * POST /PicUpload (multipart uid, thumb, img) answers {"status":1,"img":url,"thumb":url} (the thumbnail is the same picture);
 * POST /VoiceUpload (multipart uid, Voice) answers {"status":1,"Voice":url}; no uid or no file: {"status":6}; a Voice that is
 * not AMR (no "#!AMR" header): {"status":3} (wrong file format).
 * The files are kept in memory and served by GET at those URLs (/files/...).
 */
public final class UploadServer {
	private final HttpServer server;
	private final Map<String, byte[]> files = new ConcurrentHashMap<String, byte[]>();

	private UploadServer(HttpServer server) {
		this.server = server;
		server.createContext("/", this::serve);
		server.start();
	}

	public static UploadServer start(int port) throws IOException {
		return new UploadServer(HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0));
	}

	public int port() {
		return server.getAddress().getPort();
	}

	/** http://127.0.0.1:port/ ; the app's settings are baseUrl() + "PicUpload" and baseUrl() + "VoiceUpload". */
	public String baseUrl() {
		return "http://127.0.0.1:" + port() + "/";
	}

	public void stop() {
		server.stop(0);
	}

	private void serve(HttpExchange x) throws IOException {
		String path = x.getRequestURI().getPath(), type = "application/json; charset=utf-8";
		byte[] body = files.get(path.replaceFirst("^/files/", ""));
		int code = 200;
		if (body != null) {
			type = path.endsWith(".png") ? "image/png" : "audio/amr";
		} else if (path.equals("/PicUpload") || path.equals("/VoiceUpload")) {
			boolean pic = path.equals("/PicUpload");
			JSONObject o = new JSONObject();
			try {
				ApiServer.Req r = ApiServer.parse(x);
				byte[] f = r.files.get(pic ? "img" : "Voice");
				if (f == null || r.get("uid").isEmpty()) {
					o.put("status", 6);
				} else if (!pic && !new String(f, 0, Math.min(5, f.length), StandardCharsets.ISO_8859_1).equals("#!AMR")) {
					o.put("status", 3);
				} else {
					String name = UUID.randomUUID() + (pic ? ".png" : ".amr"), url = baseUrl() + "files/" + name;
					files.put(name, f);
					o.put("status", 1).put(pic ? "img" : "Voice", url);
					if (pic)
						o.put("thumb", url);
				}
			} catch (Exception e) {
				code = 500;
			}
			body = o.toString().getBytes(StandardCharsets.UTF_8);
		} else {
			code = 404;
			body = new byte[0];
		}
		x.getResponseHeaders().set("Content-Type", type);
		x.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		try (OutputStream os = x.getResponseBody()) {
			os.write(body);
		}
	}
}
