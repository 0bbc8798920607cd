/*
 * Adapts a given SSLContext to the Apache SSLSocketFactory type, so both new sockets and sockets
 * layered over an existing connection come from that context's socket factory. The superclass is
 * given a null KeyStore, and the field's initial TLS context is replaced by the one passed in.
 */
package unnamed;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;

import org.apache.http.conn.ssl.SSLSocketFactory;

public final class TlsSocketFactory extends SSLSocketFactory {

SSLContext sslContext = SSLContext.getInstance("TLS");

public TlsSocketFactory(SSLContext sslContext) throws KeyManagementException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException
{
    super((KeyStore) null);
    this.sslContext = sslContext;
}
public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
    return sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
}
public Socket createSocket() throws IOException {
    return sslContext.getSocketFactory().createSocket();
}}
