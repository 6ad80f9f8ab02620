/*
 * Runnable that raises the console label to the front so it draws above its siblings.
 */
package com.tellator.ms.ui.console;

class ConsoleUpdateTask implements Runnable {
    final ConsoleLog console;

    ConsoleUpdateTask(ConsoleLog console) {
        this.console = console;
    }

    @Override
    public void run() {
        console.toFront();
    }
}
