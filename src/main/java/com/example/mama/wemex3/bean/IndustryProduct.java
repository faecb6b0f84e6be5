/*
 * One mutable row of the industry picker: a first-level title plus a second-level name and code,
 * with a state string in which "1" means selected.
 */
package com.example.mama.wemex3.bean;

/**
 * 行业选择列表的一项：title是一级行业，name、code是二级行业，state "1"为选中
 */
public class IndustryProduct {
    private String title;
    private String name;
    /**
     * The only numeric field, and the only one that defaults to 0 rather than null.
     */
    private int id;
    /**
     * Compared as a string, so "1" is selected and any other value, including null, is not.
     */
    private String state;
    private String code;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
