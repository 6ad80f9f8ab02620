/*
 * Carries one message to the render thread and appends it to the single console log there.
 */
package com.tellator.ms.ui.console;

final class LogPostTask implements Runnable {
    final String message;

    LogPostTask(String message) {
        this.message = message;
    }

    @Override
    public void run() {
        ConsoleLog.getInstance().appendLine(message);
    }
}
