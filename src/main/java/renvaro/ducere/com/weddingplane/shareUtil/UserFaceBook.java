/*
 * Public string fields for one user, saved and loaded whole by PrefUtils.
 */
package renvaro.ducere.com.weddingplane.shareUtil;

public class UserFaceBook  {
    public String fist_name;
    public String last_name;
    public String gender;
    public String facebookID;
    public String email;
    public String name;
}
