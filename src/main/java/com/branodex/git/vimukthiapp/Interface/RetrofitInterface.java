/*
 * Declares the backend's endpoints as Retrofit calls, each a POST to a .aspx path relative to the
 * base URL the caller sets on its Retrofit instance. Methods marked FormUrlEncoded send their
 * String parameters as form fields named by @Field. The other methods either send no body or pass
 * a prebuilt RequestBody through @Body. Every method returns a Call, so nothing is sent until the
 * caller runs execute or enqueue. Responses are turned into the Pojo types by whatever converter
 * factory the caller adds.
 */
package com.branodex.git.vimukthiapp.Interface;

import com.branodex.git.vimukthiapp.Pojo.AboutUs;
import com.branodex.git.vimukthiapp.Pojo.Activity;
import com.branodex.git.vimukthiapp.Pojo.AddClub;
import com.branodex.git.vimukthiapp.Pojo.AmbassadorEdit;
import com.branodex.git.vimukthiapp.Pojo.AmbassadorLogin;
import com.branodex.git.vimukthiapp.Pojo.AmbassadorPojo;
import com.branodex.git.vimukthiapp.Pojo.ChangePassword;
import com.branodex.git.vimukthiapp.Pojo.Contact;
import com.branodex.git.vimukthiapp.Pojo.Country;
import com.branodex.git.vimukthiapp.Pojo.District;
import com.branodex.git.vimukthiapp.Pojo.Fileupload;
import com.branodex.git.vimukthiapp.Pojo.Gallery;
import com.branodex.git.vimukthiapp.Pojo.HomeDashBoard;
import com.branodex.git.vimukthiapp.Pojo.Institution;
import com.branodex.git.vimukthiapp.Pojo.Login;
import com.branodex.git.vimukthiapp.Pojo.Message;
import com.branodex.git.vimukthiapp.Pojo.News;
import com.branodex.git.vimukthiapp.Pojo.ProfileEdit;
import com.branodex.git.vimukthiapp.Pojo.Report;
import com.branodex.git.vimukthiapp.Pojo.State;
import com.branodex.git.vimukthiapp.Pojo.Trending;
import com.branodex.git.vimukthiapp.Pojo.Vedio;
import com.branodex.git.vimukthiapp.Pojo.Version;
import com.branodex.git.vimukthiapp.Pojo.ViewClubs;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface RetrofitInterface {

    /**
     * Looks up the states of one country by its id. getDistrict below does the same one level
     * down, by state id.
     */
    @FormUrlEncoded
    @POST("all_states.aspx")
    Call<State> getState (@Field("country_id") String countryid );
    @FormUrlEncoded
    @POST("all_Districts.aspx")
    Call<District> getDistrict ( @Field("state_id") String stateid );

    /**
     * Sends no fields; the whole response is parsed into Version.
     */
    @POST("app_version.aspx")
    Call<Version> appversion();

    /**
     * size and index are the paging fields. key and district are sent exactly as given, the same
     * pattern used by news and getAmbassador.
     */
    @FormUrlEncoded
    @POST("view_clubs.aspx")
    Call<ViewClubs> getClubs (@Field("size") String size,@Field("index") String index,@Field("key") String key,@Field("district") String district);

    /**
     * Takes a ready-made RequestBody, so its content type and encoding are set by whoever builds
     * it. The same holds for addClub, editProfile, addActivity, addAmbassador and
     * editAmbassadorProfile.
     */
    @POST("report.aspx")
    Call<Report> getReport (@Body RequestBody data);

    /**
     * Sending a message is parsed into Report, the same type getReport returns.
     */
    @FormUrlEncoded
    @POST("add_message.aspx")
    Call<Report> getSendMessage (@Field("club_id") String id,@Field("heading") String heading,@Field("description") String description );
    @FormUrlEncoded
    @POST("view_message.aspx")
    Call<Message> getMessage (@Field("district_id") String districtid,@Field("size") String size,@Field("index") String index );

    /**
     * Club credentials go as plain form fields. The ambassador login further down uses the same
     * two field names against a different path.
     */
    @FormUrlEncoded
    @POST("club_login.aspx")
    Call<Login> getLogin (@Field("username") String username,
                          @Field("password") String password );

    @POST("country.aspx")
    Call<Country> getCountry ();

    @POST("add_club.aspx")
    Call<AddClub> addClub ( @Body RequestBody data );
    @FormUrlEncoded
    @POST("dashboard.aspx")
    Call<HomeDashBoard> getDashboard ( @Field("size") String size,@Field("index") String index);
    @FormUrlEncoded
    @POST("view_news.aspx")
    Call<News> news (@Field("size") String size,@Field("index") String index,@Field("key") String key );

    @POST("institution_type.aspx")
    Call<Institution> getInstitution ();

    @POST("edit_club.aspx")
    Call<ProfileEdit> editProfile (@Body RequestBody data );
    @POST("about_us.aspx")
    Call<AboutUs> getAboutUs ();
    @POST("contact.aspx")
    Call<Contact> getContact ();
    /**
     * getGallary and getPosters call different paths but both parse into Gallery and take the same
     * paging fields.
     */
    @FormUrlEncoded
    @POST("gallery.aspx")
    Call<Gallery> getGallary (@Field("size") String size,@Field("index") String index );

    @FormUrlEncoded
    @POST("poster.aspx")
    Call<Gallery> getPosters (@Field("size") String size,@Field("index") String index );

    /**
     * The club and ambassador password changes share the ChangePassword response type. They differ
     * only in the id field name and the path.
     */
    @FormUrlEncoded
    @POST("change_password.aspx")
    Call<ChangePassword> getChangePassword ( @Field("club_id") String id,@Field("old_password") String oldpassword,@Field("new_password") String newpassword );

    @POST("add_club_activities.aspx")
    Call<Fileupload> addActivity ( @Body RequestBody data  );

    @FormUrlEncoded
    @POST("ambassador_change_password.aspx")
    Call<ChangePassword> getChangeAmbPassword ( @Field("amb_id") String id,@Field("old_password") String oldpassword,@Field("new_password") String newpassword );

    @FormUrlEncoded
    @POST("video.aspx")
    Call<Vedio> getVideos (@Field("size") String size,@Field("index") String index );

    /**
     * TrendingFragment calls this with size "10" and index "0" for the first page, then "1", "2"
     * and so on as the list scrolls.
     */
    @FormUrlEncoded
    @POST("view_trending_activities.aspx")
    Call<Trending> getTrending ( @Field("size") String size,@Field("index") String index);
    /**
     * role is sent together with club_id and the paging fields. The same Activity type also
     * carries the single-activity result of getActivityDetail.
     */
    @FormUrlEncoded
    @POST("view_activities.aspx")
    Call<Activity> getActivities ( @Field("club_id") String clubid,@Field("size") String size,@Field("index") String index,@Field("key") String key,@Field("role") String role);

    @FormUrlEncoded
    @POST("activities_more.aspx")
    Call<Activity> getActivityDetail ( @Field("activity_id") String activityid );

    @FormUrlEncoded
    @POST("view_ambassador.aspx")
    Call<AmbassadorPojo> getAmbassador ( @Field("size") String size,@Field("index") String index,@Field("key") String key ,@Field("district") String district);

    @FormUrlEncoded
    @POST("ambassador_login.aspx")
    Call<AmbassadorLogin> getAmbassadorLogin ( @Field("username") String username ,@Field("password") String password );

    /**
     * Returns AddClub, the same response type as addClub, even though the path differs.
     */
    @POST("add_ambassador.aspx")
    Call<AddClub> addAmbassador ( @Body RequestBody data );
    @POST("edit_ambassador.aspx")
    Call<AmbassadorEdit> editAmbassadorProfile (@Body RequestBody data );
}
