package com.veldazo.opcservice;

/**
 * OPC质量帮助类
 */
public class OPCQualityHelper {

    /**
     * 检查OPC质量合法性
     * @param qualityCode 质量码
     * @throws Exception 非法质量码抛出异常
     */
    public static void checkQuality(short qualityCode) throws Exception
    {
        // The two low limit bits do not change the quality, so they are masked off first. Only 192
        // and 216 return explicitly. Every code listed below throws with its description; any
        // other bad or uncertain code throws at the end, and another good one, such as 200,
        // returns normally.
        qualityCode = (short) (qualityCode & ~3);
        if (qualityCode==192) //GOOD
        {
            return;
        }

        if (qualityCode==216) //GOOD
        {
            return;
        }

        if (qualityCode==0) // BAD
        {
            throw new Exception("质量坏,代码0");
        }

        if (qualityCode==4) // BAD
        {
            throw new Exception("错误，服务器中的配置错误,代码4");
        }

        if (qualityCode==8) // BAD
        {
            throw new Exception("坏,没有连接,代码8");
        }

        if (qualityCode==12) // BAD
        {
            throw new Exception("坏,设备故障,代码12");
        }

        if (qualityCode==16) //BAD
        {
            throw new Exception("坏,传感器故障,代码16");
        }


        if (qualityCode==20) // BAD
        {
            throw new Exception("糟糕,最后知道值通过,代码20");
        }

        if (qualityCode==24) // BAD
        {
            throw new Exception("坏,Comm失败,代码24");
        }

        if (qualityCode==28) // BAD
        {
            throw new Exception("坏,项目设置InActive,代码28");
        }

        // Uncertain codes from 64 to 88 throw just like bad ones, so callers get an exception for
        // these too.
        if (qualityCode==64) //不确定
        {
            throw new Exception("不确定,代码64");
        }

        if (qualityCode==68) //不确定
        {
            throw new Exception("不确定,最后可用值,某种超时,代码68");
        }

        if (qualityCode==80) //不确定
        {
            throw new Exception("不确定,传感器不准确,超出限制,代码80");
        }

        if (qualityCode==84) //不确定
        {
            throw new Exception("不确定,超出工程单位,代码84");
        }

        if (qualityCode==88) //不确定
        {
            throw new Exception("不确定,来自多个来源的价值,少于所需要的良好价值,代码88");
        }

        if ((qualityCode & 0xC0) != 0xC0) // BAD或不确定
        {
            throw new Exception("质量坏或不确定,代码" + qualityCode);
        }
    }
}
