/*
 * Holds one value to write to a tag, with its logical address and trace ID. Values arrive either
 * already typed, or as text converted through the tag's configured type by
 * TagDataChangeHelper.changeStringValueByTagConfig.
 */
package com.veldazo.opcservice;

import com.veldazo.config.TagConfig;

import java.text.MessageFormat;

public class TagWriteData {
    private String logicalAddress;
    private Object data;
    private String traceID;

    public TagWriteData(String logicalAddress, Object data, String traceID) {
        this.logicalAddress = logicalAddress;
        this.data = data;
        this.traceID = traceID;

        // Substitutes "" for null so getData never returns null. The substitute is a String
        // whatever the tag's type.
        if (data == null) {
            //防止为空
            this.data = "";
        }
    }

    /**
     * Throws when the text cannot be converted; for example, "abc" fails for a java.lang.Integer
     * tag, while "2.5" for a java.lang.Float tag stores Float 2.5. The trace ID starts as null and
     * is set later with setTraceID.
     */
    public static TagWriteData createNew(TagConfig tagConfig, String value) throws Exception {
        Object data = TagDataChangeHelper.changeStringValueByTagConfig(tagConfig, value);


        TagWriteData tagWriteData = new TagWriteData(tagConfig.getLogicalAddress(), data, null);
        return tagWriteData;
    }

    public static TagWriteData createNew(String logicalAddress, Object data, String traceID) {
        TagWriteData tagWriteData = new TagWriteData(logicalAddress, data, traceID);
        return tagWriteData;
    }

    public String getLogicalAddress() {
        return logicalAddress;
    }

    public Object getData() {
        return data;
    }

    public String getTraceID() {
        return traceID;
    }

    public void setTraceID(String traceID) {
        this.traceID = traceID;
    }

    /**
     * Produces output such as "LogicalAddress:A1,Value:2.5;", using the stored object's toString.
     */
    public String getLogInfo() {
        try {
            String value = "";
            if (this.data != null) {
                value = this.data.toString();
            }
            return MessageFormat.format("LogicalAddress:{0},Value:{1};", logicalAddress, value);
        } catch (Exception ex) {
            return MessageFormat.format("LogicalAddress:{0},Exception:{1};", logicalAddress, ex.getMessage());
        }
    }
}
