/*
 * Retrofit interface for form-encoded POST requests that all go to the one relative path "user",
 * with the "type" field telling the server which operation is meant. Each method returns an
 * unexecuted Call holding the raw ResponseBody, which the caller must run and parse. A type
 * constant from below goes in as the first argument.
 */
package renvaro.ducere.com.weddingplane.interfaces;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface WeddingService {


    /**
     * Relative path, resolved against the Retrofit base URL.
     */
    String USER = "user";
    /**
     * Values for the type field, one per operation.
     */
    String REGISTER_USER = "1";
    String USER_LOGIN = "2";
    String VERIFY_USER = "3";
    String NOTIFICATION_LIST = "4";
    String NOTIFICATION_STATUS = "5";
    String NOTIFICATION_SERVER = "6";


    @FormUrlEncoded
    @POST(USER)
    Call<ResponseBody> registerUser(@Field("type") String type, @Field("mobile_type") String mobile_type, @Field("push_id") String push_id, @Field("email") String emailId, @Field("phone") String phNo, @Field("firstName") String firstname, @Field("lastName") String lastName, @Field("invitation_type") String invitationCode);


    /**
     * Sends the same fields as registerUser except push_id.
     */
    @FormUrlEncoded
    @POST(USER)
    Call<ResponseBody> verifyUser(@Field("type") String type, @Field("mobile_type") String mobile_type, @Field("email") String emailId, @Field("phone") String phNo, @Field("firstName") String firstname, @Field("lastName") String lastName, @Field("invitation_type") String invitationCode);


    @FormUrlEncoded
    @POST(USER)
    Call<ResponseBody> notificationList(@Field("type") String type, @Field("userId") String userid, @Field("invitation_type") String invitationCode);

    @FormUrlEncoded
    @POST(USER)
    Call<ResponseBody> notificationStatus(@Field("type") String type, @Field("userId") String userid, @Field("notification_id") String notification_id, @Field("function_id") String FunctionId);

    @FormUrlEncoded
    @POST(USER)
    Call<ResponseBody> sendNotification(@Field("type") String type, @Field("userId") String userid, @Field("push_id") String push_id);
}
