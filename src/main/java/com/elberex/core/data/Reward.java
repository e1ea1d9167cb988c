/*
 * Holds one badge of the user with its category name, built either field by field or from a badge
 * of the profile's badge widget. After construction, only isNew and hideCategory can change,
 * through their setters. Neither full constructor sets hideCategory, so it starts false. The
 * no-argument constructor leaves numbers at 0, references null and flags false.
 */
package com.elberex.core.data;

import com.elberex.core.data.api.ApiFile;

import java.io.Serializable;

/**
 * A reward (badge) of the user, with the name of its category: whether it was awarded, its
 * points, its icon, the comment of who awarded it, and whether it is new to the user.
 */
public class Reward implements Serializable {

    private int id;
    /**
     * Boxed, so unlike the int fields it can be null; a caller that unboxes it must check for null
     * first.
     */
    private Integer assignmentId;
    private String name;
    private String description;
    private int categoryId;
    private String categoryName;
    private ApiFile icon;
    private int scores;
    private boolean awarded;
    private boolean isNew;
    private String comment;
    private long awardDate;
    private boolean hideCategory;

    public Reward() {
    }

    public Reward(int id, Integer assignmentId, String name, String description, int categoryId, String categoryName,
                  ApiFile icon, int scores, boolean awarded, boolean isNew, String comment, long awardDate) {
        this.id = id;
        this.assignmentId = assignmentId;
        this.name = name;
        this.description = description;
        this.categoryId = categoryId;
        this.categoryName = categoryName;
        this.icon = icon;
        this.scores = scores;
        this.awarded = awarded;
        this.isNew = isNew;
        this.comment = comment;
        this.awardDate = awardDate;
    }

    /** A badge of the profile's badge widget, in its category. */
    public Reward(com.elberex.core.view.results_widget.RewardData.Badge badge, String categoryName) {
        // Passes each badge value in the order the full constructor expects; only the category
        // name comes from the caller rather than from the badge.
        this(badge.getId(), badge.getAssignmentId(), badge.getName(), badge.getDescription(), badge.getCategoryId(), categoryName,
                badge.getIcon(), badge.getScores(), badge.isAwarded(), badge.isNew(), badge.getComment(), badge.getAwardDate());
    }

    public int getId() {
        return id;
    }

    public Integer getAssignmentId() {
        return assignmentId;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public ApiFile getIcon() {
        return icon;
    }

    public int getScores() {
        return scores;
    }

    public boolean isAwarded() {
        return awarded;
    }

    public boolean isNew() {
        return isNew;
    }

    /**
     * Changes only this object; copies made earlier, for example by serialization, keep the old
     * value.
     */
    public void setNew(boolean isNew) {
        this.isNew = isNew;
    }

    public String getComment() {
        return comment;
    }

    public long getAwardDate() {
        return awardDate;
    }

    /**
     * False unless setHideCategory(true) was called, since no constructor sets it.
     */
    public boolean getHideCategory() {
        return hideCategory;
    }

    public void setHideCategory(boolean hideCategory) {
        this.hideCategory = hideCategory;
    }
}
