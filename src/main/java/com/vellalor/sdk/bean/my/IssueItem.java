package com.vellalor.sdk.bean.my;

public class IssueItem {
    public Integer id;
    public String title;
    public String answer;
}
