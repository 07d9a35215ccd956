package cn.elvezo.ass.dao;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

public class EntityMetaData {

	public String TableName = "";
	public String PKFiledName = "";

	// 设置属性
	public ArrayList<Method> SetMethodArray = new ArrayList<Method>();
	// 获取属性
	public ArrayList<Method> GetMethodArray = new ArrayList<Method>();

	// 字段名称
	public ConcurrentHashMap<String, Field> FieldArray = new ConcurrentHashMap<String, Field>();
	// 方法列表
	public ConcurrentHashMap<String, Method> MethodHashMap = new ConcurrentHashMap<String, Method>();
	public ConcurrentHashMap<String, Method> SetMethodHashMap = new ConcurrentHashMap<String, Method>();
	public ConcurrentHashMap<String, Method> GetMethodHashMap = new ConcurrentHashMap<String, Method>();

	// sql 模板
	// Insert into t_sys_user (id,telno,pwd,age,nikename,isadmin) values (?,?,?,?,?,?) ;
	public String SQLInsert = "";

	// delete from t_sys_user ;
	public String SQLDelete = "";
	// update t_sys_user set telno=?,pwd=?,age=?,nikename=?,isadmin=? where id=? ;
	public String SQLUpdate = "";

	// select telno,pwd,age,nikename,isadmin from t_sys_user ;
	public String SQLSelect = "";

}
