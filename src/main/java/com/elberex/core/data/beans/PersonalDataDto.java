package com.elberex.core.data.beans;

import java.io.Serializable;

/**
 * The state of the user's personal data form: whether the company asks for it ("is_available",
 * 0/1) and where it stands ("status": "filling", "check", "reject", "accepted").
 */
public class PersonalDataDto implements Serializable, com.elberex.core.view.results_widget.WidgetData {

    private int isAvailable;
    private String status;

    public PersonalDataDto() {
    }

    public PersonalDataDto(int isAvailable, String status) {
        this.isAvailable = isAvailable;
        this.status = status;
    }

    public int isAvailable() {
        return isAvailable;
    }

    public String getStatus() {
        return status;
    }
}
