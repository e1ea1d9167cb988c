/*
 * Holds test settings in which a null field means "not set". The settings are built directly or
 * from a server map, and merge layers them so that the argument's non-null values win. All fields
 * are public and mutable, and merge can return the same instance. A change to a merged result may
 * therefore reach the settings it came from.
 */
package com.elberex.core.data.common;

import java.io.Serializable;
import java.util.Map;

/**
 * How a test is passed and its result shown. A value left null is not set here: merge() takes
 * the other settings' set values over these (module defaults, then a test's own settings).
 * Fields are named as the server's JSON keys in snake case (e.g. percent_good).
 */
public class TestSettings implements Serializable {

    public Boolean isShowCongratulations;
    public String congratulations70;
    public String congratulations100;
    public String congratulationsBelow70;
    public Integer showAnswersMode;
    public Boolean isShowResult;
    public Integer turnsCount;
    public Boolean isShowBestCompetencies;
    public Boolean isShowWorstCompetencies;
    public Integer questionsPerPage;
    public Integer percentGood;
    public Boolean isCanInterrupt;
    /**
     * The map constructor never fills this. merge takes the other settings' map whole rather than
     * joining the two maps key by key.
     */
    public Map<String, Object> custom;

    public TestSettings(Boolean isShowCongratulations, String congratulations70, String congratulations100,
                        String congratulationsBelow70, Integer showAnswersMode, Boolean isShowResult,
                        Integer turnsCount, Boolean isShowBestCompetencies, Boolean isShowWorstCompetencies,
                        Integer questionsPerPage, Integer percentGood, Boolean isCanInterrupt,
                        Map<String, Object> custom) {
        this.isShowCongratulations = isShowCongratulations;
        this.congratulations70 = congratulations70;
        this.congratulations100 = congratulations100;
        this.congratulationsBelow70 = congratulationsBelow70;
        this.showAnswersMode = showAnswersMode;
        this.isShowResult = isShowResult;
        this.turnsCount = turnsCount;
        this.isShowBestCompetencies = isShowBestCompetencies;
        this.isShowWorstCompetencies = isShowWorstCompetencies;
        this.questionsPerPage = questionsPerPage;
        this.percentGood = percentGood;
        this.isCanInterrupt = isCanInterrupt;
        this.custom = custom;
    }

    /**
     * The settings of a module's configuration (its "tests" object, as parsed into a map).
     */
    public TestSettings(Map<String, ?> dto) {
        // A missing key or a null map gives null for that field; custom starts as null.
        this(bool(dto, "is_show_congratulations"), str(dto, "congratulations70"), str(dto, "congratulations100"),
                str(dto, "congratulations_below70"), num(dto, "show_answers_mode"), bool(dto, "is_show_result"),
                num(dto, "turns_count"), bool(dto, "is_show_best_competencies"), bool(dto, "is_show_worst_competencies"),
                num(dto, "questions_per_page"), num(dto, "percent_good"), bool(dto, "is_can_interrupt"), null);
    }

    /**
     * These settings with the other's set values over them; null changes nothing.
     */
    public TestSettings merge(TestSettings other) {
        // Returns this instance itself, not a copy.
        if (other == null) {
            return this;
        }
        // Each field takes the other's value unless that value is null. Example: with percentGood
        // 70 here, the other's null keeps 70 and the other's 80 gives 80. A false from the other
        // replaces a true here, since only null falls through.
        return new TestSettings(or(other.isShowCongratulations, isShowCongratulations), or(other.congratulations70, congratulations70),
                or(other.congratulations100, congratulations100), or(other.congratulationsBelow70, congratulationsBelow70),
                or(other.showAnswersMode, showAnswersMode), or(other.isShowResult, isShowResult), or(other.turnsCount, turnsCount),
                or(other.isShowBestCompetencies, isShowBestCompetencies), or(other.isShowWorstCompetencies, isShowWorstCompetencies),
                or(other.questionsPerPage, questionsPerPage), or(other.percentGood, percentGood),
                or(other.isCanInterrupt, isCanInterrupt), or(other.custom, custom));
    }

    private static <T> T or(T value, T fallback) {
        return value != null ? value : fallback;
    }

    private static Boolean bool(Map<String, ?> dto, String key) {
        Object value = dto == null ? null : dto.get(key);
        // Numbers become flags: 0 gives false, and 1 or 2 give true. A Boolean or null passes
        // through as is. Any other type, such as the string "1", throws ClassCastException.
        return value instanceof Number ? Boolean.valueOf(((Number) value).intValue() != 0) : (Boolean) value;
    }

    private static Integer num(Map<String, ?> dto, String key) {
        Object value = dto == null ? null : dto.get(key);
        // Any Number is truncated by intValue, so 70.9 becomes 70; a non-number value throws
        // ClassCastException.
        return value == null ? null : ((Number) value).intValue();
    }

    private static String str(Map<String, ?> dto, String key) {
        Object value = dto == null ? null : dto.get(key);
        // Any non-null value becomes its toString, so the number 5.0 gives "5.0".
        return value == null ? null : value.toString();
    }
}
