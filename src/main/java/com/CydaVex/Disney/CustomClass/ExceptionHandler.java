package com.CydaVex.Disney.CustomClass;

import android.app.Activity;
import android.content.Intent;

import com.CydaVex.Disney.Activities.SplashActivity;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Catches any crash, starts SplashActivity again with the stack trace so that it can report it,
 * and ends the crashed process.
 */
public class ExceptionHandler implements Thread.UncaughtExceptionHandler {
    private final Activity context;

    public ExceptionHandler(Activity context) {
        this.context = context;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable exception) {
        StringWriter stackTrace = new StringWriter();
        exception.printStackTrace(new PrintWriter(stackTrace));

        Intent intent = new Intent(context, SplashActivity.class);
        intent.putExtra("is_error", true);
        intent.putExtra("error", stackTrace.toString());
        // CLEAR_TASK only works together with NEW_TASK; it drops the crashed screens so the splash
        // is the task's only screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);

        // The splash starts in a new process, so none of the crashed state is reused.
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(10);
    }
}
