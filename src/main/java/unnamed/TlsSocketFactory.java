/*
 * Supplies TLS sockets to the Apache HTTP client, both for new connections and for layering over
 * existing sockets. One TLS context is built lazily on first use and reused for every socket after
 * that. Each socket this factory connects or layers completes its handshake and is checked against
 * the platform's default hostname verifier before it is returned, and is closed if that check
 * fails.
 */
package unnamed;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocket;

import org.apache.http.conn.scheme.LayeredSocketFactory;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class TlsSocketFactory implements LayeredSocketFactory, org.apache.http.conn.scheme.SocketFactory {

    private SSLContext createSslContext() throws IOException {
        try {
            final SSLContext context = SSLContext.getInstance("TLS");
            // Null arguments make the context use the default key managers, trust managers and
            // source of randomness.
            context.init(null, null, null);
            return context;
        } catch (final Exception ex) {
            // Any setup failure becomes an IOException carrying only the message, which fits the
            // socket factory's throws clauses.
            throw new IOException(ex.getMessage());
        }
    }

    /**
     * Stays null until getSslContext first runs, then holds the context for every later socket.
     */
    private SSLContext sslContext = null;

    private SSLContext getSslContext() throws IOException {
        if (this.sslContext == null) {
            this.sslContext = this.createSslContext();
        }
        return this.sslContext;
    }

    private static void verifyHostname(final SSLSocket socket, final String host) throws IOException {
        // The handshake is started explicitly so the session holds the peer's certificates before
        // they are verified.
        socket.startHandshake();
        // On a mismatch the socket is closed before the exception is raised, so the failed
        // connection is not left open.
        if (!HttpsURLConnection.getDefaultHostnameVerifier().verify(host, socket.getSession())) {
            socket.close();
            throw new SSLPeerUnverifiedException("Hostname " + host + " not verified");
        }
    }

    /* (non-Javadoc)
     * @see org.apache.http.conn.scheme.SocketFactory#connectSocket(java.net.Socket, java.lang.String, int, java.net.InetAddress, int, org.apache.http.params.HttpParams)
     */
    @Override
    public Socket connectSocket(final Socket sock, final String host, final int port,
                                       final InetAddress localAddress, final int localPort, final HttpParams params)
            throws IOException {

        // Both timeouts come from the client's parameters; 0 means no timeout for the connect and
        // for reads.
        final int connTimeout = HttpConnectionParams.getConnectionTimeout(params);
        final int soTimeout = HttpConnectionParams.getSoTimeout(params);

        final InetSocketAddress remoteAddress = new InetSocketAddress(host, port);

        SSLSocket sslsock = null;

        if (sock != null) {
            // A socket passed in must be an SSLSocket, such as one from createSocket(); any other
            // type fails the cast.
            sslsock = (SSLSocket) sock;
        } else {
            sslsock = (SSLSocket) this.createSocket();
        }

        // Binds locally only when an address or a positive port is given; a negative port becomes
        // 0 so the system picks one. Example: a null address with port -1 skips binding entirely.
        if ((localAddress != null) || (localPort > 0)) {
            final int localport = localPort < 0 ? 0 : localPort;
            final InetSocketAddress isa = new InetSocketAddress(localAddress, localport);
            sslsock.bind(isa);
        }

        sslsock.connect(remoteAddress, connTimeout);

        // Set after connecting, so connTimeout covers the connect and soTimeout covers later
        // reads, including the handshake below.
        sslsock.setSoTimeout(soTimeout);
        verifyHostname(sslsock, host);
        return sslsock;

    }

    /* (non-Javadoc)
     * @see org.apache.http.conn.scheme.SocketFactory#createSocket()
     */
    @Override
    public Socket createSocket() throws IOException {
        final SSLContext sslcontext = this.getSslContext();
        // Returns an unconnected socket, which connectSocket then binds, connects and verifies.
        return sslcontext.getSocketFactory().createSocket();

    }

    /* (non-Javadoc)
     * @see org.apache.http.conn.scheme.LayeredSocketFactory#createSocket(java.net.Socket, java.lang.String, int, boolean)
     */
    @Override
    public Socket createSocket(final Socket socket, final String host, final int port, final boolean autoClose)
            throws IOException {
        final SSLContext sslcontext = this.getSslContext();
        // Layers TLS over a socket that is already connected; autoClose decides whether closing
        // the TLS socket also closes the one beneath it.
        final SSLSocket sslsock = (SSLSocket) sslcontext.getSocketFactory().createSocket(socket, host, port, autoClose);
        verifyHostname(sslsock, host);
        return sslsock;

    }

    /* (non-Javadoc)
     * @see org.apache.http.conn.scheme.SocketFactory#isSecure(java.net.Socket)
     */
    @Override
    public boolean isSecure(final Socket socket) {
        // Returns true without looking at the socket it is given.
        return true;
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(final Object obj) {
        // All instances of exactly this class compare equal, since their only state is the lazily
        // built context; subclass instances do not.
        return ((obj != null) && obj.getClass().equals(TlsSocketFactory.class));
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        // Matches equals, since every instance has the same hash.
        return TlsSocketFactory.class.hashCode();
    }
}
