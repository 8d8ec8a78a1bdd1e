/*
 * Performs blocking HTTP calls with Apache HttpClient, driven by a PageParams whose "_@" keys
 * carry control values (URL and method) and whose other entries become request parameters. request
 * chooses a multipart POST or a GET whose query string comes from buildQuery. It decodes bodies in
 * the shared charset and lets every failure escape unchecked through sneakyThrow. Keys starting
 * with "Img_P" are sent only as POST file parts, never in a query.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.Map;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

public final class NetUtil {
    /**
     * Public and mutable; it sets the encoding for query strings, POST text parts and response
     * decoding.
     */
    public static String charset = "UTF-8";
    public static String readStream(InputStream inSteam) {
        try {
            StringBuilder buf = new StringBuilder();
            // Lines are appended without their terminators, so a body of "a", newline, "b" comes
            // back as "ab".
            BufferedReader reader = new BufferedReader(new InputStreamReader(inSteam, charset), 1000);
            String line = reader.readLine();
            while (line != null) {
                buf.append(line);
                line = reader.readLine();
            }
            inSteam.close();
            return buf.toString();
        } catch (Throwable th) {
            // Any Throwable, checked or not, leaves the method as it was thrown, with no wrapping.
            throw sneakyThrow(th);
        }
    }

    public static String buildQuery(PageParams params) {
        if (params != null) {
            StringBuilder buf = new StringBuilder();
            boolean isFirstPar = true;
            for (String key : params.keySet()) {
                // Control keys, image keys and null values are left out, e.g. {_@url=..., id=5,
                // Img_P1=...} gives "?id=5". Pairs follow keySet order.
                if (!(key.startsWith("_@") || key.startsWith("Img_P") || params.get(key) == null)) {
                    if (isFirstPar) {
                        isFirstPar = false;
                        buf.append("?");
                    } else {
                        buf.append("&");
                    }
                    try {
                        buf.append(URLEncoder.encode(key, charset) + "=" + URLEncoder.encode("" + params.get(key), charset));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }
            return buf.toString();
        }
        return "";
    }

    public static boolean isProxySet() {
        // Only checks whether the system reports a default proxy host.
        return Proxy.getDefaultHost() != null;
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getApplicationContext().getSystemService("connectivity");
        if (connectivity == null) {
            return false;
        }
        // True as soon as any network reports CONNECTED, whatever its type; a null service or null
        // array gives false.
        NetworkInfo[] info = connectivity.getAllNetworkInfo();
        if (info != null) {
            for (int i = 0; i < info.length; i++) {
                if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        }
        return false;
    }

    public static String request(PageParams p) {
        try {
            DefaultHttpClient client;
            HttpGet request;
            BasicHttpParams httpParameters;
            String result = null;
            String url = p.getString("_@url");
            // With no URL nothing is sent and null is returned.
            if (!TextUtils.isEmpty(url)) {
                // The method defaults to POST and is compared ignoring case; any other value, not
                // only GET, takes the GET branch.
                if (p.optString("_@method", "POST").equalsIgnoreCase("POST")) {
                    LogUtil.debugWithTag("net", "doPost url = " + url);
                    HttpPost request1 = new HttpPost(url);
                    StringBody body;
                    MultipartEntity requestEntity = new MultipartEntity();
                    if (p != null) {
                        for (Map.Entry<String, Object> entry : p.entrySet()) {
                            if (!entry.getKey().startsWith("_@") && entry.getValue() != null) {
                                // For image parts, a String is taken as a file path and sent as a
                                // PNG file body, and a byte array is sent with the key as its file
                                // name. Any other type throws a RuntimeException naming its class.
                                if (entry.getKey().startsWith("Img_P")) {
                                    Object value = entry.getValue();
                                    if (value instanceof String) {
                                        LogUtil.debugWithTag("net", "post param : " + entry.getKey() + " File.name=" + value);
                                        requestEntity.addPart(entry.getKey(), new FileBody(new File((String) value), "image/png"));
                                    } else if (value instanceof byte[]) {
                                        LogUtil.debugWithTag("net", "post param : " + entry.getKey() + " byte[].length=" + ((byte[]) entry.getValue()).length);
                                        requestEntity.addPart(entry.getKey(), new ByteArrayBody((byte[]) value, "image/png", entry.getKey()));
                                    } else {
                                        throw new RuntimeException("图片参数类型只接受String和byte[]。当前类型错误：" + value.getClass().getName());
                                    }
                                } else {
                                    LogUtil.debugWithTag("net", "post param : " + entry.getKey() + "=" + entry.getValue());
                                    body = new StringBody(entry.getValue().toString(), Charset.forName(charset));
                                    requestEntity.addPart(entry.getKey(), body);
                                }
                            }
                        }
                    }
                    request1.setEntity(requestEntity);
                    httpParameters = new BasicHttpParams();
                    // Both the connect and the read timeout are 20000 ms, i.e. 20 seconds, and a
                    // new client is made for each call.
                    HttpConnectionParams.setConnectionTimeout(httpParameters, 20000);
                    HttpConnectionParams.setSoTimeout(httpParameters, 20000);
                    client = new DefaultHttpClient(httpParameters);
                    // The POST body is decoded by EntityUtils in charset and keeps its line
                    // breaks, unlike the GET path that goes through readStream.
                    result = EntityUtils.toString(((HttpClient) client).execute(request1).getEntity(), charset);
                    if (LogUtil.enabled) {
                        LogUtil.debugWithTag("net", "doPost response=" + result);
                    }
                } else {
                    // The query from buildQuery starts with "?", so the url must not carry its own
                    // query.
                    StringBuilder append = new StringBuilder(String.valueOf(url)).append(buildQuery(p));
                    LogUtil.debugWithTag("net", "get url = " + append);
                    request = new HttpGet(append.toString());
                    httpParameters = new BasicHttpParams();
                    HttpConnectionParams.setConnectionTimeout(httpParameters, 20000);
                    HttpConnectionParams.setSoTimeout(httpParameters, 20000);
                    client = new DefaultHttpClient(httpParameters);
                    result = readStream(((HttpClient) client).execute(request).getEntity().getContent());
                    LogUtil.debugWithTag("net", "get response=" + result);
                }
            }
            return result;
        } catch (Throwable th) {
            // Errors reach the caller as they were thrown, e.g. an IOException from execute,
            // though request declares none.
            throw sneakyThrow(th);
        }
    }

    // rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at each call, and the erased cast checks nothing, so
        // any Throwable is thrown. The RuntimeException return type only lets callers write throw
        // sneakyThrow(th); the method never returns.
        throw (T) thrown;
    }
}
