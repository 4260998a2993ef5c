package com.zentevio.cardgame.twentyeightui;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zentevio.cardgame.twentyeight.model.state.GameState;
import com.zentevio.cardgame.twentyeightui.board.Board;
import com.zentevio.cardgame.twentyeightui.board.BoardAssets;
import com.zentevio.cardgame.twentyeightui.commons.GameData;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/**
 * Robolectric as the app's host, doing the part of a device that it leaves out: the game view's
 * surface (created and sized while the view is shown, over a bitmap; destroyed when it is hidden),
 * touches as MotionEvents, a main looper that runs while the game loop thread works, and media
 * that can be played. Its clock goes with real time. Steps are a button, menu item or dialog item by its text, "tap X Y" (screen
 * pixels) or "wait SECONDS".
 */
public class Host {
    public final MainActivity activity;
    private final GameView gameView;
    private Bitmap surfaceBitmap;
    /** The options menu, as the action bar's overflow shows it. */
    private RoboMenu menu;
    private final SurfaceHolder holder = new SurfaceHolder() {
        public void addCallback(Callback callback) { }
        public void removeCallback(Callback callback) { }
        public boolean isCreating() { return false; }
        public void setType(int type) { }
        public void setFixedSize(int width, int height) { }
        public void setSizeFromLayout() { }
        public void setFormat(int format) { }
        public void setKeepScreenOn(boolean screenOn) { }
        public Canvas lockCanvas() { return new Canvas(surfaceBitmap); }
        public Canvas lockCanvas(Rect dirty) { return lockCanvas(); }
        public void unlockCanvasAndPost(Canvas canvas) { }
        public Rect getSurfaceFrame() { return new Rect(0, 0, surfaceBitmap.getWidth(), surfaceBitmap.getHeight()); }
        public Surface getSurface() { return null; }
    };

    public Host() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        gameView = activity.findViewById(R.id.game_view);
        idle(100);
    }

    /** Ends the game on show as GameOverBoard does, so that its loop stops with the surface. */
    public void close() {
        GameData.showGame = false;
        activity.setViewVisibility();
        idle(50);
    }

    /** Runs the main looper for the given time, keeping the surface in step with the view. */
    public void idle(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            boolean shown = gameView.getVisibility() == View.VISIBLE;
            if (shown && surfaceBitmap == null) {
                int width = gameView.getWidth() > 0 ? gameView.getWidth() : 1080;
                int height = gameView.getHeight() > 0 ? gameView.getHeight() : 1920;
                surfaceBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                gameView.surfaceCreated(holder);
                gameView.surfaceChanged(holder, 0, width, height);
            } else if (!shown && surfaceBitmap != null) {
                gameView.surfaceDestroyed(holder);
                surfaceBitmap = null;
            }
            sleep();
        } while (System.currentTimeMillis() < end);
    }

    /** Runs the main looper until the condition holds; false when it does not within the time. */
    public boolean until(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) return false;
            idle(20);
        }
        return true;
    }

    /** The game waits for a touch and its loop has nothing left to draw. */
    public boolean awaitingTouch() {
        return GameData.board != null && surfaceBitmap != null && GameData.waitForUserInput
                && GameData.board.animationOver && !GameData.drawOnce;
    }

    /** Waits, as a player would, until the table is still and waits for a touch, then taps. */
    public void tap(float x, float y) {
        settle();
        int[] at = new int[2];
        gameView.getLocationInWindow(at);
        touch(x - at[0], y - at[1]);
    }

    /** Taps a point of an asset of the board on show, by its name and owner. */
    public boolean tapAsset(String name, int ownerId) {
        settle();
        Board board = GameData.boardFactory.getBorad(GameState.values()[GameData.board.gameState]);
        List<float[]> points = BoardAssets.find(board, name, ownerId);
        if (points.isEmpty()) return false;
        touch(points.get(0)[0] + 2, points.get(0)[1] + 2);
        return true;
    }

    private void settle() {
        until(() -> awaitingTouch() && stillAfter(300), 20000);
    }

    private boolean stillAfter(long millis) {
        idle(millis);
        return awaitingTouch();
    }

    /** A touch at a point of the game view. */
    private void touch(float x, float y) {
        long now = SystemClock.uptimeMillis();
        gameView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        gameView.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle(50);
    }

    /** Clicks a view, dialog item or button, or menu item with this text. */
    public void click(String text) {
        for (Dialog dialog : openDialogs()) {
            if (dialog instanceof AlertDialog) {
                AlertDialog alert = (AlertDialog) dialog;
                ListView list = alert.getListView();
                if (list != null) {
                    for (int i = 0; i < list.getAdapter().getCount(); i++) {
                        if (text.equals(String.valueOf(list.getAdapter().getItem(i)))) {
                            list.performItemClick(null, i, i);
                            idle(100);
                            return;
                        }
                    }
                }
                for (int which : new int[] {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE}) {
                    if (alert.getButton(which) != null && text.equals(alert.getButton(which).getText().toString())) {
                        alert.getButton(which).performClick();
                        idle(100);
                        return;
                    }
                }
            }
        }
        View view = find(activity.getWindow().getDecorView(), text);
        if (view != null) {
            view.performClick();
            idle(100);
            return;
        }
        if (menu == null) {
            menu = new RoboMenu(activity);
            activity.onCreateOptionsMenu(menu);
        }
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (text.equals(String.valueOf(item.getTitle()))) {
                activity.onOptionsItemSelected(item);
                idle(100);
                return;
            }
        }
        throw new IllegalArgumentException("Nothing on screen reads: " + text);
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    public static List<Dialog> openDialogs() {
        List<Dialog> open = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) open.add(dialog);
        }
        return open;
    }

    /** The text of each open dialog: title, message, items and buttons. */
    public static List<String> dialogTexts() {
        List<String> texts = new ArrayList<>();
        for (Dialog dialog : openDialogs()) {
            StringBuilder text = new StringBuilder();
            collectText(dialog.getWindow().getDecorView(), text);
            texts.add(text.toString().trim());
        }
        return texts;
    }

    private static void collectText(View view, StringBuilder text) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) text.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collectText(((ViewGroup) view).getChildAt(i), text);
        }
    }

    public static String latestMessage() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Writes the screen: the window, the game's surface where its view stands, and open dialogs. */
    public void screenshot(File file) throws IOException {
        View decor = activity.getWindow().getDecorView();
        Bitmap screen = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(screen);
        decor.draw(canvas);
        if (surfaceBitmap != null) {
            int[] at = new int[2];
            gameView.getLocationInWindow(at);
            synchronized (holder) {
                canvas.drawBitmap(surfaceBitmap, at[0], at[1], null);
            }
        }
        for (Dialog dialog : openDialogs()) {
            View window = dialog.getWindow().getDecorView();
            canvas.save();
            canvas.translate((screen.getWidth() - window.getWidth()) / 2f, (screen.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
            canvas.restore();
        }
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void sleep() {
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
