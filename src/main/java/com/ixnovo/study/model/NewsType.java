/*
 * Mutable data holder for one news category, with seven String properties behind plain getters and
 * setters. Only the implicit no-argument constructor exists, so every field starts null. The
 * parent code lets categories form a tree by matching one type's TypePCode to another's TypeCode.
 */
package com.ixnovo.study.model;

public class NewsType {
	// TypeID 新闻id
	private String TypeID;

	// TypeName 新闻名称
	private String TypeName;

	// IsDel 是否删除
	private String IsDel;

	// CreateTime 创建时间
	private String CreateTime;

	// TypeCode 类型code
	private String TypeCode;

	// TypePCode 类型的父Code
	private String TypePCode;

	// TypeOrder 序号
	private String TypeOrder;

	public String getTypeID() {
		return TypeID;
	}

	public void setTypeID(String typeID) {
		TypeID = typeID;
	}

	public String getTypeName() {
		return TypeName;
	}

	public void setTypeName(String typeName) {
		TypeName = typeName;
	}

	public String getIsDel() {
		return IsDel;
	}

	public void setIsDel(String isDel) {
		IsDel = isDel;
	}

	public String getCreateTime() {
		return CreateTime;
	}

	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}

	public String getTypeCode() {
		return TypeCode;
	}

	public void setTypeCode(String typeCode) {
		TypeCode = typeCode;
	}

	public String getTypePCode() {
		return TypePCode;
	}

	public void setTypePCode(String typePCode) {
		TypePCode = typePCode;
	}

	/**
	 * The order value is text, so if it is sorted as text "10" comes before "2" unless it is
	 * parsed first.
	 */
	public String getTypeOrder() {
		return TypeOrder;
	}

	public void setTypeOrder(String typeOrder) {
		TypeOrder = typeOrder;
	}

}
