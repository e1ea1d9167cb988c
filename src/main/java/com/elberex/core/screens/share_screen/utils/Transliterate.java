/*
 * Builds a lowercase Cyrillic-to-Latin table once, then transliterate looks up each character's
 * lowercase form in it. Characters with no entry are copied unchanged, and only the first Latin
 * letter of a multi-letter result is capitalized.
 */
package com.elberex.core.screens.share_screen.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Writes Russian (Cyrillic) text in Latin letters, e.g. for file names and analytics names:
 * "Экран профиля" gives "Ekran profilya". Other characters stay as they are.
 */
public final class Transliterate {

    /**
     * Keys are lowercase letters only; uppercase input is matched through Character.toLowerCase.
     */
    private static final Map<Character, String> LETTERS = new HashMap<>();

    static {
        String[][] pairs = {
                {"а", "a"}, {"б", "b"}, {"в", "v"}, {"г", "g"}, {"д", "d"}, {"е", "e"}, {"ё", "yo"},
                {"ж", "zh"}, {"з", "z"}, {"и", "i"}, {"й", "y"}, {"к", "k"}, {"л", "l"}, {"м", "m"},
                {"н", "n"}, {"о", "o"}, {"п", "p"}, {"р", "r"}, {"с", "s"}, {"т", "t"}, {"у", "u"},
                {"ф", "f"}, {"х", "kh"}, {"ц", "ts"}, {"ч", "ch"}, {"ш", "sh"}, {"щ", "shch"},
                {"ъ", ""}, {"ы", "y"}, {"ь", ""}, {"э", "e"}, {"ю", "yu"}, {"я", "ya"}
        };
        for (String[] pair : pairs) {
            LETTERS.put(pair[0].charAt(0), pair[1]);
        }
    }

    private Transliterate() {
    }

    public static String transliterate(String text) {
        if (text == null) {
            return null;
        }
        StringBuilder result = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            char lower = Character.toLowerCase(c);
            String latin = LETTERS.get(lower);
            if (latin == null) {
                result.append(c);
            } else if (c != lower && !latin.isEmpty()) {
                // For an uppercase source letter only the first Latin letter is raised: "Щ" maps
                // through "щ" to "shch" and is written "Shch". Empty results ("ъ", "ь") skip this
                // branch, where charAt(0) would fail, and add nothing.
                result.append(Character.toUpperCase(latin.charAt(0))).append(latin.substring(1));
            } else {
                result.append(latin);
            }
        }
        return result.toString();
    }
}
