package com.veldazo.opcservice;

/**
 * java数据类型与OPC数据类型
 */
public class LiveDataType {

    /**
     * 原生
     */
    public static String T_NATIVE ="NATIVE";

    /**
     * Byte
     */
    public static String T_Byte ="java.lang.Byte";

    /**
     * Short
     */
    public static String T_Short ="java.lang.Short";

    /**
     * Integer
     */
    public static String T_Integer ="java.lang.Integer";

    /**
     * float
     */
    public static String T_Float ="java.lang.Float";

    /**
     * Double
     */
    public static String T_Double ="java.lang.Double";

    /**
     * String
     */
    public static String T_String ="java.lang.String";
}
