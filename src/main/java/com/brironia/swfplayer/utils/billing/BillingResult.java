package com.brironia.swfplayer.utils.billing;

/**
 * The outcome of a billing step: the store's response code (0 is OK) and a message.
 */
public class BillingResult {

    private final int response;
    private final String message;

    public BillingResult(int response, String message) {
        this.response = response;
        this.message = message;
    }

    /**
     * Only 0 is success. Every other code, including the helper's negative ones, is a failure.
     */
    public boolean isSuccess() {
        return response == BillingHelper.RESULT_OK;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    @Override
    public String toString() {
        // For example, "Purchase canceled. (response: -1005)".
        return message + " (response: " + response + ")";
    }
}
