/*
 * One first-level job from job.json, nesting second-level jobs that in turn nest third-level ones,
 * with a name and a code at every level. The first level's name is also the picker text, so a
 * picker can list JobBean entries directly.
 */
package com.example.mama.wemex3.bean;

import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

/**
 * job.json的第一级职位：第一级 -> 第二级 -> 第三级，每级有name和code
 */
public class JobBean implements IPickerViewData {
    private String name;
    private String code;
    /**
     * Second-level entries; null if they are not filled.
     */
    private List<DataBean> data;

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    @Override
    public String getPickerViewText() {
        return name;
    }

    /**
     * 第二级
     */
    public static class DataBean {
        private String name;
        private String code;
        private List<ChildBean> data;

        public String getName() {
            return name;
        }

        public String getCode() {
            return code;
        }

        public List<ChildBean> getData() {
            return data;
        }

        /**
         * 第三级
         */
        public static class ChildBean {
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
}
