/*
 * Paper record bound by Gson to P_-prefixed JSON keys, with getters and setters for each annotated
 * field. It also carries an unannotated _type string, and it turns the stored hours and minutes
 * into a millisecond count returned as text.
 */
package lk.wixis360.project.gradefivetuition.model;

import com.google.gson.annotations.SerializedName;

public class Paper {

    @SerializedName("P_id")
    public int pid;
    @SerializedName("P_name")
    public String p_name;
    @SerializedName("P_subject")
    public String p_subject;
    @SerializedName("P_year")
    public String p_year;
    @SerializedName("P_time_hours")
    public int p_timeHours;
    @SerializedName("P_time_min")
    public int p_timeMinutes;
    @SerializedName("P_type")
    public String paperType;
    @SerializedName("P_file")
    public String p_file;
    @SerializedName("P_publish_date")
    public String publishDate;

    /**
     * Not annotated, so Gson matches it by the name _type; read and written through _getType and
     * _setType.
     */
    public String _type;



    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public String getP_name() {
        return p_name;
    }

    public void setP_name(String p_name) {
        this.p_name = p_name;
    }

    public String getP_subject() {
        return p_subject;
    }

    public void setP_subject(String p_subject) {
        this.p_subject = p_subject;
    }

    public String getP_year() {
        return p_year;
    }

    public void setP_year(String p_year) {
        this.p_year = p_year;
    }

    public int getP_timeHours() {
        return p_timeHours;
    }

    public void setP_timeHours(int p_timeHours) {
        this.p_timeHours = p_timeHours;
    }

    public int getP_timeMinutes() {
        return p_timeMinutes;
    }

    public void setP_timeMinutes(int p_timeMinutes) {
        this.p_timeMinutes = p_timeMinutes;
    }

    public String getPaperType() {
        return paperType;
    }

    public void setPaperType(String paperType) {
        this.paperType = paperType;
    }

    public String getP_file() {
        return p_file;
    }

    public void setP_file(String p_file) {
        this.p_file = p_file;
    }

    public String getPublishDate() {
        return publishDate;
    }

    public void setPublishDate(String publishDate) {
        this.publishDate = publishDate;
    }



    public void _setType(String _type){
        this._type= _type;
    }

    public String _getType(){
        return _type;
    }

    /**
     * Converts hours and minutes to seconds, then to milliseconds, all in int arithmetic. Example:
     * 1 hour 30 minutes gives 3600 + 1800 = 5400 seconds, returned as "5400000". Totals past about
     * 596 hours overflow int before String.valueOf runs.
     */
    public String _paperTimeMiliSec(){
        int totalSeconds = getP_timeHours() * 3600 + getP_timeMinutes() * 60;
        return String.valueOf(totalSeconds*1000);
    }
}
