package com.elberex.core.data.api;

/**
 * The envelope of every answer of the app's server: either {"success": S} or
 * {"error": {"code", "message", "log": E}}.
 */
public class BaseElberexBean<S, E> {

    private S success;
    private ErrorBean<E> error;

    public BaseElberexBean() {
    }

    public BaseElberexBean(S success, ErrorBean<E> error) {
        this.success = success;
        this.error = error;
    }

    public S getSuccess() {
        return success;
    }

    public ErrorBean<E> getError() {
        return error;
    }

    /**
     * True when the server answered with an error.
     */
    public boolean isError() {
        return error != null;
    }

    @Override
    public String toString() {
        return isError() ? "BaseElberexBean{error=" + error + "}" : "BaseElberexBean{success=" + success + "}";
    }
}
