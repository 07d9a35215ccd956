package cn.elvezo.ass.ldap;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

import javax.net.SocketFactory;

/**
 * Test helper, named in src/test/resources/jndi.properties: JNDI opens its LDAP sockets here. A
 * connection to the AD host that ldap.bak.LDAPHelper names goes to the in-memory server on this
 * machine instead; other hosts connect as asked.
 */
public class LoopbackSocketFactory extends SocketFactory {

	static final String AD_HOST = "corp.example";
	static int port;

	public static SocketFactory getDefault() {
		return new LoopbackSocketFactory();
	}

	@Override
	public Socket createSocket(String host, int port) throws IOException {
		return AD_HOST.equals(host) ? new Socket(InetAddress.getLoopbackAddress(), LoopbackSocketFactory.port)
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
