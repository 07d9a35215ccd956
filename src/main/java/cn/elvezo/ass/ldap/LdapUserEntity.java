package cn.elvezo.ass.ldap;

/**
 * Plain holder with one public String field per column listed below. Nothing is validated, and
 * unset fields stay null.
 */
public class LdapUserEntity {
//    objectGUID                   varchar(50)  null 默认，非AD域ad_user信息
//    sAMAccountName               varchar(50)  null 用户登录名
//    cn                           varchar(50)  null 全名
//    initials                     varchar(50)  null 缩写，首字母缩写
//    title                        varchar(50)  null 头衔
//    mail                         varchar(100) null 邮件地址
//    mobile                       varchar(20)  null 手机
//    department                   varchar(50)  null 部门
//    personalTitle                varchar(100) null 个人头衔
//    postalCode                   varchar(20)  null 邮政编码，实际上是存放的性别数据。
//    businessCategory             varchar(20)  null 业务属性信息。如果是技术员工，则存放技术类别信息
//    company                      varchar(50)  null 公司单位部门信息全名。
//    physicalDeliveryOfficeName   varchar(20)  null 办公室
//    distinguishedName            varchar(100) null 全路径名称
//    userAccountControl           int(4)       null 用户启用、禁用，密码永不过期等控制信息，参考《userAccountControl属性取值》
//    sn                           varchar(20)  null 用户姓
//    displayName                  varchar(50)  null 显示名称
//    givenName                    varchar(20)  null 用户名(无姓)
//    userPrincipalName            varchar(50)  null 用户主要账户名称
//    name                         varchar(50)  null 名称
//    extensionAttribute7          varchar(20)  null 工号，只表示正式员工，非正式用工都为空。
//    extensionAttribute4          varchar(20)  null 身份证号
//    mailNickname                 varchar(20)  null 登录名，等同sAMAccountName
//    description                  varchar(50)  null 备注信息

    public String objectGUID;
    /**
     * sAMAccountName and mailNickname are separate fields even though the notes call them equal,
     * and nothing here keeps them in step.
     */
    public String sAMAccountName;
    public String cn;
    public String initials;
    public String title;
    public String mobile;
    public String department;
    public String personalTitle;
    public String postalCode;
    public String businessCategory;
    public String company;
    public String physicalDeliveryOfficeName;
    public String distinguishedName;
    /**
     * Kept as text although the column is int, so parse it before calling
     * LDAPHelper.isUserEnable(int), which tests its disable bit (0x2).
     */
    public String userAccountControl;
    public String sn;
    public String displayName;
    public String givenName;
    public String mail;
    public String extensionAttribute7;
    public String extensionAttribute4;
    public String description;
    public String name;
    public String mailNickname;
    public String userPrincipalName;
}
