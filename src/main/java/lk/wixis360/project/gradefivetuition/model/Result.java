/*
 * Holds a year and a result image string, bound to P_year and result_image.
 */
package lk.wixis360.project.gradefivetuition.model;

import com.google.gson.annotations.SerializedName;

public class Result {
    @SerializedName("P_year")
   public String year;
    @SerializedName("result_image")
   public String resultImage;
}
