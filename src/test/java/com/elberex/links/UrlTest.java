/*
 * Checks the Url parser against one full link and a few edge forms. It covers trimming surrounding
 * spaces, splitting the link into schema, host, path segments and queries, and rebuilding the
 * string. It also covers matching leading segments against patterns with {int}, dropping a
 * trailing slash, parsing a query without a value and a bare question mark, and appending segments
 * to a link with an empty path.
 */
package com.elberex.links;

import com.elberex.core.parser.Url;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * A plain JUnit test with no base class, since Url is built from strings alone.
 */
public class UrlTest {

    @Test
    public void aLinkSplitsIntoSchemaHostSegmentsAndQueriesAndMatchesPatterns() {
        // The spaces at both ends are dropped: the string rebuilt below has none.
        Url url = new Url(" https://elberex.app/app/tasks/5/answers/8?isSkipHomeScreen=true&filter=Test ");
        assertEquals("https", url.getSchema());
        assertEquals("elberex.app", url.getHost());
        assertEquals(Arrays.asList("app", "tasks", "5", "answers", "8"), url.getPathSegments());
        assertEquals("true", url.getQueries().get("isSkipHomeScreen"));
        assertEquals("Test", url.getQueries().get("filter"));
        assertEquals("https://elberex.app/app/tasks/5/answers/8?isSkipHomeScreen=true&filter=Test", url.getStringUrl());

        // Patterns match the leading segments; {int} takes a number only.
        assertTrue(url.like("/app/tasks/{int}/answers/{int}"));
        // The leading slash is optional, and a pattern shorter than the link still matches.
        assertTrue(url.like("app/tasks/{int}"));
        // Fails because the second segment, "tasks", is not a number.
        assertFalse(url.like("app/{int}"));
        // A pattern longer than the link fails, since the link has no "more" segment.
        assertFalse(url.like("app/tasks/{int}/answers/{int}/more"));

        // A trailing slash adds no empty segment.
        assertEquals(Arrays.asList("app", "tasks", "5"), new Url("https://elberex.app/app/tasks/5/").getPathSegments());
        // A query without a value, and a bare question mark, parse too.
        assertEquals("", new Url("https://elberex.app/app/tasks?filter").getQueries().get("filter"));
        // The path ends at the question mark even when no query follows it.
        assertEquals(Arrays.asList("app", "tasks"), new Url("https://elberex.app/app/tasks?").getPathSegments());

        Url bare = new Url("elberex://host.example/");
        assertEquals("elberex", bare.getSchema());
        assertEquals("host.example", bare.getHost());
        assertEquals(Collections.emptyList(), bare.getPathSegments());
        // The segments are appended in order and rebuilt after the host with slashes.
        bare.addPathSegments("tasks", "6");
        assertEquals("elberex://host.example/tasks/6", bare.getStringUrl());
    }
}
