/*
 * Stand-in for ImageSelector (com.yuyh.library.imgsel, not served here): picture list options.
 * Selection count and title are used; colours, crop, camera and remembering are taken and
 * ignored.
 */
package com.yuyh.library.imgsel.config;

public class ISListConfig {

    public boolean multiSelect;
    public int maxNum;
    public String title;

    public static class Builder {

        /**
         * Options that are never set keep the Java defaults here: multiSelect false, maxNum 0 and
         * title null. ImageSelector's own builder starts from multi-select with up to nine
         * pictures.
         */
        private final ISListConfig config = new ISListConfig();

        public Builder multiSelect(boolean multiSelect) {
            config.multiSelect = multiSelect;
            return this;
        }

        public Builder maxNum(int maxNum) {
            config.maxNum = maxNum;
            return this;
        }

        public Builder title(String title) {
            config.title = title;
            return this;
        }

        public Builder rememberSelected(boolean rememberSelected) {
            return this;
        }

        public Builder btnBgColor(int color) {
            return this;
        }

        public Builder btnTextColor(int color) {
            return this;
        }

        public Builder statusBarColor(int color) {
            return this;
        }

        public Builder titleColor(int color) {
            return this;
        }

        public Builder titleBgColor(int color) {
            return this;
        }

        public Builder cropSize(int aspectX, int aspectY, int outputX, int outputY) {
            return this;
        }

        public Builder needCrop(boolean needCrop) {
            return this;
        }

        public Builder needCamera(boolean needCamera) {
            return this;
        }

        public ISListConfig build() {
            return config;
        }
    }
}
