package cn.elvezo.ass.ldap;

import cn.elvezo.ass.core.DateUtil;

import com.alibaba.fastjson2.JSONArray;
import com.alibaba.fastjson2.JSONObject;

import java.util.Hashtable;
import java.util.UUID;

import javax.naming.Context;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.BasicAttribute;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;
import javax.naming.directory.ModificationItem;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;

/**
 * Static helpers that bind to AD over JNDI and SSL. Each public method opens its own context from
 * the static fields below and closes it, also when the call fails.
 */
public class LDAPHelper {
    public static String LDAPUrl = "ldap://ad.example" ;// Your base LDAP URL
    public static String BaseDN = "OU=ExamplePlant,OU=ExampleGroup,DC=ad,DC=example";// Base DN
    public static String adminUser = "admin@ad.example"; //数据库域管理员账号   @后边的地址与配置文件ad/url一样
    public static String adminPwd = "CHANGE_ME";			 //数据库域管理员账号密码



    /**
     * Does a simple bind with the given account over SSL; without a port in the URL that is port
     * 636. A failed bind is printed and rethrown.
     */
    private static DirContext getDirContext(String ldapURL,String adminUser,String adminPwd) throws NamingException {
        Hashtable<String, String> env = new Hashtable<>();//用户验证
        env.put(Context.INITIAL_CONTEXT_FACTORY,"com.sun.jndi.ldap.LdapCtxFactory");
        //指定上下文工厂",这是LdapCtxFactory的名称进行初始化环境使用sun jndi实现
        env.put(Context.PROVIDER_URL, ldapURL);//从目录服务的使用URL提供上下文信息
        env.put(Context.SECURITY_AUTHENTICATION, "simple");//安全级别
        env.put(Context.SECURITY_PROTOCOL, "ssl");//密码只经SSL传输，AD也只在SSL连接上接受unicodePwd的修改
        //身份验证帐户
        env.put(Context.SECURITY_PRINCIPAL,adminUser);//用户登入系统的帐号
        env.put(Context.SECURITY_CREDENTIALS,adminPwd);//用户密码
        env.put("java.util.Date","lastLogon badPasswordTime");
        // Makes objectSid and objectGUID come back as byte[], which the byte[] casts in the result
        // converters rely on.
        env.put("java.naming.ldap.attributes.binary","objectSid objectGUID");
        DirContext ctx = null;
        try{
            ctx = new InitialDirContext(env);
        }catch (Exception ex){
            System.out.println("AD域ssl身份认证出错") ;
            ex.printStackTrace();
            throw ex;
        }
        return ctx;
    }

    /**
     * 重置用户密码
     * 注意，新密码需要用双引号包裹，并以UTF-16LE编码后写入unicodePwd
     * @param userName, 比如 CN=user1,OU=Dept,DC=ad,DC=example
     * @param userNewPwd, 新密码，比如 abc#test123
     * @throws Exception
     */
    public static void updatePassWord(String userName, String userNewPwd) throws Exception {
        //initialize directory
        DirContext ctx = getDirContext(LDAPUrl, adminUser, adminPwd);

        //ReSet passWord
        ModificationItem[] mods = new ModificationItem[1];
        String newQuotedPassword = "\"" + userNewPwd + "\"";
        byte[] newUnicodePassword = newQuotedPassword.getBytes("UTF-16LE");
        mods[0] = new ModificationItem(DirContext.REPLACE_ATTRIBUTE, new BasicAttribute("unicodePwd", newUnicodePassword));//newpwd为新设置的密码
        try {
            ctx.modifyAttributes(userName, mods);
            System.out.println("Reset Password for: " + userName);
        } finally {
            ctx.close();
        }
    }

    /**
     * ad域登录验证
     *
     * @param username
     * @param password
     * @return true:登录成功；false:登录失败
     * @throws Exception
     */
    public static boolean simpleValidate(String username, String password) throws Exception {
        //注意，这里是直接AD登录，使用传进来的AD账号登录。
        //与前面的代码中连接AD，使用固定域管理员账号连接不同。
        //账号或密码为空时，AD会按匿名/未认证绑定处理，不能视为登录成功。
        if (username == null || username.isEmpty() || password == null || password.isEmpty()) {
            return false;
        }
        try {
            // A failed bind throws here, and the catch below turns that into false.
            DirContext ctx = getDirContext(LDAPUrl, username, password);
            ctx.close();
        } catch (Exception ex) {
            return false;
        }
        return true;
    }

    /**
     * 获取某个OU下的所有OU数据
     * @param isIncludeSub 是否包含下级OU
     * @return
     * @throws Exception
     */
    public static JSONArray getSubOUArrayByParentDN(String dn_fullname, boolean isIncludeSub) throws Exception{
        //initialize directory
        DirContext ctx = getDirContext(LDAPUrl, adminUser, adminPwd);
        // ONELEVEL returns only direct children. SUBTREE also returns the base entry itself when
        // it matches the filter.
        SearchControls searchCtls = new SearchControls();
        if(isIncludeSub){
            searchCtls.setSearchScope(SearchControls.SUBTREE_SCOPE);
        }else{
            searchCtls.setSearchScope(SearchControls.ONELEVEL_SCOPE);
        }

        String searchFilter  = "(&(objectClass=organizationalUnit))"; //仅查询OU
        // Default SearchControls return every attribute of each entry.
        NamingEnumeration<?> results = null;
        try {
            results = ctx.search(dn_fullname, searchFilter, searchCtls);
            return resultToOUArray(results);
        } finally {
            if (results != null) results.close();
            ctx.close();
        }
    }

    private static JSONArray resultToOUArray(NamingEnumeration<?> results) throws Exception {
        JSONArray array = new JSONArray();

        while (results.hasMoreElements()) {
            JSONObject json = new JSONObject();

            SearchResult sr = (SearchResult) results.next();
            Attributes attributes = sr.getAttributes();
            NamingEnumeration attrEnum = attributes.getAll();
            // Keys are the attribute IDs as the server returns them, and each holds only the first
            // value from Attribute.get().
            while(attrEnum.hasMore()){
                Attribute attribute = (Attribute) attrEnum.next();
                if("objectGUID".equals(attribute.getID())){
                    // nameUUIDFromBytes builds a type 3 UUID from the MD5 of the GUID bytes. It is
                    // stable for the same entry, but it is not the GUID's own text form and cannot
                    // be turned back into it.
                    String guid = UUID.nameUUIDFromBytes((byte[]) attribute.get()).toString();
                    json.put("guid", guid);
                }

                if("whenCreated_".equals(attribute.getID()) || "whenChanged_".equals(attribute.getID())||"dSCorePropagationData_".equals(attribute.getID())){
                    Long time1 = Long.parseLong(attribute.get().toString()) / 10000 - 11644473600000L;
                    json.put(attribute.getID(), DateUtil.parseToTimestamp(time1));
                }else {
                    json.put(attribute.getID(), attribute.get().toString());
                }
            }

            array.add(json);
        }

        return array;
    }



    /**
     * 获取某个DN下的所有用户数据
     * @param isIncludeSub 是否包含下级OU
     * @return
     * @throws Exception
     */
    public static JSONArray getSubADUserByDN(String dn_fullname, boolean isIncludeSub) throws Exception{

        //initialize directory
        DirContext ctx = getDirContext(LDAPUrl, adminUser, adminPwd);
        SearchControls searchCtls = new SearchControls();
        if(isIncludeSub){
            searchCtls.setSearchScope(SearchControls.SUBTREE_SCOPE);
        }else{
            searchCtls.setSearchScope(SearchControls.ONELEVEL_SCOPE);
        }

        String searchFilter  = "(&(objectClass=user))"; //仅查询用户
        NamingEnumeration<?> results = null;
        try {
            results = ctx.search(dn_fullname, searchFilter, searchCtls);
            return resultToADUserArray(results);
        } finally {
            if (results != null) results.close();
            ctx.close();
        }
    }

    private static JSONArray resultToADUserArray(NamingEnumeration<?> results) throws Exception{
        JSONArray array = new JSONArray();

        while (results.hasMoreElements()) {
            JSONObject json = new JSONObject();

            SearchResult sr = (SearchResult) results.next();
            Attributes attributes = sr.getAttributes();
            for (NamingEnumeration ae = attributes.getAll(); ae.hasMore();) {
                Attribute attr = (Attribute) ae.next();

                if("objectGUID".equals(attr.getID())){
                    String guid = UUID.nameUUIDFromBytes((byte[]) attr.get()).toString();
                    json.put("guid", guid);
                    // The continue keeps the raw bytes out of the else branch, so the entry
                    // carries guid but no objectGUID key.
                    continue;
                }

                if("objectSid".equals(attr.getID())){
                    // The SID is hashed the same way, and only this derived UUID is kept, not the
                    // SID string.
                    String sidEx = UUID.nameUUIDFromBytes((byte[]) attr.get()).toString();
                    json.put("objectSid_ex", sidEx);
                    continue;
                }

                // AD时间为1601年起的100纳秒数，换算为毫秒时间戳
                if("lastLogon".equals(attr.getID()) || "badPasswordTime".equals(attr.getID())  || "pwdLastSet".equals(attr.getID()) ){
                    // Example: 116444736000000000 / 10000 = 11644473600000 ms; subtracting the
                    // Windows-to-Unix epoch offset gives 0, the Unix epoch. A raw 0 gives a
                    // negative value, and non-numeric text throws NumberFormatException.
                    Long time1 = Long.parseLong(attr.get().toString()) / 10000 - 11644473600000L;
                    json.put(attr.getID(), DateUtil.parseToTimestamp(time1));

                }else{
                    json.put(attr.getID(), attr.get().toString());
                }
            }

            array.add(json);
        }

        return array;
    }

    /**
     * 验证用户是否是可用状态
     * @param jsonAdUser
     * @return
     */
    public static boolean isUserEnable(JSONObject jsonAdUser){
        // A missing key reads as 0, which has no disable bit, so that user counts as enabled.
        int userAccountControl = jsonAdUser.getIntValue("userAccountControl");
        return isUserEnable(userAccountControl);
    }
    /**
     * Returns false when the ACCOUNTDISABLE bit (0x2) is set, whatever the other flags.
     */
    public static boolean isUserEnable(int userAccountControl){
        boolean isEnable = true;

        /*
          含禁用位 0x2 的取值视为禁用，例如
          514    已禁用
          546    已禁用，不需要密码
          66050  密码永不过期，已禁用
          66082  密码永不过期，已禁用
          而 66080（密码永不过期，不需要密码）未含禁用位，视为可用
         */
        if((userAccountControl & 0x2) != 0){
            isEnable = false;
        }
        return isEnable;
    }

}
