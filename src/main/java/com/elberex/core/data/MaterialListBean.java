/*
 * Holds one row of the results list as values fixed at construction. Every field is final and
 * there are no setters, so a changed result needs a new instance. Because the class is
 * Serializable, it can only be written while the class of each non-null field is serializable too.
 */
package com.elberex.core.data;

import com.elberex.core.data.api.ApiFile;

import java.io.Serializable;

/** A material of the results list with the user's result of it (times in seconds). */
public class MaterialListBean implements Serializable {

    private final int id;
    private final String name;
    private final ApiFile image;
    private final int currentTurn;
    /**
     * The class does not check currentTurn against turns, or userScores against maxScores; it
     * stores whatever the caller passes.
     */
    private final int turns;
    private final long startTime;
    private final long timestamp;
    private final int order;
    private final MaterialStatus status;
    private final ResultType type;
    private final boolean isNew;
    private final boolean isAvailable;
    /**
     * isChecked and isChecking are independent flags; nothing here stops both from being true.
     */
    private final boolean isChecked;
    private final boolean isChecking;
    private final int maxScores;
    private final int userScores;
    private final Certificate certificate;

    /**
     * The arguments are positional, and many share a type (six ints, four booleans, two longs).
     * Swapping two of them, such as isChecked and isChecking, still compiles and silently stores
     * the wrong values.
     */
    public MaterialListBean(int id, String name, ApiFile image, int currentTurn, int turns, long startTime, long timestamp,
                            int order, MaterialStatus status, ResultType type, boolean isNew, boolean isAvailable,
                            boolean isChecked, boolean isChecking, int maxScores, int userScores, Certificate certificate) {
        this.id = id;
        this.name = name;
        this.image = image;
        this.currentTurn = currentTurn;
        this.turns = turns;
        this.startTime = startTime;
        this.timestamp = timestamp;
        this.order = order;
        this.status = status;
        this.type = type;
        this.isNew = isNew;
        this.isAvailable = isAvailable;
        this.isChecked = isChecked;
        this.isChecking = isChecking;
        this.maxScores = maxScores;
        this.userScores = userScores;
        this.certificate = certificate;
    }

    public int getId() { return id; }

    public String getName() { return name; }

    public int getCurrentTurn() { return currentTurn; }

    public int getTurns() { return turns; }

    public int getOrder() { return order; }

    public MaterialStatus getStatus() { return status; }

    public ResultType getType() { return type; }

    public boolean isChecked() { return isChecked; }

    public boolean isChecking() { return isChecking; }

    public int getMaxScores() { return maxScores; }

    public int getUserScores() { return userScores; }

    public Certificate getCertificate() { return certificate; }
}
