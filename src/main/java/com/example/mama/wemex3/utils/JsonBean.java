package com.example.mama.wemex3.utils;

import com.example.mama.wemex3.bean.CityBean;

/**
 * 省份（city.json的一项），Gson解析用：与CityBean同一结构
 */
public class JsonBean extends CityBean {
}
