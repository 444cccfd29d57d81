/*
 * Lock-pattern input over a 3x3 grid of dots. A touch down clears the old pattern. Moves then add
 * each dot the finger comes near, each at most once, reporting the start and every addition.
 * Lifting the finger reports the finished list. Drawing joins the chosen dots with lines, trails a
 * line to the finger while drawing, and colours the selected dots by the display mode.
 * patternToString turns a result into the digit string used as the lock's stored form.
 */
package com.zalvilor.android.browser.view.lock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zalvilor.android.browser.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A 3x3 grid of dots; a pattern is drawn by touching and moving across them. Lifting the finger
 * reports the dots passed, in order, to the listener.
 */
public class LockPatternView extends View {

    /**
     * Chooses the colour of the selected dots and lines; clearPattern resets it to Correct.
     */
    public enum DisplayMode { Correct, Wrong }

    /**
     * A grid position, with row and column each from 0 to 2.
     */
    public static class Cell {
        public final int row;
        public final int column;

        Cell(int row, int column) {
            this.row = row;
            this.column = column;
        }
    }

    /**
     * Listeners receive copies of the pattern, so changes they make leave the view's own list
     * intact.
     */
    public interface OnPatternListener {
        void onPatternStart();

        void onPatternCleared();

        void onPatternCellAdded(List<Cell> pattern);

        void onPatternDetected(List<Cell> pattern);
    }

    /**
     * The chosen cells in the order drawn, each at most once.
     */
    private final List<Cell> pattern = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnPatternListener listener;
    private DisplayMode displayMode = DisplayMode.Correct;
    private boolean drawing;
    /**
     * The last touch position, used for the line trailing from the last dot to the finger.
     */
    private float touchX, touchY;

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A 6 dp stroke converted through density; it sets the line width, while circles stay
        // filled in the default FILL style.
        paint.setStrokeWidth(6 * getResources().getDisplayMetrics().density);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    /** The dots as digits row * 3 + column, in the order drawn: the stored form of a pattern. */
    public static String patternToString(List<Cell> pattern) {
        StringBuilder sb = new StringBuilder();
        for (Cell cell : pattern) {
            // Each cell becomes one digit, so top-left, then centre, then bottom-right gives
            // "048".
            sb.append(cell.row * 3 + cell.column);
        }
        return sb.toString();
    }

    public void setOnPatternListener(OnPatternListener listener) {
        this.listener = listener;
    }

    public void setDisplayMode(DisplayMode displayMode) {
        this.displayMode = displayMode;
        invalidate();
    }

    public void clearPattern() {
        pattern.clear();
        // Resetting the mode here turns a pattern shown as wrong back to the normal colour once a
        // new drawing starts.
        displayMode = DisplayMode.Correct;
        invalidate();
    }

    private float cellWidth() {
        return (getWidth() - getPaddingLeft() - getPaddingRight()) / 3f;
    }

    private float cellHeight() {
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / 3f;
    }

    private float centerX(int column) {
        return getPaddingLeft() + cellWidth() * (column + 0.5f);
    }

    private float centerY(int row) {
        return getPaddingTop() + cellHeight() * (row + 0.5f);
    }

    private void addCellAt(float x, float y) {
        // Cell indexes come from the offset inside the padding, truncated by the cast; the bounds
        // check below rejects anything off the grid.
        int column = (int) ((x - getPaddingLeft()) / cellWidth());
        int row = (int) ((y - getPaddingTop()) / cellHeight());
        // Rejects points outside the grid, and points farther than a third of the smaller cell
        // side from the dot's centre, so a path passing between dots does not catch them; for
        // example, 300 px cells give a 100 px catch radius.
        if (x < getPaddingLeft() || y < getPaddingTop() || column > 2 || row > 2
                || Math.hypot(x - centerX(column), y - centerY(row)) > Math.min(cellWidth(), cellHeight()) / 3) {
            return;
        }
        // A dot already in the pattern is skipped; only dots that touch points land near are
        // added, with none filled in between them.
        for (Cell cell : pattern) {
            if (cell.row == row && cell.column == column) {
                return;
            }
        }
        // onPatternStart fires with the first dot, so a touch that lands off every dot delays it
        // until a dot is reached.
        if (pattern.isEmpty() && listener != null) {
            listener.onPatternStart();
        }
        pattern.add(new Cell(row, column));
        if (listener != null) {
            listener.onPatternCellAdded(new ArrayList<>(pattern));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Each new touch starts a fresh pattern, also clearing the wrong colour.
                clearPattern();
                if (listener != null) {
                    listener.onPatternCleared();
                }
                drawing = true;
                addCellAt(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                // Historical samples batched into this event are checked first, so a fast swipe
                // still catches dots that its intermediate points crossed.
                for (int i = 0; i < event.getHistorySize(); i++) {
                    addCellAt(event.getHistoricalX(i), event.getHistoricalY(i));
                }
                addCellAt(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_UP:
                drawing = false;
                // A touch lifted without reaching any dot reports nothing.
                if (!pattern.isEmpty() && listener != null) {
                    listener.onPatternDetected(new ArrayList<>(pattern));
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                drawing = false;
                // A cancelled gesture discards the pattern without telling the listener.
                clearPattern();
                break;
            default:
                // Other actions, such as a second pointer going down, are left unconsumed and
                // cause no redraw.
                return false;
        }
        touchX = event.getX();
        touchY = event.getY();
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The dot radius is an eighth of the smaller cell side, and selected dots are half again
        // as large: 300 px cells give 37.5 px, or 56.25 px when selected.
        float radius = Math.min(cellWidth(), cellHeight()) / 8;
        int color = getResources().getColor(displayMode == DisplayMode.Wrong ? R.color.lock_wrong : R.color.lock_correct);
        paint.setColor(color);
        // Lines are drawn before the dots so the dots cover the line ends.
        for (int i = 1; i < pattern.size(); i++) {
            Cell from = pattern.get(i - 1), to = pattern.get(i);
            canvas.drawLine(centerX(from.column), centerY(from.row), centerX(to.column), centerY(to.row), paint);
        }
        if (drawing && !pattern.isEmpty()) {
            Cell last = pattern.get(pattern.size() - 1);
            canvas.drawLine(centerX(last.column), centerY(last.row), touchX, touchY, paint);
        }
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                boolean selected = false;
                for (Cell cell : pattern) {
                    selected |= cell.row == row && cell.column == column;
                }
                // Unselected dots always use the normal colour, whatever the display mode.
                paint.setColor(selected ? color : getResources().getColor(R.color.lock_normal));
                canvas.drawCircle(centerX(column), centerY(row), selected ? radius * 1.5f : radius, paint);
            }
        }
    }
}
