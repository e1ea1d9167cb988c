/*
 * Read-only holder of a parsed profile. It has no setters, so reflection fills its fields, and any
 * field left unfilled keeps its Java default. The getters return the stored lists and objects
 * themselves, so changing a returned list changes this profile. ProfileDataBean copies the form
 * answers into its own list.
 */
package com.elberex.core.data.api;

import com.elberex.core.data.beans.FormAnswerDto;
import com.elberex.core.data.beans.PersonalDataDto;
import com.elberex.core.data.user.Chief;

import java.util.List;

/**
 * The profile of a user as the server sends it: {"id", "login", "firstname", "lastname",
 * "email", "phone", "avatar", "groups", "user_type" (1: manager), "verified" (0/1),
 * "allow_skip_material", "chief", "form_answers", "personal_data", "need_to_accept_license"
 * (0: accepted), "need_to_verify" (["email", "phone"]), "last_active" (seconds)}.
 */
public class ProfileDto {

    private int id;
    private String login;
    private String firstname;
    private String lastname;
    private String email;
    private String phone;
    private ApiFile avatar;
    private ProfileGroupsDto groups;
    private int userType;
    /**
     * Kept as 0/1 rather than a boolean, so compare it with 0.
     */
    private int verified;
    /**
     * Boxed so that an absent value stays null; User turns null into false.
     */
    private Boolean allowSkipMaterial;
    private Chief chief;
    private List<FormAnswerDto> formAnswers;
    private PersonalDataDto personalData;
    /**
     * As an int it defaults to 0 when the key is absent, and 0 reads as accepted.
     */
    private int needToAcceptLicense;
    /**
     * May be null when absent, so check for null as well as for an empty list.
     */
    private List<String> needToVerify;
    private long lastActive;

    public int getId() {
        return id;
    }

    public String getLogin() {
        return login;
    }

    public String getFirstname() {
        return firstname;
    }

    public String getLastname() {
        return lastname;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }

    public ApiFile getAvatar() {
        return avatar;
    }

    public ProfileGroupsDto getGroups() {
        return groups;
    }

    public int getUserType() {
        return userType;
    }

    public int getVerified() {
        return verified;
    }

    public Boolean getAllowSkipMaterial() {
        return allowSkipMaterial;
    }

    public Chief getChief() {
        return chief;
    }

    public List<FormAnswerDto> getFormAnswers() {
        return formAnswers;
    }

    public PersonalDataDto getPersonalData() {
        return personalData;
    }

    public int getNeedToAcceptLicense() {
        return needToAcceptLicense;
    }

    public List<String> getNeedToVerify() {
        return needToVerify;
    }

    public long getLastActive() {
        return lastActive;
    }
}
