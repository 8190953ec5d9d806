/*
 * Holds one worker-related entry: an id, a worker name, a type name, a state string, an image
 * string and a griude string. Although its name ends in Activity, it extends nothing and is only a
 * data holder.
 */
package com.example.maintainsteward.bean;

public class MyActionActivity {

    /**
     * The id is public and also has accessors, so it can change by either route.
     */
    public int id;
    private int workerid;
    private String workerName;
    private String workertypeName;
    private String actionState;
    private String iImage;
    private String griude;

    /**
     * Only the three strings are set here, so id, workerid, actionState and iImage keep their
     * defaults.
     */
    public MyActionActivity(String workerName,String workertypeName,String griude) {
        this.workerName = workerName;
        this.workertypeName = workertypeName;
        this.griude = griude;
    }

    public MyActionActivity() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getGriude() {
        return griude;
    }

    public void setGriude(String griude) {
        this.griude = griude;
    }

    public String getiImage() {
        return iImage;
    }

    public void setiImage(String iImage) {
        this.iImage = iImage;
    }


    /**
     * The accessor spelling workername differs from the field workerName; both name the same
     * value.
     */
    public String getWorkername() {
        return workerName;
    }

    public void setWorkername(String workername) {
        this.workerName = workername;
    }

    public String getWorkertypename() {
        return workertypeName;
    }

    public void setWorkertypename(String workertypename) {
        this.workertypeName = workertypename;
    }

    public String getActionState() {
        return actionState;
    }

    public void setActionState(String actionState) {
        this.actionState = actionState;
    }
}
