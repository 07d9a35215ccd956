/*
 * Connects to an LDAP directory through JNDI and either replaces one account's password or prints
 * the attributes of every user entry under a base DN. Each public operation opens its own context
 * through getDirContext, bound with the credentials it is given, and closes that context in a
 * finally block when it is done. The main method runs the user listing.
 */
package cn.elvezo.ass.ldap.bak;

import java.util.Properties;

import javax.naming.Context;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attributes;
import javax.naming.directory.BasicAttribute;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;
import javax.naming.directory.ModificationItem;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;

public class LDAPHelper {
	public static void main(String[] args) throws Exception {
		demo_getUser();
	}

	private static void demo_updatePassWord() throws Exception {
		String adminUser = "ldap_admin@corp.example";
		String adminPwd = "<admin-password>";
		String userName = "cn=Test User,ou=IT,ou=Operations,ou=Plant A,ou=Example Group,dc=corp,dc=example";//用户名（需要包括OU，域信息）
		String userNewPwd = "<new-password>";//新密码
		
		LDAPHelper ldap = new LDAPHelper();
		ldap.updatePassWord(adminUser, adminPwd, userName, userNewPwd);
	}
	private static void demo_getUser() throws Exception {
		String baseDN = "ou=IT,ou=Operations,ou=Plant A,ou=Example Group,dc=corp,dc=example";//根据说域情况
		String adminUser = "ldap_admin@corp.example";
		String adminPwd = "<admin-password>";
		
		LDAPHelper ldap = new LDAPHelper();
		ldap.getUser(baseDN, adminUser, adminPwd);
	}

	/**
	 * Binds with the given account over SSL on port 636. A failed bind prints the NamingException
	 * and rethrows it.
	 */
	private DirContext getDirContext(String adminUser, String adminPwd) throws Exception {
		Properties env = new Properties();

		String ldapURL = "ldap://corp.example:636/";
		env.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");
        env.put(Context.SECURITY_AUTHENTICATION, "simple");// "none","simple","strong"
        env.put(Context.SECURITY_PRINCIPAL, adminUser);
        env.put(Context.SECURITY_CREDENTIALS, adminPwd);
        env.put(Context.PROVIDER_URL, ldapURL);
        // Referral results are not followed, so the search returns only entries held by the server
        // named in the provider URL.
        env.put(Context.REFERRAL, "ignore");
        env.put(Context.SECURITY_PROTOCOL, "ssl");
		try {
			return new InitialDirContext(env);
		} catch (NamingException e) {
			e.printStackTrace();
			throw e;
		}
	}
	
	//修改密码
	public void updatePassWord(String adminUser,String adminPwd, String userName, String userNewPwd) throws Exception {
		DirContext ctx = getDirContext(adminUser,adminPwd);
		
		ModificationItem[] mods = new ModificationItem[1];
		// The unicodePwd attribute takes the password wrapped in double quotes and encoded as
		// UTF-16LE, two bytes per character, so "abc" is sent as the ten bytes of "\"abc\"".
		String newQuotedPassword = "\"" + userNewPwd + "\"";
		byte[] newUnicodePassword = newQuotedPassword.getBytes("UTF-16LE");
		// REPLACE_ATTRIBUTE sets the new value outright, so the current password is never needed.
		mods[0] = new ModificationItem(DirContext.REPLACE_ATTRIBUTE, new BasicAttribute("unicodePwd", newUnicodePassword));
		try {
			// userName must be the full distinguished name of the account whose password is
			// changed, not a login name.
			ctx.modifyAttributes(userName, mods);
			System.out.println("Reset Password for: " + userName);
		} finally {
			ctx.close();
		}
	}
	
	
	public void getUser(String baseDN, String userName, String userPwd) throws Exception {
		DirContext ctx = getDirContext(userName,userPwd);
		SearchControls searchCtls = new SearchControls();
		searchCtls.setSearchScope(SearchControls.SUBTREE_SCOPE);
		// With a single term inside the & wrapper, the filter matches any entry whose objectClass
		// includes user.
		String searchFilter = "(&(objectClass=user))";
		NamingEnumeration<?> results = null;
		try {
			results = ctx.search(baseDN, searchFilter, searchCtls);

			while (results.hasMoreElements()) {
				SearchResult sr = (SearchResult) results.next();
				Attributes attributes = sr.getAttributes();
				System.out.println(attributes);
			}
		} finally {
			// results is still null if search throws, hence the guard; the context is closed in
			// either case.
			if (results != null) results.close();
			ctx.close();
		}
	}

}
