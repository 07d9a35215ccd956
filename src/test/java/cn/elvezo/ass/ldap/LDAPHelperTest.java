/*
 * Tests LDAPHelper's bind check, user and OU searches, account-enabled test and password update
 * against one in-memory LDAPS server, with the bak demo run against the same server. Setup runs
 * once for the class: it configures the server, points LoopbackSocketFactory and LDAPHelper's
 * static fields at it, seeds a small Sales tree and starts listening. Every test shares these
 * entries. The password test writes unicodePwd, which no other test reads, so test order does not
 * change results.
 */
package cn.elvezo.ass.ldap;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cn.elvezo.ass.StdOut;

import com.alibaba.fastjson2.JSONArray;
import com.alibaba.fastjson2.JSONObject;
import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryListenerConfig;
import com.unboundid.ldap.listener.SelfSignedCertificateGenerator;
import com.unboundid.ldap.sdk.Attribute;
import com.unboundid.ldap.sdk.Entry;
import com.unboundid.util.ObjectPair;
import com.unboundid.util.ssl.KeyStoreKeyManager;
import com.unboundid.util.ssl.SSLUtil;
import com.unboundid.util.ssl.TrustAllTrustManager;

import java.io.File;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.sql.Timestamp;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** LDAPHelper against UnboundID's in-memory LDAP server, standing in for AD, over LDAPS only. */
public class LDAPHelperTest {

	private static final String BASE = "dc=corp,dc=example";
	private static final String SALES = "ou=Sales," + BASE;
	private static final String USER1 = "cn=user1," + SALES;
	private static final byte[] GUID = { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16 };

	private static InMemoryDirectoryServer server;

	@BeforeClass
	public static void start() throws Exception {
		InMemoryDirectoryServerConfig config = new InMemoryDirectoryServerConfig(BASE);
		// With no schema the server accepts any object class and attribute, so entries of class
		// user with objectGUID or unicodePwd can be added and modified.
		config.setSchema(null); // AD's object classes and attributes
		config.addAdditionalBindCredentials("cn=admin", "adminPwd");
		// The pair holds the temporary PKCS12 key store file and its password, both needed to open
		// it at the next line.
		ObjectPair<File, char[]> keyStore = SelfSignedCertificateGenerator.generateTemporarySelfSignedCertificate("test", "PKCS12");
		SSLUtil serverTls = new SSLUtil(new KeyStoreKeyManager(keyStore.getFirst(), keyStore.getSecond()), null);
		// Port 0 lets the server pick a free port when it starts listening, so the real port can
		// only be read back after startListening.
		config.setListenerConfigs(InMemoryListenerConfig.createLDAPSConfig("ldaps", InetAddress.getLoopbackAddress(), 0,
				serverTls.createSSLServerSocketFactory(), null));
		// The test certificate is trusted as it is, whatever host name JNDI checks it against.
		System.setProperty("com.sun.jndi.ldap.object.disableEndpointIdentification", "true");
		// The server's certificate is self-signed, so the client side trusts any certificate
		// rather than validating a chain.
		LoopbackSocketFactory.tls = new SSLUtil(new TrustAllTrustManager()).createSSLSocketFactory();
		server = new InMemoryDirectoryServer(config);
		server.add("dn: " + BASE, "objectClass: domain", "dc: corp");
		server.add("dn: " + SALES, "objectClass: organizationalUnit", "ou: Sales");
		server.add("dn: ou=East," + SALES, "objectClass: organizationalUnit", "ou: East");
		server.add("dn: ou=North,ou=East," + SALES, "objectClass: organizationalUnit", "ou: North");
		// The test expects this lastLogon value to come back as Timestamp(0), the Unix epoch, and
		// userAccountControl 512 to count as enabled.
		server.add(new Entry(USER1, new Attribute("objectClass", "user"), new Attribute("cn", "user1"),
				new Attribute("userPassword", "pwd1"), new Attribute("objectGUID", GUID),
				new Attribute("lastLogon", "116444736000000000"), new Attribute("userAccountControl", "512")));
		// 514 is 512 with the 0x2 disable bit set, so user2 is the disabled account.
		server.add("dn: cn=user2," + SALES, "objectClass: user", "cn: user2", "userAccountControl: 514");
		server.startListening();
		// Must follow startListening; before it the port 0 placeholder has not been replaced by
		// the chosen port.
		LoopbackSocketFactory.port = server.getListenPort();
		// This host and port are not where the server listens; the socket factory sends any
		// connection to port 636 to the loopback LDAPS listener.
		LDAPHelper.LDAPUrl = "ldap://127.0.0.1"; // as the default URL, with no port
		LDAPHelper.adminUser = "cn=admin";
		LDAPHelper.adminPwd = "adminPwd";
		LDAPHelper.BaseDN = BASE;
	}

	@AfterClass
	public static void stop() {
		// True also closes any connections still open.
		server.shutDown(true);
	}

	@Test
	public void simpleValidateChecksThePassword() throws Exception {
		assertTrue(LDAPHelper.simpleValidate(USER1, "pwd1"));
		assertFalse(LDAPHelper.simpleValidate(USER1, "wrong"));
		// An empty password must also fail, since a simple bind with a DN and no password is an
		// unauthenticated bind a server may accept.
		assertFalse(LDAPHelper.simpleValidate(USER1, ""));
	}

	@Test
	public void usersUnderADnWithGuidTimeAndEnabledState() throws Exception {
		JSONArray users = LDAPHelper.getSubADUserByDN(SALES, false);
		assertEquals(2, users.size());
		// Search results come in no fixed order, so user1 is found by cn and user2 is whichever
		// object is left.
		JSONObject user1 = users.getJSONObject(0).getString("cn").equals("user1") ? users.getJSONObject(0) : users.getJSONObject(1);
		JSONObject user2 = user1 == users.getJSONObject(0) ? users.getJSONObject(1) : users.getJSONObject(0);
		assertEquals(UUID.nameUUIDFromBytes(GUID).toString(), user1.getString("guid"));
		// The raw GUID bytes are replaced by the guid string, not kept alongside it.
		assertNull(user1.get("objectGUID"));
		assertEquals(new Timestamp(0), user1.get("lastLogon"));
		assertTrue(LDAPHelper.isUserEnable(user1));
		assertFalse(LDAPHelper.isUserEnable(user2));
	}

	@Test
	public void disabledByTheDisableBitAlone() {
		assertTrue(LDAPHelper.isUserEnable(66080)); // password never expires, not required
		// 66080 is 0x10000 | 0x200 | 0x20 with bit 0x2 clear, so it is enabled; here 0x2 is set,
		// so it is disabled whatever the other bits.
		assertFalse(LDAPHelper.isUserEnable(0x200 | 0x10 | 0x2)); // locked out and disabled
	}

	/**
	 * Collecting names into a set makes the check independent of result order.
	 */
	private static Set<String> ous(boolean isIncludeSub) throws Exception {
		Set<String> names = new HashSet<String>();
		for (Object ou : LDAPHelper.getSubOUArrayByParentDN(SALES, isIncludeSub)) {
			names.add(((JSONObject) ou).getString("ou"));
		}
		return names;
	}

	@Test
	public void ousDirectOrWithSubs() throws Exception {
		assertEquals(Set.of("East"), ous(false));
		// With subtrees the search also returns Sales itself and North, two levels down.
		assertEquals(Set.of("Sales", "East", "North"), ous(true));
	}

	@Test
	public void updatePassWordStoresTheQuotedUtf16lePassword() throws Exception {
		LDAPHelper.updatePassWord(USER1, "new#Pwd1");
		byte[] stored = server.getEntry(USER1).getAttribute("unicodePwd").getValueByteArray();
		// The stored bytes are the password wrapped in double quotes and encoded as UTF-16LE,
		// which is the form AD expects for unicodePwd.
		assertArrayEquals("\"new#Pwd1\"".getBytes(StandardCharsets.UTF_16LE), stored);
	}

	/** The demo in ldap.bak binds to the AD host its code names; jndi.properties sends it here. */
	@Test
	public void bakDemoPrintsTheUsersUnderADn() throws Exception {
		String printed = StdOut.capture(() -> new cn.elvezo.ass.ldap.bak.LDAPHelper().getUser(SALES, "cn=admin", "adminPwd"));
		// The captured output is the failure message, so a mismatch shows what was printed.
		assertTrue(printed, printed.contains("cn: user1") && printed.contains("cn: user2"));
	}
}
