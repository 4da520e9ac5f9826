/*
 * Describes one mapping between a live data point and an entity property: the logical address,
 * type name and value on the live data side, the database column, property type and value on the
 * entity side, and an error description. Both values are untyped Objects and both types are plain
 * strings, so no conversion or check between them happens in this class.
 */
package com.veldazo.opcservice;

public class LiveDataMapEntityProperty {

    public String getLogicalAddress() {
        return logicalAddress;
    }

    public void setLogicalAddress(String logicalAddress) {
        this.logicalAddress = logicalAddress;
    }

    public String getLiveDataType() {
        return liveDataType;
    }

    public void setLiveDataType(String liveDataType) {
        this.liveDataType = liveDataType;
    }

    /**
     * Returned exactly as set; nothing here checks it against liveDataType.
     */
    public Object getLiveDataValue() {
        return liveDataValue;
    }

    public void setLiveDataValue(Object liveDataValue) {
        this.liveDataValue = liveDataValue;
    }

    public String getEntityColumnName() {
        return entityColumnName;
    }

    public void setEntityColumnName(String entityColumnName) {
        this.entityColumnName = entityColumnName;
    }

    /**
     * Returned exactly as set; nothing here checks it against entityPropertyDataType.
     */
    public Object getEntityPropertyValue() {
        return entityPropertyValue;
    }

    public void setEntityPropertyValue(Object entityPropertyValue) {
        this.entityPropertyValue = entityPropertyValue;
    }

    public String getEntityPropertyDataType() {
        return entityPropertyDataType;
    }

    public void setEntityPropertyDataType(String entityPropertyDataType) {
        this.entityPropertyDataType = entityPropertyDataType;
    }

    public String getDescribe() {
        return describe;
    }

    /**
     * Holds a description of what went wrong for this mapping; it stays null when no error text
     * was set.
     */
    public void setDescribe(String describe) {
        this.describe = describe;
    }

    /**
     * 逻辑地址
     */
    private String logicalAddress;

    /**
     * 数据类型
     */
    private String liveDataType;

    /**
     * 实时数据值
     */
    private Object liveDataValue;


    /**
     * 实体对应的数据库列名称
     */
    private String entityColumnName;

    /**
     * 实体的属性类型
     */
    private String entityPropertyDataType;

    /**
     * 实体属性的值
     */
    private Object entityPropertyValue;

    /**
     * 错误描述
     */
    private String describe;
}
