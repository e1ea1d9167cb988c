/*
 * Maps one event to a row of the "events" ORMLite table. Dates are stored as longs and flags as
 * ints. Only canParticipate turns its flag into a boolean; every other is-getter returns the raw
 * number. setNew and setFavorite are the only mutators, so the new and favorite flags are the only
 * state that can change after loading. eventsFavorite reads the id, name and favorite flag from
 * this class.
 */
package com.elberex.core.services.events;

import com.elberex.core.data.api.ApiFile;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * An event of the events module (a meeting, a webinar, or a plan without a date), as the server
 * sends it and as it is stored. Flags are the server's 0/1 numbers.
 */
@DatabaseTable(tableName = "events")
public class EventDto implements Serializable {

    /**
     * The server's event id is also the primary key, so storing an event with a known id replaces
     * that row.
     */
    @DatabaseField(id = true, columnName = "id")
    private int id;

    @DatabaseField(columnName = "name")
    private String name;

    @DatabaseField(columnName = "description")
    private String description;

    /** 1 meeting, 2 live (online), 3 blended (online, with a meeting link). */
    @DatabaseField(columnName = "type")
    private int type;

    @DatabaseField(columnName = "start_date")
    private long startDate;

    @DatabaseField(columnName = "end_date")
    private long endDate;

    @DatabaseField(columnName = "register_end_date")
    private long registerEndDate;

    /**
     * A 0/1 flag like the others, kept as an int rather than a boolean.
     */
    @DatabaseField(columnName = "without_date")
    private int withoutDate;

    @DatabaseField(columnName = "url")
    private String url;

    @DatabaseField(columnName = "visit_type")
    private int visitType;

    @DatabaseField(columnName = "user_status")
    private int userStatus;

    @DatabaseField(columnName = "confirm_visit")
    private int confirmVisit;

    @DatabaseField(columnName = "can_participate")
    private int canParticipate;

    @DatabaseField(columnName = "is_limit_reached")
    private int isLimitReached;

    @DatabaseField(columnName = "is_new")
    private int isNew;

    @DatabaseField(columnName = "is_favorite")
    private int isFavorite;

    /** The event's document (agenda, handout), or null. */
    @DatabaseField(columnName = "file", dataType = DataType.SERIALIZABLE)
    private ApiFile file;

    /**
     * ORMLite needs this constructor to create instances when it reads rows; it is the only
     * constructor.
     */
    public EventDto() {
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public int getType() {
        return type;
    }

    public long getStartDate() {
        return startDate;
    }

    public long getEndDate() {
        return endDate;
    }

    public long getRegisterEndDate() {
        return registerEndDate;
    }

    public int getWithoutDate() {
        return withoutDate;
    }

    public String getUrl() {
        return url;
    }

    public int getVisitType() {
        return visitType;
    }

    public int getUserStatus() {
        return userStatus;
    }

    public int getConfirmVisit() {
        return confirmVisit;
    }

    /**
     * True only for exactly 1; 0, 2 or any other value gives false.
     */
    public boolean canParticipate() {
        return canParticipate == 1;
    }

    public int isLimitReached() {
        return isLimitReached;
    }

    public int isNew() {
        return isNew;
    }

    /**
     * Returns the same field as isNew, paired by name with setNew.
     */
    public int getNew() {
        return isNew;
    }

    public void setNew(int isNew) {
        this.isNew = isNew;
    }

    public ApiFile getFile() {
        return file;
    }

    /**
     * Returns the raw flag rather than a boolean; eventsFavorite converts it with toBoolean.
     */
    public int isFavorite() {
        return isFavorite;
    }

    public void setFavorite(int isFavorite) {
        this.isFavorite = isFavorite;
    }
}
