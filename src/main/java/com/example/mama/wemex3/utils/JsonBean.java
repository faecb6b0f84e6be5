package com.example.mama.wemex3.utils;

/**
 * 省份（city.json的一项），Gson解析用
 */
public class JsonBean {
    private String name;
    private String code;

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }
}
