/*
 * Unannotated string fields, so Gson matches each by its own name.
 */
package lk.wixis360.project.gradefivetuition.model;

public class Winner {
    public String place;
    public String time;
    public String marks;
    public String user_name;
    public String image;



}
