package com.belvalix.answer.lottery;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * The 3x3 prize grid of the draws. Cell i shows prize i of the list in grid order (row by row); the
 * centre cell is the draw button. A draw walks the eight outer cells clockwise from the top left
 * and stops on the ring index set by setmLuckNum.
 */
public class LotteryDialogView extends LinearLayout {
    /** Grid cells in ring order, clockwise from the top left. */
    private static final int[] RING = {0, 1, 2, 5, 8, 7, 6, 3};
    /**
     * Full turns before the stop.
     */
    private static final int ROUNDS = 3;
    /**
     * Time per cell. Stopping on ring index n takes 24 + n steps. n = 3 gives 27 * 80 = 2160 ms.
     */
    private static final long STEP_MILLIS = 80;
    private static final int COLOR_CELL = Color.parseColor("#FFF3D6");
    private static final int COLOR_LIT = Color.parseColor("#F47961");

    private final TextView[] cells = new TextView[9];
    private boolean draw;
    private boolean spinning;
    /**
     * Ring index of the stop, expected in 0..7.
     */
    private int mLuckNum;
    private int step;
    private LotteryFinishCallback finishCallback;
    private LuckyClickListener luckyClickListener;

    private final Runnable spin = new Runnable() {
        @Override
        public void run() {
            // The cell is lit before the stop check, so the winning cell stays lit when
            // onLotteryFinish runs.
            light(RING[step % RING.length]);
            // The stop comes at step 24 + mLuckNum. With mLuckNum 3 that is step 27; 27 % 8 = 3,
            // so the spin ends on grid cell 5.
            if (step == ROUNDS * RING.length + mLuckNum) {
                // Cleared before the callback, so the button's guard no longer blocks by the time
                // the callback runs.
                spinning = false;
                if (finishCallback != null) {
                    finishCallback.onLotteryFinish();
                }
                return;
            }
            step++;
            postDelayed(this, STEP_MILLIS);
        }
    };

    public LotteryDialogView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        for (int row = 0; row < 3; row++) {
            LinearLayout line = new LinearLayout(context);
            // Height 0 with weight 1 splits the height equally over the three rows.
            addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
            for (int col = 0; col < 3; col++) {
                TextView cell = new TextView(context);
                cell.setGravity(Gravity.CENTER);
                cell.setTextColor(Color.BLACK);
                cell.setBackgroundColor(COLOR_CELL);
                LayoutParams lp = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
                // Margins are raw pixels.
                lp.setMargins(4, 4, 4, 4);
                line.addView(cell, lp);
                // Row by row, so index 4 is the centre cell.
                cells[row * 3 + col] = cell;
            }
        }
        cells[4].setText("抽奖");
        cells[4].setTextColor(Color.WHITE);
        cells[4].setBackgroundColor(COLOR_LIT);
        cells[4].setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // No draw while disabled or mid-spin. The listener decides what a draw does and
                // always gets true.
                if (!draw && !spinning && luckyClickListener != null) {
                    luckyClickListener.onLuckyClick(true);
                }
            }
        });
    }

    /** True: the draw button does nothing. */
    public void setDraw(boolean draw) {
        this.draw = draw;
        // The click listener checks the flag as well, so a click that reaches it still does
        // nothing.
        cells[4].setEnabled(!draw);
    }

    /** The prizes in grid order; the centre entry is not shown. */
    public void setLuckConfs(List<? extends LotteryInfoEntity> confs) {
        for (int i = 0; i < cells.length; i++) {
            if (i == 4) {
                continue;
            }
            // List index, not the prize's position field, picks the cell. Cells beyond the list's
            // end are left blank.
            LotteryInfoEntity info = i < confs.size() ? confs.get(i) : null;
            // msg1, plus a second line for msg2 only when msg2 is non-empty.
            cells[i].setText(info == null ? "" : info.getMsg1() + (TextUtils.isEmpty(info.getMsg2()) ? "" : "\n" + info.getMsg2()));
        }
    }

    public void setOnLotteryFinishCallBack(LotteryFinishCallback callback) {
        this.finishCallback = callback;
    }

    public void setOnLuckyClickLinster(LuckyClickListener listener) {
        this.luckyClickListener = listener;
    }

    /** The ring index (0 = top left, clockwise) the next draw stops on. */
    public void setmLuckNum(int luckNum) {
        this.mLuckNum = luckNum;
    }

    /** Spins a few rounds, stops on the prize set by setmLuckNum, then calls onLotteryFinish. */
    public void playResult() {
        // Drops any pending step, so two spins never run at once.
        removeCallbacks(spin);
        spinning = true;
        // Step 0 lights ring index 0, the top left.
        step = 0;
        // Posted, so the first cell lights on a later pass of the loop, not inside this call.
        post(spin);
    }

    /** Stops a running spin without a result. */
    public void finishDraw() {
        // The last lit cell stays lit and onLotteryFinish is not called.
        removeCallbacks(spin);
        spinning = false;
    }

    private void light(int cell) {
        for (int i = 0; i < cells.length; i++) {
            // The centre cell is never lit, so it keeps the button's colours.
            if (i != 4) {
                // The lit cell is also marked selected; the tests read it that way.
                cells[i].setSelected(i == cell);
                cells[i].setBackgroundColor(i == cell ? COLOR_LIT : COLOR_CELL);
            }
        }
    }

    public interface LotteryFinishCallback {
        void onLotteryFinish();
    }

    public interface LuckyClickListener {
        void onLuckyClick(boolean isLucky);
    }
}
