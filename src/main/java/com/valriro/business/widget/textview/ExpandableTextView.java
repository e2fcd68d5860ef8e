/*
 * setContent, setNeedExpend and setNeedExpendText all call render, which marks links with spans,
 * shows the full text with no line limit, then posts fold so it runs after layout, when the line
 * count is known. fold cuts the text to CONTRACT_LINES lines plus an ellipsis while folded and
 * appends the toggle span. The toggle flips status, writes it to the bound StatusHolder, notifies
 * the listener, and renders again. bind must come before setContent for a recycled row to start in
 * its saved state.
 */
package com.valriro.business.widget.textview;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.valriro.business.R;
import com.valriro.business.widget.textview.model.StatusHolder;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Post text whose web links and #topic# mentions are tappable; long text is folded to a few lines
 * with an expand/collapse toggle, and the state is kept in the bound item.
 */
public class ExpandableTextView extends AppCompatTextView {
    /** Lines shown while folded. */
    private static final int CONTRACT_LINES = 4;
    /** Group 1: a web link; group 2: a #topic# mention. */
    private static final Pattern LINKS = Pattern.compile("(https?://[^\\s#]+)|(#[^#\\n]*#)");
    private static final int LINK_COLOR = 0xFF1AAB4C;

    /** Told which link was tapped. */
    public interface OnLinkClickListener {
        void onLinkClick(LinkType type, String content, String selfContent);
    }

    /** Told when the text is expanded or folded. */
    public interface OnExpandOrContractClickListener {
        void onClick(StatusType type);
    }

    private String content;
    /**
     * Both default to true, so long text folds with a toggle unless turned off.
     */
    private boolean needExpend = true;
    private boolean needExpendText = true;
    private StatusHolder statusHolder;
    private StatusType status = StatusType.STATUS_CONTRACT;
    private OnLinkClickListener linkClickListener;
    private OnExpandOrContractClickListener expandOrContractClickListener;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpandableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Without LinkMovementMethod, taps would not reach the ClickableSpans' onClick.
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    /** Keeps the fold state in item, so a recycled row shows it as the user left it. */
    public void bind(StatusHolder item) {
        statusHolder = item;
        // A null saved status means folded.
        status = item.getStatus() != null ? item.getStatus() : StatusType.STATUS_CONTRACT;
    }

    /** Whether long text is folded at all. */
    public void setNeedExpend(boolean needExpend) {
        this.needExpend = needExpend;
        render();
    }

    /** Whether the expand/collapse toggle is shown after folded text. */
    public void setNeedExpendText(boolean needExpendText) {
        this.needExpendText = needExpendText;
        render();
    }

    public void setLinkClickListener(OnLinkClickListener listener) {
        this.linkClickListener = listener;
    }

    public void setExpandOrContractClickListener(OnExpandOrContractClickListener listener) {
        this.expandOrContractClickListener = listener;
    }

    /** Shows content with its links marked. */
    public void setContent(String content) {
        this.content = content;
        render();
    }

    /** Builds the spans and applies the fold state once the text's line count is known. */
    private void render() {
        // Nothing is shown until setContent; the flags may be set before it, and their render
        // calls return here.
        if (content == null) {
            return;
        }
        final SpannableStringBuilder text = new SpannableStringBuilder(content);
        Matcher matcher = LINKS.matcher(content);
        while (matcher.find()) {
            // Group 1 is null when the second alternative matched; in "go #trip# now" the match is
            // "#trip#", giving MENTION_TYPE. A link match stops at the first whitespace or '#'.
            final LinkType type = matcher.group(1) != null ? LinkType.LINK_TYPE : LinkType.MENTION_TYPE;
            final String link = matcher.group();
            text.setSpan(new LinkSpan() {
                @Override
                public void onClick(View widget) {
                    if (linkClickListener != null) {
                        // The third argument is always null from this class.
                        linkClickListener.onLinkClick(type, link, null);
                    }
                }
            }, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // The full text is laid out uncapped first, so getLineCount in fold counts every line.
        setMaxLines(Integer.MAX_VALUE);
        setText(text);
        // The line count exists only after layout, so fold is posted to run after it. fold always
        // gets the full, unfolded text, never an earlier cut copy.
        post(new Runnable() {
            @Override
            public void run() {
                fold(text);
            }
        });
    }

    /** Folds text longer than CONTRACT_LINES and appends the toggle. */
    private void fold(SpannableStringBuilder text) {
        // Folding turned off, no layout yet, or text of 4 lines or fewer keeps render's full text
        // with no toggle.
        if (!needExpend || getLayout() == null || getLineCount() <= CONTRACT_LINES) {
            return;
        }
        boolean expanded = status == StatusType.STATUS_EXPAND;
        SpannableStringBuilder shown = new SpannableStringBuilder(text);
        if (!expanded) {
            shown.delete(getLayout().getLineEnd(CONTRACT_LINES - 1), shown.length());
            shown.append("…");
        }
        if (needExpendText) {
            int start = shown.length();
            shown.append(' ').append(getContext().getString(expanded ? R.string.text_contract : R.string.text_expand));
            // start + 1 skips the space, so only the label is tappable.
            shown.setSpan(new LinkSpan() {
                @Override
                public void onClick(View widget) {
                    toggle();
                }
            }, start + 1, shown.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        setText(shown);
    }

    /** Switches between folded and expanded and records the state in the bound item. */
    private void toggle() {
        status = status == StatusType.STATUS_EXPAND ? StatusType.STATUS_CONTRACT : StatusType.STATUS_EXPAND;
        if (statusHolder != null) {
            statusHolder.setStatus(status);
        }
        if (expandOrContractClickListener != null) {
            expandOrContractClickListener.onClick(status);
        }
        // Rebuilds from content, so the new state goes through the same post and fold path.
        render();
    }

    /** A tappable span in the link colour, not underlined. */
    private abstract static class LinkSpan extends ClickableSpan {
        @Override
        public void updateDrawState(TextPaint ds) {
            // Replaces the default link look (link colour, underline) for both topic links and the
            // toggle.
            ds.setColor(LINK_COLOR);
            ds.setUnderlineText(false);
        }
    }
}
