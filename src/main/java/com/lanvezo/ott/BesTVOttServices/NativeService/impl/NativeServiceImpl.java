/*
 * Decides whether the user is opened by reading a local properties file rather than calling a
 * remote service. isOpened looks for user.properties under the directory named by the
 * BESTV_CONF_PATH environment variable. It reports true only when the file's Userid entry is
 * present and non-empty. A missing file, an empty value or any exception yields false.
 */
package com.lanvezo.ott.BesTVOttServices.NativeService.impl;

import com.lanvezo.ott.BesTVOttServices.NativeService.INativeService;
import com.lanvezo.ott.util.OttFileUtil;
import com.lanvezo.ott.util.OttLog;

import java.io.File;
import java.util.Properties;

public class NativeServiceImpl implements INativeService {

    private static final String TARGET = "NativeService:";

    //region 全局变量定义

    //单例处理
    private static NativeServiceImpl nativeServiceImpl = new NativeServiceImpl();
    private NativeServiceImpl(){
    }
    public static NativeServiceImpl getInstance(){
        return nativeServiceImpl;
    }


    //region 对外提供方法
    @Override
    public Boolean isOpened() {

        OttLog.serviceIn(TARGET + "isOpened");

        boolean result = false;

        try {

            String fileName = System.getenv("BESTV_CONF_PATH") + File.separator + "user.properties";

            if(!(new File(fileName).exists())){
                OttLog.d("file is not exist , file is : " + fileName);
            }else{
                Properties prop = OttFileUtil.getFileProperties(fileName);
                String resultStr = prop.getProperty("Userid", null);
                prop.clear();
                if(resultStr != null && !"".equals(resultStr)){
                    result = true;
                }
            }

            OttLog.serviceOut(TARGET + "isOpened");

        } catch (Exception e) {
            // Exceptions, including a failed read, are logged here and leave result false; the
            // serviceOut log above is then skipped.
            OttLog.serviceWarning(TARGET, e);
        }
        return result;
    }

}
