package lk.wixis360.project.gradefivetuition.model;

/**
 * Gson body of every POST reply. No annotations, so each field name is also its JSON key.
 */
public class Response {
    private int success;
    private int status;
    private String message;
    private String token;
    private int user_id;
    private String user_name;
    private String image;

    public int getSuccess() {
        return success;
    }

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getToken() {
        return token;
    }

    public int getUser_id() {
        return user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getImage() {
        return image;
    }
}
