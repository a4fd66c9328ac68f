/*
 * Declares the Retrofit calls: the first page of follows and of followed-by, the following pages
 * by cursor, and a form POST to a user's relationship.
 */
package com.example.administrator.myinstaapp.Services;

import com.example.administrator.myinstaapp.Pojo.FollowUserData;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The photo-sharing service's REST calls the screen makes.
 */
public interface ApiService {

    @GET("users/self/follows")
    Call<FollowUserData> getFollows(@Query("access_token") String token, @Query("count") String count);

    /**
     * Same path as getFollows; the cursor comes from the previous page's pagination.next_cursor.
     */
    @GET("users/self/follows")
    Call<FollowUserData> getUsersFromNextUrl(@Query("access_token") String token,
            @Query("cursor") String cursor, @Query("count") String count);

    @GET("users/self/followed-by")
    Call<FollowUserData> getFollowedBy(@Query("access_token") String token, @Query("count") String count);

    @GET("users/self/followed-by")
    Call<FollowUserData> getUsersFromNextUrlFollowedBy(@Query("access_token") String token,
            @Query("cursor") String cursor, @Query("count") String count);

    /**
     * FormUrlEncoded sends token and action in the request body, not the query; the raw
     * ResponseBody comes back unparsed and the caller should close it.
     */
    @FormUrlEncoded
    @POST("users/{user-id}/relationship")
    Call<ResponseBody> unfollow(@Path("user-id") String userId, @Field("access_token") String token,
            @Field("action") String action);
}
