package com.elberex.core.data;

/** The state of a result in the results list. */
public enum MaterialStatus {
    NOT_PASSED_YET, IN_PROGRESS, PASSED, FAILED
}
