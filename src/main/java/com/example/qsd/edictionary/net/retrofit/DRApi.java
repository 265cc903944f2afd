/*
 * Retrofit endpoint set used by DRNetService. Each call takes the endpoint path as an encoded
 * @Path, so a slash in "login/phonePasswordLogin" is kept as-is instead of being escaped. All
 * calls return the shared response envelope.
 */
package com.example.qsd.edictionary.net.retrofit;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface DRApi {
    @FormUrlEncoded
    @POST("{method}")
    Observable<DRNetResponseModel> docRabPost(@FieldMap Map<String, Object> bodyParams, @Path(value = "method", encoded = true) String method);

    /**
     * Sends the map as a body serialized by the configured converter factory.
     */
    @POST("{method}")
    Observable<DRNetResponseModel> docRabPostJson(@Body Map<String, Object> bodyParams, @Path(value = "method", encoded = true) String method);

    @GET("{method}")
    Observable<DRNetResponseModel> docRabGet(@Path(value = "method", encoded = true) String method, @QueryMap Map<String, Object> bodyParams);

    @DELETE("{method}")
    Observable<DRNetResponseModel> docRabDelete(@Path(value = "method", encoded = true) String method, @QueryMap Map<String, Object> bodyParams);

}
