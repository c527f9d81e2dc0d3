/*
 * Shared string constants: two data keys and two paper-type codes.
 */
package lk.wixis360.project.gradefivetuition.data;

public class Constants {

    public static String DATA_MODEL_PAPERS = "DATA_MODEL_PAPERS";
    public static String DATA_SELECTED_PAPER = "DATA_SELECTED_PAPER";

    public static String INTENT_PAPER_TYPE_PAST = "PP";
    public static String INTENT_PAPER_TYPE_MODEL = "MP";

}
