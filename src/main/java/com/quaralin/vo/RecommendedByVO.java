/*
 * Holds three strings for a recommending user: uid, name and profile url. Each starts as an empty
 * string, so getters return "" rather than null until a setter stores another value, null
 * included.
 */
package com.quaralin.vo;

public class RecommendedByVO {
    private String recomm_uid = "";
    private String recomm_user_name = "";
    private String recomm_user_profile_url = "";

    public String getRecomm_uid() {
        return recomm_uid;
    }

    public void setRecomm_uid(String recomm_uid) {
        this.recomm_uid = recomm_uid;
    }

    public String getRecomm_user_name() {
        return recomm_user_name;
    }

    public void setRecomm_user_name(String recomm_user_name) {
        this.recomm_user_name = recomm_user_name;
    }

    public String getRecomm_user_profile_url() {
        return recomm_user_profile_url;
    }

    public void setRecomm_user_profile_url(String recomm_user_profile_url) {
        this.recomm_user_profile_url = recomm_user_profile_url;
    }
}
