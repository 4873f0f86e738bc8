/*
 * Collects timing, retry and outcome figures for one activation attempt and sends them as a single
 * stat report through StatHelper. Callers fill in the figures with the setters before calling
 * report. The report goes out as info only when the error code is zero, and as an error otherwise.
 */
package com.zalrelor.uac.android.common.activation;

import com.zalrelor.uac.android.common.stat.ReportBuilder;
import com.zalrelor.uac.android.common.stat.StatHelper;
import com.zalrelor.uac.android.common.util.TimeUtils;

class ActivateReport {

    final ActivationSession session;

    private long smsMs;
    private int smsRetries;
    private long pollMs;
    private int pollRetries;
    private long ms;
    private int err;
    private String msg;

    ActivateReport(ActivationSession session) {
        this.session = session;
        this.smsMs = 0;
        this.smsRetries = 0;
        this.pollMs = 0;
        this.pollRetries = 0;
        this.ms = 0;
        // err starts at 1, so a report sent before setError is called counts as a failure and goes
        // through sendError.
        this.err = 1;
        this.msg = null;
    }

    public void report() {
        ReportBuilder rb = StatHelper.createReport();
        rb.put("puv", "activate");
        rb.put("ms", "" + ms);
        rb.put("err", "" + err);
        // msg is concatenated with an empty string, so a null message is sent as the text "null".
        rb.put("msg", "" + msg);
        rb.put("t", "" + TimeUtils.elapsedSince(session.startTime));
        rb.put("sms_ms", "" + smsMs);
        rb.put("sms_retries", "" + smsRetries);
        rb.put("poll_ms", "" + pollMs);
        rb.put("poll_retries", "" + pollRetries);
        if (err == 0) {
            rb.sendInfo();
        } else {
            rb.sendError();
        }
    }

    public void setError(int err, String msg) {
        this.err = err;
        this.msg = msg;
    }

    public void setMs(long ms) {
        this.ms = ms;
    }

    public void setSmsStats(long ms, int retries) {
        this.smsMs = ms;
        this.smsRetries = retries;
    }

    public void setPollStats(long ms, int retries) {
        this.pollMs = ms;
        this.pollRetries = retries;
    }
}
