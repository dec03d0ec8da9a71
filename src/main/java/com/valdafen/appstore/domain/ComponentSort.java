package com.valdafen.appstore.domain;

/**
 * One application type of the store; other holds the type's logo.
 */
public class ComponentSort {
	private String typeId;
	private String typeName;
	private String other;

	public void setTypeId(String typeId) {
		this.typeId = typeId;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public void setOther(String other) {
		this.other = other;
	}

	@Override
	public String toString() {
		return "ComponentSort[id=" + typeId + ", name=" + typeName + ", other=" + other + "]";
	}
}
