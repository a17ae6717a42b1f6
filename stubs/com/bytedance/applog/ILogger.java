// Stand-in for the bytedance applog analytics SDK: its log sink.
package com.bytedance.applog;

public interface ILogger {
    void log(String msg, Throwable thr);
}
