/*
 * One province from city.json, nesting its cities, which in turn nest their districts, with a name
 * and a code at every level; the province name is the text the picker shows. The classes have no
 * setters, so their fields are filled from outside, for example by a JSON parser.
 */
package com.example.mama.wemex3.bean;

import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

/**
 * city.json的省份：省 -> 市 -> 区，每级有name和code
 */
public class CityBean implements IPickerViewData {
    /**
     * Has no plain getter; it is read only through getPickerViewText.
     */
    private String name;
    private String code;
    /**
     * The province's cities; stays null if it is never filled.
     */
    private List<CityData> data;

    public String getCode() {
        return code;
    }

    public List<CityData> getData() {
        return data;
    }

    @Override
    public String getPickerViewText() {
        return name;
    }

    /**
     * 市
     */
    public static class CityData {
        private String name;
        private String code;
        private List<AreaData> data;

        public String getName() {
            return name;
        }

        public String getCode() {
            return code;
        }

        public List<AreaData> getData() {
            return data;
        }
    }

    /**
     * 区
     */
    public static class AreaData {
        private String name;
        private String code;

        public String getName() {
            return name;
        }

        public String getCode() {
            return code;
        }
    }
}
