/*
 * Holds one worker's profile: image, name, type name, number, nickname, type version, a double
 * workerlong, id, native place, years worked, sex, grade, login name, total orders and an
 * impression tag. Instances order themselves by workerlong alone, so sorting a list of them puts
 * the smallest workerlong first. The seven-argument constructor fills part of the profile, and
 * setters fill the rest.
 */
package com.example.maintainsteward.bean;

/**
 * Bean for 师傅
 */
public class WorkerInfo implements Comparable<Object> {
    private String iamge;//师傅图片
    private String name;//师傅名字
    private String Typnaem;//绑定工种名字
    private String workernumber;
    private String niCheng;
    private String workertypeEditie;//绑定工种版本号
    /**
     * This value is the only sort key; two workers with equal values compare as 0 whatever their
     * other fields hold.
     */
    private double workerlong;
    private int workeID;
    private String nativeplace;//籍贯
    private String worknum;//从业年限
    /**
     * Sex and grade are bare ints, and this class defines no meanings for them.
     */
    private int sex;
    private int gradeid;//绑定师傅的星级
    private String hxloginname;
    private int totalorder;//总订单量
    private String yinxiang;//印象标签
    /**
     * The argument order differs from the field order: totalorder, nativeplace, image, worknum,
     * name, type name, number. Five of these are strings, so swapped arguments still compile, for
     * example passing a name where nativeplace belongs.
     */
    public WorkerInfo(int totalorder,String nativeplace,String iamge, String worknum, String name, String typnaem, String workernumber) {
        this.iamge = iamge;
        this.name = name;
        this.Typnaem = typnaem;
        this.workernumber = workernumber;
        this.nativeplace = nativeplace;
        this.worknum = worknum;
        this.totalorder=totalorder;
    }

    public WorkerInfo() {
    }

    public String getYinxiang() {
        return yinxiang;
    }

    public void setYinxiang(String yinxiang) {
        this.yinxiang = yinxiang;
    }

    public int getTotalorder() {
        return totalorder;
    }

    public void setTotalorder(int totalorder) {
        this.totalorder = totalorder;
    }

    public int getGradeid() {
        return gradeid;
    }

    public void setGradeid(int gradeid) {
        this.gradeid = gradeid;
    }

    public String getNiCheng() {
        return niCheng;
    }

    public void setNiCheng(String niCheng) {
        this.niCheng = niCheng;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getNativeplace() {
        return nativeplace;
    }

    public void setNativeplace(String nativeplace) {
        this.nativeplace = nativeplace;
    }

    public String getWorknum() {
        return worknum;
    }

    public void setWorknum(String worknum) {
        this.worknum = worknum;
    }

    public int getWorkeID() {
        return workeID;
    }

    public void setWorkeID(int workeID) {
        this.workeID = workeID;
    }

    /**
     * The accessor names differ from the field names: getWorkerImage reads iamge, and getTypeName
     * reads Typnaem.
     */
    public String getWorkerImage() {
        return iamge;
    }

    public void setWorkerImage(String iamge) {
        this.iamge = iamge;
    }

    public String getWorkerName() {
        return name;
    }

    public void setWorkerName(String name) {
        this.name = name;
    }

    public String getWorkerNumber() {
        return workernumber;
    }

    public void setWorkerNumber(String workernumber) {
        this.workernumber = workernumber;
    }

    public String getWorkerTypeEditie() {
        return workertypeEditie;
    }

    public void setWorkerTypeEditie(String workertypeEditie) {
        this.workertypeEditie = workertypeEditie;
    }

    public String getTypeName() {
        return Typnaem;
    }

    public void setTypeName(String Typnaem) {
        this.Typnaem = Typnaem;
    }

    public double getWorkerlong() {
        return workerlong;
    }

    public void setWorkerlong(double workerlong) {
        this.workerlong = workerlong;
    }

    public String getHxloginname() {
        return hxloginname;
    }

    public void setHxloginname(String hxloginname) {
        this.hxloginname = hxloginname;
    }

    //按workerlong的大小来排序。
    @Override
    public int compareTo(Object o) {
        // The argument is cast to WorkerInfo, so comparing with another type throws
        // ClassCastException. Double.compare gives a total order; for example, 1.5 against 3.0
        // returns a negative value, so 1.5 sorts first.
        return Double.compare(this.workerlong, ((WorkerInfo) o).getWorkerlong());
    }
}
