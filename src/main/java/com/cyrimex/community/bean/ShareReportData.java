/*
 * Holds a pid and a flag; the no-argument constructor leaves them null and false.
 */
package com.cyrimex.community.bean;

public class ShareReportData {
    public String pid;
    public boolean isFlash;

    public ShareReportData(){
    }
    public ShareReportData(String pid, boolean isFlash){
        this.pid = pid;
        this.isFlash = isFlash;
    }
}
