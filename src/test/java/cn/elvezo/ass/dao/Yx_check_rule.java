/*
 * Test entity for table yx_check_rule with three wrapper fields and plain getters and setters. The
 * annotation names the table and the key column rule_id.
 */
package cn.elvezo.ass.dao;

import cn.elvezo.ass.dao.annotation.EntityInfo;

/** Test entity in the shape that DaoCodeGenerate.saveAndPrintPojo writes. */
@EntityInfo(tableName = "yx_check_rule",pkFiledName = "rule_id") 
public class Yx_check_rule{ 
	/**
	 * Integer rather than int, so a new entity holds a null key, which the Druid paging test
	 * inserts.
	 */
	private Integer rule_id ;
	private String rule_name ;
	private Double score ;

	public void setRule_id(Integer rule_id){
		this.rule_id=rule_id;
	}
	public Integer getRule_id(){ 
		return this.rule_id;
	}

	public void setRule_name(String rule_name){
		this.rule_name=rule_name;
	}
	public String getRule_name(){ 
		return this.rule_name;
	}

	public void setScore(Double score){
		this.score=score;
	}
	public Double getScore(){ 
		return this.score;
	}

}
