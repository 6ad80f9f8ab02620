/*
 * On-screen text log kept as a single lazily created label. post queues each line onto the render
 * thread through LogPostTask, which appends it to the instance. A scheduled ConsoleUpdateTask
 * keeps the label in front.
 */
package com.tellator.ms.ui.console;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.StringBuilder;
import com.tellator.sandcat.common.Geometry;
import com.tellator.sandcat.common.TaskScheduler;

public class ConsoleLog extends Label {
    private static ConsoleLog instance;

    public int maxLines = 20;

    public ConsoleLog() {
        super(null, createStyle());
        TaskScheduler.getInstance().addTask(new ConsoleUpdateTask(this), 1.0F, TaskScheduler.INFINITE);
        super.setPosition(20.0F, 20.0F);
        setAlignment(Align.bottomLeft);
    }

    protected static LabelStyle createStyle() {
        final LabelStyle style = new LabelStyle();
        style.font = new BitmapFont();
        style.fontColor = Color.WHITE;
        return style;
    }

    public static ConsoleLog getInstance() {
        if (instance == null) {
            instance = new ConsoleLog();
        }
        return instance;
    }

    public static void post(String value) {
        // Gdx.app.postRunnable runs the append on the render thread, so lines may be posted from
        // other threads.
        Gdx.app.postRunnable(new LogPostTask(value));
    }

    private int lineCount;

    protected void appendLine(String line) {
        // Rebuilds the text in a shared builder, discarding whatever it held. With maxLines 20,
        // the first 20 appends only grow the text, and the 21st drops the oldest line through its
        // newline, keeping 20. With no newline, indexOf gives -1 and nothing is deleted.
        final StringBuilder text = Geometry.sharedBuilder;
        text.setLength(0);
        text.append(this.getText());
        if (lineCount < maxLines) {
            lineCount++;
        } else {
            // Once the limit is reached, trim at the first line break.
            text.delete(0, text.indexOf("\n") + 1);
        }

        text.append(line).append('\n');
        setText(text);
    }
}
