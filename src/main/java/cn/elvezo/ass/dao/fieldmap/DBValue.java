/*
 * Plain holder of four public Object fields, display and authentic, each paired with a class name.
 */
package cn.elvezo.ass.dao.fieldmap;


public class DBValue  {
	
	public Object display;
	public Object displayClassName;
	
	public Object authentic;
	public Object authenticClassName;
}
