/*
 * Shows a bottom bar with the current page and "/total", plus a content slot. Tapping the current
 * number swaps the bar into edit mode, with a number input and OK and Cancel buttons. OK sends a
 * valid page to the listener. Both OK and Cancel return the bar to display mode through
 * resetInput. The page range checked by OK comes from the last setCurrentPage and setTotalPages
 * calls. Callers attach the view from getRoot and may fill the slot with setContent.
 */
package com.belleria.war2victory.layout.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.belleria.war2victory.R;
import com.belleria.war2victory.render.ButtonSoundPlayer;
import com.belleria.war2victory.render.UiDrawUtil;

public class PageJumpBar {

    /**
     * One params object is reused for every content view, making it full width and as tall as its
     * content.
     */
    private final FrameLayout.LayoutParams itemParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    private final ViewGroup root;

    private final TextView currentText;
    private final TextView totalText;
    private final EditText input;
    private final Button okButton;
    private final Button cancelButton;
    private final FrameLayout contentGroup;

    private int totalPages;
    private int currentPage;

    private OnPageJumpListener listener;

    public PageJumpBar(Context context) {
        root = (ViewGroup) View.inflate(context, R.layout.page_bottom_layout, null);

        currentText = (TextView) root.findViewById(R.id.page_current);
        totalText = (TextView) root.findViewById(R.id.page_amount);
        input = (EditText) root.findViewById(R.id.page_input);
        okButton = (Button) root.findViewById(R.id.page_button_ok);
        cancelButton = (Button) root.findViewById(R.id.page_button_cancel);
        contentGroup = (FrameLayout) root.findViewById(R.id.bottom_view_group);

        // Enters edit mode by showing the input and both buttons, hiding the display views and
        // clearing any earlier text.
        currentText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	ButtonSoundPlayer.playButtonSound((byte) 0);
                input.setVisibility(View.VISIBLE);
                okButton.setVisibility(View.VISIBLE);
                cancelButton.setVisibility(View.VISIBLE);

                contentGroup.setVisibility(View.GONE);
                currentText.setVisibility(View.GONE);
                totalText.setVisibility(View.GONE);
                input.setText("");
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	ButtonSoundPlayer.playButtonSound((byte) 0);
                // Only pages 1 to totalPages other than the current one pass. With 10 pages on
                // page 3, input 3 or 11 is ignored and 7 fires onPageJump(7). The bar leaves edit
                // mode either way.
                int page = UiDrawUtil.parseIntSafe(input.getText().toString());
                if (page != currentPage && page > 0 && page <= totalPages) {
                    notifyPageJump(page);
                }
                resetInput();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	ButtonSoundPlayer.playButtonSound((byte) 0);
                resetInput();
            }
        });

        // Starts at "0" and "/0". While totalPages is 0 no input passes the OK check, so nothing
        // is sent until a positive total is set.
        setCurrentPage(0);
        setTotalPages(0);
    }

    private void notifyPageJump(int page) {
        // Without a listener a valid jump is silently dropped.
        if (listener != null) {
            listener.onPageJump(page);
        }
    }

    /**
     * Returns to display mode and clears the input, so the next edit starts empty.
     */
    public void resetInput() {
        input.setText("");
        contentGroup.setVisibility(View.VISIBLE);
        currentText.setVisibility(View.VISIBLE);
        totalText.setVisibility(View.VISIBLE);

        input.setVisibility(View.GONE);
        okButton.setVisibility(View.GONE);
        cancelButton.setVisibility(View.GONE);
    }

    public void setCurrentPage(int page) {
        this.currentPage = page;
        currentText.setText(Integer.toString(page));
    }

    public void setContent(View content) {
        // The slot holds one view at a time; a new call replaces the old one.
        contentGroup.removeAllViews();
        contentGroup.addView(content, itemParams);
    }

    public void setListener(OnPageJumpListener listener) {
        this.listener = listener;
    }

    public ViewGroup getRoot() {
        return root;
    }

    public void setTotalPages(int total) {
        this.totalPages = total;
        totalText.setText("/" + Integer.toString(total));
    }

    /**
     * INVISIBLE keeps each view's space so the bar does not change height. The content slot is
     * left as it is, and resetInput makes the page views visible again.
     */
    public void hideControls() {
        currentText.setVisibility(View.INVISIBLE);
        totalText.setVisibility(View.INVISIBLE);
        input.setVisibility(View.INVISIBLE);
        okButton.setVisibility(View.INVISIBLE);
        cancelButton.setVisibility(View.INVISIBLE);
    }

    public interface OnPageJumpListener {

        public void onPageJump(int page);

    }

}
