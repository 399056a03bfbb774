/*
 * Keeps a vertical list of single-line inputs for vote options and, after every text change,
 * reports whether two or more of them hold non-blank text. fillData rebuilds the list from data,
 * and addOption appends one input wired to both listeners. The getters read the inputs back as
 * OptionJson objects, raw or trimmed.
 */
package com.cyrimex.community.widget.post;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.cyrimex.community.R;
import com.cyrimex.community.json.post.OptionJson;

import java.util.ArrayList;
import java.util.List;

/**
 * The option inputs of a vote, one EditText per option; it starts with two. "Finished" means at
 * least two options hold non-blank text.
 */
public class InputVoteOption extends LinearLayout {

    public interface OnTwoOptionsFinish {
        void onTwoOptionsFinished(boolean isFinished);
    }

    public interface OnFocusChanged {
        void onFocus(View v, boolean hasFocus);
    }

    private OnTwoOptionsFinish onTwoOptionsFinish;
    private OnFocusChanged onFocusChanged;

    public InputVoteOption(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Builds the two empty inputs; no listeners are set yet, so nothing is reported.
        fillData(null);
    }

    public void setOnTwoOptionsFinish(OnTwoOptionsFinish listener) {
        onTwoOptionsFinish = listener;
    }

    public void setOnFocusChanged(OnFocusChanged listener) {
        onFocusChanged = listener;
    }

    public void addOption() {
        EditText et = new EditText(getContext());
        et.setSingleLine();
        // Computed before the add, so the number is the new input's 1-based position, e.g. the
        // third input gets 3.
        et.setHint(getResources().getString(R.string.vote_option_hint, getChildCount() + 1));
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (onTwoOptionsFinish != null) {
                    // The whole list is rescanned on each edit rather than tracking counts.
                    onTwoOptionsFinish.onTwoOptionsFinished(isTwoOptionsFinish());
                }
            }
        });
        et.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (onFocusChanged != null) {
                    onFocusChanged.onFocus(v, hasFocus);
                }
            }
        });
        addView(et, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    /** Shows the given options (null: none), with at least two inputs. */
    public void fillData(List<OptionJson> options) {
        removeAllViews();
        // At least two inputs: e.g. one stored option gives two inputs with the first filled; five
        // options give five.
        int n = Math.max(2, options == null ? 0 : options.size());
        for (int i = 0; i < n; i++) {
            addOption();
            // setText fires afterTextChanged, so a listener set beforehand is notified as each
            // option is filled.
            if (options != null && i < options.size()) {
                ((EditText) getChildAt(i)).setText(options.get(i).text);
            }
        }
    }

    public boolean isTwoOptionsFinish() {
        return getOptionTextWithTrim().size() >= 2;
    }

    /** Every input as typed, blank ones included. */
    public List<OptionJson> getOptionText() {
        return options(false);
    }

    /** The non-blank inputs, trimmed. */
    public List<OptionJson> getOptionTextWithTrim() {
        return options(true);
    }

    /**
     * Every child is cast to EditText, so only inputs made by addOption may be added. With trim,
     * e.g. "  a " becomes "a" and "   " is skipped; without trim, both are kept as typed.
     */
    private List<OptionJson> options(boolean trim) {
        List<OptionJson> list = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            String text = ((EditText) getChildAt(i)).getText().toString();
            if (trim && text.trim().isEmpty()) {
                continue;
            }
            OptionJson option = new OptionJson();
            option.text = trim ? text.trim() : text;
            list.add(option);
        }
        return list;
    }
}
