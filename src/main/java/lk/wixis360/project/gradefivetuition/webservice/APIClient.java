package lk.wixis360.project.gradefivetuition.webservice;

import lk.wixis360.project.gradefivetuition.utill.Constant;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the web service on Constant.API_BASE_URL; the path argument is appended to that base.
 */
public class APIClient {

    public static GradeFiveAPIService createService(String path) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Constant.API_BASE_URL + path)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        return retrofit.create(GradeFiveAPIService.class);
    }
}
