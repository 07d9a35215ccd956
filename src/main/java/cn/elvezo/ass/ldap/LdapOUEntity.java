package cn.elvezo.ass.ldap;

/**
 * Plain holder whose public fields follow the column list above. Every field is a String and stays
 * null until set.
 */
public class LdapOUEntity {
//    name               | varchar(50)  | YES  |     | NULL    |       |
//    distinguishedName  | varchar(100) | YES  |     | NULL    |       |
//    ou                 | varchar(100) | YES  |     | NULL    |       |
//    instanceType       | varchar(20)  | YES  |     | NULL    |       |
//    managedBy          | varchar(100) | YES  |     | NULL    |       |
//    description        | varchar(50)  | YES  |     | NULL    |       |
//    objectGUID         | varchar(50)  | YES  |     | NULL    |       |

    public String objectGUID;
    public String description;
    public String name;
    public String ou;
    public String distinguishedName;
    public String managedBy;
    public String instanceType;
}
