/*
 * Converts values between OPC tag reads and Java types in both directions. For writes,
 * changeStringValueByTagConfig turns an input string into the boxed type named by a tag's
 * configured type. For reads, getStringValueByTagData renders any supported TagData value as text.
 * Each typed getter first checks the tag through validateTagData and takes the value directly when
 * it already has the wanted boxed type; otherwise it renders the value with
 * getStringValueByTagData and parses that text. The typed getters never throw, and failures come
 * back as success false with the exception's message.
 */
package com.veldazo.opcservice;

import com.veldazo.common.StringHelper;
import com.veldazo.config.TagConfig;
import com.veldazo.webservice.DataTypeChangeHelper;
import com.rockwell.livedata.TagData;

import java.text.MessageFormat;

//TagData实体类型转其他类型（默认都支持任意类型转String）
public class TagDataChangeHelper {
    /**
     * The configured tag type must be a fully qualified class name, compared case-insensitively,
     * so "java.lang.Integer" or "JAVA.LANG.INTEGER" both match. A bare "Integer" matches no branch
     * and ends in the unsupported-type exception. The tag type must not be null, because
     * toLowerCase is called on it before any check.
     */
    public static Object changeStringValueByTagConfig(TagConfig tagConfig, String value) throws Exception {
        // String is checked before the empty test below. An empty or null value is therefore
        // passed through unchanged for String tags and rejected for every other type.
        if (StringHelper.isEqualsExceptNullOrEmpty(tagConfig.getTagType().toLowerCase(), String.class.getName().toLowerCase())) {
            return value;
        }

        if (StringHelper.isNullOrEmpty(value)) {
            //抛出异常
            throw new Exception(MessageFormat.format("逻辑地址:{0},空值无法转换到类型:{1}", tagConfig.getLogicalAddress(), tagConfig.getTagType()));
        }

        // Each numeric branch wraps the parse failure into an exception naming the logical address
        // and value. For example, "70000" exceeds Short's 32767 and "1.5" is not an integer, so
        // both throw NumberFormatException, which is rewrapped here.
        if (StringHelper.isEqualsExceptNullOrEmpty(tagConfig.getTagType().toLowerCase(), Short.class.getName().toLowerCase())) {
            try {
                return Short.valueOf(value);
            } catch (Exception ex) {
                throw new Exception(MessageFormat.format("逻辑地址:{0},值:{1} 无法转换为Short类型", tagConfig.getLogicalAddress(), value));
            }
        }

        if (StringHelper.isEqualsExceptNullOrEmpty(tagConfig.getTagType().toLowerCase(), Integer.class.getName().toLowerCase())) {
            try {
                return Integer.valueOf(value);
            } catch (Exception ex) {
                throw new Exception(MessageFormat.format("逻辑地址:{0},值:{1} 无法转换为Integer类型", tagConfig.getLogicalAddress(), value));
            }
        }

        if (StringHelper.isEqualsExceptNullOrEmpty(tagConfig.getTagType().toLowerCase(), Float.class.getName().toLowerCase())) {
            try {
                return Float.valueOf(value);
            } catch (Exception ex) {
                throw new Exception(MessageFormat.format("逻辑地址:{0},值:{1} 无法转换为Float类型", tagConfig.getLogicalAddress(), value));
            }
        }

        // Boolean tags yield an Integer, not a Boolean. "0" or "false" in any letter case gives 0,
        // and any other text, such as "true", "2" or "yes", gives 1.
        if (StringHelper.isEqualsExceptNullOrEmpty(tagConfig.getTagType().toLowerCase(), Boolean.class.getName().toLowerCase())) {
            if (StringHelper.isEqualsExceptNullOrEmpty(value, "0")) {
                return 0;
            } else if (StringHelper.isEqualsExceptNullOrEmpty(value.toLowerCase(), "false")) {
                return 0;
            } else {
                return 1;
            }
        }

        if (StringHelper.isEqualsExceptNullOrEmpty(tagConfig.getTagType().toLowerCase(), Double.class.getName().toLowerCase())) {
            try {
                return Double.valueOf(value);
            } catch (Exception ex) {
                throw new Exception(MessageFormat.format("逻辑地址:{0},值:{1} 无法转换为Double类型", tagConfig.getLogicalAddress(), value));
            }
        }

        // Byte accepts only -128 to 127, so "200" fails here.
        if (StringHelper.isEqualsExceptNullOrEmpty(tagConfig.getTagType().toLowerCase(), Byte.class.getName().toLowerCase())) {
            try {
                return Byte.valueOf(value);
            } catch (Exception ex) {
                throw new Exception(MessageFormat.format("逻辑地址:{0},值:{1} 无法转换为Byte类型", tagConfig.getLogicalAddress(), value));
            }
        }

        //暂不支持其他类型转换（自己加）
        throw new Exception(MessageFormat.format("逻辑地址:{0},Tag类型:{1}不支持自动转换", tagConfig.getLogicalAddress(), tagConfig.getTagType()));
    }

    /**
     * Never throws. Every failure, including a null tagData, a tag error or a rejected quality, is
     * caught and returned as success false with the exception's message.
     */
    public static StringValue getStringValueByTagData(TagData tagData) {
        StringValue value = new StringValue();
        try {
            if (tagData == null) {
                throw new Exception("tagData is null");
            }

            if (tagData.hasError()) {
                throw new Exception(tagData.getError().getMessage());
            }

            OPCQualityHelper.checkQuality(tagData.getQuality());

            // Success is set before the value is read, so a tag with a null value returns success
            // true with no value set. validateTagData treats the same case as an error.
            value.setSuccess(true);

            Object dataValue = tagData.getValue();
            if (dataValue == null) {
                //为null代表无数据，默认返回成功
                return value;
            }

            // Numbers go through String.valueOf, so Float 1.5f gives "1.5" and Long 42 gives "42".
            // The typed getters parse this text in their fallback path.
            if (dataValue instanceof Byte) {
                Byte tempValue = (Byte) dataValue;
                value.setValue(String.valueOf(tempValue));
            } else if (dataValue instanceof Short) {
                Short tempValue = (Short) dataValue;
                value.setValue(String.valueOf(tempValue));
            } else if (dataValue instanceof Integer) {
                Integer tempValue = (Integer) dataValue;
                value.setValue(String.valueOf(tempValue));
            } else if (dataValue instanceof Long) {
                Long tempValue = (Long) dataValue;
                value.setValue(String.valueOf(tempValue));
            } else if (dataValue instanceof Float) {
                Float tempValue = (Float) dataValue;
                value.setValue(String.valueOf(tempValue));
            } else if (dataValue instanceof Double) {
                Double tempValue = (Double) dataValue;
                value.setValue(String.valueOf(tempValue));
            } else if (dataValue instanceof Boolean) {
                // Booleans become "1" or "0", so the numeric getters can parse them; for example,
                // true read as Short gives 1.
                Boolean tempValue = (Boolean) dataValue;
                if (tempValue) {
                    value.setValue("1");
                } else {
                    value.setValue("0");
                }
            } else if (dataValue instanceof String) {
                value.setValue((String) dataValue);
            } else {
                // Any other value type ends here as a failed result with the message "Unknow
                // Type".
                throw new Exception("Unknow Type");
            }
        } catch (Exception e) {
            value.setSuccess(false);
            value.setExceptionMessage(e.getMessage());
        }
        return value;
    }

    /**
     * The value is taken directly only when it is already a Short; any other type goes through its
     * string form. For example, Byte 7 gives "7" and then 7, while Integer 70000 or Float 1.5 fail
     * to parse and come back as success false.
     */
    public static ShortValue getShortValueByTagData(TagData tagData) {
        ShortValue value = new ShortValue();
        try {
            Object dataValue = validateTagData(tagData);
            // Success is set early and reset to false in the catch, so any later failure overrides
            // it.
            value.setSuccess(true);
            if (dataValue instanceof Short) {
                value.setValue((Short) dataValue);
                return value;
            }

            // The fallback repeats the null, error and quality checks inside
            // getStringValueByTagData, reading the same tagData a second time.
            StringValue tempStringValue = getStringValueByTagData(tagData);
            if (tempStringValue.isSuccess() == false || StringHelper.isNullOrEmpty(tempStringValue.getValue())) {
                throw new Exception("tagData to Short Failed");
            }
            value.setValue(Short.valueOf(tempStringValue.getValue()));
        } catch (Exception e) {
            value.setSuccess(false);
            value.setExceptionMessage(e.getMessage());
        }
        return value;
    }

    public static UnsignedShortValue getUnsignedShortValueByTagData(TagData tagData) {
        UnsignedShortValue value = new UnsignedShortValue();
        try {
            Object dataValue = validateTagData(tagData);
            value.setSuccess(true);
            // An Integer is narrowed to its low 16 bits by shortValue before getUnsignedShort is
            // called, so Integer 65535 becomes short -1.
            if (dataValue instanceof Short || dataValue instanceof Integer) {
                value.setValue(DataTypeChangeHelper.getUnsignedShort(((Number) dataValue).shortValue()));
                return value;
            }
            StringValue tempStringValue = getStringValueByTagData(tagData);
            if (tempStringValue.isSuccess() == false || StringHelper.isNullOrEmpty(tempStringValue.getValue())) {
                throw new Exception("tagData to UnsignedShort Failed");
            }
            // Values of other types are parsed from text with Integer.valueOf, so Long 40000 gives
            // 40000 and Double 1.0 fails on "1.0".
            value.setValue(Integer.valueOf(tempStringValue.getValue()));
        } catch (Exception e) {
            value.setSuccess(false);
            value.setExceptionMessage(e.getMessage());
        }
        return value;
    }

    public static IntegerValue getIntegerValueByTagData(TagData tagData) {
        IntegerValue value = new IntegerValue();
        try {
            Object dataValue = validateTagData(tagData);
            value.setSuccess(true);
            // A Short, Byte or Long within int range passes through the text path, so Long 5 gives
            // "5" and then 5. Double 3.0 gives "3.0" and fails with a NumberFormatException.
            if (dataValue instanceof Integer) {
                value.setValue((Integer) dataValue);
                return value;
            }
            StringValue tempStringValue = getStringValueByTagData(tagData);
            if (tempStringValue.isSuccess() == false || StringHelper.isNullOrEmpty(tempStringValue.getValue())) {
                throw new Exception("tagData to Integer Failed");
            }
            value.setValue(Integer.valueOf(tempStringValue.getValue()));
        } catch (Exception e) {
            value.setSuccess(false);
            value.setExceptionMessage(e.getMessage());
        }
        return value;
    }

    public static UnsignedIntegerValue getUnsingedIntegerValueByTagData(TagData tagData) {
        UnsignedIntegerValue value = new UnsignedIntegerValue();
        try {
            Object dataValue = validateTagData(tagData);
            value.setSuccess(true);
            // A Long is narrowed to its low 32 bits by intValue before getUnsignedInt is called,
            // so Long 4294967295 becomes int -1.
            if (dataValue instanceof Integer || dataValue instanceof Long) {
                value.setValue(DataTypeChangeHelper.getUnsignedInt(((Number) dataValue).intValue()));
                return value;
            }
            StringValue tempStringValue = getStringValueByTagData(tagData);
            if (tempStringValue.isSuccess() == false || StringHelper.isNullOrEmpty(tempStringValue.getValue())) {
                throw new Exception("tagData to UnsignedInteger Failed");
            }
            // Other types are parsed from text with Long.valueOf, so Short 12 gives 12 and Float
            // values fail on their decimal point.
            value.setValue(Long.valueOf(tempStringValue.getValue()));
        } catch (Exception e) {
            value.setSuccess(false);
            value.setExceptionMessage(e.getMessage());
        }
        return value;
    }

    public static DoubleValue getDoubleValueByTagData(TagData tagData) {
        DoubleValue value = new DoubleValue();
        try {
            Object dataValue = validateTagData(tagData);
            value.setSuccess(true);
            // A Float goes through its text, which keeps its shortest decimal form. Float 0.1f
            // gives "0.1" and so Double 0.1, rather than the 0.10000000149 a direct widening would
            // give. Integers parse too, so Integer 3 gives 3.0.
            if (dataValue instanceof Double) {
                value.setValue((Double) dataValue);
                return value;
            }
            StringValue tempStringValue = getStringValueByTagData(tagData);
            if (tempStringValue.isSuccess() == false || StringHelper.isNullOrEmpty(tempStringValue.getValue())) {
                throw new Exception("tagData to Double Failed");
            }
            value.setValue(Double.valueOf(tempStringValue.getValue()));
        } catch (Exception e) {
            value.setSuccess(false);
            value.setExceptionMessage(e.getMessage());
        }
        return value;
    }

    /**
     * Shared precondition for the typed getters, with the checks in a fixed order: a tag error is
     * reported before quality, and quality before the value. Unlike getStringValueByTagData, a
     * null value is an error here, so every typed getter reports "tagValue is null" for a tag
     * without data.
     */
    private static Object validateTagData(TagData tagData) throws Exception {
        if (tagData == null) {
            throw new Exception("tagData is null");
        }

        if (tagData.hasError()) {
            throw new Exception(tagData.getError().getMessage());
        }

        OPCQualityHelper.checkQuality(tagData.getQuality());

        Object dataValue = tagData.getValue();
        if (dataValue == null) {
            throw new Exception("tagValue is null");
        }

        return dataValue;
    }

    public static ByteValue getByteValueByTagData(TagData tagData) {
        ByteValue value = new ByteValue();
        try {
            Object dataValue = validateTagData(tagData);
            value.setSuccess(true);
            // Only a Byte is taken directly. Other types are parsed from text and must fall within
            // -128 to 127, so Short 100 gives 100 and Short 200 fails.
            if (dataValue instanceof Byte) {
                value.setValue((Byte) dataValue);
                return value;
            }
            StringValue tempStringValue = getStringValueByTagData(tagData);
            if (tempStringValue.isSuccess() == false || StringHelper.isNullOrEmpty(tempStringValue.getValue())) {
                throw new Exception("tagData to Byte Failed");
            }
            value.setValue(Byte.valueOf(tempStringValue.getValue()));
        } catch (Exception e) {
            value.setSuccess(false);
            value.setExceptionMessage(e.getMessage());
        }
        return value;
    }

    public static BooleanValue getBooleanValueByTagData(TagData tagData) {
        BooleanValue value = new BooleanValue();
        try {

            Object dataValue = validateTagData(tagData);
            value.setSuccess(true);

            // Numeric values map to false only when they equal zero after unboxing. Double -0.0
            // counts as zero, while NaN and any nonzero value, such as 0.5, give true.
            if (dataValue instanceof Byte) {
                Byte tempValue = (Byte) dataValue;
                if (tempValue == 0) {
                    value.setValue(false);
                    return value;
                } else {
                    value.setValue(true);
                    return value;
                }
            }
            if (dataValue instanceof Short) {
                Short tempValue = (Short) dataValue;
                if (tempValue == 0) {
                    value.setValue(false);
                    return value;
                } else {
                    value.setValue(true);
                    return value;
                }
            }
            if (dataValue instanceof Integer) {
                Integer tempValue = (Integer) dataValue;
                if (tempValue == 0) {
                    value.setValue(false);
                    return value;
                } else {
                    value.setValue(true);
                    return value;
                }
            }
            if (dataValue instanceof Long) {
                Long tempValue = (Long) dataValue;
                if (tempValue == 0) {
                    value.setValue(false);
                    return value;
                } else {
                    value.setValue(true);
                    return value;
                }
            }
            if (dataValue instanceof Float) {
                Float tempValue = (Float) dataValue;
                if (tempValue == 0) {
                    value.setValue(false);
                    return value;
                } else {
                    value.setValue(true);
                    return value;
                }
            }
            if (dataValue instanceof Double) {
                Double tempValue = (Double) dataValue;
                if (tempValue == 0) {
                    value.setValue(false);
                    return value;
                } else {
                    value.setValue(true);
                    return value;
                }
            }
            if (dataValue instanceof Boolean) {
                Boolean tempValue = (Boolean) dataValue;
                if (!tempValue) {
                    value.setValue(false);
                    return value;
                } else {
                    value.setValue(true);
                    return value;
                }
            }
            // A String is false only when it equals "0"; other text, including "false", gives
            // true.
            if (dataValue instanceof String) {
                String tempValue = (String) dataValue;
                if (StringHelper.isEqualsExceptNullOrEmpty(tempValue, "0")) {
                    value.setValue(false);
                    return value;
                } else {
                    value.setValue(true);
                    return value;
                }
            }
            // Types not listed above fail without an exception, returning success false and the
            // message "Unknow Type".
            value.setSuccess(false);
            value.setExceptionMessage("Unknow Type");
        } catch (Exception e) {
            value.setSuccess(false);
            value.setExceptionMessage(e.getMessage());
        }
        return value;
    }

    public static UnsignedByteValue getUnsignedByteValueByTagData(TagData tagData) {
        UnsignedByteValue value = new UnsignedByteValue();
        try {
            Object dataValue = validateTagData(tagData);
            value.setSuccess(true);
            // A Short is narrowed to its low 8 bits by byteValue before getUnsignedByte is called,
            // so Short 255 becomes byte -1.
            if (dataValue instanceof Byte || dataValue instanceof Short) {
                value.setValue(DataTypeChangeHelper.getUnsignedByte(((Number) dataValue).byteValue()));
                return value;
            }
            StringValue tempStringValue = getStringValueByTagData(tagData);
            if (tempStringValue.isSuccess() == false || StringHelper.isNullOrEmpty(tempStringValue.getValue())) {
                throw new Exception("tagData to UnsignedByte Failed");
            }
            // Other types are parsed from text with Short.valueOf, so Integer 200 gives 200.
            value.setValue(Short.valueOf(tempStringValue.getValue()));
        } catch (Exception e) {
            value.setSuccess(false);
            value.setExceptionMessage(e.getMessage());
        }
        return value;
    }

    public static FloatValue getFloatValueByTagData(TagData tagData) {
        FloatValue value = new FloatValue();
        try {
            Object dataValue = validateTagData(tagData);
            value.setSuccess(true);
            // Double values take the text path, so Double 1.5 gives 1.5. A Double beyond Float's
            // range parses to Infinity rather than failing.
            if (dataValue instanceof Float) {
                value.setValue((Float) dataValue);
                return value;
            }
            StringValue tempStringValue = getStringValueByTagData(tagData);
            if (tempStringValue.isSuccess() == false || StringHelper.isNullOrEmpty(tempStringValue.getValue())) {
                throw new Exception("tagData to Float Failed");
            }
            value.setValue(Float.valueOf(tempStringValue.getValue()));
        } catch (Exception e) {
            value.setSuccess(false);
            value.setExceptionMessage(e.getMessage());
        }
        return value;
    }
}
