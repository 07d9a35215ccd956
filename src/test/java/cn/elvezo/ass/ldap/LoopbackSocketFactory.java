package cn.elvezo.ass.ldap;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

import javax.net.SocketFactory;
import javax.net.ssl.SSLSocketFactory;

/**
 * Test helper, named in src/test/resources/jndi.properties: JNDI opens its LDAP sockets here. A
 * connection to the LDAPS port 636, on any host, goes over TLS to the in-memory server's LDAPS
 * listener on this machine instead; other connections are made as asked.
 */
public class LoopbackSocketFactory extends SocketFactory {

	static final int LDAPS_PORT = 636;
	static int port;
	static SSLSocketFactory tls;

	public static SocketFactory getDefault() {
		return new LoopbackSocketFactory();
	}

	@Override
	public Socket createSocket(String host, int port) throws IOException {
		return port == LDAPS_PORT ? tls.createSocket(InetAddress.getLoopbackAddress(), LoopbackSocketFactory.port)
				: new Socket(host, port);
	}

	@Override
	public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
		throw new UnsupportedOperationException();
	}

	@Override
	public Socket createSocket(InetAddress host, int port) throws IOException {
		throw new UnsupportedOperationException();
	}

	@Override
	public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
		throw new UnsupportedOperationException();
	}
}
