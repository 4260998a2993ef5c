package com.zentevio.cardgame.twentyeightui;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command: runs the app under Robolectric and plays the steps given as -Dsteps, separated
 * by ";". After each step it writes the screen to target/screens/step-N.png and prints what any open
 * dialog or the latest message says.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void run() throws Exception {
        Host host = new Host();
        String[] steps = System.getProperty("steps", "").split(";");
        int n = 0;
        for (String step : steps) {
            step = step.trim();
            String[] words = step.split("\\s+");
            if (step.isEmpty()) {
                host.idle(500);
            } else if (words[0].equals("tap") && words.length == 3) {
                host.tap(Float.parseFloat(words[1]), Float.parseFloat(words[2]));
                host.idle(1000);
            } else if (words[0].equals("wait") && words.length == 2) {
                host.idle((long) (Double.parseDouble(words[1]) * 1000));
            } else {
                host.click(step);
                host.idle(1000);
            }
            File png = new File("target/screens/step-" + n++ + ".png");
            host.screenshot(png);
            System.out.println("== " + (step.isEmpty() ? "start" : step) + " -> " + png);
            for (String text : Host.dialogTexts()) System.out.println("dialog: " + text.replace('\n', '|'));
            if (Host.latestMessage() != null) System.out.println("message: " + Host.latestMessage());
        }
    }
}
